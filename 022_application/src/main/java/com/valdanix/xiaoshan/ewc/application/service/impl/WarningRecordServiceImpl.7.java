package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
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
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningCenterRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealWarningDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningCenterRecordDTO;
import com.valdanix.xiaoshan.ewc.api.enums.RiverSmallTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.StandardEnum;
import com.valdanix.xiaoshan.ewc.api.enums.TypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {

    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * 预警配置业务
     */
    @Resource
    private WarningConfigService configService;

    /*水文对接*/
    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;

    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;

    /**
     * 水文站点接口
     */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;

    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;

    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;



    /**
     * Counts open warnings from local records and from the hydrology centre, scoped to the current
     * user's area when one is known. Without a user or area, all open local records and all centre
     * entries are counted.
     */
    @Override
    public RealWarningDTO nowWarning() {

        StaffInfoDTO staffInfo = SecurityUtils.getUserDetails();

        long count = 0;
        long dataCount = 0;
        long outLineCount = 0;
        long breakDownCount = 0;
        int total = 0;
        RealWarningDTO dto = new RealWarningDTO();
        LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<>();
        // A record with no end time is a warning still in progress.
        wrapper.isNull(WarningRecord::getEndTime);
        List<Long> ids = new ArrayList<>();
        if (null != staffInfo && null != staffInfo.getAreaId()) {
            // The area id is narrowed to int and widened back to long, so ids outside the int
            // range change value.
            Result<List<HydrologyStationPageDTO>> byIds = hydrologyStationFeignApi.findList((long) staffInfo.getAreaId().intValue());
            if (CollUtil.isNotEmpty(byIds.getRet())) {
                List<Long> collect = byIds.getRet().stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
            Result<List<WaterQualityStationDTO>> run = waterQualityFeignApi.getList((long) staffInfo.getAreaId().intValue());
            if (CollUtil.isNotEmpty(run.getRet())) {
                List<Long> collect = run.getRet().stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        }
        // If the area yields no stations, or there is no area, no entity filter is added and every
        // open record is counted.
        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> list = this.list(wrapper);
        if (CollUtil.isNotEmpty(list)) {
            List<Integer> typeList = new ArrayList<>();
            //水质站
            typeList.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
            //水位站
            typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            //雨量站
            typeList.add(EntityTypeEnum.RAINFALL_STATION.getType());
            //流量站
            typeList.add(EntityTypeEnum.FLOW_STATION.getType());
            Result<List<EntityDTO>> byType = entityFeignApi.getByType(typeList);

            //预警总数
            count = list.stream().filter(x -> !x.getEntityType().equals(EntityTypeEnum.VIDEO.getType())).count();

            //数据预警数量
            dataCount = list.stream().filter(x -> x.getWarningType().equals(WarningTypeEnum.DATA.getType()))
                    .count();

            //离线预警总数
            outLineCount = list.stream().filter(x ->
                            x.getWarningType().equals(WarningTypeEnum.DEVICE.getType())
                                    && x.getWarningItem().equals(WarningItemEnum.OUT_LINE.getType())
                                    && !x.getEntityType().equals(EntityTypeEnum.VIDEO.getType())
                    )
                    .count();

            //故障预警数量
            breakDownCount = list.stream().filter(x ->
                            x.getWarningType().equals(WarningTypeEnum.DEVICE.getType())
                                    && x.getWarningItem().equals(WarningItemEnum.BREAK_DOWN.getType())
                    )
                    .count();

            //站点总数
            if (CollUtil.isNotEmpty(byType.getRet())) {
                // The station total starts at zero and is set here only when local open records
                // exist; otherwise only the hydrology-centre station counts below make up the
                // total.
                total = byType.getRet().size();
            }
        }

        List<WaterFlowDetailDTO> flowList = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterQualityDetailDTO> qualityList = waterQualityStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> levelList = hsWaterLevelStationFeignApi.findList().getData();

        /*增加水文中心的内容*/
        List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        if (CollUtil.isNotEmpty(listResult)) {
            if (null != staffInfo && null != staffInfo.getAreaId()) {
                // Entries are removed in place while walking by index; the i-- keeps the loop on
                // the element that slid into the removed slot. Entries whose station lookup
                // returns null are kept, as are entries whose station type is not 1, 2 or 3.
                for (int i = 0; i < listResult.size(); i++) {
                    if (listResult.get(i).getStationType() == 1) {
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
                                i--;
                            }
                        }
                    } else if (listResult.get(i).getStationType() == 2) {
                        WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
                                i--;
                            }
                        }
                    } else if (listResult.get(i).getStationType() == 3) {
                        WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
                                i--;
                            }
                        }
                    }
                }
            }
        }
        List<HsDeviceAlarmCycleRecordDTO> listResult1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if (CollUtil.isNotEmpty(listResult1)) {
            if (null != staffInfo && null != staffInfo.getAreaId()) {
                // Same in-place pruning as above, keyed on entity type and entity id instead of
                // station type and station id; unknown types and null lookups stay in the list.
                for (int i = 0; i < listResult1.size(); i++) {
                    if (listResult1.get(i).getEntityType() == 1) {
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult1.remove(listResult1.get(i));
                                i--;
                            }
                        }
                    } else if (listResult1.get(i).getEntityType() == 2) {
                        WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult1.remove(listResult1.get(i));
                                i--;
                            }
                        }
                    } else if (listResult1.get(i).getEntityType() == 3) {
                        WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult1.remove(listResult1.get(i));
                                i--;
                            }
                        }
                    }
                }
            }
        }
        // Only centre entries without an end time count, and every such factor alarm counts as a
        // data warning.
        if (CollUtil.isNotEmpty(listResult)) {
            count += listResult.stream().filter(item -> item.getEndTime() == null).count();
            dataCount += listResult.stream().filter(item -> item.getEndTime() == null).count();
        }
        if (CollUtil.isNotEmpty(listResult1)) {
            count += listResult1.stream().filter(item -> item.getEndTime() == null).count();
            // Alarm type 1 is counted as offline and type 2 as fault; other device alarm types
            // raise only the total.
            outLineCount += listResult1.stream().filter(item -> item.getAlarmType() == 1 && item.getEndTime() == null).count();
            breakDownCount += listResult1.stream().filter(item -> item.getAlarmType() == 2 && item.getEndTime() == null).count();
        }

        // The station total is the entity count of the four station types plus every station known
        // to the three hydrology-centre lists. Those lists are fetched unfiltered, so this part of
        // the total does not depend on the user's area.
        total = (total + flowList.size()) + qualityList.size() + levelList.size();

        dto.setCount(count + "");
        dto.setDataCount(dataCount + "");
        dto.setOutLineCount(outLineCount + "");
        dto.setFailCount(breakDownCount + "");
        //预警点位占比
        dto.setRate((count * 100 / total) + "");

        return dto;
    }

    /**
     * Builds the river warning list from hydrology and water quality station records, then applies
     * the area and keyword filters in memory after enrichment.
     */
    private List<WarningCenterRecordDTO> riverWarningRecords(WarningCenterRecordReq req) {

        List<WarningCenterRecordDTO> res = new ArrayList<>();

        Result<List<WaterQualityStationDTO>> waterQualityFeignApiList = waterQualityFeignApi.findList();
        // A return code of 1 marks a failed remote call and aborts the listing with the remote
        // error message.
        if (waterQualityFeignApiList.getRc() == 1) {
            throw new UnifiedException(waterQualityFeignApiList.getErr());
        }
        // toMap throws IllegalStateException if two stations share an entity id. The map gives
        // lookup by entity id when the records are enriched below.
        Map<Long, WaterQualityStationDTO> collect = waterQualityFeignApiList.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getEntityId, Function.identity()));
        List<Long> collect3 = waterQualityFeignApiList.getRet().stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
        // A null area asks for hydrology stations of every area.
        Result<List<HydrologyStationPageDTO>> hydrologyStationFeignApiList = hydrologyStationFeignApi.findList(null);
        if (hydrologyStationFeignApiList.getRc() == 1) {
            throw new UnifiedException(hydrologyStationFeignApiList.getErr());
        }
        // Same duplicate-key rule as the water quality map; a duplicate hydrology entity id aborts
        // the whole listing.
        Map<Long, HydrologyStationPageDTO> collect1 = hydrologyStationFeignApiList.getRet().stream().collect(Collectors.toMap(HydrologyStationPageDTO::getEntityId, Function.identity()));
        List<Long> collect4 = hydrologyStationFeignApiList.getRet().stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
        List<Long> ids = new ArrayList<>();
        ids.addAll(collect3);
        ids.addAll(collect4);
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper =
                new LambdaQueryWrapper<WarningRecord>()
                        .eq(WarningRecord::getIsDeleted, 0)
                        .in(WarningRecord::getFromType, 1, 2).orderByDesc(WarningRecord::getStartTime);
        // isEnd 0 limits the list to warnings still open; any other value, or null, keeps closed
        // ones too.
        if (null != req.getIsEnd() && req.getIsEnd() == 0) {
            lambdaQueryWrapper.isNull(WarningRecord::getEndTime);
        }
        if (req.getWarningType() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getWarningType, req.getWarningType());
        }
        if (req.getSmallType() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityType, req.getSmallType());
        }
        if (req.getWarningItem() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getWarningItem, req.getWarningItem());
        }
        if (req.getStartTime() != null) {
            lambdaQueryWrapper.ge(WarningRecord::getStartTime, req.getStartTime());
        }
        if (req.getEndTime() != null) {
            // Both time bounds apply to the start time, so the range selects warnings that began
            // inside it.
            lambdaQueryWrapper.le(WarningRecord::getStartTime, req.getEndTime());
        }
        // With no known stations the entity filter is skipped instead of matching nothing.
        if (CollUtil.isNotEmpty(ids)) {
            lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> rList = this.list(lambdaQueryWrapper);
        if (CollUtil.isEmpty(rList)) {
            return res;
        }
        List<WarningCenterRecordDTO> finalList = res;
        // map is run only for its side effect of appending to finalList, which aliases res;
        // collect forces every element to be processed, and the list it builds is discarded, so
        // res is what carries the mapped records.
        rList.stream().map(record -> {
            WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
            BeanUtils.copyProperties(record, recordDTO);
            recordDTO.setSmallType(record.getEntityType());
            recordDTO.setSmallTypeName(RiverSmallTypeEnum.getNameByType(record.getEntityType()));
            //获取预警起始时间
            WarningConfigItem itemInfo = configService.getItemInfo(recordDTO.getEntityId(), recordDTO.getWarningType(), null);
            if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                //向上取整到10的倍数
                recordDTO.setBeforeTime((int) Math.ceil(itemInfo.getStartProofVal().intValue() / 10.0D) * 10);
            } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                //配置值的10倍
                recordDTO.setBeforeTime(10 * itemInfo.getStartProofVal());
            } else {
                //默认10
                recordDTO.setBeforeTime(10);
            }

            //获取最近数据时间
            String time = recordDTO.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            // Splitting "yyyy-MM-dd HH:mm" on ":" yields the part up to the hour and the two
            // minute digits. The last part keeps only the tens digit of the minute and appends
            // "2:00", so a start time of 14:47 gives a value ending in 14:42:00.
            String[] split = time.split(":");
            StringBuffer recentTime = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                if (i == split.length - 1) {
                    recentTime.append(split[i].substring(0, 1));
                    recentTime.append("2");
                    recentTime.append(":00");
                } else {
                    recentTime.append(split[i]);
                    recentTime.append(":");
                }
            }
            recordDTO.setRecentlyDataTime(recentTime.toString());

            // Records from either source keep only the copied fields if their station is absent
            // from the fetched lists.
            if (record.getFromType().equals(WarningFromTypeEnum.FROM_HMS_STATION.getType())) {
                //水文站
                HydrologyStationPageDTO pageDTO = collect1.get(record.getEntityId());
                if (null != pageDTO) {
                    recordDTO.setName(pageDTO.getName());
                    recordDTO.setEntityName(pageDTO.getName());
                    recordDTO.setLatitude(pageDTO.getMonitorLatitude());
                    recordDTO.setLongitude(pageDTO.getMonitorLongitude());
                    recordDTO.setAddress(pageDTO.getMonitorAddress());
                    recordDTO.setRelateObjId(pageDTO.getRelateObjId());
                    if (null != pageDTO.getDivisionId()) {
                        recordDTO.setAreaId(pageDTO.getDivisionId());
                        recordDTO.setAreaName(pageDTO.getDivisionName());
                    }
                }
            }
            if (record.getFromType().equals(WarningFromTypeEnum.FROM_WATERENV_STATION.getType())) {
                //水环境
                WaterQualityStationDTO stationDTO = collect.get(record.getEntityId());
                if (null != stationDTO) {
                    recordDTO.setName(stationDTO.getSiteName());
                    recordDTO.setEntityName(stationDTO.getSiteName());
                    recordDTO.setLatitude(stationDTO.getLatitude());
                    recordDTO.setLongitude(stationDTO.getLongitude());
                    recordDTO.setAddress(stationDTO.getAddress());
                    recordDTO.setRelateObjId(stationDTO.getBelongRiverId());
                    // Area fields are set only when a township is present; the area filter later
                    // drops records without one.
                    if (null != stationDTO.getTownShipId()) {
                        recordDTO.setAreaName(stationDTO.getTownShipName());
                        recordDTO.setAreaId((long) stationDTO.getTownShipId().intValue());
                    }
                }
            }
            //时长
            String duration = getDuration(recordDTO.getStartTime(), recordDTO.getEndTime());
            recordDTO.setDuration(duration);
            recordDTO.setType(TypeEnum.RIVER.getType());
            recordDTO.setTypeName(TypeEnum.getNameByType(TypeEnum.RIVER.getType()));
            // Factor names, the standard class and the measured value are filled in only when the
            // record has exceeding factor codes.
            if (!StringUtils.isEmpty(record.getExcessiveFactorCode())) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String factorCode : record.getExcessiveFactorCode().split(",")) {
                    if (!StringUtils.isEmpty(factorCode)) {
                        // Codes with no matching enum or no name are skipped silently.
                        SiteMonitorCodeEnum siteMonitorCodeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(factorCode);
                        String name = siteMonitorCodeEnum == null ? null : siteMonitorCodeEnum.getName();
                        if (name != null) {
                            stringBuffer.append(name).append("、");
                        }
                    }
                }
                String cn = stringBuffer.toString();
                // Drops the trailing separator left by the loop; if no code resolved, the string
                // stays empty.
                if (cn.endsWith("、")) {
                    cn = cn.substring(0, cn.length() - "、".length());
                }
                recordDTO.setExcessiveFactorCode(cn);
                // The stored standard value is parsed as a decimal and truncated to int before the
                // lookup, so "3.0" and "3.9" both map to standard 3.
                recordDTO.setWarningItemStandardVal(StandardEnum.getStandardValue(Integer.valueOf((int) Double.parseDouble(record.getWarningItemStandardVal()))) + "类");
                recordDTO.setWarningItemVal(record.getWarningItemVal());
            }
            finalList.add(recordDTO);
            return finalList;
        }).collect(Collectors.toList());
        // Records without an area id are dropped whenever an area is requested.
        if (req.getAreaId() != null) {
            res = res.stream().filter(item -> item.getAreaId() != null && item.getAreaId().equals(req.getAreaId())).collect(Collectors.toList());
        }
        // Keyword matching is a plain substring test on the station name; records without a name
        // are dropped.
        if (StrUtil.isNotEmpty(req.getKeyWord())) {
            res = res.stream().filter(item -> item.getName() != null && item.getName().contains(req.getKeyWord())).collect(Collectors.toList());
        }
        return res;
    }

}
