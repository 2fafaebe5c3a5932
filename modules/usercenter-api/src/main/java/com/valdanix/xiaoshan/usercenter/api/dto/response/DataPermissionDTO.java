/*
 * Data permission node that nests its own children, so a full tree can be returned in one object.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("数据权限")
public class DataPermissionDTO {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("编码")
    private String code;
    @ApiModelProperty("上级")
    private Long parentId;
    /**
     * Ancestor path, kept beside parentId and parentName.
     */
    @ApiModelProperty("父级路径")
    private String parentIdPath;
    @ApiModelProperty("上级名称")
    private String parentName;
    @ApiModelProperty("排序")
    private Integer orderField;
    /**
     * Child nodes of the same type; the depth is not limited here.
     */
    @ApiModelProperty("下级")
    private List<DataPermissionDTO> children;
}
