/*
 * Full outfall report record: picture and video files, river and outfall, reporting organisation
 * and user, audit status, auditor with description and time, and canAudit and canDel flags.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class OutfallReportRecordDTO {
    /**
     * Files use BusinessFileDTO, unlike the FileDetailDTO and FileInfo lists of the event types.
     */
    private List<BusinessFileDTO> pics;
    private List<BusinessFileDTO> videos;
    private Integer canAudit;
    private Integer canDel;
    private Long riverId;
    private String reportOrgName;
    private Long reportOrgId;
    private Integer auditStatus;
    private String auditUserName;
    private String riverName;
    private Long id;
    private String outfallName;
    private LocalDateTime reportTime;
    private Long reportUserId;
    private String reportUserName;
    private String auditDescription;
    private LocalDateTime auditTime;
    private Long auditUserId;
    private LocalDateTime createTime;
}
