/*
 * Plain data holder for one pump's ratings, models and codes; Lombok @Data generates accessors,
 * equals, hashCode and toString, so no logic lives here.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import lombok.Data;

@Data
public class PumpInfo {
    private Long id;
    private Long entityId;
    private String code;
    private String name;
    private Double ratedFlow;
    private String pumpModel;
    private String motorModel;
    private Double ratedPower;
    private Double ratedVoltage;
    private Double lift;
    private Integer isDeleted;
    private String deviceCode;
}
