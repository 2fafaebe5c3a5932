/*
 * Paged query for the warning configs of a single entity; paging fields come from SearchBase, and
 * entity id, type and message level are required when validated.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("数据预警分页请求")
public class DataWarningConfigPageRequest extends SearchBase {

	@ApiModelProperty("主体id")
	@NotNull(message = "主体id不能为空～")
	private Long entityId;

	@ApiModelProperty("主体类型")
	@NotNull(message = "主体类型不能为空～")
	private Integer entityType;

	@ApiModelProperty(value = "消息等级 1.提醒 2.准备 3.立即")
	@NotNull(message = "消息等级不能为空～")
	private Integer msgLevel;

	/**
	 * Only optional field here, unlike the three above it.
	 */
	@ApiModelProperty(value = "是否启用 1.启用 0不启用")
	private Integer enable;

}
