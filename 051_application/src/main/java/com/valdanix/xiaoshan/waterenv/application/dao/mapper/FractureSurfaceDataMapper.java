/*
 * Maps monitoring-section data queries for MyBatis-Plus, where BaseMapper supplies the basic CRUD
 * on FractureSurfaceData and each declared method runs a mapped SQL statement. Arguments reach
 * that SQL by their @Param names. The paged methods take a Page as their first argument, which the
 * MyBatis-Plus pagination interceptor, when configured, uses to limit and count rows. The other
 * methods return full lists or a single value.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.SurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 监测断面实时数据表
 */
public interface FractureSurfaceDataMapper extends BaseMapper<FractureSurfaceData> {

    IPage<SurfaceDataDTO> getData(Page page,
                                 @Param("time") Long time,
                                 @Param("townId") Long townId,
                                 @Param("riverId") Long riverId,
                                 @Param("surfaceId") Long surfaceId);

    /**
     * 根据时间戳获取监测断面水质状态数据
     * @param startTime
     * @param endTime
     * @param surfaceId
     * @return
     */
    List<SurfaceDataDTO> getSurfaceData(@Param("startTime") Long startTime,
                                        @Param("endTime") Long endTime,
                                        @Param("surfaceId") Long surfaceId);

    /**
     * 横表水质数据
     * @param page
     * @param orderIndex
     * @param time
     * @param riverId
     * @param fractureSurfaceId
     * @param synthesizeDecide
     * @return
     */
    IPage<FraSurRivDivDTO> pageFraSurRivDivDTO(Page page,
                                            @Param("orderIndex") String orderIndex,
                                            @Param("orderBy")String orderBy,
                                            @Param("time") Long time,
                                            @Param("riverId") Long riverId,
                                            @Param("fractureSurfaceId") Long fractureSurfaceId,
                                            @Param("synthesizeDecide") List<Long> synthesizeDecide,
                                            @Param("change") Integer change,
                                            @Param("monitorTimeType") Integer monitorTimeType);

    /**
     * 横表水质数据
     * @return
     */
    List<FraSurRivDivDTO> listFraSurRivDivDTO(@Param("time") Long time,
                                               @Param("riverId") Long riverId,
                                               @Param("fractureSurfaceId") Long fractureSurfaceId,
                                               @Param("synthesizeDecide") List<Long> synthesizeDecide,
                                               @Param("change") Integer change,
                                               @Param("ids") List<Long> ids,
                                              @Param("monitorTimeType") Integer monitorTimeType);

    /**
     * 根据ID修改异常说明
     * @param memo
     * @param id
     */
    int updateMemoById(@Param("memo") String memo, @Param("id") Long id,
                       @Param("monitorTimeType") Integer monitorTimeType);

    /**
     * The time range is given as Long values here, unlike the LocalDateTime range in
     * WaterQualityDataMapper, and the rows come back as entities rather than DTOs.
     */
    List<FractureSurfaceData> hisViewData(@Param("code") String code, @Param("beginTime") Long beginTime, @Param("endTime")Long endTime);

    /**
     * This binds its argument as timeType, while the other methods use monitorTimeType, so the
     * statement must refer to it by this name.
     */
    List<FractureSurfaceDataDTO> lastData(@Param("timeType") Integer timeType);

    /**
     * The result is a boxed Long, and MyBatis returns null when the statement yields no row, so
     * callers must handle null.
     */
    Long selectLastestTime();

    /**
     * With no parameters, any month window comes from the SQL itself; MyBatis returns an empty
     * list, not null, when nothing matches.
     */
    List<FractureSurfaceDataDTO> lastMonthData();
}
