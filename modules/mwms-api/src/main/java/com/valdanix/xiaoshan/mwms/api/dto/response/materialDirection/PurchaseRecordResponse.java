/*
 * Response holder for one purchase record: when it was bought, how many, and the measuring unit
 * that count is in.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@ApiModel("采购记录 返回")
@Data
public class PurchaseRecordResponse {

    @ApiModelProperty("采购时间")
    private LocalDateTime purchaseTime;

    @ApiModelProperty("采购数量")
    private Integer quantity;

    @ApiModelProperty("计量单位")
    private String measureUnit;
}
