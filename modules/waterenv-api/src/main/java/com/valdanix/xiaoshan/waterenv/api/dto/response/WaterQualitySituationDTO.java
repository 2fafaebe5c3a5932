/*
 * Wraps the water quality results for each administrative division in one response; the list stays
 * null until a setter assigns it.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("水质情况")
public class WaterQualitySituationDTO {

    @ApiModelProperty("行政区域水质情况")
    private List<DivisionWaterQualityDTO> divisionList;
}
