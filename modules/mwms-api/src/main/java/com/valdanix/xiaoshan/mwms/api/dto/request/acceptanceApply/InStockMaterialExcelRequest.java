/*
 * Request naming the acceptance record whose materials are exported or imported through Excel; the
 * ID must not be null.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class InStockMaterialExcelRequest {

    @NotNull(message = "验收申请单ID不可为空")
    @ApiModelProperty("验收申请单ID")
    Long acceptanceApplyId;

}
