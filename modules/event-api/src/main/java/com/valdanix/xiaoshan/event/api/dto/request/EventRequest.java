/*
 * Filter fields for paging event lists. Lombok's equals and hashCode cover only these fields, not
 * the ones inherited from SearchBase.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 事件分页查询条件（事件中心、待办、已办、我上报的）
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("事件查询条件")
public class EventRequest extends SearchBase {

    @ApiModelProperty("关键字：事件编号或事件名称")
    private String keyword;

    @ApiModelProperty("事件大类")
    private Integer type;

    @ApiModelProperty("事件等级")
    private Integer level;

    @ApiModelProperty("事件来源 1：监测预警 2：巡查事件上报 3：直接上报")
    private Integer eventSource;

    @ApiModelProperty("事件状态")
    private Integer status;

    /**
     * The dates stay as strings. This class neither parses them nor rejects an end date that comes
     * before the start date.
     */
    @ApiModelProperty("开始日期 yyyy-MM-dd")
    private String startDate;

    @ApiModelProperty("结束日期 yyyy-MM-dd")
    private String endDate;

    @ApiModelProperty("处置单位id")
    private Long orgId;

    @ApiModelProperty("所属乡镇id")
    private Integer areaId;
}
