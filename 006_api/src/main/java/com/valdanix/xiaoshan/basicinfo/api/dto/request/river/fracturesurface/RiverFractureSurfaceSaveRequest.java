package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFractureSurfaceSaveRequest
 */
@Data
@ApiModel(value = "RiverFractureSurfaceSaveRequest")
public class RiverFractureSurfaceSaveRequest {

    private String code;

    private Long entityId;

    private String name;

    private List<String> picIds;

}
