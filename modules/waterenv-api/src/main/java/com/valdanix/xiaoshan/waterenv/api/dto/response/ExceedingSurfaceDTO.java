/*
 * Describes one record as a mutable bean for API responses: an integer id, a name, a river id and
 * river name, two level strings and a factor code string. It has Swagger property descriptions but
 * no class-level model annotation. Values are set one by one through the setters and read back
 * through the getters. Equals, hashCode and toString walk all seven fields in the same declaration
 * order.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;

public class ExceedingSurfaceDTO {
    @ApiModelProperty("编号")
    private Integer id;
    @ApiModelProperty("断面名称")
    private String surfaceName;
    @ApiModelProperty("所属河道Id")
    private Long riverId;
    @ApiModelProperty("所属河道名称")
    private String riverName;
    /**
     * waterLevel and controlLevel are plain strings, so equals treats them as exact text. No
     * ordering or comparison between the two levels is performed here.
     */
    @ApiModelProperty("水质等级")
    private String waterLevel;
    @ApiModelProperty("控制等级")
    private String controlLevel;
    /**
     * Stored as one string that equals and hashCode treat as opaque text, so any difference in
     * spelling, case or spacing makes two instances unequal.
     */
    @ApiModelProperty("超标因子")
    private String excessiveFactorCode;

    public Integer getId() {
        return this.id;
    }

    public String getSurfaceName() {
        return this.surfaceName;
    }

    public Long getRiverId() {
        return this.riverId;
    }

    public String getRiverName() {
        return this.riverName;
    }

    public String getWaterLevel() {
        return this.waterLevel;
    }

    public String getControlLevel() {
        return this.controlLevel;
    }

    public String getExcessiveFactorCode() {
        return this.excessiveFactorCode;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setSurfaceName(final String surfaceName) {
        this.surfaceName = surfaceName;
    }

    public void setRiverId(final Long riverId) {
        this.riverId = riverId;
    }

    public void setRiverName(final String riverName) {
        this.riverName = riverName;
    }

    public void setWaterLevel(final String waterLevel) {
        this.waterLevel = waterLevel;
    }

    public void setControlLevel(final String controlLevel) {
        this.controlLevel = controlLevel;
    }

    public void setExcessiveFactorCode(final String excessiveFactorCode) {
        this.excessiveFactorCode = excessiveFactorCode;
    }

    /**
     * Returns true only if every field matches, meaning each pair is either both null or equal by
     * the field type's own equals. The first mismatch returns false without checking the later
     * fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExceedingSurfaceDTO)) {
            return false;
        }
        final ExceedingSurfaceDTO other = (ExceedingSurfaceDTO) o;
        // The other object's canEqual must accept this one, so a subclass that overrides canEqual
        // to demand its own type is not equal to a plain instance in either direction.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$surfaceName = this.getSurfaceName();
        final Object other$surfaceName = other.getSurfaceName();
        if (this$surfaceName == null ? other$surfaceName != null : !this$surfaceName.equals(other$surfaceName)) {
            return false;
        }
        final Object this$riverId = this.getRiverId();
        final Object other$riverId = other.getRiverId();
        if (this$riverId == null ? other$riverId != null : !this$riverId.equals(other$riverId)) {
            return false;
        }
        final Object this$riverName = this.getRiverName();
        final Object other$riverName = other.getRiverName();
        if (this$riverName == null ? other$riverName != null : !this$riverName.equals(other$riverName)) {
            return false;
        }
        final Object this$waterLevel = this.getWaterLevel();
        final Object other$waterLevel = other.getWaterLevel();
        if (this$waterLevel == null ? other$waterLevel != null : !this$waterLevel.equals(other$waterLevel)) {
            return false;
        }
        final Object this$controlLevel = this.getControlLevel();
        final Object other$controlLevel = other.getControlLevel();
        if (this$controlLevel == null ? other$controlLevel != null : !this$controlLevel.equals(other$controlLevel)) {
            return false;
        }
        final Object this$excessiveFactorCode = this.getExcessiveFactorCode();
        final Object other$excessiveFactorCode = other.getExcessiveFactorCode();
        if (this$excessiveFactorCode == null ? other$excessiveFactorCode != null : !this$excessiveFactorCode.equals(other$excessiveFactorCode)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExceedingSurfaceDTO;
    }

    /**
     * Computes result = result * 59 + fieldHash over all seven fields, with 43 for null. The int
     * product wraps silently past Integer.MAX_VALUE: with every field null the running value
     * reaches 1244954382 after five fields, wraps to 437864549 after the sixth and ends at
     * 64204658.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        final Object $surfaceName = this.getSurfaceName();
        result = result * 59 + ($surfaceName == null ? 43 : $surfaceName.hashCode());
        final Object $riverId = this.getRiverId();
        result = result * 59 + ($riverId == null ? 43 : $riverId.hashCode());
        final Object $riverName = this.getRiverName();
        result = result * 59 + ($riverName == null ? 43 : $riverName.hashCode());
        final Object $waterLevel = this.getWaterLevel();
        result = result * 59 + ($waterLevel == null ? 43 : $waterLevel.hashCode());
        final Object $controlLevel = this.getControlLevel();
        result = result * 59 + ($controlLevel == null ? 43 : $controlLevel.hashCode());
        final Object $excessiveFactorCode = this.getExcessiveFactorCode();
        result = result * 59 + ($excessiveFactorCode == null ? 43 : $excessiveFactorCode.hashCode());
        return result;
    }

    /**
     * Builds the text by plain concatenation, so null fields appear as null and long names are
     * printed in full.
     */
    @Override
    public String toString() {
        return "ExceedingSurfaceDTO(id=" + this.getId() + ", surfaceName=" + this.getSurfaceName() + ", riverId=" + this.getRiverId() + ", riverName=" + this.getRiverName() + ", waterLevel=" + this.getWaterLevel() + ", controlLevel=" + this.getControlLevel() + ", excessiveFactorCode=" + this.getExcessiveFactorCode() + ")";
    }
}
