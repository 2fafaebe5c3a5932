/*
 * Paged patrol row: event count, item, pipe network, organisation, area and user names and ids.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class PatrolPage {
    private Integer eventNum;
    private Long itemId;
    private Long id;
    private String itemName;
    private String pipeNetworkName;
    private String orgName;
    private String userName;
    private Long userId;
    private String areaName;
}
