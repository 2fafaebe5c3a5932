/*
 * Describes one pump-gate station's live pumping state for an API response; Lombok @Data supplies
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("泵闸站实时监测")
@Data
public class PumpGateRealData {
    @ApiModelProperty("泵闸站名称")
    private String name;

    @ApiModelProperty("水泵运行台数")
    private Integer runNum;

    @ApiModelProperty("额定流量")
    private String ratedFlow;

    @ApiModelProperty("实时流量")
    private String realFlow;

    @ApiModelProperty("时间")
    private String dataTime;

    /**
     * Setting hidden only removes this field and the function field from the Swagger model docs;
     * both remain ordinary properties on the object.
     */
    @ApiModelProperty(value = "泵闸站ID", hidden = true)
    private Long stationId;

    @ApiModelProperty(value = "泵闸站的功能", hidden = true)
    private String function;
}
