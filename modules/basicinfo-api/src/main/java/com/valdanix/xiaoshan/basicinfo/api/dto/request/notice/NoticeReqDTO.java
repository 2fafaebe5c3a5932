/*
 * Request that ties a LocalDateTime recordTime to an entity, identified by entityType and
 * entityId, plus the request's own id.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.notice;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * NoticeReqDTO
 */
@Data
@ApiModel(value = "NoticeReqDTO")
public class NoticeReqDTO {

    private LocalDateTime recordTime;

    private Long id;

    private Integer entityType;

    private Long entityId;

}
