/*
 * Header of a patrol record: trail points, code, duration, start and end times, mileage,
 * coordinates as Strings, duty flag, item, organisation, company, user, patrol type and belonging
 * item.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import java.util.List;

import lombok.Data;

@Data
public class PatrolBasicInfo {
    private List<PointsData> trail;
    private String code;
    private Long duration;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Double mileage;
    private String longitude;
    private String latitude;
    private Integer isDuty;
    private String itemName;
    private String orgName;
    private String companyName;
    private String userName;
    private Integer patrolType;
    private String belongingItem;
}
