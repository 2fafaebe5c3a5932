/*
 * Maintains pump‑gate stations together with their pumps, gates, hoists, photos, maintenance
 * records and GIS map points, and answers list, detail and drop‑down queries for them. Each
 * station is tied to a generic entity record whose id is used as the foreign key of every child
 * row, of the files and maintenance records and of the map point's BusinessID field. Saving first
 * validates uniqueness and date overlaps, then either creates the entity and inserts all children,
 * or updates the entity and reconciles existing children against the request. Single and batch
 * deletion walk the same dependent tables and turn any failed step into a UnifiedException.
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
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.GateInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpStationInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.NetWorkPumpGate;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.NetWorkPumpGateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.DirectionEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HoistFunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.InfluentEffluentEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StationTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ConceptionMap;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Hoist;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MaintenanceInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.PumpGateStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.ConceptionMapService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateService;
import com.valdanix.xiaoshan.basicinfo.application.service.HoistService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.OrgService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpService;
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
 * 泵闸站服务实现类
 * </p>
 */
@Service
public class PumpGateStationServiceImpl extends ServiceImpl<PumpGateStationMapper, PumpGateStation> implements PumpGateStationService {

    /**
     * Used for the custom paged query and for the plain table queries that need their own wrapper
     * conditions.
     */
    @Resource
    PumpGateStationMapper pumpGateStationMapper;

    @Resource
    private EntityService entityService;

    @Resource
    private CommonFileService commonFileService;

    @Resource
    private PumpService pumpService;

    @Resource
    private GateService gateService;

    /**
     * Adds, updates and deletes the station's point on the map layer; the entity id goes into the
     * point's BusinessID field, and calls are keyed by entity id plus layer name.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private OrgService orgService;

    @Resource
    private RiverService riverService;

    /**
     * Gate stations live in their own table; they are read here only to merge them into network
     * lists, network detail and the encirclement selection.
     */
    @Resource
    private GateStationMapper gateStationMapper;

    @Resource
    private MaintenanceInfoService maintenanceInfoService;

    /**
     * Supplies the joined maintenance record list shown on the detail view, whereas the service is
     * used for batch writes and conditional deletes.
     */
    @Resource
    private MaintenanceInfoMapper maintenanceInfoMapper;

    @Resource
    private HoistService hoistService;

    /**
     * Only used on deletion, to drop the rows whose staId equals the removed station's entity id.
     */
    @Resource
    private ConceptionMapService conceptionMapService;

    /**
     * Runs the mapper's paged query and then fills display names on each record of the current
     * page; the dictionary lookup and per‑record work are skipped entirely when the page is empty.
     */
    @Override
    public Page<PumpGateStationPageDTO> selectPageList(PumpGateStationPageRequest request) {
        //分页构造器
        Page<PumpGateStationPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<PumpGateStationPageDTO> pageList = pumpGateStationMapper.selectAllByPage(page, request);


        if(!CollectionUtils.isEmpty(pageList.getRecords())){
            // The gate type dictionary is loaded once per page and turned into a value‑to‑name
            // map, so each record's numeric gateType resolves with a map lookup; a type with no
            // dictionary entry leaves the name null.
            List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.GATE_TYPE.getCode());
            Map<Integer,String> typeMap = new HashMap<>();
            if(!org.springframework.util.CollectionUtils.isEmpty(typeList)){
                for(DictionaryDTO d : typeList){
                    typeMap.put(d.getValue(),d.getName());
                }
            }
            // Each enrichment is guarded by its own null or empty check, so a record missing a
            // field keeps a null display name instead of failing.
            for(PumpGateStationPageDTO record : pageList.getRecords()){
                if(StringUtils.isNotEmpty(record.getDirection())){
                    //泵闸站站点流向名称
                    record.setDirectionName(DirectionEnum.getValueByType(record.getDirection()));
                }
                if(StringUtils.isNotEmpty(record.getFunction())){
                    //泵闸站站点功能名称
                    record.setFunctionName(FunctionEnum.getValueByType(record.getFunction()));
                }
                // Only the exact string "1" counts as having a gate; any other non‑empty value
                // shows as "无".
                if(StringUtils.isNotEmpty(record.getIsGate())){
                    //是否设置闸
                    record.setIsGateName(record.getIsGate().equals("1")?"有":"无");
                }
                if(record.getGateType() != null){
                    record.setGateTypeName(typeMap.get(record.getGateType()));
                }
                // The gate size text is width and height joined by "*" when both exist, otherwise
                // whichever one is present; with neither, gateSize stays unset. Width 6 and height
                // 4 would give "6*4" if they print as 6 and 4.
                if(record.getGateWidth() != null){
                    if(record.getGateHeight() != null){
                        //闸孔尺寸
                        record.setGateSize(record.getGateWidth() + "*" + record.getGateHeight());
                    }else{
                        record.setGateSize(record.getGateWidth().toString());
                    }

                }else if(record.getGateHeight() != null){
                    record.setGateSize(record.getGateHeight().toString());
                }

                //照片
                record.setPictures(commonFileService.listFull(record.getEntityId(), FileTypeEnum.PIC.getType()));

            }
        }

        return pageList;
    }

    /**
     * Creates a station when the request has no entityId and updates one otherwise, inside one
     * transaction; validation runs first so a rejected request writes nothing. The request is
     * returned with its entityId filled in after a create.
     */
    @Override
    @Transactional
    public PumpGateStationSaveRequest saveAndModify(PumpGateStationSaveRequest request) {

        PumpGateStation pumpGateStation=new PumpGateStation();
        LambdaQueryWrapper<Pump> pumpLambdaQueryWrapper=new LambdaQueryWrapper<>();
        pumpLambdaQueryWrapper.eq(Pump::getIsDeleted,0);
        LambdaQueryWrapper<Gate> gateLambdaQueryWrapper=new LambdaQueryWrapper<>();
        gateLambdaQueryWrapper.eq(Gate::getIsDeleted,0);
        // The three wrappers all start from non‑deleted rows; the pump and gate wrappers are built
        // and narrowed here but are not run later in this method.
        LambdaQueryWrapper<PumpGateStation> lambdaQueryWrapper=new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(PumpGateStation::getIsDeleted,0);
        //1 在保存前判断编号是否重复，重复则不能保存 , 判断名称是否重复，重复则不能保存
        if(request.getEntityId() != null){
            // On edit the station's own row is excluded, so keeping its current code or name does
            // not count as a clash with itself.
            lambdaQueryWrapper.ne(PumpGateStation::getEntityId,request.getEntityId());
            pumpLambdaQueryWrapper.ne(Pump::getEntityId,request.getEntityId());
            gateLambdaQueryWrapper.ne(Gate::getEntityId,request.getEntityId());
        }
        // Code and name uniqueness are checked in memory against every other live station; code is
        // checked first, so a request clashing on both reports the code error.
        List<PumpGateStation> list=pumpGateStationMapper.selectList(lambdaQueryWrapper);
        List<PumpGateStation> codeList = list.stream().filter(e -> e.getCode().equals(request.getCode())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(codeList)) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_REPEAT_CODE);
        }
        List<PumpGateStation> nameList = list.stream().filter(e -> e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_REPEAT_NAME);
        }

        // Duplicates inside the submitted pump list are found by comparing set size with list
        // size, e.g. codes [A, B, A] give a set of 2 against a list of 3 and throw. Gates and
        // hoists below repeat the same check with their own error codes.
        if(!CollectionUtils.isEmpty(request.getPumpStationInfos())){
            Set<String> codesSet = request.getPumpStationInfos().stream().map(e->e.getCode()).collect(Collectors.toSet());
            List<String> codesList = request.getPumpStationInfos().stream().map(e->e.getCode()).collect(Collectors.toList());
            if(codesSet.size() != codesList.size()){
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_REPEAT_CODE);
            }

            Set<String> namesSet = request.getPumpStationInfos().stream().map(e->e.getName()).collect(Collectors.toSet());
            List<String> namesList = request.getPumpStationInfos().stream().map(e->e.getName()).collect(Collectors.toList());
            if(namesSet.size() != namesList.size()){
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_REPEAT_NAME);
            }
        }

        if(!CollectionUtils.isEmpty(request.getGateInfos())){
            Set<String> codesSet = request.getGateInfos().stream().map(e->e.getCode()).collect(Collectors.toSet());
            List<String> codesList = request.getGateInfos().stream().map(e->e.getCode()).collect(Collectors.toList());
            if(codesSet.size() != codesList.size()){
                throw new UnifiedException(UnifiedExceptionEnum.GATE_REPEAT_CODE);
            }

            Set<String> namesSet = request.getGateInfos().stream().map(e->e.getName()).collect(Collectors.toSet());
            List<String> namesList = request.getGateInfos().stream().map(e->e.getName()).collect(Collectors.toList());
            if(namesSet.size() != namesList.size()){
                throw new UnifiedException(UnifiedExceptionEnum.GATE_REPEAT_NAME);
            }
        }

        if(!CollectionUtils.isEmpty(request.getHoistInfos())){
            Set<String> codesSet = request.getHoistInfos().stream().map(e->e.getCode()).collect(Collectors.toSet());
            List<String> codesList = request.getHoistInfos().stream().map(e->e.getCode()).collect(Collectors.toList());
            if(codesSet.size() != codesList.size()){
                throw new UnifiedException(UnifiedExceptionEnum.HOIST_REPEAT_CODE);
            }

            Set<String> namesSet = request.getHoistInfos().stream().map(e->e.getName()).collect(Collectors.toSet());
            List<String> namesList = request.getHoistInfos().stream().map(e->e.getName()).collect(Collectors.toList());
            if(namesSet.size() != namesList.size()){
                throw new UnifiedException(UnifiedExceptionEnum.HOIST_REPEAT_NAME);
            }
        }

        // Maintenance records are validated before anything is written; data collects the accepted
        // records in unit order and is written only later, in whichever branch runs.
        List<MaintenanceInfo> data = new ArrayList<>();
        if(request.getMaintenanceInfoList()!=null&&!request.getMaintenanceInfoList().isEmpty()){
            // Sorting by start time first means each unit's group, taken below in stream order, is
            // already chronological, which the overlap check depends on.
            List<MaintenanceInfoRequest> mirs = request.getMaintenanceInfoList().stream().sorted(new Comparator<MaintenanceInfoRequest>() {
                @Override
                public int compare(MaintenanceInfoRequest o1, MaintenanceInfoRequest o2) {
                    if (o1.getStartTime().before(o2.getStartTime())) {
                        return -1;
                    }
                    if (o1.getStartTime().after(o2.getStartTime())) {
                        return 1;
                    }
                    return 0;
                }
            }).collect(Collectors.toList());
            // Grouping by unitId makes overlaps matter only within one unit; two units may share
            // dates.
            Map<Long, List<MaintenanceInfoRequest>> map = mirs.stream().collect(Collectors.groupingBy(MaintenanceInfoRequest::getUnitId));
            for(List<MaintenanceInfoRequest> mir : map.values()){
                for(int i = 0; i < mir.size(); i++) {
                    MaintenanceInfo mi = new MaintenanceInfo();
                    BeanUtils.copyProperties(mir.get(i),mi);
                    mi.setRelateType(MaintenanceRelateTypeEnum.PUMP_STATION.getType());
                    // The first record of a unit is always accepted; every later one is compared
                    // with the last element of data, which at that moment is the previous record
                    // of the same unit because each iteration either appends or throws.
                    if(i == 0){
                        data.add(mi);
                    }else {
                        // 同一单位的上一条记录
                        MaintenanceInfo bf = data.get(data.size() - 1);
                        // A record must start strictly after the previous one ends, e.g. 1–10 then
                        // 5–20 throws, and a start equal to the previous end throws too.
                        if(mir.get(i).getStartTime().after(bf.getEndTime())){
                            data.add(mi);
                        }else {
                            throw new UnifiedException(UnifiedExceptionEnum.RIVER_DATE_HAD_REPEAT);
                        }
                    }
                }
            }
        }

        //1.包装点位对象
        GisPoint2D point2D = new GisPoint2D();
        // The point is only built when both coordinates are non‑empty; otherwise point2D has no
        // field list, and every later use of its fields is behind the same coordinate check.
        if(StringUtils.isNotEmpty(request.getLatitude()) && StringUtils.isNotEmpty(request.getLongitude())){

            List<FieldDTO> fieldDTOList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            // BusinessID is left empty here because the entity id may not exist yet; it is filled
            // in once the entity is saved. It must stay the first field, since later code writes
            // it through index 0.
            dto.setName("BusinessID");
            dto.setValue("");
            FieldDTO dto2 = new FieldDTO();
            dto2.setName("Name");
            dto2.setValue(request.getName());
            FieldDTO dto3 = new FieldDTO();
            dto3.setName("Address");
            dto3.setValue(request.getAddress());
            FieldDTO dto4 = new FieldDTO();
            dto4.setName("SiteCode");
            dto4.setValue(request.getCode());
            FieldDTO dto5 = new FieldDTO();
            dto5.setName("Direction");
            dto5.setValue(request.getDirection());
            fieldDTOList.add(dto);
            fieldDTOList.add(dto2);
            fieldDTOList.add(dto3);
            fieldDTOList.add(dto4);
            fieldDTOList.add(dto5);

            point2D.setFieldDTOS(fieldDTOList);
            point2D.setLayerName(LayerEnum.PUMP_GATE_STATION_POINT.getType());

            point2D.setX(request.getLongitude());
            point2D.setY(request.getLatitude());
        }
        // Copies matching request properties onto the station row, so the station's own columns
        // come straight from the request.
        BeanUtils.copyProperties(request,pumpGateStation);


        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.PUMP_GATE_STATION.getType());
        List<CommonFileSaveRequest> files=new ArrayList<>();
        // Only photo ids are converted to file save requests; the list may be empty, and it is
        // still passed to batchSave on both create and edit.
        if(!org.springframework.util.CollectionUtils.isEmpty(request.getPicIds())){
            request.getPicIds().forEach(t->{
                CommonFileSaveRequest commRequest=new CommonFileSaveRequest();
                commRequest.setFileId(t);
                commRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commRequest);
            });
        }
        // A null entityId selects the create path: the entity record is saved first so its
        // generated id can be used for the station row and every child.
        if (request.getEntityId() == null) {
            EntityDTO entityDTO = entityService.save(entitySaveRequest);
            request.setEntityId(entityDTO.getId());
            pumpGateStation.setEntityId(entityDTO.getId());
            // The request's entityId is already set here, so code further down that reads
            // request.getEntityId() sees the new id on both paths.
            pumpGateStationMapper.insert(pumpGateStation);
            //2.批量添加照片
            commonFileService.batchSave(entityDTO.getId(),files);
            //3.检修记录
            if(!data.isEmpty()){
                // New maintenance records receive the new entity id as relateId and the
                // pump‑station relate type set during validation.
                data.forEach(d -> d.setRelateId(entityDTO.getId()));
                maintenanceInfoService.saveBatch(data);
            }
            // 4.保存泵信息
            if(!CollectionUtils.isEmpty(request.getPumpStationInfos())){
                List<Pump> pumpStationList=new ArrayList<>();
                request.getPumpStationInfos().forEach(item->{
                    Pump pumpStation = new Pump();
                    BeanUtils.copyProperties(item,pumpStation);
                    pumpStation.setEntityId(entityDTO.getId());
                    pumpStationList.add(pumpStation);
                });
                pumpService.saveBatch(pumpStationList);
            }

            // 5.保存闸信息
            if(!CollectionUtils.isEmpty(request.getGateInfos())){
                List<Gate> gateList=new ArrayList<>();
                request.getGateInfos().forEach(item->{
                    Gate gate = new Gate();
                    BeanUtils.copyProperties(item,gate);
                    gate.setEntityId(entityDTO.getId());
                    // Gate top elevation is passed through DoubleUtils.fixNumber with 2 before
                    // storing; the same call is applied on edit and when reading details.
                    if(item.getTopYellowSeaElevation() != null){
                        gate.setTopYellowSeaElevation(DoubleUtils.fixNumber(item.getTopYellowSeaElevation(),2));
                    }
                    gateList.add(gate);
                });
                gateService.saveBatch(gateList);
            }
            // 6.保存启闭机信息
            if(!CollectionUtils.isEmpty(request.getHoistInfos())){
                List<Hoist> hoistList=new ArrayList<>();
                request.getHoistInfos().forEach(item->{
                    Hoist hoist = new Hoist();
                    BeanUtils.copyProperties(item,hoist);
                    hoist.setEntityId(entityDTO.getId());
                    hoistList.add(hoist);
                });
                hoistService.saveBatch(hoistList);
            }
            // Writes the freshly created entity id into BusinessID through index 0 before adding
            // the point.
            if(StringUtils.isNotEmpty(request.getLatitude()) && StringUtils.isNotEmpty(request.getLongitude())){
                //4.包装点位对象 entityId
                point2D.getFieldDTOS().get(0).setValue(entityDTO.getId().toString());
                // After this branch the shared coordinate block at the end also runs; because
                // entityId is now set it deletes this station's point and adds point2D again.
                pointEditHelper.addPoint(point2D);
            }

        } else {
            // The edit path updates the entity record under the existing id so its name follows
            // the request.
            entitySaveRequest.setId(request.getEntityId());
            entityService.update(entitySaveRequest);
            LambdaUpdateWrapper<PumpGateStation> updateWrapper = new LambdaUpdateWrapper<>();
            // Under MyBatis‑Plus's default field strategy an entity update skips null properties,
            // so explicit set(null) calls let a cleared gate height or width reach the row.
            if(request.getGateHeight() == null){
                updateWrapper.set(PumpGateStation::getGateHeight,null);
            }
            if(request.getGateWidth() == null){
                updateWrapper.set(PumpGateStation::getGateWidth,null);
            }
            updateWrapper.eq(PumpGateStation::getEntityId,request.getEntityId());


            // The update matches on entityId, so the station row is located by its entity link
            // rather than by primary key.
            pumpGateStationMapper.update(pumpGateStation,updateWrapper);

            // Photos for an edit go through the same batchSave call as on create, with the
            // existing entity id.
            commonFileService.batchSave(request.getEntityId(),files);

            //3.检修记录
            maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>()
                    .eq(MaintenanceInfo::getRelateId, request.getEntityId())
                    .eq(MaintenanceInfo::getIsDeleted, 0)
                    .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PUMP_STATION.getType()));
            //3.检修记录
            if(!data.isEmpty()){
                // Existing live maintenance records for this station were just removed, so the
                // validated list fully replaces them; an empty list leaves the station with no
                // records.
                data.forEach(d -> d.setRelateId(request.getEntityId()));
                maintenanceInfoService.saveBatch(data);
            }

            // 4.保存泵信息
            if(!CollectionUtils.isEmpty(request.getPumpStationInfos())){
                List<Pump> pumpStationList=new ArrayList<>();
                // Pumps are reconciled by id: current live pumps are loaded, any id that comes
                // back in the request is taken out of the map, and whatever remains is deleted.
                // With stored ids 1, 2 and 3 and a request holding 1, 3 and one pump without id,
                // pump 2 is removed, 1 and 3 are updated and the new one is inserted.
                List<Pump> pumps = pumpService.list(new LambdaQueryWrapper<Pump>()
                        .eq(Pump::getIsDeleted, 0)
                        .eq(Pump::getEntityId, request.getEntityId()));
                // Collecting by Pump::getId assumes stored pump ids are unique, which primary keys
                // guarantee.
                Map<Long, Pump> pumpMap = pumps.stream().collect(Collectors.toMap(Pump::getId, x -> x));
                request.getPumpStationInfos().forEach(item->{
                    Pump pumpStation = new Pump();
                    BeanUtils.copyProperties(item,pumpStation);
                    pumpStation.setEntityId(request.getEntityId());
                    pumpStationList.add(pumpStation);
                    // Request items whose id is absent from the map are still added to the save
                    // list; saveOrUpdateBatch then decides insert or update for them.
                    if (pumpStation.getId() != null && pumpMap.containsKey(pumpStation.getId())) {
                        pumpMap.remove(pumpStation.getId());
                    }
                });
                if(!pumpMap.values().isEmpty()){
                    pumpService.removeByIds(pumpMap.values().stream().map(Pump::getId).collect(Collectors.toList()));
                }
                // saveOrUpdateBatch inserts items without an id and updates those with one.
                pumpService.saveOrUpdateBatch(pumpStationList);
            }else {
                // An empty or missing pump list in an edit means all pumps of the station are
                // removed.
                pumpService.remove(new LambdaQueryWrapper<Pump>()
                        .eq(Pump::getEntityId,request.getEntityId()));
            }

            // 5.保存闸信息
            if(!CollectionUtils.isEmpty(request.getGateInfos())){
                List<Gate> gateList=new ArrayList<>();
                List<Gate> gates = gateService.list(new LambdaQueryWrapper<Gate>()
                        .eq(Gate::getIsDeleted, 0)
                        .eq(Gate::getEntityId, request.getEntityId()));
                // Gates follow the same id‑based reconciliation as pumps: survivors are updated,
                // unmatched stored gates deleted, id‑less items inserted, and an empty list
                // removes them all.
                Map<Long, Gate> gateMap = gates.stream().collect(Collectors.toMap(Gate::getId, x -> x));
                request.getGateInfos().forEach(item->{
                    Gate gate = new Gate();
                    BeanUtils.copyProperties(item,gate);
                    gate.setEntityId(request.getEntityId());
                    if(item.getTopYellowSeaElevation() != null){
                        gate.setTopYellowSeaElevation(DoubleUtils.fixNumber(item.getTopYellowSeaElevation(),2));
                    }
                    gateList.add(gate);
                    if (gate.getId() != null && gateMap.containsKey(gate.getId())) {
                        gateMap.remove(gate.getId());
                    }
                });
                if(!gateMap.values().isEmpty()){
                    gateService.removeByIds(gateMap.values().stream().map(Gate::getId).collect(Collectors.toList()));
                }
                gateService.saveOrUpdateBatch(gateList);
            }else {
                gateService.remove(new LambdaQueryWrapper<Gate>()
                        .eq(Gate::getEntityId,request.getEntityId()));
            }

            // 6.保存启闭机信息
            if(!CollectionUtils.isEmpty(request.getHoistInfos())){
                List<Hoist> hoistList=new ArrayList<>();
                List<Hoist> hoists = hoistService.list(new LambdaQueryWrapper<Hoist>()
                        .eq(Hoist::getIsDeleted, 0)
                        .eq(Hoist::getEntityId, request.getEntityId()));
                // Hoists are reconciled the same way as pumps and gates.
                Map<Long, Hoist> hoistMap = hoists.stream().collect(Collectors.toMap(Hoist::getId, x -> x));
                request.getHoistInfos().forEach(item->{
                    Hoist hoist = new Hoist();
                    BeanUtils.copyProperties(item,hoist);
                    hoist.setEntityId(request.getEntityId());
                    hoistList.add(hoist);
                    if (hoist.getId() != null && hoistMap.containsKey(hoist.getId())) {
                        hoistMap.remove(hoist.getId());
                    }
                });
                if(!hoistMap.values().isEmpty()){
                    hoistService.removeByIds(hoistMap.values().stream().map(Hoist::getId).collect(Collectors.toList()));
                }
                hoistService.saveOrUpdateBatch(hoistList);
            }else {
                hoistService.remove(new LambdaQueryWrapper<Hoist>()
                        .eq(Hoist::getEntityId,request.getEntityId()));
            }

            //2、 包装点位对象
            if(StringUtils.isNotEmpty(request.getLatitude()) && StringUtils.isNotEmpty(request.getLongitude())){

                // On edit BusinessID is set on the first field of point2D, whose field list exists
                // because this branch runs only with both coordinates present.
                point2D.getFieldDTOS().get(0).setValue(request.getEntityId().toString());

                // The update point carries only Name and SiteCode fields, each added only when
                // non‑null.
                List<FieldDTO> fileldList = new ArrayList<>();

                if(request.getName() != null){
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getName());
                    fileldList.add(dto2);
                }

                if(request.getCode() != null){
                    FieldDTO dto4 = new FieldDTO();
                    dto4.setName("SiteCode");
                    dto4.setValue(request.getCode());
                    fileldList.add(dto4);
                }

                //6.3 包装点位对象
                GisPoint2D gisPoint2D = new GisPoint2D();
                gisPoint2D.setLayerName(LayerEnum.PUMP_GATE_STATION_POINT.getType());
                gisPoint2D.setX(request.getLongitude());
                gisPoint2D.setY(request.getLatitude());
                gisPoint2D.setFieldDTOS(fileldList);

                // The point is updated in place using the entity id and layer name, with the new
                // coordinates.
                pointEditHelper.updatePoint(request.getEntityId(), gisPoint2D);
            }else {
                // Clearing either coordinate on edit removes the station's map point.
                pointEditHelper.deletePoint(request.getEntityId(), LayerEnum.PUMP_GATE_STATION_POINT.getType());
            }
        }
        //包装点位对象
        if(StringUtils.isNotEmpty(request.getLatitude()) && StringUtils.isNotEmpty(request.getLongitude())){

            // Reached after both branches; with both coordinates present the entity id is always
            // set here, so this write to field 0 works on create and edit alike.
            point2D.getFieldDTOS().get(0).setValue(request.getEntityId().toString());

            if(request.getEntityId() != null){
                //如果是修改，先删除点位在添加点位
                pointEditHelper.deletePoint(request.getEntityId(), LayerEnum.PUMP_GATE_STATION_POINT.getType());
            }

            // point2D still holds the full field list built at the start, so the re‑added point
            // carries name, address, code and direction.
            pointEditHelper.addPoint(point2D);
        }
        // Callers get the request back, with entityId set after a create.
        return request;
    }

    /**
     * Deletes one station and everything tied to its entity id, in a fixed order where any failed
     * step raises a specific error; the result says whether the station row itself was deleted.
     */
    @Override
    @Transactional
    public Boolean remove(Long entityId) {
        if (entityId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }

        // The entity id is passed as the station row's primary key; a missing row gives 0 here but
        // does not stop the following steps.
        int i=pumpGateStationMapper.deleteById(entityId);
        //删除实体表信息
        Boolean result = entityService.removeById(entityId);
        // A false result from entity removal, such as when no entity row matched, aborts with
        // PUMP_GATE_FAILED_DEL_ENTITY.
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_ENTITY);
        }
        //删除点位表信息
        result = pointEditHelper.deletePoint(entityId, LayerEnum.PUMP_GATE_STATION_POINT.getType());
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_LAYER);
        }
        //删除文件表数据
        commonFileService.deleteByEntityId(entityId);
        //删除检修记录
        maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>()
                .eq(MaintenanceInfo::getRelateId, entityId)
                .eq(MaintenanceInfo::getIsDeleted, 0)
                .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PUMP_STATION.getType()));

        //7、删除泵与闸
        result = pumpService.remove(new LambdaQueryWrapper<Pump>().eq(Pump::getEntityId,entityId))
                || pumpService.count(new LambdaQueryWrapper<Pump>().eq(Pump::getEntityId,entityId)) == 0;
        // A remove reports false when nothing matched, so the follow‑up count of 0 lets a station
        // with no pumps pass; false together with remaining rows throws. Gates and hoists are
        // checked the same way.
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_PUMP);
        }
        result = gateService.remove(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId,entityId))
                || gateService.count(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId,entityId)) == 0;
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_GATE);
        }
        result = hoistService.remove(new LambdaQueryWrapper<Hoist>().eq(Hoist::getEntityId,entityId))
                || hoistService.count(new LambdaQueryWrapper<Hoist>().eq(Hoist::getEntityId,entityId)) == 0;
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_HOIST);
        }
        // Concept map rows keyed by staId are removed without checking the result.
        conceptionMapService.remove(new LambdaQueryWrapper<ConceptionMap>().eq(ConceptionMap::getStaId,entityId));

        // True only when the station row was actually deleted.
        return i>0;
    }

    /**
     * Batch version of remove: every step uses an in() condition over all ids, and the station
     * rows' primary keys are taken to be the same values as their entity ids.
     */
    @Override
    @Transactional
    public Boolean deleteBatches(List<Long> ids) {
        boolean flag;
        // Any exception, including the specific UnifiedExceptions thrown inside, is caught, its
        // stack trace printed and replaced by PUMP_GATE_FAILED_DEL_BATCH, so callers only ever see
        // the batch error.
        try {
            //删除数据库表
            pumpGateStationMapper.deleteBatchIds(ids);
            //删除点位表数据
            flag=pointEditHelper.deletePoint(LayerEnum.PUMP_GATE_STATION_POINT.getType(),ids);
            // The map points of all listed ids are removed in one call before the entity records.
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_LAYER);
            }
            //删除实体表数据
            flag = entityService.batchDeleteByIds(ids);
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_ENTITY);
            }
            //删除文件表数据
            flag = commonFileService.deleteByEntityIds(ids);
            //删除检修记录
            maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>()
                    .in(MaintenanceInfo::getRelateId, ids)
                    .eq(MaintenanceInfo::getIsDeleted, 0)
                    .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PUMP_STATION.getType()));

            //7、删除泵与闸
            flag = pumpService.remove(new LambdaQueryWrapper<Pump>().in(Pump::getEntityId,ids))
                    || pumpService.count(new LambdaQueryWrapper<Pump>().in(Pump::getEntityId,ids)) == 0;
            // The file deletion result stored in flag is overwritten here without being checked;
            // this line decides the pump step with the same remove‑or‑count‑zero rule as single
            // removal.
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_PUMP);
            }
            flag = gateService.remove(new LambdaQueryWrapper<Gate>().in(Gate::getEntityId,ids))
                    || gateService.count(new LambdaQueryWrapper<Gate>().in(Gate::getEntityId,ids)) == 0;
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_GATE);
            }
            flag = hoistService.remove(new LambdaQueryWrapper<Hoist>().in(Hoist::getEntityId,ids))
                    || hoistService.count(new LambdaQueryWrapper<Hoist>().in(Hoist::getEntityId,ids)) == 0;
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_HOIST);
            }
            // Concept map rows keyed by staId are removed for all ids without checking the result.
            conceptionMapService.remove(new LambdaQueryWrapper<ConceptionMap>().in(ConceptionMap::getStaId,ids));
        } catch (Exception e) {
            // The stack trace is printed before the cause is dropped, so the console output is the
            // only place the original exception appears.
            e.printStackTrace();
            flag = false;
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_BATCH);
        }
        // When reached, flag holds the hoist step's result, which is always true because a false
        // one throws above.
        return flag;
    }

    /**
     * Builds the detail view for one station: the row is loaded by id, copied into the DTO, and
     * then display names, photos, children, river, management unit and maintenance records are
     * added. The same id is used as the entity id for photos and children.
     */
    @Override
    public PumpGateStationDetailDTO findOneById(Long id) {

        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_INVALID_ID);
        }
        PumpGateStation pumpGateStation = pumpGateStationMapper.selectById(id);
        if (pumpGateStation == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
        }

        PumpGateStationDetailDTO pumpGateStationDetailDTO=new PumpGateStationDetailDTO();
        // Copying first means every later step only fills fields the station row does not carry.
        BeanUtils.copyProperties(pumpGateStation,pumpGateStationDetailDTO);


        // Builds the same value‑to‑name gate type map as the paged list, since it resolves
        // gateType the same way.
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.GATE_TYPE.getCode());
        Map<Integer,String> typeMap = new HashMap<>();
        if(!org.springframework.util.CollectionUtils.isEmpty(typeList)){
            for(DictionaryDTO d : typeList){
                typeMap.put(d.getValue(),d.getName());
            }
        }

        if(StringUtils.isNotEmpty(pumpGateStation.getDirection())){
            pumpGateStationDetailDTO.setDirectionName(DirectionEnum.getValueByType(pumpGateStation.getDirection()));

        }

        if(StringUtils.isNotEmpty(pumpGateStation.getFunction())){
            //泵闸站站点功能名称
            pumpGateStationDetailDTO.setFunctionName(FunctionEnum.getValueByType(pumpGateStation.getFunction()));
        }
        if(StringUtils.isNotEmpty(pumpGateStation.getIsGate())){
            //是否设置闸
            pumpGateStationDetailDTO.setIsGateName(pumpGateStation.getIsGate().equals("1")?"有":"无");
        }

        if(pumpGateStation.getGateType() != null){
            pumpGateStationDetailDTO.setGateTypeName(typeMap.get(pumpGateStation.getGateType()));
        }


        //照片
        pumpGateStationDetailDTO.setPictures(commonFileService.listFull(pumpGateStation.getEntityId(), FileTypeEnum.PIC.getType()));

        // Pumps, gates and hoists are queried without an isDeleted condition in this method; each
        // list is set on the DTO only when non‑empty, otherwise that field stays as copied.
        List<Pump> pumpList = pumpService.list(new LambdaQueryWrapper<Pump>().eq(Pump::getEntityId, id));
        //5.2 整理成前端需要的数据类型
        if (!CollectionUtils.isEmpty(pumpList)) {
            List<PumpStationInfo> list = new ArrayList<>();
            for (Pump pump : pumpList) {
                PumpStationInfo pumpStationInfo = new PumpStationInfo();
                BeanUtils.copyProperties(pump, pumpStationInfo);
                list.add(pumpStationInfo);
            }
            pumpGateStationDetailDTO.setPumpStationInfos(list);
        }

        List<Gate> gateList = gateService.list(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, id));
        //5.2 整理成前端需要的数据类型
        if (!CollectionUtils.isEmpty(gateList)) {
            List<GateInfo> list = new ArrayList<>();
            for (Gate gate : gateList) {
                GateInfo gateInfo = new GateInfo();
                BeanUtils.copyProperties(gate, gateInfo);
                // Top elevation goes through fixNumber with 2 again, matching the form used when
                // it was saved.
                if(gate.getTopYellowSeaElevation() != null){
                    gateInfo.setTopYellowSeaElevation(DoubleUtils.fixNumber(gate.getTopYellowSeaElevation(),2));
                }
                list.add(gateInfo);
            }
            pumpGateStationDetailDTO.setGateInfos(list);
        }

        List<Hoist> hoistList = hoistService.list(new LambdaQueryWrapper<Hoist>().eq(Hoist::getEntityId, id));
        //5.2 整理成前端需要的数据类型
        if (!CollectionUtils.isEmpty(hoistList)) {
            List<HoistDetailInfo> list = new ArrayList<>();
            for (Hoist hoist : hoistList) {
                HoistDetailInfo hoistDetailInfo = new HoistDetailInfo();
                BeanUtils.copyProperties(hoist, hoistDetailInfo);

                // Hoist function and influent/effluent names are looked up for every hoist without
                // a null check on the codes themselves.
                hoistDetailInfo.setFunctionName(HoistFunctionEnum.getValueByType(hoistDetailInfo.getFunction()));
                hoistDetailInfo.setInfluentEffluentName(InfluentEffluentEnum.getValueByType(hoistDetailInfo.getInfluentEffluent()));

                list.add(hoistDetailInfo);
            }
            pumpGateStationDetailDTO.setHoistInfos(list);
        }

        //水系ID转换水系名称
        Map<Long, String> riverMap = riverService.list().stream()
                .collect(Collectors.toMap(River::getEntityId, River::getName, (t1, t2) -> t1));
        // Every river is loaded and mapped by entity id, keeping the first name when entity ids
        // repeat; the name is set only when the station has a riverId that is in the map.
        if (pumpGateStationDetailDTO.getRiverId() != null && riverMap.get(pumpGateStationDetailDTO.getRiverId()) != null) {
            pumpGateStationDetailDTO.setRiveName(riverMap.get(pumpGateStationDetailDTO.getRiverId()));
        }

        //管理单位ID转换管理单位名称
        Map<Long, String> orgMap = orgService.list().stream()
                .collect(Collectors.toMap(Org::getId, Org::getName, (t1, t2) -> t1));
        // Management units resolve the same way through all orgs keyed by id; an unknown unit
        // leaves the name unset.
        if (pumpGateStationDetailDTO.getManagementUnit() != null && orgMap.get(pumpGateStationDetailDTO.getManagementUnit()) != null) {
            pumpGateStationDetailDTO.setManagementUnitName(orgMap.get(pumpGateStationDetailDTO.getManagementUnit()));
        }
        // Maintenance records come from a dedicated mapper query keyed by this id rather than from
        // the service.
        pumpGateStationDetailDTO.setMaintenanceInfoList(maintenanceInfoMapper.selectAllList(id));

        return pumpGateStationDetailDTO;
    }

    /**
     * Returns every station row through the inherited list() with no conditions.
     */
    @Override
    public List<PumpGateStation> findListAll() {

        return list();
    }

    //获取泵闸站所有的id和名称,用于下拉选择
    @Override
    public List<SelectDTO> findSelect() {
        // Each option's id is the station's entity id, not its row id, so callers select by
        // entity.
        List<SelectDTO> selectDTOList = new ArrayList<>();
        List<PumpGateStation> list = list();
        for (PumpGateStation pumpGateStation : list) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(pumpGateStation.getEntityId());
            selectDTO.setName(pumpGateStation.getName());
            selectDTOList.add(selectDTO);
        }
        return selectDTOList;
    }

    /**
     * Pumps and gates are looked up by their owning entity id; an id with no children gives an
     * empty list.
     */
    @Override
    public List<Pump> findPumpByEntityId(Long entityId) {
        return pumpService.list(new LambdaQueryWrapper<Pump>().eq(Pump::getEntityId, entityId));
    }

    @Override
    public List<Gate> findGateByEntityId(Long entityId) {
        return gateService.list(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, entityId));
    }

    @Override
    public List<SelectDTO> findAllByRiverId(Long riverId) {
        //1、查询该河道下的泵闸站
        List<SelectDTO> selectDTOList = new ArrayList<>();

        // Only the riverId condition is applied; options use the entity id and name as in
        // findSelect.
        List<PumpGateStation> pumpGateStationList = pumpGateStationMapper
                .selectList(new LambdaQueryWrapper<PumpGateStation>().eq(PumpGateStation::getRiverId, riverId));

        pumpGateStationList.forEach(item -> {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(item.getEntityId());
            selectDTO.setName(item.getName());
            selectDTOList.add(selectDTO);
        });

        return selectDTOList;
    }

    /**
     * Merges pump‑gate stations and gate stations into one network list, pump‑gate stations first,
     * each tagged with its StationTypeEnum type so detailPumpGate can tell them apart.
     */
    @Override
    public List<NetWorkPumpGate> pumpGateStationList(String name) {
        List<NetWorkPumpGate> finallyList = new ArrayList<>();
        LambdaQueryWrapper<PumpGateStation> lambdaQueryWrapper=new LambdaQueryWrapper<>();

        LambdaQueryWrapper<GateStation> gateLambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(PumpGateStation::getIsDeleted, 0);
        gateLambdaQueryWrapper.eq(GateStation::getIsDeleted, 0);
        // The same optional fuzzy name filter is applied to both tables; an empty or null name
        // lists all live rows of each.
        if(StringUtils.isNotEmpty(name)){
            lambdaQueryWrapper.like(PumpGateStation::getName,name);
            gateLambdaQueryWrapper.like(GateStation::getName, name);
        }

        List<PumpGateStation> list = pumpGateStationMapper.selectList(lambdaQueryWrapper);
        list.forEach(item->{
            NetWorkPumpGate dto = new NetWorkPumpGate();
            dto.setEntityId(item.getEntityId());
            // A missing gate width shows as "-" so the list column is never empty; gate stations
            // also show "-" as pump specs.
            dto.setGateWidth(item.getGateWidth()==null?"-":item.getGateWidth().toString());
            dto.setName(item.getName());
            dto.setPumpSpecs(item.getPumpSpecs());
            dto.setType(StationTypeEnum.PUMP_GATE.getType());
            dto.setTypeName("泵站");
            finallyList.add(dto);
        });

        // Gate stations are queried only after all pump‑gate stations are added, which fixes the
        // order of the merged list.
        List<GateStation> gateList = gateStationMapper.selectList(gateLambdaQueryWrapper);
        gateList.forEach(item->{
            NetWorkPumpGate dto = new NetWorkPumpGate();
            dto.setEntityId(item.getEntityId());
            dto.setGateWidth(item.getGateWidth()==null?"-":item.getGateWidth().toString());
            dto.setName(item.getName());
            dto.setPumpSpecs("-");
            dto.setType(StationTypeEnum.GATE.getType());
            dto.setTypeName("闸站");
            finallyList.add(dto);
        });

        return finallyList;
    }

    /**
     * Returns network detail by station kind: type 1 reads the pump‑gate station table, type 2 the
     * gate station table; any other type returns an empty DTO. A type of 1 or 2 with an id that
     * has no row fails when the name is read.
     */
    @Override
    public NetWorkPumpGateDetail detailPumpGate(Long entityId, Integer type) {
        NetWorkPumpGateDetail dto = new NetWorkPumpGateDetail();

        // For pump‑gate stations direction and function names are resolved only when their codes
        // are non‑empty.
        if(type == 1){
            //泵站
            PumpGateStation station = baseMapper.selectById(entityId);
            dto.setName(station.getName());
            dto.setPumpSpecs(station.getPumpSpecs());
            // 流向
            if(StringUtils.isNotEmpty(station.getDirection())){
                dto.setDirectionName(DirectionEnum.getValueByType(station.getDirection()));
            }
            //功能
            if(StringUtils.isNotEmpty(station.getFunction())){
                dto.setFunctionName(FunctionEnum.getValueByType(station.getFunction()));
            }
            dto.setAddress(station.getAddress());
            River river = riverService.getById(station.getRiverId());
            if(river != null){
                dto.setRiverName(river.getName());
            }
            //图片
            dto.setPictures(commonFileService.listFull(entityId,FileTypeEnum.PIC.getType()));
        }
        // For gate stations the type name comes from the gate type dictionary, the pore count from
        // the station's gates and the width straight from the station.
        if(type == 2){
            //闸站
            GateStation station = gateStationMapper.selectById(entityId);
            dto.setName(station.getName());

            //闸类型
            List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.GATE_TYPE.getCode());
            // Duplicate dictionary values keep the first name, so toMap does not fail on repeats.
            Map<Integer, String> typeMap = typeList.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName, (t1, t2) -> t1));
            dto.setGateTypeName(typeMap.get(station.getType()));

            //闸孔数
            List<Gate> gateList = gateService.list(new LambdaQueryWrapper<Gate>().eq(Gate::getEntityId, station.getEntityId()));
            // The gate pore count is the number of gate rows linked to the station's entity id,
            // e.g. three gate rows give 3.
            dto.setGatePore(gateList.size());
            dto.setGateWidth(station.getGateWidth());
            dto.setAddress(station.getAddress());
            River river = riverService.getById(station.getRiverId());
            if(river != null){
                dto.setRiverName(river.getName());
            }
            //图片
            dto.setPictures(commonFileService.listFull(entityId,FileTypeEnum.PIC.getType()));

        }
        // Both kinds attach river name only when the river exists, and photos by the given entity
        // id.
        return dto;
    }

    /**
     * Picks stations whose function is in the given list, returning entity id, code and name; a
     * null or empty list applies no condition and returns all.
     */
    @Override
    public List<PumpGateSel> findStationByFunction(List<String> function) {
        List<PumpGateSel> list = new ArrayList<>();
        //按功能筛选泵闸站，未传功能时查询全部
        LambdaQueryWrapper<PumpGateStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The in() condition is added only for a non‑empty list, since an empty in() list would
        // not make a valid query.
        if (!CollectionUtils.isEmpty(function)) {
            lambdaQueryWrapper.in(PumpGateStation::getFunction,function);
        }
        List<PumpGateStation> station = pumpGateStationMapper.selectList(lambdaQueryWrapper);
        for (PumpGateStation dto : station) {
            PumpGateSel pumpGateSel = new PumpGateSel();
            pumpGateSel.setId(dto.getEntityId());
            pumpGateSel.setCode(dto.getCode());
            pumpGateSel.setName(dto.getName());
            list.add(pumpGateSel);
        }
        return list;
    }

    /**
     * Combines pump‑gate stations whose function is ONE or THREE with every gate station, gate
     * stations appended after.
     */
    @Override
    public List<PumpGateSel> encirclementStation() {
        //先按功能筛选的泵闸站，再追加全部闸站
        List<PumpGateSel> list = null;
        List<String> function = new ArrayList<>();
        function.add(FunctionEnum.ONE.getType());
        function.add(FunctionEnum.THREE.getType());
        // findStationByFunction returns a new ArrayList, so the gate stations below can be
        // appended to it.
        list = findStationByFunction(function);
        // A null wrapper selects every gate station row with no conditions.
        List<GateStation> gateStationList = gateStationMapper.selectList(null);
        if (!CollectionUtils.isEmpty(gateStationList)) {
            for (GateStation item : gateStationList) {
                PumpGateSel sel = new PumpGateSel();
                sel.setId(item.getEntityId());
                sel.setName(item.getName());
                sel.setCode(item.getCode());
                list.add(sel);
            }
        }
        // Both kinds share one list of entity id, code and name, so they can be told apart only by
        // their source.
        return list;
    }
}
