/*
 * Carries a maintenance unit's response to a dispatched event step, with its feedback text and
 * media references, and Lombok @Data generating the accessors.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel("养护单位处置请求实体")
@Data
public class DisposeEventDTO {

    @ApiModelProperty("派发环节ID")
    @NotNull
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull
    private Long eventId;

    /**
     * Only non-null is checked, so codes other than 1 and 2 still pass validation.
     */
    @ApiModelProperty("处置意见 1:已解决 2:退回")
    @NotNull
    private Integer handleResult;

    @ApiModelProperty("反馈内容")
    private String handleExplain;

    /**
     * No constraint applies, so any of the three media lists may be null or empty.
     */
    @ApiModelProperty("图片")
    private List<String> pic;

    @ApiModelProperty("视频")
    private List<String> video;

    @ApiModelProperty("语音")
    private List<String> voice;


}
