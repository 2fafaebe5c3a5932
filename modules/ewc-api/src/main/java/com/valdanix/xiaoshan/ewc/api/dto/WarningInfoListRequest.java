/*
 * Filter for listing warnings by entity, entity types, warning type, status, level and a time
 * range; Lombok adds the accessors.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import java.util.List;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningInfoListRequest")
public class WarningInfoListRequest {

    private Long entityId;

    /**
     * Holds Object elements, so the id type is not checked here.
     */
    private List<Object> entityIdList;

    private List<Integer> entityType;

    private Integer warningType;

    private Integer status;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private Integer msgLevel;
}
