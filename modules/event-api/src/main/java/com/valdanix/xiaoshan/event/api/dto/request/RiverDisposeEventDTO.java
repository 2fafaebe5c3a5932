/*
 * Request body for handling a river event. It carries the event id and a handling decision, both
 * required when bean validation runs, plus an optional unit, deadline and explanation.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

/**
 * 河道处置请求实体
 */
@Data
@ApiModel("河道处处置请求实体")
public class RiverDisposeEventDTO {

    @ApiModelProperty("事件ID")
    @NotNull
    private Long eventId;

    /**
     * Only null is rejected here; the values 1 and 2 named in the description are not checked.
     */
    @ApiModelProperty("处置意见 1:重新派发 2:未解决，结案")
    @NotNull
    private Integer handleResult;

    @ApiModelProperty("处置单位")
    private Long handleUnit;

    @ApiModelProperty("处置时限")
    private LocalDateTime handleTimeLimit;

    @ApiModelProperty("处置要求/结案说明")
    private String handleExplain;

}
