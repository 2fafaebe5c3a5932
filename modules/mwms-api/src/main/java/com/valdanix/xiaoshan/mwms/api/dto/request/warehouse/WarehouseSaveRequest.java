/*
 * Saves a warehouse with its users, material categories, location and address.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouse;

import java.util.List;
import lombok.Data;

@Data
public class WarehouseSaveRequest {

    private String name;

    /**
     * Despite the singular name, userId holds a list of ids.
     */
    private List<Long> userId;

    private List<Long> materialCategoryIds;

    private String latitude;

    private String longitude;

    private Long id;

    private Long division;

    private Long type;

    private String address;
}
