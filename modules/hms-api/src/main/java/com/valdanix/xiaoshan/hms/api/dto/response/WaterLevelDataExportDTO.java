/*
 * Row model for exporting water-level readings to Excel with easypoi, one row per site reading
 * that gives the site name, site code, value in metres and measurement time.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@ApiModel("导出")
public class WaterLevelDataExportDTO {

    @Excel(name = "序号", width = 20)
    private Long id;

    @Excel(name = "测点名称", width = 20)
    @ApiModelProperty("站点名称")
    private String siteName;

    @Excel(name = "测点编码", width = 20)
    @ApiModelProperty("站点编码")
    private String siteCode;

    /**
     * Declared Float, while the other water-level models here use Double, so the value has single
     * precision.
     */
    @Excel(name = "水位(m)", width = 20)
    @ApiModelProperty(value = "水位值")
    private Float value;

    @Excel(name = "监测时间", width = 20)
    @ApiModelProperty("时间")
    private LocalDateTime dateTimestamp;
}
