/*
 * Names one warning subject by id and type, with a message level; lastestInfo in
 * WarningInfoService and lastData in WarningInfoMapper both take it as their query.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningInfoRequest")
public class WarningInfoRequest {

    @ApiModelProperty(value = "主体id")
    private Long entityId;

    @ApiModelProperty(value = "主体类型")
    private Integer entityType;

    @ApiModelProperty(value = "消息等级 1.提醒 2.准备 3.立即")
    private Integer msgLevel;
}
