/*
 * Drainage series for one named station, holding water volume and average flow as lists of
 * TimeValueDTO time and value points.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class DrainageTotalDTO {
    @ApiModelProperty(value = "站点名称")
    private String name;
    @ApiModelProperty(value = "水量")
    private List<TimeValueDTO> waterYield;
    @ApiModelProperty(value = "平均流量")
    private List<TimeValueDTO> averageFlow;
}
