/*
 * Holds the station filters plus the export choices for a spreadsheet export request. Lombok
 * generates the accessors, toString and equals/hashCode, and the fields inherited from SearchBase
 * come along with it.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper=false)
public class WaterQualityStationExcelRequestDTO extends SearchBase {

    @ApiModelProperty(value = "所在片区")
    private String area;

    /**
     * Hidden from the generated API docs, so clients are not shown this field.
     */
    @ApiModelProperty(value = "", hidden = true)
    private Integer value;

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    @ApiModelProperty(value = "监测点名称")
    private String stationName;

    @ApiModelProperty(value = "监测设备编码")
    private String deviceCode;

    @ApiModelProperty(value = "所属区域id")
    private Long regionId;

    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    @ApiModelProperty(value = "是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty(value = "功能类型")
    private Long functionType;

    @ApiModelProperty(value = "1：当前页面 2：所有页面 3：选中项")
    @NotNull
    private Integer exportType;;

    @ApiModelProperty(value = "导出本页传本页所有id集合、导出部分传勾选的id集合")
    private List<Long> exportIds;

}
