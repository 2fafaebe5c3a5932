/*
 * One time bucket of event counts, split into river and pipe events, with the bucket label kept as
 * a string.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventNumTreDTO")
public class EventNumTreDTO {

    private String time;

    private Long riverCount;

    private Long pipeCount;
}
