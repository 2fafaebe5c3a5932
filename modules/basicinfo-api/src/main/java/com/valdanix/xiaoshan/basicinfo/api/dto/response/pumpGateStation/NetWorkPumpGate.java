package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 河网水系泵闸站List
 */
@ApiModel("河网水系泵闸站列表")
@Data
public class NetWorkPumpGate {

    /**
     * id
     */

    @ApiModelProperty("id")
    private Long entityId;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型 1:泵闸站 2：闸站
     */
    @ApiModelProperty("类型 1:泵闸站 2：闸站")
    private Integer type;

    /**
     * 类型名称
     */
    @ApiModelProperty("类型名称")
    private String typeName;

    /**
     * 闸门宽度
     */
    @ApiModelProperty("闸门宽度")
    private String gateWidth;

    /**
     * 泵站规格
     */
    @ApiModelProperty("泵站规格")
    private String pumpSpecs;
}
