/*
 * Manages street lamp rows through the MyBatis-Plus base mapper and mirrors each lamp with
 * coordinates as a point in the STREET_LAMP_POINT GIS layer through PointEditHelper. add and
 * update check field ranges, code length and uniqueness, and that the parent park exists; they
 * then write the row first and the GIS point second. detail, page and exportList read non-deleted
 * rows and fill in park names from a map of park entityId to name. importData parses an Excel
 * upload, validates every row, upserts by code, then writes points for rows with coordinates. In
 * the transactional methods a failed GIS write throws, so the row change is rolled back.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.StreetLampDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.StreetLampExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.StreetLampImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.StreetLamp;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.StreetLampMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.StreetLampService;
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
 * Inherits save, getOne, updateById, list, saveOrUpdateBatch and baseMapper from ServiceImpl, and
 * all of the methods below work through them.
 */
@Service
public class StreetLampServiceImpl extends ServiceImpl<StreetLampMapper, StreetLamp> implements StreetLampService {

    /**
     * Used to check that the parent park exists (matched by entityId, not by id) and to turn park
     * ids into names.
     */
    @Resource
    private ParkService parkService;

    /**
     * Writes, moves and removes the GIS point that belongs to a lamp, keyed by the lamp's row id.
     */
    @Resource
    private PointEditHelper pointEditHelper;
    @Resource
    private DictionaryService dictionaryService;

    @Override
    @Transactional
    public boolean add(StreetLampSaveRequest request) {

        // Each range check is skipped when the field is null, and both bounds are inclusive: a
        // height of 100 passes and 101 is rejected.
        if (request.getHeight()!=null&&(request.getHeight()<0||request.getHeight()>100)){
            throw new UnifiedException("高度范围必须在0-100");
        }

        if (request.getLightNum()!=null&&(request.getLightNum()<0||request.getLightNum()>100)){
            throw new UnifiedException("光源数量范围必须在0-100");
        }

        if (request.getElevation()!=null&&(request.getElevation()<-100||request.getElevation()>100)){
            throw new UnifiedException("地面标高范围必须在-100-100");
        }
        if (request.getLongitude()!=null&&(request.getLongitude()<0||request.getLongitude()>180)){
            throw new UnifiedException("经度范围在0-180");
        }

        if (request.getLatitude()!=null&&(request.getLatitude()<0||request.getLatitude()>90)){
            throw new UnifiedException("纬度范围在0-90");
        }


        // The code must not be null here because length() is called on it with no null guard, and
        // it must be at most 20 characters.
        if (request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }

        StreetLamp sl=new StreetLamp();
        BeanUtils.copyProperties(request,sl);
        StreetLamp streetLamp = getOne(new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getCode, request.getCode()));
        // An existing row is allowed only when its id is the request's own id. In add the id is
        // normally absent, so any row that already has this code is rejected. getOne with its
        // default settings throws when more than one row matches.
        if (streetLamp!=null&&!streetLamp.getId().equals(request.getId())){
            throw new UnifiedException("路灯编号重复");
        }

        Park park = parkService.getOne(new LambdaQueryWrapper<Park>()
                .eq(Park::getEntityId, request.getParentParkId()));
        if (park==null){
            throw new UnifiedException("所属公园不存在");
        }

        // If the insert reports failure, the method returns false and no GIS point is written.
        if (!save(sl)){
            return false;
        }

        // Reads the new row back by its code, which the check above found unique, so its database
        // id can be used as the point's BusinessID.
        StreetLamp insert = getOne(new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getCode, request.getCode()));

        boolean result = true;
        // A point is written only when both X and Y are present. Otherwise result stays true and
        // the lamp is stored without a map point.
        if (request.getPoint()!=null&&request.getPoint().getX()!=null&&request.getPoint().getY()!=null){
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(),point);
            // BusinessID (row id) and Name (lamp code) are the attributes that link the GIS
            // feature back to this row.
            dto.setName("BusinessID");
            dto.setValue(insert.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.STREET_LAMP_POINT.getType());
            result = pointEditHelper.addPoint(point);
            // UnifiedException is unchecked (add declares no throws), so throwing it makes
            // @Transactional roll back the row saved above.
            if (!result){
                throw new UnifiedException("新增路灯失败");
            }
        }
        return result;
    }

    @Override
    @Transactional
    public boolean update(StreetLampSaveRequest request) {


        // The id selects the row to change. It is checked before the code, so a missing id is
        // reported first.
        if (request.getId()==null){
            throw new UnifiedException("路灯编号不能为空");
        }

        if (request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }

        if (request.getHeight()!=null&&(request.getHeight()<0||request.getHeight()>100)){
            throw new UnifiedException("高度范围必须在0-100");
        }

        if (request.getLightNum()!=null&&(request.getLightNum()<0||request.getLightNum()>100)){
            throw new UnifiedException("光源数量范围必须在0-100");
        }

        if (request.getElevation()!=null&&(request.getElevation()<-100||request.getElevation()>100)){
            throw new UnifiedException("地面标高范围必须在-100-100");
        }
        if (request.getLongitude()!=null&&(request.getLongitude()<0||request.getLongitude()>180)){
            throw new UnifiedException("经度范围在0-180");
        }

        if (request.getLatitude()!=null&&(request.getLatitude()<0||request.getLatitude()>90)){
            throw new UnifiedException("纬度范围在0-90");
        }

        // Only rows that are not marked deleted count as existing.
        StreetLamp ps = getOne(new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getId, request.getId()).eq(StreetLamp::getIsDeleted,0));
        if (ps==null){
            throw new UnifiedException("路灯不存在");
        }

        StreetLamp s = getOne(new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getCode, request.getCode()));
        // The code may stay the same on its own row but may not take a code used by another lamp.
        if (s!=null&&!s.getId().equals(request.getId())){
            throw new UnifiedException("路灯编码已存在");
        }


        Park park = parkService.getOne(new LambdaQueryWrapper<Park>()
                .eq(Park::getEntityId, request.getParentParkId()));
        if (park==null){
            throw new UnifiedException("所属公园不存在");
        }

        StreetLamp streetLamp = new StreetLamp();
        BeanUtils.copyProperties(request,streetLamp);
        if (!updateById(streetLamp)){
            return false;
        }

        boolean result = false;

        // When coordinates are given, the point is updated in place. When either is missing, the
        // lamp's point is deleted, so clearing the coordinates removes it from the map.
        if (request.getPoint()!=null&&request.getPoint().getX()!=null&&request.getPoint().getY()!=null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(),point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.STREET_LAMP_POINT.getType());
            result = pointEditHelper.updatePoint(point,request.getId());
        }else {
            result = pointEditHelper.deletePoint(request.getId(),LayerEnum.STREET_LAMP_POINT.getType());
        }


        // If the GIS call fails, this throw rolls back the row update under @Transactional.
        if (!result){
            throw new UnifiedException("修改路灯信息失败");
        }
        return result;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Rows are deleted first and then each id's point is removed. The results of deletePoint
        // are ignored, and the return value only reflects the row count: with ids [1,2] where only
        // 1 exists, i is 1 and the result is true.
        int i = baseMapper.deleteBatchIds(ids);
        for (Long id : ids) {
            pointEditHelper.deletePoint(id, LayerEnum.STREET_LAMP_POINT.getType());
        }
        return i > 0;
    }

    @Override
    public List<StreetLampDTO> detail(StreetLampSearchReqDTO request) {
        // Without an id this returns every non-deleted lamp. With an id it returns at most that
        // one lamp.
        LambdaQueryWrapper<StreetLamp> lambdaQueryWrapper = new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getIsDeleted,0);
        if (request.getId()!=null){
            lambdaQueryWrapper.eq(StreetLamp::getId,request.getId());
        }
        List<StreetLamp> list = baseMapper.selectList(lambdaQueryWrapper);
        List<StreetLampDTO> res = new ArrayList<>();
        if (!list.isEmpty()){
            // The park map is built only when there are lamps to label. If two parks share an
            // entityId the first one wins, and a lamp whose park is missing or deleted gets a null
            // parkName.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            res = list.stream().map(v -> {
                StreetLampDTO streetLampDTO = new StreetLampDTO();
                BeanUtils.copyProperties(v, streetLampDTO);
                streetLampDTO.setParkName(map.get(v.getParentParkId()));
                return streetLampDTO;
            }).collect(Collectors.toList());
        }
        return res;
    }

    @Override
    public Page<StreetLampDTO> page(StreetLampSearchReqDTO request) {
        Page<StreetLamp> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<StreetLamp> lambdaQueryWrapper = new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getIsDeleted,0);

        // The code is a fuzzy LIKE match, while id and park are exact matches, and all of them are
        // combined with AND.
        if (!StringUtils.isEmpty(request.getCode())){
            lambdaQueryWrapper.like(StreetLamp::getCode,request.getCode());
        }
        if (request.getId()!=null){
            lambdaQueryWrapper.eq(StreetLamp::getId,request.getId());
        }
        if (request.getParkId()!=null){
            lambdaQueryWrapper.eq(StreetLamp::getParentParkId,request.getParkId());
        }

        // selectPage fills page in place with the records and the total, which are then copied
        // into a DTO page with the same paging values.
        baseMapper.selectPage(page, lambdaQueryWrapper);

        Page<StreetLampDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());

        List<StreetLampDTO> list=new ArrayList<>();
        if (!page.getRecords().isEmpty()){
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            for (int i = 0; i < page.getRecords().size(); i++) {
                StreetLampDTO streetLampDTO=new StreetLampDTO();
                BeanUtils.copyProperties(page.getRecords().get(i),streetLampDTO);
                // No is the zero-based index within the current page (the first row is 0), unlike
                // exportList, which starts at 1.
                streetLampDTO.setNo(i);
                streetLampDTO.setParkName(map.get(streetLampDTO.getParentParkId()));
                list.add(streetLampDTO);
            }
        }

        res.setRecords(list);

        return res;
    }
    @Override
    public List<StreetLampExportVo> exportList(StreetLampExportRequest request){
        LambdaQueryWrapper<StreetLamp> lambdaQueryWrapper = new LambdaQueryWrapper<StreetLamp>()
                .eq(StreetLamp::getIsDeleted,0);

        // For the current-page and selected export types only the given ids are used, and the code
        // and park filters are ignored. Every other type exports all matches of those filters.
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            lambdaQueryWrapper.in(StreetLamp::getId,request.getExportIds());
        }else {
            if ((!StringUtils.isEmpty(request.getCode()))){
                lambdaQueryWrapper.like(StreetLamp::getCode,request.getCode());
            }

            if (request.getParentParkId() != null) {
                lambdaQueryWrapper.eq(StreetLamp::getParentParkId,request.getParentParkId());
            }
        }
        List<StreetLamp> list = baseMapper.selectList(lambdaQueryWrapper);
        List<StreetLampExportVo> vos=new ArrayList<>();
        if (!list.isEmpty()){
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            for (int i=0;i<list.size();i++) {
                StreetLampExportVo vo=new StreetLampExportVo();
                BeanUtils.copyProperties(list.get(i),vo);
                // The export row number starts at 1, so the third lamp gets No 3.
                vo.setNo(i+1);
                vo.setParkName(parks.get(list.get(i).getParentParkId()));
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
            List<StreetLampImportVo> vos = ExcelUtil.getInputList(inputStream, StreetLampImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // Park names are mapped to entityIds so that the sheet's park name can be
                // resolved. When names repeat, the first park wins.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0"))
                        .stream()
                        .collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));

                Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode())
                        .stream()
                        .collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));

                // Existing codes are mapped to their rows so that an imported code which is
                // already stored updates that row instead of inserting a duplicate.
                List<StreetLamp> streetLamps = baseMapper.selectList(new LambdaQueryWrapper<StreetLamp>().eq(StreetLamp::getIsDeleted, 0));
                Map<String, StreetLamp> bsMap = streetLamps.stream()
                        .collect(Collectors.toMap(StreetLamp::getCode, v -> v, (v1, v2) -> v1));

                // Keyed by code, so when the file holds the same code twice the later row replaces
                // the earlier one and only one record is written.
                Map<String, StreetLamp> importBs = new HashMap<>();
                for (StreetLampImportVo t : vos) {
                    // A missing code or park name aborts the whole import. Nothing is written,
                    // because all writes happen after the loop.
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if (StringUtils.isEmpty(t.getParkName())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }

                    if (t.getCode().length()>20){
                        throw new UnifiedException("编号不能超过20字");
                    }

                    if (t.getHeight()!=null&&(t.getHeight()<0||t.getHeight()>100)){
                        throw new UnifiedException("高度范围必须在0-100");
                    }

                    if (t.getLightNum()!=null&&(t.getLightNum()<0||t.getLightNum()>100)){
                        throw new UnifiedException("光源数量范围必须在0-100");
                    }

                    if (t.getElevation()!=null&&(t.getElevation()<-100||t.getElevation()>100)){
                        throw new UnifiedException("地面标高范围必须在-100-100");
                    }
                    if (t.getLongitude()!=null){
                        if ((t.getLongitude()<0||t.getLongitude()>180)){
                            throw new UnifiedException("经度范围在0-180");
                        }
                        // Counts the digits after the decimal point in the number's string form.
                        // For 120.123456 the string length is 10 and '.' is at index 3, so 10-3-1
                        // = 6, which passes. For 120.1234567 the count is 7, which is rejected.
                        int len=(t.getLongitude()+"").length()-(t.getLongitude()+"").indexOf(".")-1;
                        if (len>6){
                            throw new UnifiedException("经度小数位不能超过6位");
                        }
                    }

                    if (t.getLatitude()!=null){
                        if ((t.getLatitude()<0||t.getLatitude()>90)){
                            throw new UnifiedException("纬度范围在0-90");
                        }

                        int len=(t.getLatitude()+"").length()-(t.getLatitude()+"").indexOf(".")-1;

                        if (len>6){
                            throw new UnifiedException("纬度小数位不能超过6位");
                        }
                    }

                    StreetLamp dto = new StreetLamp();
                    BeanUtils.copyProperties(t, dto);

                    if (!StringUtils.isEmpty(t.getParkName())) {
                        // An unknown park name fails the whole file, and the message names the
                        // park.
                        if (parks.get(t.getParkName()) == null) {
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        }
                        dto.setParentParkId(parks.get(t.getParkName()));
                    }

                    // Carrying over the existing id makes saveOrUpdateBatch update that row
                    // instead of inserting a new one.
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }

                if (!importBs.isEmpty()) {
                    // Rows with an id are updated and rows without one are inserted, all in one
                    // batch.
                    b = saveOrUpdateBatch(importBs.values());

                    if (b){
                        // Reads the written rows back by code so that newly inserted rows have
                        // their database ids for BusinessID.
                        List<StreetLamp> bs = list(new LambdaQueryWrapper<StreetLamp>().eq(StreetLamp::getIsDeleted, 0).in(StreetLamp::getCode, importBs.keySet()));

                        bs.forEach(v->{
                            // Only rows with both longitude and latitude get a point, and
                            // updatePoint is used for new and existing lamps alike. For rows
                            // without coordinates, any point they already have is left as it is.
                            if (v.getLongitude()!=null&&v.getLatitude()!=null){
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto = new FieldDTO();
                                FieldDTO dto2 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();
                                point.setX(v.getLongitude()+"");
                                point.setY(v.getLatitude()+"");
                                dto.setName("BusinessID");
                                dto.setValue(v.getId()+"");
                                dto2.setName("Name");
                                dto2.setValue(v.getCode());
                                fileldList.add(dto);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.STREET_LAMP_POINT.getType());

                                // A failed point write aborts the import, and the row writes are
                                // rolled back with it.
                                if (!pointEditHelper.updatePoint(point,v.getId())){
                                    throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                                }
                            }

                        });
                    }
                }
            }
        } catch (UnifiedException e){
            // Validation errors thrown above are caught here and thrown again as a new
            // UnifiedException that carries only the original message.
            throw new UnifiedException(e.getMessage());
        }catch (Exception e) {
            // Other failures, such as I/O or parse errors, are printed and reported as the generic
            // Excel parse error.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        // false only when the batch write reports failure. An empty sheet returns true with
        // nothing changed.
        return b;
    }

}
