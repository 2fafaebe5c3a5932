package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import lombok.Data;

/**
 * A line's flux at a given time text, with the line name and the station name.
 */
@Data
public class WDRealDTO {

    private Double flux;

    private String time;

    private Long id;

    private String name;

    private String staName;
}
