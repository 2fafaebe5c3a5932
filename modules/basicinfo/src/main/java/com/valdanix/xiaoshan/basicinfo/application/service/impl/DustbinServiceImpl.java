/*
 * Manages dustbin records and keeps a point layer on the GIS map in step with them. Reads come in
 * three forms: a filtered page, a filtered full list and an export list, and each fills in park
 * names from a map of every park keyed by entity id. Add and update write the row first and then
 * push a point through pointEditHelper. The point carries BusinessID (the row id) and Name (the
 * code), and a failed point edit throws UnifiedException. Excel import validates every row, saves
 * or updates the rows in one batch, then deletes and re-adds all their points.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.DustbinDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.DustbinExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.DustbinImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dustbin;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DustbinMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DustbinService;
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

@Service
public class DustbinServiceImpl extends ServiceImpl<DustbinMapper, Dustbin> implements DustbinService {

    /**
     * Gives park id-to-name lookups for listings and the name-to-id lookup during import.
     */
    @Resource
    private ParkService parkService;

    /**
     * Writes, replaces and removes features on the DUSTBIN_POINT layer; every feature links back
     * to its row through the BusinessID field.
     */
    @Resource
    private PointEditHelper pointEditHelper;


    @Override
    public Page<DustbinDTO> page(DustbinRequest request) {
        // Paging comes straight from the request's current and size.
        Page<Dustbin> page = new Page<>(request.getCurrent(), request.getSize());
        // Only rows with isDeleted 0 are shown; code is matched as a substring, while id and park
        // id must match exactly, and each filter is skipped when its value is empty or null.
        LambdaQueryWrapper<Dustbin> lambdaQueryWrapper = new LambdaQueryWrapper<Dustbin>()
                .eq(Dustbin::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.like(Dustbin::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Dustbin::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Dustbin::getParkId, request.getParkId());
        }
        // selectPage fills records and total into the same page object, which the copy below
        // reads.
        baseMapper.selectPage(page, lambdaQueryWrapper);

        Page<DustbinDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<DustbinDTO> list = new ArrayList<>();
        if (!page.getRecords().isEmpty()) {
            // Built from every park with no filter; if two parks share an entity id the first name
            // wins, e.g. (7,"A") and (7,"B") give 7→"A".
            Map<Long, String> map = parkService
                    .list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            for (int i = 0; i < page.getRecords().size(); i++) {
                DustbinDTO dto = new DustbinDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), dto);
                // Numbering starts again on each page, so the first row of page 2 also gets No 1.
                dto.setNo(i + 1);
                // Left null when the row's park id is not in the map.
                dto.setParkName(map.get(dto.getParkId()));
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    @Override
    public List<DustbinDTO> list(DustbinRequest request) {
        LambdaQueryWrapper<Dustbin> lambdaQueryWrapper = new LambdaQueryWrapper<Dustbin>()
                .eq(Dustbin::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.like(Dustbin::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Dustbin::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Dustbin::getParkId, request.getParkId());
        }
        List<Dustbin> list = baseMapper.selectList(lambdaQueryWrapper);
        List<DustbinDTO> res = new ArrayList<>();
        if (!list.isEmpty()) {
            Map<Long, String> map = parkService
                    .list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            res = list.stream().map(v -> {
                DustbinDTO dto = new DustbinDTO();
                BeanUtils.copyProperties(v, dto);
                dto.setParkName(map.get(dto.getParkId()));
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // deleteBatchIds returns the number of rows removed.
        int i = baseMapper.deleteBatchIds(ids);
        // Points are only removed when at least one row was removed; if the GIS delete then fails,
        // the call throws instead of returning.
        if (i > 0
                && !pointEditHelper.deletePoint(LayerEnum.DUSTBIN_POINT.getType(),ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        return i > 0;
    }


    @Override
    @Transactional
    public boolean add(DustbinSaveRequest request) {
        boolean res = true;
        Dustbin dustbin = this.getOne(new LambdaQueryWrapper<Dustbin>().eq(Dustbin::getCode, request.getCode()));
        if (dustbin != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        dustbin = new Dustbin();
        BeanUtils.copyProperties(request, dustbin);
        // New rows always start not deleted.
        dustbin.setIsDeleted(0);

        // On a failed save it returns false before anything is written to the map.
        if (!save(dustbin)) {
            return false;
        }

        // Re-reads the row by code so that its id can go into the BusinessID field; the generated
        // id is also written back into the request.
        Dustbin wd = this.getOne(new LambdaQueryWrapper<Dustbin>().eq(Dustbin::getCode, request.getCode()));
        request.setId(dustbin.getId());

        // A point is only created when both X and Y are given; without them the row is saved with
        // no map feature and the result stays true.
        if (request.getPoint() != null
                && request.getPoint().getX() != null
                && request.getPoint().getY() != null) {
            //重新点数组
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(), point);
            // BusinessID holds the row id as text and Name holds the code, and the map feature is
            // found by these two fields.
            dto.setName("BusinessID");
            dto.setValue(wd.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.DUSTBIN_POINT.getType());
            res = pointEditHelper.addPoint(point);
            if (!res) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
            }
        }
        return res;
    }

    @Override
    @Transactional
    public boolean update(DustbinSaveRequest request) {
        // Requires an id and an existing non-deleted row before the code check runs.
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        boolean res = false;
        Dustbin dustbin = this.getOne(new LambdaQueryWrapper<Dustbin>().eq(Dustbin::getId, request.getId())
                .eq(Dustbin::getIsDeleted, 0)
        );
        if (dustbin == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // The code only conflicts when another id owns it; for example, row 5 keeping code "D01"
        // passes, while "D01" held by row 6 throws.
        dustbin = this.getOne(new LambdaQueryWrapper<Dustbin>().eq(Dustbin::getCode, request.getCode()));
        if (dustbin != null && !dustbin.getId().equals(request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }

        dustbin = new Dustbin();
        // Builds a new entity from the request instead of editing the loaded one, with isDeleted
        // forced to 0.
        BeanUtils.copyProperties(request, dustbin);
        dustbin.setIsDeleted(0);
        if (!updateById(dustbin)) {
            return false;
        }
        // With both coordinates the feature for this id is replaced; without them the feature is
        // removed, so clearing the coordinates takes the dustbin off the map.
        if (request.getPoint() != null
                && request.getPoint().getX() != null
                && request.getPoint().getY() != null) {
            //重新点数组
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(), point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.DUSTBIN_POINT.getType());
            res = pointEditHelper.updatePoint(point, request.getId());
        } else {
            res = pointEditHelper.deletePoint(request.getId(), LayerEnum.DUSTBIN_POINT.getType());
        }
        // A failed point edit throws even though updateById has already succeeded.
        if (!res) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return res;
    }

    @Override
    public List<DustbinExportVo> exportList(DustbinExportRequest request) {
        List<DustbinExportVo> vos = new ArrayList<>();
        LambdaQueryWrapper<Dustbin> lambdaQueryWrapper = new LambdaQueryWrapper<Dustbin>()
                .eq(Dustbin::getIsDeleted, 0);
        // In current-page or selected mode only the given ids are exported; when no ids are given
        // an empty list comes back without a query.
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType()
                || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            if (request.getExportIds() != null && !request.getExportIds().isEmpty()) {
                lambdaQueryWrapper.in(Dustbin::getId, request.getExportIds());
            } else {
                return vos;
            }
        } else {
            // Any other export type uses the code and park filters from the request instead of
            // ids.
            if (!StringUtils.isEmpty(request.getCode())) {
                lambdaQueryWrapper.like(Dustbin::getCode, request.getCode());
            }
            if (request.getParkId() != null) {
                lambdaQueryWrapper.eq(Dustbin::getParkId, request.getParkId());
            }
        }
        List<Dustbin> list = baseMapper.selectList(lambdaQueryWrapper);
        if (!list.isEmpty()) {
            Map<Long, String> parks = parkService
                    .list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            for (int i = 0; i < list.size(); i++) {
                DustbinExportVo vo = new DustbinExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                // Numbering runs from 1 over the whole export, unlike the per-page numbering in
                // page.
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParkId()));
                vos.add(vo);
            }
        }
        return vos;
    }


    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            // Rows parsed from the uploaded workbook, each mapped to a DustbinImportVo.
            List<DustbinImportVo> vos = ExcelUtil.getInputList(inputStream, DustbinImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // Maps park name to entity id, using only parks whose isDeleted is "0"; when names
                // repeat, the first id is kept.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>()
                                .eq(Park::getIsDeleted, "0")).stream()
                        .collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                Map<String, Dustbin> importBs = new HashMap<>();
                // Existing non-deleted dustbins keyed by code, so an imported code that is already
                // stored turns into an update of that row.
                Map<String, Dustbin> bsMap = baseMapper.selectList(new LambdaQueryWrapper<Dustbin>()
                                .eq(Dustbin::getIsDeleted, 0)).stream()
                        .collect(Collectors.toMap(Dustbin::getCode, v -> v, (v1, v2) -> v1));
                for (DustbinImportVo t : vos) {
                    // A missing code or park name stops the whole import at that row.
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if (StringUtils.isEmpty(t.getParkName())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }
                    if (t.getCode().length() > 20) {
                        throw new UnifiedException("编码长度不能超过20字");
                    }
                    // Latitude must lie in 0..90 and longitude in 0..180, bounds included;
                    // negative values are refused and null passes.
                    if (t.getLatitude() != null
                            &&( t.getLatitude() > 90 || t.getLatitude() <0)) {
                        throw new UnifiedException("纬度取值范围0~90");
                    }
                    if (t.getLongitude() != null
                            &&( t.getLongitude() > 180 || t.getLongitude() <0)) {
                        throw new UnifiedException("经度取值范围0~180");
                    }
                    if(t.getLatitude() !=null){
                        // Decimal places are counted from the digits after the dot in the value's
                        // string form, e.g. 30.123456 passes with 6 while 30.1234567 is refused
                        // with 7.
                        String[] ls=t.getLatitude().toString().split("\\.");
                        if(ls.length>1) {
                            if (ls[1].length() > 6) {
                                throw new UnifiedException("纬度小数位不能超过6位");
                            }
                        }
                    }
                    if(t.getLongitude() !=null){
                        String[] ls=t.getLongitude().toString().split("\\.");
                        if(ls.length>1) {
                            if (ls[1].length() > 6) {
                                throw new UnifiedException("经度小数位不能超过6位");
                            }
                        }
                    }
                    Dustbin dto = new Dustbin();
                    BeanUtils.copyProperties(t, dto);
                    if (!StringUtils.isEmpty(t.getParkName())) {
                        // A park name that is not in the map aborts the import and the message
                        // names that park.
                        if (parks.get(t.getParkName()) == null) {
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        }
                        dto.setParkId(parks.get(t.getParkName()));
                    }
                    // Reusing the stored id makes saveOrUpdateBatch update that row instead of
                    // inserting a new one.
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    // Rows are keyed by code, so when the sheet holds "D01" twice only the later
                    // row is saved.
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    b = this.saveOrUpdateBatch(importBs.values());
                    if (b) {
                        // Reloads the saved rows by code so that newly inserted rows also have ids
                        // for their points.
                        List<Dustbin> bs = this.list(new LambdaQueryWrapper<Dustbin>()
                                .eq(Dustbin::getIsDeleted, 0)
                                .in(Dustbin::getCode, importBs.keySet()));
                        //进行gis更新,更新
                        pointEditHelper.deletePoint(LayerEnum.DUSTBIN_POINT.getType(), bs.stream().map(Dustbin::getId).collect(Collectors.toList()));
                        // Before this point, the map features of every imported id are removed;
                        // this list rebuilds them.
                        List<GisPoint2D> gisPoint2DS = new ArrayList<>();
                        //更新
                        bs.forEach(v -> {
                            // A row without both coordinates gets no new point, so it stays off
                            // the map after import.
                            if (v.getLongitude() != null && v.getLatitude() != null) {
                                //重新点数组
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto1 = new FieldDTO();
                                FieldDTO dto2 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();
                                // X takes the longitude and Y the latitude, both turned into
                                // strings.
                                point.setX(v.getLongitude() + "");
                                point.setY(v.getLatitude() + "");
                                dto1.setName("BusinessID");
                                dto1.setValue(v.getId() + "");
                                dto2.setName("Name");
                                dto2.setValue(v.getCode());
                                fileldList.add(dto1);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.DUSTBIN_POINT.getType());
                                gisPoint2DS.add(point);
                            }
                        });
                        // With no coordinates to add, it returns the save result at once.
                        if (gisPoint2DS.isEmpty()) {
                            return b;
                        } else if (!pointEditHelper.addPoint(LayerEnum.DUSTBIN_POINT.getType(), gisPoint2DS)) {
                            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                        }
                    }
                }
            }
        } catch (UnifiedException e) {
            // A validation error is thrown again as a new exception that carries only its message
            // text.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, such as an unreadable stream or a parse error, is printed and
            // reported as an Excel parse failure.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        // True when the sheet was empty or the batch save succeeded; false only when
        // saveOrUpdateBatch returned false.
        return b;
    }


}
