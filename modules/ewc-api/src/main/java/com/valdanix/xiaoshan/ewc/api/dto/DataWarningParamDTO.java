/*
 * Serializable carrier pairing a parameter code with upper and lower warning thresholds; both
 * bounds are boxed Double, so either can be null when not set.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 数据预警参数DTO
 */
@ApiModel(value = "DataWarningParamDTO", description = "数据预警参数DTO")
@Data
public class DataWarningParamDTO implements Serializable {
    /**
     * Fixed serialization version, so the runtime does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 参数编码
     */
    @ApiModelProperty(value = "参数编码")
    private String paramCode;

    /**
     * 上限预警值
     */
    @ApiModelProperty(value = "上限预警值")
    private Double upperValue;

    /**
     * 下限预警值
     */
    @ApiModelProperty(value = "下限预警值")
    private Double lowerValue;
}
