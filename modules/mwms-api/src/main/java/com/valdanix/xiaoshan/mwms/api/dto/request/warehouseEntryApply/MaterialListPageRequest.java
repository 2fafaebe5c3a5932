/*
 * Material list page query by id, acceptance application id and warehouse ids.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MaterialListPageRequest extends SearchBase {

    private Long id;

    /**
     * Despite the singular name, this holds a list of warehouse ids.
     */
    private List<Long> warehouseId;

    private Long acceptApplyId;
}
