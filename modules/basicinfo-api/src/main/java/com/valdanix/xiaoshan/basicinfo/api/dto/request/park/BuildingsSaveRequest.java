/*
 * Save payload carrying code, typeDic and materialDic, name, picIds, parkId, address and remark.
 * Location is held both as a Point and as Double longitude/latitude.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BuildingsSaveRequest
 */
@Data
@ApiModel(value = "BuildingsSaveRequest")
public class BuildingsSaveRequest {

    private String code;

    private Integer typeDic;

    private Integer materialDic;

    private String name;

    private Long id;

    private List<String> picIds;

    private Point point;

    private Long parkId;

    private Double longitude;

    private Double latitude;

    /**
     * area is Double here, whereas BridgeSaveRequest declares area as Integer. floorNum is
     * Integer.
     */
    private Double area;

    private Integer floorNum;

    private String addr;

    private String remark;

}
