/*
 * Carries one material line being added to or edited on an outbound stock application. Lombok
 * @Data generates the accessors, equals and toString, and the @NotNull rules reject null fields
 * only when Bean Validation runs on the object.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 物资出库申请
 * 添加物资 请求
 *
 */
@Data
@ApiModel("物资出库申请 添加物资 请求")
public class MaterialRelateRequest {
	@ApiModelProperty("编辑时必传")
	private Long id;

	@ApiModelProperty("出库申请单ID")
	@NotNull(message = "出库申请单ID不可为空")
	private Long outStockApplyId;

	@ApiModelProperty("仓库ID")
	private Long warehouseId;

	@ApiModelProperty("物料类型ID")
	@NotNull(message = "物料类型ID不可为空")
	private Long materialId;

	@ApiModelProperty("数量")
	@NotNull(message = "数量不可为空")
	private Integer quantity;

	@ApiModelProperty("出库类型 1：使用 2：维保 3：报废")
	@NotNull(message = "出库类型不可为空")
	private Integer outStockType;

	/**
	 * Both times stay plain strings, so no date format is checked here.
	 */
	@ApiModelProperty("使用时间")
	private String useTime;

	@ApiModelProperty("归还时间")
	private String returnTime;

	@ApiModelProperty("使用部门")
	private Long orgId;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("使用部门名称")
	private String orgName;

}
