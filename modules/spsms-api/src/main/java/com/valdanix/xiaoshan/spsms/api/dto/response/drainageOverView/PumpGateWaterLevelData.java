/*
 * Carries one pump-gate station's inner and outer water levels plus gate elevation data for an API
 * response, with Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("泵闸站水位")
@Data
public class PumpGateWaterLevelData {
    @ApiModelProperty("站点")
    private String name;

    /**
     * The code and entityId fields are hidden from the Swagger model docs but stay normal
     * properties.
     */
    @ApiModelProperty(value = "站点编码", hidden = true)
    private String code;

    @ApiModelProperty("内水位")
    private Double internalWater;

    @ApiModelProperty("外水位")
    private Double externalWater;

    @ApiModelProperty("闸顶高程")
    private String gateTopElevation;

    @ApiModelProperty("时间")
    private String dataTime;

    @ApiModelProperty(value = "站点Id", hidden = true)
    private Long entityId;

    @ApiModelProperty("闸门高度(m)")
    private String gateHeight;

    @ApiModelProperty("黄海标高")
    private Double topYellowSeaElevation;
}
