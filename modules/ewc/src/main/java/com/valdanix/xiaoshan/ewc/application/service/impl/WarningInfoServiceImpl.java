/*
 * Reads and maintains early-warning subjects (WarningInfo rows), each tied to one monitored entity
 * by entity id and entity type, where status 1 marks an active warning and 0 a relieved one. The
 * station-based detail method builds the view a screen needs: it finds the active subject, takes
 * its thresholds from the data-warning parameter and per-level config tables, turns the subject's
 * warning records into level groups and a value series, and calls the river, water-quality and
 * video clients for river names, control thresholds, durations and pictures. Video warnings (type
 * 7) are further keyed by a video event id. Saving reuses the latest active subject instead of
 * inserting a duplicate, and relieving a warning closes the row and then resets the warn state on
 * the remote service that owns the entity.
 */
package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.ewc.api.dto.DataInfo;
import com.valdanix.xiaoshan.ewc.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.ewc.api.dto.ParamData;
import com.valdanix.xiaoshan.ewc.api.dto.RiverBasicInfo;
import com.valdanix.xiaoshan.ewc.api.dto.RiverDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoAlarmResDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoAlarmSearDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoDTO;
import com.valdanix.xiaoshan.ewc.api.dto.VideoWarningDetailListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.VideoWarningDetailRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoPageRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordExtendRes;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordGroup;
import com.valdanix.xiaoshan.ewc.api.dto.WaterQualityStationDTO;
import com.valdanix.xiaoshan.ewc.api.enums.BusinessTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningEntityTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningMsgLevelEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeAIKindEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.CommonRealationApi;
import com.valdanix.xiaoshan.ewc.api.rpc.HydrologyStationApi;
import com.valdanix.xiaoshan.ewc.api.rpc.ManHoleApi;
import com.valdanix.xiaoshan.ewc.api.rpc.RiverFeignClient;
import com.valdanix.xiaoshan.ewc.api.rpc.VideoApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WaterQualityFeignClient;
import com.valdanix.xiaoshan.ewc.application.dao.entity.DataWarning;
import com.valdanix.xiaoshan.ewc.application.dao.entity.DataWarningConfig;
import com.valdanix.xiaoshan.ewc.application.dao.entity.DataWarningParam;
import com.valdanix.xiaoshan.ewc.application.dao.entity.VideoAlarm;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningEvent;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningInfo;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.DataWarningConfigMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.DataWarningMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.DataWarningParamMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.VideoAlarmMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningInfoMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordExtendMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningEventService;
import com.valdanix.xiaoshan.ewc.application.service.WarningInfoService;
import com.valdanix.xiaoshan.ewc.application.service.WarningPublishService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 预警主体 服务实现类
 * </p>
 *
 */
@Service
public class WarningInfoServiceImpl extends ServiceImpl<WarningInfoMapper, WarningInfo> implements WarningInfoService {
    /**
     * Logs the subject before and after save rounds its values, and the subject row in the
     * water-quality detail branch.
     */
    private static final Logger log= LoggerFactory.getLogger(WarningInfoServiceImpl.class);
    /**
     * Writes the subject-to-event link rows that addEvent creates.
     */
    @Resource
    private WarningEventService warningEventService;
    /**
     * Hydrology station client: relieveWarn uses it to reset a type-2 station's warn state, and
     * listByEntity uses it to list stations by owning river or sluice-pump station.
     */
    @Resource
    private HydrologyStationApi hydrologyStationApi;
    /**
     * Water-quality station client: supplies each station's owning river for detail and
     * listByEntity, and resets a type-4 station's warn state in relieveWarn.
     */
    @Resource
    private WaterQualityFeignClient waterQualityFeignClient;
    @Resource(name = "taskExecutor")
    private Executor executor;
    @Resource
    private WarningPublishService warningPublishService;
    /**
     * Queries WarningInfo rows directly, alongside the inherited baseMapper that the CRUD-style
     * methods use.
     */
    @Resource
    private WarningInfoMapper warningInfoMapper;
    /**
     * Reads the time-stamped records stored under a subject: the full or time-bounded list by info
     * id, and the latest record used as a subject's update time in findList.
     */
    @Resource
    private WarningRecordMapper warningRecordMapper;
    /**
     * Gives the per-parameter values of a water-quality subject: every row through findList, and
     * the rows shown as current values through findListMax.
     */
    @Resource
    private WarningRecordExtendMapper warningRecordExtendMapper;
    /**
     * Holds enabled per-level thresholds for an entity, with message level 1, 2 or 3 giving the
     * remind, prepare and immediate values in detail.
     */
    @Resource
    private DataWarningConfigMapper dataWarningConfigMapper;
    /**
     * Manhole client, used only to reset a type-5 entity's warn state when its warning is
     * relieved.
     */
    @Resource
    private ManHoleApi manHoleApi;
    /**
     * Looks up the data-warning header for an entity, whose id then selects the parameter row
     * carrying the upper limit.
     */
    @Resource
    private DataWarningMapper dataWarningMapper;
    /**
     * Gives the parameter row whose upper value becomes a subject's configValue in detail.
     */
    @Resource
    private DataWarningParamMapper dataWarningParamMapper;
    /**
     * Camera client: its list maps a camera's objectid to the entity it is mounted on, and
     * modifyWarnStateById clears a camera's warn state.
     */
    @Resource
    private VideoApi videoApi;
    /**
     * Supplies the alarm pictures stored under a video event id for the video views.
     */
    @Resource
    private VideoAlarmMapper videoAlarmMapper;
    @Resource
    private CommonRealationApi commonRealationApi;
    /**
     * River client: its full list gives each river's control quality for water-quality thresholds,
     * and findOneById gives the river name shown on video warnings.
     */
    @Resource
    private RiverFeignClient riverFeignClient;


    /**
     * Builds the full detail of an entity's active warning. The non-video path fills thresholds,
     * the record with the highest real value, level groups and a value series; type 2 adds the
     * overshoot, type 4 adds per-parameter maxima and the river control threshold, and type 7
     * groups all records of the camera event and adds river, duration, type name and pictures. Any
     * missing subject or failed camera lookup ends in a UnifiedException.
     */
    @Override
    public WarningInfoDTO detail(Long stationId, Integer stationType,String eventVideoId) {
        // Both keys are required because every later query filters on them.
        if (stationId == null || stationType == null) {
            throw new UnifiedException("站点id或者类型为空");
        }
        WarningInfo warningInfo = null;
        // For non-video types an entity has a single active subject; a camera can hold several at
        // once, so type 7 also filters on the event id. selectOne expects at most one row, and
        // MyBatis raises an error if the filter matches more.
        if (stationType!=7){
            warningInfo = warningInfoMapper.selectOne(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getEntityId, stationId).eq(WarningInfo::getEntityType, stationType).eq(WarningInfo::getStatus, 1));
        }else {
            warningInfo = warningInfoMapper.selectOne(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getEntityId, stationId).eq(WarningInfo::getEntityType, stationType).eq(WarningInfo::getVideoEventId, eventVideoId).eq(WarningInfo::getStatus, 1));
        }
        if (warningInfo==null){
            throw new UnifiedException("预警主体记录不存在");
        }
        WarningInfoDTO warningInfoDTO = new WarningInfoDTO();
        // Copies same-named properties, so the DTO starts with the subject's value, realValue,
        // times and type, and later steps only add or overwrite fields.
        BeanUtils.copyProperties(warningInfo,warningInfoDTO);
        //根据entityId和entityType去查data_warning,再根据data_warning中的id去查有没有data_warning_param
        DataWarning dataWarning = dataWarningMapper.selectOne(new LambdaQueryWrapper<DataWarning>().eq(DataWarning::getEntityId, stationId).eq(DataWarning::getEntityType, stationType));
        // Without a data-warning header, configValue keeps whatever the copy gave it, except for
        // type 4, which later takes the river control threshold.
        if (dataWarning!=null){
            DataWarningParam dataWarningParam = null;
            // Only types 2, 4 and 5 have a parameter code here; for any other type
            // dataWarningParam stays null and no upper limit is applied.
            if (stationType==2){
                dataWarningParam = dataWarningParamMapper.selectOne(new LambdaQueryWrapper<DataWarningParam>().eq(DataWarningParam::getDataWarningId, dataWarning.getId()).eq(DataWarningParam::getParamCode, "WL000002"));
            }else if (stationType==4){
                dataWarningParam = dataWarningParamMapper.selectOne(new LambdaQueryWrapper<DataWarningParam>().eq(DataWarningParam::getDataWarningId, dataWarning.getId()).eq(DataWarningParam::getParamCode, "WQ000004"));
            }else if (stationType==5){
                dataWarningParam = dataWarningParamMapper.selectOne(new LambdaQueryWrapper<DataWarningParam>().eq(DataWarningParam::getDataWarningId, dataWarning.getId()).eq(DataWarningParam::getParamCode, "MH000001"));
            }
            if (dataWarningParam!=null){
                // The upper limit becomes configValue, rounded by fixNumber with 2 as its scale.
                // For type 4 this value is replaced further down when the owning river's control
                // quality is found.
                warningInfoDTO.setConfigValue(DoubleUtils.fixNumber(dataWarningParam.getUpperValue(),2));
            }
        }
        // Only enabled configs count. If two enabled rows share a level, the later row in the list
        // overwrites the earlier value. paramValue is parsed with Double.valueOf, so a non-numeric
        // string throws NumberFormatException.
        List<DataWarningConfig> dataWarningConfigs = dataWarningConfigMapper.selectList(new LambdaQueryWrapper<DataWarningConfig>().eq(DataWarningConfig::getEntityId, stationId).eq(DataWarningConfig::getEntityType, stationType).eq(DataWarningConfig::getEnable, 1));
        if (!CollectionUtils.isEmpty(dataWarningConfigs)){
            for (DataWarningConfig d:dataWarningConfigs){
                if (d.getMsgLevel()!=null){
                    // Levels outside 1 to 3, and rows with a null level, set no threshold.
                    if (d.getMsgLevel()==1){
                        warningInfoDTO.setRemindValue(Double.valueOf(d.getParamValue()));
                    }else if (d.getMsgLevel()==2){
                        warningInfoDTO.setPrepareValue(Double.valueOf(d.getParamValue()));
                    }else if (d.getMsgLevel()==3){
                        warningInfoDTO.setImmediateValue(Double.valueOf(d.getParamValue()));
                    }
                }
            }
        }
        // Passing null for both time bounds asks for every record of the subject. This list drives
        // the non-video path only.
        List<WarningRecordDTO> warningRecordDTOS = warningRecordMapper.listByInfoId(warningInfo.getId(), null, null);
        WarningRecordDTO warningRecordDTO = null;
        List<DataInfo> dataInfos = new ArrayList<>();
        List<WarningRecordGroup> warningRecordGroupList = new ArrayList<>();
        // The video path covers subjects of the same camera and event whatever their status, so
        // earlier relieved subjects of that event add their records to the single group. That
        // group gets no order or level.
        if (stationType==7){
            //视频预警：同一设备同一事件下所有预警主体的记录合为一组
            List<WarningInfo> warningInfos = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getEntityType, 7).eq(WarningInfo::getEntityId, warningInfo.getEntityId()).eq(WarningInfo::getVideoEventId, warningInfo.getVideoEventId()));
            if (!CollectionUtils.isEmpty(warningInfos)){
                List<Long> ids = warningInfos.stream().map(WarningInfo::getId).collect(Collectors.toList());
                // One IN query fetches the records of every matching subject id together.
                List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>().in(WarningRecord::getInfoId, ids));
                List<WarningRecordDTO> warningRecordDTOList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(warningRecords)){
                    warningRecords.forEach(f->{
                        WarningRecordDTO warningRecordDTO1 = new WarningRecordDTO();
                        BeanUtils.copyProperties(f,warningRecordDTO1);
                        warningRecordDTOList.add(warningRecordDTO1);
                    });
                }
                WarningRecordGroup warningRecordGroup = new WarningRecordGroup();
                // Sorts newest first; the comparator reads createTime on both sides, so each
                // record here needs a creation time.
                warningRecordGroup.setWarningRecordList(warningRecordDTOList.stream().sorted((e1, e2) -> e2.getCreateTime().compareTo(e1.getCreateTime())).collect(Collectors.toList()));
                warningRecordGroupList.add(warningRecordGroup);
                warningInfoDTO.setWarningRecordGroupList(warningRecordGroupList);
            }
        }
        // Only non-video subjects with at least one record reach grouping, the value series and
        // the update-time override. Otherwise dataInfo stays empty and its count is 0.
        if (!CollectionUtils.isEmpty(warningRecordDTOS)&&stationType!=7){
            //过滤后得到实时值最大的预警值
            List<WarningRecordDTO> warningRecordDTOList = warningRecordDTOS.stream().filter(f -> f.getRealValue() != null).sorted((e1, e2) -> e2.getRealValue().compareTo(e1.getRealValue())).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(warningRecordDTOList)){
                warningRecordDTO = warningRecordDTOList.get(0);
            }
            // This newest-first list, without records that lack createTime, is the only input to
            // the level grouping below.
            List<WarningRecordDTO> recordSortedList = warningRecordDTOS.stream().filter(f -> f.getCreateTime() != null).sorted((e1, e2) -> e2.getCreateTime().compareTo(e1.getCreateTime())).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(recordSortedList)){
                //这里的更新时间按照预警记录表里面最近的预警记录来
                warningInfoDTO.setUpdateTime(recordSortedList.get(0).getCreateTime());
            }
            //按时间倒序，相邻且等级相同的预警记录归为一组，组号从0开始依次递增
            Map<Integer,List<WarningRecordDTO>> recordDTOMap = new HashMap<>();
            // Group 0 is created before the loop, so the newest record always lands in it.
            Integer j = 0;
            recordDTOMap.put(j,new ArrayList<>());
                // Trace with levels newest first [3, 3, 2, 3]: group 0 gets both 3s, the 2 opens
                // group 1, and the last 3 opens group 2. Equal levels separated by another level
                // therefore form separate groups. A record at index 1 or later is added only when
                // both its own level and its predecessor's level are non-null; otherwise it joins
                // no group.
                for (int i = 0;i<recordSortedList.size();i++){
                    WarningRecordDTO recordDTO = recordSortedList.get(i);
                    if (i==0){
                        recordDTOMap.get(j).add(recordSortedList.get(0));
                    }
                    if (i >= 1 && recordDTO.getMsgLevel()!=null && recordSortedList.get(i-1).getMsgLevel()!=null) {
                        //根据本数据的等级和上一条的等级做对比，若有变化,则将本条的消息存入新的分组
                        if (recordDTO.getMsgLevel().equals(recordSortedList.get(i-1).getMsgLevel())){
                            recordDTOMap.get(j).add(recordDTO);
                        }else {
                            //j自增去获取其对应的value列表
                            j++;
                            // j has just been incremented past every existing key, so the map
                            // normally has no list for it and a new one is created.
                            if (recordDTOMap.get(j) != null && recordDTOMap.get(j).size() >= 1) {
                                //如果存在就直接add
                                recordDTOMap.get(j).add(recordDTO);
                            } else {
                                //否则把自己put进去再add
                                recordDTOMap.put(j, new ArrayList<>());
                                recordDTOMap.get(j).add(recordDTO);
                            }
                        }
                    }
                }
            // HashMap iteration order is not the group order, so the groups are collected first
            // and sorted by order afterwards.
            for (Map.Entry<Integer,List<WarningRecordDTO>> l:recordDTOMap.entrySet()){
                WarningRecordGroup warningRecordGroup = new WarningRecordGroup();
                warningRecordGroupList.add(warningRecordGroup);
                warningRecordGroup.setOrder(l.getKey());
                List<WarningRecordDTO> recordDTOList = new ArrayList<>();
                warningRecordGroup.setWarningRecordList(recordDTOList);
                //这里添加分组下的所有预警信息数据
                recordDTOList.addAll(l.getValue());
                //设置等级
                warningRecordGroup.setLevel(l.getValue().get(0).getMsgLevel());
            }
            List<WarningRecordGroup> warningRecordGroupListRet = new ArrayList<>();
            if (!CollectionUtils.isEmpty(warningRecordGroupList)){
                // Sorting by order ascending puts group 0, which holds the newest records, first.
                warningRecordGroupList = warningRecordGroupList.stream().filter(f->f.getOrder()!=null).sorted(Comparator.comparing(WarningRecordGroup::getOrder)).collect(Collectors.toList());
                // Each group is rebuilt with its records re-sorted newest first. Records without
                // createTime never entered a group, so the filter drops nothing here.
                for (WarningRecordGroup w:warningRecordGroupList){
                    WarningRecordGroup warningRecordGroup = new WarningRecordGroup();
                    warningRecordGroupListRet.add(warningRecordGroup);
                    warningRecordGroup.setOrder(w.getOrder());
                    warningRecordGroup.setLevel(w.getLevel());
                    if (!CollectionUtils.isEmpty(w.getWarningRecordList())){
                        warningRecordGroup.setWarningRecordList(w.getWarningRecordList().stream()
                                .filter(f -> f.getCreateTime() != null)
                                .sorted((e1, e2) -> e2.getCreateTime().compareTo(e1.getCreateTime()))
                                .collect(Collectors.toList()));
                    }
                }
            }
            warningInfoDTO.setWarningRecordGroupList(warningRecordGroupListRet);
            // Every record becomes a point, including those with a null time, so the count below
            // can be larger than the returned list.
            for (WarningRecordDTO w:warningRecordDTOS){
                DataInfo dataInfo = new DataInfo();
                dataInfo.setTime(w.getTime());
                dataInfo.setValue(w.getRealValue());
                dataInfos.add(dataInfo);
            }
        }

        // The series is sorted newest first and drops points without a time. The count on the next
        // lines is taken before this filter.
        warningInfoDTO.setDataInfo(!CollectionUtils.isEmpty(dataInfos)?dataInfos.stream().filter(f ->f.getTime()!=null).sorted((e1, e2) -> e2.getTime().compareTo(e1.getTime())).collect(Collectors.toList()):dataInfos);
        if(!CollectionUtils.isEmpty(dataInfos)){
            warningInfoDTO.setDataInfoNum(dataInfos.size());
        }else {
            warningInfoDTO.setDataInfoNum(0);
        }
        int waterQualityTypeValue = 4;
        // entityType comes from the copied subject and is unboxed, so a subject with a null type
        // would fail here.
        if (warningInfoDTO.getEntityType().intValue()==2){
            // warningRecordDTO is non-null only when the non-video path found a record with a real
            // value.
            if (warningRecordDTO!=null){
                warningInfoDTO.setMaxValue(warningRecordDTO.getRealValue());
                warningInfoDTO.setMaxValueTime(warningRecordDTO.getTime());
            }
            // The overshoot needs realValue, value and configValue all present, although only
            // realValue and configValue enter the subtraction. Example: realValue 5.2 with
            // configValue 4.5 gives 0.7 before fixNumber.
            if (warningInfoDTO.getRealValue()!=null&&warningInfoDTO.getValue()!=null&&warningInfoDTO.getConfigValue()!=null){
                Double overWarningValue = DoubleUtils.fixNumber(warningInfoDTO.getRealValue() - warningInfoDTO.getConfigValue(), 2);
                warningInfoDTO.setOverWarnValue(overWarningValue);
                warningInfoDTO.setOverWarnValueTrend(warningInfoDTO.getRealValueTrend());
            }
        }else if (warningInfoDTO.getEntityType().intValue()==waterQualityTypeValue){
            List<ParamData> paramDataList = new ArrayList<>();
            log.info("预警主体信息======================="+warningInfo.toString());
            List<WarningRecordExtendRes> resList = null;
            // resList stays null for a subject without id, and then no parameter data is built.
            if (warningInfo.getId() != null) {
                 resList = warningRecordExtendMapper.findList(warningInfo.getId());
            }
            //获得实时值最大的 总磷、溶解氧、pH、氨氮、电导率、COD
            if (!CollectionUtils.isEmpty(resList)){
                //总磷
                Optional<Double> zlMax = resList.stream()
                        .filter(f -> f.getRealValue() != null&&f.getParamName()!=null && "总磷".equals(f.getParamName()))
                        .map(f -> f.getRealValue())
                        .max(Comparator.comparingDouble(f -> f));
                // Largest real value among rows named exactly 总磷, or null when there is none. The
                // five lookups below follow the same pattern for their names; names must match
                // exactly, including the upper-case "PH".
                Double zl = zlMax != null && zlMax.isPresent() ? zlMax.get() : null;

                //溶解氧
                Optional<Double> rjyMax = resList.stream()
                        .filter(f -> f.getRealValue() != null&&f.getParamName()!=null && "溶解氧".equals(f.getParamName()))
                        .map(f -> f.getRealValue())
                        .max(Comparator.comparingDouble(f -> f));
                Double rjy = rjyMax != null && rjyMax.isPresent() ? rjyMax.get() : null;

                //pH
                Optional<Double> phMax = resList.stream()
                        .filter(f -> f.getRealValue() != null&&f.getParamName()!=null && "PH".equals(f.getParamName()))
                        .map(f -> f.getRealValue())
                        .max(Comparator.comparingDouble(f -> f));
                Double ph = phMax != null && phMax.isPresent() ? phMax.get() : null;

                //氨氮
                Optional<Double> ndMax = resList.stream()
                        .filter(f -> f.getRealValue() != null&&f.getParamName()!=null && "氨氮".equals(f.getParamName()))
                        .map(f -> f.getRealValue())
                        .max(Comparator.comparingDouble(f -> f));
                Double nd = ndMax != null && ndMax.isPresent() ? ndMax.get() : null;

                //电导率
                Optional<Double> ddlMax = resList.stream()
                        .filter(f -> f.getRealValue() != null&&f.getParamName()!=null && "电导率".equals(f.getParamName()))
                        .map(f -> f.getRealValue())
                        .max(Comparator.comparingDouble(f -> f));
                Double ddl = ddlMax != null && ddlMax.isPresent() ? ddlMax.get() : null;

                //COD
                Optional<Double> codMax = resList.stream()
                        .filter(f -> f.getRealValue() != null&&f.getParamName()!=null && "COD".equals(f.getParamName()))
                        .map(f -> f.getRealValue())
                        .max(Comparator.comparingDouble(f -> f));
                Double cod = codMax != null && codMax.isPresent() ? codMax.get() : null;

                // These rows supply the current value, trend and name of each parameter, and the
                // maxima above are attached by name. A parameter with another name is still
                // listed, with a null maxValue.
                List<WarningRecordExtendRes> warningRecordExtendResList = warningRecordExtendMapper.findListMax(warningInfo.getId());
                if (!CollectionUtils.isEmpty(warningRecordExtendResList)) {
                    warningRecordExtendResList.forEach(w -> {
                        ParamData paramData = new ParamData();
                        if ("总磷".equals(w.getParamName())) {
                            paramData.setMaxValue(zl);
                        } else if ("溶解氧".equals(w.getParamName())) {
                            paramData.setMaxValue(rjy);
                        } else if ("PH".equals(w.getParamName())) {
                            paramData.setMaxValue(ph);
                        } else if ("氨氮".equals(w.getParamName())) {
                            paramData.setMaxValue(nd);
                        } else if ("电导率".equals(w.getParamName())) {
                            paramData.setMaxValue(ddl);
                        } else if ("COD".equals(w.getParamName())) {
                            paramData.setMaxValue(cod);
                        }
                        paramData.setCurrentValue(w.getRealValue());
                        paramData.setTrend(w.getRealValueTrend());
                        paramData.setParamName(w.getParamName());
                        paramDataList.add(paramData);
                    });
                }
            }
            // params is set even when empty, so callers get a list rather than null for
            // water-quality subjects.
            warningInfoDTO.setParams(paramDataList);
            //水质预警的阈值取水质站所属河道的控制水质
            //先获取河道基础信息
            Result<List<RiverBasicInfo>> list = riverFeignClient.list();
            Map<Long, RiverBasicInfo> riverBasicInfoMap = null;
            if (list!=null){
                if (!CollectionUtils.isEmpty(list.getRet())){
                    // If two rivers share an objectId, the first one is kept.
                    riverBasicInfoMap = list.getRet().stream().collect(Collectors.toMap(RiverBasicInfo::getObjectId, t -> t,(t1, t2) -> t1));
                }
            }
            //然后获取水质站基础信息
            Result<List<WaterQualityStationDTO>> list1 = waterQualityFeignClient.findList();
            Map<Long, WaterQualityStationDTO> stationDTOMap = null;
            if (list1!=null){
                if (!CollectionUtils.isEmpty(list1.getRet())){
                    // Stations are keyed by their own id, which is matched against the subject's
                    // entityId; if ids repeat, the first station wins.
                    stationDTOMap = list1.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getId, t -> t,(t1, t2) -> t1));
                }
            }
            //站点或所属河道信息缺失时不设置阈值
            if (stationDTOMap!=null&&riverBasicInfoMap!=null){
                // The chain is subject entity id to station, station to owning river, river to
                // control quality. A break at any link leaves configValue as set earlier.
                if (stationDTOMap.containsKey(warningInfoDTO.getEntityId())){
                    Long belongRiverId = stationDTOMap.get(warningInfoDTO.getEntityId()).getBelongRiverId();
                    if (belongRiverId!=null){
                        if (riverBasicInfoMap.containsKey(belongRiverId)){
                            Integer controlQua = riverBasicInfoMap.get(belongRiverId).getControlQua();
                            if (controlQua!=null){
                                // The integer control quality becomes the threshold, for example 3
                                // becomes 3.0, replacing any upper limit set from the parameter
                                // table.
                                warningInfoDTO.setConfigValue(Double.valueOf(controlQua.toString()));
                            }
                        }
                    }
                }
            }
        }else if (warningInfoDTO.getEntityType().intValue()==7){
            Result<List<VideoDTO>> list = videoApi.list();
            // A null result or a failed return code ends the whole detail call, unlike
            // listByEntity, which skips a failed client.
            if (list == null || list.getRc() == Result.RC_FAILED) {
                throw new UnifiedException("rpc接口调用失败");
            }
            //根据视频预警的监控设备id获得摄像头基础信息中的河道id
            Map<Long, VideoDTO> videoDTOMap = list.getRet().stream().filter(f -> f.getEntityId() != null && f.getEntityType()!=null && BusinessTypeEnum.RIVER.equals(f.getEntityType())).collect(Collectors.toMap(VideoDTO::getObjectid,Function.identity()));
            if (videoDTOMap!=null){
                if (videoDTOMap.containsKey(warningInfoDTO.getEntityId())){
                    // The subject's entityId is the camera objectid, so the camera's entityId is
                    // the river id; the river name is then fetched by that id.
                    warningInfoDTO.setRiverId(videoDTOMap.get(warningInfoDTO.getEntityId()).getEntityId());
                    if (videoDTOMap.get(warningInfoDTO.getEntityId()).getEntityId()!=null){
                        Result<RiverDTO> oneById = riverFeignClient.findOneById(videoDTOMap.get(warningInfoDTO.getEntityId()).getEntityId());
                        if (oneById!=null&&oneById.getRet()!=null){
                            warningInfoDTO.setRiverName(oneById.getRet().getName());
                        }
                    }
                }
            }
            // The duration runs to endTime, or to now while the warning is still open. Both ends
            // use the same +8 offset, so the offset cancels in the difference.
            if (warningInfoDTO.getStartTime()!=null){
                long end = 0L;
                if (warningInfoDTO.getEndTime()!=null){
                    end = warningInfoDTO.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                }else {
                    end = LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                }
                long start = warningInfoDTO.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                long minusValue = end-start;
                // Milliseconds to hours: 99,000,000 ms divided by 3600 is 27,500, and divided by
                // 1000.0 that is 27.5 hours.
                double hour = minusValue / 3600L / 1000.0;
                Double houri = DoubleUtils.fixNumber(hour,2);
                // Above 24 hours the text splits into whole days and remaining hours, so 27.5
                // becomes "1天3.5小时". Exactly 24 or less stays in hours only, such as "24.0小时".
                if (houri>24){
                    int day = (int) (houri / 24);
                    double yu = houri-day*24;
                    warningInfoDTO.setDuration(day+"天"+ DoubleUtils.fixNumber(yu,2)+"小时");
                }else {
                    warningInfoDTO.setDuration(houri+"小时");
                }
            }
            // Codes 1 to 9, 11, 23 and 24 have names; any other code leaves warningTypeName unset.
            if (warningInfoDTO.getWarningType()!=null){
                if (warningInfoDTO.getWarningType()==1){
                    warningInfoDTO.setWarningTypeName("垃圾堆积");
                }else if (warningInfoDTO.getWarningType()==2){
                    warningInfoDTO.setWarningTypeName("出店");
                }else if (warningInfoDTO.getWarningType()==3){
                    warningInfoDTO.setWarningTypeName("游商");
                }else if (warningInfoDTO.getWarningType()==4){
                    warningInfoDTO.setWarningTypeName("机动车违停（含车牌）");
                }else if (warningInfoDTO.getWarningType()==5){
                    warningInfoDTO.setWarningTypeName("非机动车违停");
                }else if (warningInfoDTO.getWarningType()==6){
                    warningInfoDTO.setWarningTypeName("违规广告牌");
                }else if (warningInfoDTO.getWarningType()==7){
                    warningInfoDTO.setWarningTypeName("沿街晾挂");
                }else if (warningInfoDTO.getWarningType()==8){
                    warningInfoDTO.setWarningTypeName("人员聚集");
                }else if (warningInfoDTO.getWarningType()==9){
                    warningInfoDTO.setWarningTypeName("垃圾桶满溢");
                }else if (warningInfoDTO.getWarningType()==11){
                    warningInfoDTO.setWarningTypeName("犬类管理");
                }else if (warningInfoDTO.getWarningType()==23){
                    warningInfoDTO.setWarningTypeName("河边垂钓");
                }else if (warningInfoDTO.getWarningType()==24){
                    warningInfoDTO.setWarningTypeName("河道漂浮物");
                }
            }
            //按告警事件id查询视频告警图片，排除本地路径的图片
            List<VideoAlarm> alarms = videoAlarmMapper.selectList(new LambdaQueryWrapper<VideoAlarm>().eq(VideoAlarm::getEvent_id, warningInfoDTO.getVideoEventId()).orderByDesc(VideoAlarm::getTimestamp));
            // When the event has no alarms, pics keeps whatever the copy from the subject left.
            // Otherwise the kept pictures follow the alarms' newest-first timestamp order.
            if (CollUtil.isNotEmpty(alarms)) {
                List<String> pics = new ArrayList<>();
                for (VideoAlarm c : alarms) {
                    if (null != c.getPicture()) {
                        if (!c.getPicture().contains("/home/data/")) {
                            pics.add(c.getPicture());
                        }
                    }
                }
                warningInfoDTO.setPics(pics);
            }
        }
        return warningInfoDTO;
    }
    /**
     * Detail for a subject looked up by primary key, whatever its status. It returns only the
     * single video record group and the video extras: no thresholds, level groups or value series.
     * The group query always filters on entity type 7, so a subject of another type gets records
     * only from type-7 subjects that share its entity id and event id.
     */
    @Override
    public WarningInfoDTO detailByNotExist(Long id) {
        if (id == null) {
            throw new UnifiedException("id不能为空");
        }
        WarningInfo warningInfo = warningInfoMapper.selectById(id);
        if (warningInfo==null){
            throw new UnifiedException("预警主体记录不存在");
        }
        WarningInfoDTO warningInfoDTO = new WarningInfoDTO();
        BeanUtils.copyProperties(warningInfo,warningInfoDTO);
        List<WarningRecordGroup> warningRecordGroupList = new ArrayList<>();
            List<WarningInfo> warningInfos = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getEntityType, 7).eq(WarningInfo::getEntityId, warningInfo.getEntityId()).eq(WarningInfo::getVideoEventId, warningInfo.getVideoEventId()));
            if (!CollectionUtils.isEmpty(warningInfos)){
                List<Long> ids = warningInfos.stream().map(WarningInfo::getId).collect(Collectors.toList());
                List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>().in(WarningRecord::getInfoId, ids));
                List<WarningRecordDTO> warningRecordDTOList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(warningRecords)){
                    warningRecords.forEach(f->{
                        WarningRecordDTO warningRecordDTO1 = new WarningRecordDTO();
                        BeanUtils.copyProperties(f,warningRecordDTO1);
                        warningRecordDTOList.add(warningRecordDTO1);
                    });
                }
                WarningRecordGroup warningRecordGroup = new WarningRecordGroup();
                // Newest first; each record needs a creation time for this comparator.
                warningRecordGroup.setWarningRecordList(warningRecordDTOList.stream().sorted((e1, e2) -> e2.getCreateTime().compareTo(e1.getCreateTime())).collect(Collectors.toList()));
                warningRecordGroupList.add(warningRecordGroup);
                warningInfoDTO.setWarningRecordGroupList(warningRecordGroupList);
            }

            // Only a type-7 subject gets the river, duration, type name and pictures, computed
            // exactly as in the station-based detail.
            if (warningInfoDTO.getEntityType().intValue()==7){
                Result<List<VideoDTO>> list = videoApi.list();
                // A null result or a failed return code from the camera client throws, ending the
                // call without a result.
                if (list == null || list.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException("rpc接口调用失败");
                }
                //根据视频预警的监控设备id获得摄像头基础信息中的河道id
                Map<Long, VideoDTO> videoDTOMap = list.getRet().stream().filter(f -> f.getEntityId() != null && f.getEntityType()!=null && BusinessTypeEnum.RIVER.equals(f.getEntityType())).collect(Collectors.toMap(VideoDTO::getObjectid,Function.identity()));
                // Cameras keyed by objectid resolve this subject's camera to its river id and
                // name, as in the station-based detail.
                if (videoDTOMap!=null){
                    if (videoDTOMap.containsKey(warningInfoDTO.getEntityId())){
                        warningInfoDTO.setRiverId(videoDTOMap.get(warningInfoDTO.getEntityId()).getEntityId());
                        if (videoDTOMap.get(warningInfoDTO.getEntityId()).getEntityId()!=null){
                            Result<RiverDTO> oneById = riverFeignClient.findOneById(videoDTOMap.get(warningInfoDTO.getEntityId()).getEntityId());
                            if (oneById!=null&&oneById.getRet()!=null){
                                warningInfoDTO.setRiverName(oneById.getRet().getName());
                            }
                        }
                    }
                }
                // Open warnings are measured up to now, so repeated calls report a growing
                // duration.
                if (warningInfoDTO.getStartTime()!=null){
                    long end = 0L;
                    if (warningInfoDTO.getEndTime()!=null){
                        end = warningInfoDTO.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }else {
                        end = LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }
                    long start = warningInfoDTO.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    long minusValue = end-start;
                    double hour = minusValue / 3600L / 1000.0;
                    Double houri = DoubleUtils.fixNumber(hour,2);
                    if (houri>24){
                        int day = (int) (houri / 24);
                        double yu = houri-day*24;
                        warningInfoDTO.setDuration(day+"天"+ DoubleUtils.fixNumber(yu,2)+"小时");
                    }else {
                        warningInfoDTO.setDuration(houri+"小时");
                    }
                }

                if (warningInfoDTO.getWarningType()!=null){
                    if (warningInfoDTO.getWarningType()==1){
                        warningInfoDTO.setWarningTypeName("垃圾堆积");
                    }else if (warningInfoDTO.getWarningType()==2){
                        warningInfoDTO.setWarningTypeName("出店");
                    }else if (warningInfoDTO.getWarningType()==3){
                        warningInfoDTO.setWarningTypeName("游商");
                    }else if (warningInfoDTO.getWarningType()==4){
                        warningInfoDTO.setWarningTypeName("机动车违停（含车牌）");
                    }else if (warningInfoDTO.getWarningType()==5){
                        warningInfoDTO.setWarningTypeName("非机动车违停");
                    }else if (warningInfoDTO.getWarningType()==6){
                        warningInfoDTO.setWarningTypeName("违规广告牌");
                    }else if (warningInfoDTO.getWarningType()==7){
                        warningInfoDTO.setWarningTypeName("沿街晾挂");
                    }else if (warningInfoDTO.getWarningType()==8){
                        warningInfoDTO.setWarningTypeName("人员聚集");
                    }else if (warningInfoDTO.getWarningType()==9){
                        warningInfoDTO.setWarningTypeName("垃圾桶满溢");
                    }else if (warningInfoDTO.getWarningType()==11){
                        warningInfoDTO.setWarningTypeName("犬类管理");
                    }else if (warningInfoDTO.getWarningType()==23){
                        warningInfoDTO.setWarningTypeName("河边垂钓");
                    }else if (warningInfoDTO.getWarningType()==24){
                        warningInfoDTO.setWarningTypeName("河道漂浮物");
                    }
                }
                //按告警事件id查询视频告警图片，排除本地路径的图片
                List<VideoAlarm> alarms = videoAlarmMapper.selectList(new LambdaQueryWrapper<VideoAlarm>().eq(VideoAlarm::getEvent_id, warningInfoDTO.getVideoEventId()).orderByDesc(VideoAlarm::getTimestamp));
                // Pictures are listed newest alarm first; without alarms pics is left as copied.
                if (CollUtil.isNotEmpty(alarms)) {
                    List<String> pics = new ArrayList<>();
                    for (VideoAlarm c : alarms) {
                        if (null != c.getPicture()) {
                            if (!c.getPicture().contains("/home/data/")) {
                                pics.add(c.getPicture());
                            }
                        }
                    }
                    warningInfoDTO.setPics(pics);
                }
            }
        return warningInfoDTO;
    }
    /**
     * Saves a subject and returns its id. A missing level defaults to REMIND. If the latest
     * subject matching the request is active and has a different id, its id is adopted, so the
     * same active warning is updated instead of inserted twice. Example: a request without id for
     * an entity whose active subject is 42 updates row 42. If the latest match is relieved, the
     * request id is kept, and a null id inserts a new row.
     */
    @Override
    public Long save(WarningInfoDTO req) {
        if (req.getMsgLevel()==null){
            req.setMsgLevel(WarningMsgLevelEnum.REMIND.getLevel());
        }
        WarningInfoRequest request = new WarningInfoRequest();
        BeanUtils.copyProperties(req,request);
        // The lookup request is copied from the DTO after the level default is applied, so the
        // default takes part in the match.
        WarningInfoDTO dto = baseMapper.lastData(request);
        // status is unboxed here, so the latest match must carry a status.
        if (dto!=null&&dto.getStatus()==1&&!dto.getId().equals(req.getId())){
            req.setId(dto.getId());
        }
        WarningInfo warningInfo = new WarningInfo();
        BeanUtils.copyProperties(req,warningInfo);
        log.info(warningInfo.toString());
        // Any value below 1e-11, including zero and negatives, is stored as 0.0. Example: -2.5
        // becomes 0.0.
        if (warningInfo.getValue()!=null&&warningInfo.getValue()<0.00000000001){
            warningInfo.setValue((double) 0);
        }else if (warningInfo.getValue()!=null){
            // Other values are rounded to 4 places with HALF_DOWN: 1.23456 becomes 1.2346. new
            // BigDecimal(double) uses the double's exact binary value, so a value that looks like
            // a tie may round either way.
            warningInfo.setValue(new BigDecimal(warningInfo.getValue()).setScale(4, RoundingMode.HALF_DOWN).doubleValue());
        }
        if (warningInfo.getRealValue()!=null){
            // The real value is rounded the same way but is not clamped, so negative real values
            // are stored.
            warningInfo.setRealValue(new BigDecimal(warningInfo.getRealValue()).setScale(4, RoundingMode.HALF_DOWN).doubleValue());
        }
        log.info("after convert," + warningInfo.toString());
        // MyBatis-Plus inserts when the id is null or matches no row, and updates otherwise. After
        // an insert the generated id is set on warningInfo, which is why that object's id is
        // returned.
        saveOrUpdate(warningInfo);
        return warningInfo.getId();
    }

    /**
     * Inserts every DTO as a new row, with the same level default as save but without the
     * active-subject reuse or value rounding. A null or empty list returns false without touching
     * the database.
     */
    @Override
    public Boolean batchSave(List<WarningInfoDTO> req) {
        if (!CollectionUtils.isEmpty(req)) {
            List<WarningInfo> infos = new ArrayList<>();
            req.forEach(t -> {
                if (t.getMsgLevel()==null){
                    t.setMsgLevel(WarningMsgLevelEnum.REMIND.getLevel());
                }
                WarningInfo info = new WarningInfo();
                BeanUtils.copyProperties(t, info);
                infos.add(info);
            });
            return saveBatch(infos);
        }
        return false;
    }

    /**
     * Pages subjects by optional filters and copies each row to a DTO. When both entityId and
     * entityIdList are given, both conditions apply together. The filters are the same as in list,
     * but the order here is newest createTime first.
     */
    @Override
    public Page<WarningInfoDTO> page(WarningInfoPageRequest req) {

        Page<WarningInfoDTO> dtoPage = new Page<>();
        List<WarningInfoDTO> dtos = new ArrayList<>();
        dtoPage.setRecords(dtos);
        LambdaQueryWrapper<WarningInfo> queryWrapper = new LambdaQueryWrapper<>();
        if (req.getEntityId() != null) {
            queryWrapper.eq(WarningInfo::getEntityId, req.getEntityId());
        }
        if (!CollectionUtils.isEmpty(req.getEntityIdList())) {
            queryWrapper.in(WarningInfo::getEntityId, req.getEntityIdList());
        }
        if (!CollectionUtils.isEmpty(req.getEntityType())) {
            queryWrapper.in(WarningInfo::getEntityType, req.getEntityType());
        }
        if (req.getWarningType() != null) {
            queryWrapper.eq(WarningInfo::getWarningType, req.getWarningType());
        }
        if (req.getStatus() != null) {
            queryWrapper.eq(WarningInfo::getStatus, req.getStatus());
        }
        // startTime and endTime both bound the subject's startTime as a half-open range: from
        // startTime inclusive to endTime exclusive.
        if (req.getStartTime() != null) {
            queryWrapper.ge(WarningInfo::getStartTime, req.getStartTime());
        }
        if (req.getEndTime() != null) {
            queryWrapper.lt(WarningInfo::getStartTime, req.getEndTime());
        }
        if (req.getMsgLevel() != null) {
            queryWrapper.eq(WarningInfo::getMsgLevel, req.getMsgLevel());
        }
        queryWrapper.orderByDesc(WarningInfo::getCreateTime);
        Page<WarningInfo> page = new Page<>(req.getCurrent(), req.getSize());
        // selectPage fills total and records into the page passed in, and the next lines copy them
        // into the DTO page.
        baseMapper.selectPage(page, queryWrapper);
        if (page != null) {
            dtoPage.setTotal(page.getTotal());
            dtoPage.setCurrent(page.getCurrent());
            dtoPage.setSize(page.getSize());
            if (!CollectionUtils.isEmpty(page.getRecords())) {
                page.getRecords().forEach(t -> {
                    WarningInfoDTO dto = new WarningInfoDTO();
                    BeanUtils.copyProperties(t, dto);
                    dtos.add(dto);
                });
            }
        }
        return dtoPage;
    }

    /**
     * Returns the subject with this primary key whatever its status, copied with Hutool's
     * BeanUtil; a missing row throws.
     */
    @Override
    public WarningInfoDTO detail(Long id) {

        WarningInfoDTO dto = new WarningInfoDTO();
        WarningInfo record = baseMapper.selectById(id);
        if (record == null) {
            throw new UnifiedException("数据不存在～");
        }
        BeanUtil.copyProperties(record, dto);
        return dto;
    }

    /**
     * Same optional filters as page, without paging, ordered by subject startTime newest first. No
     * filters returns every subject.
     */
    @Override
    public List<WarningInfoDTO> list(WarningInfoListRequest req) {

        List<WarningInfoDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<WarningInfo> queryWrapper = new LambdaQueryWrapper<>();
        if (req.getEntityId() != null) {
            queryWrapper.eq(WarningInfo::getEntityId, req.getEntityId());
        }
        if (!CollectionUtils.isEmpty(req.getEntityIdList())) {
            queryWrapper.in(WarningInfo::getEntityId, req.getEntityIdList());
        }
        if (!CollectionUtils.isEmpty(req.getEntityType())) {
            queryWrapper.in(WarningInfo::getEntityType, req.getEntityType());
        }
        if (req.getWarningType() != null) {
            queryWrapper.eq(WarningInfo::getWarningType, req.getWarningType());
        }
        if (req.getStatus() != null) {
            queryWrapper.eq(WarningInfo::getStatus, req.getStatus());
        }
        if (req.getStartTime() != null) {
            queryWrapper.ge(WarningInfo::getStartTime, req.getStartTime());
        }
        if (req.getEndTime() != null) {
            queryWrapper.lt(WarningInfo::getStartTime, req.getEndTime());
        }
        if (req.getMsgLevel() != null) {
            queryWrapper.eq(WarningInfo::getMsgLevel, req.getMsgLevel());
        }
        queryWrapper.orderByDesc(WarningInfo::getStartTime);
        List<WarningInfo> records = baseMapper.selectList(queryWrapper);
        if (!CollectionUtils.isEmpty(records)) {
            records.forEach(t -> {
                WarningInfoDTO dto = new WarningInfoDTO();
                BeanUtils.copyProperties(t, dto);
                dtos.add(dto);
            });
        }
        return dtos;
    }
    /**
     * Links an event to a subject and sets the subject's existEvent flag to 1, both in one
     * transaction. UnifiedException is thrown here without a throws clause, so it is unchecked,
     * and Spring's default rollback then undoes the link insert when the flag update fails.
     */
    @Override
    @Transactional
    public Boolean addEvent(Long warningInfoId,Long eventId){
        WarningInfo warningInfo= baseMapper.selectById(warningInfoId);
        if(warningInfo==null){
            throw new UnifiedException("预警主体不存在！");
        }
        WarningEvent warningEvent=new WarningEvent();
        warningEvent.setEventId(eventId);
        warningEvent.setWarningInfoId(warningInfoId);
        boolean f= warningEventService.save(warningEvent);
        warningInfo.setExistEvent(1);
        int f1=baseMapper.updateById(warningInfo);
        if(f&&f1>0){
            return true;
        }else{
            throw new UnifiedException("生成预警事件失败");
        }
    }

    /**
     * Same lookup as detail(id): primary key, any status, copied with Hutool; a missing row
     * throws.
     */
    @Override
    public WarningInfoDTO detailInfo(Long id) {

        WarningInfoDTO dto = new WarningInfoDTO();
        WarningInfo info = baseMapper.selectById(id);
        if (info == null) {
            throw new UnifiedException("数据不存在～");
        }
        BeanUtil.copyProperties(info, dto);
        return dto;
    }

    /**
     * Relieves an active subject by setting status 0 and endTime now, then resets the owning
     * entity's warn state remotely for types 2, 4, 5 and 7. A failed remote call throws, which
     * rolls back the local update; a remote change already made is not rolled back. Other entity
     * types, and a null type, get no remote call. Returns whether the row update changed a row.
     */
    @Override
    @Transactional
    public Boolean relieveWarn(Long id) {

        WarningInfo info = baseMapper.selectById(id);
        if (info == null) {
            throw new UnifiedException("数据不存在～");
        }
		// Relieving twice is rejected.
		if (info.getStatus() == 0) {
			throw new UnifiedException("状态已解除");
		}
        info.setStatus(0);
        info.setEndTime(LocalDateTime.now());
        // The local update runs before the remote call so both sit inside the same transaction,
        // and a remote failure then undoes the status change.
        int s = baseMapper.updateById(info);
        if (info.getEntityType()!=null&&info.getEntityType()==2){
            //水文预警
            Result<Boolean> booleanResult = hydrologyStationApi.updateWarnState(info.getEntityId());
            if (booleanResult == null || booleanResult.getRc() == Result.RC_FAILED) {
                throw new UnifiedException("接口调用失败");
            }
        }else if (info.getEntityType()!=null&&info.getEntityType()==5){
            //井盖预警
            Result<Boolean> booleanResult = manHoleApi.updateWarnState(info.getEntityId());
            if (booleanResult == null || booleanResult.getRc() == Result.RC_FAILED) {
                throw new UnifiedException("接口调用失败");
            }
        }else if (info.getEntityType()!=null&&info.getEntityType()==4){
            //水质预警
            Result<Boolean> booleanResult = waterQualityFeignClient.updateWarnState(info.getEntityId());
            if (booleanResult == null || booleanResult.getRc() == Result.RC_FAILED) {
                throw new UnifiedException("接口调用失败");
            }
        }else if (info.getEntityType()!=null&&info.getEntityType()==7){
            //视频预警
            VideoDTO videoDTO = new VideoDTO();
            videoDTO.setObjectid(info.getEntityId());
            videoDTO.setWarnState(0);
            Result<Boolean> booleanResult = videoApi.modifyWarnStateById(videoDTO);
            if (booleanResult == null || booleanResult.getRc() == Result.RC_FAILED) {
                throw new UnifiedException("接口调用失败");
            }
        }
        return s > 0;
    }

    /**
     * Returns the mapper's lastData result for the request, the same lookup save uses to find an
     * active subject to reuse.
     */
    @Override
    public WarningInfoDTO lastestInfo(WarningInfoRequest req) {

        return baseMapper.lastData(req);
    }

    /**
     * Lists active subjects, optionally of one entity type, ordered by lastTime newest first. Each
     * DTO gets its warning type name, and its updateTime is replaced by the creation time of the
     * subject's latest record; this costs one extra query per subject.
     */
    @Override
    public List<WarningInfoDTO> findList(Integer stationType) {
        List<WarningInfoDTO> retList = new ArrayList<>();

        List<WarningInfo> warningInfos = null;
        if (stationType==null){
            warningInfos = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getStatus,1).orderByDesc(WarningInfo::getLastTime));
        }else {
            warningInfos = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getEntityType,stationType).eq(WarningInfo::getStatus,1).orderByDesc(WarningInfo::getLastTime));
        }
        if (!CollectionUtils.isEmpty(warningInfos)){
            warningInfos.forEach(warningInfo -> {
                WarningInfoDTO warningInfoDTO = new WarningInfoDTO();
                BeanUtils.copyProperties(warningInfo,warningInfoDTO);
                if (warningInfoDTO.getWarningType()!=null){
                    if (warningInfoDTO.getWarningType()==1){
                        warningInfoDTO.setWarningTypeName("垃圾堆积");
                    }else if (warningInfoDTO.getWarningType()==2){
                        warningInfoDTO.setWarningTypeName("出店");
                    }else if (warningInfoDTO.getWarningType()==3){
                        warningInfoDTO.setWarningTypeName("游商");
                    }else if (warningInfoDTO.getWarningType()==4){
                        warningInfoDTO.setWarningTypeName("机动车违停（含车牌）");
                    }else if (warningInfoDTO.getWarningType()==5){
                        warningInfoDTO.setWarningTypeName("非机动车违停");
                    }else if (warningInfoDTO.getWarningType()==6){
                        warningInfoDTO.setWarningTypeName("违规广告牌");
                    }else if (warningInfoDTO.getWarningType()==7){
                        warningInfoDTO.setWarningTypeName("沿街晾挂");
                    }else if (warningInfoDTO.getWarningType()==8){
                        warningInfoDTO.setWarningTypeName("人员聚集");
                    }else if (warningInfoDTO.getWarningType()==9){
                        warningInfoDTO.setWarningTypeName("垃圾桶满溢");
                    }else if (warningInfoDTO.getWarningType()==11){
                        warningInfoDTO.setWarningTypeName("犬类管理");
                    }else if (warningInfoDTO.getWarningType()==23){
                        warningInfoDTO.setWarningTypeName("河边垂钓");
                    }else if (warningInfoDTO.getWarningType()==24){
                        warningInfoDTO.setWarningTypeName("河道漂浮物");
                    }
                }
                WarningRecordDTO warningRecordDTO = warningRecordMapper.lastDataByInfoId(warningInfoDTO.getId());
                if (warningRecordDTO!=null){
                    warningInfoDTO.setUpdateTime(warningRecordDTO.getCreateTime());
                }
                retList.add(warningInfoDTO);
            });
        }
        return retList;
    }

    /**
     * Pages active subjects only, with entity type as the single optional filter, newest
     * createTime first.
     */
    @Override
    public Page<WarningInfoDTO> latestPage(WarningInfoPageRequest req) {

        Page<WarningInfoDTO> dtoPage = new Page<>();
        List<WarningInfoDTO> dtos = new ArrayList<>();
        dtoPage.setRecords(dtos);
        LambdaQueryWrapper<WarningInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WarningInfo::getStatus, 1);
        if (!CollectionUtils.isEmpty(req.getEntityType())) {
            queryWrapper.in(WarningInfo::getEntityType, req.getEntityType());
        }
        queryWrapper.orderByDesc(WarningInfo::getCreateTime);
        Page<WarningInfo> page = new Page<>(req.getCurrent(), req.getSize());
        baseMapper.selectPage(page, queryWrapper);
        if (page != null) {
            dtoPage.setTotal(page.getTotal());
            dtoPage.setCurrent(page.getCurrent());
            dtoPage.setSize(page.getSize());
            if (!CollectionUtils.isEmpty(page.getRecords())) {
                page.getRecords().forEach(t -> {
                    WarningInfoDTO dto = new WarningInfoDTO();
                    BeanUtils.copyProperties(t, dto);
                    dtos.add(dto);
                });
            }
        }
        return dtoPage;
    }
    /**
     * Returns the active subject's record values between start and end as a series ordered oldest
     * first, the reverse of the series in detail.
     */
    @Override
    public List<DataInfo> trendChart(Long stationId, Integer stationType, LocalDateTime start, LocalDateTime end) {

        if (stationId == null || stationType == null) {
            throw new UnifiedException("站点id或者类型为空");
        }
        // A missing bound replaces both bounds with today 08:00 up to now. Before 08:00 this makes
        // start later than end.
        if (start == null || end == null){
            start = LocalDateTime.of(LocalDate.now(), LocalTime.of(8, 0, 0));
            end = LocalDateTime.now();
        }
        if (start != null && end != null) {
            //校验时间范围不能超过七天
            boolean timeLess = Duration.between(start, end).toDays() > 7;
            if (timeLess) {
                throw new UnifiedException("查询时间范围不能超过七天");
            }
        }
        // Only the active subject is used, so a relieved entity throws even if it has records in
        // the range.
        WarningInfo warningInfo = warningInfoMapper.selectOne(new LambdaQueryWrapper<WarningInfo>().eq(WarningInfo::getEntityId, stationId).eq(WarningInfo::getEntityType, stationType).eq(WarningInfo::getStatus, 1));
        if (warningInfo==null){
            throw new UnifiedException("预警主体记录不存在");
        }
        WarningInfoDTO warningInfoDTO = new WarningInfoDTO();
        BeanUtils.copyProperties(warningInfo,warningInfoDTO);
        List<WarningRecordDTO> warningRecordDTOS = warningRecordMapper.listByInfoId(warningInfo.getId(), start, end);
        List<DataInfo> dataInfos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(warningRecordDTOS)){
            for (WarningRecordDTO w:warningRecordDTOS){
                DataInfo dataInfo = new DataInfo();
                dataInfo.setTime(w.getTime());
                dataInfo.setValue(w.getRealValue());
                dataInfos.add(dataInfo);
            }
        }
        // Points without a time are dropped before the ascending sort.
        return !CollectionUtils.isEmpty(dataInfos)?dataInfos.stream().filter(f ->f.getTime()!=null).sorted(Comparator.comparing(f -> f.getTime())).collect(Collectors.toList()):dataInfos;
    }

    /**
     * Pages video warnings through a custom mapper query, passing endTime then time as the
     * descending sort keys on the search DTO. Each row then gets a status label, a duration, a
     * kind name and its event's pictures, with one alarm query per row.
     */
    @Override
    public Page<VideoAlarmResDTO> pageByWarningVideo(VideoAlarmSearDTO searDTO) {
        String []order={"endTime","time"};
        searDTO.setDescs(order);
        Page<VideoAlarmResDTO> page=new Page<>();
        page=page.setSize(searDTO.getSize()).setCurrent(searDTO.getCurrent());

        Page<VideoAlarmResDTO> videoAlarmResDTOPage= warningInfoMapper.pageByWarningVideo(page,searDTO);
        if(videoAlarmResDTOPage!=null&&!CollectionUtils.isEmpty(videoAlarmResDTOPage.getRecords())){
            for (VideoAlarmResDTO v:videoAlarmResDTOPage.getRecords()){
                // Status 1 is labelled 持续中; any other non-null status, including 0, is labelled
                // 已结束.
                if (v.getStatus()!=null){
                    if(v.getStatus()==1){
                        v.setFinishName("持续中");
                    }else {
                        v.setFinishName("已结束");
                    }
                }
                // Duration uses the same rule as detail: to now while endTime is empty, and days
                // plus hours above 24 hours.
                if (v.getStartTime()!=null){
                    long end = 0L;
                    if (v.getEndTime()!=null){
                        end = v.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }else {
                        end = LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }
                    long start = v.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    long minusValue = end-start;
                    double hour = minusValue / 3600L / 1000.0;
                    Double houri = DoubleUtils.fixNumber(hour,2);
                    if (houri>24){
                        int day = (int) (houri / 24);
                        double yu = houri-day*24;
                        v.setDuration(day+"天"+ DoubleUtils.fixNumber(yu,2)+"小时");
                    }else {
                        v.setDuration(houri+"小时");
                    }
                }
                // The same fixed code list as detail; other kinds keep kindName unset. The two
                // per-camera methods below use WarningTypeAIKindEnum instead.
                if (v.getKind()!=null) {
                    if (v.getKind()==1){
                        v.setKindName("垃圾堆积");
                    }else if (v.getKind()==2){
                        v.setKindName("出店");
                    }else if (v.getKind()==3){
                        v.setKindName("游商");
                    }else if (v.getKind()==4){
                        v.setKindName("机动车违停（含车牌）");
                    }else if (v.getKind()==5){
                        v.setKindName("非机动车违停");
                    }else if (v.getKind()==6){
                        v.setKindName("违规广告牌");
                    }else if (v.getKind()==7){
                        v.setKindName("沿街晾挂");
                    }else if (v.getKind()==8){
                        v.setKindName("人员聚集");
                    }else if (v.getKind()==9){
                        v.setKindName("垃圾桶满溢");
                    }else if (v.getKind()==11){
                        v.setKindName("犬类管理");
                    }else if (v.getKind()==23){
                        v.setKindName("河边垂钓");
                    }else if (v.getKind()==24){
                        v.setKindName("河道漂浮物");
                    }
                }
                // The event is matched on the row's event id, and pictures come out newest alarm
                // first.
                List<VideoAlarm> alarms = videoAlarmMapper.selectList(new LambdaQueryWrapper<VideoAlarm>().eq(VideoAlarm::getEvent_id, v.getEvent_id()).orderByDesc(VideoAlarm::getTimestamp));
                if (CollUtil.isNotEmpty(alarms)) {
                    List<String> pics = new ArrayList<>();
                    for (VideoAlarm c : alarms) {
                        if (null != c.getPicture()) {
                            if (!c.getPicture().contains("/home/data/")) {
                                pics.add(c.getPicture());
                            }
                        }
                    }
                    v.setPics(pics);
                }
            }
        }
        return videoAlarmResDTOPage;
    }

    /**
     * Pages relieved (status 0) video subjects of one camera, newest startTime first, and builds
     * each result row from the subject plus status label, duration, kind name and pictures.
     */
    @Override
    public Page<VideoAlarmResDTO> pageHisVideoWarningByEntityId(VideoWarningDetailRequest req) {

        Page<VideoAlarmResDTO> page = new Page<>(req.getCurrent(), req.getSize());
        List<VideoAlarmResDTO> dtos = new ArrayList<>();
        page.setRecords(dtos);
        LambdaQueryWrapper<WarningInfo> queryWrapper = new LambdaQueryWrapper<>();
        // WarningEntityTypeEnum.VIDEO_ALARM supplies the video entity type instead of a literal.
        queryWrapper.eq(WarningInfo::getEntityId, req.getEntityId()).eq(WarningInfo::getEntityType, WarningEntityTypeEnum.VIDEO_ALARM.getType()).eq(WarningInfo::getStatus,0).orderByDesc(WarningInfo::getStartTime);
        IPage<WarningInfo> warningInfoPage = baseMapper.selectPage(new Page<>(req.getCurrent(), req.getSize()), queryWrapper);
        // total is set only when the page has records; an empty page is returned with total 0 and
        // the request's current and size.
        if (warningInfoPage!=null&&!CollectionUtils.isEmpty(warningInfoPage.getRecords())){
            page.setTotal(warningInfoPage.getTotal());
            warningInfoPage.getRecords().stream().forEach(t->{
                VideoAlarmResDTO resDTO = new VideoAlarmResDTO();
                resDTO.setCode(t.getCode());
                resDTO.setVideoId(t.getEntityId());
                resDTO.setVideoName(t.getEntityName());
                resDTO.setKind(t.getWarningType());
                resDTO.setContent(t.getContent());
                resDTO.setStartTime(t.getStartTime());
                resDTO.setEndTime(t.getEndTime());
                resDTO.setEvent_id(t.getVideoEventId());
                resDTO.setStatus(t.getStatus());
                if (t.getStatus()!=null){
                    if (t.getStatus()==1){
                        resDTO.setFinishName("持续中");
                    }else {
                        resDTO.setFinishName("已结束");
                    }
                }
                if (t.getStartTime()!=null){
                    long end = 0L;
                    if (t.getEndTime()!=null){
                        end = t.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }else {
                        end = LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }
                    long start = t.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    long minusValue = end-start;
                    double hour = minusValue / 3600L / 1000.0;
                    Double houri = DoubleUtils.fixNumber(hour,2);
                    if (houri>24){
                        int day = (int) (houri / 24);
                        double yu = houri-day*24;
                        resDTO.setDuration(day+"天"+ DoubleUtils.fixNumber(yu,2)+"小时");
                    }else {
                        resDTO.setDuration(houri+"小时");
                    }
                }
                if (resDTO.getKind()!=null){
                    // The kind name comes from WarningTypeAIKindEnum, not from the fixed list used
                    // by detail and pageByWarningVideo.
                    resDTO.setKindName(WarningTypeAIKindEnum.getNameByType(resDTO.getKind()));
                }
                // One alarm query per subject, matched on the subject's video event id.
                List<VideoAlarm> alarms = videoAlarmMapper.selectList(new LambdaQueryWrapper<VideoAlarm>().eq(VideoAlarm::getEvent_id, resDTO.getEvent_id()).orderByDesc(VideoAlarm::getTimestamp));
                if (CollUtil.isNotEmpty(alarms)) {
                    List<String> pics = new ArrayList<>();
                    for (VideoAlarm c : alarms) {
                        if (null != c.getPicture()) {
                            if (!c.getPicture().contains("/home/data/")) {
                                pics.add(c.getPicture());
                            }
                        }
                            resDTO.setPics(pics);
                    }
                }
                dtos.add(resDTO);
            });
        }
        return page;
    }

    /**
     * Returns every active video subject of one camera, newest startTime first, built the same way
     * as the relieved page but without paging.
     */
    @Override
    public List<VideoAlarmResDTO> listCurrentVideoWarningByEntityId(VideoWarningDetailListRequest req) {

        List<VideoAlarmResDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<WarningInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WarningInfo::getEntityId, req.getEntityId()).eq(WarningInfo::getEntityType, WarningEntityTypeEnum.VIDEO_ALARM.getType()).eq(WarningInfo::getStatus,1).orderByDesc(WarningInfo::getStartTime);
        List<WarningInfo> warningInfoList = baseMapper.selectList(queryWrapper);
        if (!CollectionUtils.isEmpty(warningInfoList)){
           warningInfoList.stream().forEach(t->{
                VideoAlarmResDTO resDTO = new VideoAlarmResDTO();
                resDTO.setCode(t.getCode());
                resDTO.setVideoId(t.getEntityId());
                resDTO.setVideoName(t.getEntityName());
                resDTO.setKind(t.getWarningType());
                resDTO.setContent(t.getContent());
                resDTO.setStartTime(t.getStartTime());
                resDTO.setEndTime(t.getEndTime());
                resDTO.setEvent_id(t.getVideoEventId());
                resDTO.setStatus(t.getStatus());
                // Every subject here has status 1, so the label is always 持续中.
                if (t.getStatus()!=null){
                    if (t.getStatus()==1){
                        resDTO.setFinishName("持续中");
                    }else {
                        resDTO.setFinishName("已结束");
                    }
                }
                // endTime is normally empty for an active subject, so durations run to now.
                if (t.getStartTime()!=null){
                    long end = 0L;
                    if (t.getEndTime()!=null){
                        end = t.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }else {
                        end = LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    }
                    long start = t.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
                    long minusValue = end-start;
                    double hour = minusValue / 3600L / 1000.0;
                    Double houri = DoubleUtils.fixNumber(hour,2);
                    if (houri>24){
                        int day = (int) (houri / 24);
                        double yu = houri-day*24;
                        resDTO.setDuration(day+"天"+ DoubleUtils.fixNumber(yu,2)+"小时");
                    }else {
                        resDTO.setDuration(houri+"小时");
                    }
                }
                if (resDTO.getKind()!=null){
                    resDTO.setKindName(WarningTypeAIKindEnum.getNameByType(resDTO.getKind()));
                }
                List<VideoAlarm> alarms = videoAlarmMapper.selectList(new LambdaQueryWrapper<VideoAlarm>().eq(VideoAlarm::getEvent_id, resDTO.getEvent_id()).orderByDesc(VideoAlarm::getTimestamp));
                if (CollUtil.isNotEmpty(alarms)) {
                    List<String> pics = new ArrayList<>();
                    for (VideoAlarm c : alarms) {
                        if (null != c.getPicture()) {
                            if (!c.getPicture().contains("/home/data/")) {
                                pics.add(c.getPicture());
                            }
                        }
                            resDTO.setPics(pics);
                    }
                }
                dtos.add(resDTO);
            });
        }
        return dtos;
    }

    /**
     * Collects active warnings near a river or sluice-pump station given by type "RIVER" or
     * "SLUICE_PUMP_STATION". Hydrology stations are matched by owner label and related id (subject
     * types 1 to 3), water-quality stations by owning river id (type 4), and cameras by mounted
     * entity (type 7). A failed or empty client is skipped, so the result can be partial.
     */
    @Override
    public List<WarningInfoDTO> listByEntity(Long id, String type, Integer stationType) {

        if (id == null || type == null) {
            throw new UnifiedException("请输入需要查询的河道或者闸泵站id");
        }
        //传入id和type组装需要预警的河道或者关联的站点id和type
        List<WarningInfoDTO> retList = new ArrayList<>();
        List<WarningInfo> warningInfoList = new ArrayList<>();
        //查水文站基础信息，看需要的id
        Result<List<HydrologyStationDTO>> hydrologyStationApiList = hydrologyStationApi.findList();
        // A null result or failed return code skips hydrology matches without an error.
        if (hydrologyStationApiList != null && hydrologyStationApiList.getRc() != Result.RC_FAILED) {
            if (!CollectionUtils.isEmpty(hydrologyStationApiList.getRet())){
                List<Long> hydIds = null;
                // The owner label must match the Chinese text exactly. For any other type string
                // hydIds stays null, and no hydrology warnings are added.
                if ("RIVER".equals(type)) {
                    hydIds=hydrologyStationApiList.getRet().stream().filter(f -> f.getBelongObjType() != null && "河道".equals(f.getBelongObjType()) && f.getRelateObjId() != null&&f.getRelateObjId().equals(id)).map(HydrologyStationDTO::getId).collect(Collectors.toList());
                }else if ("SLUICE_PUMP_STATION".equals(type)){
                    hydIds=hydrologyStationApiList.getRet().stream().filter(f -> f.getBelongObjType() != null && "闸泵站".equals(f.getBelongObjType()) && f.getRelateObjId() != null&&f.getRelateObjId().equals(id)).map(HydrologyStationDTO::getId).collect(Collectors.toList());
                }
                if (!CollectionUtils.isEmpty(hydIds)){
                    // Active subjects of entity types 1, 2 and 3 are looked up for the matched
                    // hydrology station ids.
                    List<WarningInfo> hydWarninginfoList = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().in(WarningInfo::getEntityId, hydIds).in(WarningInfo::getEntityType,1,2,3).eq(WarningInfo::getStatus, 1));
                    warningInfoList.addAll(hydWarninginfoList);
                }
            }

        }
        //查水质站基础信息，看需要的id
        Result<List<WaterQualityStationDTO>> waterQualityFeignClientList = waterQualityFeignClient.findList();
        if (waterQualityFeignClientList != null && waterQualityFeignClientList.getRc() != Result.RC_FAILED) {
            if (!CollectionUtils.isEmpty(waterQualityFeignClientList.getRet())){
                //水质站按所属河道id匹配
                List<Long> wqIds=waterQualityFeignClientList.getRet().stream().filter(f -> f.getBelongRiverId() != null &&f.getBelongRiverId().equals(id)).map(WaterQualityStationDTO::getId).collect(Collectors.toList());
                // Water-quality stations are matched only on belongRiverId, whatever the type
                // string, so a sluice-pump id equal to some river id also matches.
                if (!CollectionUtils.isEmpty(wqIds)){
                    List<WarningInfo> wqWarningInfoList = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().in(WarningInfo::getEntityId, wqIds).in(WarningInfo::getEntityType,4).eq(WarningInfo::getStatus, 1));
                    warningInfoList.addAll(wqWarningInfoList);
                }
            }

        }
        //查视频基础信息，看需要的id
        Result<List<VideoDTO>> videoList = videoApi.list();
        if (videoList != null && videoList.getRc() != Result.RC_FAILED) {
            if (!CollectionUtils.isEmpty(videoList.getRet())){
                List<Long> videoIds = null;
                // Cameras are matched on BusinessTypeEnum and the mounted entity id; their
                // objectids are the video subjects' entity ids.
                if ("RIVER".equals(type)){
                    videoIds=videoList.getRet().stream().filter(f -> f.getEntityType() != null && BusinessTypeEnum.RIVER.equals(f.getEntityType()) && f.getEntityId() != null &&f.getEntityId().equals(id)).map(VideoDTO::getObjectid).collect(Collectors.toList());
                }else if ("SLUICE_PUMP_STATION".equals(type)){
                    videoIds=videoList.getRet().stream().filter(f -> f.getEntityType() != null && BusinessTypeEnum.SLUICE_PUMP_STATION.equals(f.getEntityType()) && f.getEntityId() != null &&f.getEntityId().equals(id)).map(VideoDTO::getObjectid).collect(Collectors.toList());
                }
                if (!CollectionUtils.isEmpty(videoIds)){
                    List<WarningInfo> videoWafningInfolist = warningInfoMapper.selectList(new LambdaQueryWrapper<WarningInfo>().in(WarningInfo::getEntityId, videoIds).eq(WarningInfo::getEntityType,7).eq(WarningInfo::getStatus, 1));
                    warningInfoList.addAll(videoWafningInfolist);
                }
            }
        }

        // Nothing is deduplicated, but the three queries cover different entity types, so the same
        // row cannot be added twice.
        if (!CollectionUtils.isEmpty(warningInfoList)){
            warningInfoList.forEach(w->{
                WarningInfoDTO warningInfoDTO = new WarningInfoDTO();
                BeanUtils.copyProperties(w,warningInfoDTO);
                retList.add(warningInfoDTO);
            });
        }

        // Subjects without updateTime are dropped and the rest are sorted newest updateTime first.
        // A stationType filter is applied only after all three sources are merged.
        if (stationType==null){
            return !CollectionUtils.isEmpty(retList)?retList.stream().filter(f -> f.getUpdateTime()!=null).sorted((e1, e2) -> e2.getUpdateTime().compareTo(e1.getUpdateTime())).collect(Collectors.toList()):retList;
        }else {
            return !CollectionUtils.isEmpty(retList)?retList.stream().filter(f -> f.getUpdateTime()!=null&&stationType.equals(f.getEntityType())).sorted((e1, e2) -> e2.getUpdateTime().compareTo(e1.getUpdateTime())).collect(Collectors.toList()):retList;
        }
    }
}
