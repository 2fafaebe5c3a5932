/*
 * Serves the water diversion report as JSON and as an Excel download, and both paths start from
 * the same WaterDiversionReportService.report call. The export path turns each line record into a
 * numbered row. It then appends the outer and inner total rows when the result has them. Type 1
 * produces day rows and any other type produces month rows, and EasyPOI builds the workbook from
 * that list. Two cell merges follow, the workbook is streamed to the servlet response, and an
 * IOException on the way becomes a UnifiedException.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.util.PoiMergeCellUtil;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.request.WaterDiversionReportRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionReportDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionReportShowDTO;
import com.valdanix.xiaoshan.spsms.api.dto.vo.WDRDayExportVo;
import com.valdanix.xiaoshan.spsms.api.dto.vo.WDRMonthExportVo;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 引配水报表接口
 */
@RestController
@RequestMapping("/waterDiversionReport")
@Api(tags = "引配水报表接口")
public class WaterDiversionReportController {

    @Resource
    private WaterDiversionReportService waterDiversionReportService;

    /**
     * The request is checked by Spring validation before it reaches the service; the export
     * endpoint below builds the same data without that annotation.
     */
    @GetMapping("/report")
    @ApiOperation(value = "引配水报表查询")
    public Result<WaterDiversionReportShowDTO> report(@Validated WaterDiversionReportRequest request) {
        return Result.newSuccess(waterDiversionReportService.report(request));
    }

    @GetMapping("/export")
    @ApiOperation(value = "引配水报表导出")
    public void export(WaterDiversionReportRequest request, HttpServletResponse response) {
        WaterDiversionReportShowDTO data = waterDiversionReportService.report(request);
        String title;
        // The title picks day for 1 and month for 2, and every other value falls into the year
        // title. The row type below only splits 1 from the rest, so months and years share the
        // month row class.
        if (request.getType() == 1) {
            title = "引配水日报（" + request.getTime() + "）";
        } else if (request.getType() == 2) {
            title = "引配水月报（" + request.getTime() + "）";
        } else {
            title = "引配水年报（" + request.getTime() + "）";
        }
        // The first argument is the sheet's title row and the second is the sheet name. Using the
        // title for both is what lets the merge step find the sheet again with getSheet(title).
        ExportParams exportParams = new ExportParams(title, title);

        List<WDRDayExportVo> dayExportVos = new ArrayList<>();
        List<WDRMonthExportVo> monthExportVos = new ArrayList<>();

        // A null or empty line list is allowed; the sheet then holds only whichever total rows
        // exist.
        if (data.getLineDatas() != null && !data.getLineDatas().isEmpty()){
            for (int i = 0; i < data.getLineDatas().size(); i++) {
                WaterDiversionReportDTO dto = data.getLineDatas().get(i);

                if (request.getType() == 1) {
                    WDRDayExportVo dayExportVo = new WDRDayExportVo();
                    // The serial number is 1-based because i + 1 is added as ints before the
                    // string concatenation, so index 0 gives "1" and index 2 gives "3".
                    dayExportVo.setNo(i + 1 + "");
                    dayExportVo.setName(dto.getName());
                    dayExportVo.setWaterYield(dto.getWaterYield());
                    dayExportVo.setTotalTime(dto.getTotalTime());
                    dayExportVo.setFlux(dto.getFlux());
                    dayExportVo.setMaxFlux(dto.getMaxFlux());
                    dayExportVos.add(dayExportVo);
                } else {
                    WDRMonthExportVo monthExportVo = new WDRMonthExportVo();
                    monthExportVo.setNo(i + 1 + "");
                    monthExportVo.setName(dto.getName());
                    monthExportVo.setWaterYield(dto.getWaterYield());
                    monthExportVo.setTotalTime(dto.getTotalTime());
                    monthExportVo.setFlux(dto.getFlux());
                    monthExportVo.setMaxFlux(dto.getMaxFlux());
                    monthExportVos.add(monthExportVo);
                }
            }
        }
        
        // The outer total is appended after all line rows and before the inner total. No and Name
        // carry the same label because those two cells are merged later.
        if (data.getOuter() != null) {
            WaterDiversionReportDTO dto = data.getOuter();
            if (request.getType() == 1) {
                WDRDayExportVo dayExportVo = new WDRDayExportVo();
                dayExportVo.setNo("外部引配水合计");
                dayExportVo.setName("外部引配水合计");
                dayExportVo.setWaterYield(dto.getWaterYield());
                dayExportVo.setTotalTime(dto.getTotalTime());
                dayExportVo.setFlux(dto.getFlux());
                dayExportVo.setMaxFlux(dto.getMaxFlux());
                dayExportVos.add(dayExportVo);
            } else {
                WDRMonthExportVo monthExportVo = new WDRMonthExportVo();
                monthExportVo.setNo("外部引配水合计");
                monthExportVo.setName("外部引配水合计");
                monthExportVo.setWaterYield(dto.getWaterYield());
                monthExportVo.setTotalTime(dto.getTotalTime());
                monthExportVo.setFlux(dto.getFlux());
                monthExportVo.setMaxFlux(dto.getMaxFlux());
                monthExportVos.add(monthExportVo);
            }
        }

        // The inner total always comes last when present, so its row follows the outer total's
        // row.
        if (data.getInner() != null) {
            WaterDiversionReportDTO dto = data.getInner();
            if (request.getType() == 1) {
                WDRDayExportVo dayExportVo = new WDRDayExportVo();
                dayExportVo.setNo("内部水循环合计");
                dayExportVo.setName("内部水循环合计");
                dayExportVo.setWaterYield(dto.getWaterYield());
                dayExportVo.setTotalTime(dto.getTotalTime());
                dayExportVo.setFlux(dto.getFlux());
                dayExportVo.setMaxFlux(dto.getMaxFlux());
                dayExportVos.add(dayExportVo);
            } else {
                WDRMonthExportVo monthExportVo = new WDRMonthExportVo();
                monthExportVo.setNo("内部水循环合计");
                monthExportVo.setName("内部水循环合计");
                monthExportVo.setWaterYield(dto.getWaterYield());
                monthExportVo.setTotalTime(dto.getTotalTime());
                monthExportVo.setFlux(dto.getFlux());
                monthExportVo.setMaxFlux(dto.getMaxFlux());
                monthExportVos.add(monthExportVo);
            }
        }

        // need counts every exported row, totals included. For example, 3 lines plus both totals
        // give need = 5.
        int need = request.getType()==1?dayExportVos.size():monthExportVos.size();

        try {
            // The headers are set before the workbook is written, because they can no longer
            // change once the body stream has been sent.
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // Spaces are stripped before URL encoding, since URLEncoder would turn them into '+'
            // in the download name; the encoding keeps the Chinese title legal in the header.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            Workbook workbook = request.getType()==1?ExcelExportUtil.exportExcel(exportParams, WDRDayExportVo.class, dayExportVos):ExcelExportUtil.exportExcel(exportParams, WDRMonthExportVo.class, monthExportVos);


            // Columns 0–1 are merged on zero-based sheet rows need and need+1, which are 5 and 6
            // in the example above. Which data rows these hit depends on how many title and header
            // rows EasyPOI writes above the data. Because need includes the totals, a missing
            // total shifts both rows.
            PoiMergeCellUtil.addMergedRegion(workbook.getSheet(title),need,need,0,1);
            PoiMergeCellUtil.addMergedRegion(workbook.getSheet(title),need+1,need+1,0,1);


            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // Any write or encoding failure surfaces as the module's export-failure error rather
            // than a raw IOException.
            throw new UnifiedException(UnifiedExceptionEnum.SPSMS_EXPORT_FAIL);
        }
    }

}
