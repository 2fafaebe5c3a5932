/*
 * One row of a statistics report: the station's entity id, code and name, followed by its values
 * as time/value pairs in dataList.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 统计报表一行
 */
@Data
public class StatisticReportDTO {

    @ApiModelProperty("站点id")
    private Long entityId;

    @ApiModelProperty("站点编码")
    private String code;

    @ApiModelProperty("站点名称")
    private String name;

    @ApiModelProperty("各时间的值")
    private List<TimeValueDTO> dataList;
}
