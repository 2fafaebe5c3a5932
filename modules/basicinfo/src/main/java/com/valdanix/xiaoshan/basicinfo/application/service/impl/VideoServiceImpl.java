package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.AssessmentPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoAIReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.AssessmentDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.MapVideoStatistics;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.MonthStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoEntityGroupResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoMapList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoTreeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.YearStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.YearStatisticsDetailsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.RelateEntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.VideoDeptEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoBind;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoTypeConfig;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoUpdRecord;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.VideoMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoBindService;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoTypeConfigService;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoUpdRecordService;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.basicinfo.application.utils.TimeUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.hikvideo.api.dto.response.VideoResource;
import com.valdanix.xiaoshan.hikvideo.api.rpc.HikVideoFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FarPolTerminalFeignApi;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 服务视频表serviceimpl
 */
@Service
public class VideoServiceImpl extends ServiceImpl<VideoMapper, Video> implements VideoService {

    @Resource
    private EntityService entityService;

    @Resource
    private VideoMapper videoMapper;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private ServVideoUpdRecordService servVideoUpdRecordService;

    @Resource
    private HikVideoFeignApi hikVideoFeignApi;

    @Resource
    private ServVideoBindService servVideoBindService;

    @Resource
    private ServVideoTypeConfigService servVideoTypeConfigService;

    @Resource
    private AreaService areaService;

    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;
    @Resource
    private RiverService riverService;
    @Resource
    private WaterQualityStationService waterQualityStationService;
    @Resource
    private HydrologyStationService hydrologyStationService;

    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;
    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;
    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;

    @Resource
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;

    @Resource
    private FarPolTerminalFeignApi farPolTerminalFeignApi;

    /**
     * Builds one group per video type config that has at least one binding. Each group lists the
     * videos bound to it, ordered by orderField with nulls last, and the groups are ordered the
     * same way. An empty config table or an empty binding table gives an empty list.
     */
    @Override
    public List<VideoEntityGroupResponse> listPumpAndGateGroup() {
        List<VideoEntityGroupResponse> groupResponses=new ArrayList<>();
        List<ServVideoTypeConfig> typeConfigs = servVideoTypeConfigService.list();
        if(CollectionUtils.isEmpty(typeConfigs)){
            return groupResponses;
        };
        // Collectors.toMap throws IllegalStateException if two configs share an id.
        Map<Long,ServVideoTypeConfig> tM = typeConfigs.stream().collect(Collectors.toMap(e -> e.getId(),
                Function.identity()));
        List<ServVideoBind> bindList = servVideoBindService.list();
        if(CollectionUtils.isEmpty(bindList)){
            return groupResponses;
        }
        // A binding's videoId is matched against Video.entityId, not against a separate id column.
        // The IN list is never empty here because of the guard above.
        List<Video> videoList = list(new LambdaQueryWrapper<Video>().in(Video::getEntityId, bindList.
                stream().map(e -> e.getVideoId()).
                collect(Collectors.toList())));
        Map<Long, List<ServVideoBind>> bM = bindList.stream().collect(Collectors.groupingBy(ServVideoBind::getVideoTypeConfigId));
        tM.forEach((k,v) ->{
            VideoEntityGroupResponse d=new VideoEntityGroupResponse();
            d.setEntityId(k);
            d.setEntityName(v.getTypeName());
            d.setOrderField(v.getOrderField());
            List<VideoListDTO> vL=new ArrayList<>();
            // Configs with no bindings are dropped from the result. A config whose bindings match
            // no loaded video is still added, but its videoList stays unset.
            if(bM!=null && bM.get(k)!=null){
                List<Long> vIds = bM.get(k).stream().map(e -> e.getVideoId()).collect(Collectors.toList());
                List<Video> vs = videoList.stream().filter(e -> vIds.contains(e.getEntityId())).collect(Collectors.toList());
                if(!CollectionUtils.isEmpty(vs)){
                    vs.forEach(i -> {
                        VideoListDTO dto=new VideoListDTO();
                        BeanUtils.copyProperties(i,dto);
                        vL.add(dto);
                    });
                    vL.sort(Comparator.comparing(VideoListDTO::getOrderField, Comparator.nullsLast(Integer::compareTo)));
                    d.setVideoList(vL);
                }
                groupResponses.add(d);
            }
        });
        if(!CollectionUtils.isEmpty(groupResponses)){
            groupResponses.sort(Comparator.comparing(VideoEntityGroupResponse::getOrderField, Comparator.nullsLast(Integer::compareTo)));
        }
        return groupResponses;
    }

    @Override
    public List<VideoListDTO> listPumpAndGateAll() {
        List<Video> videos = this.baseMapper
                .selectList(new LambdaQueryWrapper<Video>()
                        .in(Video::getRelateEntityType,
                                EntityTypeEnum.PUMP_GATE_STATION.getType(),EntityTypeEnum.GATE_STATION.getType()));
        List<VideoListDTO> rs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(videos)) {
            videos.forEach(t -> {
                VideoListDTO videoListDTO = new VideoListDTO();
                BeanUtils.copyProperties(t, videoListDTO);
                rs.add(videoListDTO);
            });
        }
        return rs;
    }

    @Override
    public List<VideoListDTO> listVideoAll() {
        List<Video> videos = this.baseMapper
                .selectList(new LambdaQueryWrapper<Video>()
                        .orderByAsc(Video::getOrderField));
        List<VideoListDTO> rs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(videos)) {
            videos.forEach(t -> {
                VideoListDTO videoListDTO = new VideoListDTO();
                BeanUtils.copyProperties(t, videoListDTO);
                rs.add(videoListDTO);
            });
        }
        return rs;
    }

    @Override
    public Page<ServVideoPageDTO> selectPageList(VideoPageRequest request) {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        // When the logged-in staff has an area, it overrides any areaId sent in the request, so
        // users only page through their own area.
        if(infoDTO != null && infoDTO.getAreaId() != null){
            request.setAreaId(Long.valueOf(infoDTO.getAreaId()));
        }
            Page<ServVideoPageDTO> page = new Page<>();
            page.setCurrent(request.getCurrent());
            page.setSize(request.getSize());
            Page<ServVideoPageDTO> pageRecord = baseMapper.selectPageList(page, request);
            pageRecord.getRecords().stream().forEach(x -> {
                x.setBelongDepartmentName(VideoDeptEnum.getValueByType(x.getBelongDepartment()));
                // Type code "1" shows as 是 and "2" as 否. Any other value passes through unchanged.
                if (x.getType() != null) {
                    if (x.getType().equals("1")) {
                        x.setType("是");
                    } else if (x.getType().equals("2")) {
                        x.setType("否");
                    }
                }
                // pumpGateId is resolved by relateEntityType. 1 is a river, 2 is a water quality
                // station, 3/4/5 are hydrology stations with monitorType 3/2/1, 6/7/8 are remote
                // level/quality/flow stations, and 9 is a remote farm pollution terminal. Other
                // types leave the name empty. Each record costs one lookup.
                if(x.getRelateEntityType() != null&&x.getPumpGateId()!=null){
                    if(x.getRelateEntityType()==1){
                        River byId = riverService.getById(x.getPumpGateId());
                        if(byId!=null){
                            x.setPumpGateName(byId.getName());
                        }
                    }else if(x.getRelateEntityType()==2){
                        WaterQualityStation byId = waterQualityStationService.getById(x.getPumpGateId());
                        if(byId!=null){
                            x.setPumpGateName(byId.getSiteName());
                        }
                    }else if(x.getRelateEntityType()==3){
                        // getOne throws if more than one undeleted station matches, so entityId
                        // plus monitorType has to stay unique.
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted, 0)
                                .eq(HydrologyStation::getMonitorType, 3)
                                .eq(HydrologyStation::getEntityId,x.getPumpGateId()));
                        if(one!=null){
                            x.setPumpGateName(one.getName());
                        }
                    }else if(x.getRelateEntityType()==4){
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted, 0)
                                .eq(HydrologyStation::getMonitorType, 2)
                                .eq(HydrologyStation::getEntityId,x.getPumpGateId()));
                        if(one!=null){
                            x.setPumpGateName(one.getName());
                        }
                    }else if(x.getRelateEntityType()==5){
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted, 0)
                                .eq(HydrologyStation::getMonitorType, 1)
                                .eq(HydrologyStation::getEntityId,x.getPumpGateId()));
                        if(one!=null){
                            x.setPumpGateName(one.getName());
                        }
                    }else if(x.getRelateEntityType()==6){
                        // Math.toIntExact throws ArithmeticException for ids outside the int
                        // range, because the remote API takes an int id.
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(Math.toIntExact(x.getPumpGateId())).getData();
                        if(data!=null){
                            x.setPumpGateName(data.getName());
                        }
                    }else if(x.getRelateEntityType()==7){
                        WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(Math.toIntExact(x.getPumpGateId())).getData();
                        if(data!=null){
                            x.setPumpGateName(data.getName());
                        }
                    }else if(x.getRelateEntityType()==8){
                        WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(Math.toIntExact(x.getPumpGateId())).getData();
                        if(data!=null){
                            x.setPumpGateName(data.getName());
                        }
                    }else if(x.getRelateEntityType()==9){
                        FarPolTerminalDTO data = farPolTerminalFeignApi.getFarPolTerminal(x.getPumpGateId()).getRet();
                        if(data!=null){
                            x.setPumpGateName(data.getName());
                        }
                    }
                }


            });

            if (!CollectionUtils.isEmpty(pageRecord.getRecords())) {
                Map<String, List<BusinessFileDTO>> fileRecordMap = new HashMap<>();
                // picIds holds comma-separated file ids. Records with null picIds are skipped.
                // Each remaining string costs one remote call.
                List<String> files = pageRecord.getRecords().stream().filter(t -> t.getPicIds() != null).map(ServVideoPageDTO::getPicIds).collect(Collectors.toList());
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(files)) {
                    files.forEach(tmp -> {
                        Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(tmp.split(",")));
                        // A return code of 0 is treated as success. On any other code that picIds
                        // string gets no entry, so its records keep no pic list.
                        if (0 == fileResult.getRc()) {
                            List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                            List<BusinessFileDTO> businessFileList = new ArrayList<>();
                            fileRecordDtos.forEach(tmpFile -> {
                                BusinessFileDTO dto = new BusinessFileDTO();
                                dto.setFileName(tmpFile.getFileName());
                                dto.setSuffix(tmpFile.getSuffix());
                                dto.setFileSize(tmpFile.getFileSize());
                                // The picture URL is the storage master URL joined directly with
                                // the file id, with no separator added.
                                dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                businessFileList.add(dto);
                            });
                            // The map is keyed by the whole picIds string, so records with
                            // identical strings share one file list.
                            fileRecordMap.put(tmp, businessFileList);
                        }
                    });

                }
                for (ServVideoPageDTO record : pageRecord.getRecords()) {
                    if (!StringUtils.isEmpty(record.getPicIds())) {
                        List<BusinessFileDTO> tmpFile = fileRecordMap.get(record.getPicIds());
                        if (tmpFile != null && tmpFile.size() > 0) {
                            record.setPic(tmpFile);
                        }
                    }
                }
            }
            return pageRecord;



    }

    @Override
    public ServVideoPageDTO getDetailById(Long entityId) {
        ServVideoPageDTO dto = new ServVideoPageDTO();
        Video v = getById(entityId);
        if (v == null) {
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }
        BeanUtils.copyProperties(v,dto);
        dto.setPumpGateId(v.getRelateEntityId());
        if(v.getRelateEntityId()!=null){
            // relateEntityType is unboxed here, so a video with a related id but a null type
            // throws NullPointerException.
            if (v.getRelateEntityType() == 1) {
                River byId = riverService.getById(v.getRelateEntityId());
                if (byId != null) {
                    dto.setPumpGateName(byId.getName());
                }
            } else if (v.getRelateEntityType() == 2) {
                WaterQualityStation byId = waterQualityStationService.getById(v.getRelateEntityId());
                if (byId != null) {
                    dto.setPumpGateName(byId.getSiteName());
                }
            } else if (v.getRelateEntityType() == 3) {
                HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                        .eq(HydrologyStation::getIsDeleted, 0)
                        .eq(HydrologyStation::getMonitorType, 3)
                        .eq(HydrologyStation::getEntityId,v.getRelateEntityId()));
                if (one != null) {
                    dto.setPumpGateName(one.getName());
                }
            } else if (v.getRelateEntityType() == 4) {
                HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                        .eq(HydrologyStation::getIsDeleted, 0)
                        .eq(HydrologyStation::getMonitorType, 2)
                        .eq(HydrologyStation::getEntityId,v.getRelateEntityId()));
                if (one != null) {
                    dto.setPumpGateName(one.getName());
                }
            } else if (v.getRelateEntityType() == 5) {
                HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                        .eq(HydrologyStation::getIsDeleted, 0)
                        .eq(HydrologyStation::getMonitorType, 1)
                        .eq(HydrologyStation::getEntityId,v.getRelateEntityId()));
                if (one != null) {
                    dto.setPumpGateName(one.getName());
                }
            } else if (v.getRelateEntityType() == 6) {
                WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(Math.toIntExact(v.getRelateEntityId())).getData();
                if (data != null) {
                    dto.setPumpGateName(data.getName());
                }
            } else if (v.getRelateEntityType() == 7) {
                WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(Math.toIntExact(v.getRelateEntityId())).getData();
                if (data != null) {
                    dto.setPumpGateName(data.getName());
                }
            } else if (v.getRelateEntityType() == 8) {
                WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(Math.toIntExact(v.getRelateEntityId())).getData();
                if (data != null) {
                    dto.setPumpGateName(data.getName());
                }
            } else if (v.getRelateEntityType() == 9) {
                FarPolTerminalDTO data = farPolTerminalFeignApi.getFarPolTerminal(v.getRelateEntityId()).getRet();
                if (data != null) {
                    dto.setPumpGateName(data.getName());
                }
            }
        }

        if (!StringUtils.isEmpty(v.getPic())) {
                // v.getPic() is split on commas into file ids. If the file service does not return
                // rc 0, pic stays unset and no error is raised.
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(v.getPic().split(",")));
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    List<BusinessFileDTO> businessFileList = new ArrayList<>();
                    fileRecordDtos.forEach(tmpFile -> {
                        BusinessFileDTO b = new BusinessFileDTO();
                        b.setFileName(tmpFile.getFileName());
                        b.setSuffix(tmpFile.getSuffix());
                        b.setFileSize(tmpFile.getFileSize());
                        b.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        businessFileList.add(b);
                    });
                    dto.setPic(businessFileList);
                }
            }

        return dto;
    }

    @Override
    public Boolean modifyById(VideoModifyDTO request) {
        Video dto = new Video();
        Video v = getById(request.getEntityId());
        if (v == null) {
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }
        // The ne on entityId excludes the row being edited, so saving a video without changing its
        // own code or name passes the check.
        List<Video> checkList = baseMapper.selectList(new LambdaQueryWrapper<Video>().eq(Video::getCode, request.getCode())
                .eq(Video::getIsDeleted, 0)
                .ne(Video::getEntityId,request.getEntityId()));
        if (checkList != null && !checkList.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_CODE_REPEAT);
        }
        List<Video> checkList2 = baseMapper.selectList(new LambdaQueryWrapper<Video>().eq(Video::getName, request.getName())
                .eq(Video::getIsDeleted, 0)
                .ne(Video::getEntityId,request.getEntityId()));
        if (checkList2 != null && !checkList2.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_DEVICECODE_REPEAT);
        }
        // Only the fields copied from the request are written. updateById skips null fields by
        // MyBatis-Plus default, so fields left null in the request keep their stored values.
        BeanUtils.copyProperties(request, dto);
        int i = baseMapper.updateById(dto);
        return i > 0;
    }

    @Override
    @Transactional
    public Boolean synchronousUpd() {
        Boolean result=true;
        List<Video> videoList = list();
        // Collectors.toMap throws IllegalStateException when two local videos share a code, which
        // aborts the whole sync.
        Map<String, Video> m = videoList.stream().collect(Collectors.toMap(Video::getCode, Function.identity()));
        List<Video> updList=new ArrayList<>();
        // Only one page of up to 300 cameras is requested, so cameras beyond that count are not
        // seen by the sync.
        com.valdanix.xiaoshan.common.api.Result<List<VideoResource>> re = hikVideoFeignApi.getAllVideo(1, 300, "-1");
        if (!CollectionUtils.isEmpty(re.getRet())) {
            List<String> l = re.getRet().stream().filter(e -> !StringUtils.isEmpty(e.getCameraIndexCode())).
                    map(e -> e.getCameraIndexCode()).collect(Collectors.toList());
            List<String> cL = videoList.stream().map(e -> e.getCode()).collect(Collectors.toList());
            // dL holds local codes missing from the platform list. Their entity ids are collected
            // before deletion, because the binding cleanup needs them after the videos are gone.
            List<String> dL = cL.stream().filter(e -> !l.contains(e)).collect(Collectors.toList());
            List<Long> videoIds = videoList.stream().filter(e -> dL.contains(e.getCode())).map(e -> e.getEntityId()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                for (VideoResource item : re.getRet()) {
                    if (m.containsKey(item.getCameraIndexCode())) {
                        Video v = m.get(item.getCameraIndexCode());
                        v.setName(item.getCameraName());
                        // A camera without a status is stored as online (1). Otherwise the status
                        // string is parsed as an integer, and Integer.valueOf throws
                        // NumberFormatException on non-numeric text.
                        if(item.getStatus()==null){
                            v.setIsOnline(1);
                        }else {
                            v.setIsOnline(Integer.valueOf(item.getStatus()));
                        }
                        v.setUpdateTime(LocalDateTime.now());
                        updList.add(v);
                        continue;
                    }
                    Video v = new Video();
                    v.setName(item.getCameraName());
                    v.setCode(item.getCameraIndexCode());
                    // New cameras are typed from their name. 闸 is checked first, so a name
                    // containing both 闸 and 泵 becomes a gate station. A name with neither leaves
                    // the type null.
                    if(item.getCameraName().contains("闸")){
                        v.setRelateEntityType(EntityTypeEnum.GATE_STATION.getType());
                    }else if(item.getCameraName().contains("泵")){
                        v.setRelateEntityType(EntityTypeEnum.PUMP_GATE_STATION.getType());
                    }
                    updList.add(v);
                }
            }
            if(!CollectionUtils.isEmpty(updList)){
                // result holds only the outcome of the last step. The sync record save at the end
                // decides the returned value.
                result=this.saveOrUpdateBatch(updList);
            }
            if(!CollectionUtils.isEmpty(dL)){
                result=remove(new LambdaQueryWrapper<Video>().in(Video::getCode,dL));
                if(!CollectionUtils.isEmpty(videoIds)){
                    result=servVideoBindService.remove(new LambdaQueryWrapper<ServVideoBind>().in(ServVideoBind::getVideoId,videoIds));
                }
            }
            ServVideoUpdRecord r = new ServVideoUpdRecord();
            r.setLastUpdTime(LocalDateTime.now());
            result = servVideoUpdRecordService.save(r);
        }
        return result;
    }

    @Override
    public LocalDateTime lastUpdTime() {
        List<ServVideoUpdRecord> l = servVideoUpdRecordService.list(new LambdaQueryWrapper<ServVideoUpdRecord>().orderByDesc(ServVideoUpdRecord::getLastUpdTime));
        if(!CollectionUtils.isEmpty(l)){
            return l.get(0).getLastUpdTime();
        }
        return null;
    }

    @Override
    public List<VideoListDTO> getVideoByPumpGateId(Long entityId) {
        List<VideoListDTO> rs = new ArrayList<>();
        List<Video> videos = list(new LambdaQueryWrapper<Video>()
                .eq(Video::getRelateEntityId,entityId));
        if (!CollectionUtils.isEmpty(videos)) {
            videos.forEach(t -> {
                VideoListDTO videoListDTO = new VideoListDTO();
                BeanUtils.copyProperties(t, videoListDTO);
                rs.add(videoListDTO);
            });
        }
        return rs;
    }

    @Override
    public String add(VideoModifyDTO request) {
        if (request == null) {
            return "新增对象不能为空";
        }
        // selectOne throws when more than one row matches. These checks do not filter isDeleted,
        // so deleted videos still block reuse of a name or code.
        Video videoName = videoMapper.selectOne(new LambdaQueryWrapper<Video>().eq(Video::getName, request.getName()));
        if (videoName != null) {
            throw new UnifiedException("名称已存在");
        }
        Video videoCode = videoMapper.selectOne(new LambdaQueryWrapper<Video>().eq(Video::getCode, request.getCode()));
        if (videoCode != null) {
            throw new UnifiedException("编号已存在");
        }
        Video video = new Video();
        BeanUtils.copyProperties(request, video);
        video.setIsOnline(0);
        boolean save = this.save(video);
        if (save) {
            return "保存成功";
        } else {
            return "保存失败";
        }
    }

    @Override
    @Transactional
    public String delete(List<Long> ids) {
        if (ids.isEmpty()) {
            return "至少传入一个id";
        }
        boolean result = this.removeByIds(ids);
        if (result) {
            return "删除成功";
        } else {
            return "删除失败";
        }
    }

    @Override
    public List<VideoTreeDTO> tree(Integer deptId, Integer isOnline, String name) {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        List<VideoTreeDTO> videoTreeDTOList = new ArrayList<>();
        List<Integer> deptIds = new ArrayList<>();
        if (deptId != null) {
            deptIds.add(deptId);
        } else {
            deptIds = Arrays.stream(VideoDeptEnum.values()).map(VideoDeptEnum::getType).collect(Collectors.toList());
        }
        for (Integer dept : deptIds) {
            LambdaQueryWrapper<Video> wrapper = new LambdaQueryWrapper<Video>()
                    .eq(Video::getBelongDepartment, dept)
                    .eq(Video::getIsDeleted, 0);
            if (dto.getAreaId() != null) {
                wrapper.eq(Video::getAreaId, dto.getAreaId());
            }
            if (name != null) {
                wrapper.like(Video::getName, name);
            }
            if (isOnline != null) {
                wrapper.eq(Video::getIsOnline, isOnline);
            }

            List<Video> list = this.list(wrapper);
            VideoTreeDTO videoTreeDTO = new VideoTreeDTO();
            videoTreeDTO.setBelongDepartmentId(dept);
            videoTreeDTO.setBelongDepartmentName(VideoDeptEnum.getValueByType(dept));
            // Videos with no areaId never appear in the tree.
            Map<Long, List<Video>> collect = list.stream().filter(e -> e.getAreaId() != null).collect(Collectors.groupingBy(Video::getAreaId));
            List<VideoTreeDTO> videoTreeDTOList1 = new ArrayList<>();
            if (CollUtil.isEmpty(collect)) {
                videoTreeDTO.setChildren(new ArrayList<>());
            }
            for (Map.Entry<Long, List<Video>> longListEntry : collect.entrySet()) {
                VideoTreeDTO videoTreeDTO1 = new VideoTreeDTO();
                videoTreeDTO1.setAreaId(longListEntry.getKey());
                // Each area costs one areaService lookup, and the id must fit in an int or
                // Math.toIntExact throws.
                AreaDTO areaDTO = areaService.getDetail(Math.toIntExact(longListEntry.getKey()));
                videoTreeDTO1.setAreaName(areaDTO.getAreaName());
                videoTreeDTO1.setOrderField(areaDTO.getOrderIndex());
                List<VideoTreeDTO> collect1 = longListEntry.getValue().stream().map(x -> {
                    VideoTreeDTO videoTreeDTO2 = new VideoTreeDTO();
                    BeanUtils.copyProperties(x, videoTreeDTO2);
                    return videoTreeDTO2;
                }).collect(Collectors.toList());
                videoTreeDTO1.setChildren(collect1);
                videoTreeDTOList1.add(videoTreeDTO1);
                // The area list is re-sorted by orderField after each insert, so the children are
                // in area order once the loop ends.
                videoTreeDTOList1.sort(Comparator.comparing(VideoTreeDTO::getOrderField));
                videoTreeDTO.setChildren(videoTreeDTOList1);
            }
            videoTreeDTOList.add(videoTreeDTO);
        }
        return videoTreeDTOList;
    }

    @Override
    public List<AssessmentDTO> assessmentList(AssessmentPageRequest assessmentPageRequest) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<AssessmentDTO> dtoList = new ArrayList<>();
        Integer hsOffNum = 0;
        Integer dxOffNum = 0;
        Integer ydOffNum = 0;
        LambdaQueryWrapper<Video> wrapper = new LambdaQueryWrapper<Video>()
                .eq(Video::getPayForWater, 1);
        if (staffInfoDTO.getAreaId() != null) {
            wrapper.eq(Video::getAreaId, staffInfoDTO.getAreaId());
        }
        List<Video> videoList = videoMapper.selectList(wrapper);
        // Videos with a null or unrecognised operator code fall into none of the three groups.
        List<Video> hsCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("1")).collect(Collectors.toList());
        List<Video> dxCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("2")).collect(Collectors.toList());
        List<Video> ydCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("3")).collect(Collectors.toList());
        if (assessmentPageRequest.getTimeType() == 1 && assessmentPageRequest.getMonthTime() != null) {
            int year = assessmentPageRequest.getMonthTime().getYear();
            int month = assessmentPageRequest.getMonthTime().getMonth().getValue();
            String time = assessmentPageRequest.getMonthTime().format(DateTimeFormatter.ofPattern("yyyy-MM"));
            String startTime = TimeUtils.getFirstDayOfMonth(year, month);
            String endTime = TimeUtils.getLastDayOfMonth(year, month);
            // One warning query covers the whole month. Each warning is then matched to a video by
            // entityId.
            List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                    startTime, endTime).getRet();
            if (hsCollect != null) {
                for (Video video : hsCollect) {
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        // Minutes are carried into hours before hours are carried into days, so
                        // hours pushed past 23 by the minute carry still roll into days.
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        // The limit is strict. Exactly 7d0h0m is not counted, but 7d0h1m and
                        // anything above is counted.
                        if (day > 7) {
                            hsOffNum++;
                        } else if (day == 7) {
                            if (hour > 0) {
                                hsOffNum++;
                            } else if (min > 0) {
                                hsOffNum++;
                            }
                        }
                    }
                }
                AssessmentDTO dto = new AssessmentDTO();
                dto.setTime(time);
                dto.setOperator("华数");
                dto.setOperatorId("1");
                dto.setMonitoringNum(hsCollect.size());
                dto.setOfflineNum(hsOffNum);
                // Share of offline videos rounded half-up to two places, e.g. 1 of 3 gives 0.33. A
                // carrier with no videos gives 0.0.
                dto.setOfflineExceedingRate(getRatio(hsOffNum, hsCollect.size()));
                dtoList.add(dto);
            }
            if (dxCollect != null) {
                for (Video video : dxCollect) {
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if (day > 7) {
                            dxOffNum++;
                        } else if (day == 7) {
                            if (hour > 0) {
                                dxOffNum++;
                            } else if (min > 0) {
                                dxOffNum++;
                            }
                        }
                    }
                }
                AssessmentDTO dto = new AssessmentDTO();
                dto.setTime(time);
                dto.setOperator("电信");
                dto.setOperatorId("2");
                dto.setMonitoringNum(dxCollect.size());
                dto.setOfflineNum(dxOffNum);
                dto.setOfflineExceedingRate(getRatio(dxOffNum, dxCollect.size()));
                dtoList.add(dto);
            }
            if (ydCollect != null) {
                for (Video video : ydCollect) {
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if (day > 7) {
                            ydOffNum++;
                        } else if (day == 7) {
                            if (hour > 0) {
                                ydOffNum++;
                            } else if (min > 0) {
                                ydOffNum++;
                            }
                        }
                    }
                }
                AssessmentDTO dto = new AssessmentDTO();
                dto.setTime(time);
                dto.setOperator("移动");
                dto.setOperatorId("3");
                dto.setMonitoringNum(ydCollect.size());
                dto.setOfflineNum(ydOffNum);
                dto.setOfflineExceedingRate(getRatio(ydOffNum, ydCollect.size()));
                dtoList.add(dto);
            }
        } else if (assessmentPageRequest.getTimeType() == 2 && assessmentPageRequest.getYearTime() != null) {
            int year = assessmentPageRequest.getYearTime().getYear();
            String time = year + "";
            // The year window runs from Jan 1 00:00:00 to Dec 31 23:59:59. Warnings are totalled
            // over the whole year, and the same 7-day limit is applied to that yearly total.
            String startTime = year + "-01-01 00:00:00";
            String endTime = year + "-12-31 23:59:59";
            List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                    startTime, endTime).getRet();
            if (hsCollect != null) {
                for (Video video : hsCollect) {
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if (day > 7) {
                            hsOffNum++;
                        } else if (day == 7) {
                            if (hour > 0) {
                                hsOffNum++;
                            } else if (min > 0) {
                                hsOffNum++;
                            }
                        }
                    }
                }
                AssessmentDTO dto = new AssessmentDTO();
                dto.setTime(time);
                dto.setOperator("华数");
                dto.setOperatorId("1");
                dto.setMonitoringNum(hsCollect.size());
                dto.setOfflineNum(hsOffNum);
                dto.setOfflineExceedingRate(getRatio(hsOffNum, hsCollect.size()));
                dtoList.add(dto);
            }
            if (dxCollect != null) {
                for (Video video : dxCollect) {
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if (day > 7) {
                            dxOffNum++;
                        } else if (day == 7) {
                            if (hour > 0) {
                                dxOffNum++;
                            } else if (min > 0) {
                                dxOffNum++;
                            }
                        }
                    }
                }
                AssessmentDTO dto = new AssessmentDTO();
                dto.setTime(time);
                dto.setOperator("电信");
                dto.setOperatorId("2");
                dto.setMonitoringNum(dxCollect.size());
                dto.setOfflineNum(dxOffNum);
                dto.setOfflineExceedingRate(getRatio(dxOffNum, dxCollect.size()));
                dtoList.add(dto);
            }
            if (ydCollect != null) {
                for (Video video : ydCollect) {
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if (day > 7) {
                            ydOffNum++;
                        } else if (day == 7) {
                            if (hour > 0) {
                                ydOffNum++;
                            } else if (min > 0) {
                                ydOffNum++;
                            }
                        }
                    }
                }
                AssessmentDTO dto = new AssessmentDTO();
                dto.setTime(time);
                dto.setOperator("移动");
                dto.setOperatorId("3");
                dto.setMonitoringNum(ydCollect.size());
                dto.setOfflineNum(ydOffNum);
                dto.setOfflineExceedingRate(getRatio(ydOffNum, ydCollect.size()));
                dtoList.add(dto);
            }
        }
        List<AssessmentDTO> result = null;
        if (assessmentPageRequest.getOperator() != null) {
            result = dtoList.stream().filter(x -> x.getOperatorId().equals(assessmentPageRequest.getOperator())).collect(Collectors.toList());
            return result;
        }
        return dtoList;
    }

    @Override
    public List<VideoMapList> getVideoList(List<Integer> deptTypes) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<VideoMapList> res=new ArrayList<>();
        if(CollUtil.isNotEmpty(deptTypes)){
            LambdaQueryWrapper<Video> wrapper = new LambdaQueryWrapper<Video>()
                    .eq(Video::getIsDeleted, 0)
                    .in(Video::getBelongDepartment,deptTypes);
            if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
                wrapper.eq(Video::getAreaId,staffInfoDTO.getAreaId());
            }
            List<Video> list = this.list(wrapper);
             List<VideoMapList> collect = list.stream().map(x -> {
                VideoMapList dto = new VideoMapList();
                BeanUtils.copyProperties(x, dto);
                if (x.getType() != null) {
                    if (x.getType().equals("1")) {
                        dto.setType("是");
                    } else if (x.getType().equals("2")) {
                        dto.setType("否");
                    }
                }
                dto.setBelongDepartmentName(VideoDeptEnum.getValueByType(x.getBelongDepartment()));
                dto.setRelateEntity(RelateEntityTypeEnum.getValueByType(x.getRelateEntityType()));
                if(x.getRelateEntityType() != null&&x.getRelateEntityId()!=null){
                    if(x.getRelateEntityType()==1){
                        River byId = riverService.getById(x.getRelateEntityId());
                        if(byId!=null){
                            dto.setRelateEntityName(byId.getName());
                        }
                    }else if(x.getRelateEntityType()==2){
                        WaterQualityStation byId = waterQualityStationService.getById(x.getRelateEntityId());
                        if(byId!=null){
                            dto.setRelateEntityName(byId.getSiteName());
                        }
                    }else if(x.getRelateEntityType()==3){
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted, 0)
                                .eq(HydrologyStation::getMonitorType, 3)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if(one!=null){
                            dto.setRelateEntityName(one.getName());
                        }
                    }else if(x.getRelateEntityType()==4){
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted, 0)
                                .eq(HydrologyStation::getMonitorType, 2)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if(one!=null){
                            dto.setRelateEntityName(one.getName());
                        }
                    }else if(x.getRelateEntityType()==5){
                        HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getIsDeleted, 0)
                                .eq(HydrologyStation::getMonitorType, 1)
                                .eq(HydrologyStation::getEntityId,x.getRelateEntityId()));
                        if(one!=null){
                            dto.setRelateEntityName(one.getName());
                        }
                    }else if(x.getRelateEntityType()==6){
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(Math.toIntExact(x.getRelateEntityId())).getData();
                        if(data!=null){
                            dto.setRelateEntityName(data.getName());
                        }
                    }else if(x.getRelateEntityType()==7){
                        WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(Math.toIntExact(x.getRelateEntityId())).getData();
                        if(data!=null){
                            dto.setRelateEntityName(data.getName());
                        }
                    }else if(x.getRelateEntityType()==8){
                        WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(Math.toIntExact(x.getRelateEntityId())).getData();
                        if(data!=null){
                            dto.setRelateEntityName(data.getName());
                        }
                    }else if(x.getRelateEntityType()==9){

                    }
                }

                return dto;
            }).collect(Collectors.toList());

            res.addAll(collect);

            return res;
        }
        return res;
    }

    /**
     * Returns num / totalNum rounded half-up to two decimals, or 0.0 when totalNum is 0. The
     * division is done in float before BigDecimal, so the last digit can reflect float error.
     */
    private Double getRatio(Integer num, Integer totalNum) {
        Double result = 0.00;
        if (totalNum != 0) {
            BigDecimal b = new BigDecimal((float) num / totalNum);
            result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }

    @Override
    public MapVideoStatistics mapVideoStatistics(List<Integer> deptTypes) {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        MapVideoStatistics res=new MapVideoStatistics();
        if(CollUtil.isNotEmpty(deptTypes)){
            LambdaQueryWrapper<Video> wrapper = new LambdaQueryWrapper<Video>()
                    .eq(Video::getIsDeleted,0)
                    .in(Video::getBelongDepartment,deptTypes);
            if(infoDTO != null && infoDTO.getAreaId() != null){
                wrapper.eq(Video::getAreaId,infoDTO.getAreaId());
            }
            List<Video> list = list(wrapper);
            int size = list.size();
            long onLine = list.stream().filter(e -> e.getIsOnline() != null && e.getIsOnline() == 1).count();
            long outLine = list.stream().filter(e -> e.getIsOnline() != null && e.getIsOnline() == 0).count();
            res.setTotal(size);
            res.setOnLine(Math.toIntExact(onLine));
            res.setOutLine(Math.toIntExact(outLine));

        }
        return res;

    }

    @Override
    public List<MonthStatisticsDTO> monthStatistics(Integer type, LocalDateTime time) {
        List<MonthStatisticsDTO> dtoList = new ArrayList<>();
        List<Video> videoList = videoMapper.selectList(new LambdaQueryWrapper<Video>()
                .eq(Video::getPayForWater, 1));
        String monthTime = time.format(DateTimeFormatter.ofPattern("yyyy-MM"));
        int year = time.getYear();
        int month = time.getMonth().getValue();
        String startTime = TimeUtils.getFirstDayOfMonth(year, month);
        String endTime = TimeUtils.getLastDayOfMonth(year, month);
        List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                startTime, endTime).getRet();
        if (type == 1) {
            List<Video> hsCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("1")).collect(Collectors.toList());
            if (hsCollect != null) {
                for (Video video : hsCollect) {
                    MonthStatisticsDTO monthStatisticsDTO=new MonthStatisticsDTO();
                    monthStatisticsDTO.setTime(monthTime);
                    monthStatisticsDTO.setMonitoringName(video.getName());
                    monthStatisticsDTO.setOfflineTotal("0天0小时0分钟");
                    monthStatisticsDTO.setOfflineUpper("7天");
                    monthStatisticsDTO.setStatus("否");
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        // Under a full day, the day part is left out of the text, e.g. 5小时3分钟.
                        if(day>0){
                            monthStatisticsDTO.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                        }else {
                            monthStatisticsDTO.setOfflineTotal(hour+"小时"+min+"分钟");
                        }

                        if (day > 7) {
                            monthStatisticsDTO.setStatus("是");
                        } else if (day == 7) {
                            if (hour > 0) {
                                monthStatisticsDTO.setStatus("是");
                            } else if (min > 0) {
                                monthStatisticsDTO.setStatus("是");
                            }
                        }
                    }
                    dtoList.add(monthStatisticsDTO);
                }
            }
        } else if (type == 2) {
            List<Video> dxCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("2")).collect(Collectors.toList());
            if (dxCollect != null) {
                for (Video video : dxCollect) {
                    MonthStatisticsDTO monthStatisticsDTO=new MonthStatisticsDTO();
                    monthStatisticsDTO.setTime(monthTime);
                    monthStatisticsDTO.setMonitoringName(video.getName());
                    monthStatisticsDTO.setOfflineTotal("0天0小时0分钟");
                    monthStatisticsDTO.setOfflineUpper("7天");
                    monthStatisticsDTO.setStatus("否");
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if(day>0){
                            monthStatisticsDTO.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                        }else {
                            monthStatisticsDTO.setOfflineTotal(hour+"小时"+min+"分钟");
                        }

                        if (day > 7) {
                            monthStatisticsDTO.setStatus("是");
                        } else if (day == 7) {
                            if (hour > 0) {
                                monthStatisticsDTO.setStatus("是");
                            } else if (min > 0) {
                                monthStatisticsDTO.setStatus("是");
                            }
                        }
                    }
                    dtoList.add(monthStatisticsDTO);
                }
            }
        } else if (type == 3) {
            List<Video> ydCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("3")).collect(Collectors.toList());
            if (ydCollect != null) {
                for (Video video : ydCollect) {
                    MonthStatisticsDTO monthStatisticsDTO=new MonthStatisticsDTO();
                    monthStatisticsDTO.setTime(monthTime);
                    monthStatisticsDTO.setMonitoringName(video.getName());
                    monthStatisticsDTO.setOfflineTotal("0天0小时0分钟");
                    monthStatisticsDTO.setOfflineUpper("7天");
                    monthStatisticsDTO.setStatus("否");
                    List<WarningRecordDTO> collect = ret.stream().filter(a -> a.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if(day>0){
                            monthStatisticsDTO.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                        }else {
                            monthStatisticsDTO.setOfflineTotal(hour+"小时"+min+"分钟");
                        }

                        if (day > 7) {
                            monthStatisticsDTO.setStatus("是");
                        } else if (day == 7) {
                            if (hour > 0) {
                                monthStatisticsDTO.setStatus("是");
                            } else if (min > 0) {
                                monthStatisticsDTO.setStatus("是");
                            }
                        }
                    }
                    dtoList.add(monthStatisticsDTO);
                }
            }
        }
        return dtoList;
    }

    @Override
    public List<YearStatisticsDTO> yearStatistics(Integer type, LocalDateTime time) {
        List<YearStatisticsDTO> dtoList = new ArrayList<>();
        List<Video> videoList = videoMapper.selectList(new LambdaQueryWrapper<Video>()
                .eq(Video::getPayForWater, 1));
        String yearTime = time.format(DateTimeFormatter.ofPattern("yyyy"));
        int year = time.getYear();
        Integer monthNum = 0;
        if (type == 1) {
            List<Video> hsCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("1")).collect(Collectors.toList());
            if (hsCollect != null && hsCollect.size() > 0) {
                for (Video video : hsCollect) {
                    monthNum = 0;
                    long day = 0L;
                    long hour = 0L;
                    long min = 0L;
                    // day, hour and min keep adding up over all twelve months for the yearly
                    // total. Each month's 7-day check uses only the time added in that month.
                    for (int i = 1; i < 13; i++) {
                        String startTime = TimeUtils.getFirstDayOfMonth(year, i);
                        String endTime = TimeUtils.getLastDayOfMonth(year, i);
                        List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                                startTime, endTime).getRet();
                        List<WarningRecordDTO> collect = ret.stream().filter(x -> x.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                        if (collect != null && collect.size() > 0) {
                            long before = (day * 24 + hour) * 60 + min;
                            for (WarningRecordDTO dto : collect) {
                                //结束时间为空表示当前还是报警没有结束
                                LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                                Duration duration = Duration.between(dto.getStartTime(), end);
                                day += duration.toDays();
                                Duration dy = duration.minusDays(duration.toDays());
                                hour += dy.toHours();
                                Duration dm = dy.minusHours(dy.toHours());
                                min += dm.toMinutes();
                            }
                            if (min > 59) {
                                hour += min / 60;
                                min = min % 60;
                            }
                            if (hour > 23) {
                                day += hour / 24;
                                hour = hour % 24;
                            }
                            long monthMin = (day * 24 + hour) * 60 + min - before;
                            long mDay = monthMin / 1440;
                            long mHour = monthMin / 60 % 24;
                            long mMin = monthMin % 60;
                            if (mDay > 7) {
                                monthNum++;
                            } else if (mDay == 7) {
                                if (mHour > 0) {
                                    monthNum++;
                                } else if (mMin > 0) {
                                    monthNum++;
                                }
                            }

                        }
                    }
                    YearStatisticsDTO dto = new YearStatisticsDTO();
                    dto.setTime(yearTime);
                    dto.setMonitoringName(video.getName());
                    dto.setOfflineTotal("0天0小时0分钟");
                    dto.setEntityId(video.getEntityId());
                    // The month total is always 12, whatever the year or the current date.
                    dto.setMonthTotal(12);
                    dto.setOfflineMonthNum(monthNum);
                    if(day>0){
                        dto.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                    }else {
                        dto.setOfflineTotal(hour+"小时"+min+"分钟");
                    }
                    dtoList.add(dto);
                }
            }
        } else if (type == 2) {
            List<Video> dxCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("2")).collect(Collectors.toList());
            if (dxCollect != null && dxCollect.size() > 0) {
                for (Video video : dxCollect) {
                    monthNum = 0;
                    long day = 0L;
                    long hour = 0L;
                    long min = 0L;
                    for (int i = 1; i < 13; i++) {
                        String startTime = TimeUtils.getFirstDayOfMonth(year, i);
                        String endTime = TimeUtils.getLastDayOfMonth(year, i);
                        List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                                startTime, endTime).getRet();
                        List<WarningRecordDTO> collect = ret.stream().filter(x -> x.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                        if (collect != null && collect.size() > 0) {
                            long before = (day * 24 + hour) * 60 + min;
                            for (WarningRecordDTO dto : collect) {
                                //结束时间为空表示当前还是报警没有结束
                                LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                                Duration duration = Duration.between(dto.getStartTime(), end);
                                day += duration.toDays();
                                Duration dy = duration.minusDays(duration.toDays());
                                hour += dy.toHours();
                                Duration dm = dy.minusHours(dy.toHours());
                                min += dm.toMinutes();
                            }
                            if (min > 59) {
                                hour += min / 60;
                                min = min % 60;
                            }
                            if (hour > 23) {
                                day += hour / 24;
                                hour = hour % 24;
                            }
                            long monthMin = (day * 24 + hour) * 60 + min - before;
                            long mDay = monthMin / 1440;
                            long mHour = monthMin / 60 % 24;
                            long mMin = monthMin % 60;
                            if (mDay > 7) {
                                monthNum++;
                            } else if (mDay == 7) {
                                if (mHour > 0) {
                                    monthNum++;
                                } else if (mMin > 0) {
                                    monthNum++;
                                }
                            }

                        }
                    }
                    YearStatisticsDTO dto = new YearStatisticsDTO();
                    dto.setTime(yearTime);
                    dto.setMonitoringName(video.getName());
                    dto.setOfflineTotal("0天0小时0分钟");
                    dto.setEntityId(video.getEntityId());
                    dto.setMonthTotal(12);
                    dto.setOfflineMonthNum(monthNum);
                    if(day>0){
                        dto.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                    }else {
                        dto.setOfflineTotal(hour+"小时"+min+"分钟");
                    }
                    dtoList.add(dto);
                }
            }
        } else if (type == 3) {
            List<Video> ydCollect = videoList.stream().filter(x -> x.getOperator() != null && x.getOperator().equals("3")).collect(Collectors.toList());
            if (ydCollect != null && ydCollect.size() > 0) {
                for (Video video : ydCollect) {
                    monthNum = 0;
                    long day = 0L;
                    long hour = 0L;
                    long min = 0L;
                    for (int i = 1; i < 13; i++) {
                        String startTime = TimeUtils.getFirstDayOfMonth(year, i);
                        String endTime = TimeUtils.getLastDayOfMonth(year, i);
                        List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                                startTime, endTime).getRet();
                        List<WarningRecordDTO> collect = ret.stream().filter(x -> x.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                        if (collect != null && collect.size() > 0) {
                            long before = (day * 24 + hour) * 60 + min;
                            for (WarningRecordDTO dto : collect) {
                                //结束时间为空表示当前还是报警没有结束
                                LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                                Duration duration = Duration.between(dto.getStartTime(), end);
                                day += duration.toDays();
                                Duration dy = duration.minusDays(duration.toDays());
                                hour += dy.toHours();
                                Duration dm = dy.minusHours(dy.toHours());
                                min += dm.toMinutes();
                            }
                            if (min > 59) {
                                hour += min / 60;
                                min = min % 60;
                            }
                            if (hour > 23) {
                                day += hour / 24;
                                hour = hour % 24;
                            }
                            long monthMin = (day * 24 + hour) * 60 + min - before;
                            long mDay = monthMin / 1440;
                            long mHour = monthMin / 60 % 24;
                            long mMin = monthMin % 60;
                            if (mDay > 7) {
                                monthNum++;
                            } else if (mDay == 7) {
                                if (mHour > 0) {
                                    monthNum++;
                                } else if (mMin > 0) {
                                    monthNum++;
                                }
                            }

                        }
                    }
                    YearStatisticsDTO dto = new YearStatisticsDTO();
                    dto.setTime(yearTime);
                    dto.setMonitoringName(video.getName());
                    dto.setOfflineTotal("0天0小时0分钟");
                    dto.setEntityId(video.getEntityId());
                    dto.setMonthTotal(12);
                    dto.setOfflineMonthNum(monthNum);
                    if(day>0){
                        dto.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                    }else {
                        dto.setOfflineTotal(hour+"小时"+min+"分钟");
                    }
                    dtoList.add(dto);
                }
            }
        }
        return dtoList;
    }

    @Override
    public List<YearStatisticsDetailsDTO> yearStatisticsDetails(Long entityId, LocalDateTime time) {
        List<YearStatisticsDetailsDTO> dtoList =new ArrayList<>();
        int year = time.getYear();
        String yearTime = time.format(DateTimeFormatter.ofPattern("yyyy"));
        Video video = videoMapper.selectOne(new LambdaQueryWrapper<Video>().eq(Video::getEntityId, entityId));
        if (video != null) {
                for (int i = 1; i < 13; i++) {
                    YearStatisticsDetailsDTO yearStatisticsDetailsDTO = new YearStatisticsDetailsDTO();
                    yearStatisticsDetailsDTO.setEntityId(video.getEntityId());
                    yearStatisticsDetailsDTO.setMonitoringName(video.getName());
                    yearStatisticsDetailsDTO.setOfflineTotal("0天0小时0分钟");
                    yearStatisticsDetailsDTO.setOfflineUpper("7天");
                    yearStatisticsDetailsDTO.setStatus("否");
                    // Months are zero-padded to two digits, e.g. 2024-03.
                    if (i < 10) {
                        yearStatisticsDetailsDTO.setTime(yearTime + "-0" + i);
                    } else {
                        yearStatisticsDetailsDTO.setTime(yearTime + "-" + i);
                    }
                    String startTime = TimeUtils.getFirstDayOfMonth(year, i);
                    String endTime = TimeUtils.getLastDayOfMonth(year, i);
                    List<WarningRecordDTO> ret = warningRecordFeignApi.getVideoWarning(4, 13,
                            startTime, endTime).getRet();
                    List<WarningRecordDTO> collect = ret.stream().filter(x -> x.getEntityId().equals(video.getEntityId())).collect(Collectors.toList());
                    if (collect != null && collect.size() > 0) {
                        long day = 0L;
                        long hour = 0L;
                        long min = 0L;
                        for (WarningRecordDTO dto : collect) {
                            //结束时间为空表示当前还是报警没有结束
                            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                            Duration duration = Duration.between(dto.getStartTime(), end);
                            day += duration.toDays();
                            Duration dy = duration.minusDays(duration.toDays());
                            hour += dy.toHours();
                            Duration dm = dy.minusHours(dy.toHours());
                            min += dm.toMinutes();
                        }
                        if (min > 59) {
                            hour += min / 60;
                            min = min % 60;
                        }
                        if (hour > 23) {
                            day += hour / 24;
                            hour = hour % 24;
                        }
                        if(day>0){
                            yearStatisticsDetailsDTO.setOfflineTotal(day+"天"+hour+"小时"+min+"分钟");
                        }else {
                            yearStatisticsDetailsDTO.setOfflineTotal(hour+"小时"+min+"分钟");
                        }

                        if (day > 7) {
                            yearStatisticsDetailsDTO.setStatus( "是");
                        } else if (day == 7) {
                            if (hour > 0) {
                                yearStatisticsDetailsDTO.setStatus("是");
                            } else if (min > 0) {
                                yearStatisticsDetailsDTO.setStatus("是");
                            }
                        }

                    }
                    dtoList.add(yearStatisticsDetailsDTO);
                }
            }
        return dtoList;
        }

    @Override
    public Boolean dealVideoAI(VideoAIReq req) {
        StringBuffer sb=new StringBuffer();
        if(CollUtil.isNotEmpty(req.getPictures())){
            for (String picture : req.getPictures()) {
                // Every picture is followed by a comma, so the stored string ends with a trailing
                // comma. No pictures gives an empty string.
                sb.append(picture).append(",");
            }
        }
        videoMapper.addAI(req,sb.toString());
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        WarningMonitorData data = new WarningMonitorData();
        // The timestamp must match yyyy-MM-dd HH:mm:ss exactly, or parse throws
        // DateTimeParseException after the AI record has already been stored.
        data.setCollectTime(LocalDateTime.parse(req.getTimestamp(), df));
        data.setEntityType(EntityTypeEnum.VIDEO.getType());
        data.setWarningType(WarningTypeEnum.DEVICE.getType());
        data.setWarningItem(WarningItemEnum.VIDEO_AI.getType());
        if(null != req.getFinish()){
            // Only a finish of true is sent as the value "true". False sends null, and a missing
            // finish leaves the value unset.
            data.setWarningItemValue(req.getFinish() ? String.valueOf(req.getFinish()) : null);
        }
        data.setFromType(WarningFromTypeEnum.VIDEO.getType());
        // The camera id is matched against an undeleted video's code. With no match the AI record
        // stays stored, but no warning is sent, as there is no video to raise it for.
        Video video = videoMapper.selectOne(new LambdaQueryWrapper<Video>().eq(Video::getIsDeleted, 0)
                .eq(Video::getCode,req.getCamera_id()));
        if (video != null) {
            data.setEntityId(video.getEntityId());
            warningMonitorFeignApi.dealWarning(data);
        }
        return true;
    }
}
