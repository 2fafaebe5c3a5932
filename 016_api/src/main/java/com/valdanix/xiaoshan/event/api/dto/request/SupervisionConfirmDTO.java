/*
 * Request body for a supervision unit confirming an event step. The ids and the decision code are
 * required, while the explanation and media lists are optional. Lombok's @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("监理单位确认请求实体")
public class SupervisionConfirmDTO {
    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不可为空")
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;

    /**
     * Only null is rejected here; no range check limits the value to 1 or 2.
     */
    @ApiModelProperty("处置意见：1已解决 2未解决，继续整改")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;

    @ApiModelProperty("反馈内容/处置要求/结案说明")
    private String handleExplain;

    @ApiModelProperty("图片")
    private List<String> pic;

    @ApiModelProperty("视频")
    private List<String> video;

    @ApiModelProperty("语音")
    private List<String> voice;
}
