/*
 * Carries only a nullable Long entity id, with Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class VideoWarningDetailListRequest {

    @ApiModelProperty("对象id")
    private Long entityId;
}
