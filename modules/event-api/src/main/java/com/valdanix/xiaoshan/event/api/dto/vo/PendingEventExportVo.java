/*
 * Row type for the pending-events spreadsheet written by easypoi. Each @Excel field becomes a
 * column headed by its annotation name, and the two date-time columns are written with the given
 * pattern. pendingExport fills a row by copying same-named event fields, then sets the row number,
 * the current step name and the display names for level, source and type.
 */
package com.valdanix.xiaoshan.event.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 待办事件导出 vo（easypoi）
 */
@Data
public class PendingEventExportVo {

    @Excel(name = "序号", width = 20)
    private Integer no;

    @Excel(name = "事件编号", width = 20)
    private String code;

    @Excel(name = "事件名称", width = 20)
    private String name;

    @Excel(name = "上报时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime occurTime;

    @Excel(name = "当前环节", width = 20)
    private String linkName;

    @Excel(name = "事件等级", width = 20)
    private String levelName;

    @Excel(name = "事件来源", width = 20)
    private String eventSourceName;

    @Excel(name = "事件大类", width = 20)
    private String typeName;

    @Excel(name = "事件小类", width = 20)
    private String smallType;

    @Excel(name = "处置时限", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime handleTimeLimit;
}
