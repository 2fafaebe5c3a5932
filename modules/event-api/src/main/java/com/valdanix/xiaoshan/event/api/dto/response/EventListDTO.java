/*
 * A compact event list row: code, id, name, place and time of occurrence, patrol id, type, and the
 * reporting unit's id and type.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventListDTO")
public class EventListDTO {

    private String code;

    private Long id;

    private String name;

    private String occurAddress;

    private LocalDateTime occurTime;

    private Long patrolId;

    private Integer type;

    private Long orgId;

    private Integer orgType;
}
