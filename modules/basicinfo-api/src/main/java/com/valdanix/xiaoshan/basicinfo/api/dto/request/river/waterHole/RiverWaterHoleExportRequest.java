/*
 * Export criteria for river water holes: an Integer export type, a list of record ids, and name
 * and river filters, all null when not set.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverWaterHoleExportRequest
 */
@Data
@ApiModel(value = "RiverWaterHoleExportRequest")
public class RiverWaterHoleExportRequest {

    private Integer exportType;

    private List<Long> exportIds;

    private String name;

    private Long riverId;

}
