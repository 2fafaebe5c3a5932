/*
 * MyBatis-Plus entity for table serv_river_project, with one field per upper-case column. It holds
 * a project's descriptive data, ids for the owning item, managing organisation and supervising
 * user, status, consequence and delay counters. It also holds a problem flag, site conditions,
 * pictures and videos.
 */
package com.valdanix.xiaoshan.river.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@TableName("serv_river_project")
@Data
public class RiverProject {

    /**
     * IdType.AUTO hands the key to the database's auto-increment, so new rows are inserted with id
     * left null.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableField(value = "NAME")
    private String name;

    @TableField(value = "STATUS")
    private Integer status;

    @TableField(value = "IS_DELETED")
    private Integer isDeleted;

    @TableField(value = "CREATE_TIME")
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME")
    private LocalDateTime updateTime;

    @TableField(value = "TYPE")
    private Integer type;

    @TableField(value = "ITEM_ID")
    private Long itemId;

    @TableField(value = "MAINTAIN_ORG")
    private Long maintainOrg;

    @TableField(value = "UNIT_NAME")
    private String unitName;

    @TableField(value = "LOCATION")
    private String location;

    @TableField(value = "APPLY_USER")
    private String applyUser;

    /**
     * The planned dates, end date and administrativeTime are stored as text, so any ordering or
     * range check on them depends on a consistent string format.
     */
    @TableField(value = "PLAN_START_DATE")
    private String planStartDate;

    @TableField(value = "PLAN_END_DATE")
    private String planEndDate;

    @TableField(value = "SUPERVISION_USER")
    private Long supervisionUser;

    @TableField(value = "DEPT_AUDIT_ORG_ID")
    private Long deptAuditOrgId;

    @TableField(value = "PROJECT_SCENARIO")
    private Integer projectScenario;

    @TableField(value = "APPLY_TIME")
    private LocalDateTime applyTime;

    @TableField(value = "CONSEQUENCE")
    private Integer consequence;

    @TableField(value = "END_DATE")
    private String endDate;

    @TableField(value = "APPLY_CONTENT")
    private String applyContent;

    @TableField(value = "CREATOR")
    private Long creator;

    @TableField(value = "IF_HAD_PROBLEM")
    private Integer ifHadProblem;

    @TableField(value = "SITE_CONDITIONS")
    private String siteConditions;

    /**
     * Pictures and videos each live in a single text column, so any list of media has to be packed
     * into one string and unpacked from it.
     */
    @TableField(value = "PICS")
    private String pics;

    @TableField(value = "VIDEOS")
    private String videos;

    @TableField(value = "CIRCULATION_TIME")
    private LocalDateTime circulationTime;

    @TableField(value = "CODE")
    private String code;

    @TableField(value = "ADMINISTRATIVE_TIME")
    private String administrativeTime;

    @TableField(value = "DELAY_NUM")
    private Integer delayNum;

    @TableField(value = "DELAY")
    private Integer delay;
}
