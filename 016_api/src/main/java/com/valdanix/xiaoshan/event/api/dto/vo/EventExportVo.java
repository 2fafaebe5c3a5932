/*
 * Row model for an easypoi Excel export of events: each @Excel field becomes one column headed by
 * its name attribute and 20 wide, and Lombok's @Data supplies the getters and setters. Every field
 * except the Integer row number is a String, so status, level, type and times must already be
 * display text when a row is filled.
 */
package com.valdanix.xiaoshan.event.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * @Description : easypoi 所需导出的 vo
 */
@Data
public class EventExportVo {

    @Excel(name = "序号", width = 20)
    private Integer no;

    @Excel(name = "事件编号", width = 20)
    private String code;

    @Excel(name = "事件名称", width = 20)
    private String name;

    /**
     * Times are kept as text, so the caller picks the format and easypoi writes the string as
     * given.
     */
    @Excel(name = "发生时间", width = 20)
    private String occurTime;

    @Excel(name = "发生地址", width = 20)
    private String occurAddress;

    @Excel(name = "事件描述", width = 20)
    private String description;

    @Excel(name = "状态", width = 20)
    private String statusName;

    @Excel(name = "当前处理环节", width = 20)
    private String subLink;

    @Excel(name = "解决情况", width = 20)
    private String consequence;

    @Excel(name = "事件等级", width = 20)
    private String levelName;

    @Excel(name = "事件来源名称", width = 20)
    private String eventSourceName;

    @Excel(name = "事件类型", width = 20)
    private String typeName;

    @Excel(name = "上报单位", width = 20)
    private String orgName;

    @Excel(name = "上报时间", width = 20)
    private String createTime;

}
