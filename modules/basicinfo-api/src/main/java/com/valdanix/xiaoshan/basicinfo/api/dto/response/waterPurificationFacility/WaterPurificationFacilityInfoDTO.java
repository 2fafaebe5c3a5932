/*
 * Holds one facility's basic record: its river, type code and name, String coordinates, audit
 * times and an Integer deletion flag.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityInfoDTO
 */
@Data
@ApiModel(value = "WaterPurificationFacilityInfoDTO")
public class WaterPurificationFacilityInfoDTO {

    private Long id;

    private String code;

    private String name;

    private Long riverId;

    private LocalDateTime createTime;

    private String riverName;

    private String longitude;

    private String latitude;

    private Integer type;

    private String typeName;

    private LocalDateTime updateTime;

    /**
     * isDeleted is an Integer flag, and nothing here limits its values.
     */
    private Integer isDeleted;

}
