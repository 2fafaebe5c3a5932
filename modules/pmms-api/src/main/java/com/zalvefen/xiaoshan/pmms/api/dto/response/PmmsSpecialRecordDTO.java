/*
 * Flat patrol record: who patrolled (user, organisation, company), when (start, end and create
 * time), how far and how long, and the trail as a list of Point objects.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import java.util.List;

import lombok.Data;

@Data
public class PmmsSpecialRecordDTO {
    private Integer eventNum;
    private Long orgId;
    private String orgName;
    private String userName;
    private Long duration;
    private Double mileage;
    private List<Point> trail;
    private String code;
    private LocalDateTime startTime;
    private Integer isDuty;
    private LocalDateTime endTime;
    private Long patrolSecond;
    private Integer isAuto;
    private Integer postType;
    private Long userId;
    private String companyName;
    private String orgType;
    private LocalDateTime createTime;
    /**
     * latitude and longitude are Strings here, while each trail Point holds them as Doubles.
     */
    private String latitude;
    private String longitude;
    private Integer businessType;
    private Long itemId;
    private Integer isDeleted;
    private Long id;
    private Integer type;
    private Long areaPatrolId;
    private Double riverWidth;
    private Integer areaId;
}
