/*
 * Describes one pump inside a station response. SpsmsStationDetail lists these in pumpList, and
 * rated flow and rated power are kept as Double values.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * PumpDetail
 */
@Data
@ApiModel(value = "PumpDetail")
public class PumpDetail {

    private String code;

    private Long id;

    private String name;

    private Double ratedFlow;

    private Double ratedPower;

    private String pumpDeviceCode;

}
