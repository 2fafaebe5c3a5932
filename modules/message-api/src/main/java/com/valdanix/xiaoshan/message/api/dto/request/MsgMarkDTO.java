/*
 * Lombok data class holding only a user id.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import lombok.Data;

@Data
public class MsgMarkDTO {

    private Long userId;
}
