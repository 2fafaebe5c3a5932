/*
 * Response body for one water-quality site's detail view: two identifiers plus nested basic info,
 * warning composition and period monitoring objects. Lombok generates the accessors, and Swagger
 * reads the field annotations for API docs.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterQualityMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class NetworkWaterQualityDetailDTO {

    @ApiModelProperty(value = "站点ID")
    private Long entityId;

    @ApiModelProperty(value = "站点编码")
    private String siteCode;

    @ApiModelProperty(value = "基础信息")
    private WaterBasicInfo waterBasicInfo;

    @ApiModelProperty(value = "预警构成")
    private WarningComposition warningComposition;

    /**
     * This field is the only difference from the water-level detail DTO, which holds a level
     * monitoring object here.
     */
    @ApiModelProperty(value = "时段监测")
    private GwWaterQualityMonitoring waterQualityMonitoring;

}
