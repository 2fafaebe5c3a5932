/*
 * A map marker for an event: its id, status and name, and its coordinates stored as strings.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventSpecialMapDTO")
public class EventSpecialMapDTO {

    private Long eventId;

    private Integer status;

    private String latitude;

    private String longitude;

    private String name;
}
