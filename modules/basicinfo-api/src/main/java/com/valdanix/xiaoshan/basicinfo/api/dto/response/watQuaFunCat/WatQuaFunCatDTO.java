/*
 * Lists the station ids tied to one id and name. stationNames is one String rather than a list.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.watQuaFunCat;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WatQuaFunCatDTO
 */
@Data
@ApiModel(value = "WatQuaFunCatDTO")
public class WatQuaFunCatDTO {

    private Long id;

    private String name;

    private List<Long> stationIds;

    private String stationNames;

}
