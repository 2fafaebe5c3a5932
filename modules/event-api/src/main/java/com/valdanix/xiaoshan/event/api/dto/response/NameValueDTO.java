/*
 * Generic pair of a name and an integer value returned in API responses, described through Swagger
 * model annotations.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("名称-数值")
public class NameValueDTO {

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("数值")
    private Integer value;
}
