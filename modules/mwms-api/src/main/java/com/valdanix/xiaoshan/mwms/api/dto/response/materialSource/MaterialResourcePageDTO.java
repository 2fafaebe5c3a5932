/*
 * Holds one row of a paged material stock listing: a material's name, its warehouse name, its
 * measuring unit, and two stock figures, a total and a remaining amount. Values go in through
 * setters and come out through getters with no checks. equals, hashCode and toString all work over
 * the same five fields, read through the getters in declaration order.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialSource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The ApiModel text titles this type in the Swagger documentation. The field-level
 * ApiModelProperty texts describe each column.
 */
@ApiModel("物资资源库分页列表返回")
public class MaterialResourcePageDTO {

    /**
     * 物资名称
     */
    @ApiModelProperty("物资名称")
    private String materialName;

    /**
     * 所属仓库
     */
    @ApiModelProperty("所属仓库")
    private String warehouseName;

    /**
     * 计量单位
     */
    @ApiModelProperty("计量单位")
    private String measureUnit;

    /**
     * 库存总量
     */
    @ApiModelProperty("库存总量")
    private Integer stockQuantity;

    /**
     * 库存剩余量
     */
    @ApiModelProperty("库存剩余量")
    private Integer surplusStock;

    public String getMaterialName() {
        return materialName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    /**
     * Both stock figures are boxed Integer, so an unset figure is null rather than 0. Nothing here
     * keeps the remaining figure at or below the total.
     */
    public Integer getStockQuantity() {
        return stockQuantity;
    }

    public Integer getSurplusStock() {
        return surplusStock;
    }

    /**
     * Each setter replaces one field and nothing else. Rows are built from the implicit
     * no-argument constructor by successive setter calls.
     */
    public void setMaterialName(final String materialName) {
        this.materialName = materialName;
    }

    public void setWarehouseName(final String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setMeasureUnit(final String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public void setStockQuantity(final Integer stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public void setSurplusStock(final Integer surplusStock) {
        this.surplusStock = surplusStock;
    }

    /**
     * Rows are equal only when all five fields match null-safely. No identifier takes part, so the
     * same material name paired with a different warehouse name gives two unequal rows, while two
     * rows with identical text and figures are equal even if they came from different records.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MaterialResourcePageDTO)) {
            return false;
        }
        MaterialResourcePageDTO other = (MaterialResourcePageDTO)o;
        // Gives the other object a veto. A subclass that restricts canEqual to its own type makes
        // the comparison fail both ways and keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$materialName = this.getMaterialName();
        Object other$materialName = other.getMaterialName();
        if (this$materialName == null ? other$materialName != null : !this$materialName.equals(other$materialName)) {
            return false;
        }
        Object this$warehouseName = this.getWarehouseName();
        Object other$warehouseName = other.getWarehouseName();
        if (this$warehouseName == null ? other$warehouseName != null : !this$warehouseName.equals(other$warehouseName)) {
            return false;
        }
        Object this$measureUnit = this.getMeasureUnit();
        Object other$measureUnit = other.getMeasureUnit();
        if (this$measureUnit == null ? other$measureUnit != null : !this$measureUnit.equals(other$measureUnit)) {
            return false;
        }
        Object this$stockQuantity = this.getStockQuantity();
        Object other$stockQuantity = other.getStockQuantity();
        if (this$stockQuantity == null ? other$stockQuantity != null : !this$stockQuantity.equals(other$stockQuantity)) {
            return false;
        }
        Object this$surplusStock = this.getSurplusStock();
        Object other$surplusStock = other.getSurplusStock();
        if (this$surplusStock == null ? other$surplusStock != null : !this$surplusStock.equals(other$surplusStock)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MaterialResourcePageDTO;
    }

    /**
     * Uses the same five fields as equals, starting at 1 and applying result*59 plus the field
     * hash, or 43 for a null field. With every field null, each step adds 43: 1, 102, 6061,
     * 357642, 21100921, and finally 1244954382. That stays within int range here, but non-null
     * hashes can overflow and wrap.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $materialName = this.getMaterialName();
        result = result * PRIME + ($materialName == null ? 43 : $materialName.hashCode());
        Object $warehouseName = this.getWarehouseName();
        result = result * PRIME + ($warehouseName == null ? 43 : $warehouseName.hashCode());
        Object $measureUnit = this.getMeasureUnit();
        result = result * PRIME + ($measureUnit == null ? 43 : $measureUnit.hashCode());
        Object $stockQuantity = this.getStockQuantity();
        result = result * PRIME + ($stockQuantity == null ? 43 : $stockQuantity.hashCode());
        Object $surplusStock = this.getSurplusStock();
        result = result * PRIME + ($surplusStock == null ? 43 : $surplusStock.hashCode());
        return result;
    }

    /**
     * Prints all five fields as name=value. Nulls appear as the text null and strings are
     * unquoted.
     */
    @Override
    public String toString() {
        return "MaterialResourcePageDTO(materialName=" + this.getMaterialName() + ", warehouseName=" + this.getWarehouseName() + ", measureUnit=" + this.getMeasureUnit() + ", stockQuantity=" + this.getStockQuantity() + ", surplusStock=" + this.getSurplusStock() + ")";
    }
}
