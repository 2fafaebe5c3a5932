package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import lombok.Data;

/**
 * One report row keyed by id and name. Every figure, including the two same-time ones, is carried
 * as already formatted text.
 */
@Data
public class WaterDiversionReportDTO {

    private String name;

    private String flux;

    private String maxFlux;

    private String sameTimeMaxFlux;

    private String totalTime;

    private String waterYield;

    private String sameTimeTotalTime;

    private Long id;
}
