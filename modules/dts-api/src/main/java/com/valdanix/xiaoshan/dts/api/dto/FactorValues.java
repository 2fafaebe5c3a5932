package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * One reading of one factor: its code, its value, when it was taken and when it was built, both
 * as epoch milliseconds.
 */
@ApiModel("因子数据")
@Data
public class FactorValues {

    @ApiModelProperty(value = "因子编码")
    private String factorCode;

    /**
     * The type is Object, so a value may arrive as a number, text or something else, and readers
     * must check the type.
     */
    @ApiModelProperty(value = "值")
    private Object value;

    @ApiModelProperty(value = "数据采集时间(毫秒)")
    private Long datetime;

    @ApiModelProperty(value = "创建时间(毫秒)")
    private Long createTime;
}
