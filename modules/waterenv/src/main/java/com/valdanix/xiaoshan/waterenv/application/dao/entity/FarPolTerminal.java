/*
 * MyBatis-Plus entity mapped to far_pol_terminal, one row per terminal with its identity, area,
 * village, address, coordinates, daily capacity, treatment process and four online flags. Each
 * field maps to the uppercase column named in its TableField annotation, and the id comes from
 * database auto-increment.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * <p>
 * 农村污水-农污终端
 * </p>
 */
@Data
@TableName("far_pol_terminal")
@ApiModel(value = "FarPolTerminal对象")
public class FarPolTerminal implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave null on insert; MyBatis-Plus fills the auto-increment key back in afterwards.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("终端名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("终端编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("区域id")
    @TableField("AREA_ID")
    private Integer areaId;

    @ApiModelProperty("所属村")
    @TableField("AREA_VILL_NAME")
    private String areaVillName;

    @ApiModelProperty("地址")
    @TableField("ADDRESS")
    private String address;

    /**
     * Longitude and latitude are strings, so they must be parsed before any distance or range
     * calculation.
     */
    @ApiModelProperty("经度")
    @TableField("LONGITUDE")
    private String longitude;

    @ApiModelProperty("纬度")
    @TableField("LATITUDE")
    private String latitude;

    /**
     * Daily capacity in tonnes is kept as text; parse it before summing capacities across
     * terminals.
     */
    @ApiModelProperty("日处理能力(t)")
    @TableField("DAY_CAP")
    private String dayCap;

    @ApiModelProperty("处理工艺")
    @TableField("TREATMENT_PROCESS")
    private String treatmentProcess;

    /**
     * Each of the four online flags is a nullable Integer where, per its annotation, 1 means
     * online; an empty column reads back as null, so compare with 1 rather than unboxing.
     */
    @ApiModelProperty("进水水质是否在线 1在线")
    @TableField("IN_WATER_QUA_ON_LINE")
    private Integer inWaterQuaOnLine;

    @ApiModelProperty("出水水质是否在线 1在线")
    @TableField("OUT_WATER_QUA_ON_LINE")
    private Integer outWaterQuaOnLine;

    @ApiModelProperty("进水流量是否在线 1在线")
    @TableField("IN_WATER_FLOW_ON_LINE")
    private Integer inWaterFlowOnLine;

    @ApiModelProperty("出水流量是否在线 1在线")
    @TableField("OUT_WATER_FLOW_ON_LINE")
    private Integer outWaterFlowOnLine;

    /**
     * No fill attribute is declared on this column, so its value is whatever the caller sets
     * before insert.
     */
    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME")
    private LocalDateTime createTime;
}
