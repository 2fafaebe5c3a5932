/*
 * A user id paired with a display name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class UserNameDTO {
    private String name;
    private Long userId;
}
