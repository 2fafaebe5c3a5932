package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import java.util.List;
import lombok.Data;

/**
 * A name paired with its list of running records.
 */
@Data
public class NameRecordDTO {

    private String name;

    private List<RunningRecordDTO> records;
}
