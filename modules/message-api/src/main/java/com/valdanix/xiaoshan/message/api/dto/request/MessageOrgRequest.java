/*
 * Lombok data class carrying the type and org id that MessageFeignApi.sendOrg posts.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import lombok.Data;

@Data
public class MessageOrgRequest {

    private Integer type;

    private Long orgId;
}
