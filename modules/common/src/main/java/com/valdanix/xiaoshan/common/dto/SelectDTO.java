/*
 * One option of a dropdown list: an id paired with its display name.
 */
package com.valdanix.xiaoshan.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * desc: 下拉选项
 */
@Data
@ApiModel("下拉选项")
public class SelectDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;
}
