/*
 * Response DTO for one site's water-quality monitoring record. It carries the site's identity, its
 * sensor readings, a change code and a judgment code for several readings, a time, and the site's
 * section address, river, town and two quality levels. It has no logic of its own: Lombok supplies
 * the accessors, and Swagger annotations label each property in the API docs.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters and setters for every field, plus equals, hashCode and toString over
 * all of them. With no final fields, the generated constructor takes no arguments.
 */
@Data
@ApiModel("监测信息")
public class WaterQualityData {

    /**
     * Unlike the other fields, id has no ApiModelProperty, so the API docs list it without a
     * description.
     */
    private Long id;
    @ApiModelProperty(value = "站点id")
    private Long siteId;

    @ApiModelProperty(value = "站点名称")
    private String siteName;

    @ApiModelProperty(value = "站点编码")
    private String siteCode;


    /**
     * Readings are kept as Strings, so values pass through as supplied, with no numeric parsing or
     * range check here. The Change and Decide fields below are boxed Integers and may be null. The
     * capitalised fields Temp and TimeStamp still get the accessors getTemp and getTimeStamp.
     */
    @ApiModelProperty(value = "PH")
    private String ph;
    /** 浊度 */
    @ApiModelProperty(value = "浊度")
    private String zd;
    /** 温度 */
    @ApiModelProperty(value = "温度")
    private String Temp;
    /** 电导率 */
    @ApiModelProperty(value = "电导率")
    private String ddl;
    /** 溶解氧 */
    @ApiModelProperty(value = "溶解氧")
    private String rjy;
    /** COD */
    @ApiModelProperty(value = "COD")
    private String cod;
    /** 氨氮 */
    @ApiModelProperty(value = "氨氮")
    private String nd;
    /** 总磷 */
    @ApiModelProperty(value = "总磷")
    private String zl;
    /** 氧化还原电位mV(毫伏) */
    @ApiModelProperty(value = "氧化还原电位mV(毫伏)")
    private String orp;
    /** 蓝绿藻 细胞/mL(细胞/毫升) */
    @ApiModelProperty(value = "蓝绿藻 细胞/mL(细胞/毫升)")
    private String lanlvzao;
    /** 透明度 */
    @ApiModelProperty(value = "透明度")
    private String tmd;
    /** 高锰酸钾 */
    @ApiModelProperty(value = "高锰酸钾")
    private String per;
    /** ph变化 */
    @ApiModelProperty(value = "ph变化")
    private Integer phChange;
    /** 浊度变化 */
    @ApiModelProperty(value = "浊度变化")
    private Integer zdChange;
    /** 温度变化 */
    @ApiModelProperty(value = "温度变化")
    private Integer tempChange;
    /** ddl变化 */
    @ApiModelProperty(value = "ddl变化")
    private Integer ddlChange;
    /** 溶解氧变化 */
    @ApiModelProperty(value = "溶解氧变化")
    private Integer rjyChange;
    /** cod变化 */
    @ApiModelProperty(value = "cod变化")
    private Integer codChange;
    /** 氨氮变化 */
    @ApiModelProperty(value = "氨氮变化")
    private Integer ndChange;
    /** 总磷变化 */
    @ApiModelProperty(value = "总磷变化")
    private Integer zlChange;
    /** ORP变化 */
    @ApiModelProperty(value = "ORP变化")
    private Integer orpChange;
    /** llz变化 */
    @ApiModelProperty(value = "llz变化")
    private Integer llzChange;
    /** 透明度变化 */
    @ApiModelProperty(value = "透明度变化")
    private Integer tmdChange;
    /** 综合判定 */
    @ApiModelProperty(value = "综合判定")
    private Integer synthesizeDecide;
    /** 综合判定变化 */
    @ApiModelProperty(value = "综合判定变化")
    private Integer synthesizeDecideChange;
    /** 溶解氧判定 */
    @ApiModelProperty(value = "溶解氧判定")
    private Integer rjyDecide;
    /** PH判定 */
    @ApiModelProperty(value = "PH判定")
    private Integer phDecide;
    /** cod判定 */
    @ApiModelProperty(value = "cod判定")
    private Integer codDecide;
    /** 浊度判定 */
    @ApiModelProperty(value = "浊度判定")
    private Integer ndDecide;
    /** 总磷判定 */
    @ApiModelProperty(value = "总磷判定")
    private Integer zlDecide;
    /** 时间 */
    @ApiModelProperty(value = "时间")
    private String TimeStamp;


    @ApiModelProperty(value = "断面地址")
    private String monitorItemAddress;

    @ApiModelProperty(value = "所属河道")
    private String belongRiver;

    @ApiModelProperty(value = "所属乡镇")
    private String belongTown;


    /**
     * Both levels are free Strings, and nothing here compares the control grade with the actual
     * grade.
     */
    @ApiModelProperty(value = "水质控制等级")
    private String waterLevel;

    @ApiModelProperty(value = "水质等级")
    private String waterRealLevels;
}
