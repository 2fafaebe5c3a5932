/*
 * Condensed maintenance report row: item, reporting organisation and user, report date, creation
 * time, and audit status with a canAudit flag. ReportRecordDTO carries the full record.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import java.time.LocalDate;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ReportRecordAppDTO {
    private Integer canAudit;
    private Long itemId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String itemName;
    private Long id;
    private LocalDate reportDate;
    private String reportOrgName;
    private String reportUserName;
    private LocalDateTime createTime;
}
