/*
 * Describes one record with its type, region, area and importance codes, each paired with a name,
 * plus String coordinates.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import java.time.LocalDate;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterRealType
 */
@Data
@ApiModel(value = "WaterRealType")
public class WaterRealType {

    private Long entityId;

    private String name;

    private String longitude;

    private String latitude;

    private Integer type;

    private String typeName;

    private Long regionId;

    private String regionName;

    private Integer area;

    private String areaName;

    private String location;

    private Integer isImportance;

    private String isImportanceName;

    /**
     * startUseTime and startUseTimeExport are separate fields of types LocalDateTime and
     * LocalDate, and this class fills neither from the other.
     */
    private LocalDateTime startUseTime;

    private LocalDate startUseTimeExport;

}
