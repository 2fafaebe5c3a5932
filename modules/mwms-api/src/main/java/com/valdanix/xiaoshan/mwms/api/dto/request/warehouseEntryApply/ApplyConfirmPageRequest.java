/*
 * Page query for entry confirmations by acceptance application code, and by lists of warehouse and
 * acceptance application ids.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApplyConfirmPageRequest extends SearchBase {

    private String acceptanceApplyCode;

    private List<Long> warehouseIds;

    private List<Long> acceptanceApplyIds;
}
