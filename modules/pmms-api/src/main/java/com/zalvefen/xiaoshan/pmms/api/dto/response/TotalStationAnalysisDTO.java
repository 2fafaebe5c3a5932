/*
 * Per-station analysis row: expected and actual patrol counts, unfinished and no-clock-in day
 * counts, and compliance flags. It also holds the clock-in times joined into one String and
 * per-shaft details.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class TotalStationAnalysisDTO {
    private Integer sign;
    private Integer isNeedClockIn;
    private Integer unfinishedDay;
    private Integer shouldNum;
    private Integer unNeedClockInDays;
    private Integer isCompliance;
    private Long stationId;
    private Integer sewageShaftNum;
    private List<SewageShaftAnalysisDTO> sewageShaftDetail;
    private Integer patrolNum;
    private Integer type;
    private Integer orderField;
    private String stationName;
    private String onClockTimes;
}
