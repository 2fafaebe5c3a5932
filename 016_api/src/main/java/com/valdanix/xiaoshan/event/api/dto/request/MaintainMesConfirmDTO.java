/*
 * Request body for a supervision unit confirming an event step's information; both IDs must be
 * non-null to pass validation.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 监理单位信息确认请求实体
 */
@ApiModel("监理单位信息确认请求实体")
@Data
public class MaintainMesConfirmDTO {

    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不可为空")
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;
}
