/*
 * Holds one row of a yearly water-quality monitoring report for EasyPOI spreadsheet export. Its
 * fields and column layout match the monthly row: each @Excel field is a 20-wide column headed by
 * its annotation name, while water temperature and memo are marked @ExcelIgnore and produce no
 * column. Both types keep the same field names, so a yearly and a monthly row can be filled from
 * the same values. Measurement fields are boxed Double, so a missing reading stays null rather
 * than zero.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
public class MonitorReportYearlyExcel implements Serializable {
    /**
     * 序号
     */
    @ApiModelProperty(value = "序号")
    @Excel(name = "序号", width = 20.0)
    private Long id;
    /**
     * 断面名称
     */
    @ApiModelProperty(value = "断面名称")
    @Excel(name = "断面名称", width = 20.0)
    private String fractureSurfaceName;
    /**
     * 报表年份
     */
    @ApiModelProperty(value = "报表年份")
    @Excel(name = "报表年份", width = 20.0)
    private String samplingTime;
    /**
     * 水质类别
     */
    @ApiModelProperty(value = "水质类别")
    @Excel(name = "水质类别", width = 20.0)
    private String waterQualityCategory;
    /**
     * 控制级别
     */
    @ApiModelProperty(value = "控制级别")
    @Excel(name = "控制级别", width = 20.0)
    private String controlLevel;
    /**
     * 是否超标
     */
    @ApiModelProperty(value = "是否超标")
    @Excel(name = "是否超标", width = 20.0)
    private String exceedStandardName;
    /**
     * ph
     */
    @ApiModelProperty(value = "ph")
    @Excel(name = "ph",width = 20)
    private Double ph;
    /**
     * 氧化还原电位
     */
    @ApiModelProperty(value = "氧化还原电位")
    @Excel(name = "氧化还原电位",width = 20)
    private Double orp;
    /**
     * 透明度
     */
    @ApiModelProperty(value = "透明度")
    @Excel(name = "透明度",width = 20)
    private Double transparency;
    /**
     * 水温
     */
    @ApiModelProperty(value = "水温")
    @ExcelIgnore
    private Double waterTem;
    /**
     * 溶解氧
     */
    @ApiModelProperty(value="溶解氧")
    @Excel(name = "溶解氧",width = 20)
    private Double rjy;
    /**
     * 高锰酸盐指数
     */
    @ApiModelProperty(value = "高锰酸盐指数")
    @Excel(name = "高锰酸盐指数",width = 20)
    private Double permanganateIndex;
    /**
     * 氨氮
     */
    @ApiModelProperty(value = "氨氮")
    @Excel(name = "氨氮",width = 20)
    private Double nh3;
    /**
     * 总磷
     */
    @ApiModelProperty(value = "总磷")
    @Excel(name = "总磷",width = 20)
    private Double zl;
    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @ExcelIgnore
    private String memo;

}
