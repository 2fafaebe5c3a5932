/*
 * Carries the outbound application ID and warehouse ID for a material spreadsheet request; Bean
 * Validation rejects the request if either is null.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class MaterialExcelRequest {
    @ApiModelProperty(value = "出库申请ID")
    @NotNull(message = "出库申请ID不可为空")
    private Long outStockApplyId;

    @ApiModelProperty(value = "仓库ID")
    @NotNull(message = "仓库ID不可为空")
    private Long warehouseId;

}
