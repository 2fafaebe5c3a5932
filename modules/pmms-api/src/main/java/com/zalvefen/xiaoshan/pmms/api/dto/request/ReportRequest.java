/*
 * Report query by organisation ids, span, time, business type, week, item and organisation name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class ReportRequest {
    private List<Long> orgIds;
    private Integer span;
    private String time;
    private Integer businessType;
    /**
     * week is a String here, unlike the Integer week in ReportExcelRequest.
     */
    private String week;
    private Long itemId;
    private String orgName;
}
