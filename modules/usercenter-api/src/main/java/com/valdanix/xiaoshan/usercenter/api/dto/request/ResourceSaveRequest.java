/*
 * Request body for saving a function permission resource: name, code, type, target client, URL,
 * icon, parent and sort order, with Lombok accessors.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("功能权限保存")
public class ResourceSaveRequest {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    @ApiModelProperty("编码")
    private String code;
    @ApiModelProperty("资源类型")
    private Integer type;
    /**
     * Described as 1 for web and 2 for app.
     */
    @ApiModelProperty("端类型 1web 2app")
    private Integer authType;
    @ApiModelProperty("地址")
    private String url;
    @ApiModelProperty("图标")
    private String icon;
    /**
     * Parent resource id, so resources form a tree.
     */
    @ApiModelProperty("上级")
    private Long parentId;
    @ApiModelProperty("排序")
    private Integer orderField;
    /**
     * Integer flag rather than a boolean.
     */
    @ApiModelProperty("是否开放")
    private Integer isOpen;
    @ApiModelProperty("备注")
    private String remark;
}
