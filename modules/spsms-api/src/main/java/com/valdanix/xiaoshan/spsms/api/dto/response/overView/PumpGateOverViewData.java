/*
 * Holds one pump-gate station's real-time row for the overview. Name, inner and outer water level,
 * flow and time are all Strings. Three more fields, type, code and the pump detail list, are
 * marked hidden only in the Swagger annotation. The class still exposes them through ordinary
 * getters and setters, and they take part in equals, hashCode and toString like every other field.
 * Equality and hashing walk all eight fields in declaration order.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("总览-泵闸站实时数据")
public class PumpGateOverViewData {
    @ApiModelProperty("名称")
    private String name;
    /**
     * The inner water level is text, so numeric comparison or arithmetic needs parsing by the
     * caller.
     */
    @ApiModelProperty("内水位")
    private String internalWater;
    /**
     * The outer water level is also a String, compared by its characters in equals.
     */
    @ApiModelProperty("外水位")
    private String externalWater;
    @ApiModelProperty("流量")
    private String flow;
    /**
     * The time is stored as a String, not a temporal type. Two renderings of the same moment in
     * different formats are unequal.
     */
    @ApiModelProperty("时间")
    private String dateTime;
    /**
     * The type is an Integer, so it can be null. Comparing it with equals rather than == avoids a
     * reference comparison of boxed values.
     */
    @ApiModelProperty(value = "类型", hidden = true)
    private Integer type;
    @ApiModelProperty(value = "编码", hidden = true)
    private String code;
    /**
     * The pump details are compared with List.equals, element by element in order. So the result
     * also depends on how PumpInfoDataDTO defines equality.
     */
    @ApiModelProperty(value = "泵的信息", hidden = true)
    private List<PumpInfoDataDTO> pumpDetailList;

    public String getName() {
        return this.name;
    }

    public String getInternalWater() {
        return this.internalWater;
    }

    public String getExternalWater() {
        return this.externalWater;
    }

    public String getFlow() {
        return this.flow;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public Integer getType() {
        return this.type;
    }

    public String getCode() {
        return this.code;
    }

    public List<PumpInfoDataDTO> getPumpDetailList() {
        return this.pumpDetailList;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setInternalWater(final String internalWater) {
        this.internalWater = internalWater;
    }

    public void setExternalWater(final String externalWater) {
        this.externalWater = externalWater;
    }

    public void setFlow(final String flow) {
        this.flow = flow;
    }

    public void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setPumpDetailList(final List<PumpInfoDataDTO> pumpDetailList) {
        this.pumpDetailList = pumpDetailList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpGateOverViewData)) return false;
        final PumpGateOverViewData other = (PumpGateOverViewData) o;
        // Asks the other object's canEqual, so a subclass that overrides canEqual can keep
        // equality symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // Each field check returns false at the first mismatch. Later fields, including the
        // possibly long pump list, are only compared when every earlier field matched.
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$internalWater = this.getInternalWater();
        final Object other$internalWater = other.getInternalWater();
        if (this$internalWater == null ? other$internalWater != null : !this$internalWater.equals(other$internalWater))
            return false;
        final Object this$externalWater = this.getExternalWater();
        final Object other$externalWater = other.getExternalWater();
        if (this$externalWater == null ? other$externalWater != null : !this$externalWater.equals(other$externalWater))
            return false;
        final Object this$flow = this.getFlow();
        final Object other$flow = other.getFlow();
        if (this$flow == null ? other$flow != null : !this$flow.equals(other$flow)) return false;
        final Object this$dateTime = this.getDateTime();
        final Object other$dateTime = other.getDateTime();
        if (this$dateTime == null ? other$dateTime != null : !this$dateTime.equals(other$dateTime)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        // Integer.equals compares values, so two separately boxed equal type codes still match
        // here.
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$pumpDetailList = this.getPumpDetailList();
        final Object other$pumpDetailList = other.getPumpDetailList();
        // The pump list is checked last. A difference in its element order alone is enough to make
        // two rows unequal.
        if (this$pumpDetailList == null ? other$pumpDetailList != null : !this$pumpDetailList.equals(other$pumpDetailList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpGateOverViewData;
    }

    @Override
    public int hashCode() {
        // Folds all eight fields into one int: multiply by 59, then add the field hash, with 43
        // for null. The list's hash depends on every element and their order, so changing the list
        // after storing this object in a hash-based collection changes its hash.
        final int PRIME = 59;
        int result = 1;
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $internalWater = this.getInternalWater();
        result = result * PRIME + ($internalWater == null ? 43 : $internalWater.hashCode());
        final Object $externalWater = this.getExternalWater();
        result = result * PRIME + ($externalWater == null ? 43 : $externalWater.hashCode());
        final Object $flow = this.getFlow();
        result = result * PRIME + ($flow == null ? 43 : $flow.hashCode());
        final Object $dateTime = this.getDateTime();
        result = result * PRIME + ($dateTime == null ? 43 : $dateTime.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $pumpDetailList = this.getPumpDetailList();
        result = result * PRIME + ($pumpDetailList == null ? 43 : $pumpDetailList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Includes the fields hidden from the API documentation and the whole pump list, each
        // element through its own toString.
        return "PumpGateOverViewData(name=" + this.getName() + ", internalWater=" + this.getInternalWater() + ", externalWater=" + this.getExternalWater() + ", flow=" + this.getFlow() + ", dateTime=" + this.getDateTime() + ", type=" + this.getType() + ", code=" + this.getCode() + ", pumpDetailList=" + this.getPumpDetailList() + ")";
    }
}
