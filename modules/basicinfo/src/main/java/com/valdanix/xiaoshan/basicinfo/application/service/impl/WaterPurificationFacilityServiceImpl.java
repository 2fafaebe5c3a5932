/*
 * Manages water purification facility records: paged and single lookups, create and update, single
 * and batch deletion, Excel template export, Excel listing and Excel import. Each write keeps
 * three stores in step: the facility table through the mapper, a generic entity record through
 * EntityService whose generated id becomes the facility id, and a point on the facility map layer
 * through PointEditHelper. Reads add a type name from the facility type dictionary (value to name)
 * and file details fetched from the file service using the comma-joined picture id string stored
 * in pic. saveAndModify hands the map step to saveLayer, and importData checks each row with
 * validateEmpty and testGPS before one batch save.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WaterPurificationFacilityTemplateVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterPurificationFacility;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterPurificationFacilityMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterPurificationFacilityService;
import com.valdanix.xiaoshan.basicinfo.application.utils.ExcelPoiUtil;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.Point;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.ExcelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 净水设施基础信息 服务实现类
 */
@Service
public class WaterPurificationFacilityServiceImpl extends ServiceImpl<WaterPurificationFacilityMapper, WaterPurificationFacility> implements WaterPurificationFacilityService {

    /**
     * Injected directly even though the inherited ServiceImpl also exposes a baseMapper;
     * importData uses baseMapper and the other methods use this field.
     */
    @Resource
    WaterPurificationFacilityMapper waterPurificationFacilityMapper;
    /**
     * Used for the river name in findOneById and for the river name to entity id map built in
     * importData.
     */
    @Resource
    RiverMapper riverMapper;

    /**
     * Turns stored file ids into file records; each picture URL is built by appending the record's
     * fid to its master URL.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Supplies the facility type dictionary, read as value to name for display and as name to
     * value for import.
     */
    @Resource
    private DictionaryService dictionaryService;
    /**
     * Adds and deletes points on the water purification facility layer, keyed by the facility id.
     */
    @Resource
    private PointEditHelper pointEditHelper;
    /**
     * Owns the generic entity record; a new facility takes the id that save returns, so both
     * records share one id.
     */
    @Resource
    private EntityService entityService;

    /**
     * Returns one page of facilities, each row filled with its type name and, when the file lookup
     * succeeds, its picture files.
     */
    @Override
    public Page<WaterPurificationFacilityPageDTO> selectPageList(WaterPurificationFacilityPageRequest request) {
        // The page number and size come from the request; the mapper's selectPageList fills the
        // records using the request's filters.
        Page<WaterPurificationFacilityPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<WaterPurificationFacilityPageDTO> waterPurificationFacilityPage = waterPurificationFacilityMapper.selectPageList(page,request);
        //获取设施类型集合
        List<DictionaryDTO>  typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode());
        // Built so each row's numeric type maps to a display name; e.g. a dictionary entry with
        // value 2 gives every row of type 2 that entry's name, and a type missing from the
        // dictionary leaves typeName null.
        Map<Integer,String>  typeMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d:typeList) {
                typeMap.put(d.getValue(),d.getName());
            }
        }
        // Each pic value is one string that may hold several comma-joined file ids, so the list
        // holds one entry per row rather than per file.
        List<String> files = waterPurificationFacilityPage.getRecords().stream().filter(t->t.getPic()!=null).map(t->t.getPic()).collect(Collectors.toList());
        Map<String, List<BusinessFileDTO>> fileRecordMap = new HashMap<>();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(files)) {
            files.forEach(id -> {

                // One remote call per row, keyed by the whole pic string; e.g. pic "11,12" asks
                // for files 11 and 12 and stores both under the key "11,12".
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(id.split(",")));
                // An rc of 0 counts as success; on any other rc no map entry is made and the row
                // is returned without files.
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    List<BusinessFileDTO> businessFileList = new ArrayList<>();
                    fileRecordDtos.forEach(tmpFile -> {
                        BusinessFileDTO dto = new BusinessFileDTO();
                        dto.setFileName(tmpFile.getFileName());
                        dto.setSuffix(tmpFile.getSuffix());
                        dto.setFileSize(tmpFile.getFileSize());
                        dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        businessFileList.add(dto);
                    });
                    fileRecordMap.put(id, businessFileList);
                }
            });
        }
        // Second pass over the same records, now that every file lookup has finished.
        waterPurificationFacilityPage.getRecords().forEach(t->{
            if(!StringUtils.isEmpty(t.getPic())){
                List<BusinessFileDTO> tmpFile = fileRecordMap.get(t.getPic());
                // Rows whose lookup failed or returned no files keep their file field unset
                // instead of getting an empty list.
                if(tmpFile!=null&&tmpFile.size()>0){
                    t.setFile(tmpFile);
                }
            }
            if(t.getType()!=null){
                // intValue turns the row's type into the Integer key the dictionary map uses.
                t.setTypeName(typeMap.get(t.getType().intValue()));
            }

        });
        return waterPurificationFacilityPage;
    }

    /**
     * Creates a facility when the request has no id and updates it otherwise; the facility row,
     * entity record and map point are written in that order, and any failure throws.
     */
    @Override
    @Transactional
    public WaterPurificationFacilitySaveRequest saveAndModify(WaterPurificationFacilitySaveRequest request) {
        WaterPurificationFacility waterPurificationFacility = new WaterPurificationFacility();
        BeanUtils.copyProperties(request,waterPurificationFacility);
        //将图片ID用逗号拼接
        if (request.getPicIds() != null && !org.apache.commons.collections.CollectionUtils.isEmpty(request.getPicIds())) {
            waterPurificationFacility.setPic(String.join(",", request.getPicIds()));
        } else {
            waterPurificationFacility.setPic("");
        }
        //经纬度
        if(request.getHsPoint()!=null&& !StringUtils.isEmpty(request.getHsPoint().getX()) && !StringUtils.isEmpty(request.getHsPoint().getY())){
            waterPurificationFacility.setLatitude(request.getHsPoint().getY());
            waterPurificationFacility.setLongitude(request.getHsPoint().getX());
        }else{
            waterPurificationFacility.setLatitude("");
            waterPurificationFacility.setLongitude("");
        }
        if(request.getId()==null){
            //验证code是否重复
            List<WaterPurificationFacility> waterPurificationFacilities = waterPurificationFacilityMapper.selectList(new LambdaQueryWrapper<WaterPurificationFacility>().eq(WaterPurificationFacility::getCode, request.getCode()));
            if(!org.apache.commons.collections.CollectionUtils.isEmpty(waterPurificationFacilities)){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_CODE_HAD_EXIST);
            }
            // The entity record is saved first because its id is the one the facility row is
            // inserted with.
            EntitySaveRequest entitySaveRequest=new EntitySaveRequest();
            entitySaveRequest.setName(request.getName());
            entitySaveRequest.setType(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
            EntityDTO entityDTO = entityService.save(entitySaveRequest);
            waterPurificationFacility.setId(entityDTO.getId());
            //添加
            int i = waterPurificationFacilityMapper.insert(waterPurificationFacility);
            if(i==0){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_SAVE);
            }
            // Writes the new id back so saveLayer can tag the point with it and the caller gets it
            // in the returned request.
            request.setId(waterPurificationFacility.getId());
            // Operate 1 marks a create; saveLayer only deletes a point without coordinates when
            // operate is 2.
            boolean flag = saveLayer(request,1);
            if(!flag){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_SAVE_LAYER);
            }
        }else{
            //验证code是否重复
            List<WaterPurificationFacility> waterPurificationFacilities = waterPurificationFacilityMapper.selectList(new LambdaQueryWrapper<WaterPurificationFacility>().eq(WaterPurificationFacility::getCode, request.getCode()).ne(WaterPurificationFacility::getId,request.getId()));
            if(!org.apache.commons.collections.CollectionUtils.isEmpty(waterPurificationFacilities)){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_CODE_HAD_EXIST);
            }
            //修改
            WaterPurificationFacility waterPurificationFacilityVo = waterPurificationFacilityMapper.selectById(waterPurificationFacility.getId());
            if(waterPurificationFacilityVo==null){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_NOT_EXIST);
            }
            EntitySaveRequest entitySaveRequest=new EntitySaveRequest();
            entitySaveRequest.setName(request.getName());
            entitySaveRequest.setType(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
            entitySaveRequest.setId(waterPurificationFacility.getId());
            // Keeps the entity record's name in step with the facility name.
            entityService.update(entitySaveRequest);
            int i = waterPurificationFacilityMapper.updateById(waterPurificationFacility);
            if(i==0){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_UPDATE);
            }
            // Operate 2 lets saveLayer remove the old point when the update clears the
            // coordinates.
            boolean flag = saveLayer(request,2);
            if(!flag){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_SAVE_LAYER);
            }
        }
        // The same request object comes back, now holding the id on create.
        return request;
    }

    /**
     * Deletes one facility, its entity record and its map point; throws if the id is unknown or
     * the point delete reports failure.
     */
    @Override
    @Transactional
    public boolean remove(Long id) {
        WaterPurificationFacility waterPurificationFacilityVo = waterPurificationFacilityMapper.selectById(id);
        if(waterPurificationFacilityVo==null){
            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_NOT_EXIST);
        }
        entityService.delete(id);
        int i = waterPurificationFacilityMapper.deleteById(id);
        //删除图层
        boolean flag = pointEditHelper.deletePoint(id, LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
        if(!flag){
            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAIL_DEL_LAYER);
        }
        // True only when the facility row delete touched at least one row.
        return i>0;
    }

    /**
     * Deletes several facilities, their entity records and their map points without first checking
     * that each id exists.
     */
    @Override
    @Transactional
    public boolean deleteBatches(List<Long> ids) {
        int i = waterPurificationFacilityMapper.deleteBatchIds(ids);
        entityService.batchDeleteByIds(ids);
        //删除图层
        ids.forEach(id->{
            boolean flag = pointEditHelper.deletePoint(id, LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
            if(!flag){
                throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAIL_DEL_LAYER);
            }
        });

        // True when at least one facility row was deleted, even if other ids matched nothing.
        return i>0;
    }

    /**
     * Loads one facility for display, throwing if it is missing, and adds files, type name and
     * river name.
     */
    @Override
    public WaterPurificationFacilityDetailDTO findOneById(Long id) {

        WaterPurificationFacilityDetailDTO waterPurificationFacilityDetailDTO=new WaterPurificationFacilityDetailDTO();
        WaterPurificationFacility waterPurificationFacilityVo = waterPurificationFacilityMapper.selectById(id);
        if(waterPurificationFacilityVo==null){
            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_NOT_EXIST);
        }
        BeanUtils.copyProperties(waterPurificationFacilityVo,waterPurificationFacilityDetailDTO);
        // Same file lookup as the page list, but here each file also carries its fileId; when rc
        // is not 0 the detail has no files.
        if (!StringUtils.isEmpty(waterPurificationFacilityVo.getPic())) {
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(waterPurificationFacilityVo.getPic().split(",")));
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    List<BusinessFileDTO> businessFileList = new ArrayList<>();
                    fileRecordDtos.forEach(tmpFile -> {
                        BusinessFileDTO dto = new BusinessFileDTO();
                        dto.setFileId(tmpFile.getId());
                        dto.setFileName(tmpFile.getFileName());
                        dto.setSuffix(tmpFile.getSuffix());
                        dto.setFileSize(tmpFile.getFileSize());
                        dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        businessFileList.add(dto);
                    });
                    waterPurificationFacilityDetailDTO.setFile(businessFileList);
                }
            }
        //获取设施类型集合
        List<DictionaryDTO>  typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode());
        Map<Integer,String>  typeMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d:typeList) {
                typeMap.put(d.getValue(),d.getName());
            }
        }
        if(waterPurificationFacilityVo.getType()!=null){
            waterPurificationFacilityDetailDTO.setTypeName(typeMap.get(waterPurificationFacilityVo.getType().intValue()));
        }
        //河道名称
        if(waterPurificationFacilityVo.getRiverId()!=null){
            // A river id with no matching river leaves riverName null instead of failing.
            River riverVo = riverMapper.selectById(waterPurificationFacilityVo.getRiverId());
            if(riverVo!=null){
                waterPurificationFacilityDetailDTO.setRiverName(riverVo.getName());
            }
        }
        return waterPurificationFacilityDetailDTO;
    }

    /**
     * Returns the rows for an Excel export, each with a type name and a 1-based row number.
     */
    @Override
    public List<WaterPurificationFacilityExcelResponse> waterPurificationFacilityList(WaterPurificationFacilityExcelRequest request) {
        // Operate 0 asks the mapper for every row matching the filters; current page and selected
        // exports switch it to 1, and the mapper gets the export ids with it.
        int operate=0;
        int num=1;
        if(request.getExportType()== ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType()==ExportTypeEnum.SELECTED.getType()){
            operate=1;
        }
        List<WaterPurificationFacilityExcelResponse> waterPurificationFacilityList = waterPurificationFacilityMapper.waterPurificationFacilityList(operate,request.getExportIds(),request);
        //获取设施类型集合
        List<DictionaryDTO>  typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode());
        Map<Integer,String>  typeMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d:typeList) {
                typeMap.put(d.getValue(),d.getName());
            }
        }
        for (WaterPurificationFacilityExcelResponse waterPurificationFacilityExcelVo:waterPurificationFacilityList) {
            if(waterPurificationFacilityExcelVo.getType()!=null){
                waterPurificationFacilityExcelVo.setTypeName(typeMap.get(waterPurificationFacilityExcelVo.getType().intValue()));
            }
            // Numbers follow the mapper's order; e.g. three returned rows get 1, 2 and 3.
            waterPurificationFacilityExcelVo.setRow(num);
            num++;
        }
        return waterPurificationFacilityList;
    }

    /**
     * Writes an empty import template as an .xls download with the facility type names added to
     * the sheet.
     */
    @Override
    public void exportTemplate(HttpServletResponse response) {

        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        ExportParams exportParams = new ExportParams();
        exportParams.setTitle("");
        exportParams.setSheetName("净水设施信息");
        map.put("title", exportParams);
        map.put("entity", WaterPurificationFacilityTemplateVo.class);
        List<WaterPurificationFacilityTemplateVo> data = new ArrayList<>();
        map.put("data", data);

        dataList.add(map);
        // easypoi builds the header from the template class's annotations; the empty data list
        // means the sheet has headers only.
        Workbook workbook = ExcelExportUtil.exportExcel(dataList, ExcelType.HSSF);
        List<String> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode()).stream().map(DictionaryDTO::getName).collect(Collectors.toList());
        // Gives the type names and the value 3 to ExcelPoiUtil.createXssfSelected, which works on
        // the workbook built above.
        ExcelPoiUtil.createXssfSelected(workbook, typeList.toArray(new String[typeList.size()]),3);
        try {
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // The file name is URL-encoded as UTF-8 so the Chinese name can travel in the header.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode("净水设施基础信息导入模板".replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // Any write failure becomes the facility's export error instead of a raw IOException.
            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_EXPORT);
        }

    }

    /**
     * Reads an Excel file of facilities; rows whose code already exists update that facility and
     * the rest create new ones, then the map points are rebuilt for rows with coordinates.
     */
    @Override
    @Transactional
    public Boolean importData(MultipartFile file) {

        List<WaterPurificationFacility> importDTOS = new ArrayList<>();
        Map<String,GisPoint2D> pointMap=new HashMap<>();
        List<Long> updateIds = new ArrayList<>();
        Boolean b = true;
        int num = 3;// excel 开始行
        // River names map to the river's entity id, not its row id; when names repeat, the first
        // river wins.
        Map<String, Long> riverMap = riverMapper.selectList(new LambdaQueryWrapper<River>()
                .eq(River::getIsDeleted, 0))
                .stream().collect(Collectors.toMap(River::getName, River::getEntityId, (v1, v2) -> v1));
        // Type names map back to dictionary values; duplicate names keep the first value.
        Map<String, Integer> typeMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode()).stream()
                .collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getValue, (v1, v2) -> v1));
        //验证是否重复
        List<WaterPurificationFacility>  waterPurificationFacilities = baseMapper.selectList(new LambdaQueryWrapper<WaterPurificationFacility>().eq(WaterPurificationFacility::getIsDeleted,0));
        // Existing codes map to facility ids, which decides update or create for each row;
        // duplicate codes keep the first id.
        Map<String, Long> codeMap = waterPurificationFacilities.stream().collect(Collectors.toMap(WaterPurificationFacility::getCode, WaterPurificationFacility::getId, (t1, t2) -> t1));
        try {
            InputStream inputStream = file.getInputStream();
            List<WaterPurificationFacilityTemplateVo> waterPurificationFacilityVo = ExcelUtil.getInputList(inputStream, WaterPurificationFacilityTemplateVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(waterPurificationFacilityVo)) {
                for (WaterPurificationFacilityTemplateVo t: waterPurificationFacilityVo) {
                    WaterPurificationFacility dto=new WaterPurificationFacility();

                    // The first row that fails any check aborts the whole import, and entity
                    // records already saved for earlier rows are rolled back with it.
                    if (!(boolean) validateEmpty(t).get("flag")) {
                        // validateEmpty runs a second time only to build the message naming the
                        // missing field.
                        throw new UnifiedException("第" + (num) + "行:" + validateEmpty(t).get("mes") + " " + "为必填项，不可为空！");
                    }else{
                        // Length limits: code and name at most 20 characters, address 50, remark
                        // 200.
                        if(!StringUtils.isEmpty(t.getCode())&&(t.getCode().length()>20)){
                            throw new UnifiedException("第" + (num) + "行:【净水设施编号】的长度不超过20字！");
                        }
                        if(!StringUtils.isEmpty(t.getName())&&(t.getName().length()>20)){
                            throw new UnifiedException("第" + (num) + "行:【净水设施名称】的长度不超过20字！");
                        }
                        if(!StringUtils.isEmpty(t.getAddress())&&(t.getAddress().length()>50)){
                            throw new UnifiedException("第" + (num) + "行:【地址】的长度不超过50字！");
                        }
                        if(!StringUtils.isEmpty(t.getRemark())&&(t.getRemark().length()>200)){
                            throw new UnifiedException("第" + (num) + "行:【备注】的长度不超过200字！");
                        }
                        // An unknown river or type name is not rejected; the field is just left
                        // null.
                        if(!StringUtils.isEmpty(t.getRiverName()) && riverMap.get(t.getRiverName()) != null){
                            dto.setRiverId(riverMap.get(t.getRiverName()));
                        }
                        if(!StringUtils.isEmpty(t.getTypeName()) && typeMap.get(t.getTypeName()) != null){
                            dto.setType(typeMap.get(t.getTypeName()));
                        }
                        // A point is only prepared when both coordinates are present, and then
                        // they must pass testGPS.
                        if(!StringUtils.isEmpty(t.getLatitude())&& !StringUtils.isEmpty(t.getLongitude())){
                            if(!testGPS(t.getLongitude(), t.getLatitude()))
                            {
                                throw new UnifiedException("第" + (num) + "行:" + "经纬度输入有误，请填写正确范围的经纬度！");
                            }
                            List<FieldDTO> fileldList=new ArrayList<FieldDTO>();
                            FieldDTO dto2=new FieldDTO();
                            FieldDTO dto3=new FieldDTO();
                            FieldDTO dto4=new FieldDTO();
                            GisPoint2D point=new GisPoint2D();
                            point.setY(t.getLatitude());
                            point.setX(t.getLongitude());
                            // BusinessID starts empty because a new row has no id yet; it is
                            // filled in after the loop once every id is known.
                            dto2.setName("BusinessID");
                            dto2.setValue("");
                            dto3.setName("Name");
                            dto3.setValue(t.getName());
                            dto4.setName("Type");
                            if(dto.getType()!=null){
                                dto4.setValue(dto.getType().toString());
                            }
                            fileldList.add(dto2);
                            fileldList.add(dto3);
                            fileldList.add(dto4);
                            point.setFieldDTOS(fileldList);
                            point.setLayerName(LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
                            // The point is stored under code-name-riverId-type so it can be
                            // matched back to its saved row; e.g. code WP01, name East, river 15
                            // and type 2 give "WP01-East-15-2".
                            pointMap.put(t.getCode()+"-"+t.getName()+"-"+dto.getRiverId()+"-"+dto.getType(),point);
                        }

                        dto.setCode(t.getCode());
                        dto.setName(t.getName());
                        dto.setAddress(t.getAddress());
                        dto.setRemark(t.getRemark());
                        dto.setLongitude(t.getLongitude());
                        dto.setLatitude(t.getLatitude());
                        // A code already in the table turns the row into an update of that
                        // facility, and its id is noted so its old point is removed.
                        if (codeMap.get(t.getCode()) != null) {
                            //修改
                            dto.setId(codeMap.get(t.getCode()));
                            updateIds.add(codeMap.get(t.getCode()));
                            EntitySaveRequest entitySaveRequest=new EntitySaveRequest();
                            entitySaveRequest.setName(dto.getName());
                            entitySaveRequest.setType(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
                            entitySaveRequest.setId(dto.getId());
                            entityService.update(entitySaveRequest);
                        }else{
                            // Only new codes are checked against earlier rows of the same file, so
                            // a new code given twice fails on its second row.
                            if (importDTOS.stream().anyMatch(d -> t.getCode().equals(d.getCode()))) {
                                throw new UnifiedException("第" + (num) + "行:【净水设施编号】重复！");
                            }
                            EntitySaveRequest entitySaveRequest=new EntitySaveRequest();
                            entitySaveRequest.setName(dto.getName());
                            entitySaveRequest.setType(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
                            // A new row gets its id by saving an entity record first, as in
                            // saveAndModify.
                            EntityDTO entityDTO = entityService.save(entitySaveRequest);
                            dto.setId(entityDTO.getId());
                        }
                        importDTOS.add(dto);
                    }
                    // Moves the row label on only after a row has passed every check.
                    num += 1;
                }
                if (importDTOS.size() > 0) {
                    // Every record already has an id here, so saveOrUpdateBatch looks each id up
                    // to choose between insert and update.
                    this.saveOrUpdateBatch(importDTOS);
                    //已存在的数据先删除旧图层
                    if(updateIds.size()>0){
                        // Old points of updated facilities are removed even when the new row has
                        // no coordinates, leaving such facilities without a point.
                        b=pointEditHelper.deletePoint(LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType(), updateIds);
                    }
                    //新增图层
                    if(pointMap.size()>0){
                        List<GisPoint2D> pointList=new ArrayList<GisPoint2D>();
                        for (WaterPurificationFacility importDTO : importDTOS) {
                            // The key is rebuilt from the saved record to find its prepared point;
                            // the first field, BusinessID, then gets the real id.
                            if(pointMap.get(importDTO.getCode()+"-"+importDTO.getName()+"-"+importDTO.getRiverId()+"-"+importDTO.getType())!=null){
                                GisPoint2D point=pointMap.get(importDTO.getCode()+"-"+importDTO.getName()+"-"+importDTO.getRiverId()+"-"+importDTO.getType());
                                point.getFieldDTOS().get(0).setValue(importDTO.getId().toString());
                                pointList.add(point);
                            }
                        }
                        try{
                            // When points are added, this result replaces the one from the delete,
                            // so the returned flag reflects the last layer call made.
                            b=pointEditHelper.addPoint(LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType(), pointList);
                        }catch (Exception e){
                            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_SAVE_LAYER);
                        }

                    }
                }
            }
            return b;
        } catch (UnifiedException e) {
            e.printStackTrace();
            throw new UnifiedException(e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_FAILED_IMPORT);
        }
    }

    /**
     * Replaces the facility's map point: when the request has both coordinates, the old point is
     * deleted and a new one added with BusinessID, Name and Type fields.
     */
    public boolean saveLayer(WaterPurificationFacilitySaveRequest request,Integer operate){
        boolean result=true;
        Point hsPoint = request.getHsPoint();
        if(hsPoint!=null&&!StringUtils.isEmpty(hsPoint.getX())&&!StringUtils.isEmpty(hsPoint.getY())){
            //删除图层
            result=pointEditHelper.deletePoint(request.getId(), LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
            List<FieldDTO> fileldList=new ArrayList<FieldDTO>();
            FieldDTO dto=new FieldDTO();
            FieldDTO dto2=new FieldDTO();
            FieldDTO dto3=new FieldDTO();
            GisPoint2D point=new GisPoint2D();
            // Copies the request's point properties, including x and y, into the GIS point.
            BeanUtils.copyProperties(request.getHsPoint(),point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            dto3.setName("Type");
            dto3.setValue(request.getType().toString());
            fileldList.add(dto);
            fileldList.add(dto2);
            fileldList.add(dto3);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
            pointEditHelper.addPoint(point);
        }else{
            // With no coordinates, an update removes any existing point, while a create adds
            // nothing.
            if(operate==2){//删除图层
                pointEditHelper.deletePoint(request.getId(), LayerEnum.WATER_PURIFICATION_FACILITY_POINT.getType());
            }
        }
        return result;
    }

    /**
     * Checks that both values are unsigned decimals with a point and at most eight fraction
     * digits, longitude in 0 to 180 and latitude in 0 to 90.
     */
    public static boolean testGPS(String longitude, String latitude) {
        // Longitude allows 0 to 179 with any fraction, or 180 with only zeros; e.g. "120.12345678"
        // passes, while "180.5", "120" (no point) and "-120.5" (sign) fail.
        String reglo = "((?:[0-9]|[1-9][0-9]|1[0-7][0-9])\\.([0-9]{0,8}))|((?:180)\\.([0]{0,8}))";
        // Latitude allows 0 to 89 with any fraction, or 90 with only zeros; e.g. "30.25" passes
        // and "90.1" fails.
        String regla = "((?:[0-9]|[1-8][0-9])\\.([0-9]{0,8}))|((?:90)\\.([0]{0,8}))";
        // Surrounding spaces are trimmed first so cells such as " 30.25" still match.
        longitude = longitude.trim();
        latitude = latitude.trim();
        if (longitude.matches(reglo)) {
            if (latitude.matches(regla)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the required fields in the order code, name, river, type and reports only the first
     * one that is empty; the map always has "flag" and has "mes" only on failure.
     */
    public Map<String, Object> validateEmpty(WaterPurificationFacilityTemplateVo t) {
        Map<String, Object> map = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        if (StringUtils.isEmpty(t.getCode()) ) {
            flag = false;
            sb.append("净水设施编号，");
        }else if(StringUtils.isEmpty(t.getName()) ) {
            flag = false;
            sb.append("净水设施名称，");
        }else if(StringUtils.isEmpty(t.getRiverName()) ) {
            flag = false;
            sb.append("所属河道，");
        }else if(StringUtils.isEmpty(t.getTypeName()) ) {
            flag = false;
            sb.append("类型，");
        }
        map.put("flag", flag);

        if (!flag) {
            String mes = sb.toString();
            // Drops the trailing full-width comma, e.g. "所属河道，" becomes "所属河道" for the error
            // message.
            map.put("mes", mes.substring(0, mes.length() - 1));
        }

        return map;
    }
}
