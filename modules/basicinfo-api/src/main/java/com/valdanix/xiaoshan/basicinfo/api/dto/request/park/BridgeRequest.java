/*
 * Carries the bridge search filters alongside the fields inherited from SearchBase; Swagger
 * annotations document each field and @Data generates the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Description: 桥梁请求参数
 */
@Data
@ApiModel(value = "桥梁请求参数")
public class BridgeRequest extends SearchBase {
    @ApiModelProperty(value = "所属公园id")
    private Long parkId;

    @ApiModelProperty(value = "桥梁编号")
    private String code;

    @ApiModelProperty(value = "材质字典值")
    private Integer materialDicVal;

    /**
     * The Swagger text lists codes 1 to 4 (vehicle, vehicle and pedestrian, pedestrian, other),
     * but the plain Integer does not enforce that range.
     */
    @ApiModelProperty(value = "功能类型: 1行车2行车行人3行人4其他")
    private Integer funcType;

}
