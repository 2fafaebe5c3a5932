/*
 * Configured user of an organisation with record id, sign, sort order and display names.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class OrgUserConfListDTO {
    private Integer sign;
    private Long orderField;
    private Long orgId;
    private Long userId;
    private Long id;
    private String userName;
    private String orgName;
}
