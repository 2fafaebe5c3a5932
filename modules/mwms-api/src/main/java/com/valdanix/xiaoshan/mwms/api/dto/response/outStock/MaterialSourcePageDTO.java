/*
 * Response row for a paged material listing, holding a material's identity, its warehouse, unit
 * and stock counts; Lombok's @Data generates the accessors, equals, hashCode and toString, and the
 * Swagger annotations only describe the fields in the API docs.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @ClassName: MaterialSourcePageDTO
 * @Description: 物资资源库 分页列表 返回
 */
@ApiModel(value = "物资资源库 分页列表 返回")
@Data
public class MaterialSourcePageDTO {
    @ApiModelProperty(value = "物资ID")
    private Long materialId;

    @ApiModelProperty(value = "物资名称")
    private String name;

    @ApiModelProperty(value = "物资编码")
    private String code;

    @ApiModelProperty(value = "所属仓库ID")
    private Long warehouseId;

    @ApiModelProperty(value = "所属仓库名称")
    private String warehouseName;

    @ApiModelProperty(value = "计量单位")
    private String measureUnit;

    /**
     * The counts are boxed Integer, so any of them can be null when unset rather than zero.
     */
    @ApiModelProperty(value = "库存总量")
    private Integer inventoryQuantity;

    @ApiModelProperty(value = "库存剩余量")
    private Integer inventorySurplus;

    @ApiModelProperty(value = "维保数量")
    private Integer maintenanceQuantity;

    @ApiModelProperty(value = "丢失数量")
    private Integer loseQuantity;

    @ApiModelProperty(value = "报废数量")
    private Integer scrapQuantity;

    @ApiModelProperty(value = "其他数量")
    private Integer otherQuantity;

    @ApiModelProperty(value = "使用数量")
    private Integer usingQuantity;

    /**
     * Held as Integer rather than boolean, so values other than 1 and 0, or null, are not rejected
     * here.
     */
    @ApiModelProperty(value = "是否消耗品 1：是 0：否")
    private Integer isConsumables;

    @ApiModelProperty(value = "首字母缩略词")
    private String acronym;
}
