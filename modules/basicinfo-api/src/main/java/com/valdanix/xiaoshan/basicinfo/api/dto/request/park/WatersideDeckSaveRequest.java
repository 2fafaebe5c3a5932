/*
 * The widest park save payload: code, typeDic and materialDic, name, picIds, parkId, address and
 * remark. It also has a Point with duplicate Double coordinates, and area, length and width as
 * Doubles.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WatersideDeckSaveRequest
 */
@Data
@ApiModel(value = "WatersideDeckSaveRequest")
public class WatersideDeckSaveRequest {

    private String code;

    private Integer typeDic;

    private Integer materialDic;

    private Long id;

    private List<String> picIds;

    private Point point;

    private String name;

    private Long parkId;

    private Double longitude;

    private Double latitude;

    /**
     * area is sent beside length and width rather than computed from them in this class.
     */
    private Double area;

    private Double length;

    private Double width;

    private String addr;

    private String remark;

}
