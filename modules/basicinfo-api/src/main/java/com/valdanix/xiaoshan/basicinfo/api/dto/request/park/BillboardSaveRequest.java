/*
 * Save payload for one park item: code, materialDic, name, address, remark, picIds and location.
 * The location appears twice, as a Point and as Double longitude/latitude.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardSaveRequest
 */
@Data
@ApiModel(value = "BillboardSaveRequest")
public class BillboardSaveRequest {

    private String code;

    private Integer materialDic;

    private Long id;

    private List<String> picIds;

    /**
     * point is not derived from longitude and latitude here. A caller must set both forms so they
     * agree.
     */
    private Point point;

    private Double longitude;

    private Double latitude;

    private String name;

    private Long parkId;

    private String addr;

    private String remark;

}
