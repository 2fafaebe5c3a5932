package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AssessmentRecordPageDTO {
    private String orgName;
    private Integer type;
    private Integer bonusPoints;
    private Integer minusPoints;
    private Integer totalScore;
    private Long orderField;
    private Long orgId;
    private Long centerUserId;
    private String centerUserName;
    private Long orgLeader;
    private String orgLeaderName;
    private String companyName;
}
