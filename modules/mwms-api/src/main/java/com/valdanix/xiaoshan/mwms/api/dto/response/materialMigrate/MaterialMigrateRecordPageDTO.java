/*
 * Response row for a paged list of material migration records. Each row carries the material's
 * name and category names, plus the warehouse names and quantities before and after a migration.
 * Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("物料迁移记录分页列表返回")
public class MaterialMigrateRecordPageDTO {

    @ApiModelProperty(value = "物料名称")
    private String materialName;

    @ApiModelProperty(value = "物资小类")
    private String minorCategoryName;

    @ApiModelProperty(value = "物资大类")
    private String primaryCategoryName;

    /**
     * A boxed Integer, so it may be null; the documented values are 0 for no and 1 for yes.
     */
    @ApiModelProperty(value = "是否是固定资产 0：否 1：是")
    private Integer isFixedAssets;

    @ApiModelProperty(value = "迁移前仓库名称")
    private String sourceWarehouseName;

    @ApiModelProperty(value = "迁移前仓库数量")
    private Integer sourceQuantity;

    @ApiModelProperty(value = "迁移数量")
    private Integer migrateQuantity;

    @ApiModelProperty(value = "原库存剩余量")
    private Integer sourceStockQuantity;

    @ApiModelProperty(value = "迁移后仓库名称")
    private String targetWarehouseName;

    @ApiModelProperty(value = "迁移后仓库量")
    private Integer targetStockQuantity;

}
