/*
 * A count paired with a rate; both are Integer, so the rate carries no fraction.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventRateDTO")
public class EventRateDTO {

    private Integer num;

    private Integer rate;
}
