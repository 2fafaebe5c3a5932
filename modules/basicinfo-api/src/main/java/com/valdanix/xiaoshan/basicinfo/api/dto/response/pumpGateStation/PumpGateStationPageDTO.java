/*
 * Carries one row of a pump and gate station list response, with Lombok's @Data generating
 * accessors, equals, hashCode and toString, and Swagger annotations documenting each field.
 * Several values come in pairs: a raw field marked hidden, which is left out of the generated API
 * docs, beside a name field that is shown.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "泵闸站列表返回")
public class PumpGateStationPageDTO {

    @ApiModelProperty(value = "主键")
    private Long entityId;

    @ApiModelProperty(value = "闸泵站编号")
    private String code;

    @ApiModelProperty(value = "泵闸站名称")
    private String name;

    @ApiModelProperty(value = "河道ID", hidden = true)
    private String riverId;

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    /**
     * Setting hidden only keeps this raw value out of the Swagger docs; it does not stop it from
     * being serialized.
     */
    @ApiModelProperty(value = "单双向", hidden = true)
    private String direction;

    @ApiModelProperty(value = "单双向")
    private String directionName;

    @ApiModelProperty(value = "功能", hidden = true)
    private String function;

    @ApiModelProperty(value = "功能")
    private String functionName;

    @ApiModelProperty(value = "泵站规格")
    private String pumpSpecs;

    @ApiModelProperty(value = "泵站额定流量")
    private String pumpRatedFlow;

    @ApiModelProperty(value = "有无闸门", hidden = true)
    private String isGate;

    @ApiModelProperty(value = "有无闸门")
    private String isGateName;

    /**
     * Unlike the other hidden raw fields, gateType is an Integer, and gateTypeName holds the text
     * that is shown for it.
     */
    @ApiModelProperty(value = "闸门类型", hidden = true)
    private Integer gateType;

    @ApiModelProperty(value = "闸门类型")
    private String gateTypeName;

    @ApiModelProperty(value = "闸门宽度")
    private Double gateWidth;

    @ApiModelProperty(value = "闸门高度")
    private Double gateHeight;

    /**
     * Nothing in this class derives gateSize from gateWidth and gateHeight.
     */
    @ApiModelProperty(value = "闸门尺寸")
    private String gateSize;

    @ApiModelProperty(value = "闸顶高程（m）")
    private Double gateTopElevation;

    @ApiModelProperty(value = "闸底高程（m）")
    private Double gateBottomElevation;

    @ApiModelProperty(value = "管理单位", hidden = true)
    private String managementUnit;

    @ApiModelProperty(value = "管理单位")
    private String managementUnitName;

    @ApiModelProperty(value = "养护单位")
    private String maintenanceUnitName;

    /**
     * Lombok adds no default, so this list stays null until it is set.
     */
    @ApiModelProperty(value = "图片文件")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    /**
     * The annotation documents a default of 9999, but the field has no initializer, so it stays
     * null unless it is set.
     */
    @ApiModelProperty(value = "排序号 默认9999")
    private Integer orderField;

}
