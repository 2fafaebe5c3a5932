/*
 * Page item describing one stored picture: its network URL, file name, suffix and size.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 图片空间分页响应
 */
@Data
public class PicSpacePage {

    /**
     * Unlike the other fields, it has no ApiModelProperty, so the generated API docs give it no
     * description.
     */
    private String pic;

    @ApiModelProperty("文件网络路径")
    private String picurl;

    @ApiModelProperty("文件名称")
    private String fileName;

    @ApiModelProperty(value = "后缀名")
    private String suffix;

    @ApiModelProperty(value = "文件大小")
    private Long fileSize;
}
