/*
 * Export filter for assessment records: organization, String date range, type, assessor, item,
 * leader, plus an export type and explicit ids.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class AssessmentRecordExcelRequest {
    private Long orgId;
    private String startTime;
    private String endTime;
    private Integer type;
    private Long assessmentUser;
    private Long itemId;
    private Long orgLeader;
    private Integer exportType;
    private List<Long> exportIds;
}
