/*
 * A count row for one area: an area name, a count, and a rate kept as a preformatted string.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("AreaStatisticDTO")
public class AreaStatisticDTO {

    private String areaName;

    private Long count;

    private String eventRate;
}
