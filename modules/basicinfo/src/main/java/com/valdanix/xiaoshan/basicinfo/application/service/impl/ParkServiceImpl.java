/*
 * Manages park records: paged and full queries, create, update, delete, Excel import and export,
 * and a per-park summary. Each park is tied to a generic entity created through EntityService.
 * That entity id becomes the park's entityId and the key for its pictures (ParkPic rows), its
 * maintenance records (MaintenanceInfo with the PARK relate type) and its map polygons on the park
 * region layer, which are written through RegionHelper. Linked rivers are stored on the park as
 * one colon-joined string of river entity ids; the read paths split it and join the matching river
 * names for display. Write methods are @Transactional and stop by throwing UnifiedException as
 * soon as a step reports failure.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.MaintenanceInfoRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRNDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Buildings;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Division;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Greenbelt;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeck;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BuildingsMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DivisionMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GreenbeltMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WatersideDeckMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.RegionHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisRegion2D;
import com.valdanix.xiaoshan.common.dto.superMap.Region;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.common.util.ExcelUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Service bean for parks; the CRUD helpers it inherits (getOne, list, save, updateById,
 * saveOrUpdateBatch) run against ParkMapper, and the injected mappers and services cover the
 * related tables and the GIS layer.
 */
@Service
public class ParkServiceImpl extends ServiceImpl<ParkMapper, Park> implements ParkService {

    private static final String RIVER_DELIMITER = ",";

    /**
     * Separator placed between river names shown to users; it is a single character, so cutting
     * the last character of a joined string removes exactly one trailing separator.
     */
    private static final String RIVER_DELIMITER_SHOW = "、";
    /**
     * Character class used to split river names in imported spreadsheets; it accepts the ASCII
     * comma, the full-width comma, the enumeration comma and both full-width and ASCII semicolons,
     * so users may mix them in one cell.
     */
    private static final String RIVER_DELIMITER_REG = "[,，、；;]";


    /**
     * Separator for river ids in the stored riverId column; for example rivers 12 and 34 are
     * stored as "12:34", and every read path splits on this same character.
     */
    private static final String RIVER_DELIMITER_SQL = ":";

    @Resource
    private ParkPicService parkPicService;

    @Resource
    private ParkPicMapper parkPicMapper;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private RegionHelper regionHelper;

    @Resource
    private EntityService entityService;

    @Resource
    private RiverService riverService;

    @Resource
    private RiverMapper riverMapper;

    @Resource
    private GreenbeltMapper greenbeltMapper;

    @Resource
    private BuildingsMapper buildingsMapper;

    @Resource
    private WatersideDeckMapper watersideDeckMapper;

    @Resource
    private DivisionMapper divisionMapper;

    @Resource
    private OrgMapper orgMapper;

    @Resource
    private MaintenanceInfoService maintenanceInfoService;

    /**
     * Copies sort and paging settings from the request into a fresh Page, lets the mapper fill it,
     * then adds river ids, river names, a row number and pictures to each record.
     */
    @Override
    public Page<ParkDTO> page(ParkRequest request) {
        Page<ParkDTO> res = new Page<>();
        res.setAsc(request.getAscs());
        res.setDesc(request.getDescs());
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());
        // queryPage fills the records and totals of res in place; the return value is not needed.
        baseMapper.queryPage(res, request);
        // An empty page returns at once, which avoids loading the whole river table for nothing.
        if (res.getRecords().isEmpty()) {
            return res;
        }
        // Loads every river, with no isDeleted filter, into an entityId to name map; if two rows
        // share an entity id, the merge function keeps the first one.
        Map<Long, String> rivers = riverMapper.selectList(new LambdaQueryWrapper<River>()).stream()
                .collect(Collectors.toMap(River::getEntityId, River::getName, (v1, v2) -> v1));

        for (int i = 0; i < res.getRecords().size(); i++) {
            ParkDTO parkDTO = res.getRecords().get(i);
            if (!StringUtils.isEmpty(parkDTO.getRiverId())) {
                // Parses the stored id string, e.g. "12:34" becomes [12, 34]; a part that is not a
                // number throws NumberFormatException.
                parkDTO.setRiverIds(Arrays.asList(parkDTO.getRiverId().split(RIVER_DELIMITER_SQL)).stream().map(v -> Long.parseLong(v)).collect(Collectors.toList()));
                StringBuffer stringBuffer = new StringBuffer();
                parkDTO.getRiverIds().forEach(v -> {
                    // Ids with no river in the map, or with an empty name, are skipped, so the
                    // shown names can be fewer than the ids.
                    if (!StringUtils.isEmpty(rivers.get(v))) {
                        stringBuffer.append(rivers.get(v)).append(RIVER_DELIMITER_SHOW);
                    }
                });
                String rns = stringBuffer.toString();
                // Removes the trailing separator, e.g. "A、B、" becomes "A、B"; when no name matched,
                // rns stays empty and riverName is set to "".
                if (!StringUtils.isEmpty(rns) && rns.endsWith(RIVER_DELIMITER_SHOW)) {
                    rns = rns.substring(0, rns.length() - 1);
                }
                parkDTO.setRiverName(rns);
            }
            // The row number is 1-based within the current page only, so the second page also
            // starts at 1.
            parkDTO.setNo(i + 1);
            // Each record triggers its own picture query and remote file lookup through picList.
            parkDTO.setPictures(picList(parkDTO.getEntityId()));
        }
        return res;
    }

    /**
     * Same river id and name enrichment as page, but over an unpaged result and with no row
     * numbers or pictures; rNDetail uses it to load a single park.
     */
    @Override
    public List<ParkDTO> list(ParkRequest request) {
        List<ParkDTO> list = baseMapper.queryDetail(request);
        if (list.isEmpty()) {
            return list;
        }
        Map<Long, String> rivers = riverMapper.selectList(new LambdaQueryWrapper<River>()).stream()
                .collect(Collectors.toMap(River::getEntityId, River::getName, (v1, v2) -> v1));
        list.forEach(parkDTO -> {
            if (!StringUtils.isEmpty(parkDTO.getRiverId())) {
                parkDTO.setRiverIds(Arrays.asList(parkDTO.getRiverId().split(RIVER_DELIMITER_SQL)).stream().map(v -> Long.parseLong(v)).collect(Collectors.toList()));
                StringBuffer stringBuffer = new StringBuffer();
                parkDTO.getRiverIds().forEach(v -> {
                    if (!StringUtils.isEmpty(rivers.get(v))) {
                        stringBuffer.append(rivers.get(v)).append(RIVER_DELIMITER_SHOW);
                    }
                });
                String rns = stringBuffer.toString();
                if (!StringUtils.isEmpty(rns) && rns.endsWith(RIVER_DELIMITER_SHOW)) {
                    rns = rns.substring(0, rns.length() - 1);
                }
                parkDTO.setRiverName(rns);
            }
        });
        return list;
    }

    /**
     * Collects the non-deleted picture ids linked to the park, fetches their file records from the
     * file service in one call, and maps each record to a BusinessFileDTO.
     */
    @Override
    public List<BusinessFileDTO> picList(Long parkId) {
        List<BusinessFileDTO> res = new ArrayList<>();
        List<String> ids = parkPicService
                .list(new LambdaQueryWrapper<ParkPic>()
                        .eq(ParkPic::getIsDeleted, 0)
                        .eq(ParkPic::getParkId, parkId))
                .stream().map(v -> v.getPicId()).collect(Collectors.toList());
        // With no linked pictures the remote call is skipped and an empty list is returned.
        if (!ids.isEmpty()) {
            Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(ids);
            // A null or empty remote result also leaves the empty list in place, so callers never
            // receive null.
            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                res = fds.getRet().stream().map(v -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The picture URL is the storage master URL with the file id appended
                    // directly, with no separator added.
                    dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }

        return res;
    }

    /**
     * Deletes parks by entity id in this order: generic entities, picture links, maintenance
     * records, park rows, and finally map polygons.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        boolean flag = entityService.batchDeleteByIds(ids);
        // A failed entity delete throws before any park-specific table is touched.
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_BATCH_DEL_ENTITY);
        }
        parkPicMapper.delete(new LambdaQueryWrapper<ParkPic>()
                .in(ParkPic::getParkId, ids));
        // Only non-deleted maintenance records with the PARK relate type are removed, so records
        // that other kinds of objects hold under the same ids stay.
        maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>()
                .in(MaintenanceInfo::getRelateId, ids)
                .eq(MaintenanceInfo::getIsDeleted, 0)
                .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType()));
        int i = baseMapper.deleteBatchIds(ids);
        // Polygons are removed only when at least one park row was deleted; a failed layer delete
        // throws, so the whole delete aborts.
        if (i > 0) {
            if (!regionHelper.deleteRegion(LayerEnum.PARK_REGION.getType(), ids)) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_FAIL_DEL_LAYER);
            }
        }
        return i > 0;
    }

    /**
     * Creates a park: checks code and name uniqueness and maintenance overlaps, creates the entity
     * to get the id, then saves the park, maintenance records, pictures and polygons keyed by that
     * id.
     */
    @Override
    @Transactional
    public boolean add(ParkSaveRequest request) {
        // Holds the polygon save outcome; it stays true when the request carries no regions.
        final boolean[] flag = {true};
        /**基础数据保存*/
        Park park = new Park();
        BeanUtils.copyProperties(request, park);
        List<Region> regionList = request.getRegions();
        // Marks the park as having a polygon whenever at least one region is sent, even if every
        // region is later skipped for having no points.
        park.setIsPolygonExist(regionList != null && !regionList.isEmpty() ? 1 : 0);

        /**唯一性校验*/
        Park pk = getOne(new LambdaQueryWrapper<Park>().eq(Park::getCode, request.getCode()));
        // The code check has no isDeleted filter, so the code of a deleted park also blocks a new
        // one.
        if (pk != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        // The name check, in contrast, only looks at non-deleted parks.
        List<Park> list = list(new LambdaQueryWrapper<Park>()
                .eq(Park::getName, request.getName())
                .eq(Park::getIsDeleted, 0));
        if (!list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_NAME);
        }

        /**养护时间重复校验、以及转化*/
        List<MaintenanceInfo> data = new ArrayList<>();
        if (request.getMaintenanceInfoList() != null && !request.getMaintenanceInfoList().isEmpty()) {
            // Sorts the maintenance periods by start time so that each period can be compared with
            // the one before it; a null start time fails inside the comparator.
            List<MaintenanceInfoRequest> mirs = request.getMaintenanceInfoList().stream()
                    .sorted(new Comparator<MaintenanceInfoRequest>() {
                        @Override
                        public int compare(MaintenanceInfoRequest o1, MaintenanceInfoRequest o2) {
                            if (o1.getStartTime().before(o2.getStartTime())) {
                                return -1;
                            } else if (o1.getStartTime().after(o2.getStartTime())) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    })
                    .collect(Collectors.toList());
            // groupingBy keeps the sorted order inside each unit's list, so the overlap check only
            // compares periods of the same maintenance unit.
            Map<Long, List<MaintenanceInfoRequest>> map = mirs.stream().collect(Collectors.groupingBy(MaintenanceInfoRequest::getUnitId));
            for (List<MaintenanceInfoRequest> mir : map.values()) {
                for (int i = 0; i < mir.size(); i++) {
                    if (i != 0) {
                        MaintenanceInfoRequest bf = mir.get(i - 1);
                        // Within one unit each period must start strictly after the previous one
                        // ends; a period starting on the same day the previous one ends is
                        // rejected, while one starting the next day is accepted.
                        if (!mir.get(i).getStartTime().after(bf.getEndTime())) {
                            throw new UnifiedException(UnifiedExceptionEnum.RIVER_DATE_HAD_REPEAT);
                        }
                    }
                }
            }

            // Conversion walks the original request order, not the sorted list; the sort only
            // served the check.
            for (MaintenanceInfoRequest miq : request.getMaintenanceInfoList()) {
                MaintenanceInfo mi = new MaintenanceInfo();
                BeanUtils.copyProperties(miq, mi);
                mi.setRelateType(MaintenanceRelateTypeEnum.PARK.getType());
                data.add(mi);
            }
        }


        /**关联实体,以及保存名称*/
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.PARK.getType());
        // The entity is saved first because its generated id becomes the park's key and the link
        // id for every related row written below.
        EntityDTO entityDTO = entityService.save(entitySaveRequest);
        park.setEntityId(entityDTO.getId());
        // Writes the id back onto the request so the polygon attribute fields built further down
        // can read it.
        request.setEntityId(park.getEntityId());

        StringBuffer rb = new StringBuffer();
        if (request.getRiverIds() != null && !request.getRiverIds().isEmpty()) {
            // Removes duplicate ids before joining, e.g. [5, 7, 5] becomes "5:7:" and then "5:7"
            // after the trim below.
            request.getRiverIds().stream().distinct().forEach(v -> rb.append(v + RIVER_DELIMITER_SQL));
        }
        String riverId = rb.toString();
        if (!StringUtils.isEmpty(riverId)) {
            if (riverId.endsWith(RIVER_DELIMITER_SQL)) {
                riverId = riverId.substring(0, riverId.length() - 1);
            }
            park.setRiverId(riverId);
        }
        if (!save(park)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
        }
        /**保存养护信息*/
        if (!data.isEmpty()) {
            data.forEach(d -> d.setRelateId(park.getEntityId()));
            maintenanceInfoService.saveBatch(data);
        }

        /**保存图片*/
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            parkPicService.saveBatch(request.getPicIds()
                    .stream()
                    .filter(c->!StringUtils.isEmpty(c))
                    .map(v -> {
                        ParkPic pc = new ParkPic();
                        pc.setPicId(v);
                        pc.setIsDeleted(0);
                        pc.setParkId(park.getEntityId());
                        return pc;
                    }).collect(Collectors.toList()));
        }

        /**保存空间数据*/
        if (regionList != null && !regionList.isEmpty()) {
            List<GisRegion2D> gisRegion2DS = new ArrayList<>();
            regionList.forEach(region -> {
                // Regions without points are skipped and are not sent to the GIS layer.
                if (region.getPointList() != null && region.getPointList().size() > 0) {
                    GisRegion2D region2D = new GisRegion2D();

                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    FieldDTO dto = new FieldDTO();
                    // The BusinessID and Name attributes carry the entity id and park name onto
                    // the map feature, which is how polygons are matched back to parks.
                    dto.setName("BusinessID");
                    dto.setValue(request.getEntityId().toString());

                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getName());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    region2D.setId(region.getSmId());
                    region2D.setFieldDTOS(fieldDTOList);
                    region2D.setLayerName(LayerEnum.PARK_REGION.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();

                    region.getPointList().forEach(i -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(i, gisPoint2D);
                        gisPoint2D.setId(i.getSmId());
                        gisPoint2DList.add(gisPoint2D);

                    });
                    region2D.setPointList(gisPoint2DList);
                    region2D.setId(region.getSmId());
                    gisRegion2DS.add(region2D);
                }
            });
            // All collected polygons go to the park region layer in one call; a false result makes
            // the check below throw.
            flag[0] = regionHelper.addRegion(LayerEnum.PARK_REGION.getType(), gisRegion2DS);
        }
        if (!flag[0]) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
        }
        return true;
    }

    /**
     * Updates an existing park: validates the id and uniqueness, saves the base row, then replaces
     * maintenance records, pictures and polygons by deleting the old ones and inserting the ones
     * in the request.
     */
    @Override
    @Transactional
    public boolean update(ParkSaveRequest request) {
        final boolean[] res = {true};

        /**判空、唯一性校验*/
        if (request.getEntityId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        // The park is looked up by its entity id, which acts as the park's primary key here.
        if (getById(request.getEntityId()) == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        Park pk = getOne(new LambdaQueryWrapper<Park>()
                .eq(Park::getCode, request.getCode()));
        // A matching code is allowed only when it belongs to the park being updated.
        if (pk != null && !pk.getEntityId().equals(request.getEntityId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        // Name uniqueness is checked among non-deleted parks, again excluding the park itself.
        pk = getOne(new LambdaQueryWrapper<Park>()
                .eq(Park::getName, request.getName())
                .eq(Park::getIsDeleted, 0));
        if (pk != null && !pk.getEntityId().equals(request.getEntityId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_NAME);
        }

        /**养护时间重复校验、以及转化*/
        List<MaintenanceInfo> data = new ArrayList<>();
        if (request.getMaintenanceInfoList() != null && !request.getMaintenanceInfoList().isEmpty()) {
            // Same sort and per-unit overlap check as in add, so updated periods for one unit may
            // not touch or overlap.
            List<MaintenanceInfoRequest> mirs = request.getMaintenanceInfoList().stream()
                    .sorted(new Comparator<MaintenanceInfoRequest>() {
                        @Override
                        public int compare(MaintenanceInfoRequest o1, MaintenanceInfoRequest o2) {
                            if (o1.getStartTime().before(o2.getStartTime())) {
                                return -1;
                            } else if (o1.getStartTime().after(o2.getStartTime())) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    })
                    .collect(Collectors.toList());
            Map<Long, List<MaintenanceInfoRequest>> map = mirs.stream().collect(Collectors.groupingBy(MaintenanceInfoRequest::getUnitId));
            for (List<MaintenanceInfoRequest> mir : map.values()) {
                for (int i = 0; i < mir.size(); i++) {
                    if (i != 0) {
                        MaintenanceInfoRequest bf = mir.get(i - 1);
                        if (!mir.get(i).getStartTime().after(bf.getEndTime())) {
                            throw new UnifiedException(UnifiedExceptionEnum.RIVER_DATE_HAD_REPEAT);
                        }
                    }
                }
            }

            for (MaintenanceInfoRequest miq : request.getMaintenanceInfoList()) {
                MaintenanceInfo mi = new MaintenanceInfo();
                BeanUtils.copyProperties(miq, mi);
                mi.setRelateType(MaintenanceRelateTypeEnum.PARK.getType());
                data.add(mi);
            }
        }

        /**基础数据保存*/
        Park park = new Park();
        BeanUtils.copyProperties(request, park);
        List<Region> regionList = request.getRegions();
        // The polygon flag follows the new request, so sending no regions sets it to 0.
        park.setIsPolygonExist(regionList != null && !regionList.isEmpty() ? 1 : 0);

        StringBuffer rb = new StringBuffer();
        if (request.getRiverIds() != null && !request.getRiverIds().isEmpty()) {
            request.getRiverIds().stream().distinct().forEach(v -> rb.append(v + RIVER_DELIMITER_SQL));
        }
        String riverId = rb.toString();
        // When no river ids are sent, riverId is left unset on the Park object.
        if (!StringUtils.isEmpty(riverId)) {
            if (riverId.endsWith(RIVER_DELIMITER_SQL)) {
                riverId = riverId.substring(0, riverId.length() - 1);
            }
            park.setRiverId(riverId);
        }
        if (!updateById(park)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        /**保存养护信息*/
        maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>()
                .eq(MaintenanceInfo::getRelateId, request.getEntityId())
                .eq(MaintenanceInfo::getIsDeleted, 0)
                .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType()));
        if (!data.isEmpty()) {
            data.forEach(d -> d.setRelateId(park.getEntityId()));
            maintenanceInfoService.saveBatch(data);
        }
        /**关联实体,以及保存名称*/
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setId(request.getEntityId());
        entitySaveRequest.setType(EntityTypeEnum.PARK.getType());
        // Keeps the generic entity's name in step with the park's new name.
        entityService.update(entitySaveRequest);

        /**保存图片*/
        parkPicMapper.delete(new LambdaQueryWrapper<ParkPic>()
                .eq(ParkPic::getIsDeleted, 0)
                .eq(ParkPic::getParkId, park.getEntityId()));
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            parkPicService.saveBatch(request.getPicIds()
                    .stream()
                    .filter(c->!StringUtils.isEmpty(c))
                    .map(v -> {
                        ParkPic pc = new ParkPic();
                        pc.setPicId(v);
                        pc.setIsDeleted(0);
                        pc.setParkId(park.getEntityId());
                        return pc;
                    }).collect(Collectors.toList()));
        }

        /**保存空间数据*/
        res[0] = regionHelper.deleteRegion(request.getEntityId(), LayerEnum.PARK_REGION.getType());

        if (regionList != null && !regionList.isEmpty()) {
            List<GisRegion2D> gisRegion2DS = new ArrayList<>();
            regionList.forEach(region -> {
                if (region.getPointList() != null && region.getPointList().size() > 0) {
                    GisRegion2D region2D = new GisRegion2D();

                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    FieldDTO dto = new FieldDTO();
                    dto.setName("BusinessID");
                    dto.setValue(request.getEntityId().toString());

                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getName());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    region2D.setId(region.getSmId());
                    region2D.setFieldDTOS(fieldDTOList);
                    region2D.setLayerName(LayerEnum.PARK_REGION.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();

                    region.getPointList().forEach(i -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(i, gisPoint2D);
                        gisPoint2D.setId(i.getSmId());
                        gisPoint2DList.add(gisPoint2D);

                    });
                    region2D.setPointList(gisPoint2DList);
                    region2D.setId(region.getSmId());
                    gisRegion2DS.add(region2D);
                }
            });
            // Rebuilds the polygons just as add does, with the entity id and name as feature
            // attributes.
            res[0] = regionHelper.addRegion(LayerEnum.PARK_REGION.getType(), gisRegion2DS);
        }
        if (!res[0]) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return true;
    }

    /**
     * Builds export rows: current-page and selected exports query by the given ids, while any
     * other export type queries by the request's filters.
     */
    @Override
    public List<ParkExportVo> exportList(ParkExportRequest request) {
//        校验导出类型
        int operate = 0;
        List<ParkExportVo> res = new ArrayList<>();
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            // operate tells queryExportList which mode to use: 1 for an id list and 0 otherwise.
            operate = 1;
            // An id-based export with no ids returns an empty list without querying.
            if (request.getExportIds() == null || request.getExportIds().isEmpty()) {
                return res;
            }
        }
        List<ParkDTO> list = baseMapper.queryExportList(operate, request);
        if (list.isEmpty()) {
            return res;
        }

        // Same river id to name lookup as page, used to fill the river name column.
        Map<Long, String> rivers = riverMapper.selectList(new LambdaQueryWrapper<River>()).stream()
                .collect(Collectors.toMap(River::getEntityId, River::getName, (v1, v2) -> v1));

        for (int i = 0; i < list.size(); i++) {
            ParkDTO parkDTO = list.get(i);
            if (!StringUtils.isEmpty(parkDTO.getRiverId())) {
                parkDTO.setRiverIds(Arrays.asList(parkDTO.getRiverId().split(RIVER_DELIMITER_SQL)).stream().map(v -> Long.parseLong(v)).collect(Collectors.toList()));
                StringBuffer stringBuffer = new StringBuffer();
                parkDTO.getRiverIds().forEach(v -> {
                    if (!StringUtils.isEmpty(rivers.get(v))) {
                        stringBuffer.append(rivers.get(v)).append(RIVER_DELIMITER_SHOW);
                    }
                });
                String rns = stringBuffer.toString();
                if (!StringUtils.isEmpty(rns) && rns.endsWith(RIVER_DELIMITER_SHOW)) {
                    rns = rns.substring(0, rns.length() - 1);
                }
                parkDTO.setRiverName(rns);
            }
            // The row number here runs over the whole export, 1 to n.
            parkDTO.setNo(i + 1);
            ParkExportVo parkExportVo = new ParkExportVo();
            // Copies the enriched DTO into the export row by matching property names.
            BeanUtils.copyProperties(parkDTO, parkExportVo);
            res.add(parkExportVo);
        }
        return res;
    }

    /**
     * Reads park rows from an uploaded sheet, validates each one, resolves river, division and
     * maintenance unit names to ids, and upserts parks by code with one maintenance record per
     * row.
     */
    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            // The two numeric arguments are passed straight to ExcelUtil and control how the sheet
            // is read.
            List<ParkImportVo> vos = ExcelUtil.getInputList(inputStream, ParkImportVo.class, 1, 1);
            // An empty or unreadable sheet with no rows saves nothing and returns true.
            if (!CollectionUtils.isEmpty(vos)) {
                // Non-deleted rivers keyed by name; when names repeat, the first id wins.
                Map<String, Long> rivers = riverMapper.selectList(new LambdaQueryWrapper<River>()
                        .eq(River::getIsDeleted, 0)).stream()
                        .collect(Collectors.toMap(River::getName, River::getEntityId, (v1, v2) -> v1));

                Map<String, Long> divisions = divisionMapper.selectList(new LambdaQueryWrapper<Division>()
                        .eq(Division::getIsDeleted, 0)).stream()
                        .collect(Collectors.toMap(Division::getName, Division::getId, (v1, v2) -> v1));

                // Maintenance units are only those non-deleted orgs whose type string contains
                // this segment, keyed by name.
                Map<String, Long> orgs = orgMapper.selectList(new LambdaQueryWrapper<Org>()
                        .eq(Org::getIsDeleted, 0)
                        .like(Org::getType, ":5:")).stream()
                        .collect(Collectors.toMap(Org::getName, Org::getId, (v1, v2) -> v1));

                List<Park> parks = baseMapper.selectList(new LambdaQueryWrapper<Park>()
                        .eq(Park::getIsDeleted, 0));

                /**编码{@link Park}*/
                Map<String, Park> cParks = parks.stream()
                        .collect(Collectors.toMap(Park::getCode, v -> v, (v1, v2) -> v1));
                /**名称*/
                Map<String, String> names = parks.stream()
                        .collect(Collectors.toMap(Park::getName, Park::getCode, (v1, v2) -> v1));


                Map<String, Park> importParks = new HashMap<>();
                List<MaintenanceInfo> importMains = new ArrayList<>();
                for (ParkImportVo t : vos) {
                    // Required fields are checked first, and the first failing row aborts the
                    // whole import.
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if (StringUtils.isEmpty(t.getName())) {
                        throw new UnifiedException("公园名称不能为空");
                    }
                    if (StringUtils.isEmpty(t.getDivisionName())) {
                        throw new UnifiedException("所属镇街不能为空");
                    }
                    if (StringUtils.isEmpty(t.getRiverName())) {
                        throw new UnifiedException("关联河道不能为空");
                    }
                    if (StringUtils.isEmpty(t.getOrgName())) {
                        throw new UnifiedException("养护单位不能为空");
                    }
                    if (t.getStartDate() == null) {
                        throw new UnifiedException("养护开始日期不能为空");
                    }
                    if (t.getEndDate() == null) {
                        throw new UnifiedException("养护结束日期不能为空");
                    }
                    // The start date must be strictly before the end date; equal dates are
                    // rejected.
                    if (!t.getStartDate().before(t.getEndDate())) {
                        throw new UnifiedException("养护开始日期必须在养护结束日期之前");
                    }
                    if (t.getArea() == null) {
                        throw new UnifiedException("面积不能为空");
                    }
                    // Length limits: code and name up to 20 characters, address up to 50, both
                    // remarks up to 200.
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
                    if (t.getOrgRemark() != null && t.getOrgRemark().length() > 200) {
                        throw new UnifiedException("备注(养护信息)长度不能超过200字");
                    }
                    // The area must lie between 0 and 1000000 inclusive.
                    if (t.getArea() != null && (t.getArea() > 1000000 || t.getArea() < 0)) {
                        throw new UnifiedException("面积大小取值0-1000000");
                    }

                    /**名称判重校验*/
                    if (names.containsKey(t.getName())) {
                        if (!names.get(t.getName()).equals(t.getCode())) {
                            throw new UnifiedException("公园名称：" + t.getName() + " 重复");
                        }
                    }
                    names.put(t.getName(), t.getCode());


                    Park dto = new Park();
                    BeanUtils.copyProperties(t, dto);

                    //填充関联河道集合
                    if (!StringUtils.isEmpty(t.getRiverName())) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Splits the river cell on any accepted separator and removes repeats,
                        // e.g. "A，B、A" becomes [A, B]; every name must exist, and the ids are then
                        // joined with colons.
                        for (String n : Arrays.asList(t.getRiverName().split(RIVER_DELIMITER_REG))
                                .stream().distinct().collect(Collectors.toList())) {
                            if (rivers.get(n) == null) {
                                throw new UnifiedException("河道：" + n + " 不存在");
                            }
                            stringBuffer.append(rivers.get(n)).append(RIVER_DELIMITER_SQL);
                        }
                        String rns = stringBuffer.toString();
                        if (!StringUtils.isEmpty(rns) && rns.endsWith(RIVER_DELIMITER_SQL)) {
                            rns = rns.substring(0, rns.length() - 1);
                        }
                        dto.setRiverId(rns);
                    }

                    /**填充养护信息*/
                    MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
                    maintenanceInfo.setPatrolType(MaintenancePatrolTypeEnum.PARK.getType());
                    // The unit name is required, so this lookup always runs, and an unknown unit
                    // aborts the import.
                    if (!StringUtils.isEmpty(t.getOrgName())) {
                        if (orgs.get(t.getOrgName()) == null) {
                            throw new UnifiedException("养护单位：" + t.getOrgName() + " 不存在");
                        }
                        maintenanceInfo.setUnitId(orgs.get(t.getOrgName()));
                    }

                    if (!StringUtils.isEmpty(t.getDivisionName())) {
                        if (divisions.get(t.getDivisionName()) == null) {
                            throw new UnifiedException("镇街：" + t.getDivisionName() + " 不存在");
                        }
                        dto.setDivisionId(divisions.get(t.getDivisionName()));
                    }

                    /**关联实体,以及保存名称*/
                    if (cParks.containsKey(t.getCode())) {
                        dto.setEntityId(cParks.get(t.getCode()).getEntityId());
                        EntitySaveRequest request = new EntitySaveRequest();
                        request.setId(dto.getEntityId());
                        request.setName(t.getName());
                        request.setType(EntityTypeEnum.PARK.getType());
                        entityService.update(request);
                    } else {
                        EntitySaveRequest request = new EntitySaveRequest();
                        request.setName(t.getName());
                        request.setType(EntityTypeEnum.PARK.getType());
                        EntityDTO entityDTO = entityService.save(request);
                        dto.setEntityId(entityDTO.getId());
                    }
                    maintenanceInfo.setRelateId(dto.getEntityId());
                    maintenanceInfo.setContractName(t.getLinkMan());
                    maintenanceInfo.setContractPhone(t.getPhone());
                    maintenanceInfo.setStartTime(t.getStartDate());
                    maintenanceInfo.setEndTime(t.getEndDate());
                    maintenanceInfo.setRelateType(MaintenanceRelateTypeEnum.PARK.getType());
                    importMains.add(maintenanceInfo);
                    // Parks are keyed by code, so a later row with the same code replaces the
                    // earlier park here, while importMains keeps one record per row.
                    importParks.put(dto.getCode(), dto);
                }
                if (!importParks.isEmpty()) {
                    // Rows that carry an existing entity id are updated and the rest are inserted,
                    // all in one batch.
                    b = saveOrUpdateBatch(importParks.values());
                    if (b) {
                        // Non-deleted maintenance records for every imported park are removed,
                        // with no relate-type filter, and the rows' records are then inserted.
                        maintenanceInfoService.remove(new LambdaQueryWrapper<MaintenanceInfo>()
                                .eq(MaintenanceInfo::getIsDeleted, 0)
                                .in(MaintenanceInfo::getRelateId, importParks.values().stream().map(Park::getEntityId).collect(Collectors.toList())));
                        maintenanceInfoService.saveBatch(importMains);
                    }
                }
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }

        return b;
    }

    /**
     * Builds a summary of one park: base fields from list, counts of buildings and waterside
     * decks, total greenbelt area and pictures.
     */
    @Override
    public ParkRNDTO rNDetail(long id) {
        ParkRequest parkRequest = new ParkRequest();
        parkRequest.setEntityId(id);
        // Uses list filtered by entity id so that the river names are already resolved; if several
        // rows come back, only the first is used.
        List<ParkDTO> list = list(parkRequest);
        if (list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        ParkDTO parkDTO = list.get(0);
        ParkRNDTO dto = new ParkRNDTO();
        dto.setAddr(parkDTO.getAddr());
        dto.setOrgName(parkDTO.getOrgName());
        dto.setParkName(parkDTO.getName());
        dto.setRiverName(parkDTO.getRiverName());
        if (parkDTO.getArea() != null) {
            // The park area and the greenbelt total below both go through
            // DoubleUtils.fixStringNumber with 2 as its second argument, which returns the string
            // stored on the DTO.
            dto.setParkArea(DoubleUtils.fixStringNumber(parkDTO.getArea(), 2));
        }
        // Counts only non-deleted buildings whose parkId is this park and stores the count as a
        // string.
        dto.setBuildingsNum(buildingsMapper.selectCount(new LambdaQueryWrapper<Buildings>()
                .eq(Buildings::getIsDeleted, 0)
                .eq(Buildings::getParkId, id)).toString());
        dto.setWatersideDeckNum(watersideDeckMapper.selectCount(new LambdaQueryWrapper<WatersideDeck>()
                .eq(WatersideDeck::getIsDeleted, 0)
                .eq(WatersideDeck::getParkId, id)).toString());
        // Sums the areas of the park's non-deleted greenbelts; with no greenbelts the sum is 0.
        dto.setGreenbeltArea(DoubleUtils.fixStringNumber(greenbeltMapper.selectList(new LambdaQueryWrapper<Greenbelt>()
                .eq(Greenbelt::getIsDeleted, 0)
                .eq(Greenbelt::getParkId, id))
                .stream().mapToDouble(Greenbelt::getArea).sum(), 2));
        dto.setPictures(picList(id));
        return dto;
    }



}
