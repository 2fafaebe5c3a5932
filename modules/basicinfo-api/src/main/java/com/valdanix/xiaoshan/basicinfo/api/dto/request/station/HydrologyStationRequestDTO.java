/*
 * Carries optional filter values for a hydrology station search, with no validation constraints,
 * on top of the fields supplied by SearchBase.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok's equals and hashCode ignore inherited SearchBase fields, so two requests differing only
 * in those fields compare equal.
 */
@Data
public class HydrologyStationRequestDTO extends SearchBase {

    /**
     * 所属主体
     */
    @ApiModelProperty("所属主体")
    private String objectName;

    /**
     * 监测点名称
     */
    @ApiModelProperty("监测点名称")
    private String stationName;

    /**
     * 监测设备编码
     */
    @ApiModelProperty("监测设备编码")
    private String deviceCode;

    /**
     * 监测类型
     */
    @ApiModelProperty("监测类型")
    private String monitorType;

    /**
     * 所属区域id
     */
    @ApiModelProperty("所属区域id")
    private Long regionId;

    /**
     * 镇街id
     */
    @ApiModelProperty("镇街id")
    private Long divisionId;

    /**
     * 是否重要 0否 1是
     */
    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

}
