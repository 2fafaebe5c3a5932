/*
 * Name and code pair, both strings, with Lombok-generated getters, setters, equals, hashCode and
 * toString.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 名称与编码
 */
@Data
public class NameCodeDTO {

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("编码")
    private String code;
}
