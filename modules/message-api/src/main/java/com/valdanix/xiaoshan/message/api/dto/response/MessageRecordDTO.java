/*
 * Lombok data class of one sent record: type with its display name, receiving staff id and name,
 * content and creation time.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MessageRecordDTO {

    private Long id;

    private Integer type;

    private String typeName;

    private Long receiverStaffId;

    private String receiverStaffName;

    private String content;

    private LocalDateTime createTime;
}
