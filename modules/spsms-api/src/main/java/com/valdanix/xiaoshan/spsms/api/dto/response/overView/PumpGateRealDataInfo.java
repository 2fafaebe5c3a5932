/*
 * Holds the basic details shown in a station pop-up: name, river, one-way or two-way direction,
 * function, pump specification and rated flow, gate type and gate opening count, and the
 * maintenance unit with its contact. The annotations group the fields into pump-gate station
 * fields and gate station fields. gatePoreNum is the only non-String field. equals and hashCode
 * both cover all ten fields in declaration order.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("总览-泵闸站实时弹窗数据-基础信息")
public class PumpGateRealDataInfo {
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("所属河道")
    private String riverName;
    /**
     * The direction is kept as a display name, not a code, so equality compares the label text.
     */
    @ApiModelProperty("泵闸站-单双向")
    private String directionName;
    @ApiModelProperty("泵闸站-功能")
    private String functionName;
    /**
     * The specification is free text and is compared character by character.
     */
    @ApiModelProperty("泵闸站-泵站规格")
    private String pumpSpecs;
    /**
     * The label gives the unit as m3/s, but the value is a String, so any calculation with it must
     * parse it first.
     */
    @ApiModelProperty("泵闸站-泵站额定流量（m3/s）")
    private String pumpRatedFlow;
    /**
     * The gate type is also stored by its display name.
     */
    @ApiModelProperty("闸站-闸门类型")
    private String gateTypeName;
    /**
     * The count of gate openings is the only Integer field and may be null. equals compares it by
     * value, and hashCode uses its int value, so a count of 3 contributes 3.
     */
    @ApiModelProperty("闸站-闸孔数量")
    private Integer gatePoreNum;
    /**
     * The maintenance unit is text and takes part in equals and hashCode like the other fields.
     */
    @ApiModelProperty("养护单位")
    private String maintainUnit;
    /**
     * Holds the contact for the maintenance unit as a plain String. It is the last field in
     * equals, hashCode and toString.
     */
    @ApiModelProperty("联系人")
    private String maintainUnitContact;

    public String getName() {
        return this.name;
    }

    public String getRiverName() {
        return this.riverName;
    }

    public String getDirectionName() {
        return this.directionName;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public String getPumpSpecs() {
        return this.pumpSpecs;
    }

    public String getPumpRatedFlow() {
        return this.pumpRatedFlow;
    }

    public String getGateTypeName() {
        return this.gateTypeName;
    }

    public Integer getGatePoreNum() {
        return this.gatePoreNum;
    }

    public String getMaintainUnit() {
        return this.maintainUnit;
    }

    public String getMaintainUnitContact() {
        return this.maintainUnitContact;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRiverName(final String riverName) {
        this.riverName = riverName;
    }

    public void setDirectionName(final String directionName) {
        this.directionName = directionName;
    }

    public void setFunctionName(final String functionName) {
        this.functionName = functionName;
    }

    public void setPumpSpecs(final String pumpSpecs) {
        this.pumpSpecs = pumpSpecs;
    }

    public void setPumpRatedFlow(final String pumpRatedFlow) {
        this.pumpRatedFlow = pumpRatedFlow;
    }

    public void setGateTypeName(final String gateTypeName) {
        this.gateTypeName = gateTypeName;
    }

    /**
     * Accepts null, which equals then matches only against another null count.
     */
    public void setGatePoreNum(final Integer gatePoreNum) {
        this.gatePoreNum = gatePoreNum;
    }

    public void setMaintainUnit(final String maintainUnit) {
        this.maintainUnit = maintainUnit;
    }

    public void setMaintainUnitContact(final String maintainUnitContact) {
        this.maintainUnitContact = maintainUnitContact;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpGateRealDataInfo)) return false;
        final PumpGateRealDataInfo other = (PumpGateRealDataInfo) o;
        // Asks the other object's canEqual, so a subclass that overrides canEqual can keep equals
        // symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // Each check returns false at the first differing field. When the names differ, none of
        // the later fields are read.
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$riverName = this.getRiverName();
        final Object other$riverName = other.getRiverName();
        if (this$riverName == null ? other$riverName != null : !this$riverName.equals(other$riverName)) return false;
        final Object this$directionName = this.getDirectionName();
        final Object other$directionName = other.getDirectionName();
        // A null label equals only another null label. A null label and an empty string are
        // different.
        if (this$directionName == null ? other$directionName != null : !this$directionName.equals(other$directionName))
            return false;
        final Object this$functionName = this.getFunctionName();
        final Object other$functionName = other.getFunctionName();
        if (this$functionName == null ? other$functionName != null : !this$functionName.equals(other$functionName))
            return false;
        final Object this$pumpSpecs = this.getPumpSpecs();
        final Object other$pumpSpecs = other.getPumpSpecs();
        if (this$pumpSpecs == null ? other$pumpSpecs != null : !this$pumpSpecs.equals(other$pumpSpecs)) return false;
        final Object this$pumpRatedFlow = this.getPumpRatedFlow();
        final Object other$pumpRatedFlow = other.getPumpRatedFlow();
        if (this$pumpRatedFlow == null ? other$pumpRatedFlow != null : !this$pumpRatedFlow.equals(other$pumpRatedFlow))
            return false;
        final Object this$gateTypeName = this.getGateTypeName();
        final Object other$gateTypeName = other.getGateTypeName();
        if (this$gateTypeName == null ? other$gateTypeName != null : !this$gateTypeName.equals(other$gateTypeName))
            return false;
        final Object this$gatePoreNum = this.getGatePoreNum();
        final Object other$gatePoreNum = other.getGatePoreNum();
        // Uses Integer.equals, not ==. With == two boxed counts could compare by reference and
        // fail outside the small range Java caches.
        if (this$gatePoreNum == null ? other$gatePoreNum != null : !this$gatePoreNum.equals(other$gatePoreNum))
            return false;
        final Object this$maintainUnit = this.getMaintainUnit();
        final Object other$maintainUnit = other.getMaintainUnit();
        if (this$maintainUnit == null ? other$maintainUnit != null : !this$maintainUnit.equals(other$maintainUnit))
            return false;
        final Object this$maintainUnitContact = this.getMaintainUnitContact();
        final Object other$maintainUnitContact = other.getMaintainUnitContact();
        // The contact is compared last. Only when all ten fields match does the method reach
        // return true.
        if (this$maintainUnitContact == null ? other$maintainUnitContact != null : !this$maintainUnitContact.equals(other$maintainUnitContact))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpGateRealDataInfo;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each of the ten fields, multiplies by 59 before adding the field
        // hash, with 43 for null. Because of the multiplication, the same two values in swapped
        // fields usually give different hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $riverName = this.getRiverName();
        result = result * PRIME + ($riverName == null ? 43 : $riverName.hashCode());
        final Object $directionName = this.getDirectionName();
        result = result * PRIME + ($directionName == null ? 43 : $directionName.hashCode());
        final Object $functionName = this.getFunctionName();
        result = result * PRIME + ($functionName == null ? 43 : $functionName.hashCode());
        final Object $pumpSpecs = this.getPumpSpecs();
        result = result * PRIME + ($pumpSpecs == null ? 43 : $pumpSpecs.hashCode());
        final Object $pumpRatedFlow = this.getPumpRatedFlow();
        result = result * PRIME + ($pumpRatedFlow == null ? 43 : $pumpRatedFlow.hashCode());
        final Object $gateTypeName = this.getGateTypeName();
        result = result * PRIME + ($gateTypeName == null ? 43 : $gateTypeName.hashCode());
        final Object $gatePoreNum = this.getGatePoreNum();
        // For a non-null count the hash is the number itself, so 2 adds 2 before the next
        // multiplication by 59.
        result = result * PRIME + ($gatePoreNum == null ? 43 : $gatePoreNum.hashCode());
        final Object $maintainUnit = this.getMaintainUnit();
        result = result * PRIME + ($maintainUnit == null ? 43 : $maintainUnit.hashCode());
        final Object $maintainUnitContact = this.getMaintainUnitContact();
        result = result * PRIME + ($maintainUnitContact == null ? 43 : $maintainUnitContact.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order. Null values are printed as the text "null".
        return "PumpGateRealDataInfo(name=" + this.getName() + ", riverName=" + this.getRiverName() + ", directionName=" + this.getDirectionName() + ", functionName=" + this.getFunctionName() + ", pumpSpecs=" + this.getPumpSpecs() + ", pumpRatedFlow=" + this.getPumpRatedFlow() + ", gateTypeName=" + this.getGateTypeName() + ", gatePoreNum=" + this.getGatePoreNum() + ", maintainUnit=" + this.getMaintainUnit() + ", maintainUnitContact=" + this.getMaintainUnitContact() + ")";
    }
}
