/*
 * Response model for one open or close action on a pump, gate or hoist at a station, recording
 * which device was operated, by whom and when.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("操作记录")
public class OperationRecordDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("站点id")
    private Long staId;

    @ApiModelProperty("站点名称")
    private String staName;

    @ApiModelProperty("设备id（泵或闸）")
    private Long deviceId;

    /**
     * Tells which kind of device deviceId and deviceName refer to.
     */
    @ApiModelProperty("设备类型（0泵1闸门2启闭机）")
    private Integer deviceType;

    @ApiModelProperty("设备名称")
    private String deviceName;

    @ApiModelProperty("操作类型（0 开 1关）")
    private Integer operationType;

    @ApiModelProperty("操作人id")
    private Long operationUserId;

    @ApiModelProperty("操作人名称")
    private String userName;

    /**
     * LocalDateTime carries no time zone, so the value is plain local wall-clock time.
     */
    @ApiModelProperty("操作时间")
    private LocalDateTime operationTime;

}
