/*
 * Carries one water-quality monitoring record for a river cross-section: measured indicator
 * values, per-indicator and overall judgement codes with the previous overall judgement and its
 * trend, and the section's town, river and location details. Lombok generates all accessors, so
 * the class holds state only.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FraSurRivDivDTO {
    private Long id;

    @ApiModelProperty("监测时间")
    private String monitorTime;

    /**
     * No code here keeps this timestamp in agreement with the string monitorTime; each setter
     * updates only its own field.
     */
    @ApiModelProperty("监测时间戳")
    private Long monitorTimeLong;

    @ApiModelProperty("时间类型 2:月 3:年")
    private Integer monitorTimeType;

    @ApiModelProperty("ph")
    private Double ph;

    @ApiModelProperty("透明度")
    private Double transparency;

    @ApiModelProperty("水温")
    private Double waterTem;

    @ApiModelProperty( "氧化还原电位")
    private Double orp;

    @ApiModelProperty("溶解氧")
    private Double rjy;

    /**
     * Judgement codes are plain Long values whose meaning is not defined in this class.
     */
    @ApiModelProperty("溶解氧判定")
    private Long rjyDecide ;

    @ApiModelProperty("氨氮")
    private Double nh3;

    @ApiModelProperty("氨氮判定")
    private Long nh3Decide;

    @ApiModelProperty("高锰酸盐")
    private Double permanganate;

    @ApiModelProperty("高锰酸盐判定")
    private Long permanganateDecide;

    @ApiModelProperty("总磷")
    private Double zl ;

    @ApiModelProperty("总磷判定")
    private Long zlDecide ;

    @ApiModelProperty("综合判定")
    private Long synthesizeDecide ;

    /**
     * The "0/1" wording maps to false/true here, and the wrapper type allows null.
     */
    @ApiModelProperty("是否超标：0-否，1-是")
    private Boolean exceedStandard ;

    @ApiModelProperty("之前的综合判定")
    private Long preSynthesizeDecide ;

    /**
     * Nothing in this class derives this trend from preSynthesizeDecide.
     */
    @ApiModelProperty("1上升，2下降，3不变")
    private Integer change;

    @ApiModelProperty("透明状态")
    private String transparencyStatus;

    @ApiModelProperty("报红位数")
    private String redByte;

    @ApiModelProperty("特征污染物")
    private String featurePollution;

    @ApiModelProperty("控制级别")
    private Integer controLevel;

    @ApiModelProperty("数据来源")
    private String dataSource;

    @ApiModelProperty("河道类型")
    private String riverType;

    @ApiModelProperty("断面id")
    private Long fractureSurfaceId;

    @ApiModelProperty("断面编码")
    private String fractureSurfaceCode;

    @ApiModelProperty("断面名称")
    private String fractureSurfaceName;

    @ApiModelProperty("镇街id")
    private Long townId;

    @ApiModelProperty("镇街名称")
    private String townName;

    @ApiModelProperty("河道id")
    private Long riverId;

    @ApiModelProperty("河道名称")
    private String riverName;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("备注")
    private String memo;

    @ApiModelProperty("样品特性")
    private String sampleCharacter;

    @ApiModelProperty("断面排序")
    private Integer orderField;
}
