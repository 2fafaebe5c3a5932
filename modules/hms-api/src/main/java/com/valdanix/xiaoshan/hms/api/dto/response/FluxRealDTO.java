/*
 * Carries one site's real-time flow readings with their time: depth, speed, instantaneous flow,
 * water temperature and two accumulated totals. Every reading is a boxed Double, so a value that
 * was not reported can stay null rather than zero. Lombok generates the accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 流量实时数据对象
 */
@Data
public class FluxRealDTO {
    private Long id;

    /**
     * 站点编码
     */
    @ApiModelProperty(value = "站点编码")
    private String siteCode;

    /**
     * 水位（水深）
     */
    @ApiModelProperty(value = "水位（水深）")
    private Double waterLevel;

    /**
     * 流速
     */
    @ApiModelProperty(value = "流速")
    private Double flowSpeed;

    /**
     * 瞬时流量
     */
    @ApiModelProperty(value = "瞬时流量")
    private Double realTimeFlux;

    /**
     * 水温
     */
    @ApiModelProperty(value = "水温")
    private Double temperature;

    /**
     * 两分钟累计流量
     */
    @ApiModelProperty(value = "两分钟累计流量")
    private Double reportTimeFlux;


    /**
     * 今日累计：早上八点到当前时间
     */
    @ApiModelProperty(value = "今日累计：早上八点到当前时间")
    private Double reportTimeFluxTotal;

    /**
     * 时间
     */
    @ApiModelProperty(value = "时间")
    private LocalDateTime time;
}
