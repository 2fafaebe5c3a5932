/*
 * Request body for creating or editing a monitoring-point type configuration, carrying its name,
 * display order and bound monitoring-point ids, with required fields checked by Bean Validation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description: 监测点类型配置新增编辑实体
 */
@ApiModel("监测点类型配置新增编辑实体")
@Data
public class VideoConfigSaveDTO {

    @ApiModelProperty("id 编辑不可为空 新增为空")
    private Long id;

    @ApiModelProperty("类型名称")
    @NotNull(message = "类型名称不可为空")
    private String typeName;

    @ApiModelProperty("显示顺序")
    private Integer orderField;

    @ApiModelProperty("监控点绑定")
    @NotNull(message = "监控点绑定不可为空")
    private List<Long> entityIds;


}
