/*
 * Holds the warehouse name and type for warehouse management requests, and neither field is
 * validated. Lombok supplies accessors, a builder, and no-argument and all-arguments constructors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 仓库管理 请求
 */
@Data
@ApiModel("仓库管理 请求")
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class WarehouseManagerRequest {
    
    @ApiModelProperty("仓库名称")
    private String warehouseName;
    
    @ApiModelProperty("仓库类型")
    private Integer type;
}
