package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import lombok.Data;

/**
 * Summed flow for one station entity, with its code, name and function text.
 */
@Data
public class StationFlowDTO {

    private Long entityId;

    private Double sumFlow;

    private String code;

    private String name;

    private String function;
}
