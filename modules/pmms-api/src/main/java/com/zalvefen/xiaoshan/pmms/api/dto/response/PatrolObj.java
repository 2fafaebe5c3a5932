/*
 * Item id and name pair.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolObj {
    private Long itemId;
    private String itemName;
}
