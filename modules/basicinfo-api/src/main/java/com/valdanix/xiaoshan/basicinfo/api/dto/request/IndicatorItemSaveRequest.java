/*
 * Carries the editable values of a dashboard indicator record, grouped into sewage treatment,
 * flood control, drainage and water saving; Swagger annotations document each field and Lombok
 * supplies the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode, toString and a no-argument constructor, so
 * frameworks populate instances through setters.
 */
@Data
@ApiModel("驾驶舱指标项编辑实体类")
public class IndicatorItemSaveRequest {

    /**
     * Every field uses a wrapper or String type, so any indicator left out by the client stays
     * null rather than defaulting to zero.
     */
    private Long id;

    /**
     * 治污水
     */
    @ApiModelProperty("治污水-污水零直排小区建成数（个）")
    private Integer completedCommunities;
    @ApiModelProperty("治污水-污水零直排小区在建数（个）")
    private Integer UnderConstruction;

    @ApiModelProperty("治污水-污水零直排工业园区建成数（个）")
    private Integer completedIndustrialPark;

    /**
     * 防洪水
     */
    @ApiModelProperty("防洪水-新建堤防长度（km）")
    private Double newDamLength;
    @ApiModelProperty("防洪水-除险加固堤防长度（km）")
    private Double reinforceDamLength;
    @ApiModelProperty("防洪水-水库数量(个）")
    private Integer reservoirNum;
    /**
     * The protection standard is kept as free text, not a number.
     */
    @ApiModelProperty("防洪水-防洪标准")
    private String controlStandard;
    @ApiModelProperty("防洪水-总库容（亿m3）")
    private Double storageCapacity;

    /**
     * 排涝水
     */
    @ApiModelProperty("排涝水-城区内涝重现期（年）")
    private Integer reproduceYear;
    @ApiModelProperty("排涝水-城区河道排涝标准")
    private String drainageStandard;
    @ApiModelProperty("排涝水-易涝点（个）")
    private Integer waterloggingPointNum;
    @ApiModelProperty("排涝水-雨水泵站（个）")
    private Integer rainPumpStationNum;
    @ApiModelProperty("排涝水-雨水泵站排涝能力（m3/s）")
    private Double rainDrainageCapacity;
    @ApiModelProperty("排涝水-河道泵站（个）")
    private Integer riverPumpStationNum;
    @ApiModelProperty("排涝水-河道泵站排涝能力（m3/s）")
    private Double riverDrainageCapacity;

    /**
     * 抓节水
     */
    @ApiModelProperty("抓节水-供水管网漏损率（100%）")
    private Integer wastedRate;
    @ApiModelProperty("抓节水-灌溉水有效利用系数（100%）")
    private Integer irrigationWaterRate;
    @ApiModelProperty("抓节水-再生水利用率（100%）")
    private Integer recycledWaterRate;
    @ApiModelProperty("抓节水-节水型单位创建数（2022）")
    private Integer unitsNum;
    @ApiModelProperty("抓节水-新增高效节水灌溉面积（2022）")
    private Integer Area;


}
