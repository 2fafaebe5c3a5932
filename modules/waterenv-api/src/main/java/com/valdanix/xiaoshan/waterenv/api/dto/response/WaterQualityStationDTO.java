/*
 * Describes one automatic monitoring station for API responses: its area, township and river, its
 * site and device codes, online flag, coordinates and parameter type.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("自动监测站点信息MODEL")
public class WaterQualityStationDTO {

    @ApiModelProperty("主键")
    private Long entityId;

    @ApiModelProperty("所在区域")
    private Integer area;

    @ApiModelProperty("所在区域名称")
    private String areaName;

    @ApiModelProperty("所属河道id")
    private Long belongRiverId;

    @ApiModelProperty("所属河道名称")
    private String belongRiverName;

    @ApiModelProperty("监测点名称")
    private String siteName;

    @ApiModelProperty("监测点编号")
    private String siteCode;

    @ApiModelProperty("设备编码")
    private String deviceCode;

    /**
     * The online state is an Integer code rather than a boolean; its values are not defined here.
     */
    @ApiModelProperty("是否在线")
    private Integer isOnline;

    /**
     * Coordinates are strings, so callers must parse them before numeric or map use.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("参数类型")
    private Long paramTypeId;
    @ApiModelProperty("所属乡镇id")
    private Integer townShipId;
}
