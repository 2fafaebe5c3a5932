/*
 * Imports monthly water quality readings for river cross-sections from an uploaded spreadsheet,
 * grades each pollutant through MonitorItemStandardHelper, and stores one monthly record per
 * section code with MonitorTimeType 2. exportTemplate writes the blank sheet whose column layout
 * importa reads back. getData and getSurfaceData read stored records through
 * FractureSurfaceDataMapper and add the StandardEnum text for each grade. updateData re-grades one
 * edited record of the current month. Both importa and updateData combine the pollutant grades
 * into a synthesized grade, an over-control-level flag and a month-over-month change code, and
 * importa then hands the monthly statistics job to AfterCommitExecutor.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.enums.MonitorItemCodeEnum;
import com.valdanix.xiaoshan.common.excel.ExcelHandle;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.FileHelper;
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
import com.valdanix.xiaoshan.waterenv.application.utils.ExportExcelUtils;
import com.valdanix.xiaoshan.waterenv.application.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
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
 * Spring service bean whose only state is the injected collaborators and the upload path, so its
 * methods can be called in any order.
 */
@Service
public class WaterQualityReportServiceImpl implements WaterQualityReportService {
    private static final Logger log = LoggerFactory.getLogger(WaterQualityReportServiceImpl.class);

    /**
     * Upload directory. FileHelper.upload stores the file under it, and importa rebuilds the full
     * path by joining this value and the returned relative path as plain strings.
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

    @Resource
    MonitorItemStandardHelper helper;

    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;

    @Resource
    private FractureSurfaceMonthJob fractureSurfaceMonthJob;//断面统计任务

    /**
     * Runs a task once the surrounding transaction has committed, so the statistics job in importa
     * sees the saved rows.
     */
    @Resource
    private AfterCommitExecutor afterCommitExecutor;

    @Resource(name="taskExecutor")
    private Executor executor;

    /**
     * Parses the first sheet of the workbook, skipping row 0, and builds or updates one record per
     * row, with column 1 as the section code. Records already stored for the same month are
     * reused, so the batch save updates them instead of adding a second record for that section.
     * Any exception in the row loop, the unknown-section UnifiedException included, is logged and
     * replaced by WATER_QUALITY_REPORT_DATA_ERROR, and because it is unchecked the transaction
     * rolls back. A null file raises WATER_QUALITY_REPORT_UPLOAD_FAIL.
     */
    @Override
    @Transactional
    public String importa(MultipartFile file, Long date) {
        //查询断面数据
        List<RiverFractureSurface> riverFractureSurfaces = riverFractureSurfaceMapper.selectList(null);
        // Collectors.toMap throws IllegalStateException on a repeated key, so every section code
        // returned by this query, which passes no condition, must be unique.
        Map<String, RiverFractureSurface> surMap2 = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getCode, Function.identity()));
        Map<String, Long> surMap = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getCode, RiverFractureSurface::getEntityId));
        if (null != file) {
            String path = FileHelper.upload(file, temp);
            File report = new File(temp + path);
            List<List<String>> lists = ExcelHandle.parseXlsXlsxByPoi(report, 0);
            // The temporary copy is removed right after parsing and only the in-memory rows are
            // used from here on.
            report.delete();
            List<FractureSurfaceData> surfaces = new ArrayList<>();
            if (null != lists && lists.size() > 0) {
                Long time = date;//月份时间戳
                // Matches stored records only when MonitorTimeLong equals date exactly. date is
                // used as given and is not snapped to the month start as in getData, so the caller
                // must pass the same month-start value the stored records carry.
                List<FractureSurfaceData> fractureSurfaceDatas = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>()
                        .eq(FractureSurfaceData::getMonitorTimeLong, time)
                        .eq(FractureSurfaceData::getMonitorTimeType, 2));
                Map<String, FractureSurfaceData> sfMap = new HashMap<>();
                if(null != fractureSurfaceDatas && fractureSurfaceDatas.size() > 0){
                    // Keyed by section code, so two records for one section in the same month
                    // would make toMap throw here.
                    sfMap = fractureSurfaceDatas.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, Function.identity()));
                }
                // For a month-start time in month M, minusMonths(1) lands in month M-1 and
                // getStartTime snaps it to that month's first instant. The records found there
                // give last month's synthesized grade for the change code.
                Long lastTime = TimeUtils.getStartTime(new DateTime(time).minusMonths(1).getMillis(), TimeUtils.TimeEnum.MONTH);
                List<FractureSurfaceData> fractureSurfaceDatas1 = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>()
                        .eq(FractureSurfaceData::getMonitorTimeLong, lastTime)
                        .eq(FractureSurfaceData::getMonitorTimeType, 2));
                Map<String, FractureSurfaceData> sfMap1 = new HashMap<>();
                if(null != fractureSurfaceDatas1 && fractureSurfaceDatas1.size() > 0){
                    sfMap1 = fractureSurfaceDatas1.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, Function.identity()));
                }
                try {
                    // Starts at 1 because row 0 holds the header that exportTemplate writes.
                    for (int i = 1; i < lists.size(); i++) {
                        List<String> objects = lists.get(i);
                        // Column indexes follow the exportTemplate header: 0 sequence, 1 code, 2
                        // river, 3 section name, 4 date, 5 sample character, then the measured
                        // values.
                        String code = String.valueOf(objects.get(1)).trim();
                        FractureSurfaceData fractureSurfaceData = null;
                        if (sfMap.containsKey(code)) {
                            fractureSurfaceData = sfMap.get(code);
                        } else {
                            fractureSurfaceData = new FractureSurfaceData();
                            fractureSurfaceData.setFractureSurfaceCode(code);
                            if(!surMap.containsKey(code)){
                                throw new UnifiedException("编号为"+code+"的断面不存在,请先添加");
                            }
                            fractureSurfaceData.setFractureSurfaceId(surMap.get(code));
                        }
                        fractureSurfaceData.setMonitorTimeLong(time);
                        fractureSurfaceData.setMonitorTimeType(2);
                        fractureSurfaceData.setMonitorTime(String.valueOf(objects.get(4)));
                        fractureSurfaceData.setSampleCharacter(String.valueOf(objects.get(5)));
                        // Columns are not read in sheet order: 6 is water temperature, 7 pH, 8
                        // transparency, 9 ORP and 10 dissolved oxygen. A blank or non-numeric cell
                        // makes Float.valueOf throw, and the catch below turns that into the data
                        // error.
                        fractureSurfaceData.setPh(Float.valueOf(String.valueOf(objects.get(7))));
                        fractureSurfaceData.setTransparency(Float.valueOf(String.valueOf(objects.get(8))));
                        fractureSurfaceData.setWaterTem(Float.valueOf(String.valueOf(objects.get(6))));
                        fractureSurfaceData.setOrp(Float.valueOf(String.valueOf(objects.get(9))));
                        fractureSurfaceData.setRjy(Float.valueOf(String.valueOf(objects.get(10))));
                        // Each of the four graded pollutants goes through the same steps. Its
                        // value column is graded by the helper. The grade is kept in sids for the
                        // synthesized result. The StandardEnum text for that grade is compared
                        // with the judgement column beside it, where a match appends 0 to redByte
                        // and a mismatch appends 1.
                        Integer rjy = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), Double.valueOf(String.valueOf(objects.get(10))));
                        fractureSurfaceData.setRjyDecide(rjy);
                        // redByte characters go in the order dissolved oxygen, ammonia nitrogen
                        // (columns 14/15), permanganate index (columns 12/13), total phosphorus.
                        // Ammonia nitrogen is checked before permanganate even though it comes
                        // later in the sheet.
                        String redByte = "";
                        List<Integer> sids = new ArrayList<>();//综合
                        sids.add(rjy);
                        if (String.valueOf(objects.get(11)).equals(StandardEnum.getStandardValue(rjy))) {
                            redByte = redByte + "0";
                        } else {
                            redByte = redByte + "1";
                        }
                        fractureSurfaceData.setNh3(Float.valueOf(String.valueOf(objects.get(14))));
                        Integer nh3 = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), Double.valueOf(String.valueOf(objects.get(14))));
                        fractureSurfaceData.setNh3Decide(nh3);
                        sids.add(nh3);
                        if (String.valueOf(objects.get(15)).equals(StandardEnum.getStandardValue(nh3))) {
                            redByte = redByte + "0";
                        } else {
                            redByte = redByte + "1";
                        }
                        fractureSurfaceData.setPermanganate(Float.valueOf(String.valueOf(objects.get(12))));
                        Integer per = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(), Double.valueOf(String.valueOf(objects.get(12))));
                        fractureSurfaceData.setPermanganateDecide(per);
                        sids.add(per);
                        if (String.valueOf(objects.get(13)).equals(StandardEnum.getStandardValue(per))) {
                            redByte = redByte + "0";
                        } else {
                            redByte = redByte + "1";
                        }
                        fractureSurfaceData.setZl(Float.valueOf(String.valueOf(objects.get(16))));
                        Integer zl = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), Double.valueOf(String.valueOf(objects.get(16))));
                        fractureSurfaceData.setZlDecide(zl);
                        sids.add(zl);
                        if (String.valueOf(objects.get(17)).equals(StandardEnum.getStandardValue(zl))) {
                            redByte = redByte + "0";
                        } else {
                            redByte = redByte + "1";
                        }
                        // Sorting in ascending order and taking the last element picks the highest
                        // of the four grades. For example, grades 2, 4, 3, 1 sort to 1, 2, 3, 4
                        // and zonghe is 4.
                        sids =sids.stream().sorted(Integer::compareTo).collect(Collectors.toList());
                        Integer zonghe = sids.get(sids.size()-1);
                        fractureSurfaceData.setSynthesizeDecide(zonghe);

                        // Checked here as well because a record reused from sfMap skipped the
                        // earlier lookup, and the section's water level is needed as the control
                        // level.
                        if(!surMap2.containsKey(code)){
                            throw new UnifiedException("编号为"+code+"的断面不存在,请先添加");
                        }
                        Integer controlLevel = surMap2.get(code).getWaterLevel();
                        fractureSurfaceData.setControLevel(controlLevel);
                        if(null!=controlLevel){
                            // True when the synthesized grade is above the control level: zonghe 4
                            // against level 3 gives true, and 3 against 3 gives false. With no
                            // control level the flag is not set, so a reused record keeps its
                            // stored value.
                            fractureSurfaceData.setExceedStandard(0 < fractureSurfaceData.getSynthesizeDecide().compareTo(fractureSurfaceData.getControLevel()));
                        }
                        if(sfMap1.containsKey(code)){
                            FractureSurfaceData fractureSurfaceData1 = sfMap1.get(code);
                            fractureSurfaceData.setPreSynthesizeDecide(fractureSurfaceData1.getSynthesizeDecide());
                            // Change code 1 means this month's grade is higher than last month's,
                            // 2 means lower, and 3 means equal. For example, 4 against a previous
                            // 3 gives 1. Without a previous-month record the code is also 3.
                            if(zonghe.intValue()>fractureSurfaceData1.getSynthesizeDecide().intValue()){
                                fractureSurfaceData.setChange(1);
                            } else if (zonghe.intValue()<fractureSurfaceData1.getSynthesizeDecide().intValue()){
                                fractureSurfaceData.setChange(2);
                            }else{
                                fractureSurfaceData.setChange(3);
                            }
                            // A fifth redByte character is added only when last month's data
                            // exists. It compares the synthesized grade with the id that
                            // StandardEnum gives for the column 18 text, so redByte is 4 or 5
                            // characters long.
                            if(zonghe.equals(StandardEnum.getStandardId(String.valueOf(objects.get(18))))){
                                redByte = redByte + "0";
                            }else{
                                redByte = redByte + "1";
                            }
                        }else{
                            fractureSurfaceData.setChange(3);
                        }
                        // For example, if only the ammonia nitrogen judgement disagrees and there
                        // is no previous-month record, redByte is "0100".
                        fractureSurfaceData.setRedByte(redByte);
                        //特征污染物
                        fractureSurfaceData.setFeaturePollution(helper.getFeaturePollution(fractureSurfaceData));
                        // Rows are only collected here, and nothing is written until every row has
                        // parsed.
                        surfaces.add(fractureSurfaceData);
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_DATA_ERROR);
                }
            }
            try {
                // Also runs when the sheet has no data rows, and then saves an empty list. Records
                // that already carry an id are updated and new ones are inserted.
                fractureSurfaceDataService.saveOrUpdateBatch(surfaces);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_UPLOAD_FAIL);
            }
            //数据提交后,执行统计
            afterCommitExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Gets the date exactly as importa received it, so the statistics cover the
                    // imported month.
                    fractureSurfaceMonthJob.updTotal(date);
                }
            });
            return "上传成功";
        }
        throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_UPLOAD_FAIL);
    }


    /**
     * Writes an .xls with a header row and one row per non-deleted section, filling only the
     * sequence number, code, river name and section name. The remaining cells stay blank to be
     * filled in and uploaded through importa. Exceptions are only printed, so a failure gives an
     * incomplete response and not an error to the caller.
     */
    @Override
    public void exportTemplate(HttpServletResponse response) throws IOException {
        // The IF(ISNULL(...)) term sorts sections that have no ORDER_FIELD after all sections that
        // have one, and ORDER_FIELD ascending orders the rest.
        List<RiverFractureSurface> fractureSurfaces = riverFractureSurfaceMapper.selectList(new LambdaQueryWrapper<RiverFractureSurface>()
                .eq(RiverFractureSurface::getDeleted, false)
                .last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC"));
        // Maps river id to name. A section whose river id is not found gets an empty river cell
        // below.
        Map<Long, String> riverMap = riverMapper.selectList(null).stream().collect(Collectors.toMap(River::getEntityId, River::getName));
        Map<Long, String> townMap = divisionMapper.selectList(new LambdaQueryWrapper<Division>().eq(Division::getElementType, 1)).stream().collect(Collectors.toMap(Division::getId, Division::getName));
        List<List<String>> result = new ArrayList<>();
        // Nineteen columns, indexed 0 to 18, which are the positions importa reads.
        result.add(Arrays.asList(
                "序号", "断面编码", "河道", "监测断面", "监测日期", "样品性状", "水温", "PH值", "透明度", "氧化还原电位", "溶解氧", "判定","高锰酸盐指数","判定","氨氮","判定","总磷","判定","综合判定"));
        if (null != fractureSurfaces && fractureSurfaces.size() > 0) {
            for (int i = 0; i < fractureSurfaces.size(); i++) {
                RiverFractureSurface fractureSurface = fractureSurfaces.get(i);
                List<String> strings = new ArrayList<>();
                strings.add(String.valueOf(i + 1));
                strings.add(fractureSurface.getCode());
                if (riverMap.containsKey(fractureSurface.getRiverId())) {
                    strings.add(riverMap.get(fractureSurface.getRiverId()));
                } else {
                    strings.add("");
                }
                strings.add(fractureSurface.getName());
                // Fifteen blank cells pad each row from the section name out to the 19 header
                // columns.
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
                strings.add("");
                strings.add("");
                result.add(strings);
            }
        }
        // The file name uses the current month of the server clock, not any month of the data.
        String date = DateUtil.format(new Date(), "yyyy年MM月");
        try {
            OutputStream out = response.getOutputStream();
            ExportExcelUtils eeu = new ExportExcelUtils();
            HSSFWorkbook workbook = new HSSFWorkbook();
            eeu.exportExcel(workbook, 0, "sheet0", null, result, out);
            String fileName = date + "河道断面监测结果及评价表.xls";
            //设置response参数，可以打开下载页面
            response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName.replaceAll(" ",""), "UTF-8"));
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("UTF-8");
            workbook.write(out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requires time and snaps it to the start of its month, so any instant inside a month selects
     * that month's records. The mapper fills the records into rs, a new page that takes only
     * current and size from the caller's page. townId, riverId and surfaceId are passed to the
     * mapper unchanged.
     */
    @Override
    public Page<SurfaceDataDTO> getData(Page page,Long time,Long townId,Long riverId,Long surfaceId) {
        if(null==time){
            throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_TIME_NOT_NULL);
        }
        Page<SurfaceDataDTO> rs = new Page(page.getCurrent(),page.getSize());
         time = TimeUtils.getStartTime(time, TimeUtils.TimeEnum.MONTH);
        log.info("time:"+time);
        fractureSurfaceDataMapper.getData(rs,time,townId,riverId,surfaceId);
        if(null!=rs){
            List<SurfaceDataDTO> surfaceDataDTOS = rs.getRecords();
            if(null!=surfaceDataDTOS&&surfaceDataDTOS.size()>0){
                surfaceDataDTOS.forEach(dto->{
                    // Joins value and status with a slash, for example 45.0 and status s give
                    // "45.0/s". A null value or status appears as the text null.
                    dto.setTransparencyStr(dto.getTransparency()+"/"+dto.getTransparencyStatus());
                    // Each grade code is replaced by its StandardEnum text for display, and the
                    // synthesized grade is handled the same way.
                    dto.setRjyDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getRjyDecide()))?StandardEnum.getStandardValue(dto.getRjyDecide()):"");
                    dto.setNh3DecideStr(StrUtil.isNotBlank(String.valueOf(dto.getNh3Decide()))?StandardEnum.getStandardValue(dto.getNh3Decide()):"");
                    dto.setPermanganateDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getPermanganateDecide()))?StandardEnum.getStandardValue(dto.getPermanganateDecide()):"");
                    dto.setZlDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getZlDecide()))?StandardEnum.getStandardValue(dto.getZlDecide()):"");
                    dto.setSynthesizeDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getSynthesizeDecide()))?StandardEnum.getStandardValue(dto.getSynthesizeDecide()):"");
                    // A blank sample character becomes an empty string for display.
                    dto.setSampleCharacter(StrUtil.isNotBlank(dto.getSampleCharacter())?dto.getSampleCharacter():"");
                });
            }
        }
        return rs;
    }


    /**
     * Returns the records of one section between startTime and endTime as the mapper selects them,
     * with no month snapping and no null checks on the bounds. Each record gets the same display
     * strings as in getData except the sample character default. A null or empty list is returned
     * unchanged.
     */
    @Override
    public List<SurfaceDataDTO> getSurfaceData(Long startTime,Long endTime,Long surfaceId){
        List<SurfaceDataDTO> surfaceDataDTOS = fractureSurfaceDataMapper.getSurfaceData(startTime,endTime,surfaceId);
        if(!CollectionUtils.isEmpty(surfaceDataDTOS)){
            surfaceDataDTOS.forEach(dto->{
                dto.setTransparencyStr(dto.getTransparency()+"/"+dto.getTransparencyStatus());
                dto.setRjyDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getRjyDecide()))?StandardEnum.getStandardValue(dto.getRjyDecide()):"");
                dto.setNh3DecideStr(StrUtil.isNotBlank(String.valueOf(dto.getNh3Decide()))?StandardEnum.getStandardValue(dto.getNh3Decide()):"");
                dto.setPermanganateDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getPermanganateDecide()))?StandardEnum.getStandardValue(dto.getPermanganateDecide()):"");
                dto.setZlDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getZlDecide()))?StandardEnum.getStandardValue(dto.getZlDecide()):"");
                dto.setSynthesizeDecideStr(StrUtil.isNotBlank(String.valueOf(dto.getSynthesizeDecide()))?StandardEnum.getStandardValue(dto.getSynthesizeDecide()):"");
            });
        }
        return surfaceDataDTOS;
    }

    /**
     * Re-grades one edited record and saves it. The record needs an id, and its MonitorTimeLong
     * must equal the start of the current month, so only the running month can be edited. Any
     * other month raises WATER_QUALITY_REPORT_CURRENT_MONTH_ERROR. redByte is not recomputed here.
     * A null argument raises WATER_QUALITY_REPORT_DATA_EMPTY.
     */
    @Override
    public String updateData(FractureSurfaceData data) {
        if (null != data) {
            if (data.getId() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_DATA_ID_NOT_NULL);
            }
            Long time = data.getMonitorTimeLong();
            // The check is exact equality, so a time anywhere else inside the current month is
            // rejected as well.
            Long thisTime = TimeUtils.getStartTime(System.currentTimeMillis(), TimeUtils.TimeEnum.MONTH);
            if(!time.equals(thisTime)){
                throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_CURRENT_MONTH_ERROR);
            }
            // Going through String turns a Float into the Double its text shows: 0.1f becomes 0.1,
            // while plain widening would give 0.10000000149011612. The grade therefore sees the
            // same value as the imported spreadsheet text.
            Integer rjy = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), Double.valueOf(String.valueOf(data.getRjy())));
            data.setRjyDecide(rjy);
            Integer nh3 = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), Double.valueOf(String.valueOf(data.getNh3())));
            data.setNh3Decide(nh3);
            Integer per = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(), Double.valueOf(String.valueOf(data.getPermanganate())));
            data.setPermanganateDecide(per);
            Integer zl = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), Double.valueOf(String.valueOf(data.getZl())));
            data.setZlDecide(zl);
            List<Integer> zh = Arrays.asList(rjy,nh3,per,zl);
            // Sorting in reverse order and taking the first element gives the highest grade, the
            // same result as the ascending sort and last element in importa.
            Integer syn = zh.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList()).get(0);
            data.setSynthesizeDecide(syn);
            // Without a control level the exceed flag stays as the caller sent it.
            if(null!=data.getControLevel()){
                data.setExceedStandard(0 < syn.compareTo(data.getControLevel()));
            }
            // Without a previous grade the change code stays as sent. importa sets it to 3 in that
            // case.
            if(null!=data.getPreSynthesizeDecide()){
                if(syn.intValue()>data.getPreSynthesizeDecide().intValue()){
                    data.setChange(1);
                }else if(syn.intValue()<data.getPreSynthesizeDecide().intValue()){
                    data.setChange(2);
                }else{
                    data.setChange(3);
                }
            }
            //特征污染物
            data.setFeaturePollution(helper.getFeaturePollution(data));
            data.setSampleCharacter(data.getSampleCharacter());
            // data carries an id, so this updates the existing record.
            fractureSurfaceDataService.saveOrUpdate(data);
            return "修改成功";
        }
        throw new UnifiedException(UnifiedExceptionEnum.WATER_QUALITY_REPORT_DATA_EMPTY);
    }
}
