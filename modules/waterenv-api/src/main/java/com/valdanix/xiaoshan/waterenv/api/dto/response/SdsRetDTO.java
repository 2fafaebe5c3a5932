/*
 * One reading returned by a data source: a factor code and its value, both as strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 数据源返回的一条因子读数
 */
@Data
public class SdsRetDTO {

    @ApiModelProperty("因子编码")
    private String code;

    @ApiModelProperty("数值")
    private String value;
}
