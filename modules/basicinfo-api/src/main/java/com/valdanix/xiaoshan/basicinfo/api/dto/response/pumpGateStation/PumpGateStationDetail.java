/*
 * Response data for part of a pump-gate station's details: its identity, code and name, plus lists
 * of pump and gate details, described for Swagger docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "泵闸站部分详情")
public class PumpGateStationDetail {

    @ApiModelProperty(value = "entityId")
    private Long entityId;

    @ApiModelProperty(value = "泵闸站编号")
    private String code;

    @ApiModelProperty(value = "泵闸站名称")
    private String name;

    @ApiModelProperty(value = "泵信息")
    private List<PumpDetail> pumpList;

    @ApiModelProperty(value = "闸门信息")
    private List<GateDetail> gateList;
}
