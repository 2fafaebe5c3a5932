/*
 * MyBatis-Plus row of serv_patrol: one patrol by a user of an org. It holds start and end times,
 * duration, patrolSecond, mileage, flags such as isDuty and isAuto, business type, item, area and
 * position. latitude and longitude are text, so they must be parsed before
 * DistanceUtils.getDistance, which takes doubles with longitude first.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol")
public class Patrol {
    private String code;
    private LocalDateTime startTime;
    private Long duration;
    private Double mileage;
    private Integer isDuty;
    private LocalDateTime endTime;
    private Long patrolSecond;
    private Integer isAuto;
    private Integer postType;
    private Long userId;
    private String userName;
    private Long orgId;
    private String orgName;
    private String companyName;
    private String orgType;
    private LocalDateTime createTime;
    private String latitude;
    private String longitude;
    private Integer businessType;
    private Long itemId;
    private Integer isDeleted;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer type;
    private Long areaPatrolId;
    private Double riverWidth;
    private Integer areaId;
}
