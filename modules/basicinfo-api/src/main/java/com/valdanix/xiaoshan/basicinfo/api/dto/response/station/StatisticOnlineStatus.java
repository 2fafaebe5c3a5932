/*
 * Holds per-status counts of water-quality station devices: offline, out of water, and one count
 * for each class from one to five plus worse-than-five.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("水质站统计在线设备")
@Data
public class StatisticOnlineStatus {
    /**
     * Each count is a boxed Integer, so an unset count stays null rather than reading as zero.
     */
    @ApiModelProperty("离线数量")
    private Integer offLineNum;

    @ApiModelProperty("不在水中数量")
    private Integer outWaterNum;

    @ApiModelProperty("一类数量")
    private Integer firstLevelNum;

    @ApiModelProperty("二类数量")
    private Integer secondLevelNum;

    @ApiModelProperty("三类数量")
    private Integer thirdLevelNum;

    @ApiModelProperty("四类数量")
    private Integer forthLevelNum;

    @ApiModelProperty("五类数量")
    private Integer fifthLevelNum;

    @ApiModelProperty("劣五数量")
    private Integer sixthLevelNum;
}
