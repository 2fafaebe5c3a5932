package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class OutfallReportRecordAppDTO {
    private Integer canAudit;
    private Long riverId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String riverName;
}
