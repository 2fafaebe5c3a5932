/*
 * Carries the fields for saving a facility, including picture ids and a map point, although it
 * sits in the response package.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilitySaveRequest
 */
@Data
@ApiModel(value = "WaterPurificationFacilitySaveRequest")
public class WaterPurificationFacilitySaveRequest {

    private List<String> picIds;

    /**
     * hsPoint is a Point from the shared common module, and no coordinate Strings are held
     * directly.
     */
    private Point hsPoint;

    private Long id;

    private String code;

    private String name;

    private Integer type;

    private Long riverId;

    private String address;

    private String remark;

}
