/*
 * Lombok data class pairing a record id with a status value.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import lombok.Data;

@Data
public class MessageTypeConfigRequest {

    private Long id;

    private Integer status;
}
