/*
 * Carries one row of a paged list of out-stock request materials back to API callers. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString, and the Swagger annotations
 * describe each field in the API docs.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("申请物资目录 分页列表 返回")
public class OutStockMaterialPage {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("物资ID")
    private Long materialId;

    @ApiModelProperty("物资名称")
    private String materialName;

    @ApiModelProperty("物料编码")
    private String materialCode;

    @ApiModelProperty("是否固定资产 1:是 0：否")
    private Integer isFixedAssets;

    /**
     * Display label kept beside the numeric isFixedAssets flag; the two are independent fields, so
     * they only agree if both are filled together.
     */
    @ApiModelProperty("是否固定资产名称")
    private String isFixedAssetsName;

    @ApiModelProperty("计量单位")
    private String measureUnit;

    @ApiModelProperty("数量")
    private Integer quantity;

    @ApiModelProperty("物资类型")
    private Long materialType;

    @ApiModelProperty("物资类型名称")
    private String materialTypeName;

    @ApiModelProperty("使用部门")
    private Long orgId;

    @ApiModelProperty("使用部门名称")
    private String orgIdName;

    @ApiModelProperty("物资状态名称")
    private String materialStatusName;

    /**
     * Numeric status code for materialStatusName just above; here the label field is declared
     * before its code.
     */
    @ApiModelProperty("物资状态")
    private Integer materialStatus;

    @ApiModelProperty("物资仓库ID")
    private Long warehouseId;

    @ApiModelProperty("物资仓库名称")
    private String warehouseName;

    @ApiModelProperty("出库类型名称")
    private String outStockTypeName;

    /**
     * Numeric out-stock type whose label is outStockTypeName.
     */
    @ApiModelProperty("出库类型")
    private Integer outStockType;
}
