/*
 * Summary of current warnings in which every figure, including the counts and the rate, is a
 * String.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "当前预警DTO")
public class RealWarningDTO {
    /**
     * Despite its name, this holds the number of sites currently in warning.
     */
    @ApiModelProperty(value = "当前预警站点")
    private String count;
    @ApiModelProperty(value = "站点预警率")
    private String rate;
    @ApiModelProperty(value = "数据预警数")
    private String dataCount;
    @ApiModelProperty(value = "故障预警数")
    private String failCount;
    @ApiModelProperty(value = "离线预警数")
    private String outLineCount;
}
