/*
 * Carries a project id and an integer type; Lombok's @Data generates the accessors.
 */
package com.valdanix.xiaoshan.river.api.dto.request;

import lombok.Data;

@Data
public class SubmitAuditRequest {

    private Long projectId;

    private Integer type;
}
