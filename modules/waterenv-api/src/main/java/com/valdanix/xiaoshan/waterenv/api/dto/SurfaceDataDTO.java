/*
 * Carries one surface-water monitoring record for a river section, with town, river and section
 * identity, the measured readings, and a classification for several readings. Most graded readings
 * (dissolved oxygen, ammonia nitrogen, permanganate, total phosphorus, and the overall result)
 * come as an Integer grade plus a Roman-numeral string. The class holds no logic, so keeping
 * paired fields consistent is left to whoever fills it.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field changes equality too.
 */
@Data
public class SurfaceDataDTO {


    /**
     * Record key; it alone carries no Swagger description.
     */
    private Long id;
    @ApiModelProperty(value = "镇街id")
    private Long townId;
    @ApiModelProperty(value = "河道id")
    private Long riverId;
    @ApiModelProperty(value = "镇街名称")
    private String townName;
    @ApiModelProperty(value = "河道名称")
    private String riverName;
    @ApiModelProperty(value = "监测时间")
    private String monitorTime;
    /**
     * A Long timestamp described as the storage time, kept apart from the text monitor time above.
     */
    @ApiModelProperty(value = "数据存储时间戳")
    private Long monitorTimeLong;
    @ApiModelProperty(value = "ph")
    private Double ph ;
    @ApiModelProperty(value = "透明度")
    private Double transparency;
    @ApiModelProperty(value = "透明状态")
    private String transparencyStatus;
    @ApiModelProperty(value = "透明拼接字符串")
    private String transparencyStr;
    @ApiModelProperty(value = "水温")
    private Double waterTem;
    @ApiModelProperty(value = "氧化还原电位")
    private Double orp;
    @ApiModelProperty(value = "溶解氧")
    private Double rjy;
    /**
     * Nothing here keeps this grade and its Roman-numeral string in step; setting one leaves the
     * other unchanged.
     */
    @ApiModelProperty(value = "溶解氧判定")
    private Integer rjyDecide;
    @ApiModelProperty(value = "溶解氧判定罗马数字")
    private String rjyDecideStr;
    @ApiModelProperty(value = "氨氮")
    private Double nh3;
    @ApiModelProperty(value = "氨氮判定")
    private Integer nh3Decide;
    @ApiModelProperty(value = "氨氮判定罗马数字")
    private String nh3DecideStr;
    @ApiModelProperty(value = "高锰酸盐")
    private Double permanganate;
    @ApiModelProperty(value = "高锰酸盐判定")
    private Integer permanganateDecide;
    @ApiModelProperty(value = "高锰酸盐判定罗马数字")
    private String permanganateDecideStr;
    @ApiModelProperty(value = "总磷")
    private Double zl;
    @ApiModelProperty(value = "总磷判定")
    private Integer zlDecide;
    @ApiModelProperty(value = "总磷判定罗马数字")
    private String zlDecideStr;
    @ApiModelProperty(value = "综合判定")
    private Integer synthesizeDecide;
    @ApiModelProperty(value = "综合判定罗马数字")
    private String synthesizeDecideStr;
    /**
     * Integer allows null and values outside the three listed codes.
     */
    @ApiModelProperty(value = "与上月变化,1上升，2下降，3不变")
    private Integer change;

    /**
     * Held as a String, not a number.
     */
    @ApiModelProperty(value = "报红位数")
    private String redByte;

    /**
     * A Long like monitorTimeLong, while monitorTime is text.
     */
    @ApiModelProperty(value = "上报时间")
    private Long reportTime;

    /**
     * 断面id
     */
    @ApiModelProperty(value = "断面id")
    private Long fractureSurfaceId;
    /**
     * 断面编码
     */
    @ApiModelProperty(value = "断面编码")
    private String fractureSurfaceCode;

    /**
     * 断面名称
     */
    @ApiModelProperty(value = "断面名称")
    private String fractureSurfaceName;

    /**
     * 是否交界断面字符串
     */
    @ApiModelProperty(value = "是否交界断面字符串")
    private String juntion;

    /**
     * 是否交界断面 0:不是 1:是
     */
    @ApiModelProperty(value = "是否交界断面 0:不是 1:是")
    private Integer isJuntion;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    private String remark;
    /**
     * 之前综合判定
     */
    @ApiModelProperty(value = "之前综合判定")
    private Long preSynthesizeDecide;

    /**
     * 样品性状
     */
    @ApiModelProperty(value = "样品性状")
    private String sampleCharacter;

    /**
     * 排序
     */
    @ApiModelProperty(value = "排序")
    private Integer orderField;


}
