/*
 * Row model for the paged warning list that also serves as an Excel export row: easypoi's @Excel
 * maps each field to a titled column, Swagger annotations describe it for the API, and Lombok
 * @Data generates the accessors.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel("预警信息")
@Data
public class WarnInfoPageResponseDTO {

    /**
     * The primary key fills the sequence-number column in the export.
     */
    @Excel(name = "序号", width = 20)
    @ApiModelProperty("主键")
    private Long id;

    @Excel(name = "测站编码", width = 20)
    @ApiModelProperty("测站编码")
    private String siteCode;

    @Excel(name = "测站名称", width = 20)
    @ApiModelProperty("测站名称")
    private String siteName;

    @Excel(name = "预警级别", width = 20)
    @ApiModelProperty("预警级别")
    private Integer warnLevel;

    @Excel(name = "预警开始时间", width = 20)
    @DateTimeFormat(pattern = "yyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("预警开始时间")
    private LocalDateTime warnTimestampStart;

    @Excel(name = "当前水位(m)", width = 20)
    @ApiModelProperty("当前水位(m)")
    private Double currentWaterLevel;

    /**
     * Width 40, twice that of every other column, leaves room for the longer warning text.
     */
    @Excel(name = "预警内容", width = 40)
    @ApiModelProperty("预警内容")
    private String warnContent;
}
