/*
 * Filter holding a String date range and an organization name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class AssessmentRecordPageRequest {
    private String startTime;
    private String endTime;
    private String orgName;
}
