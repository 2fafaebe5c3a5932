/*
 * Save payload for one assessment record: picture and video id lists, source and event,
 * organization and leader, date as a String, assessor, type, and deducted points with a
 * description and item.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class AssessmentRecordSave {
    private List<String> pic;
    private List<String> video;
    private Long id;
    private Integer assessmentSource;
    private Long eventId;
    private String orgName;
    private String assessmentDate;
    private Long assessmentUser;
    private Integer assessmentType;
    private Integer deductedPoint;
    private Long orgLeader;
    private String orgLeaderName;
    private String deductedDescription;
    private Integer type;
    private Long itemId;
}
