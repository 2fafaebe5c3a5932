/*
 * Names the dispatch link and event that a supervision-unit information confirmation applies to;
 * both IDs are required once Bean Validation runs.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("监理单位信息确认请求实体")
public class MaintainMesConfirmDTO {

    @NotNull
    @ApiModelProperty("派发环节ID")
    private Long linkId;

    @NotNull
    @ApiModelProperty("事件ID")
    private Long eventId;

}
