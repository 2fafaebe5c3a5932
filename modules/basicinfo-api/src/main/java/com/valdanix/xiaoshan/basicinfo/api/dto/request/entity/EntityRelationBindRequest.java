/*
 * Carries the two entity ids for binding one entity to another; bean validation rejects the
 * request if either id is null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("实体关联绑定请求")
@Data
public class EntityRelationBindRequest {

    @ApiModelProperty("当前对象id")
    @NotNull(message = "当前对象id不能为空！")
    private Long currentEntityId;

    @ApiModelProperty("关联对象id")
    @NotNull(message = "关联对象id不能为空！")
    private Long relationEntityId;
}
