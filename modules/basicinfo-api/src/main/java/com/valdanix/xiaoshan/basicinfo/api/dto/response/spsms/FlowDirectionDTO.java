/*
 * Flow configuration for a single pump or gate station, pairing coded fields with their readable
 * names along with online state, live direction and two direction angles.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("流向配置信息")
public class FlowDirectionDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("泵闸站id")
    private Long staId;

    @ApiModelProperty("闸泵站名称")
    private String staName;

    /**
     * This code and function are Strings, but realDirection is an Integer, so compare each with
     * values of its own type.
     */
    @ApiModelProperty("单双向 1单 2双")
    private String staMode;

    @ApiModelProperty("单双向 单 双")
    private String staModeName;

    @ApiModelProperty("功能 1排涝 2引配水 3 排涝、引配水")
    private String function;

    @ApiModelProperty("功能 排涝 引配水  排涝、引配水")
    private String functionName;

    @ApiModelProperty("泵闸站是否在线 1在 0不在 2故障")
    private Integer staIsOnline;

    /**
     * This code adds 0 for "not started" on top of the function codes.
     */
    @ApiModelProperty("实时流向 0未启动 1排涝 2引配水 3 排涝引配水")
    private Integer realDirection;

    @ApiModelProperty("引配水流向")
    private Double diversionAngle;

    @ApiModelProperty("排涝流向")
    private Double drainageAngle;

}
