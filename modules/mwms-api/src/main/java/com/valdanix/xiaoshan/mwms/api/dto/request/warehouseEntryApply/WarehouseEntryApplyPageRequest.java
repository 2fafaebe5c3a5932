/*
 * Entry application page query filtered by creator, held here as a Long id.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WarehouseEntryApplyPageRequest extends SearchBase {

    private Long creator;
}
