package com.valdanix.xiaoshan.basicinfo.api.dto.request.area;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AreaAddRequest
 */
@Data
@ApiModel(value = "AreaAddRequest")
public class AreaAddRequest {

    private Integer orderIndex;

    private String areaName;

    private Long parentId;

    private Long id;

    private String code;

}
