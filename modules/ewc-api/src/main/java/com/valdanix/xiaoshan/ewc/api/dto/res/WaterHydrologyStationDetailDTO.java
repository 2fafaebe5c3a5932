/*
 * Bundles what a hydrology station's detail view shows: the station's identity, its basic info,
 * its warning composition, and its water level, rain and flow monitoring by time period. Each part
 * is a separate value object that is set on its own through the setters Lombok generates.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterFlowMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterLevelMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterRainMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WaterHydrologyStationDetailDTO {
    
    /**
     * entityId and siteCode are two ways of identifying the same station, as a numeric id and as a
     * code.
     */
    @ApiModelProperty("站点ID")
    private Long entityId;
    
    @ApiModelProperty("站点编码")
    private String siteCode;
    
    @ApiModelProperty("基础信息")
    private WaterBasicInfo waterBasicInfo;
    
    @ApiModelProperty("预警构成")
    private WarningComposition warningComposition;
    
    @ApiModelProperty("水位时段监测")
    private HdWaterLevelMonitoring levelMonitoring;
    
    @ApiModelProperty("雨量时段监测")
    private HdWaterRainMonitoring rainMonitoring;
    
    @ApiModelProperty("流量时段监测")
    private HdWaterFlowMonitoring flowMonitoring;
}
