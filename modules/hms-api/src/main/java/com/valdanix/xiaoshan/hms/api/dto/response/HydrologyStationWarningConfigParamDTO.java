/*
 * One warning threshold of a hydrology station. For the station entity and monitor type, it holds
 * a parameter code and name, the threshold value, the message level and whether the threshold is
 * active.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 水文预警参数配置
 */
@Data
public class HydrologyStationWarningConfigParamDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("监测站类型数值：1雨量、2水位、3流量")
    private Integer type;

    @ApiModelProperty("参数编码")
    private String code;

    @ApiModelProperty("参数名称")
    private String name;

    @ApiModelProperty("阈值")
    private Double value;

    @ApiModelProperty("预警消息等级 1.提醒 2.准备 3.立即")
    private Integer warningMsgLevel;

    @ApiModelProperty("是否启用")
    private Integer isActivate;
}
