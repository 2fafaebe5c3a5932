/*
 * Response payload giving one usage destination of a material: the outbound application it came
 * from, who used it and where, the consumed, returned and pending quantities, the department and
 * the purpose.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-args constructor takes its parameters in field declaration order, so moving a field
 * here changes that constructor's signature for every caller.
 */
@ApiModel("使用去向 返回")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MaterialDirectionResponse {

    @ApiModelProperty("出库申请单编号")
    private String outStockApplyCode;

    @ApiModelProperty("使用方")
    private String owner;

    @ApiModelProperty("使用地点")
    private String ownLocation;

    @ApiModelProperty("出库消耗数量")
    private Integer useQuantity;

    @ApiModelProperty("出库归还数量")
    private Integer returnQuantity;

    @ApiModelProperty("待归还数量")
    private Integer unReturnQuantity;

    @ApiModelProperty("使用部门")
    private String orgName;

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("用途")
    private String useDirection;
}
