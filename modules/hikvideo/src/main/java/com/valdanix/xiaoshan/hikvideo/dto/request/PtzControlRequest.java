/*
 * Request body for a pan-tilt-zoom command to one camera, sent to a fixed path. As with the other
 * requests here, equality ignores inherited fields.
 */
package com.valdanix.xiaoshan.hikvideo.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "云台操作请求", description = "云台操作请求")
@Data
@EqualsAndHashCode(callSuper = false)
public class PtzControlRequest extends HikRequest {

    private static final String REQUEST_URL = "/api/video/v1/ptzs/controlling";

    @ApiModelProperty("监控点编号")
    private String cameraIndexCode;

    /**
     * The jobs test sends action 0 with command LEFT and speed 50, then checks that the platform
     * recorded this camera code with that command.
     */
    @ApiModelProperty("0-开始 1-停止")
    private Integer action;

    @ApiModelProperty("控制命令，如LEFT、RIGHT、UP、DOWN、ZOOM_IN")
    private String command;

    @ApiModelProperty("云台速度 1-100")
    private Integer speed;

    @ApiModelProperty("预置点编号")
    private Integer presetIndex;

    @Override
    public String getRequestUrl() {
        return REQUEST_URL;
    }
}
