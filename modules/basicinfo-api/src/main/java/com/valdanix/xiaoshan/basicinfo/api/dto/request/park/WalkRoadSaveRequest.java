/*
 * Save payload with the same fields as ParkRoadSaveRequest: code, remark, length, width, id,
 * parentParkId, address, materialDic, a List of Line and picIds.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Line;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WalkRoadSaveRequest
 */
@Data
@ApiModel(value = "WalkRoadSaveRequest")
public class WalkRoadSaveRequest {

    private String code;

    private String remark;

    private Double length;

    private Double width;

    private Long id;

    private Long parentParkId;

    private String addr;

    private Integer materialDic;

    /**
     * Several Line segments can be sent in one list. A null list and an empty list remain distinct
     * values.
     */
    private List<Line> lines;

    private List<String> picIds;

}
