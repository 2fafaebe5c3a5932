package com.valdanix.xiaoshan.hikvideo.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A node of the region tree: its region or camera, and the nodes below it.
 */
@ApiModel(value = "树节点", description = "树节点")
@Data
public class TreeNode<T> {

    @ApiModelProperty("节点数据")
    private T data;

    @ApiModelProperty("子节点")
    private List<TreeNode> children;

    /**
     * children is created on the first add. A leaf keeps a null list, not an empty one.
     */
    public void addChild(TreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }
}
