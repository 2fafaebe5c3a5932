/*
 * Carries one material's stock figures for a given minor category and warehouse as an API
 * response; Lombok @Data generates accessors, equals, hashCode and toString, and the Swagger
 * annotations document each field.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("物资库存信息 返回")
@Data
public class MaterialInSotckDTO {
    @ApiModelProperty("物料ID")
    private Long materialId;
    @ApiModelProperty("物资小类ID")
    private Long minorCategoryId;
    @ApiModelProperty("仓库ID")
    private Long warehouseId;
    @ApiModelProperty("库存总量")
    private Integer stockQuantity;
    @ApiModelProperty("库存剩余量")
    private Integer inventorySurplus;
    @ApiModelProperty("维保数量")
    private Integer maintenanceQuantity;
    @ApiModelProperty("丢失数量")
    private Integer loseQuantity;
    @ApiModelProperty("报废数量")
    private Integer scrapQuantity;
    @ApiModelProperty("其他数量")
    private Integer otherQuantity;
    @ApiModelProperty("使用数量")
    private Integer usingQuantity;
    @ApiModelProperty("已消耗")
    private Integer consumableQuantity;
    /**
     * An Integer flag, not a boolean: per its annotation 1 means consumable and 0 means not, and
     * because it is boxed it can also be null.
     */
    @ApiModelProperty("是否是消耗品 1：是 0：否")
    private Integer isConsumables;
}
