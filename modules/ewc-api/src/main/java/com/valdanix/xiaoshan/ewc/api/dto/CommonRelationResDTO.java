/*
 * Response DTO linking an entity, given by type and id, to a related item, also given by type and
 * id; Lombok @Data supplies accessors and equals.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class CommonRelationResDTO {

    private Long id;

    @ApiModelProperty("主体类型")
    private String entityType;

    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("关联类型")
    private String relationType;

    @ApiModelProperty("关联id")
    private Long relationId;

}
