/*
 * Organisation selection row with name, type as a String, sort field, user, company, deleted flag
 * and update time as text.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class OrgSelDTO {
    private String name;
    private Long orgId;
    private String type;
    private Long orderField;
    private String orgName;
    private Long userId;
    private String userName;
    private Integer isDeleted;
    private String updateTime;
    private String companyName;
}
