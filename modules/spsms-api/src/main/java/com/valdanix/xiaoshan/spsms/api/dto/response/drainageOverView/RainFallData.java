/*
 * Response model for one rain gauge reading at a station, holding hourly and daily accumulated
 * rainfall with its time; Lombok @Data generates the accessors.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("雨量")
@Data
public class RainFallData {
    @ApiModelProperty("站点")
    private String name;
    @ApiModelProperty("小时雨量")
    private Double hourRainFall;
    @ApiModelProperty("日累计雨量")
    private Double dayRainFall;
    @ApiModelProperty("时间")
    private String dataTime;
    /**
     * Hidden only affects the Swagger model docs; the Lombok accessors for this field still exist.
     */
    @ApiModelProperty(value = "站点编码",hidden = true)
    private String deviceCode;
    @ApiModelProperty(value = "站点ID",hidden = true)
    private Long entityId;
}
