/*
 * Groups six TotalAnalysisNumDTO summaries, one each for water facilities, buildings, bridges,
 * pump gates, pipe network and sewage hoist shafts.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class TotalAnalysisDTO {
    private TotalAnalysisNumDTO waterFacilitiesData;
    private TotalAnalysisNumDTO buildingData;
    private TotalAnalysisNumDTO bridgerData;
    private TotalAnalysisNumDTO pumpGateData;
    private TotalAnalysisNumDTO pipeNetworkData;
    private TotalAnalysisNumDTO sewageHoistShiftData;
}
