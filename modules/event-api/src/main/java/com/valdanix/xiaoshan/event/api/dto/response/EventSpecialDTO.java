/*
 * An event summary with type, level and status codes and their names, a timeout flag, a handling
 * deadline, an id, and one picture held as a single FileDetailDTO rather than a list.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventSpecialDTO")
public class EventSpecialDTO {

    private Integer type;

    private Integer level;

    private Integer status;

    private Integer isTimeout;

    private LocalDateTime handleTimeLimit;

    private Long id;

    private String typeName;

    private String levelName;

    private String statusName;

    private FileDetailDTO pic;
}
