/*
 * Carries one material migration submission: the material and its categories, the source and
 * target warehouses by ID and name, the quantity to move and the quantity left in source stock.
 * Each field is @NotNull, so validation rejects a missing value, but no range is checked, so zero
 * or negative quantities pass.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 物资迁移 提交 请求
 *
 */
@ApiModel("物资迁移 提交 请求")
@Data
public class MaterialMigrateSaveRequest {

    @ApiModelProperty("物料ID")
    @NotNull(message = "物料ID不可为空")
    private Long materialId;

    @ApiModelProperty("物料名称")
    @NotNull(message = "物料名称不可为空")
    private String materialName;

    @ApiModelProperty("大类ID")
    @NotNull(message = "大类ID不可为空")
    private Long primaryCategoryId;

    @ApiModelProperty("小类ID")
    @NotNull(message = "小类ID不可为空")
    private Long minorCategoryId;

    @ApiModelProperty("原仓库ID")
    @NotNull(message = "原仓库ID不可为空")
    private Long sourceWarehouseId;

    @ApiModelProperty("原仓库名称")
    @NotNull(message = "原仓库名称不可为空")
    private String sourceWarehouseName;

    @ApiModelProperty("新仓库ID")
    @NotNull(message = "新仓库ID不可为空")
    private Long targetWarehouseId;

    @ApiModelProperty("新仓库名称")
    @NotNull(message = "新仓库名称不可为空")
    private String targetWarehouseName;

    @ApiModelProperty("迁移数量")
    @NotNull(message = "迁移数量不可为空")
    private Integer migrateQuantity;

    @ApiModelProperty("原库存剩余量")
    @NotNull(message = "原库存剩余量不可为空")
    private Integer sourceStockQuantity;
}
