/*
 * Item entry for selection lists with a Double distance, entity id, patrolNum as text, String
 * coordinates and a facility type name.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ItemDTO {
    private Double distance;
    private Long entityId;
    private String patrolNum;
    private String name;
    private String longitude;
    private String latitude;
    private String facilitiesTypeName;
}
