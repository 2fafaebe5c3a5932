package com.valdanix.xiaoshan.spsms.api.dto.request;

import lombok.Data;

@Data
public class WaterDiversionStatisticRequest {

    private Long id;

    private Integer type;

    private String time;
}
