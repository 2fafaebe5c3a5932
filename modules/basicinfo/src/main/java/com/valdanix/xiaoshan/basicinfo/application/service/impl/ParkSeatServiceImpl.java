/*
 * Keeps park seat records in the database and mirrors each seat as a point on the seat layer of
 * the map, through PointEditHelper, with the seat id in a BusinessID field and the seat code in a
 * Name field. Add, update, delete and Excel import first validate the input and write the rows,
 * then make the matching point edits. If a point edit fails, they throw UnifiedException instead
 * of returning false. Detail, page and export read non-deleted seats and fill in park names and
 * material dictionary entries from lookup maps built per call.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkSeatDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkSeatExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkSeatImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkSeat;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkSeatMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkSeatService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.ExcelUtil;

import java.io.InputStream;
import java.io.Serializable;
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
 * 座椅 服务实现类
 * </p>
 *
 */
@Service
public class ParkSeatServiceImpl extends ServiceImpl<ParkSeatMapper, ParkSeat> implements ParkSeatService {
    /**
     * Parks are matched on their entity id, not their primary key: to check that a parent park
     * exists and to turn parentParkId into a park name.
     */
    @Resource
    private ParkService parkService;
    /**
     * Adds, updates and deletes the seat's map point on the PARK_SEAT_POINT layer, keyed by the
     * seat id.
     */
    @Resource
    private PointEditHelper pointEditHelper;
    /**
     * Supplies the PARK_SEAT_MATERIAL dictionary entries, which translate between material values,
     * names and ids.
     */
    @Resource
    private DictionaryService dictionaryService;
    @Override
    @Transactional
    public boolean add(ParkSeatSaveRequest request) {
        // getCode() is dereferenced here, so the code must be present; a 21-character code is
        // rejected.
        if (request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }
        // A null coordinate skips the check; the bounds are inclusive, so 0 and 180 pass and 180.5
        // throws.
        if (request.getLongitude() != null && (request.getLongitude() < 0 || request.getLongitude() > 180)) {
            throw new UnifiedException("经度范围在0-180");
        }
        if (request.getLatitude() != null && (request.getLatitude() < 0 || request.getLatitude() > 90)) {
            throw new UnifiedException("纬度范围在0-90");
        }
        // The code lookup ignores the deletion flag. On add the request id is normally null, and
        // equals(null) is false, so any existing seat with this code is a duplicate.
        ParkSeat p = getOne(new LambdaQueryWrapper<ParkSeat>()
                .eq(ParkSeat::getCode, request.getCode()));
        if (p != null && !p.getId().equals(request.getId()))
        {
            throw new UnifiedException("座椅编号重复");
        }
        // The parent park must exist with entityId equal to parentParkId.
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>()
                .eq(Park::getEntityId, request.getParentParkId()));
        if (park == null){
            throw new UnifiedException("所属公园不存在");
        }
        ParkSeat ps = new ParkSeat();
        BeanUtils.copyProperties(request, ps);
        // Material arrives as a dictionary value. It is turned into the id of the first entry with
        // that value; a value with no match leaves materialDicId unset and raises no error.
        if (request.getMaterialDic()!= null){
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()){
                ps.setMaterialDicId(dic.get(0).getId());
            }

        }
        // If the insert fails, false is returned before any map point is created.
        boolean save = this.save(ps);
        if (!save) {
            return false;
        }
        // Reads the row back by its code to get the generated id for the BusinessID field; the
        // duplicate check above keeps the code unique for a new seat.
        ParkSeat insert = getOne(new LambdaQueryWrapper<ParkSeat>().eq(ParkSeat::getCode, request.getCode()));
        request.getPoint();
        boolean result = true;
        // A point is added only when X and Y are both present. Otherwise result stays true and the
        // seat is saved without a map point.
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto =new FieldDTO();
            FieldDTO dto2 =new FieldDTO();
            GisPoint2D point= new GisPoint2D();
            // X and Y come from the request's point; the layer attributes are BusinessID set to
            // the new id and Name set to the code.
            BeanUtils.copyProperties(request.getPoint(),point);
            dto.setName("BusinessID");
            dto.setValue(insert.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.PARK_SEAT_POINT.getType());
            result = pointEditHelper.addPoint(point);
            if (!result) {
                throw new UnifiedException("新增座椅失败");
            }
        }

        return result;
    }



    @Override
    @Transactional
    public boolean update(ParkSeatSaveRequest request) {
        // Update needs the primary key; a null id is rejected before any other check.
        if (request.getId() == null) {
            throw new UnifiedException("座椅编号不能为空");
        }
        if (request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }
        if (request.getLongitude() != null && (request.getLongitude() < 0 || request.getLongitude() > 180)) {
            throw new UnifiedException("经度范围在0-180");
        }
        if (request.getLatitude() != null && (request.getLatitude() < 0 || request.getLatitude() > 90)) {
            throw new UnifiedException("纬度范围在0-90");
        }
        // The target seat must exist and not be soft-deleted (isDeleted 0).
        ParkSeat ps = getOne(new LambdaQueryWrapper<ParkSeat>()
                .eq(ParkSeat::getId, request.getId())
                .eq(ParkSeat::getIsDeleted, 0));
        if (ps == null) {
            throw new UnifiedException("座椅不存在");
        }
        // A match on the same id means the code is unchanged; a match on any other seat, deleted
        // or not, rejects the new code.
        ParkSeat p = getOne(new LambdaQueryWrapper<ParkSeat>()
                .eq(ParkSeat::getCode, request.getCode()));
        if (p != null && !p.getId().equals(request.getId()))
        {
            throw new UnifiedException("座椅编码已存在");
        }
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>()
                .eq(Park::getEntityId, request.getParentParkId()));
        if (park == null){
            throw new UnifiedException("所属公园不存在");
        }
        // The entity is built fresh from the request, so updateById writes the request's values by
        // id rather than merging them into the loaded row.
        ParkSeat parkSeat =new ParkSeat();
        BeanUtils.copyProperties(request,parkSeat);
        if (request.getMaterialDic()!= null){
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()){
                parkSeat.setMaterialDicId(dic.get(0).getId());
            }

        }
        boolean save = updateById(parkSeat);
        if (!save){
            return false;
        }
        // With a complete point, the map point is updated and keeps BusinessID as the seat id.
        // Without X or Y, the seat's point is deleted. In both cases a false from the helper
        // throws.
        boolean result = false;
        if (request.getPoint()!= null && request.getPoint().getX() != null && request.getPoint().getY()!= null){
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto =new FieldDTO();
            FieldDTO dto2 =new FieldDTO();
            GisPoint2D point= new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(),point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());

            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.PARK_SEAT_POINT.getType());
            result = pointEditHelper.updatePoint(point,request.getId());
        }else {
            result = pointEditHelper.deletePoint(request.getId(),LayerEnum.PARK_SEAT_POINT.getType());

        }
        if (!result){
            throw new UnifiedException("修改座椅信息失败");
        }
        return result;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Deletes the database rows and the seats' map points on the seat layer.
        int i = baseMapper.deleteBatchIds(ids);
        // The rows are deleted first. Then every id in the list, including ids that matched no
        // row, must have its point deleted, and the first failure throws.
        for (Long id : ids) {
            if (!pointEditHelper.deletePoint(id, LayerEnum.PARK_SEAT_POINT.getType())) {
                throw new UnifiedException("删除座椅失败");
            }
        }
        // True when at least one row was deleted, even if the other ids matched nothing.
        return i > 0;
    }

    @Override
    public List<ParkSeatDTO> detail(ParkSeatSearchReqDTO request) {
        // Only non-deleted seats are read; with no id in the request, every such seat is returned.
        LambdaQueryWrapper<ParkSeat> lambdaQueryWrapper = new LambdaQueryWrapper<ParkSeat>()
                .eq(ParkSeat::getIsDeleted, 0);
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(ParkSeat::getId, request.getId());
        }
        List<ParkSeat> list = baseMapper.selectList(lambdaQueryWrapper);
        List<ParkSeatDTO> res = new ArrayList<>();
        if (!list.isEmpty()) {
            // Maps park entity id to park name over non-deleted parks; when entity ids repeat, the
            // first name is kept.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>()
                    .eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            // Maps material dictionary id to the whole entry, so each DTO can get both the
            // material's name and its value.
            Map<Long, DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId,v->v, (v1, v2) -> v1));
            res=  list.stream().map(v->{
                ParkSeatDTO parkSeatDTO = new ParkSeatDTO();
                BeanUtils.copyProperties(v,parkSeatDTO);
                // The park name stays null when the parent park is missing or deleted; the
                // material fields stay unset when the dictionary id has no entry.
                parkSeatDTO.setParkName(map.get(v.getParentParkId()));
                DictionaryDTO dic = dicMap.get(parkSeatDTO.getMaterialDicId());
                if (dic!=null){
                    parkSeatDTO.setMaterialDicName(dic.getName());
                    parkSeatDTO.setMaterialDic(dic.getValue());
                }
                return parkSeatDTO;
            }).collect(Collectors.toList());

        }
        return res;
    }

    @Override
    public Page<ParkSeatDTO> page(ParkSeatSearchReqDTO request) {
        Page<ParkSeat> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<ParkSeat> lambdaQueryWrapper = new LambdaQueryWrapper<ParkSeat>()
                .eq(ParkSeat::getIsDeleted, 0);
        // Code is a fuzzy LIKE filter, and the request's parkId filters on parentParkId; each
        // filter is applied only when present.
        if (!StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.like(ParkSeat::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(ParkSeat::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(ParkSeat::getParentParkId, request.getParkId());
        }
        baseMapper.selectPage(page, lambdaQueryWrapper);
        // The entity page is copied into a DTO page: current page, size and total are carried
        // over, and the records are converted below.
        Page<ParkSeatDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<ParkSeatDTO> list = new ArrayList<>();
        if (!page.getRecords().isEmpty()) {
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>()
                    .eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Long, DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId,v->v, (v1, v2) -> v1));
            for (int i = 0; i < page.getRecords().size(); i++){
                ParkSeatDTO parkSeatDTO = new ParkSeatDTO();
                BeanUtils.copyProperties(page.getRecords().get(i),parkSeatDTO);
                // No is the zero-based index within the current page, so the first record on every
                // page gets 0, unlike export, which starts at 1.
                parkSeatDTO.setNo(i);
                parkSeatDTO.setParkName(map.get(parkSeatDTO.getParentParkId()));
                DictionaryDTO dic = dicMap.get(parkSeatDTO.getMaterialDicId());
                if (dic!=null){
                    parkSeatDTO.setMaterialDicName(dic.getName());
                    parkSeatDTO.setMaterialDic(dic.getValue());
                }
                list.add(parkSeatDTO);
            }
        }
        res.setRecords(list);
        return res;
    }

    @Override
    public List<ParkSeatExportVo> exportList(ParkSeatExportRequest request) {
        LambdaQueryWrapper<ParkSeat> lambdaQueryWrapper = new LambdaQueryWrapper<ParkSeat>()
                .eq(ParkSeat::getIsDeleted, 0);
        // For the current-page and selected export types, only the given exportIds are exported
        // and the code and park filters are ignored. Any other type uses those filters instead.
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            lambdaQueryWrapper.in(ParkSeat::getId, request.getExportIds());
        } else {
            if (!StringUtils.isEmpty(request.getCode())) {
                lambdaQueryWrapper.like(ParkSeat::getCode, request.getCode());
            }
            if (request.getParentParkId() != null) {
                lambdaQueryWrapper.eq(ParkSeat::getParentParkId, request.getParentParkId());
            }
        }
        List<ParkSeat> list = baseMapper.selectList(lambdaQueryWrapper);
        List<ParkSeatExportVo> vos = new ArrayList<>();

        if (!list.isEmpty()) {
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<Park>()
                    .eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            // Only the material name is needed for export, so the map goes from dictionary id to
            // name.
            Map<Long, String> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));
            for (int i = 0; i < list.size(); i++) {
                ParkSeatExportVo vo = new ParkSeatExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                // Export numbering starts at 1 and runs across the whole result, e.g. three rows
                // get 1, 2 and 3.
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParentParkId()));
                vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        // Starts as true, so a sheet with no rows returns true without writing anything.
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<ParkSeatImportVo> vos = ExcelUtil.getInputList(inputStream, ParkSeatImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // Spreadsheet rows give park and material names, so these maps go from name to id;
                // for duplicate names, the first id wins.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>()
                        .eq(Park::getIsDeleted, "0"))
                        .stream().collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                Map<String,Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_SEAT_MATERIAL.getCode())
                        .stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));
                // Existing non-deleted seats are keyed by code, so a sheet row with a known code
                // updates that seat instead of inserting a new one.
                List<ParkSeat> parkSeats = baseMapper.selectList(new LambdaQueryWrapper<ParkSeat>().eq(ParkSeat::getIsDeleted, 0));
                Map<String, ParkSeat> bsMap = parkSeats.stream().collect(Collectors.toMap(ParkSeat::getCode, v->v, (v1, v2) -> v1));
                Map<String, ParkSeat> importBs = new HashMap<>();
                for (ParkSeatImportVo t : vos) {
                    // Code and park name are required on every row; the first row that breaks a
                    // rule aborts the whole import.
                    if(StringUtils.isEmpty(t.getCode())){
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if(StringUtils.isEmpty(t.getParkName())){
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }

                    if (t.getCode().length()>20){
                        throw new UnifiedException("编号不能超过20字");
                    }
                    if (t.getLongitude()!=null){
                        if (t.getLongitude() < 0 || t.getLongitude() > 180) {
                            throw new UnifiedException("经度范围在0-180");
                        }
                        // Counts the digits after the decimal point in the value's string form.
                        // For 120.1234567, the string is 11 characters long and '.' is at index 3,
                        // so 11-3-1=7, which is over 6 and rejected.
                        int len= (t.getLongitude() + "").length()-(t.getLongitude() + "").indexOf(".")-1;
                        if (len>6){
                            throw new UnifiedException("经度小数位不能超过6位");
                        }
                    }
                    if (t.getLatitude()!=null){
                        if (t.getLatitude() < 0 || t.getLatitude() > 90) {
                            throw new UnifiedException("纬度范围在0-90");
                        }
                        int len = (t.getLatitude() + "").length()-(t.getLatitude() + "").indexOf(".")-1;
                        if (len>6){
                            throw new UnifiedException("纬度小数位不能超过6位");
                        }
                    }

                    ParkSeat dto = new ParkSeat();
                    BeanUtils.copyProperties(t, dto);
                    // Always true after the required-name check above; a park name with no
                    // matching non-deleted park is rejected.
                    if (!StringUtils.isEmpty(t.getParkName())){
                        if (parks.get(t.getParkName()) == null) {
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        }
                        dto.setParentParkId(parks.get(t.getParkName()));
                    }
                    // Material is optional; when a name is given, it must match a dictionary
                    // entry.
                    if (!StringUtils.isEmpty(t.getMaterialDicName())){
                        if (ms.get(t.getMaterialDicName()) == null) {
                            throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        }
                        dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                    }

                    // Setting the existing id makes saveOrUpdateBatch update that seat; rows
                    // without an id are inserted.
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    // Keyed by code, so when the sheet repeats a code, the later row replaces the
                    // earlier one.
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    b = saveOrUpdateBatch(importBs.values());
                    if (b) {
                        // Reads the saved seats back by code so that newly inserted rows have
                        // their ids for the BusinessID field.
                        List<ParkSeat> bs = list(new LambdaQueryWrapper<ParkSeat>()
                                .eq(ParkSeat::getIsDeleted, 0).in(ParkSeat::getCode, importBs.keySet()));
                        bs.forEach(v->{
                            // Only seats with both longitude and latitude get a point edit, made
                            // through updatePoint; any failure raises the Excel-parse error.
                            if (v.getLongitude()!= null && v.getLatitude()!=null){
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto1 =new FieldDTO();
                                FieldDTO dto2 =new FieldDTO();
                                GisPoint2D point= new GisPoint2D();
                                point.setX(v.getLongitude()+"");
                                point.setY(v.getLatitude()+"");
                                dto1.setName("BusinessID");
                                dto1.setValue(v.getId()+"");

                                dto2.setName("Name");
                                dto2.setValue(v.getCode());
                                fileldList.add(dto1);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.PARK_SEAT_POINT.getType());
                                if (!pointEditHelper.updatePoint(point,v.getId())) {
                                    throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                                }
                            }
                        });
                    }
                }

            }
        } catch (UnifiedException e) {
            // Validation errors are rethrown with only their message. Other exceptions, such as
            // read or parse failures, become the generic Excel-parse failure.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }
}
