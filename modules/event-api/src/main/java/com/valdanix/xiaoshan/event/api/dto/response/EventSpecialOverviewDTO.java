/*
 * Swagger-documented overview of event reports, with Lombok generating accessors, equals, hashCode
 * and toString.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("事件概览")
public class EventSpecialOverviewDTO {

    @ApiModelProperty("总上报")
    private Integer total;

    @ApiModelProperty("外部单位处置")
    private Integer outer;

    @ApiModelProperty("河道中心处置")
    private Integer inner;

    @ApiModelProperty("河道中心已解决")
    private Integer solve;

    /**
     * Held as a whole number, so a solve rate must be rounded or scaled before it is set.
     */
    @ApiModelProperty("解决率")
    private Integer rate;
}
