/*
 * File description made of id, name, size, address and suffix; AppUserInfoDTO and
 * CurrentUserBaseInfo use it for the avatar.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("文件")
public class BusinessFileDTO {
    /**
     * The file id is a string, not a number.
     */
    @ApiModelProperty("文件id")
    private String fileId;
    @ApiModelProperty("文件名称")
    private String fileName;
    @ApiModelProperty("文件大小")
    private Long fileSize;
    @ApiModelProperty("地址")
    private String picurl;
    @ApiModelProperty("后缀")
    private String suffix;
}
