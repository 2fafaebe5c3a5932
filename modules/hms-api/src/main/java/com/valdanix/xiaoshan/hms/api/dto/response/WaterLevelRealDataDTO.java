/*
 * Carries one row of a station water-level list that serves both as an API response described by
 * Swagger annotations and as an easypoi Excel row, where fields marked @Excel become sheet columns
 * and fields marked @ExcelIgnore stay out of the sheet; Lombok generates the accessors.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 实体类
 *
 * 水情列表信息
 *
 */
@ApiModel("水情列表信息")
@Data
public class WaterLevelRealDataDTO  {

    /**
     * Row number for the 序号 sheet column; unlike the other fields it has no Swagger description,
     * and nothing in this class fills it, so the code that builds the rows must set it.
     */
    @Excel(name = "序号", width = 20)
    private Long xuhao;

    /**
     * 实体id
     */
    @ApiModelProperty("实体id")
    @ExcelIgnore
    private Long entityId;

    /**
     * 测站编码
     */
    @ApiModelProperty("测站编码")
    @Excel(name = "测站编码", width = 20)
    private String siteCode;

    /**
     * 测站名称
     */
    @ApiModelProperty("测站名称")
    @Excel(name = "测站名称", width = 20)
    private String siteName;

    /**
     * 监测时间
     */
    @ApiModelProperty("监测时间")
    @Excel(name = "监测时间", width = 20)
    private String timestamp;

    /**
     * 水位
     */
    @ApiModelProperty("水位")
    @Excel(name = "水位(m)", width = 20)
    private String waterLevel;

    /**
     * 测站设备编码
     */
    @ApiModelProperty(value = "测站设备编码", hidden = true)
    @ExcelIgnore
    private String deviceCode;

    /**
     * 状态
     */
    @ApiModelProperty("状态")
    @ExcelIgnore
    private Integer status;

    /**
     * 上限阀值
     */
    @ApiModelProperty("上限阀值")
    private Double maxVal;
}
