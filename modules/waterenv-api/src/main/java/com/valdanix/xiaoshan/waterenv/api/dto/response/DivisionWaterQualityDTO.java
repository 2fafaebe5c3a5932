/*
 * Holds a division id and name, a list of integer counts and a separate total as a mutable bean
 * that the Swagger annotations describe for API documentation. Callers fill it through the
 * setters. Then equals, hashCode and toString read every field through the getters, so all four
 * fields take part in comparison, hashing and the printed form.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("水质情况")
public class DivisionWaterQualityDTO {
    @ApiModelProperty("镇街id")
    private Long divisionId;
    @ApiModelProperty("镇街名称")
    private String divisionName;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list from
     * either side show up here and change equals and hashCode results. Nothing in this class ties
     * totalNum to the sum of these entries.
     */
    @ApiModelProperty("水质数量统计")
    private List<Integer> numList;
    @ApiModelProperty("总的水质站数量")
    private Integer totalNum;

    public Long getDivisionId() {
        return this.divisionId;
    }

    public String getDivisionName() {
        return this.divisionName;
    }

    public List<Integer> getNumList() {
        return this.numList;
    }

    public Integer getTotalNum() {
        return this.totalNum;
    }

    public void setDivisionId(final Long divisionId) {
        this.divisionId = divisionId;
    }

    public void setDivisionName(final String divisionName) {
        this.divisionName = divisionName;
    }

    public void setNumList(final List<Integer> numList) {
        this.numList = numList;
    }

    public void setTotalNum(final Integer totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Two instances are equal only when canEqual accepts this one from the other side and each
     * field pair is either both null or equal by its own equals. numList compares element by
     * element in order, so [3, 1] and [1, 3] differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DivisionWaterQualityDTO)) {
            return false;
        }
        final DivisionWaterQualityDTO other = (DivisionWaterQualityDTO) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain instances.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$divisionId = this.getDivisionId();
        final Object other$divisionId = other.getDivisionId();
        if (this$divisionId == null ? other$divisionId != null : !this$divisionId.equals(other$divisionId)) {
            return false;
        }
        final Object this$divisionName = this.getDivisionName();
        final Object other$divisionName = other.getDivisionName();
        if (this$divisionName == null ? other$divisionName != null : !this$divisionName.equals(other$divisionName)) {
            return false;
        }
        final Object this$numList = this.getNumList();
        final Object other$numList = other.getNumList();
        if (this$numList == null ? other$numList != null : !this$numList.equals(other$numList)) {
            return false;
        }
        final Object this$totalNum = this.getTotalNum();
        final Object other$totalNum = other.getTotalNum();
        if (this$totalNum == null ? other$totalNum != null : !this$totalNum.equals(other$totalNum)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DivisionWaterQualityDTO;
    }

    /**
     * Folds the fields in declaration order as result = result * 59 + fieldHash, using 43 for a
     * null field. With all four null this gives 102, then 6061, then 357642 and finally 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $divisionId = this.getDivisionId();
        result = result * 59 + ($divisionId == null ? 43 : $divisionId.hashCode());
        final Object $divisionName = this.getDivisionName();
        result = result * 59 + ($divisionName == null ? 43 : $divisionName.hashCode());
        final Object $numList = this.getNumList();
        result = result * 59 + ($numList == null ? 43 : $numList.hashCode());
        final Object $totalNum = this.getTotalNum();
        result = result * 59 + ($totalNum == null ? 43 : $totalNum.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DivisionWaterQualityDTO(divisionId=" + this.getDivisionId() + ", divisionName=" + this.getDivisionName() + ", numList=" + this.getNumList() + ", totalNum=" + this.getTotalNum() + ")";
    }
}
