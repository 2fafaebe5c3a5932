/*
 * Data for the dialog at an event's dispatch step: the event and step IDs, handling opinion,
 * handling unit and its name, deadline, level, whether section-chief confirmation applies and by
 * whom, and handling requirements.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 事件派发环节弹窗实体
 */
@Data
@ApiModel("事件派发环节弹窗实体类")
public class DispatchDialogDTO {

    @ApiModelProperty(value = "事件ID")
    private Long eventId;

    @ApiModelProperty(value = "事件环节ID")
    private Long linkId;

    @ApiModelProperty(value = "处置意见")
    private Integer handleResult;

    @ApiModelProperty(value = "处置单位")
    private Long handleUnit;

    @ApiModelProperty(value = "处置单位名称")
    private String handleUnitName;

    @ApiModelProperty(value = "处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty(value = "事件等级")
    private Integer level;

    /**
     * Integer flag, where 0 means no and 1 means yes.
     */
    @ApiModelProperty(value = "科长确认 0否 1是")
    private Integer ifSectionChiefConfirm;

    /**
     * Section chief's user ID, sent alongside the name field below.
     */
    @ApiModelProperty(value = "科长人员ID")
    private Long sectionChiefUser;

    @ApiModelProperty(value = "科长人员名称")
    private String sectionChiefUserName;

    @ApiModelProperty(value = "处置要求")
    private String handleExplain;

}
