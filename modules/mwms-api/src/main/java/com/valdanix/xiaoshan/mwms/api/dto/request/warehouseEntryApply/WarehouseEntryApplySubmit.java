/*
 * Like SubmitApplyRequest, with an added Integer approve result alongside the exception rows and
 * support materials.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import java.util.List;
import lombok.Data;

@Data
public class WarehouseEntryApplySubmit {

    private Long inStockApplyId;

    private Integer approveResult;

    private List<ExceptionListRequest> list;

    private List<String> supportMaterials;
}
