/*
 * Stores and serves monthly water-quality readings for river monitoring sections, with spreadsheet
 * import, a blank template export, paged and ranged queries, and a single-row edit. On import the
 * uploaded sheet is parsed into string rows. Each row is matched by section code to a section and
 * to any record for the same time. The four measured factors are graded through the helper, the
 * largest grade becomes the combined grade, and that grade is compared with the section's control
 * level and with last month's record. The rows are then batch-saved and a month total refresh is
 * handed to afterCommitExecutor. The queries turn stored grades into display text through
 * StandardEnum.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.enums.MonitorItemCodeEnum;
import com.valdanix.xiaoshan.common.excel.ExcelHandle;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.FileHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.SurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.Division;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.River;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.DivisionMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.helper.MonitorItemStandardHelper;
import com.valdanix.xiaoshan.waterenv.application.job.FractureSurfaceMonthJob;
import com.valdanix.xiaoshan.waterenv.application.service.AfterCommitExecutor;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityReportService;
import com.valdanix.xiaoshan.waterenv.application.utils.DecimalUtils;
import com.valdanix.xiaoshan.waterenv.application.utils.ExportExcelUtils;
import com.valdanix.xiaoshan.waterenv.application.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description：水质月报相关接口
 */
@Service
public class WaterQualityReportServiceImpl implements WaterQualityReportService {

    private static final Logger log = LoggerFactory.getLogger(WaterQualityReportServiceImpl.class);

    /**
     * Upload directory; the parsed file's path is built by plain string concatenation of this
     * value and the path FileHelper.upload returns.
     */
    @Value("${file.upload-path}")
    private String temp;

    @Resource
    FractureSurfaceDataMapper fractureSurfaceDataMapper;

    @Resource
    FractureSurfaceDataService fractureSurfaceDataService;

    @Resource
    RiverMapper riverMapper;

    @Resource
    DivisionMapper divisionMapper;

    /**
     * Grades each factor value into an integer standard level and derives the feature pollution
     * text from a filled record.
     */
    @Resource
    MonitorItemStandardHelper helper;

    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;

    /**
     * Its updTotal(date) is the refresh scheduled after an import.
     */
    @Resource
    private FractureSurfaceMonthJob fractureSurfaceMonthJob;

    /**
     * Receives the total refresh in importa instead of it being called inline.
     */
    @Resource
    private AfterCommitExecutor afterCommitExecutor;

    @Resource(name = "taskExecutor")
    private Executor executor;

    /**
     * 上传文件
     * @param file
     * @param date
     * @return
     */
    @Override
    @Transactional
    public String importa(MultipartFile file, Long date) {
        // Reads every section with no filter, then builds two maps keyed by section code;
        // Collectors.toMap throws on a duplicate code, and the id map also throws if a section has
        // a null entity id.
        List<RiverFractureSurface> riverFractureSurfaces = riverFractureSurfaceMapper.selectList(null);
        Map<String , RiverFractureSurface> surMap2 = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getCode,Function.identity()));
        Map<String,Long> surMap = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getCode,RiverFractureSurface::getEntityId));
        // A null file skips all work and ends in the upload-fail exception in the else branch.
        if(null != file) {
            String path = FileHelper.upload(file, temp);
            File reportFile = new File(temp+path);
            List<List<String>> lists;
            // Reads sheet 0 as rows of cell strings; row 0 is the header and is skipped by the
            // loop below.
            lists = ExcelHandle.parseXlsXlsxByPoi(reportFile, 0);
            // 解析完成后删除文件
            reportFile.delete();
            List<FractureSurfaceData> surfaces = new ArrayList<>();
            if(null != lists && lists.size() > 0) {
                // The given date is used unchanged as the monitor time key, so existing records
                // match only when their stored time equals it exactly.
                Long time = date;
                // Records already stored for this time and time type 2, keyed by section code, so
                // a re-import updates them instead of inserting duplicates.
                List<FractureSurfaceData> fractureSurfaceDatas = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeLong,time).eq(FractureSurfaceData::getMonitorTimeType,2));
                Map<String,FractureSurfaceData> sfMap = new HashMap<>();
                if(null != fractureSurfaceDatas && fractureSurfaceDatas.size() > 0){
                    sfMap = fractureSurfaceDatas.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode,Function.identity()));
                }
                // Start of the previous month: for a date at the start of March this yields the
                // start of February, whose records feed the change comparison.
                Long lastTime = TimeUtils.getStartTime(new DateTime(time).minusMonths(1).getMillis(),TimeUtils.TimeEnum.MONTH);
                List<FractureSurfaceData> fractureSurfaceDatas1 = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeLong,lastTime).eq(FractureSurfaceData::getMonitorTimeType,2));
                Map<String,FractureSurfaceData> sfMap1 = new HashMap<>();
                if(null != fractureSurfaceDatas1 && fractureSurfaceDatas1.size() > 0){
                    sfMap1 = fractureSurfaceDatas1.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode,Function.identity()));
                }
                try {
                    // Column positions follow the template from exportTemplate: 2 section code, 5
                    // pH, 6 redox potential, 7 transparency, 8 dissolved oxygen and 9 its
                    // judgement, 10 permanganate and 11, 12 ammonia and 13, 14 total phosphorus
                    // and 15, 16 combined judgement, 17 memo.
                    for (int i = 1; i < lists.size(); i++) {
                        List<String> objects = lists.get(i);
                        // Rows with an empty code cell are skipped, which lets trailing blank rows
                        // in the sheet pass through.
                        if (objects.get(2).equals("")) {
                            continue;
                        }
                        String code = String.valueOf(objects.get(2)).trim();
                        FractureSurfaceData fractureSurfaceData = null ;
                        // An existing record keeps its id so the batch save updates it; either
                        // branch throws when the code has no section, and that message is then
                        // replaced by the generic data error in the catch below.
                        if(sfMap.containsKey(code)){
                            // 修改
                            fractureSurfaceData = sfMap.get(code);
                            if(surMap.containsKey(code)){
                                fractureSurfaceData.setFractureSurfaceId(surMap.get(code));
                            }else{
                                throw new UnifiedException("编号为"+code+"的断面不存在,请先添加");
                            }
                        }else{
                            // 新建
                            fractureSurfaceData = new FractureSurfaceData();
                            fractureSurfaceData.setFractureSurfaceCode(code);
                            if(surMap.containsKey(code)) {
                                fractureSurfaceData.setFractureSurfaceId(surMap.get(code));
                            }else{
                                throw new UnifiedException("编号为"+code+"的断面不存在,请先添加");
                            }
                        }
                        fractureSurfaceData.setUpdateTime(null);
                        fractureSurfaceData.setMonitorTimeLong(time);
                        fractureSurfaceData.setMonitorTimeType(2);
                        fractureSurfaceData.setMemo(objects.get(17));
                        // surMap2 is known to hold the code here because both branches above throw
                        // otherwise.
                        fractureSurfaceData.setControLevel(surMap2.get(fractureSurfaceData.getFractureSurfaceCode()).getWaterLevel());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // DateFormat.format accepts a Number and treats it as epoch milliseconds,
                        // so the Long is rendered as yyyy-MM-dd in the JVM default time zone.
                        String format = simpleDateFormat.format(time);
                        fractureSurfaceData.setMonitorTime(format);
                        // Rows whose memo is 干河 or 施工 are saved without readings: a fresh object
                        // copies only id, time, section, memo, control level and flags, so no
                        // measurement or grade fields are set on it.
                        if(fractureSurfaceData.getMemo().equals("干河") || fractureSurfaceData.getMemo().equals("施工")){
                            FractureSurfaceData fractureSurfaceData1 = new FractureSurfaceData();
                            fractureSurfaceData1.setId(fractureSurfaceData.getId());
                            fractureSurfaceData1.setMonitorTimeLong(fractureSurfaceData.getMonitorTimeLong());
                            fractureSurfaceData1.setMonitorTime(fractureSurfaceData.getMonitorTime());
                            fractureSurfaceData1.setMonitorTimeType(fractureSurfaceData.getMonitorTimeType());
                            fractureSurfaceData1.setFractureSurfaceId(fractureSurfaceData.getFractureSurfaceId());
                            fractureSurfaceData1.setFractureSurfaceCode(fractureSurfaceData.getFractureSurfaceCode());
                            fractureSurfaceData1.setMemo(fractureSurfaceData.getMemo());
                            fractureSurfaceData1.setCreateTime(fractureSurfaceData.getCreateTime());
                            fractureSurfaceData1.setControLevel(surMap2.get(fractureSurfaceData.getFractureSurfaceCode()).getWaterLevel());
                            fractureSurfaceData1.setIsDeleted(fractureSurfaceData.getIsDeleted());
                            surfaces.add(fractureSurfaceData1);
                        }else {
                            // A blank or non-numeric cell makes Float.valueOf throw
                            // NumberFormatException, which the catch turns into the data error for
                            // the whole import.
                            fractureSurfaceData.setPh(Float.valueOf(String.valueOf(objects.get(5))));
                            fractureSurfaceData.setTransparency(Float.valueOf(String.valueOf(objects.get(7))));
                            fractureSurfaceData.setOrp(Float.valueOf(String.valueOf(objects.get(6))));

                            fractureSurfaceData.setRjy(Float.valueOf(String.valueOf(objects.get(8))));
                            // The grade is computed from the measured value and stored; the
                            // sheet's own judgement text is only checked against it, never saved.
                            Integer rjy = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), Double.valueOf(String.valueOf(objects.get(8))));
                            fractureSurfaceData.setRjyDecide(rjy);
                            String redByte = "";
                            List<Integer> sids = new ArrayList<>();
                            sids.add(rjy);
                            // Each check appends one character to redByte: 0 when the sheet's
                            // judgement text equals StandardEnum's text for the computed grade, 1
                            // otherwise.
                            if (String.valueOf(objects.get(9)).equals(StandardEnum.getStandardValue(rjy))) {
                                redByte = redByte + "0";
                            } else {
                                redByte = redByte + "1";
                            }
                            // Ammonia is checked before permanganate, so the redByte order is
                            // dissolved oxygen, ammonia, permanganate, phosphorus, which differs
                            // from the column order.
                            fractureSurfaceData.setNh3(Float.valueOf(String.valueOf(objects.get(12))));
                            Integer nh3 = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), Double.valueOf(String.valueOf(objects.get(12))));
                            fractureSurfaceData.setNh3Decide(nh3);
                            sids.add(nh3);
                            if (String.valueOf(objects.get(13)).equals(StandardEnum.getStandardValue(nh3))) {
                                redByte = redByte + "0";
                            } else {
                                redByte = redByte + "1";
                            }
                            fractureSurfaceData.setPermanganate(Float.valueOf(String.valueOf(objects.get(10))));
                            Integer per = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(), Double.valueOf(String.valueOf(objects.get(10))));
                            fractureSurfaceData.setPermanganateDecide(per);
                            sids.add(per);
                            if (String.valueOf(objects.get(11)).equals(StandardEnum.getStandardValue(per))) {
                                redByte = redByte + "0";
                            } else {
                                redByte = redByte + "1";
                            }
                            fractureSurfaceData.setZl(Float.valueOf(String.valueOf(objects.get(14))));
                            Integer zl = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), Double.valueOf(String.valueOf(objects.get(14))));
                            fractureSurfaceData.setZlDecide(zl);
                            sids.add(zl);
                            if (String.valueOf(objects.get(15)).equals(StandardEnum.getStandardValue(zl))) {
                                redByte = redByte + "0";
                            } else {
                                redByte = redByte + "1";
                            }
                            // Sorting ascending and taking the last element gives the largest
                            // grade: grades 2, 4, 3, 3 give a combined grade of 4; a null grade
                            // makes the sort throw, which ends in the data error.
                            sids = sids.stream().sorted(Integer::compareTo).collect(Collectors.toList());
                            Integer zonghe = sids.get(sids.size() - 1);
                            fractureSurfaceData.setSynthesizeDecide(zonghe);
                            // 是否超标
                            if(surMap2.containsKey(code)){
                                Integer controlLevel = surMap2.get(code).getWaterLevel();
                                fractureSurfaceData.setControLevel(controlLevel);
                                if(null != controlLevel){
                                    fractureSurfaceData.setExceedStandard(0 < fractureSurfaceData.getSynthesizeDecide().compareTo(fractureSurfaceData.getControLevel()));
                                }
                            }else{
                                throw new UnifiedException("编号为"+code+"的断面不存在,请先添加");
                            }
                            // With a record from last month, change becomes 1 when the grade rose,
                            // 2 when it fell and 3 when equal: previous 3 and current 4 give 1. If
                            // that record has no combined grade, change is left untouched.
                            if(sfMap1.containsKey(code)){
                                FractureSurfaceData fractureSurfaceData1 = sfMap1.get(code);
                                if(null != fractureSurfaceData1.getSynthesizeDecide()){
                                    fractureSurfaceData.setPreSynthesizeDecide(fractureSurfaceData1.getSynthesizeDecide());
                                    if (zonghe > fractureSurfaceData1.getSynthesizeDecide()) {
                                        fractureSurfaceData.setChange(1);
                                    } else if (zonghe < fractureSurfaceData1.getSynthesizeDecide()) {
                                        fractureSurfaceData.setChange(2);
                                    } else {
                                        fractureSurfaceData.setChange(3);
                                    }
                                }
                                // The combined judgement column is checked only in this branch, so
                                // redByte has five characters when last month's record exists and
                                // four otherwise, for example 01001 or 0100.
                                if (zonghe.equals(StandardEnum.getStandardId(String.valueOf(objects.get(16))))) {
                                    redByte = redByte + "0";
                                } else {
                                    redByte = redByte + "1";
                                }
                            } else {
                                // With no record from last month the change is set to 3, the same
                                // value used for an unchanged grade.
                                fractureSurfaceData.setChange(3);
                            }
                            fractureSurfaceData.setRedByte(redByte);
                            // Runs after all grades and levels are set because the helper reads
                            // them from the filled record.
                            fractureSurfaceData.setFeaturePollution(helper.getFeaturePollution(fractureSurfaceData));
                            surfaces.add(fractureSurfaceData);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    log.error(e.getMessage(), e);
                    throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_DATA_ERROR);
                }
            }
            // An empty sheet leads to an empty list here, which is still passed to the batch save
            // and still schedules the refresh.
            try{
                fractureSurfaceDataService.saveOrUpdateBatch(surfaces);
            } catch (Exception e){
                log.error(e.getMessage(), e);
                throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_UPLOAD_FAIL);
            }
            // The refresh for the imported date is queued rather than run inline; when it runs is
            // decided by afterCommitExecutor.
            afterCommitExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fractureSurfaceMonthJob.updTotal(date);
                }
            });
            return "上传成功";
        }else{
            throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_UPLOAD_FAIL);
        }
    }

    /**
     * 导出水质月报模板
     * @param response
     * @throws IOException
     */
    @Override
    public void exportTemplate(HttpServletResponse response) throws IOException {
        // Non-deleted sections in order field order, with rows lacking an order value placed last
        // by the raw MySQL clause appended through last.
        List<RiverFractureSurface> fractureSurfaces = riverFractureSurfaceMapper.selectList(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getDeleted, false).last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC"));
        // Rivers keyed by entity id to fill the river name and code columns; a section with an
        // unknown river gets two empty cells.
        Map<Long, River> riverMap = riverMapper.selectList(null).stream().collect(Collectors.toMap(River::getEntityId, Function.identity()));
        Map<Long, String> townMap = divisionMapper.selectList(new LambdaQueryWrapper<Division>().eq(Division::getElementType,1)).stream().collect(Collectors.toMap(Division::getId, Division::getName));
        List<List<String>> result = new ArrayList<>();
        // 18 header columns; their positions are the ones importa reads back, so changing either
        // side breaks the other.
        result.add(Arrays.asList("序号", "监测断面", "断面编码", "河道名称", "河道编号", "PH值", "氧化还原电位", "透明度", "溶解氧", "判定", "高锰酸盐指数", "判定", "氨氮", "判定", "总磷", "判定", "综合判定", "备注"));
        if(null != fractureSurfaces && fractureSurfaces.size() > 0){
            for (int i = 0; i < fractureSurfaces.size(); i++) {
                RiverFractureSurface fractureSurface = fractureSurfaces.get(i);
                List<String> strings = new ArrayList<>();
                // Serial number is 1-based, while the loop index starts at 0.
                strings.add(String.valueOf(i+1));
                strings.add(fractureSurface.getName());
                strings.add(fractureSurface.getCode());
                if(riverMap.containsKey(fractureSurface.getRiverId())){
                    River river = riverMap.get(fractureSurface.getRiverId());
                    strings.add(river.getName());
                    strings.add(river.getCode());
                }else {
                    strings.add("");
                    strings.add("");
                }
                // Thirteen empty cells fill columns 5 to 17, making each row 18 cells wide like
                // the header: 5 filled plus 13 blank.
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                strings.add("");
                result.add(strings);
            }
        }
        // The file name carries the current server year and month, not the report month.
        String date = DateUtil.format(new Date(), "yyyy年MM月");
        try {
            OutputStream out = response.getOutputStream();
            ExportExcelUtils eeu = new ExportExcelUtils();
            HSSFWorkbook workbook = new HSSFWorkbook();
            eeu.exportExcel(workbook, 0, "sheet0", null, result, out);
            String fileName = date + "河道断面监测结果及评价表.xls";
            // Spaces are removed and the name is URL-encoded so the Chinese file name survives in
            // the header.
            response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName.replaceAll(" ", ""), "UTF-8"));
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("UTF-8");
            workbook.write(out);
            out.flush();
            out.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取月份水质监测数据
     * @param page
     * @param time
     * @param townId
     * @param riverName
     * @param surfaceName
     * @return
     */
    @Override
    public Page<SurfaceDataDTO> getData(Page page, Long time, Long townId, String riverName, String surfaceName) {
        // A monitor time is required; any instant within the month is accepted because it is
        // normalized below.
        if(null == time){
            throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_TIME_NOT_NULL);
        }
        // The logged-in staff member's area id is passed to the query, and stays null when there
        // is no user or the user has no area.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            areaId = staffInfoDTO.getAreaId();
        }
        // A new page with the caller's current page and size; the mapper call fills its records
        // and totals.
        Page<SurfaceDataDTO> rs = new Page<>(page.getCurrent(), page.getSize());
        // Normalized to the month start, so stored records are matched on that value.
        time = TimeUtils.getStartTime(time,TimeUtils.TimeEnum.MONTH);
        log.info("time:"+time);
        fractureSurfaceDataMapper.getData(rs,time,townId,riverName,surfaceName,areaId);
        if(null != rs){
            List<SurfaceDataDTO> surfaceDataDTOS = rs.getRecords();
            if(null != surfaceDataDTOS && surfaceDataDTOS.size() > 0){
                surfaceDataDTOS.forEach(dto -> {
                    if(dto.getPh() != null){
                        // Each value is limited through DecimalUtils to a set number of places: 1
                        // for pH, redox, dissolved oxygen and permanganate, 0 for transparency, 2
                        // for ammonia and phosphorus.
                        dto.setPh(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getPh()),1)));
                    }
                    if(dto.getTransparency() != null){
                        dto.setTransparency(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getTransparency()),0)));
                    }
                    if(dto.getOrp() != null){
                        dto.setOrp(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getOrp()),1)));
                    }
                    if(dto.getRjy() != null){
                        dto.setRjy(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getRjy()),1)));
                    }
                    if(dto.getNh3() != null){
                        dto.setNh3(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getNh3()),2)));
                    }
                    if(dto.getPermanganate() != null){
                        dto.setPermanganate(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getPermanganate()),1)));
                    }
                    if(dto.getZl() != null){
                        dto.setZl(Double.valueOf(DecimalUtils.limitTheDecimal(String.valueOf(dto.getZl()),2)));
                    }
                    // String concatenation renders a null transparency or status as the text null.
                    dto.setTransparencyStr(dto.getTransparency()+"/"+dto.getTransparencyStatus());
                    // Each stored grade is turned into its display text through
                    // StandardEnum.getStandardValue.
                    dto.setRjyDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getRjyDecide())) ? StandardEnum.getStandardValue(dto.getRjyDecide()) : "");
                    dto.setNh3DecideStr(StrUtil.isNotBlank(String.valueOf(dto.getNh3Decide())) ? StandardEnum.getStandardValue(dto.getNh3Decide()) : "");
                    dto.setPermanganateDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getPermanganateDecide())) ? StandardEnum.getStandardValue(dto.getPermanganateDecide()) : "");
                    dto.setZlDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getZlDecide())) ? StandardEnum.getStandardValue(dto.getZlDecide()) : "");
                    dto.setSynthesizeDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getSynthesizeDecide())) ? StandardEnum.getStandardValue(dto.getSynthesizeDecide()) : "");
                    // A null or blank sample character is replaced with an empty string.
                    dto.setSampleCharacter(StrUtil.isNotBlank(dto.getSampleCharacter()) ? dto.getSampleCharacter() : "");
                });
            }
        }
        return rs;
    }

    /**
     * 获取断面指定时间范围内的数据
     * @param startTime 起始日期
     * @param endTime
     * @param surfaceId 断面id
     * @return
     */
    @Override
    public List<SurfaceDataDTO> getSurfaceData(Long startTime, Long endTime, Long surfaceId) {
        // Range and section id go to the mapper unchanged; unlike getData there is no month
        // normalization and no decimal limiting.
        List<SurfaceDataDTO> surfaceDataDTOS = fractureSurfaceDataMapper.getSurfaceData(startTime, endTime, surfaceId);
        // A null or empty result is returned as it came.
        if(!CollectionUtils.isEmpty(surfaceDataDTOS)){
            surfaceDataDTOS.forEach(dto -> {
                dto.setTransparencyStr(dto.getTransparency()+"/"+dto.getTransparencyStatus());
                dto.setRjyDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getRjyDecide())) ? StandardEnum.getStandardValue(dto.getRjyDecide()) : "");
                dto.setNh3DecideStr(StrUtil.isNotBlank(String.valueOf(dto.getNh3Decide())) ? StandardEnum.getStandardValue(dto.getNh3Decide()) : "");
                dto.setPermanganateDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getPermanganateDecide())) ? StandardEnum.getStandardValue(dto.getPermanganateDecide()) : "");
                dto.setZlDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getZlDecide())) ? StandardEnum.getStandardValue(dto.getZlDecide()) : "");
                dto.setSynthesizeDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getSynthesizeDecide())) ? StandardEnum.getStandardValue(dto.getSynthesizeDecide()) : "");
            });
        }
        return surfaceDataDTOS;
    }

    /**
     * 修改当月的断面数据
     * @param data
     * @return
     */
    @Override
    public String updateData(FractureSurfaceData data) {
        if(null != data){
            // An id is required so the final save updates an existing row.
            if(data.getId() == null){
                throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_DATA_ID_NOT_NULL);
            }
            // The monitor time must be present and equal the current month's start exactly; a
            // value one millisecond later is rejected.
            Long time = data.getMonitorTimeLong();
            Long thisTime = TimeUtils.getStartTime(System.currentTimeMillis(),TimeUtils.TimeEnum.MONTH);
            if(!time.equals(thisTime)){
                throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_CURRENT_MONTH_ERROR);
            }
            // The four grades are recomputed from the readings sent in, so each reading must be
            // non-null: Double.valueOf cannot parse the text of a null.
            Integer rjy = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), Double.valueOf(String.valueOf(data.getRjy())));
            data.setRjyDecide(rjy);
            Integer nh3 = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), Double.valueOf(String.valueOf(data.getNh3())));
            data.setNh3Decide(nh3);
            Integer per = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(), Double.valueOf(String.valueOf(data.getPermanganate())));
            data.setPermanganateDecide(per);
            Integer zl = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), Double.valueOf(String.valueOf(data.getZl())));
            data.setZlDecide(zl);
            List<Integer> zh = Arrays.asList(rjy, nh3, per, zl);
            // Sorting in reverse order and taking the first element gives the largest grade, the
            // same rule importa uses.
            Integer syn = zh.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList()).get(0);
            data.setSynthesizeDecide(syn);
            // Change is set only when the caller supplies last month's combined grade; otherwise
            // the sent value stays.
            if(null != data.getPreSynthesizeDecide()){
                // 与上月综合判定比较
                if(syn > data.getPreSynthesizeDecide()){
                    data.setChange(1);
                } else if (syn < data.getPreSynthesizeDecide()) {
                    data.setChange(2);
                } else {
                    data.setChange(3);
                }
            }
            // Computed after the grades so the helper reads the new values.
            data.setFeaturePollution(helper.getFeaturePollution(data));
            data.setSampleCharacter(data.getSampleCharacter());
            // The control level is not recalculated here, so it keeps the value sent by the
            // caller. exceedStandard is recomputed against it when it is present.
            if(null != data.getControLevel()){
                // Combined 4 against level 3 gives true; 3 against 3 gives false.
                data.setExceedStandard(0 < syn.compareTo(data.getControLevel()));
            }
            // Saved on its own without a transaction annotation, and no month total refresh is
            // scheduled here, unlike importa.
            fractureSurfaceDataService.saveOrUpdate(data);
            return "修改成功";
        }else {
            // A null body is rejected with the data-empty error.
            throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_DATA_EMPTY);
        }
    }
}
