/*
 * The smallest park save payload: code, id, parkId and a location held both as a Point and as
 * Double longitude/latitude. It has no picIds, remark or address.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DustbinSaveRequest
 */
@Data
@ApiModel(value = "DustbinSaveRequest")
public class DustbinSaveRequest {

    private String code;

    private Long id;

    private Point point;

    private Long parkId;

    private Double longitude;

    private Double latitude;

}
