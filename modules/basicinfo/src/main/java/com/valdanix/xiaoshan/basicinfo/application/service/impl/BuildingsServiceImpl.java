/*
 * Serves building records: paged and full listings, export rows, picture lookup, and create,
 * update, delete and Excel import. The add, update and del methods keep three stores in step
 * inside one transaction: a generic entity record whose id becomes the building id, the building
 * row with its picture links, and a point on the buildings GIS layer edited through
 * PointEditHelper. Type and material arrive as dictionary values (names, in import) and are stored
 * as dictionary ids, while reads turn ids back into names and values through maps built once per
 * call. In add, update and del a failed layer edit throws UnifiedException, so the database writes
 * roll back.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BuildingsExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BuildingsImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Buildings;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BuildingsPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BuildingsMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BuildingsPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.BuildingsPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.BuildingsService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.ExcelUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 建筑物Service实现
 */
@Service
public class BuildingsServiceImpl extends ServiceImpl<BuildingsMapper, Buildings> implements BuildingsService {

    /**
     * Supplies park names; the lookups key parks by entity id, which is what a building's parkId
     * holds.
     */
    @Resource
    private ParkService parkService;

    /**
     * Adds, updates and deletes points on the buildings GIS layer; each point written here carries
     * a BusinessID field holding the building id and a Name field.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    /**
     * Used only in del, to delete the picture links of many buildings in one statement.
     */
    @Resource
    private BuildingsPicMapper buildingsPicMapper;

    /**
     * Lists, removes and batch-saves the building-to-picture links, each holding a file id.
     */
    @Resource
    private BuildingsPicService buildingsPicService;

    /**
     * Remote file service that turns picture file ids into file records with name, size, suffix
     * and storage location.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    /**
     * Source of the building type and material dictionaries, whose entries carry an id, a name and
     * a value.
     */
    @Resource
    private DictionaryService dictionaryService;

    /**
     * Owns the generic entity records; a building's id is its entity's id, created in add or
     * import and renamed in update and import.
     */
    @Resource
    private EntityService entityService;

    /**
     * Pages non-deleted buildings with optional name (substring), id, type and park filters, then
     * turns each row into a DTO with park name and type and material names and values filled from
     * lookup maps.
     */
    @Override
    public Page<BuildingsDTO> page(BuildingsRequest request) {
        Page<Buildings> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<Buildings> lambdaQueryWrapper = new LambdaQueryWrapper<Buildings>().eq(Buildings::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getName())) lambdaQueryWrapper.like(Buildings::getName, request.getName());
        if (request.getId() != null) lambdaQueryWrapper.eq(Buildings::getId, request.getId());
        // The request gives the type as a dictionary value, which is turned into the dictionary id
        // stored on the row; if no entry has that value, no type filter is added and every type
        // matches.
        if (request.getTypeDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().filter(v -> v.getValue().equals(request.getTypeDic())).collect(Collectors.toList());
            if (!dic.isEmpty())
                lambdaQueryWrapper.eq(Buildings::getTypeDicId, dic.get(0).getId());
        }
        if (request.getParkId() != null) lambdaQueryWrapper.eq(Buildings::getParkId, request.getParkId());
        // selectPage fills the page object in place with the records and total; those are then
        // copied into a DTO page with the same current, size and total.
        baseMapper.selectPage(page, lambdaQueryWrapper);
        Page<BuildingsDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<BuildingsDTO> list = new ArrayList<>();
        // The lookups are loaded only when there is at least one row; on duplicate keys the first
        // entry is kept, so toMap does not throw.
        if (!page.getRecords().isEmpty()) {
            //公园字典
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            //建筑物类型
            Map<Long, DictionaryDTO> dicBTMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            //建筑物材质
            Map<Long, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            // No is the position within this page, not across pages: with size 10, the first row
            // of page 2 gets 1, not 11.
            for (int i = 0; i < page.getRecords().size(); i++) {
                BuildingsDTO dto = new BuildingsDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), dto);
                dto.setNo(i + 1);
                dto.setParkName(map.get(dto.getParkId()));
                DictionaryDTO dic1 = dicBTMap.get(dto.getTypeDicId());
                DictionaryDTO dic2 = dicBMMap.get(dto.getMaterialDicId());
                // A dictionary id with no matching entry leaves the name and value null instead of
                // failing.
                if (dic1 != null) {
                    dto.setTypeDicName(dic1.getName());
                    dto.setTypeDic(dic1.getValue());
                }
                if (dic2 != null) {
                    dto.setMaterialDicName(dic2.getName());
                    dto.setMaterialDic(dic2.getValue());
                }
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    /**
     * Same filters and lookups as page, but returns every match without paging and without a row
     * number.
     */
    @Override
    public List<BuildingsDTO> list(BuildingsRequest request) {
        LambdaQueryWrapper<Buildings> lambdaQueryWrapper = new LambdaQueryWrapper<Buildings>().eq(Buildings::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getName())) lambdaQueryWrapper.like(Buildings::getName, request.getName());
        if (request.getId() != null) lambdaQueryWrapper.eq(Buildings::getId, request.getId());
        if (request.getTypeDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().filter(v -> v.getValue().equals(request.getTypeDic())).collect(Collectors.toList());
            if (!dic.isEmpty())
                lambdaQueryWrapper.eq(Buildings::getTypeDicId, dic.get(0).getId());
        }
        if (request.getParkId() != null) lambdaQueryWrapper.eq(Buildings::getParkId, request.getParkId());
        // Unlike page, all matching rows are loaded at once.
        List<Buildings> list = baseMapper.selectList(lambdaQueryWrapper);
        List<BuildingsDTO> res = new ArrayList<>();
        if (!list.isEmpty()) {
            //公园字典
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            //建筑物类型
            Map<Long, DictionaryDTO> dicBTMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            //建筑物材质
            Map<Long, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            res = list.stream().map(v -> {
                BuildingsDTO dto = new BuildingsDTO();
                BeanUtils.copyProperties(v, dto);
                dto.setParkName(map.get(dto.getParkId()));
                DictionaryDTO dic1 = dicBTMap.get(dto.getTypeDicId());
                DictionaryDTO dic2 = dicBMMap.get(dto.getMaterialDicId());
                if (dic1 != null) {
                    dto.setTypeDicName(dic1.getName());
                    dto.setTypeDic(dic1.getValue());
                }
                if (dic2 != null) {
                    dto.setMaterialDicName(dic2.getName());
                    dto.setMaterialDic(dic2.getValue());
                }
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Turns a building's active picture links into file ids, fetches their records from the file
     * service in one call, and maps each to a DTO; returns an empty list when there are no links
     * or the service returns none.
     */
    @Override
    public List<BusinessFileDTO> picList(Long buildingsId) {
        List<BusinessFileDTO> res = new ArrayList<>();
        //获取图片id
        List<String> ids = buildingsPicService.list(new LambdaQueryWrapper<BuildingsPic>().eq(BuildingsPic::getIsDeleted, 0).eq(BuildingsPic::getBuildingsId, buildingsId)).stream().map(BuildingsPic::getPicId).collect(Collectors.toList());
        if (ids != null && !ids.isEmpty()) {
            //获取文件实体
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                res = fds.getRet().stream().map(v -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The picture URL is the storage master URL followed directly by the file's
                    // fid, with no separator added here.
                    dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }
        return res;
    }

    /**
     * Deletes picture links, entity records and building rows for the given ids, in that order, in
     * one transaction, then removes their layer points; since building ids equal entity ids, one
     * list serves every delete.
     */
    @Transactional
    @Override
    public boolean del(List<Long> ids) {
        buildingsPicMapper.delete(new LambdaQueryWrapper<BuildingsPic>().in(BuildingsPic::getBuildingsId, ids));
        entityService.batchDeleteByIds(ids);
        int i = baseMapper.deleteBatchIds(ids);
        // Points are removed only when at least one building row was deleted; a failed layer
        // delete throws so the database deletes roll back. Returns true when any row was deleted.
        if (i > 0) {
            if (!pointEditHelper.deletePoint(LayerEnum.BUILDINGS_POINT.getType(), ids)) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
            }
        }
        return i > 0;
    }

    /**
     * Creates a building: rejects a duplicate code, maps type and material values to dictionary
     * ids, creates the entity so its id becomes the building id, saves the row, then adds picture
     * links and, when coordinates are given, a layer point.
     */
    @Transactional
    @Override
    public boolean add(BuildingsSaveRequest request) {
        boolean res = true;
        // The code check does not filter on isDeleted, so any row with this code, deleted or not,
        // blocks the add.
        Buildings buildings = getOne(new LambdaQueryWrapper<Buildings>().eq(Buildings::getCode, request.getCode()));
        if (buildings != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        buildings = new Buildings();
        BeanUtils.copyProperties(request, buildings);
        // An unknown type or material value leaves the id unset instead of failing.
        if (request.getTypeDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().filter(v -> v.getValue().equals(request.getTypeDic())).collect(Collectors.toList());
            if (!dic.isEmpty())
                buildings.setTypeDicId(dic.get(0).getId());
        }
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_MATERIAL.getCode()).stream().filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty())
                buildings.setMaterialDicId(dic.get(0).getId());
        }
        //生成实体
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.BUILDINGS.getType());
        // The entity is saved before the building so the building row can take its id as primary
        // key.
        EntityDTO entityDTO = entityService.save(entitySaveRequest);
        buildings.setId(entityDTO.getId());
        buildings.setIsDeleted(0);
        if (!save(buildings)) {
            return false;
        }
        // Re-reads the saved row by code to get its id, which is put on the request for the
        // picture links.
        buildings = getOne(new LambdaQueryWrapper<Buildings>().eq(Buildings::getCode, request.getCode()));
        request.setId(buildings.getId());
        //添加图片关系
        if (request.getPicIds() != null && !request.getPicIds().isEmpty())
            buildingsPicService.saveBatch(request.getPicIds().stream().filter(c -> !org.springframework.util.StringUtils.isEmpty(c)).map(v -> {
                // Blank or null picture ids are filtered out before each link row is built.
                BuildingsPic pc = new BuildingsPic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setBuildingsId(request.getId());
                return pc;
            }).collect(Collectors.toList()));
        //添加点位及属性
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            // Coordinates come from the request point; the two attribute fields tie the GIS
            // feature to this building by id and show its name.
            BeanUtils.copyProperties(request.getPoint(), point);
            dto.setName("BusinessID");
            dto.setValue(buildings.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.BUILDINGS_POINT.getType());
            res = pointEditHelper.addPoint(point);
            // A failed layer add throws, rolling back the entity, building and picture inserts.
            if (!res) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
            }
            return res;
        }
        return true;
    }

    /**
     * Updates a building together with its entity name, picture links and layer point; the id must
     * exist among non-deleted rows and the code may belong only to this same row.
     */
    @Override
    @Transactional
    public boolean update(BuildingsSaveRequest request) {
        if (request.getId() == null) throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        boolean res = false;
        Buildings buildings = getOne(new LambdaQueryWrapper<Buildings>().eq(Buildings::getId, request.getId()).eq(Buildings::getIsDeleted, 0));
        if (buildings == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Codes are checked across all rows, deleted ones included; a match on this same id is
        // allowed, so keeping the code passes.
        buildings = getOne(new LambdaQueryWrapper<Buildings>().eq(Buildings::getCode, request.getCode()));
        //编码与其他记录重复
        if (buildings != null && !buildings.getId().equals(request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        // The row written is built fresh from the request, so its values come from the request
        // rather than from the stored row.
        buildings = new Buildings();
        BeanUtils.copyProperties(request, buildings);
        if (request.getTypeDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().filter(v -> v.getValue().equals(request.getTypeDic())).collect(Collectors.toList());
            if (!dic.isEmpty())
                buildings.setTypeDicId(dic.get(0).getId());
        }
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_MATERIAL.getCode()).stream().filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty())
                buildings.setMaterialDicId(dic.get(0).getId());
        }
        //修改实体名
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.BUILDINGS.getType());
        entitySaveRequest.setId(request.getId());
        entityService.update(entitySaveRequest);
        buildings.setIsDeleted(0);
        if (!updateById(buildings)) {
            return false;
        }
        // All active picture links are removed and the request's list written anew; a null or
        // empty list leaves the building with no pictures.
        buildingsPicService.remove(new LambdaQueryWrapper<BuildingsPic>().eq(BuildingsPic::getIsDeleted, 0).eq(BuildingsPic::getBuildingsId, request.getId()));
        //添加图片关系
        if (request.getPicIds() != null && !request.getPicIds().isEmpty())
            buildingsPicService.saveBatch(request.getPicIds().stream().filter(c -> !org.springframework.util.StringUtils.isEmpty(c)).map(v -> {
                BuildingsPic pc = new BuildingsPic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setBuildingsId(request.getId());
                return pc;
            }).collect(Collectors.toList()));
        //添加点位及属性
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto1 = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(), point);
            dto1.setName("BusinessID");
            dto1.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto1);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.BUILDINGS_POINT.getType());
            res = pointEditHelper.updatePoint(point, request.getId());
        } else {
            res = pointEditHelper.deletePoint(request.getId(), LayerEnum.BUILDINGS_POINT.getType());
        }
        // A failed layer update or delete throws and rolls back the database changes made above.
        if (!res) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return res;
    }

    /**
     * Builds export rows for non-deleted buildings with park, type and material names resolved.
     * Current-page and selected exports use only the listed ids, and an empty id list returns no
     * rows; other export types filter by park and by exact code, taken from the request's name
     * field.
     */
    @Override
    public List<BuildingsExportVo> exportList(BuildingsExportRequest request) {
        List<BuildingsExportVo> vos = new ArrayList<>();
        LambdaQueryWrapper<Buildings> lambdaQueryWrapper = new LambdaQueryWrapper<Buildings>().eq(Buildings::getIsDeleted, 0);
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType())
            if (request.getExportIds() != null && !request.getExportIds().isEmpty())
                lambdaQueryWrapper.in(Buildings::getId, request.getExportIds());
            else return vos;
        else {
            if (!StringUtils.isEmpty(request.getName())) lambdaQueryWrapper.eq(Buildings::getCode, request.getName());
            if (request.getParkId() != null) lambdaQueryWrapper.eq(Buildings::getParkId, request.getParkId());
        }
        List<Buildings> list = baseMapper.selectList(lambdaQueryWrapper);
        if (!list.isEmpty()) {
            //公园字典
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            //建筑物类型
            Map<Long, String> dicBTMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));
            //建筑物材质
            Map<Long, String> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));
            // No numbers rows from 1 in the order returned, so the third row gets 3; a missing
            // lookup leaves that name null.
            for (int i = 0; i < list.size(); i++) {
                BuildingsExportVo vo = new BuildingsExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParkId()));
                vo.setTypeDicName(dicBTMap.get(list.get(i).getTypeDicId()));
                vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Reads building rows from an uploaded Excel file, validates each row, resolves park, type and
     * material names to ids, and saves all rows in one batch, updating rows whose code already
     * exists and inserting the rest. The layer points of the imported buildings are then replaced.
     */
    @Transactional
    @Override
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<BuildingsImportVo> vos = ExcelUtil.getInputList(inputStream, BuildingsImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                //查询公园
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0")).stream().collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                //类型
                Map<String, Long> types = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));
                //材质
                Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BUILDINGS_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));
                // Keyed by code, so a later sheet row with the same code replaces an earlier one.
                Map<String, Buildings> importBs = new HashMap<>();
                //已有建筑物，按编码
                Map<String, Buildings> bsMap = baseMapper.selectList(new LambdaQueryWrapper<Buildings>().eq(Buildings::getIsDeleted, 0)).stream().collect(Collectors.toMap(Buildings::getCode, v -> v, (v1, v2) -> v1));
                // Validation stops at the first bad row: the exception aborts the import and rolls
                // back the entity writes already made for earlier rows.
                for (BuildingsImportVo t : vos) {
                    //验证必填字段
                    if (StringUtils.isEmpty(t.getCode()))
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    if (StringUtils.isEmpty(t.getParkName()))
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    if (StringUtils.isEmpty(t.getName()))
                        throw new UnifiedException("建筑物名称不能为空");
                    if (StringUtils.isEmpty(t.getTypeDicName())) {
                        throw new UnifiedException("类型必须不能为空");
                    }
                    //验证长度及取值范围
                    if (t.getCode().length() > 20) {
                        throw new UnifiedException("编码长度不能超过20字");
                    }
                    if (t.getName() != null && t.getName().length() > 20) {
                        throw new UnifiedException("名称长度不能超过20字");
                    }
                    if (t.getAddr() != null && t.getAddr().length() > 50) {
                        throw new UnifiedException("地址长度不能超过50字");
                    }
                    if (t.getRemark() != null && t.getRemark().length() > 200) {
                        throw new UnifiedException("备注长度不能超过200字");
                    }
                    if (t.getLatitude() != null && (t.getLatitude() > 90 || t.getLatitude() < 0)) {
                        throw new UnifiedException("纬度取值范围0~90");
                    }
                    if (t.getLongitude() != null && (t.getLongitude() > 180 || t.getLongitude() < 0)) {
                        throw new UnifiedException("经度取值范围0~180");
                    }
                    if (t.getArea() != null && (t.getArea() > 1000000 || t.getArea() < 0)) {
                        throw new UnifiedException("面积大小取值0-1000000");
                    }
                    // Decimal places are counted on the number's text form: 30.1234567 splits into
                    // 30 and 1234567, seven digits, so it is rejected, while 30.123456 passes.
                    if (t.getLatitude() != null) {
                        String[] ls = t.getLatitude().toString().split("\\.");
                        if (ls.length > 1 && ls[1].length() > 6) {
                            throw new UnifiedException("纬度小数位不能超过6位");
                        }
                    }
                    if (t.getLongitude() != null) {
                        String[] ls = t.getLongitude().toString().split("\\.");
                        if (ls.length > 1 && ls[1].length() > 6) {
                            throw new UnifiedException("经度小数位不能超过6位");
                        }
                    }
                    if (t.getFloorNum() != null && (t.getFloorNum() > 100 || t.getFloorNum() < 0)) {
                        throw new UnifiedException("楼层数大小取值0-100");
                    }
                    //验证基础数据是否存在
                    Buildings dto = new Buildings();
                    BeanUtils.copyProperties(t, dto);
                    //所属公园 公园
                    if (!StringUtils.isEmpty(t.getParkName())) {
                        if (parks.get(t.getParkName()) == null)
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        dto.setParkId(parks.get(t.getParkName()));
                    }
                    //材质
                    if (!StringUtils.isEmpty(t.getMaterialDicName())) {
                        if (ms.get(t.getMaterialDicName()) == null)
                            throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                    }
                    //类型
                    if (!StringUtils.isEmpty(t.getTypeDicName())) {
                        if (types.get(t.getTypeDicName()) == null)
                            throw new UnifiedException("类型：" + t.getTypeDicName() + " 不存在");
                        dto.setTypeDicId(types.get(t.getTypeDicName()));
                    }
                    //编码已存在则沿用原实体，否则生成实体
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                        //修改实体名
                        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
                        entitySaveRequest.setName(dto.getName());
                        entitySaveRequest.setType(EntityTypeEnum.BUILDINGS.getType());
                        entitySaveRequest.setId(dto.getId());
                        entityService.update(entitySaveRequest);
                    } else {
                        //生成实体
                        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
                        entitySaveRequest.setName(dto.getName());
                        entitySaveRequest.setType(EntityTypeEnum.BUILDINGS.getType());
                        EntityDTO entityDTO = entityService.save(entitySaveRequest);
                        dto.setId(entityDTO.getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    // Points are rebuilt only when the batch save succeeds; the rows are re-read
                    // by code so each has its stored id and coordinates.
                    b = saveOrUpdateBatch(importBs.values());
                    if (b) {
                        List<Buildings> bs = this.list(new LambdaQueryWrapper<Buildings>().eq(Buildings::getIsDeleted, 0).in(Buildings::getCode, importBs.keySet()));
                        //删除图层
                        pointEditHelper.deletePoint(LayerEnum.BUILDINGS_POINT.getType(),
                                bs.stream().map(Buildings::getId).collect(Collectors.toList()));
                        // Old points for these ids were deleted above without checking the result;
                        // one point is now gathered for each building with both longitude and
                        // latitude, x being longitude and y latitude.
                        List<GisPoint2D> gisPoint2DS = new ArrayList<>();
                        bs.forEach(v -> {
                            if (v.getLongitude() != null && v.getLatitude() != null) {
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto2 = new FieldDTO();
                                FieldDTO dto21 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();
                                point.setX(v.getLongitude() + "");
                                point.setY(v.getLatitude() + "");
                                dto2.setName("BusinessID");
                                dto2.setValue(v.getId() + "");
                                dto21.setName("Name");
                                dto21.setValue(v.getName());
                                fileldList.add(dto2);
                                fileldList.add(dto21);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.BUILDINGS_POINT.getType());
                                gisPoint2DS.add(point);
                            }
                        });
                        // If no imported building has coordinates, the import ends here with the
                        // save result.
                        if (gisPoint2DS.isEmpty()) {
                            return b;
                        }
                        //添加点
                        if (!pointEditHelper.addPoint(LayerEnum.BUILDINGS_POINT.getType(), gisPoint2DS)) {
                            // A failed batch point add throws, undoing the database import.
                            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                        }
                    }
                }
            }
        } catch (UnifiedException e) {
            // Rethrown keeping only the message; UnifiedException is unchecked, since methods here
            // throw it without declaring it, so Spring's default rule rolls the transaction back.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, such as an unreadable file, is printed and turned into the Excel
            // parse error.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }
}
