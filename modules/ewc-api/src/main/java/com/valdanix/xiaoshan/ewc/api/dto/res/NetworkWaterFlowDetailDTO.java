/*
 * Groups the detail for one pipe-network flow site: its entity id and site code plus three nested
 * objects for basic information, the warning breakdown and period monitoring data. The setters
 * store the passed references directly without copying, so later changes to a nested object show
 * through the getters. Equality and hashing reach into the nested types, so their own equals and
 * hashCode decide how deep a comparison goes.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterFlowMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;

import io.swagger.annotations.ApiModelProperty;

/**
 * @description: 管网流量详情
 */
public class NetworkWaterFlowDetailDTO {
    /**
     * Boxed, so it may be null; equals treats two null ids as matching.
     */
    @ApiModelProperty("站点ID")
    private Long entityId;
    @ApiModelProperty("站点编码")
    private String siteCode;

    @ApiModelProperty("基础信息")
    private WaterBasicInfo waterBasicInfo;

    @ApiModelProperty("预警构成")
    private WarningComposition warningComposition;

    @ApiModelProperty("时段监测")
    private GwWaterFlowMonitoring flowMonitoring;


    public Long getEntityId() {
        return entityId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public WaterBasicInfo getWaterBasicInfo() {
        return waterBasicInfo;
    }

    public WarningComposition getWarningComposition() {
        return warningComposition;
    }

    public GwWaterFlowMonitoring getFlowMonitoring() {
        return flowMonitoring;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setSiteCode(final String siteCode) {
        this.siteCode = siteCode;
    }

    public void setWaterBasicInfo(final WaterBasicInfo waterBasicInfo) {
        this.waterBasicInfo = waterBasicInfo;
    }

    public void setWarningComposition(final WarningComposition warningComposition) {
        this.warningComposition = warningComposition;
    }

    public void setFlowMonitoring(final GwWaterFlowMonitoring flowMonitoring) {
        this.flowMonitoring = flowMonitoring;
    }

    /**
     * For the three nested fields the result rests on those classes' equals; if one of them keeps
     * Object's identity equals, two details match only when they share the same nested instance.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NetworkWaterFlowDetailDTO)) return false;
        final NetworkWaterFlowDetailDTO other = (NetworkWaterFlowDetailDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$entityId = this.getEntityId();
        final Object other$entityId = other.getEntityId();
        if (this$entityId == null ? other$entityId != null : !this$entityId.equals(other$entityId)) return false;
        final Object this$siteCode = this.getSiteCode();
        final Object other$siteCode = other.getSiteCode();
        if (this$siteCode == null ? other$siteCode != null : !this$siteCode.equals(other$siteCode)) return false;
        final Object this$waterBasicInfo = this.getWaterBasicInfo();
        final Object other$waterBasicInfo = other.getWaterBasicInfo();
        if (this$waterBasicInfo == null ? other$waterBasicInfo != null : !this$waterBasicInfo.equals(other$waterBasicInfo))
            return false;
        final Object this$warningComposition = this.getWarningComposition();
        final Object other$warningComposition = other.getWarningComposition();
        if (this$warningComposition == null ? other$warningComposition != null : !this$warningComposition.equals(other$warningComposition))
            return false;
        final Object this$flowMonitoring = this.getFlowMonitoring();
        final Object other$flowMonitoring = other.getFlowMonitoring();
        if (this$flowMonitoring == null ? other$flowMonitoring != null : !this$flowMonitoring.equals(other$flowMonitoring))
            return false;
        return true;
    }

    /**
     * Lets a subclass override this to refuse equality with plain NetworkWaterFlowDetailDTO
     * instances, keeping equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof NetworkWaterFlowDetailDTO;
    }

    /**
     * With every field null, the five steps give 102, 6061, 357642, 21100921 and finally
     * 1244954382, each being the previous result times 59 plus 43.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $entityId = this.getEntityId();
        result = result * PRIME + ($entityId == null ? 43 : $entityId.hashCode());
        final Object $siteCode = this.getSiteCode();
        result = result * PRIME + ($siteCode == null ? 43 : $siteCode.hashCode());
        final Object $waterBasicInfo = this.getWaterBasicInfo();
        result = result * PRIME + ($waterBasicInfo == null ? 43 : $waterBasicInfo.hashCode());
        final Object $warningComposition = this.getWarningComposition();
        result = result * PRIME + ($warningComposition == null ? 43 : $warningComposition.hashCode());
        final Object $flowMonitoring = this.getFlowMonitoring();
        result = result * PRIME + ($flowMonitoring == null ? 43 : $flowMonitoring.hashCode());
        return result;
    }

    /**
     * Nested objects are rendered by their own toString, so the format of those parts depends on
     * their classes.
     */
    @Override
    public String toString() {
        return "NetworkWaterFlowDetailDTO(entityId=" + this.getEntityId() + ", siteCode=" + this.getSiteCode() + ", waterBasicInfo=" + this.getWaterBasicInfo() + ", warningComposition=" + this.getWarningComposition() + ", flowMonitoring=" + this.getFlowMonitoring() + ")";
    }
}
