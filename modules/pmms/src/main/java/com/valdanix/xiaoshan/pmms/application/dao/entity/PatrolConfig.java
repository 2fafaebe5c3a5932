/*
 * MyBatis-Plus row of serv_patrol_config: for one entity (entityType, entityId) under an org and
 * business type, a Double complianceRate and an Integer dailyNum. Each has its own sync flag,
 * isSyncDailyNun and isSyncComplianceRate.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol_config")
public class PatrolConfig {
    private Integer entityType;
    private Long entityId;
    private Double complianceRate;
    private Integer dailyNum;
    private Integer businessType;
    private Long orgId;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer type;
    private Integer isSyncDailyNun;
    private Integer isSyncComplianceRate;
}
