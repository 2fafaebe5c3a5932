package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.xiaoshan.ewc.api.dto.vo.PeriodMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 水质预警详情
 **/
@Data
public class WaterQualityWarningDetailDTO {

    /**
     * 站点id
     */
    @ApiModelProperty("站点ID")
    private Long entityId;

    /**
     * 站点编码
     */
    @ApiModelProperty("站点编码")
    private String siteCode;

    /**
     * 基础信息
     */
    @ApiModelProperty("基础信息")
    private WaterBasicInfo waterBasicInfo;

    /**
     * 预警构成
     */
    @ApiModelProperty("预警构成")
    private WarningComposition warningComposition;

    /**
     * 时段监测
     */
    @ApiModelProperty("时段监测")
    private PeriodMonitoring periodMonitoring;
}
