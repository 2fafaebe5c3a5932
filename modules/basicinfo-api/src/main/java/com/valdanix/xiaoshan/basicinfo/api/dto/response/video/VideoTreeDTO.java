/*
 * Forms a recursive tree whose children are VideoTreeDTO nodes. The generated equals, hashCode and
 * toString walk all children, so the structure must stay acyclic.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * VideoTreeDTO
 */
@Data
@ApiModel(value = "VideoTreeDTO")
public class VideoTreeDTO {

    private Integer belongDepartmentId;

    private String belongDepartmentName;

    private List<VideoTreeDTO> children;

    private Long areaId;

    private String areaName;

    private Integer orderField;

}
