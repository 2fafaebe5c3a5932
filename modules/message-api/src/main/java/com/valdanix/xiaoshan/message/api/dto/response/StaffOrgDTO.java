/*
 * Lombok data class of one staff member with the org it belongs to and a status.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import lombok.Data;

@Data
public class StaffOrgDTO {

    private Long id;

    private String name;

    private Long orgId;

    private String orgName;

    private Integer status;
}
