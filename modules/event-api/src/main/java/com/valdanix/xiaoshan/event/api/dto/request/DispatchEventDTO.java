/*
 * Request body for the river office's decision on an event step: the step ID, event ID and
 * decision code are mandatory, and the other dispatch details carry no validation here.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

/**
 * 河道处派发请求实体
 */
@ApiModel("河道处派发请求实体")
@Data
public class DispatchEventDTO {

    @ApiModelProperty("环节ID")
    @NotNull(message = "环节ID不可为空")
    private Long linkId;

    @ApiModelProperty("事件ID")
    @NotNull(message = "事件ID不可为空")
    private Long eventId;

    /**
     * Documented codes: 1 dispatches, 2 closes the case, 3 hands it to an external unit.
     */
    @ApiModelProperty("处置意见 1:派发事件 2:结案 3外部单位处置")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;

    /**
     * Documented as 1 for yes and 0 for no; the chief ID below is described as required on yes,
     * but no annotation ties them.
     */
    @ApiModelProperty("是否有科长确认 1：是 0：否")
    private Integer ifSectionChiefConfirm;

    @ApiModelProperty("科长ID 有科长确认时必填")
    private Long sectionChiefUser;

    @ApiModelProperty("处置单位")
    private Long handleUnit;

    @ApiModelProperty("处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty("处置要求/结案说明")
    private String handleExplain;

    @ApiModelProperty("监理单位")
    private Long supervisionUnit;

    @ApiModelProperty("事件等级")
    private Integer level;

}
