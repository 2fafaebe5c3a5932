/*
 * Request body for a section chief's confirmation of one dispatch link. It needs both the link id
 * and the event id.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 科长确认请求实体
 */
@Data
@ApiModel("科长确认请求实体")
public class SectionChiefConfirmDTO {

    @ApiModelProperty("派发环节ID")
    @NotNull
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull
    private Long eventId;

}
