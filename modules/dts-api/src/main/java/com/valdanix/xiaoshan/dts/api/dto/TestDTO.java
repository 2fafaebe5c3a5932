/*
 * A plain test payload with a name and a description; Lombok's @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("测试数据")
@Data
public class TestDTO {

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "描述")
    private String desc;
}
