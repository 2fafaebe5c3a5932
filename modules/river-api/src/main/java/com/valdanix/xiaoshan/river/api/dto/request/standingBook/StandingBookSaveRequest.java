/*
 * Carries one standing-book record for a project: its date, status, problem name, optional
 * description, rectification requirement and situation, and lists of pictures and videos.
 */
package com.valdanix.xiaoshan.river.api.dto.request.standingBook;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("台账管理记录实体类")
public class StandingBookSaveRequest {

	@ApiModelProperty("项目ID")
	@NotNull
	private Long projectId;

	@ApiModelProperty("台帐日期")
	@NotNull
	private String standingBookDate;

	@ApiModelProperty("台账状态  1正常 2异常")
	@NotNull
	private Integer standingBookStatus;

	@ApiModelProperty("问题名称")
	@NotNull
	private String problemName;

	@ApiModelProperty("描述")
	private String description;

	@ApiModelProperty("整改要求")
	private String require;

	@ApiModelProperty("整改情况")
	private String situation;

	/**
	 * The picture and video lists are optional and may be null.
	 */
	@ApiModelProperty("图片")
	private List<String> pics;

	@ApiModelProperty("视频")
	private List<String> videos;
}
