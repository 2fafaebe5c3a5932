/*
 * Holds one camera's index code, name and online status, with Lombok generating the accessors.
 */
package com.valdanix.xiaoshan.hikvideo.api.dto.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "视频返回信息", description = "视频返回信息")
@Data
public class VideoResource {
    @ApiModelProperty("监控点唯一标识")
    private String cameraIndexCode;

    @ApiModelProperty("监控点名称")
    @JsonProperty("name")
    @JSONField(name = "cameraName")
    private String cameraName;

    // 在线状态: 0-不在线, 1-在线
    @ApiModelProperty("在线状态（0-不在线，1-在线）")
    private String status;

}
