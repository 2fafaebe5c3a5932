/*
 * Organisation name with a user's id and name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class OrgValidInfo {
    private String orgName;
    private Long userId;
    private String userName;
}
