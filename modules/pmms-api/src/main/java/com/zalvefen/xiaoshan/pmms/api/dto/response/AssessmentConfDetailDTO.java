/*
 * One assessment configuration for an organisation: span, required maintain count, an overall
 * attainment rate and separate week, month and year rates, plus business type, effectiveness and
 * deletion flags, timestamps, and organisation and company names.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AssessmentConfDetailDTO {
    private String orgName;
    private String companyName;
    private Long id;
    private Long orgId;
    private Integer span;
    private Integer maintainNum;
    private Integer attainmentRate;
    private Integer businessType;
    private Integer isDeleted;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private Integer ifEffective;
    private Integer weekAttainmentRate;
    private Integer monthAttainmentRate;
    private Integer yearAttainmentRate;
}
