/*
 * Paged filters for listing report records in the app, by type, reporting organisation name, time
 * type and time, audit status and name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class ReportRecordAppReq {
    private Integer type;
    private String reportOrgName;
    private Integer timeType;
    private String time;
    private Integer auditStatus;
    private String name;
    private Integer current;
    private Integer size;
}
