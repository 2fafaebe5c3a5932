/*
 * App list row for an outfall report: river, outfall, reporting organisation and user, report and
 * creation times, audit status and a canAudit flag.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class OutfallReportRecordAppDTO {
    /**
     * Holds a subset of OutfallReportRecordDTO, without files, auditor details or canDel.
     */
    private Integer canAudit;
    private Long riverId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String riverName;
    private Long id;
    private String outfallName;
    private LocalDateTime reportTime;
    private String reportOrgName;
    private String reportUserName;
    private LocalDateTime createTime;
}
