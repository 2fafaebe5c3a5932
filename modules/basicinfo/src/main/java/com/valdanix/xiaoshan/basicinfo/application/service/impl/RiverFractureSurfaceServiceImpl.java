/*
 * Manages river cross-section records through MyBatis-Plus, where each record is paired with a
 * generic entity row from EntityService and uses that entity's id as its own entity id. The read
 * paths (list, page, exportList, findOneById, listById) load rows through the mapper. Most of them
 * then add display names from dictionary lists, StandardEnum, the area and river tables, and
 * picture data from CommonFileService. Save writes the entity row first, then the section row,
 * then hands the picture ids to CommonFileService. Removal deletes the section row, the entity row
 * and the map-layer point, and batch removal repeats it per id. The Excel import checks each row,
 * turns river and area names into ids, and inserts or updates by section code.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFractureSurfaceSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfaceDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfacePage;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverFractureSurfaceImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.ExcelUtil;
import com.valdanix.xiaoshan.ewc.api.enums.StandardEnum;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 信息-河道-断面信息 服务实现类
 * </p>
 *
 */
@Service
public class RiverFractureSurfaceServiceImpl extends ServiceImpl<RiverFractureSurfaceMapper, RiverFractureSurface> implements RiverFractureSurfaceService {

    private static final Logger log = LoggerFactory.getLogger(RiverFractureSurfaceServiceImpl.class);
    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;
    @Resource
    private DictionaryService dictionaryService;
    @Resource
    private EntityService entityService;
    @Resource
    private CommonFileService commonFileService;
    @Resource
    private PointEditHelper pointEditHelper;
    @Resource
    private RiverService riverService;
    @Resource
    private AreaService areaService;

    @Override
    public List<RiverFractureSurfacePage> list(Long riverId) {
        // Rows come from the mapper's per-river query. Each row is then decorated with dictionary
        // names and a picture count.
        List<RiverFractureSurfacePage> list = riverFractureSurfaceMapper.list(riverId);
        List<DictionaryDTO> waterLevels = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_CONTROL_LEVEL.getCode());
        // Collectors.toMap without a merge function throws IllegalStateException if two dictionary
        // entries share a value, so values must be unique within each dictionary type.
        Map<Integer, String> waterLevelMap = waterLevels.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));

        List<DictionaryDTO> typeNames = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.FRACTURE_SURFACE_TYPE.getCode());
        Map<Integer, String> typeNamesMap = typeNames.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));

        // Each task writes only to its own record, and the two maps are only read. A water level
        // with no dictionary entry leaves the name null, because Map.get returns null for a
        // missing or null key.
        list.stream().parallel().forEach(dto -> {
            dto.setWaterLevelName(waterLevelMap.get(dto.getWaterLevel()));
            if(dto.getType()!=null){
                // The type is converted with intValue because the map is keyed by Integer. A boxed
                // value of another numeric type would never equal an Integer key.
                dto.setTypeName(typeNamesMap.get(dto.getType().intValue()));
            }
            // This makes one count call per record, so the number of service calls grows with the
            // size of the list.
            dto.setPicNum(commonFileService.count(dto.getEntityId()));
        });
        return list;
    }

    @Override
    public Page<RiverFractureSurfacePage> page(RiverFraSurPageRequest req) {

        // For a logged-in staff member with an area, that area replaces any area filter sent in
        // the request. Callers without an area keep whatever the request carried.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(null!=staffInfoDTO && null!=staffInfoDTO.getAreaId()){
            req.setAreaId(staffInfoDTO.getAreaId().longValue());
        }

        // The mapper's return value is not used. The caller gets whatever the mapper writes into
        // this page object, and records starts as an empty list so it is not null when nothing is
        // written.
        Page<RiverFractureSurfacePage> page = new Page<>();
        page.setSize(req.getSize());
        page.setCurrent(req.getCurrent());
        List<RiverFractureSurfacePage> list = new ArrayList<>();
        page.setRecords(list);
        riverFractureSurfaceMapper.page(page, req);

        List<DictionaryDTO> waterLevels = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_CONTROL_LEVEL.getCode());
        List<DictionaryDTO> districts = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        List<DictionaryDTO> typeNames = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.FRACTURE_SURFACE_TYPE.getCode());
        Map<Integer, String> waterLevelMap = waterLevels.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));
        Map<Integer,String> districtMap = districts.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));
        Map<Integer, String> typeNamesMap = typeNames.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));

        page.getRecords().stream().parallel().forEach(dto -> {
            dto.setWaterLevelName(waterLevelMap.get(dto.getWaterLevel()));
            // The district lookup is skipped for a null id, which leaves the district name unset.
            if(dto.getDistrictId()!=null)
                dto.setDistrictName(districtMap.get(dto.getDistrictId()));
            if(dto.getType()!=null){
                dto.setTypeName(typeNamesMap.get(dto.getType().intValue()));
            }
            // Full picture details and a separate count are fetched for every row on the page.
            // That is two file-service calls per record.
            dto.setPictures(commonFileService.listFull(dto.getEntityId(), FileTypeEnum.PIC.getType()));
            dto.setPicNum(commonFileService.count(dto.getEntityId()));
        });
        return page;
    }


    @Override
    public List<RiverFractureSurfaceImportVo> exportList(RiverFraSurExportRequest req) {
        // If the query returns nothing, the empty or null result is returned at once and no
        // dictionary lookups are made.
        List<RiverFractureSurfaceImportVo> l = riverFractureSurfaceMapper.exportList(req);
        if(!CollectionUtils.isEmpty(l)){


            List<DictionaryDTO> waterLevels = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_CONTROL_LEVEL.getCode());
            List<DictionaryDTO> districts = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
            List<DictionaryDTO> types = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.FRACTURE_SURFACE_TYPE.getCode());
            Map<Integer, String> waterLevelMap = waterLevels.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));
            Map<Integer,String> districtMap = districts.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));
            Map<Integer,String> typeMap = types.stream().collect(Collectors.toMap(DictionaryDTO::getValue, DictionaryDTO::getName));
            l.forEach(dto ->{
                // The export's water level name comes from StandardEnum using the stored numeric
                // level, not from the dictionary.
                dto.setWaterLevelName(StandardEnum.getStandardValue(dto.getWaterLevel()));
            });
        }
        return l;
    }

    @Override
    public RiverFractureSurfaceDTO findOneById(Long entityId) {
        RiverFractureSurface detail = riverFractureSurfaceMapper.selectById(entityId);
        // An unknown id is reported as an invalid-id error rather than returned as null.
        if (null == detail) {
            throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_INVALID_ID);
        }
        // Area is looked up by its primary id, while the river is matched on its entity id. The
        // section's riverId holds a river entity id, as the import sets it from River.getEntityId.
        Area area = areaService.getOne(new LambdaQueryWrapper<Area>().eq(Area::getId, detail.getAreaId()));
        River river=riverService.getOne(new LambdaQueryWrapper<River>().eq(River::getEntityId,detail.getRiverId()));
        RiverFractureSurfaceDTO result = new RiverFractureSurfaceDTO();
        // Spring BeanUtils copies only the properties whose names and types match between the
        // entity and the DTO. Area name, river name and pictures are filled in separately below.
        BeanUtils.copyProperties(detail, result);
        // 所属乡镇、河道可为空
        result.setAreaName(area == null ? null : area.getAreaName());
        result.setRiverName(river == null ? null : river.getName());
        result.setPictures(commonFileService.listFull(entityId, FileTypeEnum.PIC.getType()));
        return result;
    }

    @Override
    @Transactional
    public RiverFractureSurface saveAndModify(RiverFractureSurfaceSaveRequest dto) {
        RiverFractureSurface entity = new RiverFractureSurface();
        BeanUtils.copyProperties(dto, entity);

        // The code lookup runs before the branch so both the create and edit paths can check for
        // duplicates. MyBatis-Plus selectOne raises an error if more than one row carries the same
        // code.
        RiverFractureSurface rfs = riverFractureSurfaceMapper.selectOne(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getCode,dto.getCode()));

        //新增
        if (null == dto.getEntityId()) {
            EntitySaveRequest request = new EntitySaveRequest();
            request.setName(dto.getName());
            request.setType(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType());
            // Creating a section first creates its generic entity row, whose generated id becomes
            // the section's entity id.
            EntityDTO entityDTO = entityService.save(request);

            // On create, any existing record with the same code is rejected.
            if(rfs!=null)
                throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_CODE_REPEAT);

            // This is the link between the section and its entity row. Later picture saves and
            // deletes use this id.
            entity.setEntityId(entityDTO.getId());
            riverFractureSurfaceMapper.insert(entity);
        } else {
            //编辑 - 校验code 重复code不能编辑
            if(rfs!=null && !rfs.getEntityId().equals(dto.getEntityId()))
                throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_CODE_REPEAT);

            // On edit, the entity row's name is kept in line with the section name.
            EntitySaveRequest request = new EntitySaveRequest();
            request.setId(dto.getEntityId());
            request.setName(dto.getName());
            request.setType(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType());
            entityService.update(request);

            // With MyBatis-Plus's default field strategy, update(entity, wrapper) leaves out null
            // fields. The explicit set clauses below are what clear these columns. For example, a
            // request with areaId null produces SET area_id = NULL, plus the non-null fields,
            // WHERE entity_id = the given id.
            LambdaUpdateWrapper<RiverFractureSurface> updateWrapper = new LambdaUpdateWrapper<>();
            //地址 --》默认置空数据
            if(null==entity.getAddress()){
                // Address is cleared to an empty string, while type, area and river are cleared to
                // NULL.
                updateWrapper.set(RiverFractureSurface::getAddress,"");
            }
            //断面类型--》默认置空数据
            if(null==entity.getType()){
                updateWrapper.set(RiverFractureSurface::getType,null);
            }
            //所属区县/镇--》默认置空数据
            if(null==entity.getAreaId()){
                updateWrapper.set(RiverFractureSurface::getAreaId,null);
            }
            //所属河道--》默认置空数据
            if(null==entity.getRiverId()){
                updateWrapper.set(RiverFractureSurface::getRiverId,null);
            }
            // The update is scoped by entity id, which the edit branch requires to be present.
            updateWrapper.eq(RiverFractureSurface::getEntityId,entity.getEntityId());
            riverFractureSurfaceMapper.update(entity,updateWrapper);
        }
        // 处理图片
        List<CommonFileSaveRequest> files = new ArrayList<>();
        // When picIds is null or empty, batchSave is still called, with an empty list.
        if(!CollectionUtils.isEmpty(dto.getPicIds())){
            dto.getPicIds().forEach(t -> {
                CommonFileSaveRequest request = new CommonFileSaveRequest();
                request.setFileId(t);
                request.setType(FileTypeEnum.PIC.getType());
                files.add(request);
            });
        }
        // By this point the entity id is set in both branches: generated for a new record, copied
        // from the request for an edit.
        commonFileService.batchSave(entity.getEntityId(), files);
        // The returned entity holds only the request's fields plus the entity id. It is not
        // re-read from the database.
        return entity;
    }

    //删除图层
    private boolean deleteLayerData(Long entityId) {
        // The initial true is always overwritten. The result is exactly what deletePoint returns.
        boolean flag = true;
        //删除点要素图层
        flag = pointEditHelper.deletePoint(entityId, LayerEnum.WATER_QUALITY_FRACTURE_SURFACE.getType());
        return flag;
    }

    @Override
    @Transactional
    public Boolean remove(Long entityId) {
        RiverFractureSurface riverFractureSurface = riverFractureSurfaceMapper.selectById(entityId);
        // A missing id fails before anything is deleted.
        if(riverFractureSurface==null){
            throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_NOT_EXIST);
        }
        // Deletion order is the section row, then the entity row, then the map point. All three
        // use the same id.
        riverFractureSurfaceMapper.deleteById(entityId);

        //实体删除
        entityService.removeById(entityId);

        // A false result from the layer deletion raises an error after the row and entity
        // deletions have already been issued in this transaction.
        boolean f = deleteLayerData(entityId);
        if (!f) {
            throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_LAYER_SYN);
        }
        return true;
    }

    @Override
    @Transactional
    public Boolean batchDelete(List<Long> entityIds){
        // remove is called directly on this object, not through the Spring proxy, so its own
        // @Transactional is not applied separately. The loop runs inside batchDelete's
        // transaction, and the first missing id throws and stops it.
        entityIds.stream().forEach(t -> {
            remove(t);
        });
        return true;
    }

    @Override
    public List<RiverFractureSurfaceDTO> listById(Long id, LocalDateTime time) {
        // Both arguments are required. Either one null is rejected before any query runs.
        if(id==null || time==null)
            throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_ID_AND_TIME_NOT_NULL);

        // The window is from time inclusive to time plus one day exclusive, measured from the
        // given instant. For example, 08:30 matches create times from 08:30 up to just before
        // 08:30 the next day, so it covers a calendar day only when time is midnight.
        List<RiverFractureSurface> riverFractureSurfaces = riverFractureSurfaceMapper.selectList(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getEntityId,id)
                .ge(RiverFractureSurface::getCreateTime,time).lt(RiverFractureSurface::getCreateTime,time.plusDays(1)));
        List<RiverFractureSurfaceDTO> riverFractureSurfaceDTOS = new ArrayList<>();
        // No match yields an empty list, never null.
        if(!CollectionUtils.isEmpty(riverFractureSurfaces)){
            riverFractureSurfaces.forEach(r -> {
                RiverFractureSurfaceDTO riverFractureSurfaceDTO = new RiverFractureSurfaceDTO();
                BeanUtils.copyProperties(r,riverFractureSurfaceDTO);
                riverFractureSurfaceDTOS.add(riverFractureSurfaceDTO);
            });
        }
        return riverFractureSurfaceDTOS;
    }

    @Override
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<RiverFractureSurfaceImportVo> vos = ExcelUtil.getInputList(inputStream, RiverFractureSurfaceImportVo.class, 1,1);
            if(!CollectionUtils.isEmpty(vos)){
                // Existing codes and names are loaded once before the loop; each written row is
                // added to the code map, so a later row sharing its code updates that record.
                List<RiverFractureSurface> riverFractureSurfaces = baseMapper.selectList(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getDeleted,0));
                // Only undeleted rows are loaded. If stored rows share a code, the merge keeps the
                // first one seen.
                Map<String,RiverFractureSurface> surfaceMap = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getCode,v->v,(v1, v2)->v1));
                Map<String,String> names = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getName,RiverFractureSurface::getCode,(v1,v2)->v1));
                for (RiverFractureSurfaceImportVo t: vos){
                    //名称为必填字段
                    if (StringUtils.isEmpty(t.getName())) {
                        throw new UnifiedException("断面名称不能为空");
                    }
                    //编号为必填字段
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException("断面编号不能为空");
                    }
                    //名称最大不能超过20字
                    if (t.getName().length() > 20) {
                        throw new UnifiedException("断面名称不能超过20字");
                    }
                    //编号最大不能超过20字
                    if (t.getCode().length() > 20) {
                        throw new UnifiedException("断面编号不能超过20字");
                    }

                    // Longitude and latitude are required text. The range checks below parse them
                    // as doubles.
                    if (StringUtils.isEmpty(t.getLongitude())) {
                        throw new UnifiedException("经度不能为空");
                    }
                    if (StringUtils.isEmpty(t.getLatitude())) {
                        throw new UnifiedException("纬度不能为空");
                    }
                    //经度
                    if(t.getLongitude()!=null){
                        // A non-numeric value makes parseDouble throw NumberFormatException. The
                        // generic catch at the end turns this into the Excel parse error, not a
                        // coordinate message.
                        if(Double.parseDouble(t.getLongitude())<0 || Double.parseDouble(t.getLongitude())>180){
                            throw new UnifiedException("经度范围在0-180");
                        }
                        //判断经度小数位数是否大于8位
                        int len = (Double.parseDouble(t.getLongitude()) + "").length() - (Double.parseDouble(t.getLongitude()) + "").indexOf(".") - 1;
                        if (len > 8) {
                            throw new UnifiedException("经度小数位不能超过8位");
                        }
                    }

                    //纬度
                    if(t.getLatitude()!=null){
                        if(Double.parseDouble(t.getLatitude())<0 || Double.parseDouble(t.getLatitude())>90){
                            throw new UnifiedException("纬度范围在0-90");
                        }
                        //判断纬度小数位数是否大于8位
                        int len = (Double.parseDouble(t.getLatitude()) + "").length() - (Double.parseDouble(t.getLatitude()) + "").indexOf(".") - 1;
                        if (len > 8) {
                            throw new UnifiedException("纬度小数位不能超过8位");
                        }
                    }
                    RiverFractureSurface riverFractureSurface = new RiverFractureSurface();
                    BeanUtils.copyProperties(t,riverFractureSurface);
                    // The water level name from the sheet is turned into its numeric id by
                    // StandardEnum.
                    riverFractureSurface.setWaterLevel(StandardEnum.getStandardId(t.getWaterLevelName()));

                    if(StrUtil.isNotEmpty(t.getRiverName())){
                        // The river is matched by exact name among undeleted rivers.
                        // IService.getOne raises an error if several undeleted rivers share that
                        // name.
                        River one = riverService.getOne(new LambdaQueryWrapper<River>().eq(River::getName,t.getRiverName()).eq(River::getIsDeleted, 0));
                        if(null == one){
                            throw new UnifiedException(t.getName()+"所属河道不存在，请检查！");
                        }
                        riverFractureSurface.setRiverId(one.getEntityId());
                    }
                    if(StrUtil.isNotEmpty(t.getAreaName())){
                        // The area is matched by exact name only, with no deleted-flag condition.
                        Area one = areaService.getOne(new LambdaQueryWrapper<Area>().eq(Area::getAreaName,t.getAreaName()));
                        if(null == one){
                            throw new UnifiedException(t.getName()+"所属乡镇不存在，请检查！");
                        }
                        riverFractureSurface.setAreaId(one.getId().longValue());
                    }

                    // For a known code, the existing entity id is reused and the entity name is
                    // refreshed. Otherwise a new entity row is created, and its id is used.
                    if(surfaceMap.containsKey(t.getCode())){
                        riverFractureSurface.setEntityId(surfaceMap.get(t.getCode()).getEntityId());
                        EntitySaveRequest request = new EntitySaveRequest();
                        request.setId(riverFractureSurface.getEntityId());
                        request.setName(t.getName());
                        request.setType(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType());
                        entityService.update(request);
                    }else {
                        EntitySaveRequest request = new EntitySaveRequest();
                        request.setName(t.getName());
                        request.setType(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType());
                        EntityDTO entityDTO = entityService.save(request);
                        riverFractureSurface.setEntityId(entityDTO.getId());
                    }
                    // Since the entity id is set in both branches, MyBatis-Plus saveOrUpdate looks
                    // the id up and updates the row if it is found, or inserts one otherwise.
                    this.saveOrUpdate(riverFractureSurface);
                    surfaceMap.put(t.getCode(), riverFractureSurface);
                }
            }

        } catch (UnifiedException e) {
            // Validation errors are rethrown with their message only, so the sheet's row-level
            // message reaches the caller.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a stream read error or a number parse error, is reported
            // as a single Excel parse error.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        // Reaching this line means every row passed and was written, so the result is true.
        // Failures are always reported by exception.
        return b;
    }


}
