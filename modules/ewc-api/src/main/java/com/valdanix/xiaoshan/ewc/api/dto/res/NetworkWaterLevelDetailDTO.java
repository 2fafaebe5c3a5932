/*
 * Response body for one water-level site's detail view: two identifiers plus nested basic info,
 * warning composition and period monitoring objects. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterLevelMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class NetworkWaterLevelDetailDTO {

    @ApiModelProperty(value = "站点ID")
    private Long entityId;

    @ApiModelProperty(value = "站点编码")
    private String siteCode;

    @ApiModelProperty(value = "基础信息")
    private WaterBasicInfo waterBasicInfo;

    @ApiModelProperty(value = "预警构成")
    private WarningComposition warningComposition;

    /**
     * Only this field is specific to water level; the water-quality detail DTO has the same shape
     * but holds a quality monitoring object here.
     */
    @ApiModelProperty(value = "时段监测")
    private GwWaterLevelMonitoring waterLevelMonitoring;

}
