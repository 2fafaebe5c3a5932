/*
 * Export selection for river outfalls: an Integer export type and a list of record ids, both null
 * when omitted.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallExcelRequest
 */
@Data
@ApiModel(value = "RiverOutfallExcelRequest")
public class RiverOutfallExcelRequest {

    private Integer exportType;

    private List<Long> exportIds;

}
