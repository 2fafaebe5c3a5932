/*
 * Holds the search filters for listing water quality stations: the export request's criteria
 * without the export type and id list. Lombok's @Data generates the accessors and value methods.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class WaterQualityStationRequestDTO extends SearchBase {

    @ApiModelProperty("所在片区")
    private String area;

    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty("监测点名称")
    private String stationName;

    @ApiModelProperty("监测设备编码")
    private String deviceCode;

    /**
     * Hidden only from the Swagger model, so clients are not shown it, but it still binds if a
     * request sends it.
     */
    @ApiModelProperty(value = "",hidden = true)
    private Integer value;

    @ApiModelProperty("所属区域id")
    private Long regionId;

    @ApiModelProperty("镇街id")
    private Long divisionId;

    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty("功能类型")
    private Long functionType;

    @ApiModelProperty("所属乡镇id")
    private Integer townShipId;

    @ApiModelProperty("参数类型id")
    private Integer parameterId;

}
