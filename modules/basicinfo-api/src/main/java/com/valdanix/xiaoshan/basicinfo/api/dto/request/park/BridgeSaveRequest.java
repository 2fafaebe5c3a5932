/*
 * Save payload with code, name, picIds, Double coordinates, parkId, funcType, address, remark and
 * dimensions. Unlike the other park save requests shown, it has no Point, Line or Region object.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BridgeSaveRequest
 */
@Data
@ApiModel(value = "BridgeSaveRequest")
public class BridgeSaveRequest {

    private String code;

    private String name;

    private List<String> picIds;

    private Double latitude;

    private Double longitude;

    private Long id;

    private Long parkId;

    private Integer funcType;

    private Integer materialDicVal;

    private String addr;

    private String remark;

    private Double length;

    private Double width;

    /**
     * area is Integer here, while length and width are Double. The material code is named
     * materialDicVal rather than materialDic.
     */
    private Integer area;

}
