/*
 * Response model for a gate station, giving its entity id, code and name along with the pump and
 * gate details under it. Lombok @Data supplies the accessors and Swagger labels the fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.gate;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("闸站详情")
public class GateStationDetail {

    @ApiModelProperty("entityId")
    private Long entityId;

    @ApiModelProperty("闸站编号")
    private String code;

    @ApiModelProperty("闸站名称")
    private String name;

    /**
     * Neither list is initialised here, so each stays null until its setter assigns it.
     */
    @ApiModelProperty("泵信息")
    private List<PumpDetail> pumpList;

    @ApiModelProperty("闸门信息")
    private List<GateDetail> gateList;
}
