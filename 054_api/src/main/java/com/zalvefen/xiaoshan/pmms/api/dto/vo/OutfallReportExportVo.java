package com.zalvefen.xiaoshan.pmms.api.dto.vo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class OutfallReportExportVo {
    private Integer num;
    private String riverName;
    private String reportTime;
    private String auditStatusName;
    private Long reportUserId;
    private String reportOrgName;
    private String reportUserName;
    private Long reportOrgId;
    private LocalDateTime auditTime;
    private Long auditUserId;
    private String auditUserName;
    private Long id;
    private Integer isDeleted;
    private LocalDateTime createTime;
    private Long riverId;
    private String outfallName;
    private Integer auditStatus;
    private String auditDescription;
}
