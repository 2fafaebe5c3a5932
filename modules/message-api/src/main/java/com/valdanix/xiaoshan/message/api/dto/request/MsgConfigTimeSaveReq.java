/*
 * Same fields as MsgConfigStatusSaveReq, plus a push time kept as plain text.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import lombok.Data;

@Data
public class MsgConfigTimeSaveReq {

    private Long id;

    private Integer remindType;

    private Integer status;

    private String sysMsgPushTime;
}
