/*
 * Carries a reporter's confirmation of a dispatched event: the link and event it targets, the
 * chosen outcome, an explanation, media lists, and reassignment details for a redispatch. Lombok
 * @Data generates the accessors, and the @NotNull marks take effect only when Bean Validation is
 * run on the object.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("上报人确认请求实体")
public class ReporterConfirmDTO {

    @NotNull
    @ApiModelProperty("派发环节ID")
    private Long linkId;

    @NotNull
    @ApiModelProperty("事件ID")
    private Long eventId;

    @NotNull
    @ApiModelProperty("镇街派发人填报:已解决，结案;2:未解决，重新派发;3:未解决，结案")
    private Integer handleResult;


    @ApiModelProperty("反馈内容/处置要求/结案说明")
    private String handleExplain;

    @ApiModelProperty("图片")
    private List<String> pic;

    @ApiModelProperty("视频")
    private List<String> video;

    @ApiModelProperty("语音")
    private List<String> voice;

    /**
     * Per their descriptions, the fields from here down apply only to the
     * unsolved-and-redispatched outcome, but no constraint here makes them required.
     */
    @ApiModelProperty("未解决重新派发-处置单位")
    private Long handleUnit;

    @ApiModelProperty("未解决重新派发-处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty("未解决重新派发-监理单位ID")
    private Long supervisionUnit;

    @ApiModelProperty("未解决重新派发-是否有科长确认 1：是 0：否")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty("未解决重新派发-科长确认ID")
    private Long sectionChiefUser;

}
