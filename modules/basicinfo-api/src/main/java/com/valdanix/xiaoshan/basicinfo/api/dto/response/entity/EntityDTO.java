/*
 * Generic entity record of an Integer type, name and id, with creation and update times and an
 * Integer delete flag.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.entity;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * EntityDTO
 */
@Data
@ApiModel(value = "EntityDTO")
public class EntityDTO {

    private Integer type;

    private String name;

    private Long id;

    private LocalDateTime createTime;

    private Integer isDeleted;

    private LocalDateTime updateTime;

}
