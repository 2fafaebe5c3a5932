/*
 * Pairs an owning-object type code with its display name for API responses, with no Excel mapping.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RelateEntityTypeDTO {
    @ApiModelProperty("所属对象类型")
    private Integer relateEntityType;
    @ApiModelProperty("所属对象类型名称")
    private String relateEntityTypeName;
}
