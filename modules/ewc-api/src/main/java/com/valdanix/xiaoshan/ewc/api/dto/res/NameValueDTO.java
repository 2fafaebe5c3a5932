/*
 * Pairs a string name with an integer value in one small response object.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("NameValueDTO")
public class NameValueDTO {

    private String name;

    private Integer value;
}
