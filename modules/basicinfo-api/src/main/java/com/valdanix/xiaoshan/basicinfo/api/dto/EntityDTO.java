/*
 * Lombok @Data holder of a Long id, a name and an Integer type, all nullable.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * EntityDTO
 */
@Data
@ApiModel(value = "EntityDTO")
public class EntityDTO {

    private Long id;

    private String name;

    private Integer type;

}
