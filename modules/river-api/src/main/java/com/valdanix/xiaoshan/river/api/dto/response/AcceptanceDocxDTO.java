/*
 * Carries the filled-in values of one approval completion form as eleven strings plus one Integer,
 * with a public getter and setter for each. Nothing is validated or converted here, so dates and
 * free text are stored exactly as the caller passes them. The equals, hashCode and toString
 * methods read every field through its getter, in declaration order. Two instances with the same
 * values, nulls included, therefore compare equal and hash alike. Changing a field after putting
 * an instance in a hash set or map key changes its hash.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 设计河道行政审批完成单 对象实体信息
 *
 */
@ApiModel("设计河道行政审批完成单")
public class AcceptanceDocxDTO {

    /**
     * Kept as a String rather than a date type, so any format the caller supplies is stored and
     * compared character by character.
     */
    @ApiModelProperty("填写日期")
    private String fillDate;

    @ApiModelProperty("申请项目名称")
    private String projectName;

    @ApiModelProperty("设计公园/河道名称")
    private String itemName;

    @ApiModelProperty("具体地点")
    private String location;

    @ApiModelProperty("建设单位")
    private String unitName;

    @ApiModelProperty("养护单位")
    private String maintainOrg;

    /**
     * Also a plain String, so two dates that mean the same day but are written differently do not
     * count as equal.
     */
    @ApiModelProperty("移交时间")
    private String acceptanceDate;

    /**
     * From here on the fields have no ApiModelProperty, so Swagger shows them without the
     * descriptions given to the fields above.
     */
    private String content;

    private String maintainOpinion;

    private String chargeOpinion;

    private String directionOpinion;

    /**
     * Boxed Integer, so it can be null, and no range is checked; equals treats null and any number
     * as different.
     */
    private Integer type;

    /**
     * Getters return the stored reference directly; equals, hashCode and toString go through them,
     * so a subclass overriding a getter changes all three.
     */
    public String getFillDate() {
        return fillDate;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLocation() {
        return location;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getMaintainOrg() {
        return maintainOrg;
    }

    public String getAcceptanceDate() {
        return acceptanceDate;
    }

    public String getContent() {
        return content;
    }

    public String getMaintainOpinion() {
        return maintainOpinion;
    }

    public String getChargeOpinion() {
        return chargeOpinion;
    }

    public String getDirectionOpinion() {
        return directionOpinion;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Setters accept null and empty strings as given; a later equals or hashCode call sees the new
     * value at once.
     */
    public void setFillDate(final String fillDate) {
        this.fillDate = fillDate;
    }

    public void setProjectName(final String projectName) {
        this.projectName = projectName;
    }

    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setUnitName(final String unitName) {
        this.unitName = unitName;
    }

    public void setMaintainOrg(final String maintainOrg) {
        this.maintainOrg = maintainOrg;
    }

    public void setAcceptanceDate(final String acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setMaintainOpinion(final String maintainOpinion) {
        this.maintainOpinion = maintainOpinion;
    }

    public void setChargeOpinion(final String chargeOpinion) {
        this.chargeOpinion = chargeOpinion;
    }

    public void setDirectionOpinion(final String directionOpinion) {
        this.directionOpinion = directionOpinion;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    /**
     * Returns true at once for the same reference and false for a non-instance. It then checks
     * canEqual and compares the twelve fields null-safely, returning false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AcceptanceDocxDTO)) return false;
        final AcceptanceDocxDTO other = (AcceptanceDocxDTO) o;
        // Asks the other object, not this one, whether it accepts the comparison. A subclass that
        // narrows canEqual then rejects a plain instance from both sides, keeping equals
        // symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$fillDate = this.getFillDate();
        final Object other$fillDate = other.getFillDate();
        // Null matches only null; otherwise String.equals decides, which is case-sensitive, so "A"
        // and "a" differ.
        if (this$fillDate == null ? other$fillDate != null : !this$fillDate.equals(other$fillDate)) return false;
        final Object this$projectName = this.getProjectName();
        final Object other$projectName = other.getProjectName();
        if (this$projectName == null ? other$projectName != null : !this$projectName.equals(other$projectName))
            return false;
        final Object this$itemName = this.getItemName();
        final Object other$itemName = other.getItemName();
        if (this$itemName == null ? other$itemName != null : !this$itemName.equals(other$itemName)) return false;
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
        final Object this$unitName = this.getUnitName();
        final Object other$unitName = other.getUnitName();
        if (this$unitName == null ? other$unitName != null : !this$unitName.equals(other$unitName)) return false;
        final Object this$maintainOrg = this.getMaintainOrg();
        final Object other$maintainOrg = other.getMaintainOrg();
        if (this$maintainOrg == null ? other$maintainOrg != null : !this$maintainOrg.equals(other$maintainOrg))
            return false;
        final Object this$acceptanceDate = this.getAcceptanceDate();
        final Object other$acceptanceDate = other.getAcceptanceDate();
        if (this$acceptanceDate == null ? other$acceptanceDate != null : !this$acceptanceDate.equals(other$acceptanceDate))
            return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final Object this$maintainOpinion = this.getMaintainOpinion();
        final Object other$maintainOpinion = other.getMaintainOpinion();
        if (this$maintainOpinion == null ? other$maintainOpinion != null : !this$maintainOpinion.equals(other$maintainOpinion))
            return false;
        final Object this$chargeOpinion = this.getChargeOpinion();
        final Object other$chargeOpinion = other.getChargeOpinion();
        if (this$chargeOpinion == null ? other$chargeOpinion != null : !this$chargeOpinion.equals(other$chargeOpinion))
            return false;
        final Object this$directionOpinion = this.getDirectionOpinion();
        final Object other$directionOpinion = other.getDirectionOpinion();
        if (this$directionOpinion == null ? other$directionOpinion != null : !this$directionOpinion.equals(other$directionOpinion))
            return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        // Integer.equals compares values rather than references, so two separately boxed 1000s are
        // equal.
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        return true;
    }

    /**
     * Subclasses that add fields would override this to require their own type, so equals rejects
     * mixed comparisons.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AcceptanceDocxDTO;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in order, multiplies by 59 and adds the field's hash, or
        // 43 for null. With fillDate and projectName null, the first two steps give 1*59+43=102,
        // then 102*59+43=6061. Int overflow wraps silently, which is harmless because the same
        // fields feed equals.
        final int PRIME = 59;
        int result = 1;
        final Object $fillDate = this.getFillDate();
        result = result * PRIME + ($fillDate == null ? 43 : $fillDate.hashCode());
        final Object $projectName = this.getProjectName();
        result = result * PRIME + ($projectName == null ? 43 : $projectName.hashCode());
        final Object $itemName = this.getItemName();
        result = result * PRIME + ($itemName == null ? 43 : $itemName.hashCode());
        final Object $location = this.getLocation();
        result = result * PRIME + ($location == null ? 43 : $location.hashCode());
        final Object $unitName = this.getUnitName();
        result = result * PRIME + ($unitName == null ? 43 : $unitName.hashCode());
        final Object $maintainOrg = this.getMaintainOrg();
        result = result * PRIME + ($maintainOrg == null ? 43 : $maintainOrg.hashCode());
        final Object $acceptanceDate = this.getAcceptanceDate();
        result = result * PRIME + ($acceptanceDate == null ? 43 : $acceptanceDate.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $maintainOpinion = this.getMaintainOpinion();
        result = result * PRIME + ($maintainOpinion == null ? 43 : $maintainOpinion.hashCode());
        final Object $chargeOpinion = this.getChargeOpinion();
        result = result * PRIME + ($chargeOpinion == null ? 43 : $chargeOpinion.hashCode());
        final Object $directionOpinion = this.getDirectionOpinion();
        result = result * PRIME + ($directionOpinion == null ? 43 : $directionOpinion.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the long opinion and content strings are included
        // verbatim, so the output can be large.
        return "AcceptanceDocxDTO(fillDate=" + this.getFillDate() + ", projectName=" + this.getProjectName() + ", itemName=" + this.getItemName() + ", location=" + this.getLocation() + ", unitName=" + this.getUnitName() + ", maintainOrg=" + this.getMaintainOrg() + ", acceptanceDate=" + this.getAcceptanceDate() + ", content=" + this.getContent() + ", maintainOpinion=" + this.getMaintainOpinion() + ", chargeOpinion=" + this.getChargeOpinion() + ", directionOpinion=" + this.getDirectionOpinion() + ", type=" + this.getType() + ")";
    }
}
