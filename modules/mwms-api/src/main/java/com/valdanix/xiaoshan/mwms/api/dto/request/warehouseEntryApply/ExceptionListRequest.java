/*
 * One exception row of material, quantity and reason, nested in both submit requests.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import lombok.Data;

@Data
public class ExceptionListRequest {

    private Long materialId;

    private Integer quantity;

    private String reason;
}
