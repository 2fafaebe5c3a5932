/*
 * Serves the billboard CRUD, paged and filtered listing, Excel export and Excel import on top of
 * MyBatis-Plus, and keeps a matching GIS point layer in step with the table. Reads join each
 * billboard row in memory with park names, the billboard-material dictionary and picture file
 * records fetched from the file service by picture id. Writes first change the billboard and
 * picture-link tables, then add, move or delete the map point whose BusinessID field holds the
 * billboard id. When the point call fails, the write methods throw inside their transaction, so
 * the table changes are rolled back with it.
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
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BillboardDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BillboardExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BillboardImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Billboard;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BillboardPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BillboardMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BillboardPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.BillboardPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.BillboardService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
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
 * Spring service bean; the inherited ServiceImpl supplies baseMapper plus save, getOne,
 * updateById, list and saveOrUpdateBatch for Billboard rows.
 */
@Service
public class BillboardServiceImpl extends ServiceImpl<BillboardMapper, Billboard> implements BillboardService {
    @Resource
    private ParkService parkService;
    @Resource
    private PointEditHelper pointEditHelper;
    /**
     * Only del deletes link rows through the mapper; the other methods read and write picture
     * links through billboardPicService.
     */
    @Resource
    private BillboardPicMapper billboardPicMapper;
    @Resource
    private BillboardPicService billboardPicService;
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    @Resource
    private DictionaryService dictionaryService;

    /**
     * Returns one page of non-deleted billboards with park name, material name/value and pictures
     * filled in; the result Page copies current, size and total from the queried page.
     */
    @Override
    public Page<BillboardDTO> page(BillboardRequest request) {
        Page<Billboard> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<Billboard> lambdaQueryWrapper = new LambdaQueryWrapper<Billboard>()
                .eq(Billboard::getIsDeleted, 0);
        // The and() wraps the two likes in parentheses, so the keyword matches name OR code while
        // the isDeleted and park filters still apply to both.
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.and(w -> w.like(Billboard::getName, request.getName())
                    .or().like(Billboard::getCode, request.getName())).eq(Billboard::getIsDeleted, 0);
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Billboard::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Billboard::getParkId, request.getParkId());
        }
        // selectPage fills page in place with the records and total; the return value is not
        // needed.
        baseMapper.selectPage(page, lambdaQueryWrapper);
        Page<BillboardDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<BillboardDTO> list = new ArrayList<>();
        // Parks and the material dictionary are loaded in full once per call, and only when the
        // page has rows, so an empty page costs a single query.
        if (!page.getRecords().isEmpty()) {
            // Key is the park's entityId, which is what Billboard.parkId refers to; if two parks
            // share an entityId the first one wins.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Long, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BILLBOARD_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            for (int i = 0; i < page.getRecords().size(); i++) {
                BillboardDTO dto = new BillboardDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), dto);
                // No is the position within this page only, so it restarts at 1 on every page
                // (page 2 with size 10 still numbers its rows 1 to 10).
                dto.setNo(i + 1);
                dto.setParkName(map.get(dto.getParkId()));
                DictionaryDTO dic = dicBMMap.get(dto.getMaterialDicId());
                if (dic != null) {
                    //材质
                    dto.setMaterialDicName(dic.getName());
                    dto.setMaterialDic(dic.getValue());

                }
                // One picture lookup and one remote file-service call per row, so cost grows with
                // page size.
                dto.setPictures(picList(dto.getId()));
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    @Override
    public List<BillboardDTO> list(BillboardRequest request) {
        LambdaQueryWrapper<Billboard> lambdaQueryWrapper = new LambdaQueryWrapper<Billboard>().eq(Billboard::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(Billboard::getName, request.getName());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Billboard::getId, request.getId());
        }
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(Billboard::getName, request.getName());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Billboard::getParkId, request.getParkId());
        }
        List<Billboard> list = baseMapper.selectList(lambdaQueryWrapper);
        List<BillboardDTO> res = new ArrayList<>();
        if (!list.isEmpty()) {
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Long, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BILLBOARD_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            res = list.stream().map(v -> {
                BillboardDTO dto = new BillboardDTO();
                BeanUtils.copyProperties(v, dto);
                DictionaryDTO dic = dicBMMap.get(dto.getMaterialDicId());
                if (dic != null) {
                    //材质
                    dto.setMaterialDicName(dic.getName());
                    dto.setMaterialDic(dic.getValue());
                }
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }

    @Override
    public List<BusinessFileDTO> picList(Long billboardId) {
        List<BusinessFileDTO> res = new ArrayList<>();
        List<String> ids = billboardPicService.list(new LambdaQueryWrapper<BillboardPic>().eq(BillboardPic::getIsDeleted, 0).eq(BillboardPic::getBillboardId, billboardId))
                .stream().map(v -> v.getPicId()).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            // The ids are the picIds stored on the link rows, and the file service resolves them
            // to file records in one call.
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                res = fds.getRet().stream().map(v -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The viewable URL is the record's master URL with its fid appended directly,
                    // with nothing added between them.
                    dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }
        return res;
    }

    @Transactional
    @Override
    public boolean del(List<Long> ids) {
        // Links go first so no picture row is left pointing at a removed billboard.
        billboardPicMapper.delete(new LambdaQueryWrapper<BillboardPic>().in(BillboardPic::getBillboardId, ids));
        int i = baseMapper.deleteBatchIds(ids);
        // The map is touched only when rows were actually deleted; a failed point delete throws an
        // unchecked exception, which rolls back both deletes.
        if (i > 0) {
            if (!pointEditHelper.deletePoint(LayerEnum.BILLBOARD_POINT.getType(), ids)) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
            }
        }
        return i > 0;
    }

    @Transactional
    @Override
    public boolean add(BillboardSaveRequest request) {
        boolean res = true;
        // The code must be unique across all rows, including soft-deleted ones, since this lookup
        // has no isDeleted filter.
        Billboard billboard = getOne(new LambdaQueryWrapper<Billboard>().eq(Billboard::getCode, request.getCode()));
        if (billboard != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        billboard = new Billboard();
        // The request carries the material value, not its id; the first dictionary entry whose
        // value equals it supplies materialDicId, and with no match the id is left unset.
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BILLBOARD_MATERIAL.getCode())
                    .stream().filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                billboard.setMaterialDicId(dic.get(0).getId());
            }
        }
        // Copies request fields with matching names onto the entity, then forces isDeleted to 0 so
        // the new row shows up in the list queries.
        BeanUtils.copyProperties(request, billboard);
        billboard.setIsDeleted(0);
        boolean b = save(billboard);
        if (!b) {
            return false;
        }
        // Reloads the row by its unique code; its id becomes the billboard id on the picture links
        // and the BusinessID of the map point.
        Billboard wd = getOne(new LambdaQueryWrapper<Billboard>().eq(Billboard::getCode, request.getCode()));

        request.setId(billboard.getId());
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            // Blank or null picture ids are dropped before the link rows are built.
            billboardPicService.saveBatch(request.getPicIds().stream().filter(c->!org.springframework.util.StringUtils.isEmpty(c)).map(v -> {
                BillboardPic pc = new BillboardPic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setBillboardId(wd.getId());
                return pc;
            }).collect(Collectors.toList()));
        }
        // A point is written only when both x and y are present; otherwise the billboard is saved
        // without a map location and true is returned.
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(), point);

            // BusinessID ties the GIS feature to the billboard row, and Name carries the display
            // name shown on the layer.
            dto.setName("BusinessID");
            dto.setValue(wd.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.BILLBOARD_POINT.getType());
            // A failed point insert throws, rolling back the billboard and picture-link inserts
            // made above.
            res = pointEditHelper.addPoint(point);
            if (!res) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
            }
            return res;
        }
        return true;
    }

    @Transactional
    @Override
    public boolean update(BillboardSaveRequest request) {
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        boolean res = false;
        Billboard billboard = getOne(new LambdaQueryWrapper<Billboard>().eq(Billboard::getId,
                request.getId()).eq(Billboard::getIsDeleted, 0));
        if (billboard == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Another row with the same code is rejected, but a match on the row being edited is
        // allowed (for example request id 7 whose code already belongs to row 7).
        billboard = getOne(new LambdaQueryWrapper<Billboard>().eq(Billboard::getCode, request.getCode()));
        if (billboard != null && !billboard.getId().equals(request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        billboard = new Billboard();
        BeanUtils.copyProperties(request, billboard);
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BILLBOARD_MATERIAL.getCode())
                    .stream().filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                billboard.setMaterialDicId(dic.get(0).getId());
            }
        }
        billboard.setIsDeleted(0);
        // updateById writes the entity built from the request, and isDeleted is set back to 0 just
        // before it.
        boolean b = updateById(billboard);
        if (!b) {
            return false;
        }
        // All current links are removed and rebuilt from picIds, so an empty or null picIds leaves
        // the billboard with no pictures.
        billboardPicService.remove(new LambdaQueryWrapper<BillboardPic>()
                .eq(BillboardPic::getIsDeleted, 0).eq(BillboardPic::getBillboardId, request.getId()));
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            billboardPicService.saveBatch(request.getPicIds().stream().filter(c->!org.springframework.util.StringUtils.isEmpty(c)).map(v -> {
                BillboardPic pc = new BillboardPic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setBillboardId(request.getId());
                return pc;
            }).collect(Collectors.toList()));
        }
        // With both coordinates the point is moved and renamed; without them the billboard's point
        // is deleted.
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(), point);

            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.BILLBOARD_POINT.getType());
            res = pointEditHelper.updatePoint(point, request.getId());
        } else {
            res = pointEditHelper.deletePoint(request.getId(), LayerEnum.BILLBOARD_POINT.getType());
        }
        // Any failed point operation throws, which undoes the row update and the picture relinking
        // in this transaction.
        if (!res) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return res;
    }

    @Override
    public List<BillboardExportVo> exportList(BillboardExportRequest request) {
        List<BillboardExportVo> vos = new ArrayList<>();
        LambdaQueryWrapper<Billboard> lambdaQueryWrapper = new LambdaQueryWrapper<Billboard>()
                .eq(Billboard::getIsDeleted, 0);
        // Current-page and selected exports rely only on exportIds; an empty or null list returns
        // an empty export and runs no query.
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType()
                || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            if (request.getExportIds() == null || request.getExportIds().isEmpty()) {
                return vos;
            }
            lambdaQueryWrapper.in(Billboard::getId, request.getExportIds());

        } else {
            // Keyword matches name or code, grouped the same way as in page.
            if (!StringUtils.isEmpty(request.getName())) {
                lambdaQueryWrapper.and(w -> w.like(Billboard::getName, request.getName()).or()
                        .like(Billboard::getCode, request.getName()));
            }
            if (request.getParkId() != null) {
                lambdaQueryWrapper.eq(Billboard::getParkId, request.getParkId());
            }

        }
        List<Billboard> list = baseMapper.selectList(lambdaQueryWrapper);
        if (list.isEmpty()) {
            return vos;
        }
        Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
        // Here the dictionary maps id to material name only, since the export shows the name and
        // not the value.
        Map<Long, String> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BILLBOARD_MATERIAL.getCode())
                .stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));

        // Park and material names resolve to null when the referenced park or dictionary entry is
        // not found.
        for (int i = 0; i < list.size(); i++) {
            BillboardExportVo vo = new BillboardExportVo();
            BeanUtils.copyProperties(list.get(i), vo);
            vo.setNo(i + 1);
            vo.setParkName(parks.get(list.get(i).getParkId()));
            vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
            vos.add(vo);
        }
        return vos;
    }

    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<BillboardImportVo> vos = ExcelUtil.getInputList(inputStream, BillboardImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // Park names in the sheet are resolved to entityId through this map; if two parks
                // share a name the first one found is used.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0")).stream().collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BILLBOARD_MATERIAL.getCode())
                        .stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));

                // Existing non-deleted billboards indexed by code decide whether a sheet row
                // becomes an update or an insert.
                List<Billboard> billboards = baseMapper.selectList(new LambdaQueryWrapper<Billboard>().eq(Billboard::getIsDeleted, 0));
                Map<String, Billboard> bsMap = billboards.stream().collect(Collectors.toMap(Billboard::getCode, v -> v, (v1, v2) -> v1));

                // Keyed by code, so when the sheet repeats a code the later row replaces the
                // earlier one and only one row is saved for it.
                Map<String, Billboard> importBs = new HashMap<>();
                // Rows are checked in sheet order and the first invalid row aborts the whole
                // import before anything is written.
                for (BillboardImportVo t : vos) {
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    // Code is capped at 20 characters, and name, address and remark are
                    // length-checked only when present.
                    if (t.getCode().length() > 20) {
                        throw new UnifiedException("编码长度不能超过20字");
                    }
                    if (t.getName() != null && t.getName().length() > 20) {
                        throw new UnifiedException("名称长度不能超过20字");
                    }
                    if (t.getAddr() != null && t.getAddr().length() > 50) {
                        throw new UnifiedException("地址长度不能超过50字");
                    }
                    if (t.getRemark() != null && t.getRemark().length() > 50) {
                        throw new UnifiedException("备注长度不能超过200字");
                    }
                    // Both coordinates must be non-negative: latitude at most 90 and longitude at
                    // most 180.
                    if (t.getLatitude() != null && (t.getLatitude() > 90 || t.getLatitude() < 0)) {
                        throw new UnifiedException("纬度取值范围0~90");
                    }
                    if (t.getLongitude() != null && (t.getLongitude() > 180 || t.getLongitude() < 0)) {
                        throw new UnifiedException("经度取值范围0~180");
                    }
                    // Decimal places are counted from the value's string form: 30.1234567 splits
                    // into "30" and "1234567", which has seven digits and is rejected, while 30.5
                    // passes.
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

                    // A park name is required and must match an existing non-deleted park, while
                    // material is optional but must match a dictionary name when given.
                    if (StringUtils.isEmpty(t.getParkName())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }
                    Billboard dto = new Billboard();
                    BeanUtils.copyProperties(t, dto);
                    if (!StringUtils.isEmpty(t.getParkName())) {//公园
                        if (parks.get(t.getParkName()) == null) {
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        } else {
                            dto.setParkId(parks.get(t.getParkName()));
                        }
                    }
                    if (!StringUtils.isEmpty(t.getMaterialDicName())) {//材质
                        if (ms.get(t.getMaterialDicName()) == null) {
                            throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        } else {
                            dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                        }
                    }
                    // Reusing the existing id makes saveOrUpdateBatch update that row instead of
                    // inserting a second one with the same code.
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    // The upsert runs once for all rows after validation, so a bad row never
                    // leaves a partial import behind.
                    b = saveOrUpdateBatch(importBs.values());
                    if (b) {
                        // Rows are reloaded by code so that newly inserted billboards have their
                        // generated ids for the point BusinessID.
                        List<Billboard> bs = list(new LambdaQueryWrapper<Billboard>().eq(Billboard::getIsDeleted, 0)
                                .in(Billboard::getCode, importBs.keySet()));
                        //删除原来的经纬度
                        pointEditHelper.deletePoint(LayerEnum.BILLBOARD_POINT.getType(), bs.stream().map(Billboard::getId).collect(Collectors.toList()));
                        //更新地理信息
                        List<GisPoint2D> gisPoint2DS = new ArrayList<>();
                        // Old points of every imported billboard were deleted above; new ones are
                        // built only for rows with both longitude (x) and latitude (y).
                        bs.forEach(v -> {
                            if (v.getLongitude() != null && v.getLatitude() != null) {
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto1 = new FieldDTO();
                                FieldDTO dto2 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();
                                point.setX(v.getLongitude() + "");
                                point.setY(v.getLatitude() + "");
                                dto1.setName("BusinessID");
                                dto1.setValue(v.getId() + "");
                                dto2.setName("Name");
                                dto2.setValue(v.getName());
                                fileldList.add(dto1);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.BILLBOARD_POINT.getType());
                                gisPoint2DS.add(point);
                            }
                        });

                        // When no imported row has coordinates the import ends here with the save
                        // result, and the map keeps no points for these billboards.
                        if (gisPoint2DS.isEmpty()) {
                            return b;
                        }
                        // All points are added in one call, and a failure throws so the upsert is
                        // rolled back as well.
                        if (!pointEditHelper.addPoint(LayerEnum.BILLBOARD_POINT.getType(), gisPoint2DS)) {
                            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                        }
                    }
                }

            }
        } catch (UnifiedException e) {
            // Validation errors are re-thrown carrying only their message, so the row-level text
            // reaches the caller.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Any other error, such as an unreadable stream or a parse failure, is reported as a
            // generic Excel parse failure after the stack trace is printed.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }

        return b;
    }
}
