/*
 * Requests revocation of one event by its ID, with an optional free-text reason; only the ID is
 * checked as non-null when validated.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
@ApiModel("撤销请求实体")
public class RevokeEventDTO {

    @NotNull
    @ApiModelProperty("事件ID")
    private Long eventId;

    @ApiModelProperty("撤销原因")
    private String handleExplain;
}
