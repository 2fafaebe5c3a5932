/*
 * Holds the basic-information block of the pump-gate station popup: name, river, direction,
 * function, pump specs and rated flow, gate type, gate opening count, and maintenance unit with
 * contact. Every value except gatePoreNum is free text, and none is validated, so the rated flow
 * is a String even though its label gives units of m3/s. Equality, hashing and the printed form
 * cover all ten fields.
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
     * Labels tie direction, function, pump specs and rated flow to pump-gate stations, and gate
     * type and opening count to gate stations. Nothing in this class checks which group is filled
     * for a given station.
     */
    @ApiModelProperty("泵闸站-单双向")
    private String directionName;

    @ApiModelProperty("泵闸站-功能")
    private String functionName;

    @ApiModelProperty("泵闸站-泵站规格")
    private String pumpSpecs;

    /**
     * Kept as text, with the unit only in the label. Callers that need a number must parse it
     * themselves and handle null or non-numeric text.
     */
    @ApiModelProperty("泵闸站-泵站额定流量（m3/s）")
    private String pumpRatedFlow;

    @ApiModelProperty("闸站-闸门类型")
    private String gateTypeName;

    /**
     * Integer rather than int, so the count can be null; equals and hashCode handle that null like
     * any other field.
     */
    @ApiModelProperty("闸站-闸孔数量")
    private Integer gatePoreNum;

    @ApiModelProperty("养护单位")
    private String maintainUnit;

    /**
     * toString prints this contact along with every other field, so logging the object writes the
     * contact out.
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
        // Symmetry guard: if a subclass overrides canEqual to accept only its own type,
        // a.equals(b) and b.equals(a) are then both false.
        if (!other.canEqual(this)) return false;
        // gatePoreNum is compared first, then the text fields in declaration order. Each
        // comparison is null-safe, so null equals only null.
        final Object this$gatePoreNum = this.getGatePoreNum();
        final Object other$gatePoreNum = other.getGatePoreNum();
        if (this$gatePoreNum == null ? other$gatePoreNum != null : !this$gatePoreNum.equals(other$gatePoreNum))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$riverName = this.getRiverName();
        final Object other$riverName = other.getRiverName();
        if (this$riverName == null ? other$riverName != null : !this$riverName.equals(other$riverName)) return false;
        final Object this$directionName = this.getDirectionName();
        final Object other$directionName = other.getDirectionName();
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
        final Object this$maintainUnit = this.getMaintainUnit();
        final Object other$maintainUnit = other.getMaintainUnit();
        if (this$maintainUnit == null ? other$maintainUnit != null : !this$maintainUnit.equals(other$maintainUnit))
            return false;
        final Object this$maintainUnitContact = this.getMaintainUnitContact();
        final Object other$maintainUnitContact = other.getMaintainUnitContact();
        if (this$maintainUnitContact == null ? other$maintainUnitContact != null : !this$maintainUnitContact.equals(other$maintainUnitContact))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpGateRealDataInfo;
    }

    @Override
    public int hashCode() {
        // Builds the hash in the same field order as equals: result = result*59 + (field hash, or
        // 43 if null). A null gatePoreNum and name "A" give 1*59+43 = 102, then 102*59 + 65 =
        // 6083; later steps may overflow int and wrap.
        final int PRIME = 59;
        int result = 1;
        // Changing any field of an instance already held as a HashMap key or in a HashSet changes
        // this hash and leaves the entry unreachable.
        final Object $gatePoreNum = this.getGatePoreNum();
        result = result * PRIME + ($gatePoreNum == null ? 43 : $gatePoreNum.hashCode());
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
        final Object $maintainUnit = this.getMaintainUnit();
        result = result * PRIME + ($maintainUnit == null ? 43 : $maintainUnit.hashCode());
        final Object $maintainUnitContact = this.getMaintainUnitContact();
        result = result * PRIME + ($maintainUnitContact == null ? 43 : $maintainUnitContact.hashCode());
        return result;
    }

    public String toString() {
        // Fields print in declaration order, which differs from the order used by equals and
        // hashCode.
        return "PumpGateRealDataInfo(name=" + this.getName() + ", riverName=" + this.getRiverName() + ", directionName=" + this.getDirectionName() + ", functionName=" + this.getFunctionName() + ", pumpSpecs=" + this.getPumpSpecs() + ", pumpRatedFlow=" + this.getPumpRatedFlow() + ", gateTypeName=" + this.getGateTypeName() + ", gatePoreNum=" + this.getGatePoreNum() + ", maintainUnit=" + this.getMaintainUnit() + ", maintainUnitContact=" + this.getMaintainUnitContact() + ")";
    }
}
