/*
 * Submits an in-stock application with its exception rows and support material strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import java.util.List;
import lombok.Data;

@Data
public class SubmitApplyRequest {

    private Long inStockApplyId;

    private List<ExceptionListRequest> list;

    private List<String> supportMaterials;
}
