/*
 * Pairs an entity id with an Integer status code.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ItemStatusDTO {
    private Integer status;
    private Long entityId;
}
