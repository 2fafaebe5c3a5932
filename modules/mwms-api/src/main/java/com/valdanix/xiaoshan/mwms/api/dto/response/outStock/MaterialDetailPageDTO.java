/*
 * Describes one row of a paged out-stock confirmation listing. It ties an identifier and two
 * document codes to a material's name, measuring unit and type. Values are stored and returned
 * unchanged through setters and getters. equals, hashCode and toString cover all six fields in
 * declaration order, so two rows count as the same only when every one of them matches.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The ApiModel text is the title Swagger shows for this response type.
 */
@ApiModel("物资出库确认 分页列表 返回")
public class MaterialDetailPageDTO {

    /**
     * 入库单ID
     */
    @ApiModelProperty("入库单ID")
    private Long id;

    /**
     * 入库申请单编号
     */
    @ApiModelProperty("入库申请单编号")
    private String code;

    /**
     * 验收单编号
     */
    @ApiModelProperty("验收单编号")
    private String acceptanceApplyCode;

    /**
     * 物料种类
     */
    @ApiModelProperty("物料种类")
    private String materialName;

    /**
     * 计量单位
     */
    @ApiModelProperty("计量单位")
    private String measureUnit;

    /**
     * 物资种类
     */
    @ApiModelProperty("物资种类")
    private String materialType;

    /**
     * id is a boxed Long, so an unset id is null. It is compared first in equals but is not
     * decisive on its own, because the other five fields are always compared too.
     */
    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getAcceptanceApplyCode() {
        return acceptanceApplyCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public String getMaterialType() {
        return materialType;
    }

    /**
     * Setters overwrite a single field with no validation. An empty string, a null or an
     * inconsistent code pair is stored as given.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setAcceptanceApplyCode(final String acceptanceApplyCode) {
        this.acceptanceApplyCode = acceptanceApplyCode;
    }

    public void setMaterialName(final String materialName) {
        this.materialName = materialName;
    }

    public void setMeasureUnit(final String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public void setMaterialType(final String materialType) {
        this.materialType = materialType;
    }

    /**
     * Walks the six fields in declaration order and returns false at the first pair that differs.
     * Two nulls count as a match, a null against a value does not, and otherwise the value's own
     * equals decides.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MaterialDetailPageDTO)) {
            return false;
        }
        MaterialDetailPageDTO other = (MaterialDetailPageDTO)o;
        // The other object's canEqual must also accept this one, so a subclass that narrows
        // canEqual makes equality fail in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        Object this$code = this.getCode();
        Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
            return false;
        }
        Object this$acceptanceApplyCode = this.getAcceptanceApplyCode();
        Object other$acceptanceApplyCode = other.getAcceptanceApplyCode();
        if (this$acceptanceApplyCode == null ? other$acceptanceApplyCode != null : !this$acceptanceApplyCode.equals(other$acceptanceApplyCode)) {
            return false;
        }
        Object this$materialName = this.getMaterialName();
        Object other$materialName = other.getMaterialName();
        if (this$materialName == null ? other$materialName != null : !this$materialName.equals(other$materialName)) {
            return false;
        }
        Object this$measureUnit = this.getMeasureUnit();
        Object other$measureUnit = other.getMeasureUnit();
        if (this$measureUnit == null ? other$measureUnit != null : !this$measureUnit.equals(other$measureUnit)) {
            return false;
        }
        Object this$materialType = this.getMaterialType();
        Object other$materialType = other.getMaterialType();
        if (this$materialType == null ? other$materialType != null : !this$materialType.equals(other$materialType)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts this class and any subclass. An override in a subclass can limit it to that
     * subclass's own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MaterialDetailPageDTO;
    }

    /**
     * Hashes the same six fields equals compares: start at 1, then for each field compute
     * result*59 plus its hash, or 43 if it is null. With id set to 3L, the first step is 1*59+3 =
     * 62 and a null code then gives 62*59+43 = 3701.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        Object $acceptanceApplyCode = this.getAcceptanceApplyCode();
        result = result * PRIME + ($acceptanceApplyCode == null ? 43 : $acceptanceApplyCode.hashCode());
        Object $materialName = this.getMaterialName();
        result = result * PRIME + ($materialName == null ? 43 : $materialName.hashCode());
        Object $measureUnit = this.getMeasureUnit();
        result = result * PRIME + ($measureUnit == null ? 43 : $measureUnit.hashCode());
        Object $materialType = this.getMaterialType();
        result = result * PRIME + ($materialType == null ? 43 : $materialType.hashCode());
        return result;
    }

    /**
     * Renders all six fields as name=value. Nulls print as null and strings are unquoted.
     */
    @Override
    public String toString() {
        return "MaterialDetailPageDTO(id=" + this.getId() + ", code=" + this.getCode() + ", acceptanceApplyCode=" + this.getAcceptanceApplyCode() + ", materialName=" + this.getMaterialName() + ", measureUnit=" + this.getMeasureUnit() + ", materialType=" + this.getMaterialType() + ")";
    }
}
