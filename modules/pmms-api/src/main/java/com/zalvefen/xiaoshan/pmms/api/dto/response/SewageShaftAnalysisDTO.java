/*
 * Clock-in result for one sewage shaft station: expected and actual patrol counts, the clock-in
 * times, and the compliance and need-clock-in flags.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class SewageShaftAnalysisDTO {
    private Long stationId;
    private Integer isCompliance;
    private List<String> clockOnTime;
    private Integer shouldNum;
    private Integer patrolNum;
    private Integer isNeedClockIn;
    private String stationName;
}
