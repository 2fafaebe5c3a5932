/*
 * Request body for adding or editing a monitoring-point type configuration; Lombok @Data supplies
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig
 * @description: 监测点类型配置新增编辑实体
 */
@Data
@ApiModel("监测点类型配置新增编辑实体")
public class VideoConfigSaveDTO {
    /**
     * No constraint is placed on id, so nothing here enforces null-on-add or non-null-on-edit.
     */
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
