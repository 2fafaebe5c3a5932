/*
 * Carries only the exportType and exportIds pair found in ExcelSearch, but without its @NotNull,
 * so a missing exportType is not rejected here.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeExcelRequest
 */
@Data
@ApiModel(value = "BargeRidgeExcelRequest")
public class BargeRidgeExcelRequest {

    private Integer exportType;

    private List<Long> exportIds;

}
