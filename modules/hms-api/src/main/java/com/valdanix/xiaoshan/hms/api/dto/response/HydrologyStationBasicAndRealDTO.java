/*
 * Carries one hydrology station's registration details together with its latest readings. Flow and
 * rainfall readings sit in nested objects, while water-level stations use the flat waterLevel and
 * monitorTime fields.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so equality
 * also compares the nested reading objects.
 */
@Data
public class HydrologyStationBasicAndRealDTO {

    private Long id;

    @ApiModelProperty(value = "监测站名称")
    private String name;

    @ApiModelProperty(value = "监测站编码")
    private String code;

    @ApiModelProperty(value = "监测站类型")
    private String monitorType;

    @ApiModelProperty(value = "启用时间")
    private LocalDateTime startUseTime;

    /**
     * Stored separately from startUseTime and not derived from it here, so setting one leaves the
     * other unchanged.
     */
    @ApiModelProperty(value = "启用时间(保留到月)")
    private String startUseTimeSplit;

    @ApiModelProperty(value = "地址")
    private String monitorAddress;

    /**
     * Boxed Double, so a level that was never set stays null rather than 0.
     */
    @ApiModelProperty(value = "警戒水位（水位）")
    private Double warningLevel;

    @ApiModelProperty(value = "常水位")
    private Double normalWaterLevel;

    @ApiModelProperty(value = "管理单位id")
    private Long managerOrgId;

    @ApiModelProperty(value = "建设单位id")
    private Long constructOrgId;

    @ApiModelProperty(value = "管理单位name")
    private String managerOrgName;

    @ApiModelProperty(value = "建设单位name")
    private String constructOrgName;

    @ApiModelProperty(value = "建设单位联系人")
    private String constructContacts;

    @ApiModelProperty(value = "管理单位联系人")
    private String managerContacts;

    @ApiModelProperty(value = "建设单位联系人电话")
    private String constructPhone;

    @ApiModelProperty(value = "管理单位联系人电话")
    private String managerPhone;

    @ApiModelProperty(value = "流量实时监测")
    private FluxRealDTO fluxRealDTO;

    @ApiModelProperty(value = "雨量实时监测")
    private RainFallDataRealDTO rainFallDataRealDTO;

    @ApiModelProperty(value = "水位：用于水位站")
    private Double waterLevel;

    @ApiModelProperty(value = "监测时间：用于水位站")
    private LocalDateTime monitorTime;

    @ApiModelProperty(value = "所属区域id")
    private Long regionId;

    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    /**
     * Integer rather than boolean, so besides 0 and 1 it can also be null when unset.
     */
    @ApiModelProperty(value = "是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty(value = "所属河道名称")
    private String riverName;

    @ApiModelProperty(value = "保证水位")
    private Double ensureLevel;
}
