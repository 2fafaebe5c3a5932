/*
 * Serializable DTO for one warning config: an entity, a parameter code and value, the message
 * level it raises, and an enable flag.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
public class DataWarningConfigDTO implements Serializable {

	/**
	 * A fixed serial version keeps serialized forms compatible across recompiles of this class.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("主键")
	private Long id;

	@ApiModelProperty("主体id")
	@NotNull(message = "主体id不能为空～")
	private Long entityId;

	@ApiModelProperty(value = "主体类型(1.雨量、2水位、3.流量、4.水质、5.窨井、6.闸泵站)")
	@NotNull(message = "主体类型不能为空～")
	private Integer entityType;

	/**
	 * Code and value are both free strings with no validation constraint.
	 */
	@ApiModelProperty(value = "参数类型编码")
	private String paramCode;

	@ApiModelProperty(value = "参数值")
	private String paramValue;

	@ApiModelProperty(value = "消息级别 1.提醒 2.准备 3.立即")
	@NotNull(message = "消息级别不能为空～")
	private Integer msgLevel;

	@ApiModelProperty(value = "是否启用 1启用 0不启用")
	private Integer enable;

}
