package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * PumpGateStationPageRequest
 */
@Data
@ApiModel(value = "PumpGateStationPageRequest")
public class PumpGateStationPageRequest extends SearchBase {

}
