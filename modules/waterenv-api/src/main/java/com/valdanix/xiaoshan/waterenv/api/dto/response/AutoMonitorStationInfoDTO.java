/*
 * Data for one row per automatic monitoring site, described for the API by Swagger annotations and
 * exported to Excel by easypoi. Fields with @Excel become sheet columns under their given names,
 * and fields with @ExcelIgnore are left out of the sheet.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 自动检测站点信息DTO
 */
@ApiModel(value = "自动检测站点信息")
@Data
public class AutoMonitorStationInfoDTO {

    @ExcelIgnore
    @ApiModelProperty(value = "主键")
    private Long id;
    @Excel(name = "序号", width = 20)
    private Long xuhao;
    @Excel(name = "站点名称", width = 20)
    @ApiModelProperty(value = "站点名称")
    private String siteName;
    @Excel(name = "数据时间", width = 40)
    @ApiModelProperty(value = "最新数据时间")
    private String timestamp;
    @ExcelIgnore
    @ApiModelProperty(value = "是否在水中")
    private String inWaterStr;
    @ExcelIgnore
    @Excel(name = "站点编码", width = 20)
    @ApiModelProperty(value = "站点编码")
    private String siteCode;
    /**
     * Numeric form of the online flag, while isOnlineName carries the same 0/1 status as text.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否在线:0离线，1在线")
    private Integer isOnline;
    /**
     * Readings are held as Strings, so they are written to the sheet as text, exactly as supplied.
     */
    @Excel(name = "PH", width = 20)
    @ApiModelProperty(value = "PH")
    private String ph;
    @Excel(name = "浊度(NTU)", width = 20)
    @ApiModelProperty(value = "浊度")
    private String zd;
    @Excel(name = "温度(℃)", width = 20)
    @ApiModelProperty(value = "温度")
    private String temperature;
    @Excel(name = "电导率(uS/cm)", width = 20)
    @ApiModelProperty(value = "电导率")
    private String ddl;
    @Excel(name = "Do(ppm)", width = 20)
    @ApiModelProperty(value = "溶解氧DO")
    private String rjy;
    @Excel(name = "ORP(mv)", width = 20)
    @ApiModelProperty(value = "氧化还原电位 ORP")
    private String orp;
    @Excel(name = "COD(mg/L)", width = 20)
    @ApiModelProperty(value = " 高锰酸盐 COD")
    private String cod;
    @Excel(name = "NH3-N(mg/L)", width = 20)
    @ApiModelProperty(value = "氨氮 NH3")
    private String nd;
    @Excel(name = "TP(mg/L)", width = 20)
    @ApiModelProperty(value = "总磷TP")
    private String zl;
    @Excel(name = "总氮(mg/L)", width = 20)
    @ApiModelProperty(value = "总氮")
    private String tn;
    @ExcelIgnore
    @ApiModelProperty(value = "蓝绿藻")
    private String llz;
    @ExcelIgnore
    @ApiModelProperty(value = "透明度")
    private String tmd;
    @ExcelIgnore
    @ApiModelProperty(value = "综合判定")
    private String synthesizeDecide;
    @ExcelIgnore
    @ApiModelProperty(value = "是否在线:0离线，1在线")
    private String isOnlineName;
    /**
     * The warning flag is a String, so checks must compare it against "1" or "0" rather than
     * numbers.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否在报警 1在报警 0没在报警")
    private String isWarning;

}
