/*
 * Spring service that manages river records: paged and single lookups, create and update,
 * deletion, Excel template, export and import, parent-child trees, and the stations and warnings
 * tied to a river. Reads go through the mappers and then fill display names from area, dictionary,
 * division and org lookups. A river's division ids are kept as one comma-separated string and
 * turned into names on the way out. A save writes rows in this order: the generic entity row, then
 * the river row, its GIS row and center line, then its pictures and its maintenance records.
 * Entity ids link all of these rows. The shared geometry factory is used when center lines are
 * derived from region polygons.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.collection.CollUtil;
import com.valdanix.xiaoshan.common.dto.superMap.Region;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.gis.RiverGisDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.BelongRiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.RiverBasicDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfaceDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.NetWorkRiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverBasicInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.AssetStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverTemplateVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.RiverGradeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Division;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.AreaMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DivisionMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MaintenanceInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterQualityStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.RegionHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.DivisionService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.utils.ExcelPoiUtil;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.SelectDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.common.util.ExcelUtil;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.geotools.process.geometry.CenterLine;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Extends the MyBatis-Plus ServiceImpl, so list(), getById(), saveOrUpdateBatch() and baseMapper
 * work on the River table alongside the injected riverMapper.
 */
@Service
public class RiverServiceImpl extends ServiceImpl<RiverMapper, River> implements RiverService {

    /**
     * Same River mapper that ServiceImpl exposes as baseMapper; this class uses both names for
     * reads and writes.
     */
    @Resource
    private RiverMapper riverMapper;
    /**
     * Reference to this service through its interface; in this class it is used only by
     * saveAndModify to list every river for the duplicate code and name checks.
     */
    @Resource
    private RiverService riverService;
    @Resource
    private RegionHelper regionHelper;
    @Resource
    private LineEditHelper lineHelper;
    @Resource
    private EntityService entityService;
    @Resource
    private DictionaryMapper dictionaryMapper;
    @Resource
    private DivisionService divisionService;
    @Resource
    private DivisionMapper divisionMapper;
    @Resource
    private CommonFileService commonFileService;
    @Resource
    private MaintenanceInfoService maintenanceInfoService;
    @Resource
    private MaintenanceInfoMapper maintenanceInfoMapper;
    @Resource
    private OrgMapper orgMapper;
    @Resource
    private AreaMapper areaMapper;
    @Resource
    private WaterQualityStationMapper waterQualityStationMapper;
    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;
    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    /**
     * Remote client that returns warning records per station entity id and source type;
     * getWarningBelongRiver calls it once for each station.
     */
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;

    /**
     * Uses floating precision and a fixed SRID, and is shared by getCenterLine for WKT parsing and
     * for building the MultiLineString it returns.
     */
    private GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING), 4326);


    /**
     * Pages rivers for the current user's area and its child areas, then fills each record's
     * display fields: begin-end text, division names, area name, pictures and control quality
     * label.
     */
    @Override
    public Result<Page<RiverBasicInfo>> findAllByPage(RiverRequest riverRequest) {

        // When the logged-in staff member has an area, it replaces any area sent in the request,
        // so a caller cannot page outside their own area.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO!=null && staffInfoDTO.getAreaId()!=null){
            riverRequest.setAreaId(staffInfoDTO.getAreaId());
        }
        Page<RiverBasicInfo> page = new Page<>();
        page.setCurrent(riverRequest.getCurrent());
        page.setSize(riverRequest.getSize());

        // Expands the area filter into the area and all its descendants. For example, area 5 with
        // children 7 and 9 gives areaChild [7, 9, 5]. The area itself is appended last.
        if (null != riverRequest.getAreaId()) {
            List<Area> areas = areaMapper.selectAllByParentId(riverRequest.getAreaId());
            List<Integer> collect = areas.stream().map(Area::getId).collect(Collectors.toList());
            collect.add(riverRequest.getAreaId());
            riverRequest.setAreaChild(collect);
        }
        Page<RiverBasicInfo> riverBasicInfoPage = riverMapper.selectAllByPage(page, riverRequest);
        List<RiverBasicInfo> records = riverBasicInfoPage.getRecords();
        // All areas are loaded once into an id map instead of querying per record. The map stays
        // null when the table is empty, which is why the later lookup checks it first.
        List<Area> areaList = areaMapper.selectList(null);
        Map<Integer, Area> areaMap = null;
        if (CollUtil.isNotEmpty(areaList)) {
            areaMap = areaList.stream().collect(Collectors.toMap(Area::getId, st -> st));
        }
        List<Dictionary> dis = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        Map<Integer, Dictionary> map = null;
        if (!CollectionUtils.isEmpty(dis)) {
            map = dis.stream().collect(Collectors.toMap(Dictionary::getValue, st -> st));
        }
        // Level-1 divisions keyed by id. Collectors.toMap throws IllegalStateException if two
        // divisions share an id.
        List<DivisionDetailDTO> divisionDetailDTOS = divisionService.listByLevel(1);
        Map<Long, DivisionDetailDTO> divisionMap = divisionDetailDTOS.stream().collect(Collectors.toMap(DivisionDetailDTO::getId, t -> t));
        for (RiverBasicInfo riverBasicInfo : records) {
            String startPoint = riverBasicInfo.getStartPoint();
            String stopPoint = riverBasicInfo.getStopPoint();
            // Builds "start-stop". "A" and "B" give "A-B", only "A" gives "A", and only "B" gives
            // "-B".
            riverBasicInfo.setBeginEndPoint((StringUtils.isEmpty(startPoint) ? "" : startPoint) + (StringUtils.isEmpty(stopPoint) ? "" : "-" + stopPoint));
            StringBuilder sb = null;
            if (!CollectionUtils.isEmpty(divisionDetailDTOS) && !StringUtils.isEmpty(riverBasicInfo.getDivisionId())) {
                sb = new StringBuilder();
                // divisionId holds comma-separated numeric ids. For example, "3,8" becomes
                // "name3,name8", and ids missing from the division map are skipped. A non-numeric
                // piece makes Long.valueOf throw NumberFormatException.
                String[] split = riverBasicInfo.getDivisionId().split(",");
                for (int i = 0; i < split.length; i++) {
                    if (divisionMap.get(Long.valueOf(split[i])) != null) {
                        sb.append(divisionMap.get(Long.valueOf(split[i])).getName() + ",");
                    }
                }
                // Drops the trailing comma. When no id matched, the builder is empty and the
                // division name stays unset.
                if (!StringUtils.isEmpty(sb) && !StringUtils.isEmpty(sb.toString())) {
                    riverBasicInfo.setDivisionName(sb.substring(0, sb.length() - 1).toString());
                }
            }
            if (CollUtil.isNotEmpty(areaMap)) {
                Area area = areaMap.get(riverBasicInfo.getAreaId());
                riverBasicInfo.setAreaName(area == null ? null : area.getAreaName());
            }
            // Picture lists are fetched one record at a time, so a page of N rows makes N
            // file-service calls.
            riverBasicInfo.setPictures(commonFileService.listFull(riverBasicInfo.getEntityId(), FileTypeEnum.PIC.getType()));
            // The numeric control quality is mapped through StandardEnum and given the "类" suffix
            // here. findOneById leaves the suffix off.
            if (riverBasicInfo.getControlQua() != null && StrUtil.isNotBlank(String.valueOf(riverBasicInfo.getControlQua()))) {
                riverBasicInfo.setControlQuaName(StandardEnum.getStandardValue(Long.valueOf(riverBasicInfo.getControlQua().longValue())) + "类");
            }
        }
        return Result.newSuccess(riverBasicInfoPage);
    }

    /**
     * Returns one river with names resolved for area, divisions, water system, manage level,
     * function, river level, district and control quality, plus its maintenance records and
     * pictures. A null id or a missing row raises a UnifiedException.
     */
    @Override
    public Result<RiverDTO> findOneById(Long id) {
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_INVALID_ID);
        }
        River river = riverMapper.selectById(id);
        if (river == null) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_RECORD_NULL);
        }
        RiverDTO riverDTO = new RiverDTO();
        // Copies matching properties by name; any field the DTO lacks is simply not carried over.
        BeanUtils.copyProperties(river, riverDTO);

        Area area = areaMapper.selectById(riverDTO.getAreaId());
        if (area != null) {
            riverDTO.setAreaName(area.getAreaName());
        }
        // Same division-id-to-name conversion as the paged list, but here the map is built only
        // when level-1 divisions exist.
        List<DivisionDetailDTO> divisionDetailDTOS = divisionService.listByLevel(1);
        StringBuilder sb = null;
        if (!CollectionUtils.isEmpty(divisionDetailDTOS)) {
            Map<Long, DivisionDetailDTO> map = divisionDetailDTOS.stream().collect(Collectors.toMap(DivisionDetailDTO::getId, t -> t));
            if (!StringUtils.isEmpty(river.getDivisionId())) {
                sb = new StringBuilder();
                String[] split = river.getDivisionId().split(",");
                for (int i = 0; i < split.length; i++) {
                    if (map.get(Long.valueOf(split[i])) != null) {
                        sb.append(map.get(Long.valueOf(split[i])).getName() + ",");
                    }
                }
                if (!StringUtils.isEmpty(sb.toString())) {
                    riverDTO.setDivisionName(sb.substring(0, sb.length() - 1));
                }
            }
        }
        // Each dictionary type is scanned linearly and the first entry whose Integer value equals
        // the river's code gives the name. A null code or no match leaves the name unset.
        List<Dictionary> dtrb0003 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.WATER_SYS.getCode());
        Integer waterSystemId = riverDTO.getWaterSystemId();
        if (waterSystemId != null) {
            for (Dictionary dictionary : dtrb0003) {
                if (dictionary.getValue().equals(waterSystemId)) {
                    riverDTO.setWaterSystemName(dictionary.getName());
                    break;
                }
            }
        }
        List<Dictionary> dtrb0002 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.MANAGE_LEVEL.getCode());
        Integer manageLevel = riverDTO.getManageLevel();
        if (manageLevel != null) {
            for (Dictionary dictionary : dtrb0002) {
                if (dictionary.getValue().equals(manageLevel)) {
                    riverDTO.setManageLevelName(dictionary.getName());
                    break;
                }
            }
        }
        List<Dictionary> dtrb0005 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.RIVER_FUNCTION.getCode());
        Integer function = riverDTO.getFunction();
        if (function != null) {
            for (Dictionary dictionary : dtrb0005) {
                if (dictionary.getValue().equals(function)) {
                    riverDTO.setFunctionName(dictionary.getName());
                    break;
                }
            }
        }
        List<Dictionary> dtrb0001 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.RIVER_LEVEL.getCode());
        Integer riverLevel = riverDTO.getRiverLevel();
        if (riverLevel != null) {
            for (Dictionary dictionary : dtrb0001) {
                if (dictionary.getValue().equals(riverLevel)) {
                    riverDTO.setRiverLevelName(dictionary.getName());
                    break;
                }
            }
        }

        // District codes map to names. Collectors.toMap throws IllegalStateException if two
        // district entries share a value, because no merge function is given.
        List<Dictionary> dis = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        Map<Integer, String> map = null;
        if (!CollectionUtils.isEmpty(dis)) {
            map = dis.stream().collect(Collectors.toMap(Dictionary::getValue, Dictionary::getName));
        }
        Integer districtId = riverDTO.getDistrictId();
        // Spring's StringUtils.isEmpty(Object) is true for null, so this check skips rivers with
        // no district id.
        if (!StringUtils.isEmpty(districtId) && !CollectionUtils.isEmpty(map) && map.get(districtId) != null) {
            riverDTO.setDistrictName(map.get(districtId));
        }
        // Gives the bare StandardEnum value without the "类" suffix that the list views add.
        if (riverDTO.getControlQua() != null && StrUtil.isNotBlank(String.valueOf(riverDTO.getControlQua()))) {
            riverDTO.setControlQuaName(StandardEnum.getStandardValue(riverDTO.getControlQua().longValue()));
        }
        // Patrol type codes become names for every maintenance row. The list is attached only when
        // it is non-empty, so the DTO keeps its default otherwise.
        List<MaintenanceInfoResponse> maintenanceInfoList = maintenanceInfoMapper.selectAllList(id);
        maintenanceInfoList.forEach(x -> x.setPatrolTypeName(MaintenancePatrolTypeEnum.getNameByType(x.getPatrolType())));
        if (!CollectionUtils.isEmpty(maintenanceInfoList)) {
            riverDTO.setMaintenanceInfoList(maintenanceInfoList);
        }
        riverDTO.setPictures(commonFileService.listFull(riverDTO.getEntityId(), FileTypeEnum.PIC.getType()));
        return Result.newSuccess(riverDTO);
    }

    /**
     * 新增或修改
     *
     * @param riverDTO
     * @return
     */
    @Transactional
    @Override
    public Result saveAndModify(RiverSaveRequest riverDTO) throws ParseException {
        // One transactional method handles both create and update: a null entityId creates,
        // otherwise the river with that entity id is updated. A runtime exception anywhere undoes
        // all writes from either path.
        Long entityId = riverDTO.getEntityId();
        River river = new River();
        RiverGisDTO riverGisDTO = new RiverGisDTO();
        // The same request fills both the river row and the GIS record, so fields with the same
        // names end up identical in both.
        BeanUtils.copyProperties(riverDTO, river);
        BeanUtils.copyProperties(riverDTO, riverGisDTO);
        // The request carries the polygons as point lists; the river row and the GIS layer keep them as WKT.
        river.setRegion(toMultiPolygonWkt(riverDTO.getRegion()));
        // The GIS layer gets the same WKT string as the river row, or null when no polygons were
        // sent.
        riverGisDTO.setRegion(river.getRegion());
        // The GIS grade is the enum value for the river level, and the area's name is stored as
        // the GIS institution text.
        riverGisDTO.setGrade(RiverGradeEnum.getValueByType(riverDTO.getRiverLevel()));
        Area area = areaMapper.selectById(riverDTO.getAreaId());
        riverGisDTO.setInstitution(null != area ? area.getAreaName() : null);
        // Records whether polygons and a line were supplied: 1 when the list is non-empty,
        // otherwise 0.
        if (CollUtil.isNotEmpty(riverDTO.getRegion())) {
            river.setIsPolygonExist(1);
        } else {
            river.setIsPolygonExist(0);
        }
        if (riverDTO.getLine() != null && !riverDTO.getLine().isEmpty()) {
            river.setIsLineExist(1);
        } else {
            river.setIsLineExist(0);
        }
        //同一个维护开始时间和结束时间重复
        if (!CollectionUtils.isEmpty(riverDTO.getMaintenanceInfoList())) {
            // Checks maintenance periods per unit. Each record becomes "yyyyMMdd-yyyyMMdd" and
            // ifHadRepeat reports any range starting on or before the end of an earlier one.
            // groupingBy throws NullPointerException for a null unit id, and format throws for a
            // null start or end time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Map<Long, List<MaintenanceInfoRequest>> map = riverDTO.getMaintenanceInfoList().stream().collect(Collectors.groupingBy(MaintenanceInfoRequest::getUnitId));
            for (List<MaintenanceInfoRequest> infos : map.values()) {
                List<String> dateList = new ArrayList<>();
                infos.forEach(inf -> {
                    dateList.add(sdf.format(inf.getStartTime()) + "-" + sdf.format(inf.getEndTime()));
                });
                if (ifHadRepeat(dateList)) {
                    throw new UnifiedException(UnifiedExceptionEnum.RIVER_DATE_HAD_REPEAT);
                }
            }
        }
        // The parent path is the parent's path plus the parent's entity id. A parent with path "0"
        // and entity id 12 gives "0,12". The parent must exist, or reading its path fails. With no
        // parent, or parent 0, the river becomes a root with path "0".
        if (null != riverDTO.getParentId() && !riverDTO.getParentId().equals(0L)) {
            River river1 = riverMapper.selectById(riverDTO.getParentId());
            river.setParentIdPath(river1.getParentIdPath() + "," + river1.getEntityId());
        } else {
            river.setParentId(0L);
            riverGisDTO.setUpName(null);
            river.setParentIdPath("0");
        }
        if (entityId == null) {
            // Every river is loaded and compared in memory. A new river is rejected if any
            // existing row has the same code or the same name.
            List<River> rivers = riverService.list();
            List<River> codeList = rivers.stream().filter(e -> (e.getCode().equals(riverDTO.getCode()))).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(codeList)) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_CODE_HAD_EXIST);
            }
            List<River> nameList = rivers.stream().filter(e -> (e.getName().equals(riverDTO.getName()))).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(nameList)) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_NAME_HAD_EXIST);
            }

            // 2，向entity表插入一条数据
            EntitySaveRequest request = new EntitySaveRequest();
            // The entity row is written first because its generated id becomes the river's
            // entityId, the GIS riverId and the owner id for pictures and maintenance records.
            request.setName(river.getName());
            request.setType(EntityTypeEnum.RIVER.getType());
            EntityDTO entityDTO = entityService.save(request);
            river.setEntityId(entityDTO.getId());
            riverGisDTO.setRiverId(entityDTO.getId());
            riverMapper.insert(river);
            // The GIS upper name comes from the second element of the parent path, the first
            // ancestor after the root "0". Path "0,12,30" looks up river 12. With a single parent
            // level this is the direct parent.
            if (river.getParentId() != 0) {
                String[] split = river.getParentIdPath().split(",");
                long l = Long.parseLong(split[1]);
                River river1 = riverMapper.selectById(l);
                riverGisDTO.setUpName(river1.getName());
            }
            // An empty WKT string is stored as null in the GIS row.
            if (StringUtils.isEmpty(riverGisDTO.getRegion())) {
                riverGisDTO.setRegion(null);
            }
            riverMapper.addGis(riverGisDTO);
            // A center line is derived only when region WKT exists. Otherwise null is stored along
            // with the level, entity and area.
            String centerLine = river.getRegion() == null ? null : getCenterLine(river.getRegion());
            riverMapper.addCenterLine(centerLine, river.getRiverLevel(), river.getEntityId(), river.getAreaId());
            // 修改图片
            List<CommonFileSaveRequest> files = new ArrayList<>();
            if (!CollectionUtils.isEmpty(riverDTO.getPicIds())) {
                riverDTO.getPicIds().forEach(t -> {
                    CommonFileSaveRequest commRequest = new CommonFileSaveRequest();
                    commRequest.setFileId(t);
                    commRequest.setType(FileTypeEnum.PIC.getType());
                    files.add(commRequest);
                });
            }
            commonFileService.batchSave(entityDTO.getId(), files);

            //维护信息
            if (!CollectionUtils.isEmpty(riverDTO.getMaintenanceInfoList())) {
                List<MaintenanceInfo> list = new ArrayList<>();
                riverDTO.getMaintenanceInfoList().forEach(item -> {
                    MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
                    BeanUtils.copyProperties(item, maintenanceInfo);
                    maintenanceInfo.setRelateId(entityDTO.getId());
                    maintenanceInfo.setRelateType(MaintenanceRelateTypeEnum.RIVER.getType());
                    list.add(maintenanceInfo);
                });
                maintenanceInfoService.saveBatch(list);
            }
        } else {
            riverGisDTO.setRiverId(entityId);
            // The update path repeats the code and name uniqueness checks but leaves out the river
            // being edited, so it may keep its own code and name.
            List<River> rivers = riverMapper.selectList(new LambdaQueryWrapper<River>()
                    .ne(River::getEntityId, riverDTO.getEntityId()));
            List<River> codeList = rivers.stream().filter(e -> (e.getCode().equals(riverDTO.getCode()))).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(codeList)) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_CODE_HAD_EXIST);
            }
            List<River> nameList = rivers.stream().filter(e -> (e.getName().equals(riverDTO.getName()))).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(nameList)) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_NAME_HAD_EXIST);
            }
            // 2. 修改entity
            EntitySaveRequest request = new EntitySaveRequest();
            request.setId(river.getEntityId());
            request.setName(river.getName());
            request.setType(EntityTypeEnum.RIVER.getType());
            entityService.update(request);

            // 3. 修改河流属性信息
            LambdaUpdateWrapper<River> updateWrapper = new LambdaUpdateWrapper<>();
            if (riverDTO.getRiverLevel() == null) {
                updateWrapper.set(River::getRiverLevel, null);
            }
            if (riverDTO.getManageLevel() == null) {
                updateWrapper.set(River::getManageLevel, null);
            }
            if (riverDTO.getDistrictId() == null) {
                updateWrapper.set(River::getDistrictId, null);
            }
            if (riverDTO.getWaterSystemId() == null) {
                updateWrapper.set(River::getWaterSystemId, null);
            }
            if (riverDTO.getWaterArea() == null) {
                updateWrapper.set(River::getWaterArea, null);
            }
            if (riverDTO.getLength() == null) {
                updateWrapper.set(River::getLength, null);
            }
            if (riverDTO.getFlowDirection() == null) {
                updateWrapper.set(River::getFlowDirection, null);
            }
            if (riverDTO.getControlQua() == null) {
                updateWrapper.set(River::getControlQua, null);
            }
            if (riverDTO.getOrderField() == null) {
                updateWrapper.set(River::getOrderField, null);
            }
            if (riverDTO.getBottomElevation() == null) {
                updateWrapper.set(River::getBottomElevation, null);
            }
            if (riverDTO.getNormalWaterLevel() == null) {
                updateWrapper.set(River::getNormalWaterLevel, null);
            }
            if (riverDTO.getWarningWaterLevel() == null) {
                updateWrapper.set(River::getWarningWaterLevel, null);
            }
            if (riverDTO.getFloodLevelOne() == null) {
                updateWrapper.set(River::getFloodLevelOne, null);
            }
            if (riverDTO.getFloodLevelTwo() == null) {
                updateWrapper.set(River::getFloodLevelTwo, null);
            }
            if (riverDTO.getBargeLength() == null) {
                updateWrapper.set(River::getBargeLength, null);
            }
            // The update targets the row by entity id. The entity-level request id is the entityId
            // copied from the request.
            updateWrapper.eq(River::getEntityId, request.getId());
            riverMapper.update(river, updateWrapper);
            // The upper name is resolved again from the second element of the new parent path, as
            // on create. For a root river it stays null.
            if (river.getParentId() != 0) {
                String[] split = river.getParentIdPath().split(",");
                long l = Long.parseLong(split[1]);
                River river1 = riverMapper.selectById(l);
                riverGisDTO.setUpName(river1.getName());
            }
            // Having no polygons in the request clears the GIS region, even if WKT was built
            // earlier.
            if (CollUtil.isEmpty(riverDTO.getRegion())) {
                riverGisDTO.setRegion(null);
            }
            riverMapper.updateGis(riverGisDTO);
            // Only the level, entity id and area are passed here. The stored center line geometry
            // is not recomputed from a changed region.
            riverMapper.updateCenterLine(river.getRiverLevel(), river.getEntityId(), river.getAreaId());

            // 修改图片
            List<CommonFileSaveRequest> files = new ArrayList<>();
            if (!CollectionUtils.isEmpty(riverDTO.getPicIds())) {
                riverDTO.getPicIds().forEach(t -> {
                    CommonFileSaveRequest commonFileSaveRequest = new CommonFileSaveRequest();
                    commonFileSaveRequest.setFileId(t);
                    commonFileSaveRequest.setType(FileTypeEnum.PIC.getType());
                    files.add(commonFileSaveRequest);
                });
            }
            // Replaces the river's picture set with the ids in the request; an empty list is
            // passed when none were sent.
            commonFileService.batchSave(riverDTO.getEntityId(), files);

            //维护信息
            if (!CollectionUtils.isEmpty(riverDTO.getMaintenanceInfoList())) {
                List<MaintenanceInfo> list = new ArrayList<>();
                riverDTO.getMaintenanceInfoList().forEach(item -> {
                    MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
                    BeanUtils.copyProperties(item, maintenanceInfo);
                    maintenanceInfo.setRelateId(riverDTO.getEntityId());
                    maintenanceInfo.setRelateType(MaintenanceRelateTypeEnum.RIVER.getType());
                    list.add(maintenanceInfo);
                });
                maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateId, riverDTO.getEntityId())
                        .eq(MaintenanceInfo::getIsDeleted, 0));
                maintenanceInfoService.saveBatch(list);
            } else {
                maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getRelateId, riverDTO.getEntityId())
                        .eq(MaintenanceInfo::getIsDeleted, 0));
            }
        }
        // Returns the River row built from the request. On create it holds the new entityId, and
        // it also holds the computed parent path and the polygon and line flags.
        return Result.newSuccess(river);
    }

    /**
     * Builds MULTIPOLYGON WKT with one single-ring polygon per Region. Null or empty input gives
     * null. Points (1 1),(2 1),(2 2) become "MULTIPOLYGON(((1 1,2 1,2 2,1 1)))", and a second
     * region adds ",((...))".
     */
    private String toMultiPolygonWkt(List<Region> regions) {
        if (CollUtil.isEmpty(regions)) {
            return null;
        }
        return regions.stream().map(r -> {
            // Each point is written as "x y". A region with no points makes ring.get(0) throw
            // IndexOutOfBoundsException.
            List<String> ring = r.getPointList().stream().map(p -> p.getX() + " " + p.getY()).collect(Collectors.toList());
            // WKT rings must be closed, so the first point is appended when the last one differs.
            // The check compares the formatted text, not numeric values.
            if (!ring.get(0).equals(ring.get(ring.size() - 1))) {
                ring.add(ring.get(0));
            }
            return "((" + String.join(",", ring) + "))";
        }).collect(Collectors.joining(",", "MULTIPOLYGON(", ")"));
    }

    /**
     * Parses region WKT with the shared factory and derives a center line with GeoTools
     * CenterLine, passing 0.01 as its tolerance argument. The result is always returned as
     * MultiLineString WKT, or null.
     */
    public String getCenterLine(String geom) throws ParseException {
        //面转线
        WKTReader wktReader = new WKTReader(geometryFactory);
        // The cast requires MULTIPOLYGON WKT, which toMultiPolygonWkt always produces; plain
        // POLYGON input would throw ClassCastException.
        MultiPolygon mpolygon = (MultiPolygon) wktReader.read(geom);
        Geometry centerLine = CenterLine.getCenterLine(mpolygon, 0.01);
        // A single LineString is wrapped in a one-element MultiLineString so stored center lines
        // share one geometry type. Any other result type, such as an empty collection, gives null.
        if ("LineString".equals(centerLine.getGeometryType())) {
            LineString[] lineStrings = new LineString[1];
            lineStrings[0] = (LineString) centerLine;
            MultiLineString multiLineString = new MultiLineString(lineStrings, geometryFactory);
            return multiLineString.toString();
        } else if ("MultiLineString".equals(centerLine.getGeometryType())) {
            return centerLine.toString();
        }
        return null;
    }

    @Override
    @Transactional
    public Result remove(Long id) {
        Boolean result = true;
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_INVALID_ID);
        }
        // The river row count is kept so the result can report whether a row was actually removed.
        // The entity row is removed next.
        int i = riverMapper.deleteById(id);
        result = entityService.removeById(id);
        // If the entity row cannot be removed, the exception rolls back the river delete that came
        // before it.
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_FAIL_DEL_ENTITY);
        }
        riverMapper.deleteGis(id);
        riverMapper.deleteCenterLine(id);
        commonFileService.deleteByEntityId(id);
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_FAIL_LAYER);
        }
        // Succeeds with true only when the river row itself was deleted.
        return Result.newSuccess(i > 0);
    }

    /**
     * 批量删除
     *
     * @param ids
     * @return
     */
    @Override
    @Transactional
    public Result deleteBatches(List<Long> ids) {
        // Refuses the whole batch if any river has a parent among the ids, even when that child is
        // also in the list. For example, ids [5, 6] where 6's parent is 5 are rejected.
        List<River> rivers = riverMapper.selectList(new LambdaQueryWrapper<River>().in(River::getParentId, ids));
        if (CollUtil.isNotEmpty(rivers)) {
            throw new UnifiedException("要删除的河道存在下级河道，无法删除！");
        }
        riverMapper.deleteBatchIds(ids);
        // GIS rows and center lines are deleted one id at a time, which makes two mapper calls per
        // river.
        for (Long id : ids) {
            riverMapper.deleteGis(id);
            riverMapper.deleteCenterLine(id);
        }
        // A failed entity batch delete throws and rolls back the river, GIS and center line
        // deletions already done.
        boolean flag = entityService.batchDeleteByIds(ids);
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_BATCH_DEL_ENTITY);
        }

        flag = commonFileService.deleteByEntityIds(ids);
        // The flag is overwritten, so the result reflects only the maintenance removal, whose
        // filter covers every record related to the ids.
        flag = maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().in(MaintenanceInfo::getRelateId, ids));

        return Result.newSuccess(flag);
    }

    /**
     * Returns the rows for Excel export. A current-page or selected export (operate 1) uses the
     * given ids. Any other export type (operate 0) filters by the area and its descendants.
     */
    @Override
    public List<RiverExportVo> riverList(RiverExcelRequest request) {
        int operate = 0;
        if (request.getExportType().equals(ExportTypeEnum.CURRENT_PAGE.getType()) || request.getExportType().equals(ExportTypeEnum.SELECTED.getType())) {
            operate = 1;
        }
        if (operate == 0 && null != request.getAreaId()) {
            List<Area> areas = areaMapper.selectAllByParentId(request.getAreaId());
            List<Integer> collect = areas.stream().map(Area::getId).collect(Collectors.toList());
            collect.add(request.getAreaId());
            request.setAreaChild(collect);
        }
        // The mapper gets the mode, the chosen ids and the request; the filters it applies for
        // each mode are in its SQL.
        List<RiverExportVo> riverPageList = riverMapper.riverList(operate, request.getExportIds(), request);
        if (CollUtil.isNotEmpty(riverPageList)) {
            // Row numbers run from 1 in result order, and each row gets division names and a
            // control quality label ending in "类".
            int num = 1;
            List<DivisionDetailDTO> divisionDetailDTOS = divisionService.listByLevel(1);
            Map<Long, DivisionDetailDTO> divisionMap = divisionDetailDTOS.stream().collect(Collectors.toMap(DivisionDetailDTO::getId, t -> t));
            for (RiverExportVo riverPage : riverPageList) {
                riverPage.setRow(num);
                StringBuilder sb = null;
                if (!CollectionUtils.isEmpty(divisionDetailDTOS) && !StringUtils.isEmpty(riverPage.getDivisionId())) {
                    sb = new StringBuilder();
                    String[] split = riverPage.getDivisionId().split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (divisionMap.get(Long.valueOf(split[i])) != null) {
                            sb.append(divisionMap.get(Long.valueOf(split[i])).getName() + ",");
                        }
                    }
                    if (!StringUtils.isEmpty(sb) && !StringUtils.isEmpty(sb.toString())) {
                        riverPage.setDivisionName(sb.substring(0, sb.length() - 1).toString());
                    }
                }
                if(riverPage.getControlQua()!=null){
                    riverPage.setControlQuaName(StandardEnum.getStandardValue(Long.valueOf(riverPage.getControlQua().longValue())) + "类");
                }
                num++;
            }
        }
        return riverPageList;
    }

    /**
     * Writes an empty .xls import template whose columns come from RiverTemplateVo annotations and
     * returns it as a download.
     */
    @Override
    public void exportTemplate(HttpServletResponse response) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();

        ExportParams exportParams = new ExportParams();
        // A blank title is set together with the sheet name.
        exportParams.setTitle("");
        exportParams.setSheetName("河道信息");

        // easypoi reads the "title", "entity" and "data" keys of each map to build one sheet; the
        // empty data list gives a header-only sheet.
        map.put("title", exportParams);         //定义sheet的名称
        map.put("entity", RiverTemplateVo.class);      //定义sheet的表格头和数据

        List<RiverTemplateVo> data = new ArrayList<>();
        map.put("data", data);

        dataList.add(map);
        // ExcelType.HSSF makes a legacy .xls workbook, which matches the vnd.ms-excel content type
        // and the .xls file name.
        Workbook workbook = ExcelExportUtil.exportExcel(dataList, ExcelType.HSSF);
        // Adds a dropdown of the six water quality grade labels, passing 9 as the column argument.
        // Imported labels are later trimmed of their last character and looked up in StandardEnum.
        ExcelPoiUtil.createXssfSelected(workbook, new String[]{"Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"}, 9);
        try {
            response.setHeader("Content-Type", "application/vnd.ms-excel");//设置内容类型
            // The file name is URL-encoded as UTF-8 so the Chinese name survives the header.
            // Spaces are removed before encoding.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode("河道基础信息导入模板".replaceAll(" ", ""), "UTF-8") + ".xls");//设置标题名称
            response.setCharacterEncoding("UTF-8");
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // Any I/O failure while writing the workbook becomes a RIVER_FAIL_EXPORT error.
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_FAIL_EXPORT);
        }
    }

    @Transactional
    @Override
    public Boolean importData(MultipartFile file) {
        List<River> importDTOS = new ArrayList<>();
        List<MaintenanceInfo> maintenanceImport = new ArrayList<>();
        List<Long> updateRiverIds = new ArrayList<>();
        Boolean b = true;
        // Row numbers in error messages start at 3, because the sheet is read with one title row
        // and one header row before the data.
        int num = 3;
        try {
            InputStream inputStream = file.getInputStream();
            // The two 1 arguments are the title and header row counts passed to the reader.
            List<RiverTemplateVo> riverTemplateVos = ExcelUtil.getInputList(inputStream, RiverTemplateVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(riverTemplateVos)) {
                // 查找所有片区id
                List<DivisionDetailDTO> divisionDetailDTOS = divisionService.listByLevel(1);
                // Name-to-id maps for each lookup. The merge function keeps the first id when two
                // entries share a name, so duplicate names never throw here.
                Map<String, Long> divisionMap = divisionDetailDTOS.stream().collect(Collectors.toMap(DivisionDetailDTO::getName, DivisionDetailDTO::getId, (t1, t2) -> t1));
                // 查找河道等级
                List<Dictionary> dtrb0001 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.RIVER_LEVEL.getCode());
                Map<String, Integer> functionLevelMap = dtrb0001.stream().collect(Collectors.toMap(Dictionary::getName, Dictionary::getValue, (t1, t2) -> t1));
                // 管理等级
                List<Dictionary> dtrb0002 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.MANAGE_LEVEL.getCode());
                Map<String, Integer> managerMap = dtrb0002.stream().collect(Collectors.toMap(Dictionary::getName, Dictionary::getValue, (t1, t2) -> t1));
                // 水系名称
                List<Dictionary> dtrb0003 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.WATER_SYS.getCode());
                Map<String, Integer> waterSystemMap = dtrb0003.stream().collect(Collectors.toMap(Dictionary::getName, Dictionary::getValue, (t1, t2) -> t1));
                // 流域名称
                List<Dictionary> dtrb0004 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
                Map<String, Integer> districtMap = dtrb0004.stream().collect(Collectors.toMap(Dictionary::getName, Dictionary::getValue, (t1, t2) -> t1));
                // 功能名称
                List<Dictionary> dtrb0005 = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.RIVER_FUNCTION.getCode());
                Map<String, Integer> functionMap = dtrb0005.stream().collect(Collectors.toMap(Dictionary::getName, Dictionary::getValue, (t1, t2) -> t1));
                // 單位名称
                List<Org> unitList = orgMapper.selectList(new LambdaQueryWrapper<Org>().like(Org::getType, ":5:").eq(Org::getIsDeleted, 0));
                Map<String, Long> orgMap = unitList.stream().collect(Collectors.toMap(Org::getName, Org::getId, (t1, t2) -> t1));
                // 查找所有水体名称&编号
                List<River> riverList = baseMapper.selectList(
                        new LambdaQueryWrapper<River>()
                                .eq(River::getIsDeleted, 0));
                // Existing non-deleted rivers are indexed by name and by code, each keeping the
                // first entity id on duplicates. Rows added earlier in the same file are not put
                // into these maps.
                Map<String, Long> riverNameMap = riverList.stream().collect(Collectors.toMap(River::getName, River::getEntityId, (t1, t2) -> t1));
                Map<String, Long> riverCodeMap = riverList.stream().collect(Collectors.toMap(River::getCode, River::getEntityId, (t1, t2) -> t1));
                for (RiverTemplateVo t : riverTemplateVos) {
                    // The required-field check runs first and reports only the first missing
                    // field. Its result is computed again to build the message.
                    if (!(Boolean) validateEmpty(t).get("flag")) {
                        throw new UnifiedException("第" + (num) + "行:" + validateEmpty(t).get("mes") + " 为必填项，不可为空！");
                    }
                    // Length limits: code, name, start point and stop point up to 20 characters;
                    // remark and construction notes up to 200.
                    if (!StringUtils.isEmpty(t.getCode()) && t.getCode().length() > 20) {
                        throw new UnifiedException("第" + (num) + "行:【河道编号】的长度不超过20字！");
                    }
                    if (!StringUtils.isEmpty(t.getName()) && t.getName().length() > 20) {
                        throw new UnifiedException("第" + (num) + "行:【河道名称】的长度不超过20字！");
                    }
                    if (!StringUtils.isEmpty(t.getStartPoint()) && t.getStartPoint().length() > 20) {
                        throw new UnifiedException("第" + (num) + "行:【河道起点】的长度不超过20字！");
                    }
                    if (!StringUtils.isEmpty(t.getStopPoint()) && t.getStopPoint().length() > 20) {
                        throw new UnifiedException("第" + (num) + "行:【河道终点】的长度不超过20字！");
                    }
                    if (!StringUtils.isEmpty(t.getRemark()) && t.getRemark().length() > 200) {
                        throw new UnifiedException("第" + (num) + "行:【备注】的长度不超过200字！");
                    }
                    if (!StringUtils.isEmpty(t.getConstructSituation()) && t.getConstructSituation().length() > 200) {
                        throw new UnifiedException("第" + (num) + "行:【建设情况】的长度不超过200字！");
                    }
                    // Start and end times are non-null here because validateEmpty already requires
                    // both. Equal dates pass, and only a start after the end fails.
                    if (t.getStartTime().after(t.getEndTime())) {
                        throw new UnifiedException("第" + (num) + "行:【养护开始日期】不得大于【养护结束日期】！");
                    }
                    Long entityId;
                    // The entity row is created or renamed before the river itself is checked for
                    // name clashes. A later exception still undoes it because the transaction
                    // rolls back.
                    if (riverCodeMap.get(t.getCode()) == null) {
                        // 2，向entity表插入一条数据
                        EntitySaveRequest request = new EntitySaveRequest();
                        request.setName(t.getName());
                        request.setType(EntityTypeEnum.RIVER.getType());
                        EntityDTO entityDTO = entityService.save(request);
                        entityId = entityDTO.getId();
                    } else {
                        entityId = riverCodeMap.get(t.getCode());
                        // 2，向entity表修改一条数据
                        EntitySaveRequest request = new EntitySaveRequest();
                        request.setName(t.getName());
                        request.setType(EntityTypeEnum.RIVER.getType());
                        request.setId(entityId);
                        entityService.update(request);
                    }
                    MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
                    maintenanceInfo.setPatrolType(MaintenancePatrolTypeEnum.RIVER.getType());
                    River dto = new River();
                    BeanUtils.copyProperties(t, dto);
                    dto.setEntityId(entityId);
                    // The combined "start-stop" text overrides the separate points copied above.
                    // It splits on the first "-": "A-B" gives start A and stop B, while "A-" sets
                    // only the start. With no "-", substring(0, -1) throws and the row ends as a
                    // parse error.
                    if (!StringUtils.isEmpty(t.getBeginEndPoint())) {
                        dto.setStartPoint(t.getBeginEndPoint().substring(0, t.getBeginEndPoint().indexOf("-")));
                        if (!t.getBeginEndPoint().endsWith("-")) {
                            dto.setStopPoint(t.getBeginEndPoint().substring(t.getBeginEndPoint().indexOf("-") + 1, t.getBeginEndPoint().length()));
                        }
                    }
                    // Division names are comma-separated. Unknown names are dropped, and the known
                    // ids are stored comma-joined. If none match, the division id stays as copied
                    // from the row.
                    if (!StringUtils.isEmpty(t.getDivisionName())) {
                        StringBuilder divisionIds = new StringBuilder();
                        List<String> strings = new ArrayList<>(Arrays.asList(t.getDivisionName().split(",")));
                        for (String s : strings) {
                            if (divisionMap.get(s) != null) {
                                divisionIds.append(divisionMap.get(s)).append(",");
                            }
                        }
                        if (divisionIds != null && !StringUtils.isEmpty(divisionIds.toString())) {
                            dto.setDivisionId(divisionIds.substring(0, divisionIds.length() - 1));
                        }
                    }
                    if (!StringUtils.isEmpty(t.getDistrictName())) {
                        if (districtMap.get(t.getDistrictName()) != null) {
                            dto.setDistrictId(districtMap.get(t.getDistrictName()));
                        }
                    }
                    // Level, manage level, water system and function names missing from their
                    // dictionaries become null codes, with no error raised.
                    if (!StringUtils.isEmpty(t.getRiverLevelName())) {
                        dto.setRiverLevel(functionLevelMap.get(t.getRiverLevelName()));
                    }
                    if (!StringUtils.isEmpty(t.getManageLevelName())) {
                        dto.setManageLevel(managerMap.get(t.getManageLevelName()));
                    }
                    if (!StringUtils.isEmpty(t.getWaterSystemName())) {
                        dto.setWaterSystemId(waterSystemMap.get(t.getWaterSystemName()));
                    }
                    if (!StringUtils.isEmpty(t.getFunctionName())) {
                        dto.setFunction(functionMap.get(t.getFunctionName()));
                    }
                    if(!StringUtils.isEmpty(t.getControlQuaName())){
                        // The trailing character is removed before lookup, so "Ⅲ类" is looked up as
                        // "Ⅲ".
                        dto.setControlQua(StandardEnum.getStandardId(t.getControlQuaName().substring(0,t.getControlQuaName().length()-1)).intValue());
                    }
                    //维护信息
                    dto.setIsLineExist(0);
                    dto.setIsPolygonExist(0);
                    maintenanceInfo.setRelateId(entityId);
                    maintenanceInfo.setContractName(t.getContractName());
                    maintenanceInfo.setContractPhone(t.getContractPhone());
                    maintenanceInfo.setStartTime(t.getStartTime());
                    maintenanceInfo.setEndTime(t.getEndTime());
                    maintenanceInfo.setRemark(t.getRemark());
                    // A unit name not found among the filtered orgs leaves the unit id null, with
                    // no error raised.
                    if (!StringUtils.isEmpty(t.getUnitName())) {
                        maintenanceInfo.setUnitId(orgMap.get(t.getUnitName()));
                    }
                    maintenanceImport.add(maintenanceInfo);
                    // For an existing code, the name must be unused or belong to the same river.
                    // For a new code, the name must not exist at all. The river's entity id is
                    // then used for the row and its maintenance record.
                    if (riverCodeMap.get(t.getCode()) != null) {
                        if (riverNameMap.get(t.getName()) != null && riverCodeMap.get(t.getCode()) != riverNameMap.get(t.getName())) {
                            throw new UnifiedException("第" + num + "行中河道名【" + t.getName() + "】已经存在！");
                        }
                        updateRiverIds.add(riverCodeMap.get(t.getCode()));
                        dto.setEntityId(riverCodeMap.get(t.getCode()));
                        maintenanceInfo.setRelateId(riverCodeMap.get(t.getCode()));
                    } else {
                        if (riverNameMap.get(t.getName()) != null) {
                            throw new UnifiedException("第" + num + "行中【" + t.getName() + "】河道名已经存在！");
                        }
                    }
                    importDTOS.add(dto);
                    num++;
                }
                if (importDTOS.size() > 0) {
                    // Rivers are written in one batch, and ServiceImpl chooses insert or update
                    // for each row. The returned value reflects only the last batch operation that
                    // ran.
                    b = this.saveOrUpdateBatch(importDTOS);                                                                                 //保存
                }
                if (maintenanceImport.size() > 0) {
                    // All maintenance records for updated rivers are removed before the imported
                    // ones are saved, so each updated river ends up with only its imported record.
                    if (updateRiverIds.size() > 0) {
                        b = maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>().in(MaintenanceInfo::getRelateId, updateRiverIds));
                    }
                    b = maintenanceInfoService.saveOrUpdateBatch(maintenanceImport);                                                        //保存--维护信息
                }
            }

        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_FAIL_EXCEL_PARSE);
        }
        return b;
    }

    /**
     * Checks required template fields in a fixed order and stops at the first empty one. It
     * returns "flag" as false and "mes" as that field's label without the trailing full-width
     * comma; "mes" is absent when every field is present.
     */
    public Map<String, Object> validateEmpty(RiverTemplateVo t) {
        Map<String, Object> map = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        if (StringUtils.isEmpty(t.getCode())) {
            flag = false;
            sb.append("河道编码，");
        } else if (StringUtils.isEmpty(t.getName())) {
            flag = false;
            sb.append("河道名称，");
        } else if (StringUtils.isEmpty(t.getDivisionName())) {
            flag = false;
            sb.append("所属镇街，");
        } else if (StringUtils.isEmpty(t.getStartPoint())) {
            flag = false;
            sb.append("河道起点，");
        } else if (StringUtils.isEmpty(t.getStopPoint())) {
            flag = false;
            sb.append("河道终点，");
        } else if (StringUtils.isEmpty(t.getLength())) {
            flag = false;
            sb.append("河道长度(m)，");
        } else if (StringUtils.isEmpty(t.getRiverSurfaceWidth())) {
            flag = false;
            sb.append("河面宽度(m)，");
        } else if (StringUtils.isEmpty(t.getWaterArea())) {
            flag = false;
            sb.append("水域面积(m²)，");
        } else if (StringUtils.isEmpty(t.getUnitName())) {
            flag = false;
            sb.append("养护单位，");
        } else if (StringUtils.isEmpty(t.getStartTime())) {
            flag = false;
            sb.append("养护开始日期，");
        } else if (StringUtils.isEmpty(t.getEndTime())) {
            flag = false;
            sb.append("养护结束日期，");
        }
        map.put("flag", flag);
        if (!flag) {
            String mes = sb.toString();
            map.put("mes", mes.substring(0, mes.length() - 1));
        }
        return map;
    }

    /**
     * Lists rivers with the given district code and fills division and district names. A null
     * district id is rejected.
     */
    @Override
    public Result<List<RiverBasicInfo>> findRiversByDistrictId(Integer districtId) {
        if (districtId == null) {
            throw new UnifiedException("请输入片区id");
        }
        List<RiverBasicInfo> list = new ArrayList<>();
        LambdaQueryWrapper<River> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        List<DivisionDetailDTO> divisionDetailDTOS = divisionService.listByLevel(1);
        Map<Long, DivisionDetailDTO> divisionMap = divisionDetailDTOS.stream().collect(Collectors.toMap(DivisionDetailDTO::getId, t -> t));
        // Unlike findAllByPage, the district map starts empty and is then filled, so the lookup
        // below never meets a null map.
        List<Dictionary> dis = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        Map<Integer, String> map = new HashMap<>();
        if (!CollectionUtils.isEmpty(dis)) {
            map.putAll(dis.stream().collect(Collectors.toMap(Dictionary::getValue, Dictionary::getName)));
        }
        lambdaQueryWrapper.eq(River::getDistrictId, districtId);
        List<River> riveList = this.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(riveList)) {
            riveList.forEach(item -> {
                RiverBasicInfo dto = new RiverBasicInfo();
                BeanUtils.copyProperties(item, dto);
                StringBuilder sb = null;
                if (!CollectionUtils.isEmpty(divisionDetailDTOS) && !StringUtils.isEmpty(item.getDivisionId())) {
                    sb = new StringBuilder();
                    String[] split = item.getDivisionId().split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (divisionMap.get(Long.valueOf(split[i])) != null) {
                            sb.append(divisionMap.get(Long.valueOf(split[i])).getName() + ",");
                        }
                    }
                    if (!StringUtils.isEmpty(sb) && !StringUtils.isEmpty(sb.toString())) {
                        dto.setDivisionName(sb.substring(0, sb.length() - 1).toString());
                    }
                }
                if (map != null && map.get(item.getDistrictId()) != null) {
                    dto.setDistrictName(map.get(item.getDistrictId()));
                }
                list.add(dto);
            });
        }
        return Result.newSuccess(list);
    }

    /**
     * Builds a network-view detail for one river: copied fields, one division name, begin-end
     * text, the unit maintaining it now and its pictures. An unknown id returns an empty DTO
     * rather than null.
     */
    @Override
    public NetWorkRiverDTO queryDetailByEntityId(Long entityId) {
        NetWorkRiverDTO netWorkRiverDTO = new NetWorkRiverDTO();
        River riverVo = riverMapper.selectById(entityId);
        if (riverVo != null) {
            BeanUtils.copyProperties(riverVo, netWorkRiverDTO);
            if (riverVo.getDivisionId() != null) {
                // The whole division id value is passed as a single key, so only one division name
                // can be set here.
                Division divisionVo = divisionMapper.selectById(riverVo.getDivisionId());
                if (divisionVo != null) {
                    netWorkRiverDTO.setDivisionName(divisionVo.getName());
                }
            }
            String startPoint = riverVo.getStartPoint();
            String stopPoint = riverVo.getStopPoint();
            netWorkRiverDTO.setBeginEndPoint((StringUtils.isEmpty(startPoint) ? "" : startPoint) + (StringUtils.isEmpty(stopPoint) ? "" : "-" + stopPoint));
            List<MaintenanceInfo> maintenanceInfoList = maintenanceInfoMapper.selectList(new LambdaQueryWrapper<MaintenanceInfo>()
                    .eq(MaintenanceInfo::getRelateId, entityId));
            // The unit name comes from the first record whose period covers the current time and
            // whose org exists. Records without a matching org are skipped.
            if (maintenanceInfoList.size() > 0) {
                Date now = new Date();
                for (MaintenanceInfo mi : maintenanceInfoList) {
                    boolean flag = isEffectiveDate(now, mi.getStartTime(), mi.getEndTime());
                    if (flag) {
                        Org orgVo = orgMapper.selectById(mi.getUnitId());
                        if (orgVo != null) {
                            netWorkRiverDTO.setUnitName(orgVo.getName());
                            break;
                        }
                    }
                }
            }
            netWorkRiverDTO.setPictures(commonFileService.listFull(entityId, FileTypeEnum.PIC.getType()));
        }
        return netWorkRiverDTO;
    }

    /**
     * Lists non-deleted rivers, optionally filtered by a name substring, for the network view.
     * Lookups are loaded once: divisions, orgs with sign 1 and all non-deleted maintenance records
     * grouped by entity id.
     */
    @Override
    public List<NetWorkRiverDTO> netWorkRiverList(String name) {
        Date now = new Date();
        List<NetWorkRiverDTO> list = new ArrayList<>();
        LambdaQueryWrapper<River> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(River::getIsDeleted, 0);
        if (!StringUtils.isEmpty(name)) {
            lambdaQueryWrapper.like(River::getName, name);
        }
        List<River> riverList = riverMapper.selectList(lambdaQueryWrapper);
        if (riverList.size() > 0) {
            List<DivisionDetailDTO> divisionDetailDTOS = divisionService.listByLevel(1);
            Map<Long, String> divisionMap = divisionDetailDTOS.stream().collect(Collectors.toMap(DivisionDetailDTO::getId, DivisionDetailDTO::getName, (t1, t2) -> t1));
            List<Org> orgList = orgMapper.selectList(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getSign, 1));
            Map<Long, String> orgMap = orgList.stream().collect(Collectors.toMap(Org::getId, Org::getName, (t1, t2) -> t1));
            List<MaintenanceInfo> maintenanceInfoList = maintenanceInfoMapper.selectList(new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getIsDeleted, 0));
            // Records without a relate id are left out, because groupingBy throws on a null key.
            Map<Long, List<MaintenanceInfo>> maintenanceInfoMap = maintenanceInfoList.stream().filter(e -> e.getIsDeleted() == 0 && e.getRelateId() != null)
                    .collect(Collectors.groupingBy(MaintenanceInfo::getRelateId));
            riverList.forEach(item -> {
                NetWorkRiverDTO netWorkRiverDTO = new NetWorkRiverDTO();
                if (!StringUtils.isEmpty(item.getDivisionId())) {
                    // Same division-name joining as elsewhere, written as a stream. Unknown ids
                    // are dropped and an empty result leaves the name unset.
                    String divisionName = Arrays.stream(item.getDivisionId().split(","))
                            .map(s -> divisionMap.get(Long.valueOf(s))).filter(n -> n != null).collect(Collectors.joining(","));
                    if (!divisionName.isEmpty()) {
                        netWorkRiverDTO.setDivisionName(divisionName);
                    }
                }
                // The unit is the first org-known record whose period covers the time captured
                // once at the start, so every river is judged against the same instant.
                List<MaintenanceInfo> maintenanceInfo = maintenanceInfoMap.get(item.getEntityId());
                if (maintenanceInfo != null && maintenanceInfo.size() > 0) {
                    for (MaintenanceInfo mi : maintenanceInfo) {
                        boolean flag = isEffectiveDate(now, mi.getStartTime(), mi.getEndTime());
                        if (flag) {
                            if (orgMap.get(mi.getUnitId()) != null) {
                                netWorkRiverDTO.setUnitName(orgMap.get(mi.getUnitId()));
                                break;
                            }
                        }
                    }
                }
                // Only the listed fields are copied to the DTO; other River properties stay unset.
                String startPoint = item.getStartPoint();
                String stopPoint = item.getStopPoint();
                netWorkRiverDTO.setBeginEndPoint((StringUtils.isEmpty(startPoint) ? "" : startPoint) + (StringUtils.isEmpty(stopPoint) ? "" : "-" + stopPoint));
                netWorkRiverDTO.setStartPoint(startPoint);
                netWorkRiverDTO.setStopPoint(stopPoint);
                netWorkRiverDTO.setLength(item.getLength());
                netWorkRiverDTO.setName(item.getName());
                netWorkRiverDTO.setRiverSurfaceWidth(item.getRiverSurfaceWidth());
                netWorkRiverDTO.setWaterArea(item.getWaterArea());
                netWorkRiverDTO.setEntityId(item.getEntityId());
                list.add(netWorkRiverDTO);
            });
        }
        return list;
    }

    /**
     * Returns id and name options for non-deleted rivers, optionally restricted to one river
     * level; the id is the river's entityId.
     */
    @Override
    public List<SelectDTO> riverListAll(Integer riverLevel) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<SelectDTO> list = new ArrayList<>();
        LambdaQueryWrapper<River> queryWrapper = new LambdaQueryWrapper<River>().eq(River::getIsDeleted, 0);
        if(riverLevel != null){
            queryWrapper.eq(River::getRiverLevel,riverLevel);
        }
        List<River> riverList = riverMapper.selectList(queryWrapper);
        for (River river : riverList) {
            SelectDTO selectDTO = new SelectDTO();
            selectDTO.setId(river.getEntityId());
            selectDTO.setName(river.getName());
            list.add(selectDTO);
        }
        return list;
    }

    /**
     * True when the given time equals the start or end to the millisecond, or lies strictly
     * between them. With a period starting at time 100 and ending at 200, times 100, 150 and 200
     * are true and 201 is false. Null dates throw NullPointerException.
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        if (nowTime.getTime() == startTime.getTime() || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    // 判断时间是否有交集
    public static boolean ifHadRepeat(List<String> list) {
        // Sorts the caller's list in place. With fixed-width "yyyyMMdd-yyyyMMdd" strings, text
        // order matches order by start date, then end date.
        Collections.sort(list);
        boolean flag = false;
        // Each range after the first is compared with every earlier range. If its start is not
        // after that range's end (compare <= 0), the ranges are treated as overlapping and both
        // loops end through the label. Two identical ranges always count as overlapping.
        l1:
        for (int i = 0; i < list.size(); i++) {
            //保证后不能小于前时间
            if (i > 0) {
                //保证后开始时间不能小于前面的结束时间
                String[] itime = list.get(i).split("-");
                //防止后开始时间在前结束时间中进行比较
                for (int j = 0; j < list.size(); j++) {
                    //不是自己
                    if (j != i) {
                        //小于自己就行比较
                        if (j <= i) {
                            String[] jtime = list.get(j).split("-");
                            //数据写反了
                            if (Long.parseLong(jtime[0]) > Long.parseLong(jtime[1])) {
                                String start = jtime[0];
                                String end = jtime[1];
                                jtime[0] = end;
                                jtime[1] = start;
                            }
                            int compare = DateUtils.compare(itime[0], jtime[1], "yyyyMMdd");
                            if (compare <= 0) {
                                flag = true;
                                break l1;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Returns basic river fields plus the name of a unit whose maintenance period has started and
     * not yet ended, or null when the river does not exist.
     */
    @Override
    public RiverBasicDTO findBasic(Long entityId) {
        RiverBasicDTO riverBasicDTO = null;
        River river = baseMapper.selectById(entityId);
        if (river != null) {
            riverBasicDTO = new RiverBasicDTO();
            BeanUtils.copyProperties(river, riverBasicDTO);

            LocalDateTime now = LocalDateTime.now();
            // Start times equal to now count and end times equal to now do not. When several
            // records match, the first row returned is used.
            List<MaintenanceInfo> maintenanceInfos = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>()
                    .eq(MaintenanceInfo::getRelateId, entityId)
                    .le(MaintenanceInfo::getStartTime, now)
                    .gt(MaintenanceInfo::getEndTime, now)
            );

            if (!CollectionUtils.isEmpty(maintenanceInfos)) {
                MaintenanceInfo maintenanceInfo = maintenanceInfos.get(0);
                Org org = orgMapper.selectById(maintenanceInfo.getUnitId());
                if (org != null) {
                    riverBasicDTO.setMaintenanceUnitName(org.getName());
                }
            }
        }
        return riverBasicDTO;
    }

    /**
     * Returns a one-element list holding the top-level river tree that contains the given river,
     * with its whole subtree. It adds area name, control quality name and station counts to that
     * top-level element.
     */
    @Override
    public List<RiverDTO> getRiverTree(Long entityId) {
        if (entityId == null) {
            throw new UnifiedException("entityId不能为空");
        }
        RiverDTO dto = new RiverDTO();
        River river = this.getById(entityId);
        if (river == null) {
            throw new UnifiedException("此河段不存在!");
        }
        List<River> list = this.list();
        List<RiverDTO> riverDTOList = new ArrayList<>();
        if(CollUtil.isNotEmpty(list)){
            list.forEach(a -> {
                RiverDTO dto1 = new RiverDTO();
                BeanUtils.copyProperties(a,dto1);
                riverDTOList.add(dto1);
            });
        }
        // Roots are rivers with parent id 0. Each level is filled by getChildren and sorted by
        // manage level, with null treated as 0. A null parent id throws on unboxing.
        List<RiverDTO> dtoList = riverDTOList.stream()
                .filter(a -> a.getParentId() == 0)
                .peek(a -> a.setChildRivers(getChildren(a, riverDTOList)))
                .sorted(Comparator.comparingInt(a -> a.getManageLevel() == null ? 0 : a.getManageLevel()))
                .collect(Collectors.toList());
        // The river's parent chain must reach a root with parent 0. Otherwise the list is empty
        // and get(0) throws.
        List<RiverDTO> newDtoList = getOwnTree(dtoList, entityId);
        RiverDTO riverDTO = newDtoList.get(0);
        // These values are set on the returned root, which is the requested river only when it is
        // itself a root. The root's area must exist, or getAreaName throws.
        Area area = areaMapper.selectById(riverDTO.getAreaId());
        riverDTO.setAreaName(area.getAreaName());
        if(riverDTO.getControlQua() != null){
            if(riverDTO.getControlQua() == 1){
                riverDTO.setControlQuaName(StandardEnum.ONE.getValue());
            }else if(riverDTO.getControlQua() == 2){
                riverDTO.setControlQuaName(StandardEnum.TWO.getValue());
            }else if(riverDTO.getControlQua() == 3){
                riverDTO.setControlQuaName(StandardEnum.THREE.getValue());
            }else if(riverDTO.getControlQua() == 4){
                riverDTO.setControlQuaName(StandardEnum.FOUR.getValue());
            }else if(riverDTO.getControlQua() == 5){
                riverDTO.setControlQuaName(StandardEnum.FIVE.getValue());
            }else if(riverDTO.getControlQua() == 6){
                riverDTO.setControlQuaName(StandardEnum.SIX.getValue());
            }
        }
        //补充资产点位数量统计
        AssetStatisticsDTO statisticsDTO = new AssetStatisticsDTO();

        // Station counts are always for the requested entity id and leave out deleted stations.
        // Hydrology stations are counted separately for monitor types 1, 2 and 3.
        Integer waterQualityStationNum = waterQualityStationMapper.selectCount(new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getIsDeleted, 0).eq(WaterQualityStation::getBelongRiverId, entityId));
        Integer waterGaugingStationNum = hydrologyStationMapper.selectCount(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType,1).eq(HydrologyStation::getIsDeleted,0).eq(HydrologyStation::getRelateObjId,entityId));
        Integer streamGaugingStationNum = hydrologyStationMapper.selectCount(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType,2).eq(HydrologyStation::getIsDeleted,0).eq(HydrologyStation::getRelateObjId,entityId));
        Integer rainFallStationNum = hydrologyStationMapper.selectCount(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType,3).eq(HydrologyStation::getIsDeleted,0).eq(HydrologyStation::getRelateObjId,entityId));


        statisticsDTO.setWaterGaugingStationNum(waterGaugingStationNum);
        statisticsDTO.setWaterQualityStationNum(waterQualityStationNum);
        statisticsDTO.setStreamGaugingStationNum(streamGaugingStationNum);
        statisticsDTO.setRainFallStationNum(rainFallStationNum);
        riverDTO.setStatisticsDTO(statisticsDTO);
        return newDtoList;
    }

    /**
     * Gathers the water quality stations, hydrology stations and fracture surfaces linked to a
     * river, each copied to its DTO and sorted by its order field with nulls last.
     */
    @Override
    public BelongRiverDTO getBelongRiver(Long entityId) {
        List<WaterQualityStationDTO> waterQualityStationDTOList = new ArrayList<>();
        List<WaterQualityStation> waterQualityStationList = waterQualityStationMapper.selectList(new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getBelongRiverId,entityId));
        for(WaterQualityStation waterQualityStation : waterQualityStationList){
            WaterQualityStationDTO waterQualityStationDTO = new WaterQualityStationDTO();
            BeanUtils.copyProperties(waterQualityStation,waterQualityStationDTO);
            waterQualityStationDTOList.add(waterQualityStationDTO);
        }

        List<HydrologyStation> hydrologyStationList = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getRelateObjId,entityId));
        List<HydrologyStationPageDTO> hydrologyStationPageDTOList = new ArrayList<>();
        for (HydrologyStation hydrologyStation : hydrologyStationList){
            HydrologyStationPageDTO hydrologyStationPage = new HydrologyStationPageDTO();
            BeanUtils.copyProperties(hydrologyStation,hydrologyStationPage);
            hydrologyStationPageDTOList.add(hydrologyStationPage);
        }

        List<RiverFractureSurface> riverFractureSurfaceList = riverFractureSurfaceMapper.selectList(new LambdaQueryWrapper<RiverFractureSurface>()
                .eq(RiverFractureSurface::getRiverId,entityId));
        List<RiverFractureSurfaceDTO> riverFractureSurfaceDTOList = new ArrayList<>();
        for (RiverFractureSurface riverFractureSurface : riverFractureSurfaceList){
            RiverFractureSurfaceDTO riverFractureSurfaceDTO = new RiverFractureSurfaceDTO();
            BeanUtils.copyProperties(riverFractureSurface,riverFractureSurfaceDTO);
            riverFractureSurfaceDTOList.add(riverFractureSurfaceDTO);
        }
        BelongRiverDTO belongRiverDTO = new BelongRiverDTO();
        waterQualityStationDTOList.sort(Comparator.comparing(WaterQualityStationDTO::getOrderField, Comparator.nullsLast(Long::compareTo)));
        riverFractureSurfaceDTOList.sort(Comparator.comparing(RiverFractureSurfaceDTO::getOrderIndex,Comparator.nullsLast(Integer::compareTo)));
        hydrologyStationPageDTOList.sort(Comparator.comparing(HydrologyStationPageDTO::getOrderField,Comparator.nullsLast(Long::compareTo)));
        belongRiverDTO.setWaterQualityStationList(waterQualityStationDTOList);
        belongRiverDTO.setRiverFractureSurfaceList(riverFractureSurfaceDTOList);
        belongRiverDTO.setHydrologyStationPageList(hydrologyStationPageDTOList);
        return belongRiverDTO;
    }

    /**
     * Collects the warning records for every station and fracture surface of the river into one
     * list. The first segment-separated piece of each content is kept and the entity name is put
     * in front of the second. The list is sorted so open records come first, newest first.
     */
    @Override
    public List<WarningRecordDTO> getWarningBelongRiver(Long entityId) {
        List<WarningRecordDTO> result = new ArrayList<>();

        BelongRiverDTO belongRiverDTO = getBelongRiver(entityId);
        List<WaterQualityStationDTO> waterQualityStationList = belongRiverDTO.getWaterQualityStationList();
        List<RiverFractureSurfaceDTO> riverFractureSurfaceList = belongRiverDTO.getRiverFractureSurfaceList();
        List<HydrologyStationPageDTO> hydrologyStationPageList = belongRiverDTO.getHydrologyStationPageList();
        if(waterQualityStationList != null){
            Result<List<WarningRecordDTO>> warningRecordById;
            List<WarningRecordDTO> ret;
            for (WaterQualityStationDTO waterQualityStationDTO : waterQualityStationList){
                //类型 1预警 2告警
                Integer fromType = 2;
                warningRecordById = warningRecordFeignApi.getWarningRecordById(waterQualityStationDTO.getEntityId(),fromType);
                ret = warningRecordById.getRet();
                for(WarningRecordDTO warningRecordDTO : ret){
                    // Content is split on the full-width comma, so it needs at least two segments,
                    // or split[1] throws. "X，Y，Z" with entity name N becomes "X，NY，Z".
                    String[] split = warningRecordDTO.getContent().split("，");
                    //变更预警摘要第二个值，前面加上实体名称
                    split[1] = warningRecordDTO.getEntityName() + split[1];
                    String content = "";
                    for (int i = 0;i < split.length;i++){
                        if(i != split.length - 1){
                            content += split[i] + "，";
                        }else {
                            content += split[i];
                        }
                    }
                    warningRecordDTO.setContent(content);
                    // A record with no end time is marked status 0, and one with an end time is
                    // marked 1.
                    if(warningRecordDTO.getEndTime() == null){
                        warningRecordDTO.setStatus(0);
                    }else {
                        warningRecordDTO.setStatus(1);
                    }
                    result.add(warningRecordDTO);
                }
            }
        }
        if(riverFractureSurfaceList != null){
            for( RiverFractureSurfaceDTO riverFractureSurfaceDTO : riverFractureSurfaceList){
                Integer fromType = 2;
                List<WarningRecordDTO> ret = warningRecordFeignApi.getWarningRecordById(riverFractureSurfaceDTO.getEntityId(),fromType).getRet();
                for(WarningRecordDTO warningRecordDTO : ret){
                    String[] split = warningRecordDTO.getContent().split("，");
                    //变更预警摘要第二个值，前面加上实体名称
                    split[1] = warningRecordDTO.getEntityName() + split[1];
                    String content = "";
                    for (int i = 0;i < split.length;i++){
                        if(i != split.length - 1){
                            content += split[i] + "，";
                        }else {
                            content += split[i];
                        }
                    }
                    warningRecordDTO.setContent(content);
                    if(warningRecordDTO.getEndTime() == null){
                        warningRecordDTO.setStatus(0);
                    }else {
                        warningRecordDTO.setStatus(1);
                    }
                    result.add(warningRecordDTO);
                }
            }
        }
        if(hydrologyStationPageList != null){
            for(HydrologyStationPageDTO hydrologyStationPageDTO : hydrologyStationPageList){
                //类型 1预警 2告警
                Integer fromType = 1;
                List<WarningRecordDTO> ret = warningRecordFeignApi.getWarningRecordById(hydrologyStationPageDTO.getEntityId(),fromType).getRet();
                for(WarningRecordDTO warningRecordDTO : ret){
                    String[] split = warningRecordDTO.getContent().split("，");
                    //变更预警摘要第二个值，前面加上实体名称
                    split[1] = warningRecordDTO.getEntityName() + split[1];
                    String content = "";
                    for (int i = 0;i < split.length;i++){
                        if(i != split.length - 1){
                            content += split[i] + "，";
                        }else {
                            content += split[i];
                        }
                    }
                    warningRecordDTO.setContent(content);
                    if(warningRecordDTO.getEndTime() == null){
                        warningRecordDTO.setStatus(0);
                    }else {
                        warningRecordDTO.setStatus(1);
                    }
                    result.add(warningRecordDTO);
                }
            }
        }

        // Status ascends, so open records (0) come before closed ones (1). Within a status, later
        // start times come first. A null status or start time throws during sorting.
        result.sort(Comparator.comparing(WarningRecordDTO::getStatus).thenComparing(Comparator.comparing(WarningRecordDTO::getStartTime).reversed()));
        return result;
    }

    /**
     * Passes the buffer, the river id and the current user's area id to the mapper's nearby query.
     * The user details must be present, or getAreaId throws.
     */
    @Override
    public List<NearByItemDTO> getNearByRiver(String buffer, Long riverId) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        return riverMapper.getNearByRiver(buffer,riverId,staffInfoDTO.getAreaId());
    }


    /**
     * Depth-first search that returns a one-element list with the first element of dtoList that is
     * the entity or contains it somewhere below. It returns an empty list when neither holds.
     */
    private List<RiverDTO> getOwnTree(List<RiverDTO> dtoList, Long entityId) {
        List<RiverDTO> newDtoList = new ArrayList<>();
        for (RiverDTO riverDTO : dtoList) {
            if (riverDTO.getEntityId().equals(entityId)) {
                newDtoList.add(riverDTO);
                break;
            } else {
                if (CollUtil.isNotEmpty(riverDTO.getChildRivers())) {
                    List<RiverDTO> ownTree = getOwnTree(riverDTO.getChildRivers(), entityId);
                    if (CollUtil.isNotEmpty(ownTree)) {
                        newDtoList.add(riverDTO);
                        break;
                    }
                }
            }
        }
        return newDtoList;
    }

    /**
     * 获取子目录
     *
     * @param a
     * @param riverDTOList
     * @return
     */
    private List<RiverDTO> getChildren(RiverDTO a, List<RiverDTO> riverDTOList) {
        // Recursively attaches each river's children, meaning rivers whose parent id equals its
        // entity id, sorted by manage level with null treated as 0. There is no depth guard, so
        // parent links must not form a cycle.
        return riverDTOList.stream()
                .filter(b -> b.getParentId().equals(a.getEntityId()))
                .peek(b -> b.setChildRivers(getChildren(b, riverDTOList)))
                .sorted(Comparator.comparingInt(b -> b.getManageLevel() == null ? 0 : b.getManageLevel()))
                .collect(Collectors.toList());
    }

}
