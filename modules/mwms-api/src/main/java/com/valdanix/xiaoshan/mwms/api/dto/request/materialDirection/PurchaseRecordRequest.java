/*
 * Page query for purchase records by material and warehouse ids, with start and end times as plain
 * Strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PurchaseRecordRequest extends SearchBase {

    private Long materialId;

    private Long warehouseId;

    private String startTime;

    private String endTime;
}
