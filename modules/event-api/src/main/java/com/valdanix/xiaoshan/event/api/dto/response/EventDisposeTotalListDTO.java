/*
 * Carries one team's event-handling counts as an API response, with Lombok generating accessors,
 * equals, hashCode and toString, and Swagger annotations describing each field.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 事件处置统计列表返回实体
 **/
@Data
@ApiModel(value = "事件处置统计列表返回实体")
public class EventDisposeTotalListDTO {
    /**
     * Every field uses a boxed type, so each may be null rather than zero.
     */
    @ApiModelProperty("班组ID")
    private Long orgId;
    @ApiModelProperty("班组名称")
    private String orgName;
    @ApiModelProperty("需处置事件（个）")
    private Integer needDisposeNum;
    @ApiModelProperty("按时完成（个）")
    private Integer onTimeNum;
    @ApiModelProperty("超时完成（个）")
    private Integer overTimeNum;
    @ApiModelProperty("未完成（个）")
    private Integer unFinishedNum;
    /**
     * Stored as an Integer, so the rate carries no fractional part.
     */
    @ApiModelProperty("按时完成率")
    private Integer onTimeRate;
    @ApiModelProperty("部门排序")
    private Long orderField;
}
