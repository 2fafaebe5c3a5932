/*
 * Identifies one water-quality monitoring site by id, name, site code, device code and township.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("水质站编码详细信息")
@Data
public class WaterQualityStationCodeDetail {
    @ApiModelProperty("id")
    private Long entityId;

    @ApiModelProperty("监测点名称")
    private String siteName;

    @ApiModelProperty("监测点编号")
    private String siteCode;

    /**
     * The device code is kept apart from siteCode, so one site's code and its device's code can
     * differ.
     */
    @ApiModelProperty("检测设备编码")
    private String deviceCode;

    @ApiModelProperty("监测设备所属乡镇")
    private Integer townShip;
}
