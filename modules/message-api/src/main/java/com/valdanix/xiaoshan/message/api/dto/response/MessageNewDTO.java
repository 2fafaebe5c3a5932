/*
 * Lombok data class of one message: its texts, receiver, send time, remind way as text, read flag,
 * and the entity it refers to with a display name for the entity type.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MessageNewDTO {

    private Long id;

    private Integer from;

    private String title;

    private String content;

    private String contentDetail;

    private String receiver;

    private LocalDateTime sendTime;

    private String remindWay;

    private Integer type;

    private Integer isRead;

    private Integer entityType;

    private String entityTypeName;

    private Long entityId;
}
