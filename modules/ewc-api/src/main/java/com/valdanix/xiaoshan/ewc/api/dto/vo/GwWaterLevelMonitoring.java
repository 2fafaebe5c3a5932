/*
 * Carries sewer-network level warning data: a text threshold, a CureDTO series and WarningType
 * segments, with accessors generated by @Data.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import com.valdanix.hs.basic.api.dto.response.CureDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 污水液位监测数据
 *
 */
@Data
public class GwWaterLevelMonitoring {

    /**
     * The threshold is kept as text, so numeric comparison needs parsing first.
     */
    @ApiModelProperty("管网预警水位")
    private String waterLevel;

    @ApiModelProperty("数据")
    private CureDTO dataList;

    @ApiModelProperty("分段数据")
    private List<WarningType> typeList;

}
