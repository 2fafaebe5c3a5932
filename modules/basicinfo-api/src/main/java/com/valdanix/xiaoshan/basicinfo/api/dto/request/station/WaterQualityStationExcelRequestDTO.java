/*
 * Carries the filters and export choices for building a water quality station spreadsheet. The
 * search fields are declared here and the paging fields come from SearchBase. Lombok's @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class WaterQualityStationExcelRequestDTO extends SearchBase {

    @ApiModelProperty("所在片区")
    private String area;

    @ApiModelProperty(value = "",hidden = true)
    private Integer value;

    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty("监测点名称")
    private String stationName;

    @ApiModelProperty("监测设备编码")
    private String deviceCode;

    @ApiModelProperty("所属区域id")
    private Long regionId;

    @ApiModelProperty("镇街id")
    private Long divisionId;

    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty("功能类型")
    private Long functionType;

    @ApiModelProperty("1：当前页面 2：所有页面 3：选中项")
    @NotNull
    private Integer exportType;

    @ApiModelProperty("导出本页传本页所有id集合、导出部分传勾选的id集合")
    private List<Long> exportIds;

    @ApiModelProperty("所属乡镇id")
    private Integer townShipId;

    @ApiModelProperty("参数类型id")
    private Integer parameterId;
}
