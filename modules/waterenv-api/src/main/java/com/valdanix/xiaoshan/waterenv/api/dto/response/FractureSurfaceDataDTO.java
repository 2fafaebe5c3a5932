/*
 * Carries one water-quality monitoring record of a river section, with that section's descriptive
 * fields, as a response object; Lombok's @Data supplies the accessors, equals, hashCode and
 * toString, so the class has no logic of its own.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Every field gets a generated getter and setter, so renaming a field also renames those accessors
 * for every caller.
 */
@Data
public class FractureSurfaceDataDTO {
    private Long id;

    @ApiModelProperty("监测时间")
    private String monitorTime;

    @ApiModelProperty("数据存储时间戳")
    private Long monitorTimeLong;


    /**
     * Nothing here checks that the value is 2 or 3, and it may be null.
     */
    @ApiModelProperty("时间类型 2:月 3:年")
    private Integer monitorTimeType;

    @ApiModelProperty("ph")
    private Double ph;

    @ApiModelProperty("透明度")
    private Double transparency;

    @ApiModelProperty("水温")
    private Double waterTem;

    @ApiModelProperty("氧化还原电位")
    private Double orp;

    @ApiModelProperty("溶解氧")
    private Double rjy;

    /**
     * Each judgement field is stored beside the reading it judges; this class does not compute it.
     */
    @ApiModelProperty("溶解氧判定")
    private Long rjyDecide;

    @ApiModelProperty("氨氮")
    private Double nh3;

    @ApiModelProperty("氨氮判定")
    private Long nh3Decide;

    @ApiModelProperty("高锰酸盐")
    private Double permanganate;

    @ApiModelProperty("高锰酸盐判定")
    private Long permanganateDecide;

    @ApiModelProperty("总磷")
    private Double zl;

    @ApiModelProperty("总磷判定")
    private Long zlDecide;

    @ApiModelProperty("综合判定")
    private Long synthesizeDecide;

    /**
     * Holding the current and earlier overall judgement side by side lets callers compare them.
     */
    @ApiModelProperty("之前综合判定")
    private Long preSynthesizeDecide;

    @ApiModelProperty("与上月变化,1上升，2下降，3不变")
    private Integer change;

    @ApiModelProperty("透明状态")
    private String transparencyStatus;

    @ApiModelProperty("报红位数")               private String redByte;            //报红位数

    private Integer isDeleted;
    private LocalDateTime createTime;

          private LocalDateTime updateTime;

    @ApiModelProperty("断面id")
    private Long fractureSurfaceId;

    @ApiModelProperty("断面编码")
    private String fractureSurfaceCode;

    @ApiModelProperty("特征污染物")
    private String featurePollution;

    @ApiModelProperty("控制级别")
    private String controLevel;

    @ApiModelProperty("数据来源")
    private String dataSource;

    @ApiModelProperty("河道类型")
    private String riverType;

    @ApiModelProperty("河道id")
    private Long riverId;

    @ApiModelProperty("备注")
    private String memo;

    @ApiModelProperty("断面名称")
    private String name;

    /**
     * The area id is an Integer, while the other ids are Long.
     */
    @ApiModelProperty(value = "所属区域id")
    private Integer areaId;

    @ApiModelProperty(value = "所属区域名称")
    private String areaName;
}
