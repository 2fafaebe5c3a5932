/*
 * Response model pairing one entity (the current side) with another it is linked to, each
 * described by id, name, numeric type id and type name. Lombok @Data generates the accessors,
 * equals, hashCode and toString, and the Swagger annotations label it for API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("实体关联信息")
public class EntityRelationInfoDTO {


    /**
     * Only field without an ApiModelProperty annotation, so generated API docs list it with no
     * description.
     */
    private Long id;

    @ApiModelProperty("当前对象id")
    private Long currentEntityId;

    @ApiModelProperty("当前对象名称")
    private String currentEntityName;

    @ApiModelProperty("当前对象类型id")
    private Integer currentEntityType;

    @ApiModelProperty("关联主体名")
    private String currentEntityTypeName;

    @ApiModelProperty("关联对象id")
    private Long relationEntityId;

    @ApiModelProperty("关联实体对象名称")
    private String relationEntityName;

    @ApiModelProperty("关联实体类型id")
    private Integer relationEntityType;

    @ApiModelProperty("关联实体类型名称")
    private String relationEntityTypeName;
}
