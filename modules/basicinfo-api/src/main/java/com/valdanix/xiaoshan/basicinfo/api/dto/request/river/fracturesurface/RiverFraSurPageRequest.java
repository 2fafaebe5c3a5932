/*
 * Paged search request that adds an areaId filter to the criteria inherited from SearchBase;
 * @Data's generated equals and hashCode compare only areaId, not inherited fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFraSurPageRequest
 */
@Data
@ApiModel(value = "RiverFraSurPageRequest")
public class RiverFraSurPageRequest extends SearchBase {

    private Long areaId;

}
