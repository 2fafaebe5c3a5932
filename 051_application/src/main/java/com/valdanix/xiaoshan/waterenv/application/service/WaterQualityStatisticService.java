package com.valdanix.xiaoshan.waterenv.application.service;

import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualitySituationDTO;

import java.time.LocalDate;
import java.util.List;

/**
 * Dashboard statistics on river water quality for a given date.
 */
public interface WaterQualityStatisticService {

    /**
     * 河道水质情况
     *
     * @param date
     * @return
     */
    WaterQualitySituationDTO situation(LocalDate date);

    /**
     * 水环境状态
     *
     * @param date
     * @return
     */
    WaterQualityAssessDTO assess(LocalDate date);

    /**
     * 河道情况
     *
     * @param date
     * @return
     */
    List<WaterQualityRiverDTO> riverRank(LocalDate date);

    /**
     * 河道断面水质类别
     *
     * @param riverId
     * @param date
     * @return
     */
    List<WaterQualityRiverDTO> riverRank(Long riverId, LocalDate date);

    /**
     * 获取最后更新时间
     * @return
     */
    Long getLastestTime();
}
