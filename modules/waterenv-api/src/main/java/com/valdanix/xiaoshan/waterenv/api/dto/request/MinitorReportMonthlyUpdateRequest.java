/*
 * Request body holding an id, the new memo text and an integer monitoring-time type for updating a
 * monthly report's memo.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 人工断面月报备注修改请求
 */
@Data
public class MinitorReportMonthlyUpdateRequest {

    @ApiModelProperty("所属区域id")
    private Long id;

    @ApiModelProperty("备注")
    private String memo;

    @ApiModelProperty("监测时间")
    private Integer monitorTimeType;
}
