package com.valdanix.xiaoshan.hms.api.dto.response;

import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 测站信息
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class WaterLevelSiteDTO extends HydrologyStationDTO   {


    /**
     * 警戒水位
     */
    @ApiModelProperty("警戒水位")
    private Double warningLevel;

    /**
     * 保证水位
     */
    @ApiModelProperty("保证水位")
    private Double ensureLevel;

}
