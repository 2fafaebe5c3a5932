/*
 * Carries one incoming video alarm event as plain fields; Lombok @Data generates the accessors, so
 * snake_case fields such as event_id get getters named like getEvent_id.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class VideoAlarmReqDTO {
    @ApiModelProperty(value = "事件id")
    private String event_id;

    @ApiModelProperty(value = "点位id")
    private String camera_id;

    @ApiModelProperty(value = "发生时间")
    private String timestamp;

    @ApiModelProperty(value = "事件类型")
    private Integer kind;

    @ApiModelProperty(value = "事件的图片")
    private String picture;

    @ApiModelProperty(value = "事件的概要图片")
    private String pictures;

    private String carnum;

    /**
     * Typed as String rather than Boolean, so any text can arrive here, not only true.
     */
    @ApiModelProperty(value = "是否存在，当这个字段存在并未true时事件结束")
    private String finish;
}
