/*
 * Page query for in-stock records narrowed by warehouse, material and a String start and end time;
 * each field is boxed and may be null.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.inStockRecord;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InStockRecordPageRequest extends SearchBase {

    private Long warehouseId;

    private Long materialId;

    private String startTime;

    private String endTime;
}
