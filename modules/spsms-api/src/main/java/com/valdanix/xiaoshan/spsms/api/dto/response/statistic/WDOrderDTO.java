package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import lombok.Data;

/**
 * A line's id and name with its water yield as a double.
 */
@Data
public class WDOrderDTO {

    private Double waterYield;

    private Long id;

    private String name;
}
