/*
 * Gives an entity's id, name, codes and map position. Latitude and longitude are Strings, so they
 * must be parsed before any arithmetic.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * PumpGateLocation
 */
@Data
@ApiModel(value = "PumpGateLocation")
public class PumpGateLocation {

    private Long entityId;

    private String name;

    private String latitude;

    private String longitude;

    private String deviceCode;

    private String code;

}
