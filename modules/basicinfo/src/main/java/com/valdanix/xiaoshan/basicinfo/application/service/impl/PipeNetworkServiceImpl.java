/*
 * Maintains pipe network records and keeps their related data consistent: a paged listing, a
 * create-or-update path, single and batch removal, and a detail lookup. Each network shares its id
 * with a master entity row, and that id links its picture files, maintenance periods, sewage
 * shafts and GIS features. Saving writes the database rows first and then calls saveLayer. Shaft
 * ids must already be set on the request before saveLayer runs, because each point feature stores
 * its shaft id. Removal clears the rows and the line and point layer features, and throws a
 * UnifiedException when one of the checked steps reports false.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pipeNetwork.PipeNetworkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pipeNetwork.PipeNetworkSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.sewageHoistingShaft.SewageShaftSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PipeNetwork;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageShaft;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MaintenanceInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.PipeNetworkMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.OrgService;
import com.valdanix.xiaoshan.basicinfo.application.service.PipeNetworkService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.SewageShaftService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisLine2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.Line;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * MyBatis-Plus ServiceImpl supplies page, list, save, updateById and removeById on the PipeNetwork
 * table, whose rows are addressed here by the shared entity id.
 */
@Service
public class PipeNetworkServiceImpl extends ServiceImpl<PipeNetworkMapper, PipeNetwork> implements PipeNetworkService {

    /**
     * Writes and deletes features of the PIPE_NETWORK_LINE layer, keyed by the network's entity
     * id.
     */
    @Resource
    private LineEditHelper lineHelper;
    /**
     * Adds points to the SEWAGE_SHAFT_POINT layer and deletes them by a field filter expression.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    /**
     * Owns the master entity row; on create, its generated id becomes the network's entityId.
     */
    @Resource
    private EntityService entityService;
    @Resource
    private CommonFileService commonFileService;
    @Resource
    private MaintenanceInfoService maintenanceInfoService;

    @Resource
    private SewageShaftService sewageShaftService;
    @Resource
    private RiverService riverService;
    @Resource
    private OrgService orgService;
    /**
     * Used directly where a raw row count or the selectAllList projection is needed rather than
     * the service wrapper.
     */
    @Resource
    private MaintenanceInfoMapper maintenanceInfoMapper;

    /**
     * Queries one page of networks, then builds one DTO per record with river name, clocked-on
     * shaft count, current major maintenance units and pictures.
     */
    @Override
    public Page<PipeNetworkPageDTO> selectPageList(PipeNetworkRequest request) {
        // Two pages are used: recordPage receives the entity query, and page carries the DTOs
        // built from it plus the copied total.
        Page<PipeNetworkPageDTO> page = new Page(request.getCurrent(), request.getSize());
        List<PipeNetworkPageDTO> list = new ArrayList<>();
        LambdaQueryWrapper<PipeNetwork> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // A null riverId or empty name adds no condition, so an empty request pages over all
        // networks.
        if (request.getRiverId() != null) {
            lambdaQueryWrapper.eq(PipeNetwork::getRiverId, request.getRiverId());
        }
        if (StringUtils.isNotEmpty(request.getName())) {
            lambdaQueryWrapper.like(PipeNetwork::getName, request.getName());
        }
        // Uses the same current and size as the DTO page so both describe the same slice.
        Page<PipeNetwork> recordPage = new Page(request.getCurrent(), request.getSize());

        lambdaQueryWrapper.orderByAsc(PipeNetwork::getOrderField);
        this.page(recordPage, lambdaQueryWrapper);
        //组装河流
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            // River names are keyed by river entity id; Collectors.toMap throws
            // IllegalStateException if two rivers share an entity id.
            Map<Long, String> riverMap = new HashMap<>();
            List<River> riverList = riverService.list();
            if (!CollectionUtils.isEmpty(riverList)) {
                riverMap.putAll(riverList.stream().collect(Collectors.toMap(River::getEntityId, River::getName)));
            }
            // Only organisations with isDeleted 0 are included, so maintenance units pointing at
            // deleted organisations are dropped below.
            Map<Long, Org> ons = orgService.list(new LambdaQueryWrapper<Org>()
                    .eq(Org::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Org::getId, Function.identity()));
            //批量查询管网下的溢流口
            List<SewageShaft> sewageShafts = sewageShaftService.list(new LambdaQueryWrapper<SewageShaft>().in(SewageShaft::getPipeNetworkId,
                    recordPage.getRecords().stream().map(e -> e.getEntityId()).collect(Collectors.toList()))
                    .eq(SewageShaft::getIsClockOn, 1));
            // Only shafts with isClockOn 1 for networks on this page are loaded, in one query.
            Map<Long, List<SewageShaft>> sewageShaftMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(sewageShafts)) {
                // Grouping by pipeNetworkId means a network with three clocked-on shafts gets a
                // list of size three, which becomes its onClockNum.
                sewageShaftMap.putAll(sewageShafts.stream().collect(Collectors.groupingBy(SewageShaft::getPipeNetworkId)));

            }
            recordPage.getRecords().forEach(record -> {
                PipeNetworkPageDTO dto = new PipeNetworkPageDTO();

                BeanUtils.copyProperties(record, dto);
                if (riverMap != null && riverMap.containsKey(record.getRiverId())) {
                    dto.setRiverName(riverMap.get(record.getRiverId()));
                }
                // Default for networks that have no clocked-on shafts and so no key in the map.
                dto.setOnClockNum(0);

                if (sewageShaftMap != null && sewageShaftMap.containsKey(record.getEntityId())) {
                    dto.setOnClockNum(sewageShaftMap.get(record.getEntityId()).size());
                }
                // A period counts as current when startTime <= now < endTime and isMajor is 1; one
                // maintenance query is made per record.
                Date now = new Date();
                List<MaintenanceInfo> maintenanceInfos = maintenanceInfoService.list(
                        new LambdaQueryWrapper<MaintenanceInfo>().
                                eq(MaintenanceInfo::getRelateId, record.getEntityId())
                                .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PIPE_NETWORK.getType())
                                .le(MaintenanceInfo::getStartTime, now)
                                .gt(MaintenanceInfo::getEndTime, now)
                                .eq(MaintenanceInfo::getIsMajor, 1));
                if (!CollectionUtils.isEmpty(maintenanceInfos)) {
                    StringBuilder sbStr = new StringBuilder();
                    // Units whose id is absent from the organisation map are skipped without
                    // error.
                    List<Org> orgs = maintenanceInfos.stream().filter(x -> ons.containsKey(x.getUnitId())).map(x -> ons.get(x.getUnitId())).collect(Collectors.toList());
                    orgs.forEach(o -> {
                        sbStr.append(o.getName());
                        if (!StringUtils.isEmpty(o.getCompanyName())) {
                            sbStr.append("(").append(o.getCompanyName()).append(")");
                        }
                        // Every name is followed by the separator. For units A with company C and
                        // B, the text is "A(C)、B、" and the substring below cuts the trailing
                        // separator.
                        sbStr.append("、");
                    });


                    // Empty when no unit matched, in which case maintenanceUnitName is left unset.
                    if (sbStr.length() > 0) {
                        dto.setMaintenanceUnitName(sbStr.substring(0, sbStr.length() - 1));
                    }
                }
                dto.setPictures(commonFileService.listFull(record.getEntityId(), FileTypeEnum.PIC.getType()));
                list.add(dto);
            });
        }
        // On an empty page the list stays empty but the total is still copied from recordPage.
        page.setRecords(list);
        page.setTotal(recordPage.getTotal());
        return page;
    }

    /**
     * Creates a network when request.entityId is null, otherwise updates it. Maintenance periods
     * are validated before any write. A period overlap or a duplicate name throws.
     */
    @Override
    @Transactional
    public Boolean saveAndModify(PipeNetworkSaveRequest request) {
        // Start time for the elapsed milliseconds printed at the end of the update branch.
        long start = System.currentTimeMillis();
        PipeNetwork pipeNetwork = new PipeNetwork();
        List<MaintenanceInfo> data = new ArrayList<>();
        if (request.getMaintenanceInfoList() != null && !request.getMaintenanceInfoList().isEmpty()) {
            // Orders periods by startTime ascending; a null startTime causes a
            // NullPointerException in the comparator.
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
            // groupingBy keeps encounter order inside each group, so each unit's list stays sorted
            // by start time; a null unitId throws NullPointerException.
            Map<Long, List<MaintenanceInfoRequest>> map = mirs.stream().collect(Collectors.groupingBy(MaintenanceInfoRequest::getUnitId));
            for (List<MaintenanceInfoRequest> mir : map.values()) {
                // The first period of each unit is not compared, since the last entry in data then
                // belongs to another unit.
                for (int i = 0; i < mir.size(); i++) {
                    MaintenanceInfo mi = new MaintenanceInfo();
                    BeanUtils.copyProperties(mir.get(i), mi);
                    mi.setRelateType(MaintenanceRelateTypeEnum.PIPE_NETWORK.getType());
                    if (i != 0) {
                        // the last added entry is the previous period of the same unit
                        MaintenanceInfo bf = data.get(data.size() - 1);
                        // A period must start strictly after the previous one ends. If a unit's
                        // period ends at 20, a next start of 20 throws and a start of 21 passes.
                        if (!mir.get(i).getStartTime().after(bf.getEndTime())) {
                            throw new UnifiedException(UnifiedExceptionEnum.RIVER_DATE_HAD_REPEAT);
                        }
                    }
                    data.add(mi);
                }
            }
        }
        // Copies matching fields from the request, including entityId on update, so updateById
        // targets the right row.
        BeanUtils.copyProperties(request, pipeNetwork);
        if (!CollectionUtils.isEmpty(request.getSewageShaftList())) {
            // Flags record whether the request carried any shafts or line geometry.
            pipeNetwork.setIsPointsExist(1);

        } else {
            pipeNetwork.setIsPointsExist(0);
        }
        if (!CollectionUtils.isEmpty(request.getLine())) {
            pipeNetwork.setIsLineExist(1);

        } else {
            pipeNetwork.setIsLineExist(0);
        }
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.PIPE_NETWORK.getType());
        List<CommonFileSaveRequest> files = new ArrayList<>();

        // Each picture id becomes a PIC-type file request saved against the entity id below.
        if (!CollectionUtils.isEmpty(request.getPicIds())) {
            request.getPicIds().forEach(picId -> {
                CommonFileSaveRequest commRequest = new CommonFileSaveRequest();
                commRequest.setFileId(picId);
                commRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commRequest);
            });
        }
        boolean result;
        if (request.getEntityId() == null) {
            // Any existing network with the same name blocks creation.
            List<PipeNetwork> pipeNetworks = list(new LambdaQueryWrapper<PipeNetwork>()
                    .eq(PipeNetwork::getName, request.getName()));
            if (!CollectionUtils.isEmpty(pipeNetworks)) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_REPEAT_NAME);
            }
            //新增主表信息
            EntityDTO entityDTO = entityService.save(entitySaveRequest);
            // Set on the request as well because saveLayer reads request.getEntityId() for feature
            // fields and filters.
            request.setEntityId(entityDTO.getId());
            pipeNetwork.setEntityId(entityDTO.getId());
            result = this.save(pipeNetwork);
            commonFileService.batchSave(entityDTO.getId(), files);
            //新增检修信息
            if (!data.isEmpty()) {
                // Links each validated period to the new entity before the batch insert.
                data.forEach(d -> d.setRelateId(entityDTO.getId()));
                result = maintenanceInfoService.saveBatch(data);
            }

            //新增溢流口信息
            if (!CollectionUtils.isEmpty(request.getSewageShaftList())) {
                List<SewageShaftSaveRequest> l = new ArrayList<>();
                // Each shaft is inserted, and its generated id is copied back onto the request
                // item so saveLayer can write it as BusinessID.
                request.getSewageShaftList().forEach(shaftRequest -> {
                    SewageShaft sewageShaft = new SewageShaft();
                    BeanUtils.copyProperties(shaftRequest, sewageShaft);
                    sewageShaft.setPipeNetworkId(entityDTO.getId());
                    sewageShaftService.save(sewageShaft);
                    shaftRequest.setPipeNetworkId(entityDTO.getId());
                    shaftRequest.setId(sewageShaft.getId());
                    l.add(shaftRequest);
                });
                request.setSewageShaftList(l);
                // Operate 1 means no earlier features are deleted before adding; with neither
                // shafts nor lines, saveLayer is not called on create.
                result = this.saveLayer(request, 1);
            } else if (!CollectionUtils.isEmpty(request.getLine())) {
                result = this.saveLayer(request, 1);
            }
        } else {
            // The ne condition excludes the network being edited, so keeping its own name passes.
            List<PipeNetwork> pipeNetworks = list(new LambdaQueryWrapper<PipeNetwork>()
                    .eq(PipeNetwork::getName, request.getName())
                    .ne(PipeNetwork::getEntityId, request.getEntityId()));
            if (!CollectionUtils.isEmpty(pipeNetworks)) {
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_REPEAT_NAME);
            }
            entitySaveRequest.setId(request.getEntityId());
            entityService.update(entitySaveRequest);
            this.updateById(pipeNetwork);
            commonFileService.batchSave(request.getEntityId(), files);
            // Maintenance periods are replaced wholesale: existing rows with isDeleted 0 for this
            // network are removed, then the new list is inserted.
            result = maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateId, request.getEntityId())
                    .eq(MaintenanceInfo::getIsDeleted, 0)
                    .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PIPE_NETWORK.getType()));
            if (!data.isEmpty()) {
                data.forEach(d -> d.setRelateId(request.getEntityId()));
                result = maintenanceInfoService.saveBatch(data);
            }
            if (!CollectionUtils.isEmpty(request.getSewageShaftList())) {
                // Reconciles stored shafts with the request. Items carrying an id are updated,
                // items without one are inserted, and stored ids not sent are removed. Example:
                // stored 1, 2, 3, request ids 1 and 3 plus a new item; 1 and 3 are updated, the
                // new one inserted, 2 deleted.
                List<SewageShaft> sewageShafts = sewageShaftService.list(new LambdaQueryWrapper<SewageShaft>().
                        eq(SewageShaft::getPipeNetworkId, request.getEntityId()));
                List<Long> saveIds = new ArrayList<>();
                List<Long> existIds = new ArrayList<>();
                List<Long> delIds = new ArrayList<>();
                if (!CollectionUtils.isEmpty(sewageShafts)) {
                    // Loaded before the inserts below, so newly inserted shafts never appear here
                    // and are not deleted.
                    existIds.addAll(sewageShafts.stream().filter(e -> e.getId() != null).map(e -> e.getId()).collect(Collectors.toList()));
                }
                List<SewageShaftSaveRequest> l = new ArrayList<>();
                request.getSewageShaftList().forEach(shaftRequest -> {
                    SewageShaft sewageShaft = new SewageShaft();
                    BeanUtils.copyProperties(shaftRequest, sewageShaft);
                    sewageShaft.setPipeNetworkId(request.getEntityId());
                    if (shaftRequest.getId() != null) {
                        sewageShaftService.updateById(sewageShaft);
                        saveIds.add(shaftRequest.getId());
                    } else {
                        sewageShaftService.save(sewageShaft);
                        shaftRequest.setId(sewageShaft.getId());
                    }
                    shaftRequest.setPipeNetworkId(request.getEntityId());
                    l.add(shaftRequest);
                });
                request.setSewageShaftList(l);
                if (existIds.size() > 0) {
                    if (saveIds.size() > 0) {
                        delIds = existIds.stream().filter(e -> !saveIds.contains(e)).collect(Collectors.toList());
                    } else {
                        // When no request item carried an id, every previously stored shaft is
                        // removed.
                        delIds = existIds;
                    }
                    if (delIds.size() > 0) {
                        sewageShaftService.removeByIds(delIds);
                    }
                }
            } else {
                // An empty shaft list removes all shafts of this network.
                sewageShaftService.remove(new LambdaQueryWrapper<SewageShaft>().
                        eq(SewageShaft::getPipeNetworkId, request.getEntityId()));
            }
            // Operate 2 makes saveLayer delete the network's old points and lines before adding
            // new ones.
            result = this.saveLayer(request, 2);
            System.out.println("耗时====" + (System.currentTimeMillis() - start));
        }
        // Holds the outcome of the last step that assigned it, not a combination of all steps.
        return result;
    }

    /**
     * Deletes one network and everything linked to it: the network row, entity, files, maintenance
     * rows, shafts, line features and shaft points.
     */
    @Override
    @Transactional
    public Boolean remove(Long entityId) {
        // This outcome is overwritten by the next line, so only the entity removal result is
        // checked.
        Boolean result = this.removeById(entityId);
        result = entityService.removeById(entityId);
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_ENTITY);
        }
        result = commonFileService.deleteByEntityId(entityId);
        result = maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateId, entityId)
                .eq(MaintenanceInfo::getIsDeleted, 0)
                .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PIPE_NETWORK.getType()));
        //删除溢流口
        result = sewageShaftService.remove(new LambdaQueryWrapper<SewageShaft>().
                eq(SewageShaft::getPipeNetworkId, entityId));
        //删除管网
        result = lineHelper.deleteLine(entityId, LayerEnum.PIPE_NETWORK_LINE.getType());
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_LAYER);
        }
        // The filter is built as text, giving "PipeNetworkID = 7" for entity id 7.
        result = pointEditHelper.deletePointByField(LayerEnum.SEWAGE_SHAFT_POINT.getType(), "PipeNetworkID = " + entityId);
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_LAYER);
        }
        return result;
    }

    /**
     * Batch counterpart of remove over a list of entity ids; the layer deletions run before the
     * shaft rows are removed.
     */
    @Override
    @Transactional
    public Boolean deleteBatches(List<Long> ids) {
        boolean flag = this.removeByIds(ids);
        flag = entityService.batchDeleteByIds(ids);
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_ENTITY);
        }
        flag = commonFileService.deleteByEntityIds(ids);
        // delete returns an affected row count, so zero deleted rows still yields true here.
        flag = maintenanceInfoMapper.delete(new LambdaQueryWrapper<MaintenanceInfo>().in(MaintenanceInfo::getRelateId, ids)
                .eq(MaintenanceInfo::getIsDeleted, 0)
                .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PIPE_NETWORK.getType())) >= 0;
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.DEL_MAINTAIN_INFO_FAIL);
        }
        //删除管网
        flag = lineHelper.deleteLines(LayerEnum.PIPE_NETWORK_LINE.getType(), ids);
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_LAYER);
        }
        //删除溢流口图层数据
        flag = pointEditHelper.deletePointByField(LayerEnum.SEWAGE_SHAFT_POINT.getType(), "PipeNetworkID in (" + StringUtils.join(ids, ",") + ")");
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_FAILED_DEL_LAYER);
        }
        flag = sewageShaftService.remove(new LambdaQueryWrapper<SewageShaft>().
                in(SewageShaft::getPipeNetworkId, ids));
        return flag;
    }

    /**
     * Builds the detail view of one network with its pictures, maintenance periods, river name and
     * shaft list.
     */
    @Override
    public PipeNetworkDetail findOneById(Long entityId) {
        PipeNetworkDetail dto = new PipeNetworkDetail();
        PipeNetwork pipeNetwork = this.getById(entityId);
        if (pipeNetwork == null) {
            // A missing network raises BARGERIDGE_NOT_EXIST.
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }
        BeanUtils.copyProperties(pipeNetwork, dto);
        dto.setPictures(commonFileService.listFull(dto.getEntityId(), FileTypeEnum.PIC.getType()));
        List<MaintenanceInfoResponse> maintenanceInfoResponses = maintenanceInfoMapper.selectAllList(entityId, MaintenanceRelateTypeEnum.PIPE_NETWORK.getType());
        maintenanceInfoResponses.stream().forEach(x -> {
            x.setPatrolTypeName(MaintenancePatrolTypeEnum.getNameByType(x.getPatrolType()));
            // isMajor 1 maps to "是" and any other value to "否"; a null isMajor throws
            // NullPointerException.
            x.setMajorName(x.getIsMajor().equals(1) ? "是" : "否");
        });
        dto.setMaintenanceInfoList(maintenanceInfoResponses);
        //查询河流名称
        if (dto.getRiverId() != null) {
            // The river name stays unset when riverId is null or the river is not found.
            River river = riverService.getById(dto.getRiverId());
            if (river != null) {
                dto.setRiverName(river.getName());
            }
        }
        //查询溢流口
        List<SewageShaft> l = sewageShaftService.list(new LambdaQueryWrapper<SewageShaft>().
                eq(SewageShaft::getPipeNetworkId, entityId));
        // The shaft list is only set when at least one shaft exists; otherwise the DTO keeps its
        // default.
        if (!CollectionUtils.isEmpty(l)) {
            List<SewageShaftDetail> sL = new ArrayList<>();
            l.forEach(i -> {
                SewageShaftDetail d = new SewageShaftDetail();
                BeanUtils.copyProperties(i, d);
                sL.add(d);
            });
            dto.setSewageShaftList(sL);
        }
        return dto;
    }

    /**
     * Writes the request's shafts and lines to the GIS layers. Operate 1 (create) only adds;
     * operate 2 (update) first deletes this network's existing features. Every shaft must have a
     * non-null id and the request a non-null entityId, since both are converted with toString.
     */
    public boolean saveLayer(PipeNetworkSaveRequest request, Integer operate) {
        boolean[] result = {true};
        if (!CollectionUtils.isEmpty(request.getSewageShaftList())) {
            List<GisPoint2D> pointList = new ArrayList<>();
            List<Long> businessIds = new ArrayList<>();
            // Each point carries three fields, BusinessID (shaft id), Name and PipeNetworkID, with
            // longitude as X and latitude as Y.
            request.getSewageShaftList().forEach(i -> {
                GisPoint2D point = new GisPoint2D();
                List<FieldDTO> fieldDTOList = new ArrayList<>();
                FieldDTO dto = new FieldDTO();
                dto.setName("BusinessID");
                dto.setValue(i.getId().toString());
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("Name");
                dto2.setValue(i.getSewageShaftName());
                FieldDTO dto3 = new FieldDTO();
                dto3.setName("PipeNetworkID");
                dto3.setValue(request.getEntityId().toString());
                fieldDTOList.add(dto);
                fieldDTOList.add(dto2);
                fieldDTOList.add(dto3);
                point.setX(i.getLongitude());
                point.setY(i.getLatitude());
                point.setFieldDTOS(fieldDTOList);
                point.setLayerName(LayerEnum.SEWAGE_SHAFT_POINT.getType());
                pointList.add(point);
                businessIds.add(i.getId());
            });
            // Old points are found by their PipeNetworkID field; this outcome is replaced by the
            // addPoint result.
            if (operate == 2) {
                result[0] = pointEditHelper.deletePointByField(LayerEnum.SEWAGE_SHAFT_POINT.getType(), "PipeNetworkID = " + request.getEntityId());
            }
            long t1 = System.currentTimeMillis();
            result[0] = pointEditHelper.addPoint(LayerEnum.SEWAGE_SHAFT_POINT.getType(), pointList);
        } else {
            // On update with no shafts, the network's points are only deleted.
            if (operate == 2) {
                result[0] = pointEditHelper.deletePointByField(LayerEnum.SEWAGE_SHAFT_POINT.getType(), "PipeNetworkID = " + request.getEntityId());
            }
        }

        // 管网图层
        List<Line> lineList = request.getLine();
        if (lineList != null && lineList.size() > 0) {
            List<GisLine2D> layerList = new ArrayList<>();
            // Existing lines of this network are deleted whenever lines are supplied, on create as
            // well as on update.
            result[0] = lineHelper.deleteLine(request.getEntityId(), LayerEnum.PIPE_NETWORK_LINE.getType());
            lineList.forEach(line -> {
                // Lines without points are skipped, so they produce no feature.
                if (request.getLine() != null && line.getPointList() != null && line.getPointList().size() > 0) {
                    GisLine2D line2D = new GisLine2D();
                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    FieldDTO dto = new FieldDTO();
                    dto.setName("BusinessID");
                    // Line features store the network's entity id as BusinessID, unlike points,
                    // which store the shaft id.
                    dto.setValue(request.getEntityId().toString());
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getName());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    line2D.setId(line.getSmId());
                    line2D.setFieldDTOS(fieldDTOList);
                    line2D.setLayerName(LayerEnum.PIPE_NETWORK_LINE.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    line.getPointList().forEach(i -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(i, gisPoint2D);
                        // Each vertex keeps the smId sent by the client as its id.
                        gisPoint2D.setId(i.getSmId());
                        gisPoint2DList.add(gisPoint2D);
                    });
                    line2D.setPointList(gisPoint2DList);
                    line2D.setId(line.getSmId());
                    layerList.add(line2D);
                }
            });
            // Only the addLine outcome is kept, replacing any earlier delete results.
            result[0] = lineHelper.addLine(layerList);
        } else {
            if (operate == 2) {
                // On update with no lines, existing lines are deleted and the returned result is
                // left unchanged.
                lineHelper.deleteLine(request.getEntityId(), LayerEnum.PIPE_NETWORK_LINE.getType());
            }
        }

        // Returns the last assigned outcome, or true if none of the steps ran.
        return result[0];
    }
}
