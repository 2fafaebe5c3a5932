/*
 * Chart payload for one station's run history, splitting run records into separate pump, gate and
 * hoist lists; per the annotations, each entry ties a device name to its records.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("运行记录图表展示模型")
public class RecordShowDTO {

    @ApiModelProperty("站点id")
    private Long staId;

    @ApiModelProperty("站点名称")
    private String staName;

    /**
     * Same 1/2 station type codes as RunningStatusDTO.staType.
     */
    @ApiModelProperty("站点类型 1泵闸站2闸站")
    private Integer staType;

    @ApiModelProperty("泵名称->泵运行记录")
    private List<NameRecordDTO> pumpRecords;

    @ApiModelProperty("闸门名称->闸门运行记录")
    private List<NameRecordDTO> gateRecords;

    @ApiModelProperty("启闭机运行记录")
    private List<NameRecordDTO> hoistRecords;
}
