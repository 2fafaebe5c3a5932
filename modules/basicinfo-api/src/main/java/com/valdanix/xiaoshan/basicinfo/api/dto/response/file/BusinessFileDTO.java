/*
 * File descriptor with name, suffix, a Long size, a picurl, the fileId and a previewUrl.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.file;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BusinessFileDTO
 */
@Data
@ApiModel(value = "BusinessFileDTO")
public class BusinessFileDTO {

    private String fileName;

    private String suffix;

    private Long fileSize;

    private String picurl;

    private String fileId;

    private String previewUrl;

}
