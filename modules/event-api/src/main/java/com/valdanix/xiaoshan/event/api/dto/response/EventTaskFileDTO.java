/*
 * Response model that ties an event id to a file id with a status, mirroring the event task file
 * table row.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventTaskFileDTO")
public class EventTaskFileDTO {

    private Long id;

    private String fileId;

    private Long eventId;

    private Integer status;
}
