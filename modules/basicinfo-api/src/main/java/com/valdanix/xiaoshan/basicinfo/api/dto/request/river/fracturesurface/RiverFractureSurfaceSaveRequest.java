/*
 * Body for saving a river fracture-surface record, carrying its identity, river and area, water
 * level, type, address, coordinates, picture ids and ordering; every field is a boxed or reference
 * type, so an unset field is null rather than zero.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFractureSurfaceSaveRequest
 */
@Data
@ApiModel(value = "RiverFractureSurfaceSaveRequest")
public class RiverFractureSurfaceSaveRequest {

    private String code;

    private Long entityId;

    private String name;

    /**
     * Pictures are referenced by string ids, not by file objects.
     */
    private List<String> picIds;

    private Long riverId;

    private Long areaId;

    private Integer waterLevel;

    private String address;

    private Integer type;

    /**
     * Coordinates are Strings here, unlike the Double coordinates of RiverWaterHoleSaveRequest.
     */
    private String longitude;

    private String latitude;

    private Integer orderIndex;

}
