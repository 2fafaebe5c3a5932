/*
 * Holds list-query criteria: a site code, a begin/end time window and optional factor codes, added
 * to what the class inherits from SearchBase. Site code and both timestamps are @NotNull, while
 * the code list has no constraint and may be null. equals, hashCode and toString use only the four
 * fields declared here.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel(value="监测列表查询条件")
public class AutoMonitorStationRequestAllDTO extends SearchBase {
    @ApiModelProperty("站点code")
    @NotNull
    private String siteCode;

    @ApiModelProperty("日期开始")
    @NotNull
    private LocalDateTime pDateBegin;

    @ApiModelProperty("日期结束")
    @NotNull
    private LocalDateTime pDateEnd;

    /**
     * Unlike the site code and dates, a null list passes validation, so code reading it must
     * handle null as well as an empty list.
     */
    @ApiModelProperty("水质站因子编码 WQ_PH:PH；WQ_ZD:浊度；WQ_TEMP；温度," +
            "WQ_DDL:电导率；WQ_RJY:溶解氧；WQ_COD:COD；WQ_ND:氨氮；WQ_ZL:总磷；" +
            "WQ_ORP:氧化还原电位；WQ_LLZ:蓝绿藻;WQ_TMD:透明度;")
    private List<String> codes;

    public String getSiteCode() {
        return siteCode;
    }

    public LocalDateTime getPDateBegin() {
        return pDateBegin;
    }

    public LocalDateTime getPDateEnd() {
        return pDateEnd;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setSiteCode(final String siteCode) {
        this.siteCode = siteCode;
    }

    public void setPDateBegin(final LocalDateTime pDateBegin) {
        this.pDateBegin = pDateBegin;
    }

    public void setPDateEnd(final LocalDateTime pDateEnd) {
        this.pDateEnd = pDateEnd;
    }

    public void setCodes(final List<String> codes) {
        this.codes = codes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AutoMonitorStationRequestAllDTO)) return false;
        final AutoMonitorStationRequestAllDTO other = (AutoMonitorStationRequestAllDTO) o;
        // canEqual is asked of the other object so that a subclass narrowing canEqual is not
        // counted equal to an instance of this class.
        if (!other.canEqual(this)) return false;
        // No super.equals call is made, so two DTOs with equal fields of their own compare equal
        // whatever their inherited SearchBase values are.
        final Object this$siteCode = this.getSiteCode();
        final Object other$siteCode = other.getSiteCode();
        if (this$siteCode == null ? other$siteCode != null : !this$siteCode.equals(other$siteCode)) return false;
        final Object this$pDateBegin = this.getPDateBegin();
        final Object other$pDateBegin = other.getPDateBegin();
        if (this$pDateBegin == null ? other$pDateBegin != null : !this$pDateBegin.equals(other$pDateBegin))
            return false;
        final Object this$pDateEnd = this.getPDateEnd();
        final Object other$pDateEnd = other.getPDateEnd();
        if (this$pDateEnd == null ? other$pDateEnd != null : !this$pDateEnd.equals(other$pDateEnd)) return false;
        final Object this$codes = this.getCodes();
        final Object other$codes = other.getCodes();
        // A null list equals only another null list; an empty list and null differ here.
        if (this$codes == null ? other$codes != null : !this$codes.equals(other$codes)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AutoMonitorStationRequestAllDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $siteCode = this.getSiteCode();
        // hashCode mirrors equals with the same four fields, multiplier 59 and 43 for null, so
        // equal objects hash alike. With only siteCode set, hash h, the result is (59+h)*205379 +
        // 152263, computed in int arithmetic that wraps on overflow.
        result = result * PRIME + ($siteCode == null ? 43 : $siteCode.hashCode());
        final Object $pDateBegin = this.getPDateBegin();
        result = result * PRIME + ($pDateBegin == null ? 43 : $pDateBegin.hashCode());
        final Object $pDateEnd = this.getPDateEnd();
        result = result * PRIME + ($pDateEnd == null ? 43 : $pDateEnd.hashCode());
        final Object $codes = this.getCodes();
        result = result * PRIME + ($codes == null ? 43 : $codes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // toString reads the getters, so an unset field prints as null.
        return "AutoMonitorStationRequestAllDTO(siteCode=" + this.getSiteCode() + ", pDateBegin=" + this.getPDateBegin() + ", pDateEnd=" + this.getPDateEnd() + ", codes=" + this.getCodes() + ")";
    }
}
