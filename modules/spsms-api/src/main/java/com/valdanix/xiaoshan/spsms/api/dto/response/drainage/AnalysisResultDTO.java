package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import java.util.List;
import lombok.Data;

/**
 * Wraps a list of averaged drainage records in its factors field.
 */
@Data
public class AnalysisResultDTO {

    private List<DrainageDataAvgDTO> factors;
}
