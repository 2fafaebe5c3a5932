/*
 * One labelled chart series for an organisation: orgId and label identify it, and data holds its
 * time-value points.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import java.util.List;

import lombok.Data;

@Data
public class PatrolStatisticsDTO {
    private Long orgId;
    private String label;
    private List<TimeValueDTO> data;
}
