/*
 * MyBatis-Plus row of serv_assessment_record: one assessment of an org and item on a text
 * assessmentDate, with type, deducted points, description, source, and the assessing user, org
 * leader and creator ids. In PmmsExcelJobsTest, assessmentType 1 with deductedPoint 5 exports as
 * 扣分 and -5, and assessmentSource 1 exports as 直接填报.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.util.List;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_assessment_record")
public class AssessmentRecord {
    private String pic;
    private String video;
    private Long creator;
    private String assessmentDate;
    private Integer isDeleted;
    private Long orgId;
    private Long assessmentUser;
    private Integer assessmentType;
    private Integer deductedPoint;
    private Long orgLeader;
    private String deductedDescription;
    private Integer assessmentSource;
    private Integer type;
    private Long itemId;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private String orgLeaderName;
    private Long eventId;
}
