/*
 * Describes one row of a paged material statistics response, keyed by minor category, primary
 * category and warehouse with their display names. It carries the same stock counters as
 * MaterialInSotckDTO but has no material ID or consumable flag, and Lombok @Data supplies its
 * accessors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("物资统计 分页列表 返回")
@Data
public class MaterialTotalDTO {
    @ApiModelProperty("物资小类ID")
    private Long minorCategoryId;
    @ApiModelProperty("物资小类名称")
    private String minorCategoryName;
    @ApiModelProperty("物资大类ID")
    private Long primaryCategoryId;
    @ApiModelProperty("物资大类名称")
    private String primaryCategoryName;
    @ApiModelProperty("所属仓库ID")
    private Long warehouseId;
    @ApiModelProperty("所属仓库名称")
    private String warehouseName;
    /**
     * Every counter is a boxed Integer, so an unset count is null rather than 0, and code that
     * sums these counters must handle null.
     */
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
}
