/*
 * Lombok data class of a type, an org id and a user id.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import lombok.Data;

@Data
public class MsgOrgUserConfigReq {

    private Integer type;

    private Long orgId;

    private Long userId;
}
