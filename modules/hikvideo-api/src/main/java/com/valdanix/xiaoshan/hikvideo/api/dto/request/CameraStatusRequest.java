/*
 * Holds the query parameters for a camera online-status lookup: paging, tree code, status filter,
 * camera index codes and a sub-node flag, each with a getter and setter. It extends HikRequest and
 * overrides getRequestUrl so that every instance targets one fixed endpoint path.
 */
package com.valdanix.xiaoshan.hikvideo.api.dto.request;

import com.valdanix.xiaoshan.hikvideo.dto.request.HikRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "分页获取监控点资源请求", description = "分页获取监控点资源请求")
public class CameraStatusRequest extends HikRequest {
    /**
     * Returned unchanged by getRequestUrl, so the path cannot vary between instances.
     */
    private static final String CAMERA_RESOURCE_URL = "/api/nms/v1/online/camera/get";


    @ApiModelProperty("指定第几页，从1开始")
    private int pageNo = 1;

    @ApiModelProperty("每页返回的条数")
    private int pageSize = 20;

    @ApiModelProperty("树编号（默认0，0代表国标树），可通过【获取所有树编码】获取")
    private String treeCode = "0";

    /**
     * Stays null until set; status, indexCodes and includeSubNode have no defaults, unlike the
     * paging and tree fields.
     */
    private String status;
    private List<String> indexCodes;
    private String includeSubNode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIncludeSubNode() {
        return includeSubNode;
    }

    public void setIncludeSubNode(String includeSubNode) {
        this.includeSubNode = includeSubNode;
    }

    public List<String> getIndexCodes() {
        return indexCodes;
    }

    public void setIndexCodes(List<String> indexCodes) {
        this.indexCodes = indexCodes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    /**
     * Replaces the parent's URL so code working through HikRequest gets this endpoint.
     */
    @Override
    public String getRequestUrl() {
        return CAMERA_RESOURCE_URL;
    }
}
