/*
 * Base for request bodies; each subclass supplies its endpoint path, and @JsonIgnore keeps that
 * path out of the Jackson JSON body.
 */
package com.valdanix.xiaoshan.hikvideo.dto.request;

import com.fasterxml.jackson.annotation.JsonIgnore;

public abstract class HikRequest {
    //获取请求uri
    @JsonIgnore
    public abstract String getRequestUrl();
}
