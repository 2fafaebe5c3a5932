package com.valdanix.xiaoshan.spsms.api.dto.request;

import lombok.Data;

@Data
public class WaterDiversionReportRequest {

    private Integer type;

    private String time;
}
