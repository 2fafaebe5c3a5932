/*
 * Holds the pass-or-fail decision and opinion for one outbound application; unlike the other
 * outStock requests, none of its fields is marked @NotNull.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 物资出库确认
 * 请求
 *
 */
@Data
@ApiModel("物资出库确认 请求")
public class OutStockConfirmRequest {
	@ApiModelProperty("出库申请单ID")
	private Long outStockApplyId;

	@ApiModelProperty("出库结果 1通过 2：不通过")
	private Integer approveResult;

	@ApiModelProperty("审批意见")
	private String approveOpinion;



}
