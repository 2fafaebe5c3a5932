/*
 * Carries one station's running-time figures as an API response body: the station id plus two
 * lists of per-device running times, one for pumps and one for gates. Callers fill it through the
 * setters. equals, hashCode and toString all read the three fields in the same order: staId,
 * pumpTimes, gateTimes.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("运行时长")
public class RunningTimeDTO {
    /**
     * A null staId is allowed; equals treats two null ids as equal, and hashCode uses 43 in place
     * of a hash for it.
     */
    @ApiModelProperty("站点id")
    private Long staId;
    /**
     * Compared with List.equals, so two lists with the same entries in a different order make the
     * objects unequal.
     */
    @ApiModelProperty("泵运行时间")
    private List<DeviceRunningTimeDTO> pumpTimes;
    @ApiModelProperty("闸运行时间")
    private List<DeviceRunningTimeDTO> gateTimes;

    public Long getStaId() {
        return this.staId;
    }

    public List<DeviceRunningTimeDTO> getPumpTimes() {
        return this.pumpTimes;
    }

    public List<DeviceRunningTimeDTO> getGateTimes() {
        return this.gateTimes;
    }

    public void setStaId(final Long staId) {
        this.staId = staId;
    }

    public void setPumpTimes(final List<DeviceRunningTimeDTO> pumpTimes) {
        this.pumpTimes = pumpTimes;
    }

    public void setGateTimes(final List<DeviceRunningTimeDTO> gateTimes) {
        this.gateTimes = gateTimes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RunningTimeDTO)) return false;
        final RunningTimeDTO other = (RunningTimeDTO) o;
        // Asks the other object's canEqual rather than only testing its type here, so a subclass
        // that overrides canEqual can refuse equality and equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$staId = this.getStaId();
        final Object other$staId = other.getStaId();
        if (this$staId == null ? other$staId != null : !this$staId.equals(other$staId)) return false;
        final Object this$pumpTimes = this.getPumpTimes();
        final Object other$pumpTimes = other.getPumpTimes();
        if (this$pumpTimes == null ? other$pumpTimes != null : !this$pumpTimes.equals(other$pumpTimes)) return false;
        final Object this$gateTimes = this.getGateTimes();
        final Object other$gateTimes = other.getGateTimes();
        if (this$gateTimes == null ? other$gateTimes != null : !this$gateTimes.equals(other$gateTimes)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RunningTimeDTO;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43 for
        // null. With all three fields null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642.
        final int PRIME = 59;
        int result = 1;
        final Object $staId = this.getStaId();
        result = result * PRIME + ($staId == null ? 43 : $staId.hashCode());
        final Object $pumpTimes = this.getPumpTimes();
        result = result * PRIME + ($pumpTimes == null ? 43 : $pumpTimes.hashCode());
        final Object $gateTimes = this.getGateTimes();
        result = result * PRIME + ($gateTimes == null ? 43 : $gateTimes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RunningTimeDTO(staId=" + this.getStaId() + ", pumpTimes=" + this.getPumpTimes() + ", gateTimes=" + this.getGateTimes() + ")";
    }
}
