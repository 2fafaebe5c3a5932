package com.valdanix.xiaoshan.waterenv.application.service;

import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataDetail;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Per-station live detail and a time-bounded trend line.
 */
public interface WaterOverViewService {

    /**
     * 详细信息
     * @param stationId
     * @return
     */
    WaterRealDataDetail realDataDetail(Long stationId);

    /**
     * 线详细信息
     * @param stationId
     * @param startTime
     * @param endTime
     * @return
     */
    List<WaterRealDataLine> realDataLineDetail(Long stationId, LocalDateTime startTime, LocalDateTime endTime);
}
