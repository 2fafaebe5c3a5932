/*
 * Body for saving a named record holding a list of Line geometries and an optional id.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms;

import com.valdanix.xiaoshan.common.dto.superMap.Line;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WDLSaveRequest
 */
@Data
@ApiModel(value = "WDLSaveRequest")
public class WDLSaveRequest {

    private String name;

    private List<Line> lines;

    private Long id;

}
