/*
 * Bundles the parts of one analysis result into a single object. The parts are an overall
 * assessment, a river ranking list, an exceeding-section list, an area ranking list of AreaRankDTO
 * rows, an exceeding-factor object and a text-description object, each labelled for Swagger. The
 * class only stores references through setters and returns them through getters, and it computes
 * nothing itself. equals, hashCode and toString pass through to the nested objects and lists, so
 * their results depend on how those types define the same methods.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import com.valdanix.xiaoshan.waterenv.api.dto.response.ExceedingSurfaceDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class DynamicEvolutionDTO {
    /**
     * Swagger labels this as the overall analysis. It is a single nested object rather than a
     * list.
     */
    @ApiModelProperty(value = "整体分析")
    private WaterQualityAssessDTO assess;

    /**
     * Swagger labels this as the river ranking at district level. The field, getter and setter all
     * keep the same spelling, riverRanKList.
     */
    @ApiModelProperty(value = "河道排名(区级)")
    private List<WaterQualityRiverDTO> riverRanKList;

    @ApiModelProperty(value = "超标断面")
    private List<ExceedingSurfaceDTO> exceedingSurfaceDTOList;

    /**
     * Swagger labels this as the township ranking. Its elements are AreaRankDTO, so comparing two
     * such lists calls AreaRankDTO.equals pair by pair, in order.
     */
    @ApiModelProperty(value = "乡镇排名")
    private List<AreaRankDTO> areaRankList;

    @ApiModelProperty(value = "超标因子")
    private ExcessiveFactorDTO excessiveFactor;

    /**
     * Swagger labels this as the text description. Like the other parts, it may be null.
     */
    @ApiModelProperty(value = "文字说明")
    private TextDescriptionDTO textDescription;

    /**
     * Returns the stored reference unchanged. Changes made through it affect this object's
     * equality and hash.
     */
    public WaterQualityAssessDTO getAssess() {
        return assess;
    }

    public List<WaterQualityRiverDTO> getRiverRanKList() {
        return riverRanKList;
    }

    public List<ExceedingSurfaceDTO> getExceedingSurfaceDTOList() {
        return exceedingSurfaceDTOList;
    }

    public List<AreaRankDTO> getAreaRankList() {
        return areaRankList;
    }

    public ExcessiveFactorDTO getExcessiveFactor() {
        return excessiveFactor;
    }

    public TextDescriptionDTO getTextDescription() {
        return textDescription;
    }

    public void setAssess(WaterQualityAssessDTO assess) {
        this.assess = assess;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public void setRiverRanKList(List<WaterQualityRiverDTO> riverRanKList) {
        this.riverRanKList = riverRanKList;
    }

    public void setExceedingSurfaceDTOList(List<ExceedingSurfaceDTO> exceedingSurfaceDTOList) {
        this.exceedingSurfaceDTOList = exceedingSurfaceDTOList;
    }

    public void setAreaRankList(List<AreaRankDTO> areaRankList) {
        this.areaRankList = areaRankList;
    }

    public void setExcessiveFactor(ExcessiveFactorDTO excessiveFactor) {
        this.excessiveFactor = excessiveFactor;
    }

    public void setTextDescription(TextDescriptionDTO textDescription) {
        this.textDescription = textDescription;
    }

    /**
     * Each field is compared null-safely in declaration order. Non-null fields are handed to the
     * nested object's own equals, so the result is only as deep as those equals methods are.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DynamicEvolutionDTO)) return false;
        final DynamicEvolutionDTO other = (DynamicEvolutionDTO) o;
        // Lets the other object veto the comparison through canEqual, keeping equality symmetric
        // when a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$assess = this.getAssess();
        final Object other$assess = other.getAssess();
        if (this$assess == null ? other$assess != null : !this$assess.equals(other$assess)) return false;
        final Object this$riverRanKList = this.getRiverRanKList();
        final Object other$riverRanKList = other.getRiverRanKList();
        if (this$riverRanKList == null ? other$riverRanKList != null : !this$riverRanKList.equals(other$riverRanKList))
            return false;
        final Object this$exceedingSurfaceDTOList = this.getExceedingSurfaceDTOList();
        final Object other$exceedingSurfaceDTOList = other.getExceedingSurfaceDTOList();
        if (this$exceedingSurfaceDTOList == null ? other$exceedingSurfaceDTOList != null : !this$exceedingSurfaceDTOList.equals(other$exceedingSurfaceDTOList))
            return false;
        final Object this$areaRankList = this.getAreaRankList();
        final Object other$areaRankList = other.getAreaRankList();
        if (this$areaRankList == null ? other$areaRankList != null : !this$areaRankList.equals(other$areaRankList))
            return false;
        final Object this$excessiveFactor = this.getExcessiveFactor();
        final Object other$excessiveFactor = other.getExcessiveFactor();
        if (this$excessiveFactor == null ? other$excessiveFactor != null : !this$excessiveFactor.equals(other$excessiveFactor))
            return false;
        final Object this$textDescription = this.getTextDescription();
        final Object other$textDescription = other.getTextDescription();
        if (this$textDescription == null ? other$textDescription != null : !this$textDescription.equals(other$textDescription))
            return false;
        return true;
    }

    /**
     * Accepts any DynamicEvolutionDTO, subclasses included. A subclass that adds fields must
     * override this together with equals.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DynamicEvolutionDTO;
    }

    /**
     * Uses the same result * 59 + hash step as the other DTOs, with 43 for null. The hash of each
     * list combines its elements' hashes in order, so editing one AreaRankDTO inside areaRankList
     * changes this object's hash too.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $assess = this.getAssess();
        result = result * PRIME + ($assess == null ? 43 : $assess.hashCode());
        final Object $riverRanKList = this.getRiverRanKList();
        result = result * PRIME + ($riverRanKList == null ? 43 : $riverRanKList.hashCode());
        final Object $exceedingSurfaceDTOList = this.getExceedingSurfaceDTOList();
        result = result * PRIME + ($exceedingSurfaceDTOList == null ? 43 : $exceedingSurfaceDTOList.hashCode());
        final Object $areaRankList = this.getAreaRankList();
        result = result * PRIME + ($areaRankList == null ? 43 : $areaRankList.hashCode());
        final Object $excessiveFactor = this.getExcessiveFactor();
        result = result * PRIME + ($excessiveFactor == null ? 43 : $excessiveFactor.hashCode());
        final Object $textDescription = this.getTextDescription();
        result = result * PRIME + ($textDescription == null ? 43 : $textDescription.hashCode());
        return result;
    }

    /**
     * Calls toString on each nested object and on each list, which in turn prints every element.
     * The output therefore grows with the size of the lists.
     */
    public String toString() {
        return "DynamicEvolutionDTO(assess=" + this.getAssess() + ", riverRanKList=" + this.getRiverRanKList() + ", exceedingSurfaceDTOList=" + this.getExceedingSurfaceDTOList() + ", areaRankList=" + this.getAreaRankList() + ", excessiveFactor=" + this.getExcessiveFactor() + ", textDescription=" + this.getTextDescription() + ")";
    }
}
