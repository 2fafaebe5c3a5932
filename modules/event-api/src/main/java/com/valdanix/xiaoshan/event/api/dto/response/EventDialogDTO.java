/*
 * Groups an event's step dialogs into one response, with the dispatch dialog and the river-centre
 * confirmation dialog as nested objects.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 事件环节弹窗返回实体
 */
@Data
@ApiModel("事件环节弹窗实体类")
public class EventDialogDTO {

    @ApiModelProperty(value = "派发弹窗")
    private DispatchDialogDTO dispatchDialogDTO;

    @ApiModelProperty(value = "河道中心确认弹窗")
    private RiverConfirmDialogDTO riverConfirmDialogDTO;

}
