/*
 * In-stock approval page query by acceptance code, creator as a String, keywords, and lists of
 * user and acceptance application ids.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InStockApprovePageRequest extends SearchBase {

    private String acceptanceApplyCode;

    private String creator;

    private List<Long> userIds;

    private List<Long> acceptanceApplyIds;

    private String keywords;
}
