/*
 * Holds one row of a river spreadsheet import. Fields marked @Excel bind to the sheet column whose
 * Chinese header matches, each 20 wide, while @ExcelIgnore fields are skipped by EasyPOI and stay
 * null after parsing. The sheet gives level, function, water system and district only as display
 * names, so the numeric fields beside them get no values from the sheet. Lombok's @Data supplies
 * the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("河道导入")
@Data
public class RiverImportDTO {

    /**
     * Database key, kept apart from the sheet's sequence-number column below, which is read as
     * text rather than as a number.
     */
    @ExcelIgnore
    private Long entityId;

    @Excel(name = "序号", width = 20)
    private String id;

    @Excel(name = "河道编码", width = 20)
    @ApiModelProperty(value = "河道编码")
    private String code;

    @Excel(name = "河道名称", width = 20)
    @ApiModelProperty(value = "河道名称")
    private String name;

    @ApiModelProperty(value = "管理等级")
    @ExcelIgnore
    private Integer manageLevel;

    @ApiModelProperty(value = "水系id")
    @ExcelIgnore
    private Long waterSystemId;

    @ApiModelProperty(value = "河道等级")
    @ExcelIgnore
    private Integer riverLevel;

    @Excel(name = "河道长度", width = 20)
    @ApiModelProperty(value = "河道长度")
    private Double length;

    @ApiModelProperty(value = "河道功能")
    @ExcelIgnore
    private Integer function;

    @ApiModelProperty(value = "片区id")
    @ExcelIgnore
    private Long districtId;

    @ApiModelProperty(value = "河道起点")
    @ExcelIgnore
    private String startPoint;

    @ApiModelProperty(value = "河道终点")
    @ExcelIgnore
    private String stopPoint;

    @Excel(name = "河道等级名称", width = 20)
    @ApiModelProperty(value = "河道等级名称")
    private String riverLevelName;

    @Excel(name = "管理等级名称", width = 20)
    @ApiModelProperty(value = "管理等级名称")
    private String manageLevelName;

    @Excel(name = "河道功能名称", width = 20)
    @ApiModelProperty(value = "河道功能名称")
    private String functionName;

    @Excel(name = "水系名称", width = 20)
    @ApiModelProperty(value = "水系名称")
    private String waterSystemName;

    @Excel(name = "片区名称", width = 20)
    @ApiModelProperty(value = "片区名称")
    private String districtName;

    /**
     * A single combined text column; startPoint and stopPoint are not filled from the sheet.
     */
    @Excel(name = "河道起止点", width = 20)
    @ApiModelProperty(value = "河道起止点")
    private String beginEndPoint;

    @ApiModelProperty(value = "行政区划id(镇街)")
    private String divisionId;

    @ApiModelProperty(value = "行政区划name(镇街)")
    private String divisionName;
}
