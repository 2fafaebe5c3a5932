package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AssessmentConfDetailDTO {
    private String orgName;
    private String companyName;
}
