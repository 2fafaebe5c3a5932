/*
 * Request body for a supervising unit's confirmation of a dispatch link. It carries the required
 * link, event and decision, plus an optional explanation and media lists.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 监理单位确认请求实体
 */
@Data
@ApiModel("监理单位确认请求实体")
public class SupervisionConfirmDTO {

    @ApiModelProperty("派发环节ID")
    @NotNull
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull
    private Long eventId;

    /**
     * Only null is rejected; nothing here limits the value to 1 or 2.
     */
    @ApiModelProperty("处置意见：1已解决 2未解决，继续整改")
    @NotNull
    private Integer handleResult;

    @ApiModelProperty("反馈内容/处置要求/结案说明")
    private String handleExplain;

    /**
     * The media lists may be null, since no constraint requires them.
     */
    @ApiModelProperty("图片")
    private List<String> pic;

    @ApiModelProperty("视频")
    private List<String> video;

    @ApiModelProperty("语音")
    private List<String> voice;

}
