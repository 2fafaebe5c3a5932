/*
 * Body for saving a river outfall with picture ids, a Point location, elevation, pipe diameter,
 * form, name, river, type, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallSaveRequest
 */
@Data
@ApiModel(value = "RiverOutfallSaveRequest")
public class RiverOutfallSaveRequest {

    private List<String> picIds;

    /**
     * Location is a single Point rather than separate coordinate fields.
     */
    private Point hsPoint;

    private Long id;

    private String code;

    private Double bopEl;

    private Double pipeDiameter;

    private Integer form;

    private String name;

    private Long riverId;

    private Integer type;

    private String address;

    private String remark;

}
