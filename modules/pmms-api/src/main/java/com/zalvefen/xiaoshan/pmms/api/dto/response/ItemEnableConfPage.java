/*
 * Item enablement row: record and item ids, item name and code, type name, the item it belongs to
 * and an isEnable flag.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ItemEnableConfPage {
    private Long id;
    private Long itemId;
    private String itemName;
    private String belongItemName;
    private Integer isEnable;
    private String itemCode;
    private String typeName;
}
