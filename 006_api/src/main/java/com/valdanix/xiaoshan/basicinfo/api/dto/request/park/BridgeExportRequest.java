package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelSearch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 桥梁导出
 *
 */
@Data
@ApiModel(value = "桥梁导出")
public class BridgeExportRequest extends ExcelSearch {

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
    @ApiModelProperty(value = "功能")
    private Integer funcType;
}
