/*
 * Serves summary figures for several dashboard panels. Each panel starts by copying the first
 * indicator row returned by an unordered list() into its response DTO, then adds counts computed
 * at call time. The flood panel adds a river count and the drainage panel adds a hydrology station
 * count. The sewage panel combines a completion rate, a water-quality station count, a terminal
 * count fetched over a Feign call, a pipeline length and a compliance rate, the last two read
 * through mapper queries. update writes the indicator row that the other methods read.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.IndicatorItemSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.DrainageWaterDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.FloodPreventionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.GraspWaterSaveDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SurfaceReportDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.TreatSewageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.AreaLevelEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.IndicatorItem;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.IndicatorItemMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.IndicatorItemService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.utils.TimeUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.waterenv.api.rpc.FarPolTerminalFeignApi;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class IndicatorItemServiceImpl extends ServiceImpl<IndicatorItemMapper, IndicatorItem> implements IndicatorItemService {

    /** 河流表 */
    @Resource
    private RiverService riverService;
    /** 水文测站 */
    @Resource
    private HydrologyStationService hydrologyStationService;
    /** 水质测站 */
    @Resource
    private WaterQualityStationServiceImpl waterQualityStationService;
    /** 指标项 */
    @Resource
    private IndicatorItemMapper indicatorItemMapper;
    /** 终端 */
    @Resource
    private FarPolTerminalFeignApi terminalFeignApi;

    /**
     * 修改
     * @param request
     * @return
     */
    @Override
    public IndicatorItem update(IndicatorItemSaveRequest request) {
        // Copies matching properties from the request. saveOrUpdate inserts when the copied id is
        // null or not found, and updates the existing row otherwise, so the same call both creates
        // and edits.
        IndicatorItem indicatorItem = new IndicatorItem();
        BeanUtils.copyProperties(request, indicatorItem);
        saveOrUpdate(indicatorItem);
        return indicatorItem;
    }

    /**
     * 智慧掌水
     * @return
     */
    @Override
    public GraspWaterSaveDTO graspWaterSave() {
        GraspWaterSaveDTO graspWaterSaveDTO = new GraspWaterSaveDTO();
        List<IndicatorItem> list = list();

        // With no indicator rows the DTO is returned with only its default field values. When
        // several rows exist, only the first one the unordered query returns is used.
        if (!list.isEmpty()) {
            IndicatorItem indicatorItem = list.get(0);
            BeanUtils.copyProperties(indicatorItem, graspWaterSaveDTO);
        }

        return graspWaterSaveDTO;
    }

    /**
     * 智能防汛
     * @return
     */
    @Override
    public FloodPreventionDTO floodPrevention() {
        FloodPreventionDTO floodPreventionDTO = new FloodPreventionDTO();
        List<IndicatorItem> list = list();

        if (!list.isEmpty()) {
            IndicatorItem indicatorItem = list.get(0);
            BeanUtils.copyProperties(indicatorItem, floodPreventionDTO);
            // 河流数量
            int count = riverService.count(new LambdaQueryWrapper<River>()
                    .eq(River::getRiverLevel, AreaLevelEnum.DISTRICT.getType()));
            // After the copy, riverNum is replaced by a count of rivers whose riverLevel equals
            // the DISTRICT type, so any value copied into it is overwritten.
            floodPreventionDTO.setRiverNum(count);
        }

        return floodPreventionDTO;
    }

    /**
     * 排水防涝
     * @return
     */
    @Override
    public DrainageWaterDTO drainageWater() {
        DrainageWaterDTO drainageWaterDTO = new DrainageWaterDTO();
        List<IndicatorItem> list = list();

        if (!list.isEmpty()) {
            IndicatorItem indicatorItem = list.get(0);
            BeanUtils.copyProperties(indicatorItem, drainageWaterDTO);
            // 水位站
            int count = hydrologyStationService.count(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.ONE.getType()));
            // waterLevelStationNum is replaced by a count of hydrology stations whose monitorType
            // equals HydrologyMonitorTypeEnum.ONE, overwriting any copied value.
            drainageWaterDTO.setWaterLevelStationNum(count);
        }

        return drainageWaterDTO;
    }

    /**
     * 治污治源
     * @return
     */
    @Override
    public TreatSewageDTO treatSewage(Integer areaId) {
        TreatSewageDTO treatSewageDTO = new TreatSewageDTO();
        List<IndicatorItem> list = list();

        if (!list.isEmpty()) {
            IndicatorItem indicatorItem = list.get(0);
            BeanUtils.copyProperties(indicatorItem, treatSewageDTO);

            // 已完成/建成小区
            // 完成小区数量×100/（建成小区数量+未完成小区数量）；
            int total = treatSewageDTO.getCompletedCommunities() + treatSewageDTO.getUnderConstruction();
            // Integer division truncates the percentage: 3 completed and 1 under construction
            // gives 300 / 4 = 75, and 2 and 1 gives 200 / 3 = 66. A zero total yields 0 instead of
            // dividing by zero.
            int i = total == 0 ? 0 : (treatSewageDTO.getCompletedCommunities() * 100) / total;
            treatSewageDTO.setCompletedRate(i);

            // 水质测站
            int count = waterQualityStationService.count();
            // Counts every water quality station with no area filter, unlike the compliance rate
            // below, which is limited to areaId.
            treatSewageDTO.setWaterQualityStationNum(count);

            // 纳管终端数量
            Result<Integer> resTer = terminalFeignApi.getCount();
            // When the terminal service returns anything other than RC_SUCCESS, terminalNum keeps
            // whatever the DTO already holds from the copy or its default.
            if (resTer.getRc() == Result.RC_SUCCESS){
                treatSewageDTO.setTerminalNum(resTer.getRet());
            }

            // 管线总长(千米)
            double length = indicatorItemMapper.getLineLength();
            // The summed pipeline length is passed to DoubleUtils.fixStringNumber with 2 as its
            // second argument before being stored.
            treatSewageDTO.setLineLength(DoubleUtils.fixStringNumber(length, 2));

            // 水质站下水质上报水质数据的达标率
            // 1:取数据库的最大时间
            String lastTime = indicatorItemMapper.getLastTime();
            // 2:获取开始时间
            Long time = TimeUtils.getStartTime(Long.valueOf(lastTime), TimeUtils.TimeEnum.MONTH);
            // 3:找出区域下所有的所有水质站点
            List<SurfaceReportDTO> surfaceDataDTOList = indicatorItemMapper.getWaterQualityReport(time, areaId);
            // Reports are taken from the month window that TimeUtils derives from the latest
            // stored time string, parsed as a long. The window therefore follows the newest stored
            // data rather than the current clock.
            if (!surfaceDataDTOList.isEmpty()){
                // 计算达标数量
                // 水质目标  >= 水质类别目标
                int sum = (int)surfaceDataDTOList.stream().filter(t ->
                        (t.getWaterLevel() != null &&(t.getWaterLevel() >= t.getSynthesizeDecide()))).count();
                // 计算达标率
                int rate = (sum * 100) / surfaceDataDTOList.size();
                // A report counts as compliant only when its waterLevel is present and at least
                // its synthesizeDecide. For example, 7 compliant out of 9 gives 700 / 9 = 77 after
                // integer truncation.
                treatSewageDTO.setQualityComplianceRate(rate);
            } else {
                // When no reports fall in the window, the rate is 0 rather than a division by
                // zero.
                treatSewageDTO.setQualityComplianceRate(0);
            }
        }
        return treatSewageDTO;
    }
}
