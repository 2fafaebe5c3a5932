/*
 * Holds one row for a batch save, identified by device code plus factor code, with the statistic,
 * the time it applies to, and a creation timestamp.
 */
package com.valdanix.xiaoshan.hms.api.dto;

import io.swagger.annotations.ApiModelProperty;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * 一条待批量写入的日/月统计值; factorValue 与 dataTime 以文本保存
 */
@Data
public class DataBatchSaveDTO {

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("监测因子编码")
    private String dataCode;

    @ApiModelProperty("统计值")
    private String factorValue;

    @ApiModelProperty("统计时间")
    private String dataTime;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;
}
