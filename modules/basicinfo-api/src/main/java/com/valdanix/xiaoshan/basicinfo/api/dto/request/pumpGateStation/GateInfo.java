/*
 * Describes one gate hole (its code, name, hoist and motor details), checked by Bean Validation,
 * with accessors generated by Lombok @Data.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(value = "闸门信息")
public class GateInfo {

    /**
     * Left null when adding a gate; no constraint checks it.
     */
    @ApiModelProperty(value = "id 新增不传")
    private Long id;

    @ApiModelProperty(value = "闸孔编号")
    @NotBlank(message = "闸孔编号不可为空")
    private String code;

    @ApiModelProperty(value = "闸孔名称")
    @NotBlank(message = "闸孔名称不可为空")
    private String name;

    @ApiModelProperty(value = "闸孔宽度")
    private Double gatedPoreWidth;

    @ApiModelProperty(value = "启闭机型号")
    private String hoistModel;

    @ApiModelProperty(value = "电机型号")
    private String motorModel;

    @ApiModelProperty(value = "额定功率")
    private Double ratedPower;

    @ApiModelProperty(value = "额定电压")
    private Double ratedVoltage;

    @ApiModelProperty(value = "转速")
    private Double speed;

    @ApiModelProperty(value = "站点类型 1：泵闸站 2:闸站 根据泵闸站和闸站不同的功能传递")
    @NotNull(message = "站点类型不可为空")
    private Integer stationType;

    @ApiModelProperty(value = "闸顶黄海标高")
    private Double topYellowSeaElevation;
}
