package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class ReportRecordAppDTO {
    private Integer canAudit;
    private Long itemId;
    private Long reportOrgId;
    private Integer auditStatus;
    private String itemName;
}
