package com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityExcelResponse
 */
@Data
@ApiModel(value = "WaterPurificationFacilityExcelResponse")
public class WaterPurificationFacilityExcelResponse {

    private Integer type;

    private String typeName;

    private Integer row;

}
