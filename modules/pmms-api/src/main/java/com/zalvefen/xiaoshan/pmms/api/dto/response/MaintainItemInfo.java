/*
 * Item with business type, organisation, deleted flag, start and end times as Strings and a Long
 * spanNum.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class MaintainItemInfo {
    private Integer businessType;
    private String startTime;
    private String endTime;
    private Long spanNum;
    private Long orgId;
    private Long itemId;
    private Integer isDeleted;
    private String itemName;
}
