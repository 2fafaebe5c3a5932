/*
 * Response row for the hydrology list in comprehensive monitoring, with one station, its latest
 * reading and its status. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel(value = "综合监测-水文列表")
public class HmsMonitorDTO {

    @ApiModelProperty("实体id")
    private Long entityId;

    @ApiModelProperty("实体名称")
    private String name;

    @ApiModelProperty("监测时间")
    private LocalDateTime time;

    /**
     * Integer rather than int, so the status may be null; the codes are 1 warning, 2 online and 3
     * offline.
     */
    @ApiModelProperty("状态 1：预警 2:在线 3：离线")
    private Integer status;

    /**
     * Text value whose meaning depends on the station kind: hourly rainfall, flow or water level.
     */
    @ApiModelProperty("小时雨量/流量/水位")
    private String oneVal;

    @ApiModelProperty("日累计雨量/流速")
    private String twoVal;

}
