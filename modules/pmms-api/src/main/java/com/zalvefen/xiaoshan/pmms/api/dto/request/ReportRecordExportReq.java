/*
 * Export criteria for report records: an export type with explicit ids, alongside item, reporting
 * organisation, audit status, time period and name filters.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class ReportRecordExportReq {
    private Integer exportType;
    private List<Long> exportIds;
    private Long itemId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String timePeriod;
    private String name;
}
