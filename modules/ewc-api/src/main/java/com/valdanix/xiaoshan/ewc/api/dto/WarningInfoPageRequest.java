/*
 * Carries the filters of a paged warning-info search. They are one entity or a list of ids, a list
 * of entity types, warning type, status, message level and a start-to-end window. Equals and
 * hashCode skip the fields inherited from SearchBase.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.EqualsAndHashCode;
import java.util.List;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("WarningInfoPageRequest")
public class WarningInfoPageRequest extends SearchBase {

    private Long entityId;

    private List<Object> entityIdList;

    private List<Integer> entityType;

    private Integer warningType;

    private Integer status;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private Integer msgLevel;


}
