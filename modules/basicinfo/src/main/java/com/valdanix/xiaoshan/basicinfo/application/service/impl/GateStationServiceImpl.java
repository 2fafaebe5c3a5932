/*
 * Manages gate stations and the records tied to them: a shared entity record, pictures,
 * maintenance records, the individual gates and a point on a map layer. Each station is keyed by
 * the id of an entity created through EntityService, and that id links the station row, its gates,
 * files, maintenance rows and map point. Saving validates the whole request first (unique station
 * code and name, unique gate codes and names, non-overlapping maintenance periods per unit) and
 * only then writes, inside one transaction. The list, detail and select methods read stations and
 * add dictionary type names, gate counts, pictures and related names, while removal deletes the
 * linked records in a fixed order and turns a failed entity, map point or gate deletion into an
 * exception.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ConceptionMap;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MaintenanceInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.ConceptionMapService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.OrgService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.common.dto.SelectDTO;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 闸站表 服务实现类
 * </p>
 *
 */
@Service
public class GateStationServiceImpl extends ServiceImpl<GateStationMapper, GateStation> implements GateStationService {
    /**
     * Used directly for the custom paged query and for inserts and conditional updates; findSelect
     * reads through the inherited list() instead.
     */
    @Resource
    GateStationMapper gateStationMapper;
    @Resource
    private EntityService entityService;
    @Resource
    private CommonFileService commonFileService;
    @Resource
    private GateService gateService;
    /**
     * Adds and removes the station's point on the gate station map layer, matched by entity id.
     */
    @Resource
    private PointEditHelper pointEditHelper;
    @Resource
    private DictionaryService dictionaryService;
    @Resource
    private OrgService orgService;
    @Resource
    private RiverService riverService;
    @Resource
    private ConceptionMapService conceptionMapService;
    @Resource
    private MaintenanceInfoService maintenanceInfoService;
    /**
     * Used only by findOneById, to read the station's maintenance records.
     */
    @Resource
    private MaintenanceInfoMapper maintenanceInfoMapper;

    /**
     * Runs the mapper's paged query with the request's current page and size, then fills display
     * fields on each returned row: type name, gate count, size text and pictures.
     */
    @Override
    public Page<GateStationPageDTO> selectPageList(GateStationPageRequest gateStationPageRequest) {
        Page<GateStationPageDTO> page = new Page<>();
        page.setCurrent(gateStationPageRequest.getCurrent());
        page.setSize(gateStationPageRequest.getSize());
        Page<GateStationPageDTO> pageList = gateStationMapper.selectAllByPage(page, gateStationPageRequest);
        // The display fields are filled only when the page has rows; an empty page is returned as
        // the mapper gave it.
        if (!CollectionUtils.isEmpty(pageList.getRecords())) {
            List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.GATE_TYPE.getCode());
            // Maps each dictionary value to its display name; a station type missing from the
            // dictionary leaves typeName null.
            Map<Integer, String> typeMap = new HashMap<>();
            if (!org.springframework.util.CollectionUtils.isEmpty(typeList)) {
                for (DictionaryDTO d : typeList) {
                    typeMap.put(d.getValue(), d.getName());
                }
            }
            //查询闸
            List<Gate> gateList = null;
            // Every gate is loaded, not only the gates of this page's stations, and then grouped
            // in memory.
            gateList = gateService.list();
            // Gates without a code or without an owning entity id are dropped before grouping, so
            // they are not counted; a station with three coded gates and one uncoded gate shows a
            // pore count of 3.
            Map<Long, List<Gate>> gateMap = gateList.stream().filter(e -> StringUtils.isNotEmpty(e.getCode()) && e.getEntityId() != null).collect(Collectors.groupingBy(Gate::getEntityId));
            for (GateStationPageDTO record : pageList.getRecords()) {
                if (record.getType() != null) {
                    record.setTypeName(typeMap.get(record.getType()));
                }
                // A station with no grouped gates keeps whatever gatePore the mapper returned.
                if (gateMap.get(record.getEntityId()) != null) {
                    record.setGatePore(gateMap.get(record.getEntityId()).size());
                }
                // With both values present the size text is width and height joined by '*', as
                // "W*H"; with only one of them, that value alone is shown; with neither, gateSize
                // is left unset.
                if (record.getGateWidth() != null) {
                    if (record.getGateHeight() != null) {
                        record.setGateSize(record.getGateWidth() + "*" +
                                record.getGateHeight());
                    } else {
                        record.setGateSize(record.getGateWidth().toString());
                    }

                } else if (record.getGateHeight() != null) {
                    record.setGateSize(record.getGateHeight().toString());
                }

                // One file lookup per row, by entity id and limited to picture files.
                record.setPictures(commonFileService.listFull(record.getEntityId(), FileTypeEnum.PIC.getType()));
            }
        }
        return pageList;

    }

    /**
     * Creates a station when the request has no entity id and updates the station with that id
     * otherwise. All validation runs before any write, so a rejected request changes nothing.
     * Returns the same request object, which after a create carries the new entity id.
     */
    @Override
    @Transactional
    public GateStationSaveRequest saveAndModify(GateStationSaveRequest gateStationSaveRequest) {
        //定义对象
        GateStation gateStation = new GateStation();
        //判断编号编号名称不能重复
        LambdaQueryWrapper<Gate> gateLambdaQueryWrapper = new LambdaQueryWrapper<>();
        gateLambdaQueryWrapper.eq(Gate::getIsDeleted, 0);
        // The duplicate checks compare against all stations that are not deleted; on update the
        // edited station is excluded, so it can keep its own code and name.
        LambdaQueryWrapper<GateStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(GateStation::getIsDeleted, 0);
        //编辑的时候页面排除自己
        if (gateStationSaveRequest.getEntityId() != null) {
            lambdaQueryWrapper.ne(GateStation::getEntityId, gateStationSaveRequest.getEntityId());
            gateLambdaQueryWrapper.ne(Gate::getEntityId, gateStationSaveRequest.getEntityId());
        }
        // The station list is loaded once, and both the code and the name are checked against it
        // in memory.
        List<GateStation> list = gateStationMapper.selectList(lambdaQueryWrapper);
        //校验同一闸站不能重复
        List<GateStation> codeList = list.stream().filter(e -> e.getCode().equals(gateStationSaveRequest.getCode())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_STATION_REPEAT_CODE);
        }
        //校验同一闸站不能重复
        List<GateStation> nameList = list.stream().filter(e -> e.getName().equals(gateStationSaveRequest.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_STATION_REPEAT_NAME);
        }
        //校验闸编号名称是否重复
        if (!CollectionUtils.isEmpty(gateStationSaveRequest.getGateInfos())) {
            // Comparing the set size with the list size finds repeats inside the request: gate
            // codes A, B, A give a set of 2 against a list of 3, so GATE_REPEAT_CODE is thrown.
            // Names are checked the same way below.
            Set<String> codesSet = gateStationSaveRequest.getGateInfos().stream().map(e -> e.getCode()).collect(Collectors.toSet());
            List<String> codesList = gateStationSaveRequest.getGateInfos().stream().map(e -> e.getCode()).collect(Collectors.toList());
            if (codesSet.size() != codesList.size()) {
                throw new UnifiedException(UnifiedExceptionEnum.GATE_REPEAT_CODE);
            }
            Set<String> namesSet = gateStationSaveRequest.getGateInfos().stream().map(e -> e.getName()).collect(Collectors.toSet());
            List<String> namesList = gateStationSaveRequest.getGateInfos().stream().map(e -> e.getName()).collect(Collectors.toList());
            if (namesSet.size() != namesList.size()) {
                throw new UnifiedException(UnifiedExceptionEnum.GATE_REPEAT_NAME);
            }
        }

        //校验运维记录时间段是否重复
        List<MaintenanceInfo> data = new ArrayList<>();
        if (gateStationSaveRequest.getMaintenanceInfoList() != null && !gateStationSaveRequest.getMaintenanceInfoList().isEmpty()) {
            // Sorting by start time first means each unit's group below is in start order, because
            // groupingBy keeps encounter order. Every record needs a start time for this
            // comparator, and a unit id, since groupingBy rejects a null key.
            List<MaintenanceInfoRequest> mirs = gateStationSaveRequest.getMaintenanceInfoList().stream().sorted(new Comparator<MaintenanceInfoRequest>() {
                @Override
                public int compare(MaintenanceInfoRequest o1, MaintenanceInfoRequest o2) {
                    if (o1.getStartTime().before(o2.getStartTime())) {
                        return -1;
                    } else if (o1.getStartTime().after(o2.getStartTime())) {
                        return 1;
                    }
                    return 0;
                }
            }).collect(Collectors.toList());
            Map<Long, List<MaintenanceInfoRequest>> map = mirs.stream().collect(Collectors.groupingBy(MaintenanceInfoRequest::getUnitId));
            for (List<MaintenanceInfoRequest> mir : map.values()) {
                for (int i = 0; i < mir.size(); i++) {
                    MaintenanceInfo mi = new MaintenanceInfo();
                    BeanUtils.copyProperties(mir.get(i), mi);
                    mi.setRelateType(MaintenanceRelateTypeEnum.GATE_STATION.getType());
                    // Each unit's list is appended to data in full before the next unit starts, so
                    // the last element of data is always this unit's previous record.
                    if (i != 0) {
                        //同一单位的上一条记录
                        MaintenanceInfo bf = data.get(data.size() - 1);
                        // A start must be strictly after the previous end. For one unit, a record
                        // ending at time 10 followed by one starting at 10 is rejected, while
                        // records of different units may overlap freely.
                        if (!mir.get(i).getStartTime().after(bf.getEndTime())) {
                            throw new UnifiedException(UnifiedExceptionEnum.RIVER_DATE_HAD_REPEAT);
                        }
                    }
                    // These records are written only after the station id is known, in the create
                    // or update branch below.
                    data.add(mi);
                }
            }

        }
        // Stays an empty point when either coordinate is missing; it is then never passed to the
        // map helper, because every later use checks the same two coordinates.
        GisPoint2D point2D = new GisPoint2D();
        //校验坐标
        if (StringUtils.isNotEmpty(gateStationSaveRequest.getLatitude()) && StringUtils.isNotEmpty(gateStationSaveRequest.getLongitude())) {
            List<FieldDTO> fieldDTOList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            // BusinessID starts empty and is filled with the entity id once that id exists.
            dto.setName("BusinessID");
            dto.setValue("");
            FieldDTO dto2 = new FieldDTO();
            dto2.setName("Name");
            dto2.setValue(gateStationSaveRequest.getName());
            FieldDTO dto3 = new FieldDTO();
            dto3.setName("Address");
            dto3.setValue(gateStationSaveRequest.getAddress());
            FieldDTO dto4 = new FieldDTO();
            dto4.setName("SiteCode");
            dto4.setValue(gateStationSaveRequest.getCode());
            fieldDTOList.add(dto);
            fieldDTOList.add(dto2);
            fieldDTOList.add(dto3);
            fieldDTOList.add(dto4);
            point2D.setFieldDTOS(fieldDTOList);
            point2D.setLayerName(LayerEnum.GATE_STATION_POINT.getType());
            // X takes the longitude and Y the latitude.
            point2D.setX(gateStationSaveRequest.getLongitude());
            point2D.setY(gateStationSaveRequest.getLatitude());
        }
        // Copies the request fields onto the station row; on create the entity id is still null
        // here and is set after the entity is saved.
        BeanUtils.copyProperties(gateStationSaveRequest, gateStation);

        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(gateStationSaveRequest.getName());
        entitySaveRequest.setType(EntityTypeEnum.GATE_STATION.getType());
        List<CommonFileSaveRequest> files = new ArrayList<>();
        // Each picture id becomes a picture-type file link, and batchSave later attaches the whole
        // list to the entity id.
        if (!org.springframework.util.CollectionUtils.isEmpty(gateStationSaveRequest.getPicIds())) {
            gateStationSaveRequest.getPicIds().forEach(t -> {
                CommonFileSaveRequest commRequest = new CommonFileSaveRequest();
                commRequest.setFileId(t);
                commRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commRequest);
            });
        }
        //新增
        if (gateStationSaveRequest.getEntityId() == null) {
            // The shared entity is created first because its generated id is the key for the
            // station row, files, maintenance records, gates and map point.
            EntityDTO entityDTO = entityService.save(entitySaveRequest);
            // Writing the id back into the request lets the coordinate step below and the caller
            // see the new id.
            gateStationSaveRequest.setEntityId(entityDTO.getId());
            gateStation.setEntityId(entityDTO.getId());
            gateStationMapper.insert(gateStation);
            //图片保存
            commonFileService.batchSave(entityDTO.getId(), files);
            //保存维护信息
            if (!data.isEmpty()) {
                data.forEach(d -> d.setRelateId(entityDTO.getId()));
                maintenanceInfoService.saveBatch(data);
            }
            //保存闸
            if (!CollectionUtils.isEmpty(gateStationSaveRequest.getGateInfos())) {
                List<Gate> gateList = new ArrayList<>();
                gateStationSaveRequest.getGateInfos().forEach(item -> {
                    Gate gate = new Gate();
                    BeanUtils.copyProperties(item, gate);
                    gate.setEntityId(entityDTO.getId());
                    //四舍五入保留2位小数
                    if (item.getTopYellowSeaElevation() != null) {
                        // The elevation is stored rounded to 2 decimals, so 3.14159 becomes 3.14.
                        gate.setTopYellowSeaElevation(DoubleUtils.fixNumber(item.getTopYellowSeaElevation(), 2));
                    }
                    gateList.add(gate);
                });
                gateService.saveBatch(gateList);
            }
            //保存坐标
            if (StringUtils.isNotEmpty(gateStationSaveRequest.getLatitude()) && StringUtils.isNotEmpty(gateStationSaveRequest.getLongitude())) {
                point2D.getFieldDTOS().get(0).setValue(entityDTO.getId().toString());
            }
        } else {
            //更新
            entitySaveRequest.setId(gateStationSaveRequest.getEntityId());
            // Keeps the shared entity's name in step with the station name.
            entityService.update(entitySaveRequest);
            LambdaUpdateWrapper<GateStation> updateWrapper = new LambdaUpdateWrapper<>();
            // Under MyBatis-Plus's default field strategy, update(entity, wrapper) skips null
            // entity fields, so clearing the gate height needs this explicit set.
            if (gateStationSaveRequest.getGateHeight() == null) {
                updateWrapper.set(GateStation::getGateHeight, null);
            }
            // Matches the row by its entity id column.
            updateWrapper.eq(GateStation::getEntityId, gateStationSaveRequest.getEntityId());
            //更新
            gateStationMapper.update(gateStation, updateWrapper);
            //图片更新
            commonFileService.batchSave(gateStationSaveRequest.getEntityId(), files);
            //先删除可能有的维护信息再保存
            maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateId, gateStationSaveRequest.getEntityId())
                    .eq(MaintenanceInfo::getIsDeleted, 0)
                    .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.GATE_STATION.getType()));
            //保存维护信息
            if (!data.isEmpty()) {
                // The request's maintenance list replaces the stored one: earlier records were
                // removed just above, so an empty list leaves the station with no maintenance
                // records.
                data.forEach(d -> d.setRelateId(gateStationSaveRequest.getEntityId()));
                maintenanceInfoService.saveBatch(data);
            }
            //更新闸
            if (!CollectionUtils.isEmpty(gateStationSaveRequest.getGateInfos())) {
                List<Gate> gateList = new ArrayList<>();
                // Collects this station's gates that are not deleted, keyed by id. Ids the request
                // still carries are taken out of the map, and the gates left in it are deleted.
                List<Gate> gates = gateService.list(new LambdaQueryWrapper<Gate>().eq(Gate::getIsDeleted, 0).eq(Gate::getEntityId, gateStationSaveRequest.getEntityId()));
                Map<Long, Gate> gm = gates.stream().collect(Collectors.toMap(Gate::getId, x -> x));
                gateStationSaveRequest.getGateInfos().forEach(item -> {
                    Gate gate = new Gate();
                    BeanUtils.copyProperties(item, gate);
                    gate.setEntityId(gateStationSaveRequest.getEntityId());
                    if (item.getTopYellowSeaElevation() != null) {
                        gate.setTopYellowSeaElevation(DoubleUtils.fixNumber(item.getTopYellowSeaElevation(), 2));
                    }
                    gateList.add(gate);
                    // With stored gates 1, 2 and 3 and a request carrying gates 1 and 3 plus one
                    // without an id, gate 2 is deleted, 1 and 3 are updated and the new gate is
                    // inserted.
                    if (gate.getId() != null) {
                        if (gm.containsKey(gate.getId())) {
                            gm.remove(gate.getId());
                        }
                    }
                });
                //剩下id就删除
                if (!gm.values().isEmpty()) {
                    gateService.removeByIds(gm.values().stream().map(Gate::getId).collect(Collectors.toList()));
                }
                // Gates that have an id are updated and gates without one are inserted.
                gateService.saveOrUpdateBatch(gateList);
            } else {
                // An empty or missing gate list deletes every gate of the station.
                gateService.remove(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, gateStationSaveRequest.getEntityId()));
            }
        }
        //保存坐标
        if (StringUtils.isNotEmpty(gateStationSaveRequest.getLatitude()) && StringUtils.isNotEmpty(gateStationSaveRequest.getLongitude())) {
            // At this point the request holds an entity id, set on create or given on update, so
            // the BusinessID field can be filled.
            point2D.getFieldDTOS().get(0).setValue(gateStationSaveRequest.getEntityId().toString());
            if (gateStationSaveRequest.getEntityId() == null) {
                pointEditHelper.addPoint(point2D);
            } else {
                //调用超图接口添加图层
                pointEditHelper.deletePoint(gateStationSaveRequest.getEntityId(), LayerEnum.GATE_STATION_POINT.getType());
                // The old point is deleted before the new one is added, so the layer keeps one
                // point per station.
                pointEditHelper.addPoint(point2D);
            }

        }
        return gateStationSaveRequest;
    }

    /**
     * Deletes one station and its entity, map point, pictures, maintenance records, gates and
     * conception map rows. A failed entity, map point or gate deletion throws, and the other steps
     * are not checked.
     */
    @Override
    @Transactional
    public Boolean remove(Long entityId) {
        // A null id is reported as a missing gate station.
        if (entityId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_NOT_EXIST);
        }
        //删除闸站逻辑删除
        int i = gateStationMapper.deleteById(entityId);
        // UnifiedException is thrown without a throws clause, so it is unchecked, and under
        // @Transactional each throw below rolls back the database deletes made before it.
        Boolean result = entityService.removeById(entityId);
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_ENTITY);
        }
        //删除点位信息
        result = pointEditHelper.deletePoint(entityId, LayerEnum.GATE_STATION_POINT.getType());
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_LAYER);
        }
        //删除图片
        commonFileService.deleteByEntityId(entityId);
        //删除维护信息
        maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateId, entityId)
                .eq(MaintenanceInfo::getIsDeleted, 0).eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.GATE_STATION.getType()));
        //删除闸
        result = gateService.remove(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, entityId))
                || gateService.count(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, entityId)) == 0;
        // remove returns false when no row matched, so the count fallback lets a station that
        // never had gates pass; the exception is thrown only when matching gates remain.
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_GATE);
        }
        // Conception map rows whose staId is this entity id are removed, and the result is not
        // checked.
        conceptionMapService.remove(new LambdaQueryWrapper<ConceptionMap>().eq(ConceptionMap::getStaId, entityId));
        // The result reflects only whether the station row itself was deleted.
        return i > 0;
    }

    /**
     * Deletes many stations by entity id with the same linked cleanup as remove. Pictures,
     * conception map rows and maintenance records are removed without checking the result.
     */
    @Override
    @Transactional
    public Boolean deleteBatches(List<Long> ids) {
        boolean flag;
        try {
            gateStationMapper.deleteBatchIds(ids);
            // Here the map points are deleted before the entity rows, the reverse of the order in
            // remove.
            flag = pointEditHelper.deletePoint(LayerEnum.GATE_STATION_POINT.getType(), ids);
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_LAYER);
            }
            flag = entityService.batchDeleteByIds(ids);
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_ENTITY);
            }
            flag = commonFileService.deleteByEntityIds(ids);
            conceptionMapService.remove(new LambdaQueryWrapper<ConceptionMap>().in(ConceptionMap::getStaId, ids));
            //删除维护信息
            maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().in(MaintenanceInfo::getRelateId, ids)
                    .eq(MaintenanceInfo::getIsDeleted, 0).eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.GATE_STATION.getType()));
            //删除闸
            flag = gateService.remove(new LambdaQueryWrapper<Gate>().in(Gate::getEntityId, ids))
                    || gateService.count(new LambdaQueryWrapper<Gate>().in(Gate::getEntityId, ids)) == 0;
            // As in remove, the count fallback treats stations without any gates as a success.
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_GATE);
            }
        } catch (Exception e) {
            // Every exception raised in the block, including the specific UnifiedExceptions above,
            // is replaced by GATE_FAILED_DEL_BATCH, so callers cannot tell which step failed.
            // Rethrowing still rolls back the transaction.
            e.printStackTrace();
            flag = false;
            throw new UnifiedException(UnifiedExceptionEnum.GATE_FAILED_DEL_BATCH);
        }
        // This line is reached only when every checked step succeeded, so the method either
        // returns true or throws.
        return flag;
    }

    /**
     * Builds the station detail: the copied station fields plus type name, pictures, gates, river
     * name, management unit name and maintenance records. A null id and an unknown id are rejected
     * with different errors.
     */
    @Override
    public GateStationDetailDTO findOneById(Long entityId) {
        if (entityId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_INVALID_ID);
        }
        // The entity id is used as the station's primary key lookup.
        GateStation gateStation = gateStationMapper.selectById(entityId);
        if (gateStation == null) {
            throw new UnifiedException(UnifiedExceptionEnum.GATE_NOT_EXIST);
        }
        GateStationDetailDTO gateStationDetailDTO = new GateStationDetailDTO();
        BeanUtils.copyProperties(gateStation, gateStationDetailDTO);
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.GATE_TYPE.getCode());
        Map<Integer, String> typeMap = new HashMap<>();
        if (!org.springframework.util.CollectionUtils.isEmpty(typeList)) {
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }
        if (gateStation.getType() != null) {
            gateStationDetailDTO.setTypeName(typeMap.get(gateStation.getType()));
        }
        //附件图片
        gateStationDetailDTO.setPictures(commonFileService.listFull(gateStation.getEntityId(), FileTypeEnum.PIC.getType()));
        //闸
        List<Gate> gateList = gateService.list(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, entityId));
        if (!CollectionUtils.isEmpty(gateList)) {
            List<GateInfo> list = new ArrayList<>();
            for (Gate gate : gateList) {
                GateInfo gateInfo = new GateInfo();
                BeanUtils.copyProperties(gate, gateInfo);
                //四舍五入保留2位小数
                if (gate.getTopYellowSeaElevation() != null) {
                    gateInfo.setTopYellowSeaElevation(DoubleUtils.fixNumber(gate.getTopYellowSeaElevation(), 2));
                }
                list.add(gateInfo);
            }
            gateStationDetailDTO.setGateInfos(list);
        }
        // All rivers are loaded and keyed by entity id; on a duplicate key the first name wins,
        // and an unknown river id leaves riveName unset.
        Map<Long, String> riverMap = riverService.list().stream().collect(Collectors.toMap(River::getEntityId, River::getName, (t1, t2) -> t1));
        if (gateStationDetailDTO.getRiverId() != null && riverMap.get(gateStationDetailDTO.getRiverId()) != null) {
            gateStationDetailDTO.setRiveName(riverMap.get(gateStationDetailDTO.getRiverId()));
        }
        // Organisations are loaded and looked up the same way, by id, to give the management unit
        // name.
        Map<Long, String> orgMap = orgService.list().stream().collect(Collectors.toMap(Org::getId, Org::getName, (t1, t2) -> t1));
        if (gateStationDetailDTO.getManagementUnit() != null && orgMap.get(gateStationDetailDTO.getManagementUnit()) != null) {
            gateStationDetailDTO.setManagementUnitName(orgMap.get(gateStationDetailDTO.getManagementUnit()));
        }
        // Maintenance records come from the mapper's own query for this entity id.
        gateStationDetailDTO.setMaintenanceInfoList(maintenanceInfoMapper.selectAllList(entityId));
        return gateStationDetailDTO;
    }

    @Override
    public List<GateStationPageDTO> findListAll() {
        // A page size of -1 turns paging off, so every station is listed.
        GateStationPageRequest request = new GateStationPageRequest();
        request.setSize(-1);
        // Goes through selectPageList, so each row gets the same type name, gate count, size text
        // and pictures as a paged row.
        return selectPageList(request).getRecords();
    }

    /**
     * Builds id and name options from every station returned by the inherited list(), using the
     * entity id as the option id, with no filtering or ordering here.
     */
    @Override
    public List<SelectDTO> findSelect() {
        List<SelectDTO> selectDTOList = new ArrayList<>();
        List<GateStation> list = list();
        for (GateStation gateStation : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(gateStation.getEntityId());
            selectDTO.setName(gateStation.getName());
            selectDTOList.add(selectDTO);
        }

        return selectDTOList;
    }
}
