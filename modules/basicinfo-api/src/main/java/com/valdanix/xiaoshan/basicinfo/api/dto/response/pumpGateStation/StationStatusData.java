/*
 * Online, offline, rate and total values for monitoring stations, all boxed Integers that may be
 * null; nothing here computes or checks how they relate.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("监测站点在线状态")
@Data
public class StationStatusData {
    @ApiModelProperty("在线")
    private Integer onLines;
    @ApiModelProperty("离线")
    private Integer offLine;
    @ApiModelProperty("联网率")
    private Integer netWorkRate;
    @ApiModelProperty("总数")
    private Integer totalNum;
}
