package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AssessmentRecordDetailList {
    private Integer assessmentType;
    private Integer deductedPoint;
    private Long orgId;
    private Long assessmentUser;
    private Long orgLeader;
    private String creator;
    private Long itemId;
    private String assessmentSourceName;
    private String assessmentUserName;
    private String orgLeaderName;
    private String creatorName;
    private String itemName;
    private String orgName;
}
