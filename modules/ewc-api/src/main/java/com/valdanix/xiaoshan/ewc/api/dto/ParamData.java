package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 参数数据
 */
@Data
public class ParamData {

    /**
     * 参数名称
     */
    @ApiModelProperty("参数名称")
    private String paramName;

    /**
     * 最高值
     */
    @ApiModelProperty("最高值")
    private Double  maxValue;

    /**
     * 当前值
     */
    @ApiModelProperty("当前值")
    private Double currentValue;

    /**
     * 趋势变化
     */
    @ApiModelProperty("趋势变化")
    private Integer trend;
}
