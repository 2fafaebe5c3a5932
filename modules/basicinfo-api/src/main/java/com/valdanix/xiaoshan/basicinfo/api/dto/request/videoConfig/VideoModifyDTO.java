/*
 * Edit body for a video record: its own entity id, code and name, the related entity's type, id
 * and name, area, department, order field, string coordinates and a picture reference.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * VideoModifyDTO
 */
@Data
@ApiModel(value = "VideoModifyDTO")
public class VideoModifyDTO {

    private Long entityId;

    private String code;

    private String name;

    private Integer relateEntityType;

    private Long relateEntityId;

    private String relateEntityName;

    private Long areaId;

    private String type;

    private Integer belongDepartment;

    private Integer orderField;

    private String longitude;

    private String latitude;

    private String pic;

}
