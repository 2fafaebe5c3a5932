/*
 * Describes one relation between a current entity and a related entity, each given by id, name,
 * type id and type name. Lombok @Data generates the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "实体关联信息")
public class EntityRelationInfoDTO {
    private Long id;

    @ApiModelProperty(value = "当前对象id")
    private Long currentEntityId;

    @ApiModelProperty(value = "当前对象名称")
    private String currentEntityName;

    @ApiModelProperty(value = "当前对象类型id")
    private Integer currentEntityType;

    @ApiModelProperty(value = "关联主体名")
    private String currentEntityTypeName;

    @ApiModelProperty(value = "关联对象id")
    private Long relationEntityId;

    @ApiModelProperty(value = "关联实体对象名称")
    private String relationEntityName;

    @ApiModelProperty(value = "关联实体类型id")
    private Integer relationEntityType;

    @ApiModelProperty(value = "关联实体类型名称")
    private String relationEntityTypeName;
}
