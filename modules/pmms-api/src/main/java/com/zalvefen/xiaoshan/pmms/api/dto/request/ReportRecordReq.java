/*
 * Paged query for report records, filtering by item, reporting organisation name, audit status,
 * time period and name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class ReportRecordReq {
    private Long itemId;
    private String reportOrgName;
    private Integer auditStatus;
    private String timePeriod;
    private Integer current;
    private Integer size;
    private String name;
}
