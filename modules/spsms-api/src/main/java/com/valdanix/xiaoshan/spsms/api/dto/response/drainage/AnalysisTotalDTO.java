package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import java.util.List;
import lombok.Data;

/**
 * A named list of time-value points, with a separate time text.
 */
@Data
public class AnalysisTotalDTO {

    private String time;

    private String name;

    private List<TimeValueDTO> dataList;
}
