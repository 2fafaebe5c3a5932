/*
 * Holds one optional entity id for listing relations; with no constraint declared, a null id
 * passes validation.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("实体关联列表请求")
@Data
public class EntityRelationListRequest {

    @ApiModelProperty("当前实体id")
    private Long currentEntityId;

}
