/*
 * Save payload with a name, an Integer type and a Long id. An id that is never set stays null
 * rather than 0.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * EntitySaveRequest
 */
@Data
@ApiModel(value = "EntitySaveRequest")
public class EntitySaveRequest {

    private String name;

    private Integer type;

    private Long id;

}
