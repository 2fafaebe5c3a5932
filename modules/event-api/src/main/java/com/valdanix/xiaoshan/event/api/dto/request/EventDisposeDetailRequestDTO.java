/*
 * Paged query filter with start and end time strings, an organization id and a status; equals and
 * hashCode skip the fields inherited from SearchBase.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import java.time.LocalDateTime;
import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.EqualsAndHashCode;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("EventDisposeDetailRequestDTO")
public class EventDisposeDetailRequestDTO extends SearchBase {

    private String startTime;

    private String endTime;

    private Long orgId;

    private Integer status;
}
