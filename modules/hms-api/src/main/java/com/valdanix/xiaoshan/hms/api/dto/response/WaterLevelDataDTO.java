/*
 * Response form of one water-level reading: row id, station name and code, the level as a Double
 * and its timestamp. siteName has no column in WaterLevelData.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * 水情数据
 */
@Data
public class WaterLevelDataDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("站点名称")
    private String siteName;

    @ApiModelProperty("站点编码")
    private String siteCode;

    @ApiModelProperty("水位值")
    private Double value;

    @ApiModelProperty("时间")
    private LocalDateTime dateTimestamp;
}
