/*
 * Bean Validation reads the @NotNull on exportType, so validating an object with no exportType
 * fails with the message shown. exportIds has no constraint, so a null or empty list still passes
 * validation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 导出查询参数：导出类型与选中的id
 */
@Data
@ApiModel(value = "ExcelSearch")
public class ExcelSearch {

    @ApiModelProperty(value = "导出类型 1.当前页 2.全部 3.选中项，1，3需要将id传入exportIds里")
    @NotNull(message = "导出类型不能为空！")
    private Integer exportType;

    @ApiModelProperty(value = "导出的id")
    private List<Long> exportIds;

}
