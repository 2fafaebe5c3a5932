/*
 * Report request with a required type code and time text. It takes no line id.
 */
package com.valdanix.xiaoshan.spsms.api.dto.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class WaterDiversionReportRequest {

    @NotNull(message = "统计类型不能为空")
    private Integer type;

    @NotNull(message = "统计时间不能为空")
    private String time;
}
