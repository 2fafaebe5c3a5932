/*
 * Request body for configuring event disposal timeouts; the default duration and the per-level
 * duration must both be present and lie within 0 to 720 inclusive, so 721 fails validation.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * 事件处置超时时间配置请求实体
 */
@ApiModel("事件超时配置信息")
@Data
public class EventTimeLimitDTO {

    @ApiModelProperty("默认处置时长")
    @NotNull(message = "处置时限不能为空")
    @Min(0)
    @Max(720)
    private Integer duration;

    @ApiModelProperty("等级时限")
    @NotNull(message = "等级时限不能为空")
    @Min(0)
    @Max(720)
    private Integer levelDuration;

}
