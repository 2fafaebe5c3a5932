/*
 * Describes where issued stock goes and how many units are used. NotBlank rejects a null or
 * whitespace-only destination, while the quantity only has to be non-null, so zero or negative
 * values pass.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 使用去向 请求
 */
@Data
@ApiModel(value = "使用去向 请求")
public class MaterialDirectionRequest {
    
    
    @ApiModelProperty(value = "出库使用去向")
    @NotBlank(message = "出库使用去向不可为空")
    private String useDirection;
    
    @ApiModelProperty(value = "出库使用数量")
    @NotNull(message = "出库使用数量不可为空")
    private Integer useQuantity;
    
}
