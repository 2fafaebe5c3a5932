/*
 * One region of the platform's tree. parentIndexCode points to the parent's indexCode, and a
 * region whose parent is "-1" becomes the root when the tree is built.
 */
package com.valdanix.xiaoshan.hikvideo.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "区域", description = "区域")
@Data
public class Region {

    @ApiModelProperty("区域编号")
    private String indexCode;

    @ApiModelProperty("区域名称")
    private String name;

    @ApiModelProperty("父区域编号，根区域为-1")
    private String parentIndexCode;

    @ApiModelProperty("树编号")
    private String treeCode;
}
