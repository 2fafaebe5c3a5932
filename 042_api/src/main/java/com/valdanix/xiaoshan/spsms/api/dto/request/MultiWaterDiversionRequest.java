package com.valdanix.xiaoshan.spsms.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class MultiWaterDiversionRequest {

    private List<Long> id;

    private Integer type;

    private String time;
}
