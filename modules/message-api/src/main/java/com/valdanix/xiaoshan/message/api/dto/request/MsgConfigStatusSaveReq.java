/*
 * Lombok data class carrying an id with remind type and status values.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import lombok.Data;

@Data
public class MsgConfigStatusSaveReq {

    private Long id;

    private Integer remindType;

    private Integer status;
}
