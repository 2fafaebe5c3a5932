/*
 * List row for event handling details: id, name, code, creation time, and the status code beside
 * its display name.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventDisposeDetailListDTO")
public class EventDisposeDetailListDTO {

    private Long id;

    private String name;

    private String code;

    private LocalDateTime createTime;

    private Integer status;

    private String statusName;
}
