/*
 * User choice: id and display name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class OrgUserSel {
    private Long userId;
    private String userName;
}
