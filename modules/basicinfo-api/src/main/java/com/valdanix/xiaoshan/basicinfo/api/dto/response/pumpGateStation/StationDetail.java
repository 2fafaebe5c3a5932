/*
 * Response model for a pump-gate station whose pumps and gates arrive as nested lists; Swagger
 * annotations only describe fields in API docs, and Lombok supplies accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("泵闸站点详情")
@Data
public class StationDetail {
    @ApiModelProperty("entityId")
    private Long entityId;
    @ApiModelProperty("泵闸站编号")
    private String code;
    @ApiModelProperty("泵闸站名称")
    private String name;
    /**
     * PumpDetail and GateDetail need no import because they share this package.
     */
    @ApiModelProperty("泵信息")
    private List<PumpDetail> pumpList;
    @ApiModelProperty("闸门信息")
    private List<GateDetail> gateList;
}
