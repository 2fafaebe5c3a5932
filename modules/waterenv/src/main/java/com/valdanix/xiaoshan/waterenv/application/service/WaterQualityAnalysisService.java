/*
 * Declares trend comparisons of water-quality data, one for a single sampling point and one across
 * several points. Each takes its own request DTO and returns a list of response rows.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.valdanix.xiaoshan.waterenv.api.dto.request.MultiStationTrendRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.SingleStationTrendRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MultiStationTrendResponseDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SingleStationTrendResponseDTO;

import java.util.List;

public interface WaterQualityAnalysisService {

    /**
     * 单个采样点趋势对比
     * @param requestDTO
     * @return
     */
    List<SingleStationTrendResponseDTO> singleStationTrend(SingleStationTrendRequestDTO requestDTO);

    /**
     * 多个采样点趋势对比
     * @param requestDTO
     * @return
     */
    List<MultiStationTrendResponseDTO> multiStationTrend(MultiStationTrendRequestDTO requestDTO);
}
