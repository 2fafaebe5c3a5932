package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class ReportRecordDTO {
    private List<MaintainContentDTO> contents;
    private Integer canAudit;
    private Integer canDel;
    private Long itemId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String itemName;
    private String reportDate;
    private String reportOrgName;
    private String reportUserName;
}
