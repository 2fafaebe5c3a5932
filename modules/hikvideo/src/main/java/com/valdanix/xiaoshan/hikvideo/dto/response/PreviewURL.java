/*
 * Carries the single stream URL returned by the platform's preview request.
 */
package com.valdanix.xiaoshan.hikvideo.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "预览数据结构",description = "海康通过预览接口返回的url地址")
public class PreviewURL {

    @ApiModelProperty("预览url地址")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
