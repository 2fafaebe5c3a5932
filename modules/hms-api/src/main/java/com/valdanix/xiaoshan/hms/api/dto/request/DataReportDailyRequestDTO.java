/*
 * Holds the site codes, date and monitor type for a report query; Lombok @Data supplies the
 * accessors, and the constraint annotations take effect only when Bean Validation runs.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 日报数据查询接口入参
 *
 */
@Data
@ApiModel("日报查询条件")
public class DataReportDailyRequestDTO {
    @ApiModelProperty("站点code列表")
    @NotEmpty(message = "站点不能为空～")
    private List<String> siteCodeList;

    @ApiModelProperty("日期：查询日报格式：yyyy-MM-dd,查询月报格式：yyyy-MM，查询年报格式：yyyy")
    @NotNull(message = "年份不能为空～")
    private String yearMonthDay;

    @ApiModelProperty("水位：1；流量：2；3：雨量")
    @NotNull(message = "站点类型不能为空~")
    private Integer siteType;
}
