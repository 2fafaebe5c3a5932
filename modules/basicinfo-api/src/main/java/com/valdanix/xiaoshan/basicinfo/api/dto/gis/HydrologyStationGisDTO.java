/*
 * Carries one hydrology monitoring station for map display: identity, name, code, monitoring
 * function, coordinates, online and warning flags, and owning town, with Lombok-generated
 * accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.gis;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 水文站
 */
@Data
public class HydrologyStationGisDTO {

    private Long entityId;

    @ApiModelProperty(value = "监测点名称")
    private String name;

    @ApiModelProperty(value = "监测点编号")
    private String code;

    @ApiModelProperty(value = "检测功能")
    private String monitorType;

    /**
     * Coordinates are strings, so callers must parse them before any numeric use.
     */
    @ApiModelProperty(value = "经度")
    private String monitorLongitude;

    @ApiModelProperty(value = "纬度")
    private String monitorLatitude;

    /**
     * Boxed Integer, so null can occur besides 0 and 1.
     */
    @ApiModelProperty(value = "是否在线:0离线，1在线")
    private Integer isOnline;

    @ApiModelProperty(value = "预警状态 0无 1有")
    private Integer warnState;

    /**
     * Holds the town as a numeric id, not a name.
     */
    @ApiModelProperty(value = "所属乡镇")
    private Integer areaId;

}
