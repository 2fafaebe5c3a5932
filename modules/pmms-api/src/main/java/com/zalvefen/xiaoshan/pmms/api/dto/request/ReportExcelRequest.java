/*
 * Filters for an Excel report export: type, time with span and an Integer week, organisation ids
 * and organisation name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class ReportExcelRequest {
    private Integer type;
    private String time;
    private Integer span;
    /**
     * A list despite the singular name, so several organisations can be passed at once.
     */
    private List<Long> orgId;
    private Integer week;
    private String orgName;
}
