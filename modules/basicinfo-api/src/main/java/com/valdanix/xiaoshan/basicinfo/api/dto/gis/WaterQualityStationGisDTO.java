/*
 * Carries one water quality monitoring site for map display, shaped like the hydrology station but
 * naming fields siteName, siteCode, longitude and latitude, and adding the device code.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.gis;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 水质监测站
 */
@Data
public class WaterQualityStationGisDTO {

    private Long entityId;

    @ApiModelProperty(value = "监测点名称")
    private String siteName;

    @ApiModelProperty(value = "监测点编号")
    private String siteCode;

    @ApiModelProperty(value = "检测设备编码")
    private String deviceCode;

    /**
     * Stored as text, as in the hydrology station; parse before computing distances.
     */
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "是否在线:0离线，1在线")
    private Integer isOnline;

    /**
     * Boxed Integer, so null may appear alongside 0 and 1.
     */
    @ApiModelProperty(value = "预警状态 0无 1有")
    private Integer warnState;

    @ApiModelProperty(value = "所属乡镇")
    private Integer areaId;

}
