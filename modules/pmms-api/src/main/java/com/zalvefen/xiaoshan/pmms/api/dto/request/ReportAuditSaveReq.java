/*
 * Carries a batch of report ids that share one audit status and one audit description.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class ReportAuditSaveReq {
    private List<Long> ids;
    private String auditDescription;
    private Integer status;
}
