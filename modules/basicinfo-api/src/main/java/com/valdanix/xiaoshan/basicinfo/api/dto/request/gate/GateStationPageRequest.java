package com.valdanix.xiaoshan.basicinfo.api.dto.request.gate;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * GateStationPageRequest
 */
@Data
@ApiModel(value = "GateStationPageRequest")
public class GateStationPageRequest extends SearchBase {

}
