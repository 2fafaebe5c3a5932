package com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityPageRequest
 */
@Data
@ApiModel(value = "WaterPurificationFacilityPageRequest")
public class WaterPurificationFacilityPageRequest extends SearchBase {

}
