/*
 * Response for one monitoring-point type configuration: its id, type name and display order, plus
 * the monitoring points bound to that type.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "监测点类型配置列表返回")
public class ServVideoTypeConfigResponse{

	@ApiModelProperty(value = "id")
    private Long id;

	@ApiModelProperty(value = "类型名称")
    private String typeName;

	@ApiModelProperty(value = "显示顺序")
    private Integer orderField;

    @ApiModelProperty(value = "监控点绑定")
	private List<ServVideoDTO> videoDetail;
}
