/*
 * Carries one flow-monitoring reading per row, serving as both an API response model and an
 * EasyPoi spreadsheet row; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("流量信息")
public class FluxRealDataDTO {
    /**
     * Row number column for the export; it has no ApiModelProperty, so the API docs do not
     * describe it.
     */
    @Excel(name = "序号", width = 20)
    private Long xuhao;
    @ExcelIgnore
    @ApiModelProperty("实体id")
    private Long entityId;

    @Excel(name = "测站编码", width = 20)
    @ApiModelProperty("测站编码")
    private String siteCode;

    @Excel(name = "测站名称", width = 20)
    @ApiModelProperty("测站名称")
    private String siteName;

    /**
     * The monitoring time is held as a String, so it is exported exactly as set.
     */
    @Excel(name = "监测时间", width = 20)
    @ApiModelProperty("监测时间")
    private String timestamp;

    @Excel(name = "水位(m)", width = 20)
    @ApiModelProperty("水位")
    private String waterLevel;

    @Excel(name = "流量(m³/s)", width = 20)
    @ApiModelProperty("流量")
    private String value;

    @Excel(name = "流速(m/s)", width = 20)
    @ApiModelProperty("流速")
    private String flowSpeed;

    /**
     * This field and the ones below are kept out of the spreadsheet; the next three are also
     * hidden from the Swagger docs.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "设备编码",hidden = true)
    private String deviceCode;

    @ExcelIgnore
    @ApiModelProperty(value = "监测项值",hidden = true)
    private String factorValue;

    @ExcelIgnore
    @ApiModelProperty(value = "监测项编码",hidden = true)
    private String globalCode;

    @ExcelIgnore
    @ApiModelProperty("状态")
    private Integer status;
}
