/*
 * Paged filter for item enable settings by business type, item name and belonging item name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import lombok.Data;

@Data
public class ItemEnableConfRequest {
    private Integer current;
    private Integer size;
    private Integer businessType;
    private String itemName;
    private String belongItemName;
}
