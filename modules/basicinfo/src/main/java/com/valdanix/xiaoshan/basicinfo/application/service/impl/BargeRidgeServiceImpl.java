/*
 * Implements the barge-ridge records service on MyBatis-Plus. It offers paged and single-record
 * reads that add type names from the BARGE_TYPE dictionary and picture details fetched remotely by
 * file id. Saves and deletes change both the table row and the row's line features in a GIS layer;
 * the row is written first so its id can key the layer features. It also supports spreadsheet
 * export and import: export sends a header-only template, and import validates every row, maps
 * names to ids, then upserts all rows in one batch.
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
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgePageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgePageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BargeRidgeTemplateVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverTemplateVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BargeRidge;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BargeRidgeMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.BargeRidgeService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisLine2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.Line;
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
 * <p>
 * 驳岸 服务实现类
 * </p>
 */
@Service
public class BargeRidgeServiceImpl extends ServiceImpl<BargeRidgeMapper, BargeRidge> implements BargeRidgeService {

    /**
     * Custom mapper used for wrapper queries and for the SQL-backed selectPageList and
     * bargeRidgeList; the batch upsert in importData goes through the inherited ServiceImpl
     * instead.
     */
    @Resource
    BargeRidgeMapper bargeRidgeMapper;

    @Resource
    RiverMapper riverMapper;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private DictionaryService dictionaryService;

    /**
     * All geometry changes go through this helper, keyed by the barge-ridge id and the
     * BARGE_RIDGE_LINE layer type.
     */
    @Resource
    private LineEditHelper lineHelper;

    /**
     * Runs the mapper's paged query, then fills each record in place with its type name and
     * picture file list before returning the same page object.
     */
    @Override
    public  Page<BargeRidgePageDTO>   selectPageList(BargeRidgePageRequest request) {
        Page<BargeRidgePageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        Page<BargeRidgePageDTO> bargeRidgePage = bargeRidgeMapper.selectPageList(page, request);

        // The dictionary is loaded once per call and turned into a value-to-name map, so the
        // records need no further dictionary lookups.
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BARGE_TYPE.getCode());
        Map<Integer, String> typeMap = new HashMap<>();

        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }

        // pic holds comma-separated file ids, so each non-null value becomes one remote call; for
        // example "11,12" requests files 11 and 12. Records with the same pic string each trigger
        // a call, and the later result replaces the earlier map entry.
        List<String> files = bargeRidgePage.getRecords().stream().filter(t -> t.getPic() != null).map(t -> t.getPic()).collect(Collectors.toList());
        Map<String, List<BusinessFileDTO>> fileRecordMap = new HashMap<>();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(files)) {
            //根据文件id 批量获取文件
            files.forEach(id -> {
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(id.split(",")));
                // Only an rc of 0 counts as success; on any other code no map entry is made and
                // that record gets no file list.
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    List<BusinessFileDTO> businessFileList = new ArrayList<>();
                    fileRecordDtos.forEach(tmpFile -> {
                        BusinessFileDTO dto = new BusinessFileDTO();
                        dto.setFileId(tmpFile.getId());
                        dto.setFileName(tmpFile.getFileName());
                        dto.setSuffix(tmpFile.getSuffix());
                        dto.setFileSize(tmpFile.getFileSize());
                        // The picture URL is the master URL from the file record followed by its
                        // fid.
                        dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        businessFileList.add(dto);
                    });
                    fileRecordMap.put(id, businessFileList);
                }
            });
        }
        // The lookup uses the whole pic string as the key, matching how the map entries were
        // stored above.
        bargeRidgePage.getRecords().forEach(t -> {
            if (!StringUtils.isEmpty(t.getPic())) {
                List<BusinessFileDTO> tmpFile = fileRecordMap.get(t.getPic());
                if (tmpFile != null && tmpFile.size() > 0) {
                    t.setFile(tmpFile);
                }
            }

            if (t.getType() != null) {
                // A type value that has no dictionary entry gives a null typeName.
                t.setTypeName(typeMap.get(t.getType().intValue()));
            }
        });

        return bargeRidgePage;
    }

    /**
     * Inserts when request id is null and updates otherwise, inside one transaction so a failed
     * layer save makes any exception thrown here undo the row write. Returns the same request,
     * with the generated id filled in on insert.
     */
    @Override
    @Transactional
    public BargeRidgeSaveRequest saveAndModify(BargeRidgeSaveRequest request) {
        BargeRidge bargeRidge = new BargeRidge();
        // Properties with matching names, id included, are copied; pic and isLineExist are then
        // set by hand because the request carries them in other forms.
        BeanUtils.copyProperties(request,bargeRidge);

        //图片
        if (request.getPicIds() != null && !org.apache.commons.collections.CollectionUtils.isEmpty(request.getPicIds())) {
            // Picture ids are joined into one string, e.g. ["5","7"] becomes "5,7"; no ids store
            // an empty string, not null.
            bargeRidge.setPic(String.join(",", request.getPicIds()));
        } else {
            bargeRidge.setPic("");
        }

        //设置是否有空间信息（经纬度）
        if(request.getLine()!=null&& request.getLine().size()>0)
            bargeRidge.setIsLineExist(1);
        else
            bargeRidge.setIsLineExist(0);

        // 编号重复性校验
        if (request.getId() == null) {
            // On insert, any existing row with the same code is a conflict.
            List<BargeRidge> bargeRidges = this.bargeRidgeMapper.selectList(new LambdaQueryWrapper<BargeRidge>().eq(BargeRidge::getCode, request.getCode()));
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(bargeRidges)) {
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_CODE_HAD_EXIST);
            }

            //入库
            int i =  this.bargeRidgeMapper.insert(bargeRidge);
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_SAVE);
            }
            // The generated id must be copied back before saveLayer, because the layer features
            // and their BusinessID field are keyed by request.getId(). Operate 1 marks an insert,
            // so a request without lines leaves the layer alone.
            request.setId(bargeRidge.getId());
            //入库空间信息
            boolean flag=saveLayer(request,1);
            if(!flag)
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_SAVE_LAYER);
        } else {
            // On update the code may stay the same, so only another id holding this code counts as
            // a conflict.
            List<BargeRidge> bargeRidges = this.bargeRidgeMapper.selectList
                    (new LambdaQueryWrapper<BargeRidge>().eq(BargeRidge::getCode, request.getCode())
                            .ne(BargeRidge::getId, request.getId()));
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(bargeRidges)) {
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_CODE_HAD_EXIST);
            }

            // Checking existence first reports a missing record as NOT_EXIST instead of as a
            // failed update.
            BargeRidge bargeRidgeVo = this.bargeRidgeMapper.selectById(bargeRidge.getId());
            if (bargeRidgeVo == null) {
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
            }
            int i = this.bargeRidgeMapper.updateById(bargeRidge);
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_UPDATE);
            }

            //修改空间信息
            boolean flag=saveLayer(request,2);
            // Operate 2 makes saveLayer clear old geometry even when the request now has no lines.
            if(!flag)
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_SAVE_LAYER);

        }
        return request;
    }

    /**
     * Looks up the row first so a missing id throws NOT_EXIST; then deletes the row and its layer
     * features.
     */
    @Override
    public boolean remove(Long id) {
        //获取驳岸数据
        BargeRidge bargeRidgeVo=bargeRidgeMapper.selectById(id);
        if (bargeRidgeVo == null) {
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }

        // The delete count only decides the returned boolean; the layer deletion runs whatever it
        // is.
        int i = this.bargeRidgeMapper.deleteById(id);

        //删除空间信息
        boolean flag=lineHelper.deleteLine(id,LayerEnum.BARGE_RIDGE_LINE.getType());
        if(!flag){ throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAIL_DEL_LAYER);}

        return i > 0;
    }

    @Override
    public boolean deleteBatches(List<Long> ids) {
        // All rows are deleted in one statement, then features are removed id by id; the first
        // failed layer deletion throws and the remaining ids are not processed.
        int i = this.bargeRidgeMapper.deleteBatchIds(ids);

        //删除空间信息
        ids.forEach(id -> {
            boolean flag=lineHelper.deleteLine(id,LayerEnum.BARGE_RIDGE_LINE.getType());
            if(!flag)
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAIL_DEL_LAYER);
        });

        return i > 0;
    }

    /**
     * Builds the detail view from one row, adding picture files, the dictionary type name and the
     * river name, each only when its source value is present.
     */
    @Override
    public BargeRidgeDetailDTO findOneById(Long id) {
        BargeRidgeDetailDTO bargeRidgeDetailDTO=new BargeRidgeDetailDTO();

        //驳岸数据
        BargeRidge bargeRidgeVo = this.bargeRidgeMapper.selectById(id);
        if (bargeRidgeVo == null) {
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }
        BeanUtils.copyProperties(bargeRidgeVo,bargeRidgeDetailDTO);

        //图片
        if (!StringUtils.isEmpty(bargeRidgeVo.getPic())) {
            // Same comma-split lookup as in the page list; a non-zero rc leaves the file list
            // unset.
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(bargeRidgeVo.getPic().split(",")));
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

                bargeRidgeDetailDTO.setFile(businessFileList);
            }
        }

        //类型（字典转换）

        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BARGE_TYPE.getCode());
        // The whole BARGE_TYPE dictionary is loaded even though only one value is looked up.
        Map<Integer, String> typeMap = new HashMap<>();

        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }

        if (bargeRidgeVo.getType() != null) {
            bargeRidgeDetailDTO.setTypeName(typeMap.get(bargeRidgeVo.getType().intValue()));
        }

        //转所属河名称
        if(bargeRidgeVo.getRiverId()!=null){
            // The river name is set only when the referenced river row exists.
            River riverVo= riverMapper.selectById(bargeRidgeVo.getRiverId());
            if(riverVo!=null)
                bargeRidgeDetailDTO.setRiverName(riverVo.getName());
        }


        return bargeRidgeDetailDTO;
    }

    /**
     * Gets export rows from the mapper and adds type names and 1-based row numbers.
     */
    @Override
    public List<BargeRidgeExcelResponse> bargeRidgeList(BargeRidgeExcelRequest request) {
        // Current-page and selected exports pass operate 1 together with the export ids; every
        // other export type passes 0.
        int operate=0;
        int num = 1;
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate=1;
        }
        List<BargeRidgeExcelResponse> bargeRidgeList= bargeRidgeMapper.bargeRidgeList(operate,request.getExportIds(),request);

        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BARGE_TYPE.getCode());
        Map<Integer, String> typeMap = new HashMap<>();

        if(!CollectionUtils.isEmpty(typeList)){
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }


        for (BargeRidgeExcelResponse bargeRidgeVo : bargeRidgeList) {
            if(bargeRidgeVo.getType()!=null) {
                bargeRidgeVo.setTypeName(typeMap.get(bargeRidgeVo.getType().intValue()));
            }

            // Row numbers follow the order the mapper returns, starting at 1.
            bargeRidgeVo.setRow(num);
            num++;
        }

        return bargeRidgeList;
    }

    /**
     * Writes an import template with header columns only straight to the HTTP response.
     */
    @Override
    public void exportTemplate(HttpServletResponse response) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        ExportParams exportParams = new ExportParams();
        exportParams.setTitle("");
        exportParams.setSheetName("驳岸信息");
        map.put("title", exportParams);
        // The entity class defines the columns; the data list is empty, so the sheet holds only
        // the header.
        map.put("entity", BargeRidgeTemplateVo.class);
        List<RiverTemplateVo> data = new ArrayList<>();
        map.put("data", data);
        dataList.add(map);

        // HSSF produces the legacy binary format, which matches the .xls extension in the download
        // name.
        Workbook workbook = ExcelExportUtil.exportExcel(dataList, ExcelType.HSSF);

        try {
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // The file name is URL-encoded as UTF-8 so non-ASCII characters survive in the header.
            response.setHeader("Content-Disposition", "attachment;filename=" +
                    URLEncoder.encode("驳岸基础信息导入模板".replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");

            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // A write failure to the response stream becomes the export-failed error.
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_EXPORT);
        }

    }

    /**
     * Parses the uploaded sheet, validates every row, and saves them all with saveOrUpdateBatch
     * only if none failed. Returns the batch result, or true when the sheet had no data rows.
     */
    @Override
    public Boolean importData(MultipartFile file) {
        //需要入库的数据
        List<BargeRidge> importDTOS = new ArrayList<>();
        Boolean b = true;
        // num counts sheet rows for error messages; it starts at 3 for the first data row and
        // rises once per row processed.
        int num = 3;

        //河
        Map<String, Long> riverMap =riverMapper.selectList
                (new LambdaQueryWrapper<River>().eq(River::getIsDeleted, 0)).stream().collect(Collectors.toMap(River::getName, River::getEntityId, (v1, v2) -> v1));

        //类型
        Map<String, Integer> typeMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BARGE_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getValue, (v1, v2) -> v1));

        //根据编号，查询已有驳岸
        List<BargeRidge> bardgeList =bargeRidgeMapper.selectList(
                new LambdaQueryWrapper<BargeRidge>()
                        .eq(BargeRidge::getIsDeleted, 0));
        // Lookup maps for non-deleted rivers by name, dictionary types by name and existing barge
        // ridges by code; on duplicate keys the first entry is kept.
        Map<String, Long> codeMap = bardgeList.stream().collect(Collectors.toMap(BargeRidge::getCode,BargeRidge::getId, (t1, t2) -> t1));

        try {

            InputStream inputStream = file.getInputStream();


            // Rows are read into template objects; the two 1 arguments are passed to
            // ExcelUtil.getInputList as given.
            List<BargeRidgeTemplateVo> bargeRidgeVo = ExcelUtil.getInputList(inputStream, BargeRidgeTemplateVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(bargeRidgeVo)) {
                for (BargeRidgeTemplateVo t : bargeRidgeVo) {
                    BargeRidge dto = new BargeRidge();

                    //必填校验
                    if (!(Boolean) validateEmpty(t).get("flag")) {
                        // validateEmpty is called a second time here only to get the message for
                        // the first missing field.
                        throw new UnifiedException("第" + num + "行:" + validateEmpty(t).get("mes") + " 为必填项，不可为空！");
                    }

                    //长度校验
                    if (!StringUtils.isEmpty(t.getCode()) && t.getCode().length() > 20) {
                        // Length limits are 20 characters for code and name, 50 for address and
                        // 200 for remark; empty values skip these checks.
                        throw new UnifiedException("第" + num + "行:【驳岸编号】的长度不超过20字！");
                    }
                    if (!StringUtils.isEmpty(t.getName()) && t.getName().length() > 20) {
                        throw new UnifiedException("第" + num + "行:【驳岸名称】的长度不超过20字！");
                    }
                    if (!StringUtils.isEmpty(t.getAddress()) && t.getAddress().length() > 50) {
                        throw new UnifiedException("第" + num + "行:【地址】的长度不超过50字！");
                    }
                    if (!StringUtils.isEmpty(t.getRemark()) && t.getRemark().length() > 200) {
                        throw new UnifiedException("第" + num + "行:【备注】的长度不超过200字！");
                    }


                    //转所属河id
                    if (!StringUtils.isEmpty(t.getRiverName()) && riverMap.get(t.getRiverName()) != null) {
                        // A river or type name that is not found leaves that field unset rather
                        // than failing the row.
                        dto.setRiverId(riverMap.get(t.getRiverName()));
                    }

                    //转类型
                    if (!StringUtils.isEmpty(t.getTypeName()) && typeMap.get(t.getTypeName()) != null) {
                        dto.setType(typeMap.get(t.getTypeName()));
                    }

                    dto.setCode(t.getCode());
                    dto.setName(t.getName());
                    dto.setAddress(t.getAddress());
                    dto.setRemark(t.getRemark());

                    //对应主键
                    if(codeMap.get(t.getCode())!=null){
                        // A code that already exists supplies its id, so saveOrUpdateBatch updates
                        // that row instead of inserting a new one.
                        dto.setId(codeMap.get(t.getCode()));
                    }

                    importDTOS.add(dto);
                    num++;
                }

                // Saving happens only after every row has passed, so a row that fails leaves the
                // table untouched.
                if (importDTOS.size() > 0) {
                    b = this.saveOrUpdateBatch(importDTOS);
                }
            }
        } catch (UnifiedException e) {
            // Validation errors are rethrown with their row-specific message; any other exception
            // becomes the generic import-failed error.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_IMPORT);
        }
        return b;
    }


    /**
     * 保存驳岸空间信息
     */
    public boolean saveLayer(BargeRidgeSaveRequest request,Integer operate){
        // A one-element array lets the lambdas below update the result; it stays false once any
        // operation fails.
        boolean[] result = {true};

        //空间信息
        List<Line> lineList = request.getLine();

        // Replaces a record's layer geometry: when lines are given, existing features are deleted
        // and each line with points is added. The result is false if the delete or any add fails,
        // and later lines are still attempted after a failure.
        if (lineList != null && lineList.size() > 0) {

            //先删除已有空间数据，在进行新一轮的数据保存
            result[0] = lineHelper.deleteLine(request.getId(), LayerEnum.BARGE_RIDGE_LINE.getType());

            lineList.forEach(line -> {
                // Lines with a null or empty point list are skipped and do not change the result.
                if (request.getLine() != null && line.getPointList() != null && line.getPointList().size() > 0) {

                    //入库线路详情
                    GisLine2D line2D = new GisLine2D();

                    //自定义字段
                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    // These three attribute fields link the GIS feature to its row; a null type is
                    // written as the string "null" by String.valueOf.
                    FieldDTO dto = new FieldDTO();
                    dto.setName("BusinessID");
                    dto.setValue(request.getId().toString());

                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(request.getName());

                    FieldDTO dto3 = new FieldDTO();
                    dto3.setName("Type");
                    dto3.setValue(String.valueOf(request.getType()));

                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    fieldDTOList.add(dto3);

                    // The client's smId is reused as the feature id, so an edited line keeps its
                    // id.
                    line2D.setId(line.getSmId());
                    line2D.setFieldDTOS(fieldDTOList);


                    //线信息
                    line2D.setLayerName(LayerEnum.BARGE_RIDGE_LINE.getType());
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    line.getPointList().forEach(i -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        // Coordinate properties with matching names are copied, then the point id
                        // is taken from smId.
                        BeanUtils.copyProperties(i, gisPoint2D);
                        gisPoint2D.setId(i.getSmId());

                        gisPoint2DList.add(gisPoint2D);
                    });

                    line2D.setPointList(gisPoint2DList);

                    //插入主数据Id,对应SmId
                    line2D.setId(line.getSmId());

                    //入库
                    result[0] &= lineHelper.addLine(line2D);
                } else {
                    // A line with no points is skipped; lines added earlier in the loop are kept.
                }
            });
        } else {
            // With no lines, an update clears the old geometry while an insert does nothing; the
            // delete result is not used, so the method returns true in both cases.
            if (operate == 2) {
                lineHelper.deleteLine(request.getId(), LayerEnum.BARGE_RIDGE_LINE.getType());
            }
        }
        return result[0];
    }

    /**
     * Checks the required fields in a fixed order: code, name, river, type. Only the first empty
     * one is reported. The map always holds "flag", and holds "mes" only when a field is empty.
     */
    public Map<String, Object> validateEmpty(BargeRidgeTemplateVo t) {
        Map<String, Object> map = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        boolean flag = true;
        if (StringUtils.isEmpty(t.getCode())) {
            flag = false;
            sb.append("驳岸编号，");
        } else if (StringUtils.isEmpty(t.getName())) {
            flag = false;
            sb.append("驳岸名称，");
        }

        else if (StringUtils.isEmpty(t.getRiverName())) {
            flag = false;
            sb.append("所属河道，");
        }
        else if (StringUtils.isEmpty(t.getTypeName())) {
            flag = false;
            sb.append("类型，");
        }

        map.put("flag", flag);
        if (!flag) {
            String mes = sb.toString();
            // Removes the trailing full-width comma after the single field label.
            map.put("mes", mes.substring(0, mes.length() - 1));
        }
        return map;
    }

}
