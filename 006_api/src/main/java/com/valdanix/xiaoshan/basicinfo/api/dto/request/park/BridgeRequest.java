package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 桥梁请求参数
 *
 */
@Data
@ApiModel(value = "桥梁请求参数")
public class BridgeRequest extends SearchBase {

    /** 所属公园id*/
    @ApiModelProperty(value = "所属公园id")
    private Long parkId;

    /** 编号*/
    @ApiModelProperty(value = "桥梁编号")
    private String code;

    /** 材质字典值 */
    @ApiModelProperty("材质字典值")
    private Integer materialDicVal;

    /** 功能类型: 1行车2行车行人3行人4其他*/
    @ApiModelProperty(value = "功能类型: 1行车2行车行人3行人4其他")
    private Integer funcType;

}
