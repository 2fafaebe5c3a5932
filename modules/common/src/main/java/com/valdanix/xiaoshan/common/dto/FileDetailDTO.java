/*
 * Attachment metadata returned to clients: the id, name, size and suffix of a stored file, a
 * download URL, a separate preview URL and the upload time.
 */
package com.valdanix.xiaoshan.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * desc: 附件详情
 */
@Data
@ApiModel("附件详情")
public class FileDetailDTO {

    @ApiModelProperty("文件id")
    private String fileId;

    @ApiModelProperty("文件名")
    private String fileName;

    @ApiModelProperty("文件大小")
    private Long fileSize;

    @ApiModelProperty("后缀")
    private String suffix;

    @ApiModelProperty("文件地址")
    private String fileUrl;

    @ApiModelProperty("预览地址")
    private String previewUrl;

    @ApiModelProperty("上传时间")
    private LocalDateTime createTime;
}
