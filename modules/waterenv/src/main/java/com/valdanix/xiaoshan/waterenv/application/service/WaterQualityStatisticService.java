/*
 * Statistics for river and section water quality. Most queries take a reference date plus an
 * Integer type and return a summary DTO or a ranked list. A few take no input and describe the
 * newest state. riverRank is overloaded: one form takes a date and a type, the other an area id
 * and a date, so argument order picks the form.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.valdanix.xiaoshan.waterenv.api.dto.AreaRankDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.DynamicEvolutionDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.ExcessiveFactorDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.TextDescriptionDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.ExceedingSurfaceDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurFaceBelongAreaDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurFaceDetailsDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RealWaterQualityDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RiverRenderingDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterEnvEvaluateDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualitySituationDTO;

import java.time.LocalDate;
import java.util.List;

/**
 * @Description: 水环境-河流统计相关
 */
public interface WaterQualityStatisticService {

    /**
     * @Description 水环境-水质态势统计
     * @param date
     */
    WaterQualitySituationDTO situation(LocalDate date);

    /**
     * 水环境-水环境质量统计(水质达标率、河道达标率)
     * @param date
     * @param type
     */
    WaterQualityAssessDTO assess(LocalDate date, Integer type);

    /**
     * 水环境-河道排行-水质达标率
     * @param date
     * @param type
     */
    List<WaterQualityRiverDTO> riverRank(LocalDate date, Integer type);

    /**
     * 水环境-河道排行
     * @param date
     * @param areaId 行政区域
     */
    List<WaterQualityRiverDTO> riverRank(Long areaId,LocalDate date);

    /**
     * 获取最新断面时间
     * @return
     */
    Long getLastestTime();

    /**
     * 获取超标断面
     * @param date
     * @param type
     * @return
     */
    List<ExceedingSurfaceDTO> getExceedingSurface(LocalDate date, Integer type);

    /**
     * 获取达标区排名
     * @param date
     * @param type
     * @return
     */
    List<AreaRankDTO> getAreaRank(LocalDate date, Integer type);

    /**
     * 断面区域归属
     * @param date
     * @param type
     * @return
     */
    List<FractureSurFaceBelongAreaDTO> getFractureSurFaceBelongArea(LocalDate date, Integer type);

    /**
     * 超标因子统计
     * @param date
     * @param type
     * @return
     */
    ExcessiveFactorDTO getExcessiveFactor(LocalDate date, Integer type);

    /**
     * 水环境整体评价
     * @return
     */
    WaterEnvEvaluateDTO waterEnvEvaluate();

    /**
     * 全区实时水质报警最高等级
     * @return
     */
    List<RealWaterQualityDTO> realWaterQuality();

    /**
     * 获取文字描述
     * @return
     */
    TextDescriptionDTO getTextDescription(LocalDate date, Integer year, Integer type);

    /**
     * Covers a range from startDate to endDate instead of a single date, returning one entry per
     * point of the evolution.
     */
    List<DynamicEvolutionDTO> getDynamicEvolution(LocalDate startDate, LocalDate endDate, Integer type);

    /**
     * Loads details for one section by its Long id, with no date or type.
     */
    FractureSurFaceDetailsDTO getFractureSurFaceDetails(Long id);

    /**
     * District-level ranking, keyed like the other rankings by date and type.
     */
    List<WaterQualityRiverDTO> districtLevelRiverRank(LocalDate date, Integer type);

    /**
     * Unlike the other queries, takes its time bounds as strings rather than LocalDate, so their
     * format is not checked by the types.
     */
    List<RiverRenderingDTO> riverRendering(String startTime,String endTime);
}
