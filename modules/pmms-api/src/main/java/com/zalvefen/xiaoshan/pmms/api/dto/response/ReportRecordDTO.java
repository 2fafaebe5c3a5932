/*
 * Full maintenance report record: who reported which item on which date, the report type and
 * content, and its MaintainContentDTO contents. It also holds the audit result with auditor, time
 * and description. canAudit and canDel are Integer flags set alongside the record, and isDeleted
 * is kept with the row.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.List;

import lombok.Data;

@Data
public class ReportRecordDTO {
    private List<MaintainContentDTO> contents;
    private Integer canAudit;
    private Integer canDel;
    private Long itemId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String itemName;
    private LocalDate reportDate;
    private String reportOrgName;
    private String reportUserName;
    private Long id;
    private Integer reportType;
    private Long reportUserId;
    private String reportContent;
    private String auditDescription;
    private LocalDateTime auditTime;
    private Long auditUserId;
    private Integer isDeleted;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String auditUserName;
}
