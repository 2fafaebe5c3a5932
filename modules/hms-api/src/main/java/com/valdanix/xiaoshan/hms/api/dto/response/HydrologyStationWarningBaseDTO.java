/*
 * Basic warning details of one hydrology station: its id, name and code, its monitor type, and the
 * highest value on record with the time it was reached.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * 水文监测站预警基础信息
 */
@Data
public class HydrologyStationWarningBaseDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("监测站名称")
    private String name;

    @ApiModelProperty("监测站编码")
    private String code;

    @ApiModelProperty("监测站类型")
    private String monitorType;

    @ApiModelProperty("历史最大值")
    private Double historyMax;

    @ApiModelProperty("历史最大值时间")
    private LocalDateTime historyMaxTime;
}
