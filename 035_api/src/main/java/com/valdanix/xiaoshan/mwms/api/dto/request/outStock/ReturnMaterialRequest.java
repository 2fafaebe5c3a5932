/*
 * Identifies a material return by application line, application, warehouse and material, with a
 * count; every field is @NotNull, enforced when the request is validated.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 物资归还
 * 请求
 *
 */
@Data
@ApiModel("物资归还 请求")
public class ReturnMaterialRequest {
	@ApiModelProperty("出库申请关联ID")
	@NotNull(message = "出库申请关联ID不可为空")
	private Long id;

	@ApiModelProperty("出库申请单ID")
	@NotNull(message = "出库申请单ID不可为空")
	private Long outStockApplyId;

	@ApiModelProperty("仓库ID")
	@NotNull(message = "仓库ID不可为空")
	private Long warehouseId;

	@ApiModelProperty("物料ID")
	@NotNull(message = "物料ID不可为空")
	private Long materialId;

	/**
	 * Only null is rejected; zero or negative counts pass.
	 */
	@ApiModelProperty("归还数量")
	@NotNull(message = "归还数量不可为空")
	private Integer returnNum;

}
