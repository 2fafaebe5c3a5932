/*
 * MyBatis-Plus row of serv_area_patrol: one area patrol with start and end times, event count,
 * mileage, duration and business type, plus creator and org ids kept next to user, org and company
 * names. The database assigns id (IdType.AUTO), so it stays null before insert.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_area_patrol")
public class AreaPatrol {
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Integer eventNum;
    private Double mileage;
    private Long duration;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer businessType;
    private Long creator;
    private Long orgId;
    private String userName;
    private String orgName;
    private String companyName;
}
