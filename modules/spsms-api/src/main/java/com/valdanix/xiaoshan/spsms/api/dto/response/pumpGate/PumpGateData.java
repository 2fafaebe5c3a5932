/*
 * Response bean carrying the latest real-time readings for one pump, gate or hoist, with Lombok
 * generating getters, setters, equals, hashCode and toString; most measurements are held as
 * strings, while the crest elevation is a Double.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "泵、闸、启闭机最新实时数据")
@Data
public class PumpGateData {
    @ApiModelProperty(value = "泵、闸、启闭机ID")
    private Long id;

    @ApiModelProperty(value = "泵、闸名称")
    private String pumpGateName;

    @ApiModelProperty(value = "单台运行状态")
    private String singleStatusName;

    @ApiModelProperty(value = "额定流量(m3/s)")
    private String ratedFlow;

    @ApiModelProperty(value = "实时流量")
    private String realTimeFlow;

    @ApiModelProperty(value = "实时电压")
    private String realTimeU;

    @ApiModelProperty(value = "实时电流")
    private String realTimeL;

    @ApiModelProperty(value = "闸门开度（度）")
    private String gateDegree;

    @ApiModelProperty(value = "闸门高度（m）")
    private String gateHeight;

    @ApiModelProperty(value = "闸顶黄海标高")
    private Double topYellowSeaElevation;

    /**
     * Hidden only from the Swagger model docs, like type below; the annotation itself does not
     * stop the field from being serialized.
     */
    @ApiModelProperty(hidden = true, value = "编码")
    private String code;

    @ApiModelProperty(hidden = true, value = "类型")
    private Integer type;

    @ApiModelProperty(value = "持续时长")
    private String duration;
}
