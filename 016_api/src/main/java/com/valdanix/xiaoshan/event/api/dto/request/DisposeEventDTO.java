/*
 * Request body for a maintenance unit's disposal of an event step; @NotNull makes the step ID,
 * event ID and result code mandatory, while the text and media lists are optional.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 养护单位处置请求实体
 */
@ApiModel("养护单位处置请求实体")
@Data
public class DisposeEventDTO {

    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不可为空")
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;

    /**
     * Validation checks only presence; the description documents 1 as resolved and 2 as returned.
     */
    @ApiModelProperty("处置意见 1:已解决 2:退回")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;

    @ApiModelProperty("反馈内容")
    private String handleExplain;

    @ApiModelProperty("图片")
    private List<String> pic;

    @ApiModelProperty("视频")
    private List<String> video;

    @ApiModelProperty("语音")
    private List<String> voice;

}
