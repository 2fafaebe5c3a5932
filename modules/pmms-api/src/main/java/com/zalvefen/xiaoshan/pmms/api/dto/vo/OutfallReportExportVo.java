/*
 * Easypoi export row for outfall reports. Only the seven @Excel fields become columns, ordered by
 * orderNum: number, status, river, outfall name, time, organisation and user. The ids, audit
 * fields and timestamps are carried but not exported.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.vo;

import java.time.LocalDateTime;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

@Data
public class OutfallReportExportVo {
    @Excel(name = "序号", orderNum = "1", width = 20)
    private Integer num;
    @Excel(name = "报送河道", orderNum = "3", width = 20)
    private String riverName;
    /**
     * The report time is a preformatted String here, while createTime and auditTime stay
     * LocalDateTime.
     */
    @Excel(name = "报送时间", orderNum = "5", width = 20)
    private String reportTime;
    @Excel(name = "状态", orderNum = "2", width = 20)
    private String auditStatusName;
    private Long reportUserId;
    @Excel(name = "报送单位", orderNum = "6", width = 20)
    private String reportOrgName;
    @Excel(name = "报送人", orderNum = "7", width = 20)
    private String reportUserName;
    private Long reportOrgId;
    private LocalDateTime auditTime;
    private Long auditUserId;
    private String auditUserName;
    private Long id;
    private Integer isDeleted;
    private LocalDateTime createTime;
    private Long riverId;
    @Excel(name = "排口名称", orderNum = "4", width = 20)
    private String outfallName;
    private Integer auditStatus;
    private String auditDescription;
}
