/*
 * Exception row of an in-stock application: the ExceptionListRequest fields plus id, application
 * id, material name, unit and timestamps.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ExceptionListPageDTO {

    private Long materialId;

    private String materialName;

    private String measureUnit;

    private Long id;

    private Long inStockApplyId;

    private Integer quantity;

    private String reason;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
