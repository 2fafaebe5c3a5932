/*
 * Carries totals for an asset statistics view. It holds counts of rivers, cross-sections, videos,
 * sluice and pump stations, and water-quality, flow, rainfall and water-level stations, plus total
 * river length. Lombok @Data generates the accessors, and Swagger annotations document each field.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Every count is a boxed Integer and the length a boxed Double, so a field that is never set stays
 * null rather than zero.
 */
@Data
public class AssetStatisticsDTO {
    /**
     * 河道数量
     */
    @ApiModelProperty("河道数量")
    private Integer riverNum;

    /**
     * 河道总长度
     */
    @ApiModelProperty("河道总长度")
    private Double riverToTalLength;

    /**
     * 断面数量
     */
    @ApiModelProperty("断面数量")
    private Integer riverFractureSurfaceNum;

    /**
     * 水质站数量
     */
    @ApiModelProperty("水质站数量")
    private Integer waterQualityStationNum;

    /**
     * 视频数量
     */
    @ApiModelProperty("视频数量")
    private Integer videoNum;

    /**
     * 闸站数量
     */
    @ApiModelProperty("闸站数量")
    private Integer sluiceGateStationNum;

    /**
     * 泵站数量
     */
    @ApiModelProperty("泵站数量")
    private Integer pumpStationNum;
    /**
     * 流量站数量
     */
    @ApiModelProperty("流量站数量")
    private Integer streamGaugingStationNum;

    /**
     * 雨量站数量
     */
    @ApiModelProperty("雨量站数量")
    private Integer rainFallStationNum;

    /**
     * 水位站数量
     */
    @ApiModelProperty("水位站数量")
    private Integer waterGaugingStationNum;

}
