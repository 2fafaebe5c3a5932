/*
 * Sets how long one confirmation step of an event may take, with Lombok @Data generating the
 * accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel("事件信息确认时限配置信息")
@Data
public class EventConfirmLimitDTO {

    @ApiModelProperty("事件环节10监理单位信息确认 11 养护单位信息确认")
    @NotNull(message = "事件环节不能为空")
    private Integer link;

    @ApiModelProperty("时长")
    @NotNull(message = "处置时限不能为空")
    @Min(0L)
    @Max(720L)
    private Integer duration;


}
