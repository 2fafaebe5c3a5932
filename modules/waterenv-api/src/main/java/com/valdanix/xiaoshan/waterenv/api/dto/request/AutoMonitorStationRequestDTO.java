/*
 * Filters automatic monitoring stations by site code and online state, on top of what SearchBase
 * supplies. Neither field is validated, so null means the value was not given. Equality and
 * hashing use only these two fields.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value="自动监测站查询条件")
public class AutoMonitorStationRequestDTO extends SearchBase {
    @ApiModelProperty("站点Code")
    private String siteCode;

    /**
     * A boxed Integer lets the request leave this null; the documented values are 0 and 1, but
     * nothing here rejects others.
     */
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;

    public String getSiteCode() {
        return siteCode;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public void setSiteCode(final String siteCode) {
        this.siteCode = siteCode;
    }

    public void setIsOnline(final Integer isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AutoMonitorStationRequestDTO)) return false;
        final AutoMonitorStationRequestDTO other = (AutoMonitorStationRequestDTO) o;
        // A subclass that narrows canEqual will not match this instance. Inherited SearchBase
        // fields are not compared.
        if (!other.canEqual(this)) return false;
        final Object this$siteCode = this.getSiteCode();
        final Object other$siteCode = other.getSiteCode();
        if (this$siteCode == null ? other$siteCode != null : !this$siteCode.equals(other$siteCode)) return false;
        final Object this$isOnline = this.getIsOnline();
        final Object other$isOnline = other.getIsOnline();
        if (this$isOnline == null ? other$isOnline != null : !this$isOnline.equals(other$isOnline)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AutoMonitorStationRequestDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $siteCode = this.getSiteCode();
        result = result * PRIME + ($siteCode == null ? 43 : $siteCode.hashCode());
        final Object $isOnline = this.getIsOnline();
        // With both fields null: 1*59+43 = 102, then 102*59+43 = 6061.
        result = result * PRIME + ($isOnline == null ? 43 : $isOnline.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AutoMonitorStationRequestDTO(siteCode=" + this.getSiteCode() + ", isOnline=" + this.getIsOnline() + ")";
    }
}
