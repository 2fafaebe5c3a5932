/*
 * Manages river outfall records: paged and single lookups, create/update, delete, spreadsheet
 * export and import, with a map point kept next to each record. Reads join the stored rows with
 * two dictionaries (drain type and outfall form) that turn stored integer codes into display
 * names. They also join the comma-separated file ids in the pic column with details fetched from
 * the file service. Every write also changes the RIVER_OUTFALL_POINT layer through
 * PointEditHelper, deleting the old point before adding a new one, and the point is linked to its
 * row by a BusinessID field holding the row id. Import checks all rows first, saves them in one
 * batch, and then rebuilds their points.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverOutfallTemplateVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverOutfall;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverOutfallMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverOutfallService;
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
 * Registered as a Spring service; riverOutfallMapper and the inherited baseMapper are both
 * RiverOutfallMapper, so the methods use them interchangeably.
 */
@Service
public class RiverOutfallServiceImpl  extends ServiceImpl<RiverOutfallMapper, RiverOutfall> implements RiverOutfallService {
    @Resource
    RiverOutfallMapper riverOutfallMapper;
    @Resource
    RiverMapper riverMapper;
    /**
     * Resolves stored file ids to file name, suffix, size and storage location; a Result with rc 0
     * counts as success.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    @Resource
    private DictionaryService dictionaryService;
    /**
     * Adds and deletes GIS points on a named layer; the code calls it both with a single id and
     * with a list of ids.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    @Override
    public Page<RiverOutfallPageDTO> selectPageList(RiverOutfallPageRequest request) {
        Page<RiverOutfallPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<RiverOutfallPageDTO> riverOutfallPage = riverOutfallMapper.selectPageList(page, request);
        // A dictionary entry's value is the integer stored on the row and its name is the display
        // label, so this map goes from stored code to label.
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DRAIN_TYPE.getCode());
        Map<Integer, String> typeMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }
        List<DictionaryDTO> formList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_OUTFALL_FORM.getCode());
        Map<Integer, String> formMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(formList)) {
            for (DictionaryDTO d : formList) {
                formMap.put(d.getValue(), d.getName());
            }
        }
        // pic holds a comma-separated list of file ids, so "11,12" means two files; records
        // without pic are left out here.
        List<String> files = riverOutfallPage.getRecords().stream().filter(t -> t.getPic() !=null).map(t->t.getPic()).collect(Collectors.toList());
        Map<String, List<BusinessFileDTO>> fileRecordMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(files)){
            files.forEach(id->{
                // One file-service call is made per record's pic string, and the result is stored
                // under the whole string, so records with the same pic value share one entry.
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(id.split(",")));
                // When rc is not 0 nothing is stored for that pic, and the record is returned with
                // no file list.
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    List<BusinessFileDTO> businessFileList = new ArrayList<>();
                    fileRecordDtos.forEach(tmpFile -> {
                        BusinessFileDTO dto = new BusinessFileDTO();
                        dto.setFileName(tmpFile.getFileName());
                        dto.setSuffix(tmpFile.getSuffix());
                        dto.setFileSize(tmpFile.getFileSize());
                        // The picture URL is the storage master URL with the file's fid appended.
                        dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        businessFileList.add(dto);
                    });
                    fileRecordMap.put(id, businessFileList);
                }
            });
        }
        riverOutfallPage.getRecords().forEach(t->{
            if (!StringUtils.isEmpty(t.getPic())){
                List<BusinessFileDTO> tmpFile = fileRecordMap.get(t.getPic());
                if(tmpFile !=null && tmpFile.size()>0){
                    t.setFile(tmpFile);
                }
            }
            if (t.getType() !=null ){
                // intValue turns the stored number into the Integer key of the map; a code that is
                // not in the dictionary gives a null name.
                t.setTypeName(typeMap.get(t.getType().intValue()));
            }
            if (t.getForm() !=null ){
                t.setFormName(formMap.get(t.getForm().intValue()));
            }
        });
        return riverOutfallPage;
    }

    @Override
    @Transactional
    public RiverOutfallSaveRequest saveAndModify(RiverOutfallSaveRequest request) {
        RiverOutfall riverOutfall = new RiverOutfall();
        BeanUtils.copyProperties(request, riverOutfall);
        // Picture ids are stored joined by commas, for example ["5","9"] becomes "5,9"; with no
        // ids the column is set to an empty string.
        if (request.getPicIds()!= null && !org.apache.commons.collections.CollectionUtils.isEmpty(request.getPicIds())){
            riverOutfall.setPic(String.join(",", request.getPicIds()));
        }else {
            riverOutfall.setPic("");
        }
        // Latitude comes from the point's Y and longitude from its X; unless both are present,
        // both columns are blanked.
        if (request.getHsPoint()!= null && !StringUtils.isEmpty(request.getHsPoint().getX()) && !StringUtils.isEmpty(request.getHsPoint().getY())){
            riverOutfall.setLatitude(request.getHsPoint().getY());
            riverOutfall.setLongitude(request.getHsPoint().getX());
        }else {
            riverOutfall.setLatitude("");
            riverOutfall.setLongitude("");
        }
        if (request.getId() == null) {
            // Any row with the same code blocks the insert.
            List<RiverOutfall> riverOutfalls = riverOutfallMapper.selectList(new LambdaQueryWrapper<RiverOutfall>().eq(RiverOutfall::getCode, request.getCode()));
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(riverOutfalls)) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAIL_CODE_HAD_EXIST);
            }
            int i = riverOutfallMapper.insert(riverOutfall);
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_SAVE);
            }
            // After a successful insert, MyBatis-Plus has put the generated key on the entity;
            // copying it to the request lets saveLayer write it as the point's BusinessID.
            request.setId(riverOutfall.getId());
            boolean flag = saveLayer(request, 1);
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_SAVE_LAYER);
            }
        } else {
            // On update the row being edited is left out of the duplicate check, so keeping the
            // same code is allowed.
            List<RiverOutfall> riverOutfalls = riverOutfallMapper.selectList(new LambdaQueryWrapper<RiverOutfall>().eq(RiverOutfall::getCode, request.getCode()).ne(RiverOutfall::getId, request.getId()));
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(riverOutfalls)) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAIL_CODE_HAD_EXIST);
            }
            RiverOutfall riverOutfallVo = riverOutfallMapper.selectById(request.getId());
            if (riverOutfallVo == null) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_NOT_EXIST);
            }
            LambdaUpdateWrapper<RiverOutfall> updateWrapper = new LambdaUpdateWrapper();
            // An entity-based update normally skips null fields, so these explicit set(..., null)
            // calls are what let a caller clear bopEl, pipeDiameter and form.
            if (request.getBopEl() == null) {
                updateWrapper.set(RiverOutfall::getBopEl, null);
            }
            if (request.getPipeDiameter() == null) {
                updateWrapper.set(RiverOutfall::getPipeDiameter, null);
            }
            updateWrapper.eq(RiverOutfall::getId, request.getId());
            if (request.getForm() == null) {
                updateWrapper.set(RiverOutfall::getForm, null);
            }
            // update counts 0 rows when the id does not match, and that is reported as an update
            // failure.
            int i = baseMapper.update(riverOutfall, updateWrapper);
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_UPDATE);
            }

            // Operate 2 tells saveLayer to delete the old point even when the request has no
            // coordinates.
            boolean flag = saveLayer(request, 2);
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_SAVE_LAYER);
            }
        }
        return request;
    }

    @Override
    @Transactional
    public boolean remove(Long id) {
        RiverOutfall riverOutfallVo = riverOutfallMapper.selectById(id);
        if (riverOutfallVo == null) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_NOT_EXIST);
        }
        int i = riverOutfallMapper.deleteById(id);
        // A failed point deletion raises an error after the row delete has already run; the
        // boolean returned otherwise reflects only the row delete.
        boolean flag = pointEditHelper.deletePoint(id, LayerEnum.RIVER_OUTFALL_POINT.getType());
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAIL_DEL_LAYER);
        }
        return i > 0;
    }

    @Override
    @Transactional
    public boolean deleteBatches(List<Long> ids) {
        // All rows are deleted first, and then the points are deleted one id at a time; the first
        // id whose point deletion fails stops the loop with an error.
        int i = riverOutfallMapper.deleteBatchIds(ids);
        ids.forEach(id->{
            boolean flag = pointEditHelper.deletePoint(id, LayerEnum.RIVER_OUTFALL_POINT.getType());
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAIL_DEL_LAYER);
            }
        });

        return i > 0;
    }

    @Override
    public RiverOutfallDetailDTO findOneById(Long id) {
        RiverOutfallDetailDTO riverOutfallDetailDTO = new RiverOutfallDetailDTO();
        RiverOutfall riverOutfallVo = riverOutfallMapper.selectById(id);
        if (riverOutfallVo == null) {
            // A missing row raises an exception here, so callers never get a DTO without data.
            throw new UnifiedException(UnifiedExceptionEnum.WATERPURIFICATIONFACILITY_NOT_EXIST);
        }
        BeanUtils.copyProperties(riverOutfallVo, riverOutfallDetailDTO);
        if (!StringUtils.isEmpty(riverOutfallVo.getPic())){
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(riverOutfallVo.getPic().split(",")));
            if(0 == fileResult.getRc()){
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                List<BusinessFileDTO> businessFileList = new ArrayList<>();
                fileRecordDtos.forEach(tmpFile->{
                    BusinessFileDTO dto = new BusinessFileDTO();
                    // Unlike the paged list, each file entry here also carries its file id.
                    dto.setFileId(tmpFile.getId());
                    dto.setFileName(tmpFile.getFileName());
                    dto.setSuffix(tmpFile.getSuffix());
                    dto.setFileSize(tmpFile.getFileSize());
                    dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl()+tmpFile.getFid());// 图片url
                    businessFileList.add(dto);
                });
                riverOutfallDetailDTO.setFile(businessFileList);
            }
        }
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DRAIN_TYPE.getCode());
        Map<Integer, String> typeMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }
        List<DictionaryDTO> formList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_OUTFALL_FORM.getCode());
        Map<Integer, String> formMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(formList)) {
            for (DictionaryDTO d : formList) {
                formMap.put(d.getValue(), d.getName());
            }
        }
        if (riverOutfallVo.getType() != null){
            riverOutfallDetailDTO.setTypeName(typeMap.get(riverOutfallVo.getType().intValue()));
        }
        if (riverOutfallVo.getForm() != null) {
            riverOutfallDetailDTO.setFormName(formMap.get(riverOutfallVo.getForm().intValue()));
        }
        // A riverId with no matching river leaves riverName unset and raises no error.
        if (riverOutfallVo.getRiverId() != null){
            River riverVo = riverMapper.selectById(riverOutfallVo.getRiverId());
            if (riverVo != null){
                riverOutfallDetailDTO.setRiverName(riverVo.getName());
            }
        }
        return riverOutfallDetailDTO;
    }
    @Override
    public List<RiverOutfallExcelResponse> riverOutfallList(RiverOutfallExcelRequest request) {
        int operate = 0;
        int num = 1;
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }
        List<RiverOutfallExcelResponse> riverOutfallList = riverOutfallMapper.riverOutfallList(operate, request.getExportIds(), request);
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DRAIN_TYPE.getCode());
        Map<Integer, String> typeMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }
        List<DictionaryDTO> formList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_OUTFALL_FORM.getCode());
        Map<Integer, String> formMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(formList)) {
            for (DictionaryDTO d : formList) {
                formMap.put(d.getValue(), d.getName());
            }
        }
        for (RiverOutfallExcelResponse riverOutfallExcelVo : riverOutfallList) {
            if (riverOutfallExcelVo.getType() != null) {
                riverOutfallExcelVo.setTypeName(typeMap.get(riverOutfallExcelVo.getType().intValue()));
            }
            if (riverOutfallExcelVo.getForm() != null) {
                riverOutfallExcelVo.setFormName(formMap.get(riverOutfallExcelVo.getForm().intValue()));
            }
            // Row numbers start at 1 and follow the order the mapper returned, so the third
            // exported row gets 3.
            riverOutfallExcelVo.setRow(num);
            ++num;
        }
        return riverOutfallList;
    }

    @Override
    public void exportTemplate(HttpServletResponse response) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        ExportParams exportParams = new ExportParams();
        exportParams.setTitle("");
        exportParams.setSheetName("入河排放口信息");
        map.put("title", exportParams);
        map.put("entity", RiverOutfallTemplateVo.class);
        List<RiverOutfallTemplateVo> data = new ArrayList<>();
        map.put("data", data);
        dataList.add(map);

        // ExcelType.HSSF produces the legacy .xls format, which matches the file extension and
        // content type set below.
        Workbook workbook = ExcelExportUtil.exportExcel(dataList, ExcelType.HSSF);
        List<String> typeList = dictionaryService
                .listByDicTypeCode(DictionaryTypeEnum.DRAIN_TYPE.getCode()).stream().map(DictionaryDTO::getName).collect(Collectors.toList());
        List<String> formList = dictionaryService
                .listByDicTypeCode(DictionaryTypeEnum.RIVER_OUTFALL_FORM.getCode()).stream().map(DictionaryDTO::getName).collect(Collectors.toList());

        // Dropdown lists of dictionary names are added to the workbook, with 3 passed for the type
        // list and 4 for the form list; an empty dictionary gives an empty array.
        ExcelPoiUtil.createXssfSelected(workbook,typeList.toArray(new String[typeList.size()]),3);
        ExcelPoiUtil.createXssfSelected(workbook,formList.toArray(new String[formList.size()]),4);

        try {
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // The file name is URL-encoded as UTF-8 so that the non-ASCII name can go into the
            // Content-Disposition header.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode("入河排放口基础信息导入模板".replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // A write failure is turned into the module's export error; the response may already
            // be partly written.
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_EXPORT);
        }
    }

    @Override
    @Transactional
    public Boolean importData(MultipartFile file) {
        List<RiverOutfall> importDTOS = new ArrayList<>();
        Map<String,GisPoint2D> pointMap = new HashMap<>();
        List<Long> updateIds = new ArrayList<>();
        // b is overwritten by each later step, so the value returned is the result of the last
        // step that ran.
        Boolean b =true;
        // num is the sheet row number used in error messages; it starts at 3 and increases by one
        // per data row.
        int num = 3;
        // River names are mapped to entity ids over non-deleted rivers; if two rivers share a
        // name, the first one read wins.
        Map<String, Long> riverMap =
                riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getIsDeleted, 0)).stream()
                        .collect(Collectors.toMap(River::getName, River::getEntityId,(v1, v2) -> v1));
        // These reverse the dictionaries (label to code), so the import cell text must match a
        // dictionary name exactly.
        Map<String,Integer> typeMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DRAIN_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName,DictionaryDTO::getValue,(v1,v2) -> v1));
        Map<String,Integer> formMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_OUTFALL_FORM.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName,DictionaryDTO::getValue,(v1,v2) -> v1));
        List<RiverOutfall> riverOutfallsList = baseMapper.selectList(new LambdaQueryWrapper<RiverOutfall>().eq(RiverOutfall::getIsDeleted, 0));
        // Existing codes are mapped to their ids, and that decides per row whether it updates an
        // existing record or inserts a new one.
        Map<String, Long> codeMap = riverOutfallsList.stream().collect(Collectors.toMap(RiverOutfall::getCode, RiverOutfall::getId, (t1, t2) -> t1));
        try {
            InputStream inputStream = file.getInputStream();
            List<RiverOutfallTemplateVo> riverOutfallTemplateVo = ExcelUtil.getInputList(inputStream, RiverOutfallTemplateVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(riverOutfallTemplateVo)) {
                for (RiverOutfallTemplateVo t : riverOutfallTemplateVo) {
                    RiverOutfall dto = new RiverOutfall();
                    // validateEmpty reports only the first missing required column; its message is
                    // put into the row-numbered error text.
                    if (!(Boolean) validateEmpty(t).get("flag")) {
                        throw new UnifiedException("第"+num+"行:"+validateEmpty(t).get("mes")+" 为必填项，不可为空！");
                    }
                    // Length limits are code 20, name 20, address 50 and remark 200 characters;
                    // empty values are not checked here.
                    if(!StringUtils.isEmpty(t.getCode()) && t.getCode().length()>20){
                        throw new UnifiedException("第"+num+"行:【排放口编号】的长度不超过20字！");
                    }
                    if(!StringUtils.isEmpty(t.getName()) && t.getName().length()>20){
                        throw new UnifiedException("第"+num+"行:【排放口名称】的长度不超过20字！");
                    }
                    if(!StringUtils.isEmpty(t.getAddress()) && t.getAddress().length()>50){
                        throw new UnifiedException("第"+num+"行:【地址】的长度不超过50字！");
                    }
                    if(!StringUtils.isEmpty(t.getRemark()) && t.getRemark().length()>200){
                        throw new UnifiedException("第"+num+"行:【备注】的长度不超过200字！");
                    }
                    // A river, type or form name that is not found leaves the field null and
                    // raises no error.
                    if (!StringUtils.isEmpty(t.getRiverName()) && riverMap.get(t.getRiverName()) != null) {
                        dto.setRiverId(riverMap.get(t.getRiverName()));
                    }
                    if (!StringUtils.isEmpty(t.getTypeName()) && typeMap.get(t.getTypeName()) != null) {
                        dto.setType(typeMap.get(t.getTypeName()));
                    }
                    if (!StringUtils.isEmpty(t.getFormName()) && formMap.get(t.getFormName()) != null) {
                        dto.setForm(formMap.get(t.getFormName()));
                    }
                    // Points are built only when both coordinates are present, and both must pass
                    // testGPS, for example "120.5" and "30.25".
                    if (!StringUtils.isEmpty(t.getLatitude()) && !StringUtils.isEmpty(t.getLongitude())) {
                        if (!testGPS(t.getLongitude(), t.getLatitude())) {
                            throw new UnifiedException("第"+num+"行:经纬度输入有误，请填写正确范围的经纬度！");
                        }
                        List<FieldDTO> fileldList = new ArrayList<>();
                        FieldDTO dto2 = new FieldDTO();
                        FieldDTO dto3 = new FieldDTO();
                        GisPoint2D point = new GisPoint2D();
                        point.setY(t.getLatitude());
                        point.setX(t.getLongitude());
                        dto2.setName("BusinessID");
                        // BusinessID is left empty for now because inserted rows have no id yet;
                        // it is filled in after the batch save.
                        dto2.setValue("");
                        dto3.setName("Name");
                        dto3.setValue(t.getName());
                        fileldList.add(dto2);
                        fileldList.add(dto3);
                        point.setFieldDTOS(fileldList);
                        point.setLayerName(LayerEnum.RIVER_OUTFALL_POINT.getType());
                        // The key joins code, name, riverId and type with "-", for example
                        // "P01-Outlet-7-2", or "P01-Outlet-null-2" when the river was not found.
                        // Rows with the same key keep only the last point.
                        pointMap.put(t.getCode()+"-"+t.getName()+"-"+dto.getRiverId()+"-"+dto.getType(), point);
                    }
                    dto.setCode(t.getCode());
                    dto.setName(t.getName());
                    dto.setAddress(t.getAddress());
                    dto.setRemark(t.getRemark());
                    dto.setLongitude(t.getLongitude());
                    dto.setLatitude(t.getLatitude());
                    dto.setBopEl(t.getBopEl());
                    dto.setPipeDiameter(t.getPipeDiameter());
                    // A code already in the table gives the row the existing id, so the batch
                    // updates that record, and its old point is queued for deletion.
                    if (codeMap.get(t.getCode()) !=null){
                        dto.setId(codeMap.get(t.getCode()));
                        updateIds.add(codeMap.get(t.getCode()));
                    }
                    importDTOS.add(dto);
                    num++;
                }
                if (importDTOS.size()>0){
                    // saveOrUpdateBatch inserts rows without an id and updates rows with one;
                    // after this call the inserted entities carry their new ids.
                    b =saveOrUpdateBatch(importDTOS);
                    if (updateIds.size()> 0){
                        // The old points of updated records are removed before the new points are
                        // added, so each updated record ends up with a single point.
                        b = pointEditHelper.deletePoint(LayerEnum.RIVER_OUTFALL_POINT.getType(),updateIds);
                    }
                    if (pointMap.size()> 0){
                        List<GisPoint2D> pointList = new ArrayList<>();
                        for (RiverOutfall importDTO : importDTOS) {
                            // The same key is rebuilt from the saved entity to find the point
                            // prepared for that row.
                            if (pointMap.get(importDTO.getCode() + "-" + importDTO.getName() + "-" + importDTO.getRiverId() + "-" + importDTO.getType()) != null) {
                                GisPoint2D point = pointMap.get(importDTO.getCode() + "-" + importDTO.getName() + "-" + importDTO.getRiverId() + "-" + importDTO.getType());
                                // The first field is BusinessID (added first above), and it now
                                // gets the saved row's id.
                                point.getFieldDTOS().get(0).setValue(importDTO.getId().toString());
                                pointList.add(point);
                            }
                        }
                        try {
                            b = pointEditHelper.addPoint(LayerEnum.RIVER_OUTFALL_POINT.getType(), pointList);
                        } catch (Exception e) {
                            throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_SAVE_LAYER);
                        }
                    }
                }
            }
            return b;
        } catch (UnifiedException e){
            // A validation error is raised again with its message only, so the row-numbered text
            // reaches the caller.
            throw new UnifiedException(e.getMessage());
        }
        catch (Exception e) {
            // Any other failure, such as an unreadable file, is reported as a generic import
            // failure.
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_OUTFALL_FAILED_IMPORT);
        }

    }

    /**
     * 保存图层
     * @param request
     * @param operate 1：新增 2：修改
     */
    public  boolean saveLayer(RiverOutfallSaveRequest request, Integer operate) {
        // Starts as true, so a create without coordinates reports success without touching the
        // layer.
        boolean result = true;

        Point hsPoint = request.getHsPoint();
        if (hsPoint != null && !StringUtils.isEmpty(hsPoint.getX()) && !StringUtils.isEmpty(hsPoint.getY())) {
            // The existing point for this id is deleted first so that the add below replaces it
            // instead of making a second one; the returned value is the outcome of this deletion.
            result = pointEditHelper.deletePoint(request.getId(), LayerEnum.RIVER_OUTFALL_POINT.getType());
            List<FieldDTO> fileldList = new ArrayList<>();

            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            // X, Y and any other matching properties are copied from the request's point to the
            // GIS point.
            BeanUtils.copyProperties(request.getHsPoint(), point);
            dto.setName("BusinessID");
            // The BusinessID field links the point to the row; request.id must already be set,
            // which saveAndModify does before calling.
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);

            point.setLayerName(LayerEnum.RIVER_OUTFALL_POINT.getType());
            pointEditHelper.addPoint(point);
        } else {
            // For an update whose coordinates were cleared, the old point is deleted so the map
            // does not keep a stale location.
            if (operate == 2) {
                pointEditHelper.deletePoint(request.getId(), LayerEnum.RIVER_OUTFALL_POINT.getType());
            }
        }

        return result;
    }
    /**
     * 经纬度输入判断
     * @param longitude 经度
     * @param latitude 纬度
     * @return
     */
    public static boolean testGPS(String longitude, String latitude) {
        // Longitude must be 0 to 179 with a required decimal point and at most 8 decimals, or 180
        // followed by zeros only. For example "120." and "120.12345678" match, while "120",
        // "-75.5" and "180.5" do not.
        String reglo = "((?:[0-9]|[1-9][0-9]|1[0-7][0-9])\\.([0-9]{0,8}))|((?:180)\\.([0]{0,8}))";// 经度
        // Latitude uses the same form with 0 to 89, or 90 followed by zeros only; for example
        // "30.25" matches and "91.0" does not.
        String regla = "((?:[0-9]|[1-8][0-9])\\.([0-9]{0,8}))|((?:90)\\.([0]{0,8}))";// 纬度
        // Both inputs are trimmed before matching, and String.matches must match the whole string;
        // callers pass only non-empty values.
        longitude = longitude.trim();
        latitude = latitude.trim();
        boolean longitudeFlag = longitude.matches(reglo);
        if (longitudeFlag) {
            boolean latitudeFlag = latitude.matches(regla);
            if (latitudeFlag) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * 校验为空的栏位
     *
     * @param t
     */
    public  Map<String, Object> validateEmpty(RiverOutfallTemplateVo t) {
        // The returned map always has "flag"; "mes" is present only when flag is false.
        Map<String, Object> map = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        // Only the first empty value is reported, checked in the order code, river name, then
        // type, for example the river name when code is filled in but the river is empty.
        if (StringUtils.isEmpty(t.getCode())) {
            flag = false;
            sb.append("排放口编号，");
        } else if (StringUtils.isEmpty(t.getRiverName())) {
            flag = false;
            sb.append("所属河道，");
        } else if (StringUtils.isEmpty(t.getTypeName())) {
            flag = false;
            sb.append("类型，");
        }
        map.put("flag", flag);
        if (!flag) {
            String mes = sb.toString();
            // Removes the trailing full-width comma, so "类型，" becomes "类型".
            map.put("mes", mes.substring(0, mes.length() - 1));
        }
        return map;
    }

}
