/*
 * Notice entry referring to an entity by entityId and Integer entityType, with a readable type
 * name and a record time.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.notice;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * NoticeDTO
 */
@Data
@ApiModel(value = "NoticeDTO")
public class NoticeDTO {

    private String entityTypeName;

    private Integer entityType;

    private Long id;

    private LocalDateTime recordTime;

    private Long entityId;

}
