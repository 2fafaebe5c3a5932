/*
 * MyBatis-Plus row of serv_area_patrol_total, the table AreaPatrolTotalMapper pages through. It
 * holds orgId, creator, businessType and a text patrolDate, with mileage, duration, event count,
 * names and times. areaPatrolIds and itemIds are each a single text column rather than a relation.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_area_patrol_total")
public class AreaPatrolTotal {
    private Long orgId;
    private Long creator;
    private Integer businessType;
    private String patrolDate;
    private String areaPatrolIds;
    private String itemIds;
    private Double mileage;
    private Long duration;
    private Integer eventNum;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private String userName;
    private String orgName;
    private String companyName;
    private LocalDateTime createTime;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
