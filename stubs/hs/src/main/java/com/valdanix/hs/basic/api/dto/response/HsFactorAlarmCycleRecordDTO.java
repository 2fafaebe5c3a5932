// Stand-in for the hs-basic platform's factor (measurement) alarm cycle (com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO).
package com.valdanix.hs.basic.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class HsFactorAlarmCycleRecordDTO {
    private Integer id;
    private Integer stationId;
    private String stationName;
    private Integer stationType;
    private Integer entityType;
    private Integer alarmType;
    private String alarmTypeName;
    private Integer deletedType;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Long startTimeLong;
    private Long endTimeLong;
    /** epoch milliseconds of the reading that raised the alarm */
    private Long factorValueTimeLong;
}
