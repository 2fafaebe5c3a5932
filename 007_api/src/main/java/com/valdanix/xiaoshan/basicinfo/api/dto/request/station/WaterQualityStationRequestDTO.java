/*
 * Holds the same station filters as the export request, without the export mode and id list.
 * Lombok generates the accessors, toString and equals/hashCode.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper=false)
public class WaterQualityStationRequestDTO extends SearchBase{

    @ApiModelProperty(value = "所在片区")
    private String area;

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    @ApiModelProperty(value = "监测点名称")
    private String stationName;

    @ApiModelProperty(value = "监测设备编码")
    private String deviceCode;

    /**
     * Hidden from the API docs, like its counterpart in the export request.
     */
    @ApiModelProperty(value = "", hidden = true)
    private Integer value;

    @ApiModelProperty(value = "所属区域id")
    private Long regionId;

    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    @ApiModelProperty(value = "是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty(value = "功能类型")
    private Long functionType;
}
