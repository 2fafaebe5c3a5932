/*
 * Carries one row of a paged material listing: a material's identity, the warehouse it belongs to,
 * and a set of stock counts, returned through the API that the Swagger annotations document.
 * Callers fill it through the setters and read it through the getters. Nothing is validated or
 * derived, so every field stays null until it is set. equals, hashCode and toString all read the
 * same thirteen fields through the getters in declaration order, so two rows compare and hash as
 * equal exactly when every field matches, with null matching only null.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The ApiModel text is the title Swagger shows for this response type, and each ApiModelProperty
 * below gives the description shown for its field.
 */
@ApiModel("物资资源库 分页列表 返回")
public class MaterialSourcePageDTO {

    /**
     * 物资ID
     */
    @ApiModelProperty("物资ID")
    private Long materialId;

    /**
     * 物资名称
     */
    @ApiModelProperty("物资名称")
    private String name;

    /**
     * 物资编码
     */
    @ApiModelProperty("物资编码")
    private String code;

    /**
     * 所属仓库ID
     */
    @ApiModelProperty("所属仓库ID")
    private Long warehouseId;

    /**
     * 所属仓库名称
     */
    @ApiModelProperty("所属仓库名称")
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
    private Integer inventoryQuantity;

    /**
     * 库存剩余量
     */
    @ApiModelProperty("库存剩余量")
    private Integer inventorySurplus;

    /**
     * 维保数量
     */
    @ApiModelProperty("维保数量")
    private Integer maintenanceQuantity;

    /**
     * 丢失数量
     */
    @ApiModelProperty("丢失数量")
    private Integer loseQuantity;

    /**
     * 报废数量
     */
    @ApiModelProperty("报废数量")
    private Integer scrapQuantity;

    /**
     * 其他数量
     */
    @ApiModelProperty("其他数量")
    private Integer otherQuantity;

    /**
     * 使用数量
     */
    @ApiModelProperty("使用数量")
    private Integer usingQuantity;

    /**
     * Getters return the stored values directly. equals, hashCode and toString go through them
     * instead of reading the fields, so a subclass that overrides a getter changes all three.
     */
    public Long getMaterialId() {
        return materialId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Long getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    /**
     * The counts are boxed Integer, so an unset count reads as null rather than 0. A caller that
     * unboxes it into an int gets a NullPointerException.
     */
    public Integer getInventoryQuantity() {
        return inventoryQuantity;
    }

    public Integer getInventorySurplus() {
        return inventorySurplus;
    }

    public Integer getMaintenanceQuantity() {
        return maintenanceQuantity;
    }

    public Integer getLoseQuantity() {
        return loseQuantity;
    }

    public Integer getScrapQuantity() {
        return scrapQuantity;
    }

    public Integer getOtherQuantity() {
        return otherQuantity;
    }

    public Integer getUsingQuantity() {
        return usingQuantity;
    }

    /**
     * There is no constructor beyond the implicit no-argument one. A row is built by creating an
     * empty instance and calling these setters one at a time.
     */
    public void setMaterialId(final Long materialId) {
        this.materialId = materialId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setWarehouseId(final Long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(final String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setMeasureUnit(final String measureUnit) {
        this.measureUnit = measureUnit;
    }

    /**
     * No check links this total to the remaining, maintenance, lost, scrapped, other or in-use
     * counts. Any combination, including negative values or null, is kept exactly as given.
     */
    public void setInventoryQuantity(final Integer inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }

    public void setInventorySurplus(final Integer inventorySurplus) {
        this.inventorySurplus = inventorySurplus;
    }

    public void setMaintenanceQuantity(final Integer maintenanceQuantity) {
        this.maintenanceQuantity = maintenanceQuantity;
    }

    public void setLoseQuantity(final Integer loseQuantity) {
        this.loseQuantity = loseQuantity;
    }

    public void setScrapQuantity(final Integer scrapQuantity) {
        this.scrapQuantity = scrapQuantity;
    }

    public void setOtherQuantity(final Integer otherQuantity) {
        this.otherQuantity = otherQuantity;
    }

    public void setUsingQuantity(final Integer usingQuantity) {
        this.usingQuantity = usingQuantity;
    }

    /**
     * Compares field by field in declaration order and returns at the first mismatch. Each pair is
     * tested null-safely: two nulls match, a null against a value fails, and otherwise the value's
     * own equals decides. For example, two separate Integer objects both holding 12 match here
     * where == might not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // The instanceof test is also false for null, so equals(null) returns false before any
        // field is read.
        if (!(o instanceof MaterialSourcePageDTO)) {
            return false;
        }
        MaterialSourcePageDTO other = (MaterialSourcePageDTO)o;
        // Lets the other object refuse the comparison. A subclass that narrows canEqual to its own
        // type then fails in both directions, which keeps equals symmetric between parent and
        // child instances.
        if (!other.canEqual((Object)this)) {
            return false;
        }
        // materialId is compared first but is not treated as a key: two rows with the same id and
        // one differing count are unequal.
        Object this$materialId = this.getMaterialId();
        Object other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId)) {
            return false;
        }
        Object this$name = this.getName();
        Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        Object this$code = this.getCode();
        Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
            return false;
        }
        Object this$warehouseId = this.getWarehouseId();
        Object other$warehouseId = other.getWarehouseId();
        if (this$warehouseId == null ? other$warehouseId != null : !this$warehouseId.equals(other$warehouseId)) {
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
        Object this$inventoryQuantity = this.getInventoryQuantity();
        Object other$inventoryQuantity = other.getInventoryQuantity();
        if (this$inventoryQuantity == null ? other$inventoryQuantity != null : !this$inventoryQuantity.equals(other$inventoryQuantity)) {
            return false;
        }
        Object this$inventorySurplus = this.getInventorySurplus();
        Object other$inventorySurplus = other.getInventorySurplus();
        if (this$inventorySurplus == null ? other$inventorySurplus != null : !this$inventorySurplus.equals(other$inventorySurplus)) {
            return false;
        }
        Object this$maintenanceQuantity = this.getMaintenanceQuantity();
        Object other$maintenanceQuantity = other.getMaintenanceQuantity();
        if (this$maintenanceQuantity == null ? other$maintenanceQuantity != null : !this$maintenanceQuantity.equals(other$maintenanceQuantity)) {
            return false;
        }
        Object this$loseQuantity = this.getLoseQuantity();
        Object other$loseQuantity = other.getLoseQuantity();
        if (this$loseQuantity == null ? other$loseQuantity != null : !this$loseQuantity.equals(other$loseQuantity)) {
            return false;
        }
        Object this$scrapQuantity = this.getScrapQuantity();
        Object other$scrapQuantity = other.getScrapQuantity();
        if (this$scrapQuantity == null ? other$scrapQuantity != null : !this$scrapQuantity.equals(other$scrapQuantity)) {
            return false;
        }
        Object this$otherQuantity = this.getOtherQuantity();
        Object other$otherQuantity = other.getOtherQuantity();
        if (this$otherQuantity == null ? other$otherQuantity != null : !this$otherQuantity.equals(other$otherQuantity)) {
            return false;
        }
        Object this$usingQuantity = this.getUsingQuantity();
        Object other$usingQuantity = other.getUsingQuantity();
        if (this$usingQuantity == null ? other$usingQuantity != null : !this$usingQuantity.equals(other$usingQuantity)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts any instance of this class or a subclass. A subclass that adds fields can override
     * it to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MaterialSourcePageDTO;
    }

    /**
     * Folds the same thirteen fields that equals compares, so equal rows always hash alike. The
     * fold starts at 1; for each field it multiplies by 59 and adds that field's hash, or 43 when
     * the field is null. With only materialId set to 7L, the first step gives 1*59+7 = 66, since
     * Long 7 hashes to 7. Each later null field then applies result*59+43. The int products wrap
     * silently on overflow, which changes the number but not the consistency with equals.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $materialId = this.getMaterialId();
        result = result * PRIME + ($materialId == null ? 43 : $materialId.hashCode());
        Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        Object $warehouseId = this.getWarehouseId();
        result = result * PRIME + ($warehouseId == null ? 43 : $warehouseId.hashCode());
        Object $warehouseName = this.getWarehouseName();
        result = result * PRIME + ($warehouseName == null ? 43 : $warehouseName.hashCode());
        Object $measureUnit = this.getMeasureUnit();
        result = result * PRIME + ($measureUnit == null ? 43 : $measureUnit.hashCode());
        Object $inventoryQuantity = this.getInventoryQuantity();
        result = result * PRIME + ($inventoryQuantity == null ? 43 : $inventoryQuantity.hashCode());
        Object $inventorySurplus = this.getInventorySurplus();
        result = result * PRIME + ($inventorySurplus == null ? 43 : $inventorySurplus.hashCode());
        Object $maintenanceQuantity = this.getMaintenanceQuantity();
        result = result * PRIME + ($maintenanceQuantity == null ? 43 : $maintenanceQuantity.hashCode());
        Object $loseQuantity = this.getLoseQuantity();
        result = result * PRIME + ($loseQuantity == null ? 43 : $loseQuantity.hashCode());
        Object $scrapQuantity = this.getScrapQuantity();
        result = result * PRIME + ($scrapQuantity == null ? 43 : $scrapQuantity.hashCode());
        Object $otherQuantity = this.getOtherQuantity();
        result = result * PRIME + ($otherQuantity == null ? 43 : $otherQuantity.hashCode());
        Object $usingQuantity = this.getUsingQuantity();
        result = result * PRIME + ($usingQuantity == null ? 43 : $usingQuantity.hashCode());
        return result;
    }

    /**
     * Joins every field as name=value in declaration order. A null field prints as the text null,
     * and string values are not quoted, so a name or code that contains a comma makes the output
     * ambiguous to read back.
     */
    @Override
    public String toString() {
        return "MaterialSourcePageDTO(materialId=" + this.getMaterialId() + ", name=" + this.getName() + ", code=" + this.getCode() + ", warehouseId=" + this.getWarehouseId() + ", warehouseName=" + this.getWarehouseName() + ", measureUnit=" + this.getMeasureUnit() + ", inventoryQuantity=" + this.getInventoryQuantity() + ", inventorySurplus=" + this.getInventorySurplus() + ", maintenanceQuantity=" + this.getMaintenanceQuantity() + ", loseQuantity=" + this.getLoseQuantity() + ", scrapQuantity=" + this.getScrapQuantity() + ", otherQuantity=" + this.getOtherQuantity() + ", usingQuantity=" + this.getUsingQuantity() + ")";
    }
}
