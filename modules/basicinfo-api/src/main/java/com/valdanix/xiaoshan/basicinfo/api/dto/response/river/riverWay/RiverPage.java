/*
 * Holds one river row, used both for a paged list response and for spreadsheet export through
 * EasyPOI. Lombok's @Data supplies accessors, equals, hashCode and toString; each @Excel field
 * becomes a sheet column headed by its name, while @ExcelIgnore fields appear only in the API
 * model.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 河道分页实体，对应excel
 */
@Data
@ApiModel("河道分页列表")
public class RiverPage {

    @ApiModelProperty("主键")
    @ExcelIgnore
    private Long entityId;

    @Excel(name = "序号", width = 20)
    private Integer row;

    @Excel(name = "河道编号", width = 20)
    @ApiModelProperty("河道编码")
    private String code;

    @Excel(name = "河道名称", width = 20)
    @ApiModelProperty("河道名称")
    private String name;

    @Excel(name = "管理等级", width = 20)
    @ApiModelProperty("管理等级名称")
    private String manageLevelName;

    @Excel(name = "河道水系", width = 20)
    @ApiModelProperty("水系名称")
    private String waterSystemName;

    @Excel(name = "河道等级", width = 20)
    @ApiModelProperty("河道等级名称")
    private String riverLevelName;

    @Excel(name = "河道起点", width = 20)
    @ApiModelProperty("河道起点")
    private String startPoint;

    @Excel(name = "河道终点", width = 20)
    @ApiModelProperty("河道终点")
    private String stopPoint;

    /**
     * Held as a Double, while waterArea below is held as a String.
     */
    @Excel(name = "河道长度", width = 20)
    @ApiModelProperty("河道长度")
    private Double length;

    @Excel(name = "水域面积", width = 20)
    @ApiModelProperty("水域面积")
    private String waterArea;

    @Excel(name = "排序号", width = 20)
    @ApiModelProperty("排序号")
    private Integer orderField;



    @ApiModelProperty("管理等级")
    @ExcelIgnore
    private Integer manageLevel;

    @ApiModelProperty("水系id")
    @ExcelIgnore
    private Long waterSystemId;

    @ApiModelProperty("河道等级")
    @ExcelIgnore
    private Integer riverLevel;

    @ApiModelProperty("河道功能")
    @ExcelIgnore
    private Integer function;

    @ApiModelProperty("片区id")
    @ExcelIgnore
    private Long districtId;

    @ApiModelProperty("河道功能名称")
    @ExcelIgnore
    private String functionName;

    @ApiModelProperty("片区名称")
    @ExcelIgnore
    private String districtName;

    @ApiModelProperty("河道起止点")
    @ExcelIgnore
    private String beginEndPoint;

    @ApiModelProperty("行政区划id(镇街)")
    @ExcelIgnore
    private String divisionId;

    @ApiModelProperty("行政区划name(镇街)")
    @ExcelIgnore
    private String divisionName;

}
