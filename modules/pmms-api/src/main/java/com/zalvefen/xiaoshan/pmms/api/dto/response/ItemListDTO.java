/*
 * Groups nearby, history and full item lists, all built from ItemDTO.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class ItemListDTO {
    private List<ItemDTO> nearbyList;
    private List<ItemDTO> historyList;
    private List<ItemDTO> allList;
}
