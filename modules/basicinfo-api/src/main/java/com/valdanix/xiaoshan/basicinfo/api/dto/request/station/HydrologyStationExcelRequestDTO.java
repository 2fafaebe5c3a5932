/*
 * Carries hydrology station search filters plus the export choice for an Excel export. It has the
 * same filter fields as HydrologyStationRequestDTO, adds exportType and exportIds, and takes
 * further fields from SearchBase.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@Data
public class HydrologyStationExcelRequestDTO extends SearchBase {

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

    /**
     * 1：当前页面 2：所有页面 3：选中项
     */
    @ApiModelProperty("1：当前页面 2：所有页面 3：选中项")
    @NotNull
    private Integer exportType;


    @ApiModelProperty("导出本页传本页所有id集合、导出部分传勾选的id集合")
    private List<Long> exportIds;


}
