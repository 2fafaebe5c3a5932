/*
 * Plain holder of an id, a name and an organisation id.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import lombok.Data;

@Data
public class OrgSelDTO {

    private Long id;

    private String name;

    private Long orgId;
}
