/*
 * Describes one gate inside a station response, and SpsmsStationDetail holds a list of these in
 * gateList.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * GateDetail
 */
@Data
@ApiModel(value = "GateDetail")
public class GateDetail {

    private String code;

    private Long id;

    private String name;

    private Double topYellowSeaElevation;

    private String gateDeviceCode;

}
