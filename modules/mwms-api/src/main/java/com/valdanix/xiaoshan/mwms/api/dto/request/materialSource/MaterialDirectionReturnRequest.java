/*
 * Holds the ID and outbound return quantity for a usage-direction return request, with
 * Lombok-generated accessors and bean validation rejecting null fields.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialSource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("使用去向归还 请求")
public class MaterialDirectionReturnRequest {

    @ApiModelProperty("ID")
    @NotNull(message = "ID不可为空")
    private Long id;

    /**
     * Only null is rejected here, so zero or negative quantities pass this validation.
     */
    @ApiModelProperty("出库归还数量")
    @NotNull(message = "出库归还数量不可为空")
    private Integer returnQuantity;

}
