/*
 * Item id and name with its distance as a Double.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class NearByItemListDTO {
    private Long itemId;
    private String itemName;
    private Double nearByDistance;
}
