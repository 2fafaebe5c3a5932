/*
 * Pairs two lists of per-organisation series, one for rate and one for mileage.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PatrolStatisticsShowDTO {
    private List<PatrolStatisticsDTO> rate;
    private List<PatrolStatisticsDTO> mileage;
}
