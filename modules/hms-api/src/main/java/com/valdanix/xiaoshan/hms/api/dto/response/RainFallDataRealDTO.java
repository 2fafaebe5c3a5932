/*
 * Response DTO for a real-time rainfall record of a site: hourly and accumulated rainfall with a
 * typed monitoring timestamp.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class RainFallDataRealDTO {
    private Long id;
    @ApiModelProperty("站点编码")
    private String siteCode;
    @ApiModelProperty("1小时雨量")
    private Double valueHour;
    @ApiModelProperty("累计雨量")
    private Double valueAccumulate;
    @ApiModelProperty("监测时间")
    private LocalDateTime dateTimestamp;
}
