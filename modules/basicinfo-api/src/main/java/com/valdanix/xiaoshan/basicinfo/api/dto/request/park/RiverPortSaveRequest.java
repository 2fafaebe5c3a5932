/*
 * Save payload with exactly the fields of RailingSaveRequest plus a Double width: code, remark,
 * length, width, coordinates, parentParkId, address, materialDic, picIds and a Point.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverPortSaveRequest
 */
@Data
@ApiModel(value = "RiverPortSaveRequest")
public class RiverPortSaveRequest {

    private String code;

    private String remark;

    private Double length;

    private Double width;

    private Double longitude;

    private Double latitude;

    private Long id;

    private Long parentParkId;

    private String addr;

    private Integer materialDic;

    private List<String> picIds;

    /**
     * point and the Double longitude/latitude describe the same spot twice. The caller must keep
     * them consistent.
     */
    private Point point;

}
