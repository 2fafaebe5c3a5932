/*
 * One day's entry for a station: its date String, clock-in and compliance flags, counts, and
 * per-shaft SewageShaftAnalysisDTO details.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class TotalStationDetailAnalysisDTO {
    private String dateTime;
    private Integer isNeedClockIn;
    private Integer isCompliance;
    private Integer sewageShaftNum;
    private List<SewageShaftAnalysisDTO> sewageShaftDetail;
    private Integer shouldNum;
    private Integer patrolNum;
}
