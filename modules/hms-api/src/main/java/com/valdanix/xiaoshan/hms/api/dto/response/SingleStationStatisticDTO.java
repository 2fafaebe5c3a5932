/*
 * Response shape for one station over one statistics period: the station id and name, a period
 * label, and that period's time/value points.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 单站某一时段的统计
 */
@Data
public class SingleStationStatisticDTO {

    @ApiModelProperty("站点id")
    private Long id;

    @ApiModelProperty("站点名称")
    private String name;

    @ApiModelProperty("统计时段")
    private String optionalTime;

    @ApiModelProperty("时段内的值")
    private List<TimeValueDTO> dataList;
}
