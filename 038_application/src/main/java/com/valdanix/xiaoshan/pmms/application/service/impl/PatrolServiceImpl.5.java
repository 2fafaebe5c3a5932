package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.mongodb.client.result.DeleteResult;
import com.zalvefen.xiaoshan.pmms.api.dto.response.EventWebListInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.FileInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordWebDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private PatrolRecordService patrolRecordService;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;

    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    @Resource
    private BuildingFeignApi buildingFeignApi;

    @Resource
    private BridgeFeignApi bridgeFeignApi;

    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;


    @Override
    public PatrolRecordDetailInfo getPatrolRecordDetail(Long id) {
        // Always returned. Any section whose data is missing stays null, with no exception.
        PatrolRecordDetailInfo detail = new PatrolRecordDetailInfo();


        //巡河 传入对象名称为河道 河道id 与 河道轨迹中得riverId相对应
        String riverName = "";
        boolean isShowRiverName = false;
        Map<Long, String> nameMap = getEntityMap();
        //查询巡查记录
        Patrol patrol = getById(id);
        PatrolBasicInfo basicInfo = new PatrolBasicInfo();
        basicInfo.setCode(patrol.getCode());
        basicInfo.setDuration(patrol.getDuration());
        basicInfo.setStartTime(patrol.getStartTime());
        basicInfo.setEndTime(patrol.getEndTime());
        basicInfo.setMileage(patrol.getMileage());
        basicInfo.setLongitude(patrol.getLongitude());
        basicInfo.setLatitude(patrol.getLatitude());

        basicInfo.setUserName(patrol.getUserName());
        basicInfo.setOrgName(patrol.getOrgName());
        basicInfo.setCompanyName(patrol.getCompanyName());

        //巡河、公园、排涝闸直接按业务类型查询巡查对象名称
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType())
                || patrol.getType().equals(PatrolTypeEnum.PARK.getType())
                || patrol.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())) {

            Map<Long, String> itemMap = getItemMap(patrol.getBusinessType());

            if (itemMap != null && itemMap.get(patrol.getItemId()) != null) {
                basicInfo.setItemName(itemMap.get(patrol.getItemId()));
                // Stored so the event list below can show this item's name.
                nameMap.put(patrol.getItemId(), itemMap.get(patrol.getItemId()));
            }
            basicInfo.setPatrolType(patrol.getType());
        } else if (patrol.getType().equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType())) {
            //巡查对象 井盖
            Map<Long, String> itemMap = getItemMap(patrol.getBusinessType());

            if (itemMap != null && itemMap.get(patrol.getItemId()) != null) {
                basicInfo.setItemName(itemMap.get(patrol.getItemId()));
            }

            Result<SewageHoistingShaftRiver> rc = sewageHoistingShaftFeignApi.getOneById(patrol.getItemId());
            // An rc of 1 means the remote call failed. Its error text is raised as a
            // UnifiedException, so no partial detail is returned.
            if (rc.getRc() == 1) {
                throw new UnifiedException(rc.getErr());
            }
            // A missing shaft leaves patrolType unset, and itemName keeps the value from the item
            // map, if there was one.
            if (rc.getRet() != null) {
                basicInfo.setPatrolType(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType());
                basicInfo.setItemName(rc.getRet().getName());
                riverName = rc.getRet().getRiverName();
                // This entry is keyed by river id, not item id. Events for this type take
                // riverName directly through isShowRiverName.
                nameMap.put(rc.getRet().getRiverId(), riverName);
            }
            isShowRiverName = true;

        } else if (patrol.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())) {
            //查询管网
            Result<SewageShaftRiver> rc = sewageShaftFeignApi.getOneById(patrol.getItemId());
            if (rc.getRc() == 1) {
                throw new UnifiedException(rc.getErr());
            }
            if (rc.getRet() != null) {
                basicInfo.setPatrolType(PatrolTypeEnum.PIPE_NETWORK.getType());
                basicInfo.setItemName(rc.getRet().getSewageShaftName());
                basicInfo.setBelongingItem(rc.getRet().getPipeNetworkName());
                riverName = rc.getRet().getRiverName();
                nameMap.put(rc.getRet().getRiverId(), riverName);
            }
            isShowRiverName = true;
        }

        //查询水设施
        else if (patrol.getType() == PatrolTypeEnum.WATER_FACILITIES.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            // patrolType is set before the lookup, so it is present even when the facility is not
            // found.
            basicInfo.setPatrolType(PatrolTypeEnum.WATER_FACILITIES.getType());
            Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                // Collectors.toMap throws IllegalStateException if the response holds two
                // facilities with the same id.
                Map<Long, WaterPurificationFacilityInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getRiverName());
                    nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                }
            }
        }

        //查询桥梁
        else if (patrol.getType() == PatrolTypeEnum.BARGE.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            basicInfo.setPatrolType(PatrolTypeEnum.BARGE.getType());
            Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BridgeDetailDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                    nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                }
            }
        }

        //查询建筑
        else if (patrol.getType() == PatrolTypeEnum.BUILDING.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());

            basicInfo.setPatrolType(PatrolTypeEnum.BUILDING.getType());
            Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BuildingsInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                    nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                }
            }
        }


        //如果是巡河、公园、水设施查询巡河轨迹
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType())
                || patrol.getType().equals(PatrolTypeEnum.PARK.getType())
                || patrol.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
            Query query = new Query();
            query.addCriteria(Criteria.where("patrolId").is(id));
            // If no trajectory document exists, or its point list is empty, trail is left unset.
            List<PatrolTrajectoryData> patrolTrajectoryList = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
            if (!CollectionUtils.isEmpty(patrolTrajectoryList)) {
                List<PointsData> pointList = patrolTrajectoryList.get(0).getPoints();
                if (!CollectionUtils.isEmpty(pointList)) {
                    //升序:从低到高
                    pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));
                    basicInfo.setTrail(pointList);
                }
            }
        }
        //巡查详情
        detail.setPatrolBasicInfo(basicInfo);

        //巡查记录
        RecordInfoDTO info = patrolRecordService.getRecordByPatrolId(id, patrol.getType());
        // No record leaves recordInfo null in the returned detail.
        if (info != null) {
            RecordWebDTO web = new RecordWebDTO();
            // Media lists that are not empty are then rebuilt as FileInfo, with fileId becoming
            // uid and fileName becoming name.
            BeanUtils.copyProperties(info, web);
            if (!CollectionUtils.isEmpty(info.getPic())) {
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (FileDetailDTO fileDto : info.getPic()) {
                    FileInfo infos = new FileInfo();
                    infos.setUid(fileDto.getFileId());
                    infos.setName(fileDto.getFileName());
                    infos.setUrl(fileDto.getFileUrl());
                    infos.setSuffix(fileDto.getSuffix());
                    infos.setFileSize(fileDto.getFileSize());
                    infos.setPreviewUrl(fileDto.getPreviewUrl());
                    fileInfoList.add(infos);
                }
                web.setPic(fileInfoList);
            }

            if (!CollectionUtils.isEmpty(info.getVideo())) {
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (FileDetailDTO fileDto : info.getVideo()) {
                    FileInfo infos = new FileInfo();
                    infos.setUid(fileDto.getFileId());
                    infos.setName(fileDto.getFileName());
                    infos.setUrl(fileDto.getFileUrl());
                    infos.setSuffix(fileDto.getSuffix());
                    infos.setFileSize(fileDto.getFileSize());
                    infos.setPreviewUrl(fileDto.getPreviewUrl());
                    fileInfoList.add(infos);
                }
                web.setVideo(fileInfoList);
            }

            if (!CollectionUtils.isEmpty(info.getVoice())) {
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (FileDetailDTO fileDto : info.getVoice()) {
                    FileInfo infos = new FileInfo();
                    infos.setUid(fileDto.getFileId());
                    infos.setName(fileDto.getFileName());
                    infos.setUrl(fileDto.getFileUrl());
                    infos.setSuffix(fileDto.getSuffix());
                    infos.setFileSize(fileDto.getFileSize());
                    infos.setPreviewUrl(fileDto.getPreviewUrl());
                    fileInfoList.add(infos);
                }
                web.setVoice(fileInfoList);
            }

            detail.setRecordInfo(web);
        }

        //事件信息
        Result<List<EventDetailDTO>> eventResult = eventFeignApi.getEventList(id);
        if (!CollectionUtils.isEmpty(eventResult.getRet())) {
            List<EventWebListInfo> eventListInfoList = new ArrayList<>();
            //事件信息列表
            for (EventDetailDTO item : eventResult.getRet()) {
                EventWebListInfo event = new EventWebListInfo();
                BeanUtils.copyProperties(item, event);
                //巡河 传入对象名称为河道 河道id 与 河道轨迹中得riverId相对应
                if (isShowRiverName) {
                    event.setItemName(riverName);
                } else if (nameMap != null && nameMap.get(patrol.getItemId()) != null) {
                    event.setItemName(nameMap.get(patrol.getItemId()));
                }

                //事件图片信息
                if (!CollectionUtils.isEmpty(item.getPic())) {
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (FileDetailDTO fileDto : item.getPic()) {
                        FileInfo infos = new FileInfo();
                        infos.setUid(fileDto.getFileId());
                        infos.setName(fileDto.getFileName());
                        infos.setUrl(fileDto.getFileUrl());
                        infos.setSuffix(fileDto.getSuffix());
                        infos.setFileSize(fileDto.getFileSize());
                        infos.setPreviewUrl(fileDto.getPreviewUrl());
                        fileInfoList.add(infos);
                    }
                    event.setPic(fileInfoList);
                }

                //事件视频信息
                if (!CollectionUtils.isEmpty(item.getVideo())) {
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (FileDetailDTO fileDto : item.getVideo()) {
                        FileInfo infos = new FileInfo();
                        infos.setUid(fileDto.getFileId());
                        infos.setName(fileDto.getFileName());
                        infos.setUrl(fileDto.getFileUrl());
                        infos.setSuffix(fileDto.getSuffix());
                        infos.setFileSize(fileDto.getFileSize());
                        infos.setPreviewUrl(fileDto.getPreviewUrl());
                        fileInfoList.add(infos);
                    }
                    event.setVideo(fileInfoList);
                }

                //事件语音信息
                if (!CollectionUtils.isEmpty(item.getVoice())) {
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (FileDetailDTO fileDto : item.getVoice()) {
                        FileInfo infos = new FileInfo();
                        infos.setUid(fileDto.getFileId());
                        infos.setName(fileDto.getFileName());
                        infos.setUrl(fileDto.getFileUrl());
                        infos.setSuffix(fileDto.getSuffix());
                        infos.setFileSize(fileDto.getFileSize());
                        infos.setPreviewUrl(fileDto.getPreviewUrl());
                        fileInfoList.add(infos);
                    }
                    event.setVoice(fileInfoList);
                }
                eventListInfoList.add(event);
            }

            detail.setEventListInfo(eventListInfoList);
        }

        return detail;
    }


    /**
     * 删除巡查
     */
    @Override
    @Transactional
    public Boolean deletePatrol(Long id) {
        //删除巡查
        boolean result = this.removeById(id);
        //删除巡查记录
        result = patrolRecordService.remove(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getPatrolId, id));
        //删除事件
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        // The event service is a remote call. If a later step throws, the rollback cannot undo the
        // events it already deleted.
        result = eventFeignApi.deleteByPatrolId(ids).getRet();
        //删除巡查轨迹
        Query query = Query.query(Criteria.where("patrolId").is(id));
        // findAndRemove deletes only the first matching document. Any further trajectory documents
        // for this patrol stay in the collection.
        PatrolTrajectoryData data = mongoTemplate.findAndRemove(query, PatrolTrajectoryData.class, "patrol_trajectory_data");

        // The result of the patrol and record deletes is overwritten. The return is true only when
        // the event service reports success and a trajectory document was removed, so a patrol
        // with no trajectory returns false even after its rows are gone.
        return data != null && result;
    }

    /**
     * 批量删除巡查
     */
    @Override
    @Transactional
    public Boolean deleteBatchPatrol(List<Long> ids) {
        //删除巡查
        boolean result = this.removeByIds(ids);
        //删除巡查记录
        result = patrolRecordService.remove(new LambdaQueryWrapper<PatrolRecord>().in(PatrolRecord::getPatrolId, ids));
        //删除事件
        result = eventFeignApi.deleteByPatrolId(ids).getRet();
        //删除巡查轨迹
        Query query = Query.query(Criteria.where("patrolId").in(ids));
        // Unlike the single delete, remove() deletes every matching trajectory document for all
        // the given ids.
        DeleteResult deleteResult = mongoTemplate.remove(query, PatrolTrajectoryData.class, "patrol_trajectory_data");

        // True only when at least one trajectory document was removed and the event service
        // reported success. The patrol and record delete results are overwritten.
        return deleteResult.getDeletedCount() > 0 && result;
    }

    /**
     * 获取最新的轨迹点
     */
    @Override
    public PointsData getRealPoint(Long patrolId) {

        PointsData point = new PointsData();
        // When there is no trajectory or no points, an empty PointsData is returned rather than
        // null.
        List<PatrolTrajectoryData> list = getMongoDataById(patrolId);

        if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(list.get(0).getPoints())) {
            List<PointsData> pointList = list.get(0).getPoints();
            //降序:从高到低
            pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
            PointsData pointsData = pointList.get(0);
            point.setLongitude(pointsData.getLongitude());
            point.setLatitude(pointsData.getLatitude());
            point.setDataTime(pointsData.getDataTime());
            // Angle and speed are copied only when present, so they stay null on the result
            // otherwise.
            if (pointsData.getAngle() != null) {
                point.setAngle(pointsData.getAngle());
            }

            if (pointsData.getSpeed() != null) {
                point.setSpeed(pointsData.getSpeed());
            }
        }

        return point;
    }


    /**
     * 获取巡查单位选择列表（公司和机构）
     */
    @Override
    public List<OrgSelDTO> getPatrolOrg(Integer type) {
        // The set drops entries that OrgSelDTO equality treats as the same. The final list order
        // is not defined.
        Set<OrgSelDTO> list = new HashSet<>();

        List<Integer> typeList = new ArrayList<>();

        // Maps the request type to maintenance type codes: 1 gives [1], 2 gives [3], and 3 gives
        // [2, 4]. Any other value sends an empty type list. A null type throws on unboxing.
        if (type == 1) {
            typeList.add(1);
        } else if (type == 2) {
            typeList.add(3);
        } else if (type == 3) {
            typeList.add(2);
            typeList.add(4);
        }

        Result<List<MaintenanceInfoResponse>> result = maintenanceInfoFeignApi.getByOrgId(null, typeList);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            result.getRet().forEach(item -> {
                OrgSelDTO selDTO = new OrgSelDTO();
                selDTO.setOrgId(item.getUnitId());
                selDTO.setName(item.getUnitName());
                list.add(selDTO);
            });
        }

        // Top-level organisations are merged into the same set after the maintenance units.
        Result<List<OrgDTO>> orgDTOList = orgFeignApi.getFirstOrg("4");
        if (!CollectionUtils.isEmpty(orgDTOList.getRet())) {
            for (OrgDTO orgDTO : orgDTOList.getRet()) {
                OrgSelDTO selDTO = new OrgSelDTO();
                selDTO.setOrgId(orgDTO.getId());
                selDTO.setName(orgDTO.getName());
                list.add(selDTO);
            }
        }
        List<OrgSelDTO> resultList = new ArrayList<>(list);

        return resultList;
    }

}
