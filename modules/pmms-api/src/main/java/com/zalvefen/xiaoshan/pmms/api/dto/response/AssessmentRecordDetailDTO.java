/*
 * Detail view of one assessment record: picture and video files as FileDetailDTO lists, plus ids
 * for organisation, leader, assessing user, item and event.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.util.List;

import lombok.Data;

@Data
public class AssessmentRecordDetailDTO {
    private List<FileDetailDTO> pic;
    private List<FileDetailDTO> video;
    private Long orgId;
    private Long orgLeader;
    private Long assessmentUser;
    private Long itemId;
    private Long eventId;
    /**
     * Each name field here is display text beside the id of the same prefix above, and eventCode
     * accompanies the event.
     */
    private String orgLeaderName;
    private String assessmentUserName;
    private String itemName;
    private String orgName;
    private String eventName;
    private String eventCode;
}
