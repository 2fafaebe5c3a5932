/*
 * Holds the river center's confirmation-dialog input for one event link: the handling result,
 * unit, deadline and explanation, plus supervision-unit and section-chief fields labelled for the
 * unresolved re-dispatch choice. Lombok's @Data supplies accessors, and the Swagger annotations
 * document each field.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Classname RiverConfirmDialogDTO
 * @Description 事件河道中心确认环节弹窗实体类
 */
@Data
@ApiModel(value = "事件河道中心确认环节弹窗实体类")
public class RiverConfirmDialogDTO {

    @ApiModelProperty(value = "事件ID")
    private Long eventId;

    @ApiModelProperty(value = "事件环节ID")
    private Long linkId;

    /**
     * Codes 1, 2 and 3 are listed in the annotation; 2 is the re-dispatch case that the
     * supervision and section-chief fields below belong to.
     */
    @ApiModelProperty(value = "处置意见 1:已解决，结案/已解决 2:未解决，重新派发/未解决，重新派发 3.未解决，结案/未解决，建议结案")
    private Integer handleResult;

    @ApiModelProperty(value = "处置单位")
    private Long handleUnit;

    @ApiModelProperty(value = "处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty(value = "处置要求/结案说明")
    private String handleExplain;

    @ApiModelProperty(value = "未解决重新派发-监理单位ID")
    private Long supervisionUnit;

    @ApiModelProperty(value = "未解决重新派发-监理单位名称")
    private String supervisionUnitName;

    /**
     * Uses 1 for yes and 0 for no, rather than a Boolean.
     */
    @ApiModelProperty(value = "未解决重新派发-是否有科长确认 1：是 0：否")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty(value = "未解决重新派发-科长确认ID")
    private Long sectionChiefUser;

    @ApiModelProperty(value = "未解决重新派发-科长名称")
    private String sectionChiefUserName;

    @ApiModelProperty(value = "事件等级")
    private Integer level;

    @ApiModelProperty(value = "环节")
    private Integer linkType;
}
