/*
 * Export selector filtered by code and parentParkId. The park link is named parentParkId here, but
 * parkId in ParkRoadSearchReqDTO.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkRoadExportRequest
 */
@Data
@ApiModel(value = "ParkRoadExportRequest")
public class ParkRoadExportRequest {

    private Integer exportType;

    private List<Long> exportIds;

    private String code;

    private Long parentParkId;

}
