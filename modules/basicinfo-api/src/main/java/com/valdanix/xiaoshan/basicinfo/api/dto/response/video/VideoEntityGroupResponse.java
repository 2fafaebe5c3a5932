/*
 * Describes one node of a video tree response, an entity with its list of videos; Lombok's @Data
 * generates the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("视频树返回对象")
@Data
public class VideoEntityGroupResponse {
    @ApiModelProperty("对象类型")
    private Integer entityType;

    @ApiModelProperty("对象id")
    private Long entityId;

    @ApiModelProperty("对象名称")
    private String entityName;

    @ApiModelProperty("视频列表")
    private List<VideoListDTO> videoList;

    /**
     * Ordering value, stored as given; this class does no sorting itself.
     */
    @ApiModelProperty("顺序")
    private Integer orderField;
}
