/*
 * Response carrying counts for an online-device statistic: station total, online and offline
 * counts, six per-level counts and a warning count, all as nullable Integer fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "统计在线设备")
public class StatisticOnlineDevicesDTO {

    @ApiModelProperty(value = "测点总数")
    private Integer totalStations;

    /**
     * The rate is held as text, so any formatting is left to whoever fills it; the class computes
     * nothing from the counts.
     */
    @ApiModelProperty(value = "联网率")
    private String networkRate;

    @ApiModelProperty(value = "在线数量")
    private Integer onLineNum;

    @ApiModelProperty(value = "离线数量")
    private Integer offLineNum;

    @ApiModelProperty(value = "一类数量")
    private Integer firstLevelNum;

    @ApiModelProperty(value = "二类数量")
    private Integer secondLevelNum;

    @ApiModelProperty(value = "三类数量")
    private Integer thirdLevelNum;

    @ApiModelProperty(value = "四类数量")
    private Integer forthLevelNum;

    @ApiModelProperty(value = "五类数量")
    private Integer fifthLevelNum;

    @ApiModelProperty(value = "六类数量")
    private Integer sixthLevelNum;

    @ApiModelProperty(value = "预警个数")
    private Integer warningNum;
}
