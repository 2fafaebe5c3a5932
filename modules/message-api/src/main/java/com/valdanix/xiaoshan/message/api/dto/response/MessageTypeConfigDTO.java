/*
 * Lombok data class of one message type setting: id, type codes, name and status.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import lombok.Data;

@Data
public class MessageTypeConfigDTO {

    private Long id;

    private Integer type;

    private Integer warningMsgType;

    private String name;

    private Integer status;
}
