/*
 * Lombok data class pairing type, org and user ids with their display names.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import lombok.Data;

@Data
public class MsgOrgUserConfigDTO {

    private Integer type;

    private Long orgId;

    private String orgName;

    private Long userId;

    private String userName;
}
