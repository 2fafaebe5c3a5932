/*
 * Holds a division id, a name and a total count as a mutable bean described by Swagger
 * annotations, with no list of per-level counts. The equals, hashCode and toString methods each
 * read the three fields through their getters. Adding a field means updating all three methods so
 * that equal objects still hash alike.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("水质情况")
public class DivisionWaterQualityStationDTO {
    @ApiModelProperty("镇街id")
    private Long divisionId;
    @ApiModelProperty("镇街名称")
    private String divisionName;
    @ApiModelProperty("总的水质站数量")
    private Integer totalNum;

    public Long getDivisionId() {
        return this.divisionId;
    }

    public String getDivisionName() {
        return this.divisionName;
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

    public void setTotalNum(final Integer totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DivisionWaterQualityStationDTO)) {
            return false;
        }
        final DivisionWaterQualityStationDTO other = (DivisionWaterQualityStationDTO) o;
        // The reverse canEqual call keeps a.equals(b) and b.equals(a) in agreement if a subclass
        // narrows canEqual.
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
        // totalNum is an Integer, so the comparison uses Integer.equals rather than ==, which
        // keeps large boxed values such as 1000 equal when both objects hold them.
        final Object this$totalNum = this.getTotalNum();
        final Object other$totalNum = other.getTotalNum();
        if (this$totalNum == null ? other$totalNum != null : !this$totalNum.equals(other$totalNum)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DivisionWaterQualityStationDTO;
    }

    /**
     * Starts at 1 and applies result * 59 + fieldHash for each field, with 43 used for null. Three
     * null fields yield 102, then 6061, then 357642.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $divisionId = this.getDivisionId();
        result = result * 59 + ($divisionId == null ? 43 : $divisionId.hashCode());
        final Object $divisionName = this.getDivisionName();
        result = result * 59 + ($divisionName == null ? 43 : $divisionName.hashCode());
        final Object $totalNum = this.getTotalNum();
        result = result * 59 + ($totalNum == null ? 43 : $totalNum.hashCode());
        return result;
    }

    /**
     * Null fields print as the word null, as in DivisionWaterQualityStationDTO(divisionId=null,
     * divisionName=null, totalNum=null) for a fresh instance.
     */
    @Override
    public String toString() {
        return "DivisionWaterQualityStationDTO(divisionId=" + this.getDivisionId() + ", divisionName=" + this.getDivisionName() + ", totalNum=" + this.getTotalNum() + ")";
    }
}
