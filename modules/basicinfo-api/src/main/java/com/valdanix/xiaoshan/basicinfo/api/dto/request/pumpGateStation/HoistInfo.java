/*
 * Code-and-name pair; Lombok @Data generates accessors, equals, hashCode and toString from these
 * two fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * HoistInfo
 */
@Data
@ApiModel(value = "HoistInfo")
public class HoistInfo {

    private String code;

    private String name;

}
