/*
 * Carries one material line of a warehouse entry application back to API callers, combining
 * catalogue data, value, attached pictures and files, and the stock counts of one warehouse.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString, and the Swagger
 * annotations only describe the fields in the generated API docs.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
@ApiModel("物资详情明细 返回")
public class MaterialDetail {

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "物资ID")
    private Long materialId;

    @ApiModelProperty(value = "物资名称")
    private String materialName;

    @ApiModelProperty(value = "物料编码")
    private String materialCode;

    @ApiModelProperty(value = "是否固定资产 1:是 0：否")
    private Integer isFixedAssets;

    @ApiModelProperty(value = "计量单位")
    private String measureUnit;

    /**
     * Boxed Integer, so it can be null, which keeps an unset quantity distinct from zero.
     */
    @ApiModelProperty(value = "数量")
    private Integer quantity;

    /**
     * BigDecimal keeps the value exact, where a double would round it.
     */
    @ApiModelProperty(value = "原值")
    private BigDecimal originalValue;

    @ApiModelProperty(value = "规格型号")
    private String specifications;

    @ApiModelProperty(value = "品牌")
    private String brand;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Holds whole file detail objects rather than bare IDs, and fileIds below does the same.
     */
    @ApiModelProperty(value = "图片")
    private List<FileDetailDTO> picIds;

    @ApiModelProperty(value = "附件")
    private List<FileDetailDTO> fileIds;

    @ApiModelProperty(value = "仓库")
    private String warehouseName;

    @ApiModelProperty(value = "仓库ID")
    private Long warehouseId;

    /**
     * These stock counts are independent fields, and nothing here computes one from the others or
     * checks them against each other.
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

    @ApiModelProperty(value = "物资小类Id")
    private Long minorCategoryId;

    @ApiModelProperty(value = "物资小类名称")
    private String minorCategoryName;

    @ApiModelProperty(value = "是否是消耗品")
    private Integer isConsumables;

    @ApiModelProperty(value = "资产编号")
    private String assetsCode;

    @ApiModelProperty(value = "尺寸")
    private String dimension;
}
