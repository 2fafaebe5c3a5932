/*
 * Payload for an area record. Its id and parentId are Integer, unlike the Long ids in most sibling
 * requests, and it also carries orderIndex, areaName, code and areaLevel.
 */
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

    private Integer parentId;

    private Integer id;

    private String code;

    private Integer areaLevel;

}
