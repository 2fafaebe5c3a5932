/*
 * Warehouse type save request holding only a name and an id.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouse;

import lombok.Data;

@Data
public class WarehouseTypeSaveRequest {

    private String name;

    private Long id;
}
