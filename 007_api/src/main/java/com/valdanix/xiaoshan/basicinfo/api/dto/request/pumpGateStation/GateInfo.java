/*
 * Request body describing one sluice gate, where bean validation rejects a missing hole code, hole
 * name or station type before the data is used.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for every field.
 */
@Data
@ApiModel("闸门信息")
public class GateInfo {
    /**
     * Left null when adding a gate; a value identifies an existing gate.
     */
    @ApiModelProperty(value = "id 新增不传")
    private Long id;
    /**
     * NotNull rejects only null, so an empty string still passes.
     */
    @ApiModelProperty("闸孔编号")
    @NotNull(message = "闸孔编号不可为空")
    private String code;
    @ApiModelProperty("闸孔名称")
    @NotNull(message = "闸孔名称不可为空")
    private String name;
    @ApiModelProperty("闸孔宽度")
    private Double gatedPoreWidth;
    @ApiModelProperty("启闭机型号")
    private String hoistModel;
    @ApiModelProperty("电机型号")
    private String motorModel;
    @ApiModelProperty("额定功率")
    private Double ratedPower;
    @ApiModelProperty("额定电压")
    private Double ratedVoltage;
    @ApiModelProperty("转速")
    private Double speed;
    /**
     * Only non-null is checked; values other than 1 or 2 are not rejected here.
     */
    @ApiModelProperty("站点类型 1：泵闸站 2:闸站 根据泵闸站和闸站不同的功能传递")
    @NotNull(message = "站点类型不可为空")
    private Integer stationType;
    @ApiModelProperty("闸顶黄海标高")
    private Double topYellowSeaElevation;
}
