/*
 * Request body for a supervising unit's information confirmation. It holds only the dispatch link
 * id and the event id, both required under bean validation.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 监理单位信息确认请求实体
 */
@Data
@ApiModel("监理单位信息确认请求实体")
public class SupervisionMesConfirmDTO {

    @ApiModelProperty("派发环节ID")
    @NotNull
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull
    private Long eventId;

}
