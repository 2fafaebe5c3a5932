/*
 * Carries one river's identity and map data together with one set of water-quality readings and
 * one monitoring section's location, for use as a response object. Each measured pollutant has a
 * numeric value, an integer grade and a Roman-numeral form of that grade. An overall grade sits
 * alongside them. The class only holds these values and derives none of them, so any consistency
 * between a value, its grade and its string depends on whoever fills it.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, toString, and equals and hashCode over every field, so two
 * objects differing only in one reading are unequal.
 */
@Data
public class SurfaceRenderingDTO {

    /**
     * This field has no ApiModelProperty, so the generated API docs show it without a description.
     */
    private Long id;

    @ApiModelProperty("河道id")
    private Long riverId;

    @ApiModelProperty("河道名称")
    private String riverName;

    /**
     * Coordinates are strings rather than numbers, so callers must parse them; no format is
     * checked here.
     */
    @ApiModelProperty("河道起点经度")
    private String startLongitude;

    @ApiModelProperty("河道起点纬度")
    private String startLatitude;

    /**
     * The region text is passed through unparsed, so its shape format is set by whatever fills it.
     */
    @ApiModelProperty("河道面信息")
    private String region;

    @ApiModelProperty("河道编号")
    private String riverCode;

    /**
     * Held as a string, so any unit or number parsing is left to the consumer.
     */
    @ApiModelProperty("河道编号")
    private String riverLen;

    /**
     * 数据存储时间戳
     */
    @ApiModelProperty("数据存储时间戳")
    private Long monitorTimeLong;

    /**
     * PH
     */
    @ApiModelProperty("ph")
    private Double ph;

    /**
     * 透明度
     */
    @ApiModelProperty("透明度")
    private Double transparency;

    /**
     * 透明状态
     */
    @ApiModelProperty("透明状态")
    private String transparencyStatus;

    /**
     * 透明拼接字符串
     */
    @ApiModelProperty("透明拼接字符串")
    private String transparencyStr;

    /**
     * 水温
     */
    @ApiModelProperty("水温")
    private Double waterTem;

    /**
     * 氧化还原电位
     */
    @ApiModelProperty("氧化还原电位")
    private Double orp;

    /**
     * 溶解氧
     */
    @ApiModelProperty("溶解氧")
    private Double rjy;
    /**
     * 溶解氧判定
     */
    @ApiModelProperty("溶解氧判定")
    private Integer rjyDecide;

    /**
     * 溶解氧判定罗马数字
     */
    @ApiModelProperty("溶解氧判定罗马数字")
    private String rjyDecideStr;

    /**
     * 氨氮
     */
    @ApiModelProperty("氨氮")
    private Double nh3;
    /**
     * 氨氮判定
     */
    @ApiModelProperty("氨氮判定")
    private Integer nh3Decide;
    /**
     * 氨氮判定罗马数字
     */
    @ApiModelProperty("氨氮判定罗马数字")
    private String nh3DecideStr;


    /**
     * 高锰酸盐
     */
    @ApiModelProperty("高锰酸盐")
    private Double permanganate;
    /**
     * 高锰酸盐判定
     */
    @ApiModelProperty("高锰酸盐判定")
    private Integer permanganateDecide;
    /**
     * 高锰酸盐判定罗马数字
     */
    @ApiModelProperty("高锰酸盐判定罗马数字")
    private String permanganateDecideStr;

    /**
     * 总磷
     */
    @ApiModelProperty("总磷")
    private Double zl;
    /**
     * 总磷判定
     */
    @ApiModelProperty("总磷判定")
    private Integer zlDecide;
    /**
     * 总磷判定罗马数字
     */
    @ApiModelProperty("总磷判定罗马数字")
    private String zlDecideStr;


    /**
     * 综合判定
     */
    @ApiModelProperty("综合判定")
    private Integer synthesizeDecide;
    /**
     * 综合判定罗马数字
     */
    @ApiModelProperty("综合判定罗马数字")
    private String synthesizeDecideStr;

    /**
     * 断面id
     */
    @ApiModelProperty("断面id")
    private Long fractureSurfaceId;
    /**
     * 断面编码
     */
    @ApiModelProperty("断面编码")
    private String fractureSurfaceCode;
    /**
     * 断面名称
     */
    @ApiModelProperty("断面名称")
    private String fractureSurfaceName;
    /**
     * 断面经度
     */
    @ApiModelProperty("断面经度")
    private String fractureSurfaceLongitude;
    /**
     * 断面纬度
     */
    @ApiModelProperty("断面纬度")
    private String fractureSurfaceLatitude;
}
