/*
 * Carries river water-level data bounded by upper and lower limits, with SiteHisData readings and
 * WarningType segments, with accessors generated by @Data.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 河道水位监测数据
 *
 */
@Data
public class HdWaterLevelMonitoring {

    /**
     * Both limits are text and are not checked against each other here.
     */
    @ApiModelProperty("河道水位站上限水位")
    private String waterUpper;

    @ApiModelProperty("河道水位站下限水位")
    private String waterLower;


    @ApiModelProperty("数据")
    private List<SiteHisData> dataList;


    @ApiModelProperty("分段数据")
    private List<WarningType> typeList;

}
