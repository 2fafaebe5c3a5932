/*
 * Patrol record list row with status as a String, start and end times, user and organisation ids,
 * user name and item name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PatrolRecordList {
    private String status;
    private Long id;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Long userId;
    private Long orgId;
    private String userName;
    private String itemName;
}
