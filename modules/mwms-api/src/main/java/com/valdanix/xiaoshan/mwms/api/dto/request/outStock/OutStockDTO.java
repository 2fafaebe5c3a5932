/*
 * Describes one outbound line by material, type code, quantity, using department and expected
 * return date, holding the date as a LocalDate where the request classes use strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;

@Data
@ApiModel("出库单")
public class OutStockDTO {
	@ApiModelProperty("物料ID")
	private Long material;
	@ApiModelProperty("物料类型 1:使用 2：维保 3：报废")
	private Integer materialType;
	@ApiModelProperty("数量")
	private Integer quantity;
	@ApiModelProperty("使用部门")
	private Long orgId;
	@ApiModelProperty("预计归还时间")
	private LocalDate returnDate;
}
