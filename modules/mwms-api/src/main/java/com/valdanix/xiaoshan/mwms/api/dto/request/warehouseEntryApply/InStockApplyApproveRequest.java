/*
 * Approval of an in-stock application: its id, result code and opinion.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply;

import lombok.Data;

@Data
public class InStockApplyApproveRequest {

    private Long inStockApplyId;

    private Integer approveResult;

    private String approveOpinion;
}
