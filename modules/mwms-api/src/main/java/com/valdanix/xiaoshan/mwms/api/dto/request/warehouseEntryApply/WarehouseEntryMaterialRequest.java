/*
 * Identifies an entry material by id together with its warehouse id.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import lombok.Data;

@Data
public class WarehouseEntryMaterialRequest {

    private Long id;

    private Long warehouseId;
}
