/*
 * Export selection for water purification facilities, holding an Integer export type and the ids
 * of the records to export.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityExcelRequest
 */
@Data
@ApiModel(value = "WaterPurificationFacilityExcelRequest")
public class WaterPurificationFacilityExcelRequest {

    private Integer exportType;

    private List<Long> exportIds;

}
