/*
 * Describes one listed entry with its area, its related entity by id, type and name, an order
 * field and String coordinates.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * VideoListDTO
 */
@Data
@ApiModel(value = "VideoListDTO")
public class VideoListDTO {

    private String relateEntityName;

    private Long areaId;

    private String areaName;

    private String code;

    private Integer relateEntityType;

    private Long relateEntityId;

    private Integer orderField;

    private Long entityId;

    private String name;

    private String longitude;

    private String latitude;

    /**
     * type is a String here, while relateEntityType is an Integer.
     */
    private String type;

}
