/*
 * One camera as the platform lists it. unitIndexCode holds the indexCode of the Region that
 * contains it, and the resource-tree test relies on that link to find the camera under its region.
 */
package com.valdanix.xiaoshan.hikvideo.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "监控点资源", description = "监控点资源")
@Data
public class CameraResource {

    @ApiModelProperty("监控点编号")
    private String cameraIndexCode;

    @ApiModelProperty("监控点名称")
    private String cameraName;

    @ApiModelProperty("监控点类型")
    private Integer cameraType;

    @ApiModelProperty("所属区域编号")
    private String unitIndexCode;

    /**
     * This is text rather than a number; the jobs test registers an online camera with the string
     * "1".
     */
    @ApiModelProperty("在线状态（0-不在线，1-在线）")
    private String status;

    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;
}
