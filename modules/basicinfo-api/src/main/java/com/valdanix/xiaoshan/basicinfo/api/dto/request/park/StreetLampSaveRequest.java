/*
 * Save payload with Double height and elevation, an Integer lightNum, code, parentParkId, and
 * location as both Double coordinates and a Point.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * StreetLampSaveRequest
 */
@Data
@ApiModel(value = "StreetLampSaveRequest")
public class StreetLampSaveRequest {

    /**
     * height and elevation are separate Doubles. Neither is derived from the other or from the
     * coordinates here.
     */
    private Double height;

    private Integer lightNum;

    private Double elevation;

    private Double longitude;

    private Double latitude;

    private String code;

    private Long id;

    private Long parentParkId;

    private Point point;

}
