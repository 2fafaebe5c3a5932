/*
 * Paged list row of an assessment configuration, adding spanName, orgName and companyName text to
 * the numeric span, maintain count and attainment rate fields.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AssessmentConfPage {
    private Long id;
    private Integer maintainNum;
    private Long orgId;
    private Integer span;
    private Integer attainmentRate;
    private Integer weekAttainmentRate;
    private Integer monthAttainmentRate;
    private Integer yearAttainmentRate;
    private String spanName;
    private String orgName;
    private String companyName;
}
