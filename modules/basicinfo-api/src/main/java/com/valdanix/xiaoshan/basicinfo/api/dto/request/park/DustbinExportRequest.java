/*
 * Export selector with exportType and exportIds, filtered by code and parkId rather than by name.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DustbinExportRequest
 */
@Data
@ApiModel(value = "DustbinExportRequest")
public class DustbinExportRequest {

    private Integer exportType;

    private List<Long> exportIds;

    private String code;

    private Long parkId;

}
