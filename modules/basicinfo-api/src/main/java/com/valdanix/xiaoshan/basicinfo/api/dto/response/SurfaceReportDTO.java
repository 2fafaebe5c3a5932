/*
 * Two Integer values, waterLevel and synthesizeDecide, for a surface report.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * SurfaceReportDTO
 */
@Data
@ApiModel(value = "SurfaceReportDTO")
public class SurfaceReportDTO {

    private Integer waterLevel;

    private Integer synthesizeDecide;

}
