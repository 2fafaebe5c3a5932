/*
 * A time range request with start and end times kept as strings; no format is checked here.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventDisposeRequestDTO")
public class EventDisposeRequestDTO {

    private String startTime;

    private String endTime;
}
