package com.valdanix.xiaoshan.spsms.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class SingleWaterDiversionRequest {

    private List<String> time;

    private Long id;

    private Integer type;
}
