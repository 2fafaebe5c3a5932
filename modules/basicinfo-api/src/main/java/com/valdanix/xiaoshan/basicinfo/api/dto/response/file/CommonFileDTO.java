/*
 * File descriptor linked to an entity by entityId and an Integer type, with suffix, fileId, name,
 * size and fileUrl.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.file;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * CommonFileDTO
 */
@Data
@ApiModel(value = "CommonFileDTO")
public class CommonFileDTO {

    private Long entityId;

    private Integer type;

    private String suffix;

    private String fileId;

    private String fileName;

    private Long fileSize;

    private String fileUrl;

}
