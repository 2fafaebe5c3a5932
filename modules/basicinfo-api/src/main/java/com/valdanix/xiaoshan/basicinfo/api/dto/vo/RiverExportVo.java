/*
 * Holds one river's row for a spreadsheet export that EasyPOI builds from its annotations, and
 * also serves as an API model through its Swagger descriptions. Fields marked with Excel become
 * columns with the header text given and width 20. Fields marked with ExcelIgnore are left out of
 * the sheet but still travel in the object. For most coded values, such as level, water-quality
 * control level and parent river, the sheet gets only the display name, while the raw id or code
 * stays hidden.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so the exporter and
 * callers read and fill fields through those accessors. None of the Excel annotations sets an
 * order number, so every column carries the same default order value. Row is a primitive int, so
 * an unfilled row shows 0 rather than an empty cell. Length is a Double and goes out in whatever
 * unit the caller stores, while its header says kilometres.
 */
@Data
@ApiModel("河道导出基础信息")
public class RiverExportVo {
    /**
     * The entity id identifies the record for the caller but is never written to the sheet. Unlike
     * the other fields it has no Swagger description.
     */
    @ExcelIgnore
    private Long entityId;
    /**
     * 序号
     */
    @Excel(name = "序号", width = 20)
    private int row;
    /**
     * 河道编码
     */
    @Excel(name = "河道编号", width = 20)
    @ApiModelProperty(value = "河道编码")
    private String code;

    /**
     * 河道名称
     */
    @Excel(name = "河道名称", width = 20)
    @ApiModelProperty(value = "河道名称")
    private String name;

    /**
     * 河道等级
     */
    @Excel(name = "河道等级", width = 20)
    @ApiModelProperty(value = "河道等级")
    private String riverLevelName;

    /**
     * 管理等级
     */
    @ExcelIgnore
    @ApiModelProperty(value = "管理等级")
    private Integer manageLevel;

    /**
     * 河道等级
     */
    @ExcelIgnore
    @ApiModelProperty(value = "河道等级")
    private String levelName;

    /**
     * 区域id
     */
    @ExcelIgnore
    @ApiModelProperty(value = "区域id")
    private Integer areaId;

    /**
     * 所属行政区划
     */
    @Excel(name = "所属行政区划", width = 20)
    @ApiModelProperty(value = "所属行政区划")
    private String areaName;

    /**
     * 河道起始点
     */
    @ExcelIgnore
    @ApiModelProperty(value = "起止点")
    private String beginEndPoint;

    /**
     * 河道长度
     */
    @Excel(name = "河道长度（km）", width = 20)
    @ApiModelProperty(value = "河道长度")
    private Double length;

    /**
     * 河道起点
     */
    @Excel(name = "起点", width = 20)
    @ApiModelProperty(value = "河道起点")
    private String startPoint;

    /**
     * 河道终点
     */
    @Excel(name = "终点", width = 20)
    @ApiModelProperty(value = "河道终点")
    private String stopPoint;

    /**
     * 上级河道id
     */
    @ExcelIgnore
    @ApiModelProperty(value = "上级河道id")
    private Long parentId;

    /**
     * 上级河道名称
     */
    @Excel(name = "上级河道名称", width = 20)
    @ApiModelProperty(value = "上级河道名称")
    private String parentName;

    /**
     * 河面宽度
     */
    @ExcelIgnore
    @ApiModelProperty(value = "河面宽度")
    private Double riverSurfaceWidth;

    /**
     * 水域面积
     */
    @ExcelIgnore
    @ApiModelProperty(value = "水域面积")
    private Double waterArea;

    /**
     * 行政区划name(镇街)
     */
    @ExcelIgnore
    @ApiModelProperty(value = "行政区划name(镇街)")
    private String divisionName;

    /**
     * 水质控制等级
     */
    @Excel(name = "水质控制等级", width = 20)
    @ApiModelProperty(value = "水质控制等级")
    private String controlQuaName;

    /**
     * 养护单位
     */
    @ExcelIgnore
    @ApiModelProperty(value = "养护单位")
    private String unitName;

    /**
     * 管理等级名称
     */
    @ExcelIgnore
    @ApiModelProperty(value = "管理等级名称")
    private String manageLevelName;

    /**
     * 河道水系
     */
    @ExcelIgnore
    @ApiModelProperty(value = "河道水系")
    private String waterSystemName;

    /**
     * 水质控制等级
     */
    @ExcelIgnore
    @ApiModelProperty(value = "水质控制等级")
    private Integer controlQua;

    /**
     * 排序号
     */
    @ApiModelProperty(value = "排序号")
    @ExcelIgnore
    private Long orderField;

    /**
     * 水系id
     */
    @ExcelIgnore
    @ApiModelProperty(value = "水系id")
    private Long waterSystemId;

    /**
     * 河道等级
     */
    @ApiModelProperty(value = "河道等级")
    @ExcelIgnore
    private Integer riverLevel;

    /**
     * 河道功能
     */
    @ApiModelProperty(value = "河道功能")
    @ExcelIgnore
    private Integer function;

    /**
     * 片区id
     */
    @ApiModelProperty(value = "片区id")
    @ExcelIgnore
    private Long districtId;

    /**
     * 河道功能名称
     */
    @ExcelIgnore
    @ApiModelProperty(value = "河道功能名称")
    private String functionName;

    /**
     * 片区名称
     */
    @ExcelIgnore
    @ApiModelProperty(value = "片区名称")
    private String districtName;

    /**
     * 行政区划id(镇街)
     */
    @ExcelIgnore
    @ApiModelProperty(value = "行政区划id(镇街)")
    private String divisionId;
}
