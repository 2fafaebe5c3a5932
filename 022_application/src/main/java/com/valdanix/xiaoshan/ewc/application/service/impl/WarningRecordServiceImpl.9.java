package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.req.RealTimeWarningStatisticsReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {
    /**
     * 管网预警API
     */
    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;

    /**
     * 水质站api
     */
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;

    /**
     * 水文api
     */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    /**
     * 水质api
     */
    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;

    /**
     * 水位api
     */
    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;

    /**
     * 流量api
     */
    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;

    /**
     * Builds the combined open-warning counts for the river part and the pipe-network part. Each
     * part is computed only when its type list in the request is non-empty. The returned totals
     * are the sum of the parts that ran.
     */
    @Override
    public RealTimeWarningStatisticsDTO realTimeWarningStatistics(RealTimeWarningStatisticsReq warningStatisticsReq) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        RealTimeWarningStatisticsDTO dto = new RealTimeWarningStatisticsDTO();
        List<RealTimeWarningStatisticsDTO> dtoList = new ArrayList<>();
        // 河道实时预警
        RealTimeWarningStatisticsDTO rDto = new RealTimeWarningStatisticsDTO();
        // 管网实时预警
        RealTimeWarningStatisticsDTO pDto = new RealTimeWarningStatisticsDTO();

        List<Integer> riverTypes = warningStatisticsReq.getRiverTypes();
        List<Integer> pipeTypes = warningStatisticsReq.getPipeTypes();

        if (CollUtil.isNotEmpty(riverTypes)) {
            List<Long> ids = new ArrayList<>();
            // 查询预警记录信息
            LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            // Only undeleted records from source types 1 and 2 that have no end time, that is,
            // still-active warnings, of the requested river entity types.
            lambdaQueryWrapper.eq(WarningRecord::getIsDeleted, 0);
            lambdaQueryWrapper.in(WarningRecord::getFromType, Integer.valueOf(1), Integer.valueOf(2));
            lambdaQueryWrapper.isNull(WarningRecord::getEndTime);
            lambdaQueryWrapper.in(WarningRecord::getEntityType, riverTypes);
            // Station ids for the user's area come from both the hydrology list and the
            // water-quality list, and are merged into one entity-id filter.
            if (Objects.nonNull(staffInfoDTO) && Objects.nonNull(staffInfoDTO.getAreaId())) {
                // 查询水位，流量
                List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList((long) staffInfoDTO.getAreaId().intValue()).getRet();
                if (CollUtil.isNotEmpty(ret)) {
                    List<Long> collect = ret.stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }
                // 查询水质信息
                List<WaterQualityStationDTO> ret1 = waterQualityFeignApi.getList((long) staffInfoDTO.getAreaId().intValue()).getRet();
                if (CollUtil.isNotEmpty(ret1)) {
                    List<Long> collect = ret1.stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }
            }
            // The entity-id condition is added only when at least one station id was collected.
            if (CollUtil.isNotEmpty(ids)) {
                lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
            }
            // Each record is then counted at most once, by its type and item in the lines below.
            List<WarningRecord> list = this.list(lambdaQueryWrapper);

            // 数据预警
            long dataCount = list.stream().filter(warningRecord -> warningRecord.getWarningType().equals(WarningTypeEnum.DATA.getType())).count();
            // 掉线告警
            long outLineCount = list.stream().filter(warningRecord -> warningRecord.getWarningType().equals(WarningTypeEnum.DEVICE.getType()) && warningRecord.getWarningItem().equals(WarningItemEnum.OUT_LINE.getType())).count();
            // 故障告警
            long failCount = list.stream().filter(warningRecord -> warningRecord.getWarningType().equals(WarningTypeEnum.DEVICE.getType()) && warningRecord.getWarningItem().equals(WarningItemEnum.BREAK_DOWN.getType())).count();
            // Device records whose item is neither offline nor breakdown are left out, so the
            // total may be lower than list.size().
            long total = dataCount + outLineCount + failCount;

            // The long counts are narrowed to int, the field type of the DTO.
            rDto.setDataCount((int) dataCount);
            rDto.setFailCount((int) failCount);
            rDto.setOutLineCount((int) outLineCount);
            rDto.setTotal((int) total);
            dtoList.add(rDto);
        }

        if (CollUtil.isNotEmpty(pipeTypes)) {
            List<HsFactorAlarmCycleRecordDTO> data = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
            if (CollUtil.isNotEmpty(data)) {
                // The area filter applies only when a user with an area id is present. Otherwise
                // every record from the remote statistics call is counted.
                if (Objects.nonNull(staffInfoDTO) && Objects.nonNull(staffInfoDTO.getAreaId())) {
                    // Removing an item shifts the later items left by one, so the i-- makes the
                    // next pass look at the item that moved into slot i. Without it, the item
                    // right after each removed one would be skipped and never area-checked. A
                    // record is kept if its station lookup returns null or its station type is not
                    // 1, 2 or 3; only a confirmed area mismatch drops it.
                    for (int i = 0; i < data.size(); i++) {
                        // 河道类型（1水位站，2流量站，3水质站）
                        if (data.get(i).getStationType() == 1) {
                            // 查询水位站
                            WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(data.get(i).getStationId()).getData();
                            if (Objects.nonNull(waterLevelDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                                    data.remove(data.get(i));
                                    i --;
                                }
                            }

                        } else if (data.get(i).getStationType() == 2) {
                            // 查询流量站
                            WaterFlowDetailDTO hsWaterFlowStation = hsWaterFlowStationFeignApi.getById(data.get(i).getStationId()).getData();
                            if (Objects.nonNull(hsWaterFlowStation)) {
                                if (!staffInfoDTO.getAreaId().equals(hsWaterFlowStation.getAreaId())) {
                                    data.remove(data.get(i));
                                    i --;
                                }
                            }

                        } else if (data.get(i).getStationType() == 3) {
                            // 查询水质
                            WaterQualityDetailDTO waterQualityDetailDTO = waterQualityStationFeignApi.getById(data.get(i).getStationId()).getData();
                            if (Objects.nonNull(waterQualityDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterQualityDetailDTO.getAreaId())) {
                                    data.remove(data.get(i));
                                    i --;
                                }
                            }
                        }
                    }
                }
            }
            // The area filter has already run, so this counts only open records (no end time)
            // whose station type is one of the requested pipe types.
            long dataCount = data.stream().filter(e -> e.getEndTime() == null && pipeTypes.contains(e.getStationType())).count();
            List<HsDeviceAlarmCycleRecordDTO> data1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
            if (CollUtil.isNotEmpty(data1)) {
                if (Objects.nonNull(staffInfoDTO) && Objects.nonNull(staffInfoDTO.getAreaId())) {
                    // Same in-place area filter as above, keyed on entity type and entity id. The
                    // i-- again keeps the index on the item that shifted into the removed slot.
                    for (int i = 0; i < data1.size(); i++) {
                        // 河道类型（1水位站，2流量站，3水质站）
                        if (data1.get(i).getEntityType() == 1) {
                            // 查询水位站
                            WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(data1.get(i).getEntityId()).getData();
                            if (Objects.nonNull(waterLevelDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                                    data1.remove(data1.get(i));
                                    i --;
                                }
                            }

                        } else if (data1.get(i).getEntityType() == 2) {
                            // 查询流量站
                            WaterFlowDetailDTO hsWaterFlowStation = hsWaterFlowStationFeignApi.getById(data1.get(i).getEntityId()).getData();
                            if (Objects.nonNull(hsWaterFlowStation)) {
                                if (!staffInfoDTO.getAreaId().equals(hsWaterFlowStation.getAreaId())) {
                                    data1.remove(data1.get(i));
                                    i --;
                                }
                            }

                        } else if (data1.get(i).getEntityType() == 3) {
                            // 查询水质
                            WaterQualityDetailDTO waterQualityDetailDTO = waterQualityStationFeignApi.getById(data1.get(i).getEntityId()).getData();
                            if (Objects.nonNull(waterQualityDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterQualityDetailDTO.getAreaId())) {
                                    data1.remove(data1.get(i));
                                    i --;
                                }
                            }
                        }
                    }
                }
            }
            // Open device records of the requested types. Alarm type 1 counts as communication
            // loss and 2 as failure; any other alarm type falls into neither count nor the total.
            List<HsDeviceAlarmCycleRecordDTO> collect = data1.stream().filter(e -> e.getEndTime() == null && pipeTypes.contains(e.getEntityType())).collect(Collectors.toList());
            // 通讯告警
            long outLineCount = collect.stream().filter(e -> e.getAlarmType() == 1).count();
            // 故障告警
            long failCount = collect.stream().filter(e -> e.getAlarmType() == 2).count();

            // For example, 3 data, 2 communication and 1 failure give a total of 6.
            long total = dataCount + outLineCount + failCount;
            pDto.setDataCount((int) dataCount);
            pDto.setFailCount((int) failCount);
            pDto.setOutLineCount((int) outLineCount);
            pDto.setTotal((int) total);
            dtoList.add(pDto);
        }
        // When both type lists are empty, nothing is summed and the DTO is returned with its
        // default field values.
        if (CollUtil.isNotEmpty(dtoList)) {
            int data = dtoList.stream().mapToInt(RealTimeWarningStatisticsDTO::getDataCount).sum();
            int fail = dtoList.stream().mapToInt(RealTimeWarningStatisticsDTO::getFailCount).sum();
            int outline = dtoList.stream().mapToInt(RealTimeWarningStatisticsDTO::getOutLineCount).sum();
            dto.setDataCount(data);
            dto.setFailCount(fail);
            dto.setOutLineCount(outline);
            // The total is recomputed from the summed parts rather than by adding each part's own
            // total; both give the same result because each part's total is the sum of its own
            // three counts.
            dto.setTotal(data + fail + outline);
        }
        return dto;
    }
}
