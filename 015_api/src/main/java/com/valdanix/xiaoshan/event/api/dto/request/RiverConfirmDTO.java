/*
 * Carries the river office's confirmation of a dispatched event: the same link, event and outcome
 * fields as the reporter's request, without media lists, plus optional reassignment details.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("河道处确认请求实体")
public class RiverConfirmDTO {


    @NotNull
    @ApiModelProperty("派发环节ID")
    private Long linkId;

    @NotNull
    @ApiModelProperty("事件ID")
    private Long eventId;

    /**
     * Outcome codes are 1 solved and closed, 2 unsolved and redispatched, 3 unsolved and closed;
     * the value is not range-checked here.
     */
    @NotNull
    @ApiModelProperty("处置意见 1:已解决，结案 2:未解决，重新派发 3.未解决，结案")
    private Integer handleResult;

    @ApiModelProperty("处置单位")
    private Long handleUnit;

    @ApiModelProperty("处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty("处置要求/结案说明")
    private String handleExplain;

    @ApiModelProperty("未解决重新派发-监理单位ID")
    private Long supervisionUnit;

    @ApiModelProperty("未解决重新派发-是否有科长确认 1：是 0：否")
    private Integer ifSectionChiefConfirm;


    @ApiModelProperty("未解决重新派发-科长确认ID")
    private Long sectionChiefUser;


}
