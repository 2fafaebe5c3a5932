/*
 * Request body for adding a water-quality function category with a required name and optional
 * station ids.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 水质功能分类新增实体类
 */
@Data
@ApiModel("水质功能分类新增")
public class WatQuaFunCatAddRequest {

    @ApiModelProperty("名称")
    @NotEmpty(message = "名称不能为空！")
    private String name;

    @ApiModelProperty("站点id列表")
    private List<Long> stationIds;
}
