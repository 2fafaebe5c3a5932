/*
 * Save payload with scalar details, a riverId and picIds, plus its geometry as a list of Line
 * objects from the shared superMap package.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge;

import com.valdanix.xiaoshan.common.dto.superMap.Line;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeSaveRequest
 */
@Data
@ApiModel(value = "BargeRidgeSaveRequest")
public class BargeRidgeSaveRequest {

    private List<String> picIds;

    /**
     * line holds a List of Line, so several segments can be sent at once. A null list and an empty
     * list remain distinct.
     */
    private List<Line> line;

    private Long id;

    private String code;

    private String name;

    private Integer type;

    private Long riverId;

    private String address;

    private String remark;

}
