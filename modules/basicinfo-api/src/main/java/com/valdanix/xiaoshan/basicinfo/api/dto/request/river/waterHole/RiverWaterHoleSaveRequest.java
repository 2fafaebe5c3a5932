/*
 * Body for saving a river water hole, carrying identity, hole type, picture ids, position, bottom
 * height, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverWaterHoleSaveRequest
 */
@Data
@ApiModel(value = "RiverWaterHoleSaveRequest")
public class RiverWaterHoleSaveRequest {

    private String code;

    private String name;

    private Long id;

    private List<String> picIds;

    /**
     * Position is carried both as a Point and as separate Double longitude and latitude fields
     * below; this class does not tie the two together.
     */
    private Point point;

    private Long riverId;

    private Integer holeTypeDic;

    private Double longitude;

    private Double latitude;

    private Double bottomHeight;

    private String addr;

    private String remark;

}
