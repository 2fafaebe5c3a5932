/*
 * Minimal request for a supervision unit's message confirmation that identifies the step and the
 * event only. Both ids carry @NotNull, so bean validation rejects a request that is missing either
 * one.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("监理单位信息确认请求实体")
public class SupervisionMesConfirmDTO {
    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不可为空")
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull(message = "事件Id不可为空")
    private Long eventId;

}
