/*
 * Pairs two time series for diversion statistics, water volume and duration, each held as a list
 * of TimeValueDTO entries. Lombok generates the accessors, and neither list is created by default.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "引配水水量、时长统计")
public class WDStatisticDTO {

    @ApiModelProperty(value = "水量")
    private List<TimeValueDTO> waterYields;

    @ApiModelProperty(value = "时长")
    private List<TimeValueDTO> times;

}
