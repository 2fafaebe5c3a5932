/*
 * Row model for an easypoi Excel export of events: each @Excel field becomes a column headed by
 * its name attribute at width 20, while the unannotated fields after userName get no column from
 * easypoi. Lombok @Data supplies the accessors the exporter reads.
 */
package com.valdanix.xiaoshan.event.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class EventExportVo {

	@Excel(name = "序号", width = 20)
	private Integer no;

	@Excel(name = "事件编号", width = 20)
	private String code;

	@Excel(name = "事件名称", width = 20)
	private String name;

	/**
	 * Held as a LocalDateTime, unlike createTime, which is kept as text.
	 */
	@Excel(name = "上报时间", width = 20)
	private LocalDateTime occurTime;

	@Excel(name = "所属乡镇", width = 20)
	private String areaName;

	@Excel(name = "状态", width = 20)
	private String statusName;

	@Excel(name = "事件等级", width = 20)
	private String levelName;

	@Excel(name = "事件来源", width = 20)
	private String eventSourceName;

	@Excel(name = "事件大类", width = 20)
	private String typeName;

	@Excel(name = "事件小类", width = 20)
	private String smallType;

	@Excel(name = "所属对象", width = 20)
	private String owningObjectName;

	@Excel(name = "上报人", width = 20)
	private String userName;

	private String occurAddress;

	private String description;

	private String subLink;

	private String consequence;

	private String orgName;

	private String createTime;

}
