/*
 * Request body pairing an event level with a duration limit; Lombok @Data generates the accessors,
 * and bean validation rejects a null level or duration.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel(value = "事件超时配置信息")
@Data
public class EventTimeLimitDTO {

    @ApiModelProperty(value = "事件等级1一般2紧急")
    @NotNull(message = "事件等级不能为空")
    private Integer level;

    /**
     * The bounds are inclusive, so 0 and 720 pass while -1 and 721 fail.
     */
    @ApiModelProperty(value = "时长")
    @NotNull(message = "处置时限不能为空")
    @Min(value = 0)
    @Max(value = 720)
    private Integer duration;

}
