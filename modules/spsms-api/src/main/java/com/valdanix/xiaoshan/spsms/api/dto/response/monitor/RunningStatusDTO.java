/*
 * Response model for a station's current running state, combining its identity, type,
 * remote-control ability and overall status with a list of per-device statuses.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("运行状态信息")
public class RunningStatusDTO  {

    @ApiModelProperty("站id")
    private Long staId;

    @ApiModelProperty("站名称")
    private String staName;

    @ApiModelProperty("站点类型1泵闸站2闸站")
    private Integer staType;

    /**
     * Display text that goes with the staType code.
     */
    @ApiModelProperty("站点类型名称")
    private String staTypeName;

    @ApiModelProperty("可否远程 1 可以 0不可以")
    private Integer staIsAuto;

    @ApiModelProperty("站点运行状态 0运行1停止2离线3告警")
    private Integer staStatus;

    @ApiModelProperty("设备状态")
    private List<DeviceStatusDTO> deviceStatus;

}
