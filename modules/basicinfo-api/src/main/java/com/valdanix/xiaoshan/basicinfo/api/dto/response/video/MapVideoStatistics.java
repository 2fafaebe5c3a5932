/*
 * Holds total, online and offline video counts for the smart map, returned as a Swagger-documented
 * response.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description  //智慧地图-视频统计
 */
@Data
public class MapVideoStatistics {
    @ApiModelProperty("总数")
    private Integer total;

    @ApiModelProperty("在线数")
    private Integer onLine;

    @ApiModelProperty("离线数")
    private Integer outLine;
}
