/*
 * Returns drainage report rows for a day, month or year, and exports the same rows as an .xls
 * download. export calls report with the same arguments and copies the rows into export DTOs. It
 * adds a total row when the last row has no name, builds the workbook with EasyPOI, merges the two
 * leading cells of the last data row, and streams the result into the response.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.util.PoiMergeCellUtil;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageDayReportList;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageReportList;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.DrainageReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/drainageReport")
@Api(tags = "排涝报表")
public class DrainageReportController {

    @Resource
    private DrainageReportService drainageReportService;


    @GetMapping("/report")
    @ApiOperation(value = "排涝统计")
    @ApiImplicitParams({@ApiImplicitParam(name = "type", value = "时间类型 1:日;2:月;3:年"),
            @ApiImplicitParam(name = "time", value = "报表时间")})
    public Result<List<DrainageReportList>> report(@RequestParam("type") Integer type, @RequestParam("time") String time) {
        // The type codes here run 1 day, 2 month, 3 year, the reverse of timeType in the other
        // drainage controllers.
        return Result.newSuccess(drainageReportService.report(type,time));
    }


    @GetMapping("/export")
    @ApiOperation(value = "排涝报表导出")
    public void export(@RequestParam("type") Integer type, @RequestParam("time") String time, HttpServletResponse response) {
        List<DrainageReportList> dto = drainageReportService.report(type,time);
        String sheetName = "排涝报表";
        String title;
        // Any type other than 1 or 2 falls through to the yearly title.
        if(type == 1){
            title = "排涝日报（" + time + "）";
        }else if(type == 2){
            title = "排涝月报（" + time + "）";
        }else {
            title = "排涝年报（" + time + "）";
        }
        ExportParams exportParams = new ExportParams(title, sheetName);
        List<DrainageReportList> dayExportVos = new ArrayList<>();
        List<DrainageDayReportList> monthExportVos = new ArrayList<>();
        if (dto.size() > 0) {
            // The loop stops before the last element, which is left to the total step below. Each
            // copied row gets a 1-based number, so index 0 becomes "1".
            for (int i = 0; i < dto.size() - 1; i++) {
                DrainageReportList report = dto.get(i);
                // Type 1 rows become DrainageReportList objects and all other types become
                // DrainageDayReportList, matching the class later passed to exportExcel.
                if(type == 1){
                    DrainageReportList dayExportVo = new DrainageReportList();
                    dayExportVo.setNo(i + 1 + "");
                    dayExportVo.setName(report.getName());
                    dayExportVo.setDrainageCapacity(report.getDrainageCapacity());
                    dayExportVo.setTotalTime(report.getTotalTime());
                    dayExportVo.setMaxFlux(report.getMaxFlux());
                    dayExportVo.setFlux(report.getFlux());
                    dayExportVos.add(dayExportVo);
                } else {
                    DrainageDayReportList monthExportVo = new DrainageDayReportList();
                    monthExportVo.setNo(i + 1 + "");
                    monthExportVo.setName(report.getName());
                    monthExportVo.setDrainageCapacity(report.getDrainageCapacity());
                    monthExportVo.setTotalTime(report.getTotalTime());
                    monthExportVo.setMaxFlux(report.getMaxFlux());
                    monthExportVo.setFlux(report.getFlux());
                    monthExportVos.add(monthExportVo);
                }
            }
        }
        // The last row counts as a total only when there are at least two rows and its name is
        // null or empty. It is then written with "合计" in both the number and name cells, which the
        // merge below joins.
        if(dto.size() > 1 && StringUtils.isEmpty(dto.get(dto.size()-1).getName())){
            if(type == 1){
                DrainageReportList report = dto.get(dto.size() - 1);
                DrainageReportList dayExportVo = new DrainageReportList();
                dayExportVo.setNo("合计");
                dayExportVo.setName("合计");
                dayExportVo.setDrainageCapacity(report.getDrainageCapacity());
                dayExportVo.setTotalTime(report.getTotalTime());
                dayExportVo.setMaxFlux(report.getMaxFlux());
                dayExportVo.setFlux(report.getFlux());
                dayExportVos.add(dayExportVo);
            } else {
                DrainageReportList report = dto.get(dto.size() - 1);
                DrainageDayReportList monthExportVo = new DrainageDayReportList();
                monthExportVo.setNo("合计");
                monthExportVo.setName("合计");
                monthExportVo.setDrainageCapacity(report.getDrainageCapacity());
                monthExportVo.setTotalTime(report.getTotalTime());
                monthExportVo.setMaxFlux(report.getMaxFlux());
                monthExportVo.setFlux(report.getFlux());
                monthExportVos.add(monthExportVo);
            }
        }
        // need counts the rows actually exported, including any total row. For example, four
        // service rows with a nameless last row give 3 copies plus 1 total, so need = 4.
        int need = type == 1 ? dayExportVos.size() : monthExportVos.size();

        try {
            // 设置response参数，可以打开下载页面
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // Spaces are stripped first because URLEncoder would turn them into '+' in the file
            // name. Headers must be set before the output stream is written.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            // 导出Excel
            Workbook workbook = type == 1 ? ExcelExportUtil.exportExcel(exportParams, DrainageReportList.class, dayExportVos):ExcelExportUtil.exportExcel(exportParams, DrainageDayReportList.class, monthExportVos);
            // With one title row and one header row above the data, row index need + 1 is the last
            // data row. For example, need 4 gives row 5, whose columns 0 and 1 are merged.
            PoiMergeCellUtil.addMergedRegion(workbook.getSheet(sheetName), need + 1, need + 1, 0, 1);
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // I/O failures are rethrown as the module's export-failure exception instead of a raw
            // IOException.
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_EXPORT_FAIL);
        }
    }
}
