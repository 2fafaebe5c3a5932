// Stand-in for the hs-basic platform's device (offline, fault) alarm cycle (com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO).
package com.valdanix.hs.basic.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class HsDeviceAlarmCycleRecordDTO {
    private Integer id;
    private Integer entityId;
    private String entityName;
    private Integer entityType;
    /** 1 offline, 2 fault */
    private Integer alarmType;
    private Integer deletedType;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
