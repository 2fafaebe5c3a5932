/*
 * One attribute of a map feature as a name-value pair of strings, used by point, line and region
 * features.
 */
package com.valdanix.xiaoshan.common.dto.superMap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 超图要素字段
 */
@Data
@ApiModel("超图要素字段")
public class FieldDTO {
    @ApiModelProperty("字段名称")
    private String name;
    @ApiModelProperty("字段值")
    private String value;
}
