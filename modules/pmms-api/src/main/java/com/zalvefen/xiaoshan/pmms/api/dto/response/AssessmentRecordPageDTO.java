/*
 * Flat row for paged assessment records, mixing per-organisation score totals (bonus, minus and
 * total) with single-record fields such as type, points, description, source, item and event.
 */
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
    /**
     * pic and video are single Strings here, whereas AssessmentRecordDetailDTO holds them as
     * FileDetailDTO lists.
     */
    private String pic;
    private String video;
    private Long creator;
    private String assessmentDate;
    private Integer isDeleted;
    private Long assessmentUser;
    private Integer assessmentType;
    private Integer deductedPoint;
    private String deductedDescription;
    private Integer assessmentSource;
    private Long itemId;
    private Long id;
    private Long eventId;
}
