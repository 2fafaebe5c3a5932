/*
 * Save payload with code, materialDic, parentParkId and a location held twice, as Double
 * longitude/latitude and as a Point. It has no picIds or remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkSeatSaveRequest
 */
@Data
@ApiModel(value = "ParkSeatSaveRequest")
public class ParkSeatSaveRequest {

    private String code;

    private Double longitude;

    private Double latitude;

    private Long id;

    private Long parentParkId;

    private Integer materialDic;

    private Point point;

}
