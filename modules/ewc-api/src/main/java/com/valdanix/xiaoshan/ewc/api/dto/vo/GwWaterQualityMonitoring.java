/*
 * Carries sewer-network water-quality data as a CureDTO series plus WarningType segments, with no
 * threshold field.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import com.valdanix.hs.basic.api.dto.response.CureDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 污水水质监测数据
 *
 */
@Data
public class GwWaterQualityMonitoring {

    @ApiModelProperty("数据")
    private CureDTO dataList;


    @ApiModelProperty("分段数据")
    private List<WarningType> typeList;

}
