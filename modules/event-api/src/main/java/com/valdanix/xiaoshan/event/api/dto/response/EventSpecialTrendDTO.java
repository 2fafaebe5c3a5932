/*
 * Trend series for one event type: a type name paired with a list of time-value points, with
 * Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("事件趋势")
public class EventSpecialTrendDTO {

    @ApiModelProperty("类型名称")
    private String typeName;

    @ApiModelProperty("数据")
    private List<TimeValueDTO> datas;
}
