/*
 * Requests a comparison of monitoring data across several stations over chosen years, months or
 * days.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 站点数据对比统计请求
 *
 */
@Data
@ApiModel("站点数据对比统计请求")
public class StaConstrastStatisticRequest {

    @ApiModelProperty("code列表")
    @NotEmpty(message = "站点不能为空～")
    private List<String> siteCodes;

    @ApiModelProperty("站点类型 1：水位 2：流量 3：雨量")
    @NotNull(message = "站点类型不能为空～")
    private Integer monitorType;

    @ApiModelProperty("时间类型 1.年 2.月 3.日")
    @NotNull(message = "时间类型不能为空～")
    private Integer timeType;

    @ApiModelProperty("对比时间")
    @NotNull(message = "对比时间不能为空～")
    private List<String> yearOrMonth;

}
