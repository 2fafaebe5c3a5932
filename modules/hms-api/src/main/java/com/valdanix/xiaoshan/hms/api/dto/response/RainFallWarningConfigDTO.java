/*
 * One rainfall warning threshold for an entity: parameter code and name, threshold value and
 * message level. Unlike the hydrology configuration, it has no type or activation flag.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 雨量预警配置
 */
@Data
public class RainFallWarningConfigDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("参数编码")
    private String code;

    @ApiModelProperty("参数名称")
    private String name;

    @ApiModelProperty("阈值")
    private Double value;

    @ApiModelProperty("预警消息等级 1.提醒 2.准备 3.立即")
    private Integer warningMsgLevel;
}
