/*
 * Export selector with exportType and exportIds, narrowed by name and parkId. Unlike ExcelSearch,
 * it declares no @NotNull.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardExportRequest
 */
@Data
@ApiModel(value = "BillboardExportRequest")
public class BillboardExportRequest {

    private Integer exportType;

    private List<Long> exportIds;

    private String name;

    private Long parkId;

}
