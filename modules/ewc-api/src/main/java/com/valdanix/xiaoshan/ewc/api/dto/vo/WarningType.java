/*
 * Pairs an integer warning type with the start and end time of that warning.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningType")
public class WarningType {

    private Integer type;

    private LocalDateTime startTime;

    private LocalDateTime endTime;
}
