/*
 * Serves greenbelt records: paged and plain queries over rows whose isDeleted is 0, Excel export
 * rows, and Excel import. Query results get park names from a park entityId-to-name map, and paged
 * rows also get picture details from the file-record client. Add, update and delete keep three
 * things in step: the greenbelt table, the greenbelt-picture link rows, and the polygons on the
 * greenbelt map layer written through RegionHelper. A failed layer call throws UnifiedException,
 * which is unchecked, so Spring rolls back the database changes made in the same transactional
 * method; the layer call itself is not undone.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.GreenbeltDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.GreenbeltExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.GreenbeltImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Greenbelt;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GreenbeltPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GreenbeltMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GreenbeltPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.RegionHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.GreenbeltPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.GreenbeltService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisRegion2D;
import com.valdanix.xiaoshan.common.dto.superMap.Region;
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
 * <p>
 * 绿化带 服务实现类
 * </p>
 *
 */
@Service
public class GreenbeltServiceImpl extends ServiceImpl<GreenbeltMapper, Greenbelt> implements GreenbeltService {

    /**
     * Only used to load parks and build the entityId-to-name or name-to-entityId maps used by
     * queries, export and import.
     */
    @Resource
    private ParkService parkService;
    /**
     * Adds and removes polygons on the greenbelt region layer; a false return from either call is
     * turned into an exception by the callers.
     */
    @Resource
    private RegionHelper regionHelper;
    /**
     * Used only by del, for a bulk delete of link rows by greenbelt id.
     */
    @Resource
    private GreenbeltPicMapper greenbeltPicMapper;
    @Resource
    private GreenbeltPicService greenbeltPicService;

    /**
     * Turns stored picture ids into file details; each picList call makes one remote request.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    @Override
    public Page<GreenbeltDTO> page(GreenbeltRequest request) {
        // MyBatis-Plus page built from the request's current page number and page size.
        Page<Greenbelt> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<Greenbelt> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Greenbelt::getIsDeleted, 0);

        if (!StringUtils.isEmpty(request.getCode())) {
            // Code matches as a substring here, while list and exportList require an exact code.
            lambdaQueryWrapper.like(Greenbelt::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Greenbelt::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Greenbelt::getParkId, request.getParkId());
        }

        // Fills page with the matching records and the total count; res copies those paging
        // numbers so the caller sees the same totals.
        baseMapper.selectPage(page, lambdaQueryWrapper);
        Page<GreenbeltDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<GreenbeltDTO> list = new ArrayList<>();
        // An empty page skips the park lookup, so records stay an empty list.
        if (!(page.getRecords().isEmpty())) {
            // Loads every park row with no condition; if two parks share an entityId, the first
            // name is kept.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (first, second) -> first));
            GreenbeltDTO greenbeltDTO;
            for (int i = 0; i < page.getRecords().size(); i++) {
                greenbeltDTO = new GreenbeltDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), greenbeltDTO);
                // No counts from 1 within this page only, so the first row of page 2 with size 10
                // also gets 1.
                greenbeltDTO.setNo(i + 1);
                // A greenbelt whose parkId has no matching park gets a null parkName.
                greenbeltDTO.setParkName(map.get(greenbeltDTO.getParkId()));
                // Runs one link query and one remote file call for each row on the page.
                greenbeltDTO.setPictures(picList(greenbeltDTO.getId()));
                list.add(greenbeltDTO);
            }
        }
        res.setRecords(list);
        return res;
    }

    @Override
    public List<GreenbeltDTO> list(GreenbeltRequest request) {
        LambdaQueryWrapper<Greenbelt> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Greenbelt::getIsDeleted, 0);

        if (!StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.eq(Greenbelt::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Greenbelt::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Greenbelt::getParkId, request.getParkId());
        }
        List<Greenbelt> list = baseMapper.selectList(lambdaQueryWrapper);
        List<GreenbeltDTO> res = new ArrayList<>();
        if (!(list.isEmpty())) {
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (first, second) -> first));
            res = list.stream().map(greenbelt -> {
                GreenbeltDTO greenbeltDTO = new GreenbeltDTO();
                BeanUtils.copyProperties(greenbelt, greenbeltDTO);
                greenbeltDTO.setParkName(map.get(greenbelt.getParkId()));
                return greenbeltDTO;
            }).collect(Collectors.toList());
        }
        return res;
    }

    @Override
    public List<BusinessFileDTO> picList(Long greenbeltId) {
        List<BusinessFileDTO> res = new ArrayList<>();
        List<String> ids = greenbeltPicService.list(new LambdaQueryWrapper<GreenbeltPic>()
                .eq(GreenbeltPic::getIsDeleted, 0)
                .eq(GreenbeltPic::getGreenbeltId, greenbeltId)).stream()
                .map(GreenbeltPic::getPicId).collect(Collectors.toList());

        // With no linked pictures the remote call is skipped and an empty list is returned.
        if (!ids.isEmpty()) {
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            // A null or empty ret also yields an empty list, so callers never get null.
            if (fds.getRet() != null && !(fds.getRet().isEmpty())) {
                res = fds.getRet().stream().map(file -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(file.getId());
                    dto.setFileName(file.getFileName());
                    dto.setFileSize(file.getFileSize());
                    // The picture URL is the master URL with the fid appended, e.g. a master URL
                    // ending in a slash plus fid "3,01ab" gives that path with "3,01ab" at the
                    // end.
                    dto.setPicurl(file.getSeaWeedfsMasterUrl() + file.getFid());
                    dto.setSuffix(file.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }
        return res;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Link rows for the given greenbelts are deleted first, whatever their isDeleted value.
        greenbeltPicMapper.delete(new LambdaQueryWrapper<GreenbeltPic>()
                .in(GreenbeltPic::getGreenbeltId, ids));
        // i is the number of greenbelt rows removed; it may be less than ids.size() when some ids
        // do not exist.
        int i = baseMapper.deleteBatchIds(ids);
        // Layer polygons are removed only when at least one row was deleted; a failed layer delete
        // throws and rolls back both deletes above.
        if (i > 0 && !regionHelper.deleteRegion(LayerEnum.GREENBELT_REGION.getType(),ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        return i > 0;
    }

    @Override
    @Transactional
    public boolean add(GreenbeltSaveRequest request) {
        Greenbelt greenbelt = new Greenbelt();
        // Copies same-named properties from the request; id comes from the database on save.
        BeanUtils.copyProperties(request, greenbelt);
        // The code check has no isDeleted filter, so a deleted row with the same code still blocks
        // the add.
        Greenbelt g = getOne(new LambdaQueryWrapper<Greenbelt>().eq(Greenbelt::getCode, request.getCode()));
        if (g != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        List<Region> regionList = request.getRegions();
        // The flag is 1 when any regions are sent, even if none of them has points and no polygon
        // is written.
        greenbelt.setIsPolygonExist(regionList != null && !regionList.isEmpty() ? 1 : 0);
        if (!save(greenbelt)) {
            return false;
        }
        // The new row is read back by code to get its generated id for the link rows and the layer
        // fields; this relies on the code check above keeping codes unique.
        Greenbelt gt = getOne(new LambdaQueryWrapper<Greenbelt>().eq(Greenbelt::getCode, request.getCode()));
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            // Blank or null picture ids are dropped before the link rows are saved.
            greenbeltPicService.saveBatch(request.getPicIds().stream().filter(picId -> !org.springframework.util.StringUtils.isEmpty(picId)).map(picId -> {
                GreenbeltPic pc = new GreenbeltPic();
                pc.setPicId(picId);
                pc.setIsDeleted(0);
                pc.setGreenbeltId(gt.getId());
                return pc;
            }).collect(Collectors.toList()));
        }

        // Starts as true, so a request without regions counts as a success once the row is saved.
        boolean[] result = new boolean[]{true};
        if (regionList != null && !regionList.isEmpty()) {
            List<GisRegion2D> gisRegion2DS = new ArrayList<>();
            regionList.forEach(region -> {
                // Regions with a null or empty point list are skipped and send nothing to the
                // layer.
                if (region.getPointList() != null && region.getPointList().size() > 0) {
                    GisRegion2D region2D = new GisRegion2D();
                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    FieldDTO dto = new FieldDTO();
                    // BusinessID carries the greenbelt id and Name carries the code; del and
                    // update locate this record's polygons through them.
                    dto.setName("BusinessID");
                    dto.setValue(gt.getId().toString());
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getCode());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    region2D.setId(region.getSmId());
                    region2D.setFieldDTOS(fieldDTOList);
                    region2D.setLayerName(LayerEnum.GREENBELT_REGION.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    region.getPointList().forEach(point -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(point, gisPoint2D);
                        // Point coordinates are copied by property name, and each point keeps its
                        // smId as its id.
                        gisPoint2D.setId(point.getSmId());
                        gisPoint2DList.add(gisPoint2D);
                    });
                    region2D.setPointList(gisPoint2DList);
                    region2D.setId(region.getSmId());
                    gisRegion2DS.add(region2D);
                }
            });
            result[0] = regionHelper.addRegion(LayerEnum.GREENBELT_REGION.getType(), gisRegion2DS);
        }
        // A failed layer add throws, so the greenbelt row and link rows saved above are rolled
        // back.
        if (!result[0]) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
        }
        return result[0];
    }

    @Override
    @Transactional
    public boolean update(GreenbeltSaveRequest request) {
        // Update needs an id; the row must exist and not be deleted, or it is rejected below.
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        Greenbelt greenbelt = getOne(new LambdaQueryWrapper<Greenbelt>()
                .eq(Greenbelt::getId, request.getId())
                .eq(Greenbelt::getIsDeleted, 0));
        if (greenbelt == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Any other row with the same code, deleted or not, blocks the update; a match on the
        // row's own id is allowed.
        greenbelt = getOne(new LambdaQueryWrapper<Greenbelt>().eq(Greenbelt::getCode, request.getCode()));
        if (greenbelt != null && !greenbelt.getId().equals(request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        // A new entity is built from the request instead of editing the loaded row, and isDeleted
        // is set to 0 explicitly.
        greenbelt = new Greenbelt();
        BeanUtils.copyProperties(request, greenbelt);
        greenbelt.setIsDeleted(0);
        List<Region> regionList = request.getRegions();
        greenbelt.setIsPolygonExist(regionList != null && !regionList.isEmpty() ? 1 : 0);
        if (!updateById(greenbelt)) {
            return false;
        }
        // Pictures are replaced, not merged: every current link row is removed, so an empty or
        // null picIds leaves the greenbelt with no pictures.
        greenbeltPicService.remove(new LambdaQueryWrapper<GreenbeltPic>()
                .eq(GreenbeltPic::getIsDeleted, 0)
                .eq(GreenbeltPic::getGreenbeltId, request.getId()));
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            greenbeltPicService.saveBatch(request.getPicIds().stream().filter(picId -> !org.springframework.util.StringUtils.isEmpty(picId)).map(picId -> {
                GreenbeltPic pc = new GreenbeltPic();
                pc.setPicId(picId);
                pc.setIsDeleted(0);
                pc.setGreenbeltId(request.getId());
                return pc;
            }).collect(Collectors.toList()));
        }

        boolean[] result = new boolean[]{true};
        // Old polygons are removed first; when new regions are supplied this result is replaced by
        // addRegion's, so a failed delete alone fails the update only when no regions are sent.
        result[0] = regionHelper.deleteRegion(request.getId(), LayerEnum.GREENBELT_REGION.getType());
        if (regionList != null && !regionList.isEmpty()) {
            List<GisRegion2D> gisRegion2DS = new ArrayList<>();
            regionList.forEach(region -> {
                if (region.getPointList() != null && region.getPointList().size() > 0) {
                    GisRegion2D region2D = new GisRegion2D();
                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    FieldDTO dto = new FieldDTO();
                    dto.setName("BusinessID");
                    dto.setValue(request.getId().toString());
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getCode());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    region2D.setId(region.getSmId());
                    region2D.setFieldDTOS(fieldDTOList);
                    region2D.setLayerName(LayerEnum.GREENBELT_REGION.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    region.getPointList().forEach(point -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(point, gisPoint2D);
                        gisPoint2D.setId(point.getSmId());
                        gisPoint2DList.add(gisPoint2D);
                    });
                    region2D.setPointList(gisPoint2DList);
                    region2D.setId(region.getSmId());
                    gisRegion2DS.add(region2D);
                }
            });
            result[0] = regionHelper.addRegion(LayerEnum.GREENBELT_REGION.getType(), gisRegion2DS);
        }

        // Any layer failure throws, so the row update and the picture changes are rolled back.
        if (!result[0]) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return result[0];
    }

    @Override
    public List<GreenbeltExportVo> exportList(GreenbeltExportRequest request) {
        List<GreenbeltExportVo> greenbeltExportVos = new ArrayList<>();
        LambdaQueryWrapper<Greenbelt> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Greenbelt::getIsDeleted, 0);

        // For current-page and selected exports only the given ids are exported, and the code and
        // park filters are ignored.
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            // No ids means an empty export without running a query.
            if (request.getExportIds() == null || request.getExportIds().isEmpty()) return greenbeltExportVos;
            lambdaQueryWrapper.in(Greenbelt::getId, request.getExportIds());
        } else {
            // For all other export types, code must match exactly and parkId narrows by park; with
            // neither, every non-deleted row is exported.
            if (!StringUtils.isEmpty(request.getCode())) {
                lambdaQueryWrapper.eq(Greenbelt::getCode, request.getCode());
            }
            if (request.getParkId() != null) {
                lambdaQueryWrapper.eq(Greenbelt::getParkId, request.getParkId());
            }
        }
        List<Greenbelt> list = baseMapper.selectList(lambdaQueryWrapper);
        if (!list.isEmpty()) {
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<>()).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (first, second) -> first));
            GreenbeltExportVo vo;
            for (int i = 0; i < list.size(); i++) {
                vo = new GreenbeltExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                // No numbers rows from 1 across the whole export, in query order.
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParkId()));
                greenbeltExportVos.add(vo);
            }
        }
        return greenbeltExportVos;
    }

    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<GreenbeltImportVo> vos = ExcelUtil.getInputList(inputStream, GreenbeltImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // Park names map to entityIds, using only parks whose isDeleted is "0"; duplicate
                // names keep the first entityId.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>()
                                .eq(Park::getIsDeleted, "0")).stream()
                        .collect(Collectors.toMap(Park::getName, Park::getEntityId, (first, second) -> first));

                // Keyed by code, so if a code appears twice in the file, the later row replaces
                // the earlier one.
                Map<String, Greenbelt> importBs = new HashMap<>();
                // Existing non-deleted rows by code; a match gives the imported row that id, so
                // saveOrUpdateBatch updates it instead of inserting.
                Map<String, Greenbelt> bsMap = baseMapper.selectList(new LambdaQueryWrapper<Greenbelt>()
                        .eq(Greenbelt::getIsDeleted, 0)).stream()
                        .collect(Collectors.toMap(Greenbelt::getCode, greenbelt -> greenbelt, (first, second) -> first));
                Greenbelt dto;
                for (GreenbeltImportVo t :
                        vos) {
                    // Code, park name and area are required, then lengths are checked: code up to
                    // 20, address up to 50, remark up to 200 characters.
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if (StringUtils.isEmpty(t.getParkName())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }
                    if (t.getArea() == null) {
                        throw new UnifiedException("面积不能为空");
                    }
                    if (t.getCode().length() > 20) {
                        throw new UnifiedException("编码长度不能超过20字");
                    }
                    if (t.getAddr() != null && t.getAddr().length() > 50) {
                        throw new UnifiedException("地址长度不能超过50字");
                    }
                    if (t.getRemark() != null && t.getRemark().length() > 200) {
                        throw new UnifiedException("备注长度不能超过200字");
                    }
                    // Area must lie between 0 and 1000000 inclusive, so -1 or 1000001 is rejected.
                    if (t.getArea() != null && (t.getArea() > 1000000 || t.getArea() < 0)) {
                        throw new UnifiedException("面积大小取值0-1000000");
                    }

                    dto = new Greenbelt();
                    BeanUtils.copyProperties(t, dto);
                    if (!StringUtils.isEmpty(t.getParkName())) {
                        // A park name with no match among non-deleted parks aborts the import and
                        // names the park in the message.
                        if (parks.get(t.getParkName()) == null) {
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        }
                        dto.setParkId(parks.get(t.getParkName()));
                    }

                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    // b is the batch result; a sheet with no rows skips this and returns true.
                    b = saveOrUpdateBatch(importBs.values());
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
}
