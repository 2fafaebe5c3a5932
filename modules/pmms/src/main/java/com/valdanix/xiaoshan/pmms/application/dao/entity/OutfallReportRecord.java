/*
 * MyBatis-Plus row of serv_outfall_report_record: an outfall reported on a riverId by a user and
 * org, then audited. The report side and the audit side each keep an id plus a name. In
 * PmmsExcelJobsTest, auditStatus 0 exports as 待审核 and riverId shows as the river's name.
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
@TableName("serv_outfall_report_record")
public class OutfallReportRecord {
    private Long reportUserId;
    private String reportOrgName;
    private String reportUserName;
    private Long reportOrgId;
    private LocalDateTime auditTime;
    private Long auditUserId;
    private String auditUserName;
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer isDeleted;
    private LocalDateTime reportTime;
    private LocalDateTime createTime;
    private Long riverId;
    private String outfallName;
    private Integer auditStatus;
    private String auditDescription;
}
