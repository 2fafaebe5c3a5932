package com.zalvefen.xiaoshan.pmms.api.dto.vo;

import lombok.Data;

@Data
public class OutfallReportExportVo {
    private Integer num;
    private String riverName;
    private String reportTime;
    private String auditStatusName;
}
