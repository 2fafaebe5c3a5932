/*
 * Holds one drainage encirclement's live readings for an API response; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("排涝包围圈实时信息")
@Data
public class DrainageEncirclementData {
    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("实时水位")
    private String realWaterLevel;

    @ApiModelProperty("预警水位，暂时写死为-")
    private String warningWaterLevel;

    @ApiModelProperty("当前小时雨量")
    private String hourRainFall;

    /**
     * The only numeric field here; the water level, rainfall and flow readings are carried as
     * preformatted strings.
     */
    @ApiModelProperty("泵站排涝能力")
    private Double pumpDrainagePower;

    @ApiModelProperty("泵站实时流量")
    private String pumpRealFlux;

    @ApiModelProperty("颜色")
    private String color;
}
