/*
 * Manages drainage encirclement records together with their map polygons. The three read paths
 * (paged list, single detail and full list) copy stored rows into DTOs. They fill in display names
 * from one map, which holds every non-deleted entity of four station types keyed by id. Saving
 * checks that the name is unique, inserts or updates the row, and only then builds polygon
 * features tagged with the row id and sends them to RegionHelper for the encirclement layer. The
 * remove methods delete the layer features first and the database rows second, so a failed layer
 * delete leaves the rows in place.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExWaterLevelEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.WaterLevelTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainageEncirclement;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DrainageEncirclementMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.EntityMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.RegionHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DrainageEncirclementService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisRegion2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * (DrainageEncirclement)表服务实现类
 */
@SuppressWarnings("AlibabaRemoveCommentedCode")
@Service
public class DrainageEncirclementServiceImpl extends ServiceImpl<DrainageEncirclementMapper, DrainageEncirclement> implements DrainageEncirclementService {

    /**
     * Writes and deletes the GIS polygon features of the encirclement layer; it is used by
     * saveAndModify and both remove methods.
     */
    @Resource
    RegionHelper regionHelper;

    /**
     * Looks up station entities whose names are shown in place of the ids stored on encirclement
     * records.
     */
    @Resource
    EntityMapper entityMapper;
    /**
     * Has the same mapper type as the inherited baseMapper. remove, deleteBatches and findOneById
     * go through this field, while the other methods use baseMapper.
     */
    @Resource
    DrainageEncirclementMapper drainageEncirclementMapper;

    @Override
    public Page<DrainageEncirclementPageDTO> selectPageList(DrainageEncirclementPageRequest request) {
        // The page number and size come straight from the request, and selectAllByPage returns the
        // page DTOs directly rather than entities.
        Page<DrainageEncirclement> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<DrainageEncirclementPageDTO> drainageEncirclementPage = baseMapper.selectAllByPage(page,request);
        // An empty page is returned as it is, without querying the entity table.
        if (drainageEncirclementPage.getRecords().size() > 0) {
            List<Integer> typeList = new ArrayList<>();
            typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            typeList.add(EntityTypeEnum.RAINFALL_STATION.getType());
            typeList.add(EntityTypeEnum.GATE_STATION.getType());
            typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            // Keys are entity ids and values are names; entities with empty names are dropped, so
            // their ids never resolve. If two entities share an id, the merge function keeps the
            // first name.
            Map<Long, String> entityMap = entityMapper.selectList(new LambdaQueryWrapper<Entity>()
                    .eq(Entity::getIsDeleted, 0).in(Entity::getType, typeList)).stream().filter(e -> StringUtils.isNotEmpty(e.getName()))
                    .collect(Collectors.toMap(Entity::getId, Entity::getName, (t1, t2) -> t1));
            drainageEncirclementPage.getRecords().forEach(record -> {
                if (StringUtils.isNotEmpty(record.getInExWaterLevel())) {
                    record.setInExWaterLevelName(ExWaterLevelEnum.getValueByType(record.getInExWaterLevel()));
                }
                if (StringUtils.isNotEmpty(record.getWaterLevelType())) {
                    // For water level type "1" the in/ex name becomes "-", which replaces any name
                    // set from inExWaterLevel just above; the detail methods use an empty string
                    // here instead.
                    if (record.getWaterLevelType().equals("1"))
                        record.setInExWaterLevelName("-");
                    record.setWaterLevelTypeName(WaterLevelTypeEnum.getValueByType(record.getWaterLevelType()));
                }
                if (StringUtils.isNotEmpty(record.getDrainagePumpGate())) {
                    // The field holds comma-separated entity ids, and each part must parse as a
                    // long; a part such as " 7" makes Long.parseLong throw NumberFormatException
                    // and fails the whole request.
                    List<String> ids = Arrays.asList(record.getDrainagePumpGate().split("[,]"));
                    StringBuilder sb = new StringBuilder();
                    for (String id : ids) {
                        if (entityMap.get(Long.parseLong(id)) != null)
                            sb.append(entityMap.get(Long.parseLong(id))).append(",");
                    }
                    // For example "3,7,9", where 3 maps to "A", 9 maps to "B" and 7 is unknown,
                    // builds "A,B,"; dropping the last character gives "A,B". If no id resolves,
                    // the name is left unset.
                    if (sb.length() > 0)
                        record.setDrainagePumpGateName(sb.substring(0, sb.length() - 1));
                }
                // The rainfall name is filled in whether or not the drainage pump gate field is set.
                if (record.getRainFall() != null && entityMap.get(record.getRainFall()) != null) {
                    record.setRainFallName(entityMap.get(record.getRainFall()));
                }
            });
        }
        return drainageEncirclementPage;
    }

    @Override
    public DrainageEncirclementSaveRequest saveAndModify(DrainageEncirclementSaveRequest request) {
        // The duplicate check matches the exact name among non-deleted rows.
        LambdaQueryWrapper<DrainageEncirclement> lambdaQueryWrapper = new LambdaQueryWrapper<DrainageEncirclement>();
        lambdaQueryWrapper.eq(DrainageEncirclement::getName, request.getName());
        lambdaQueryWrapper.eq(DrainageEncirclement::getIsDeleted, 0);
        // operate records whether this call is an update; it is used at the end to choose between
        // plain add and delete-then-add of the polygons.
        boolean operate = false;
        if (request.getId() != null) {
            // On update the record's own row is excluded, so keeping the same name is not counted
            // as a duplicate.
            lambdaQueryWrapper.ne(DrainageEncirclement::getId, request.getId());
        }
        //1,重复性验证
        List<DrainageEncirclement> list = baseMapper.selectList(lambdaQueryWrapper);
        if (list.size() > 0) {
            //数据已存在的
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_REPEAT_NAME);
        }
        //2,新增
        DrainageEncirclement drainageEncirclement = new DrainageEncirclement();
        // Every property with a matching name is copied from the request, including the id, so
        // updateById targets the id the caller sent.
        BeanUtils.copyProperties(request, drainageEncirclement);
        if (request.getRegion() != null && request.getRegion().size() > 0) {
            // The flag is set only when at least one region was sent; otherwise the copied value
            // is kept, even if an earlier save had polygons.
            drainageEncirclement.setIsPolygonExist(1);
        }
        if (request.getId() == null) {
            // After a successful insert the generated id is written back into the request, because
            // the polygon features built below need it as BusinessID.
            int i = baseMapper.insert(drainageEncirclement);
            if (i != 0) {
                request.setId(drainageEncirclement.getId());
            } else {
                // An insert that reports zero affected rows stops the save before any polygon is
                // written.
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_SAVE);
            }
        } else {
            operate = true;
            //修改
            DrainageEncirclement dto = baseMapper.selectById(request.getId());
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_NOT_EXIST);
            } else {
                int i = baseMapper.updateById(drainageEncirclement);
                if (i == 0) {
                    throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_FAILED_UPDATE);
                }
            }
        }
        List<GisRegion2D> region2DList = new ArrayList<>();
        if (request.getRegion() != null) {
            request.getRegion().forEach(region -> {
                // Regions with a null or empty point list are skipped, so they add no feature to
                // the layer.
                if (request.getRegion() != null && region.getPointList() != null && region.getPointList().size() > 0) {
                    GisRegion2D region2D = new GisRegion2D();
                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    FieldDTO dto1 = new FieldDTO();
                    dto1.setName("BusinessID");
                    // BusinessID links the GIS feature to the database row; deleteRegion below is
                    // called with this same id.
                    dto1.setValue(request.getId().toString());
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getName());
                    FieldDTO dto3 = new FieldDTO();
                    dto3.setName("Transparency");
                    dto3.setValue(request.getTransparency());
                    FieldDTO dto4 = new FieldDTO();
                    dto4.setName("Color");
                    dto4.setValue(request.getColor());
                    fieldDTOList.add(dto1);
                    fieldDTOList.add(dto2);
                    fieldDTOList.add(dto3);
                    fieldDTOList.add(dto4);
                    // The region's smId is reused as the feature id, and each point's smId becomes
                    // the point id below.
                    region2D.setId(region.getSmId());
                    region2D.setFieldDTOS(fieldDTOList);
                    region2D.setLayerName(LayerEnum.DRAINAGE_ENCIRCLEMENT_REGION.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    region.getPointList().forEach(point -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        // Point coordinates are copied by matching property names, and the id is
                        // then set explicitly from smId.
                        BeanUtils.copyProperties(point, gisPoint2D);
                        gisPoint2D.setId(point.getSmId());
                        gisPoint2DList.add(gisPoint2D);
                    });
                    region2D.setPointList(gisPoint2DList);
                    region2D.setId(region.getSmId());
                    region2DList.add(region2D);
                }
            });
        }
        if (!operate) {
            regionHelper.addRegion(LayerEnum.DRAINAGE_ENCIRCLEMENT_REGION.getType(), region2DList);
        } else {
            // On update, the features stored under this record id are deleted before the rebuilt
            // list is added.
            regionHelper.deleteRegion(request.getId(), LayerEnum.DRAINAGE_ENCIRCLEMENT_REGION.getType());
            regionHelper.addRegion(LayerEnum.DRAINAGE_ENCIRCLEMENT_REGION.getType(), region2DList);
        }
        // The request is returned with its id set, which is the generated key for a new record.
        return request;
    }

    @Override
    public Boolean remove(Long id) {
        //1,删除空间图层
        Boolean flag = regionHelper.deleteRegion(id, LayerEnum.DRAINAGE_ENCIRCLEMENT_REGION.getType());
        if (!flag) {
            //删除空间图层失败
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_FAILED_DEL_LAYER);
        }
        //2,删除当前数据
        int i = drainageEncirclementMapper.deleteById(id);
        // Returns false when no row matched the id, even though the layer delete already ran.
        return i > 0;
    }

    @Override
    public Boolean deleteBatches(List<Long> ids) {
        //1,删除空间图层
        boolean flag = regionHelper.deleteRegion(LayerEnum.DRAINAGE_ENCIRCLEMENT_REGION.getType(), ids);
        if (!flag) {
            //删除空间图层失败
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_FAILED_DEL_LAYER);
        }
        //2,删除当前数据
        int i = drainageEncirclementMapper.deleteBatchIds(ids);
        // True if at least one of the ids was deleted; the count is not compared with the size of
        // the list.
        return i > 0;
    }

    @Override
    public DrainageEncirclementDetailDTO findOneById(Long id) {
        // A null id is rejected before any query runs.
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_INVALID_ID);
        }
        DrainageEncirclement drainageEncirclement = drainageEncirclementMapper.selectById(id);
        if (drainageEncirclement == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_ENCIRCLEMENT_NOT_EXIST);
        }
        DrainageEncirclementDetailDTO dto = new DrainageEncirclementDetailDTO();
        // Stored fields are copied by matching property names; the name fields are filled in
        // below.
        BeanUtils.copyProperties(drainageEncirclement,dto);
        List<Integer> typeList = new ArrayList<>();
        typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
        typeList.add(EntityTypeEnum.RAINFALL_STATION.getType());
        typeList.add(EntityTypeEnum.GATE_STATION.getType());
        typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
        Map<Long, String> entityMap = entityMapper.selectList(new LambdaQueryWrapper<Entity>()
                .eq(Entity::getIsDeleted, 0).in(Entity::getType, typeList)).stream().filter(e -> StringUtils.isNotEmpty(e.getName()))
                .collect(Collectors.toMap(Entity::getId, Entity::getName, (t1, t2) -> t1));


        if (dto.getSiteId() != null) {
            // A siteId with no entry in the map sets siteName to null.
            dto.setSiteName(entityMap.get(dto.getSiteId()));
        }
        if (StringUtils.isNotEmpty(dto.getInExWaterLevel())) {
            dto.setInExWaterLevelName(ExWaterLevelEnum.getValueByType(dto.getInExWaterLevel()));
        }
        if (StringUtils.isNotEmpty(dto.getWaterLevelType())) {
            if (dto.getWaterLevelType().equals("1")) {
                // Water level type "1" clears the in/ex name to an empty string, replacing any
                // value set just above.
                dto.setInExWaterLevelName("");
            }
            dto.setWaterLevelTypeName(WaterLevelTypeEnum.getValueByType(dto.getWaterLevelType()));
        }
        if (StringUtils.isNotEmpty(dto.getDrainagePumpGate())) {
            List<String> ids = Arrays.asList(dto.getDrainagePumpGate().split("[,]"));
            StringBuilder sb = new StringBuilder();
            for (String siteId : ids) {
                if (entityMap.get(Long.parseLong(siteId)) != null)
                    sb.append(entityMap.get(Long.parseLong(siteId))).append(",");
            }
            if (sb.length() > 0) {
                dto.setDrainagePumpGateName(sb.substring(0, sb.length() - 1));
            }
            // Here the rainfall name is resolved only inside the pump gate branch, so it stays
            // unset when drainagePumpGate is empty.
            if (dto.getRainFall() != null && entityMap.get(dto.getRainFall()) != null) {
                dto.setRainFallName(entityMap.get(dto.getRainFall()));
            }
        }
        return dto;
    }

    @Override
    public List<DrainageEncirclementDetailDTO> findListAll() {
        // All rows are loaded through the inherited list() method, without paging or filtering.
        List<DrainageEncirclement> list = list();
        List<DrainageEncirclementDetailDTO> detailList = new ArrayList<>();
        // With no rows an empty list is returned, and the entity table is not queried.
        if (list.size() > 0) {
            List<Integer> typeList = new ArrayList<>();
            typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            typeList.add(EntityTypeEnum.RAINFALL_STATION.getType());
            typeList.add(EntityTypeEnum.GATE_STATION.getType());
            typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            // This map includes water level stations, so a siteId pointing at one resolves to its
            // site name in this list, as in findOneById.
            Map<Long, String> entityMap = entityMapper.selectList(new LambdaQueryWrapper<Entity>()
                    .eq(Entity::getIsDeleted, 0).in(Entity::getType, typeList)).stream().filter(e -> StringUtils.isNotEmpty(e.getName()))
                    .collect(Collectors.toMap(Entity::getId, Entity::getName, (t1, t2) -> t1));
            // Each row becomes a new detail DTO, filled in the same way as in findOneById, and is
            // added in the order the rows came back.
            list.forEach(record -> {
                DrainageEncirclementDetailDTO detailDTO = new DrainageEncirclementDetailDTO();
                BeanUtils.copyProperties(record,detailDTO);
                if (StringUtils.isNotEmpty(record.getInExWaterLevel())) {
                    detailDTO.setInExWaterLevelName(ExWaterLevelEnum.getValueByType(record.getInExWaterLevel()));
                }
                if (StringUtils.isNotEmpty(record.getWaterLevelType())) {
                    // For water level type "1" the in/ex name becomes an empty string, replacing
                    // any name set above.
                    if (record.getWaterLevelType().equals("1"))
                        detailDTO.setInExWaterLevelName("");
                    detailDTO.setWaterLevelTypeName(WaterLevelTypeEnum.getValueByType(record.getWaterLevelType()));
                }
                if (record.getSiteId() != null) {
                    detailDTO.setSiteName(entityMap.get(record.getSiteId()));
                }
                if (StringUtils.isNotEmpty(record.getDrainagePumpGate())) {
                    List<String> ids = Arrays.asList(record.getDrainagePumpGate().split("[,]"));
                    StringBuilder sb = new StringBuilder();
                    for (String id : ids) {
                        if (entityMap.get(Long.parseLong(id)) != null)
                            sb.append(entityMap.get(Long.parseLong(id))).append(",");
                    }
                    if (sb.length() > 0)
                        detailDTO.setDrainagePumpGateName(sb.substring(0, sb.length() - 1));
                    // The rainfall name is looked up only when drainagePumpGate is non-empty,
                    // matching findOneById.
                    if (record.getRainFall() != null && entityMap.get(record.getRainFall()) != null) {
                        detailDTO.setRainFallName(entityMap.get(record.getRainFall()));
                    }
                }
                detailList.add(detailDTO);
            });
        }
        return detailList;
    }

}
