/*
 * Update body carrying a name, the target id and a list of station ids.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WatQuaFunCatUpdateRequest
 */
@Data
@ApiModel(value = "WatQuaFunCatUpdateRequest")
public class WatQuaFunCatUpdateRequest {

    private String name;

    private Long id;

    private List<Long> stationIds;

}
