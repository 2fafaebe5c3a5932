/*
 * Request for one camera's details by index code; the controller fills the code from the URL path
 * and posts it to a fixed endpoint path.
 */
package com.valdanix.xiaoshan.hikvideo.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "根据编号获取监控点详细信息请求",description = "根据编号获取监控点详细信息请求")
public class CameraDetailRequest extends HikRequest{

    private static final String CAMERA_DETAIL_URL="/api/resource/v1/cameras/indexCode";

    /**
     * Sent in the JSON body, while the endpoint path itself stays constant.
     */
    @ApiModelProperty(value = "监控点编号",required = true)
    private String cameraIndexCode;
    @Override
    public String getRequestUrl() {
        return CAMERA_DETAIL_URL;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }
}
