package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 事件个人桌面统计
 */
@Data
@ApiModel(value = "事件个人桌面统计")
public class PendingEventStatisticDTO {
    /**
     * 总数
     */
    @ApiModelProperty("总数")
    private Integer total;

    /**
     * 待派发
     */
    @ApiModelProperty("待派发")
    private Integer distributedNum;

    /**
     * 待确认
     */
    @ApiModelProperty("待确认")
    private Integer confirmingNum;

    /**
     * 处置中
     */
    @ApiModelProperty("处置中")
    private Integer processingNum;

    /**
     * 一般
     */
    @ApiModelProperty("一般")
    private Integer commonlyNum;

    /**
     * 紧急
     */
    @ApiModelProperty("紧急")
    private Integer urgentNum;
}
