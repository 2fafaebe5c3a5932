/*
 * Paged query for river water holes that adds name, river and id filters to the SearchBase
 * criteria; @Data generates accessors only for these three.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverWaterHoleRequest
 */
@Data
@ApiModel(value = "RiverWaterHoleRequest")
public class RiverWaterHoleRequest extends SearchBase {

    private String name;

    private Long riverId;

    private Long id;

}
