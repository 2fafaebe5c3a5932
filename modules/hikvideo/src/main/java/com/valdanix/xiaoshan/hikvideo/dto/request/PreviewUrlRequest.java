/*
 * Request body for asking the video platform for one camera's live stream address. Lombok supplies
 * the accessors, and equality compares only the fields declared here, not any inherited from
 * HikRequest.
 */
package com.valdanix.xiaoshan.hikvideo.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "获取监控点预览取流URL请求", description = "获取监控点预览取流URL请求")
@Data
@EqualsAndHashCode(callSuper = false)
public class PreviewUrlRequest extends HikRequest {

    /**
     * The path is the same for every instance, so getRequestUrl needs no per-request state and
     * always returns this value unchanged.
     */
    private static final String REQUEST_URL = "/api/video/v1/cameras/previewURLs";

    @ApiModelProperty("监控点编号")
    private String cameraIndexCode;

    @ApiModelProperty("码流类型，0:主码流 1:子码流")
    private Integer streamType;

    @ApiModelProperty("取流协议 rtsp/rtmp/hls/ws")
    private String protocol;

    @ApiModelProperty("传输协议，0:UDP 1:TCP")
    private Integer transmode;

    @ApiModelProperty("扩展内容")
    private String expand;

    @Override
    public String getRequestUrl() {
        return REQUEST_URL;
    }
}
