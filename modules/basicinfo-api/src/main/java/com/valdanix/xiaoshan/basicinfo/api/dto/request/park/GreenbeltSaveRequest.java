/*
 * Save payload whose shape is a List of Region objects rather than a point or a line, with code,
 * picIds, parkId, address, remark and a Double area.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.superMap.Region;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * GreenbeltSaveRequest
 */
@Data
@ApiModel(value = "GreenbeltSaveRequest")
public class GreenbeltSaveRequest {

    private String code;

    /**
     * Several regions can be sent in one list. The separate area value is not computed from them
     * in this class.
     */
    private List<Region> regions;

    private List<String> picIds;

    private Long id;

    private Long parkId;

    private Double area;

    private String addr;

    private String remark;

}
