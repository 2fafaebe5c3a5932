/*
 * Identifies one entry by entityId, name and code, with Lombok-generated accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ServVideoDTO
 */
@Data
@ApiModel(value = "ServVideoDTO")
public class ServVideoDTO {

    private Long entityId;

    private String name;

    private String code;

}
