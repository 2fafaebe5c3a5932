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

}
