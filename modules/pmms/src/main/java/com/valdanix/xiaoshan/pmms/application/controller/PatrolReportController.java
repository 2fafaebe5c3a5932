/*
 * Serves patrol report lists and Excel downloads over HTTP. The list and export endpoints may
 * first turn an org name into org ids through the remote org API, then choose between the
 * service's per-object and summary report queries by business type. The generic export builds a
 * title from type, span and org, turns rows into maps, and lays them against a column list built
 * per type. The river, park and pump-gate exports instead hand annotated DTO lists to the
 * exporter. When an export ends in a total row, that row's leading cells are merged after the
 * workbook is built and before it is written to the response.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.afterturn.easypoi.util.PoiMergeCellUtil;

import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportExcelRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ClockInDetailReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ClockInTotalReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceUnitDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolParkReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPumpGateReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPumpYearReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRiverReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolYearReportList;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each handler either returns a Result-wrapped list or writes an .xls workbook straight to the
 * servlet response; the class keeps no state of its own beyond the two injected collaborators.
 */
@RestController
@RequestMapping("/patrolReport")
@Api(tags = "巡查报表")
public class PatrolReportController {


    /**
     * Runs every report query; the controller only checks parameters, builds titles and shapes
     * rows for export.
     */
    @Resource
    private PatrolReportService patrolReportService;

    /**
     * Remote org lookup, used only to turn an org name from the request into the org ids the
     * service filters on.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    @GetMapping("reportList")
    @ApiOperation("巡查报表列表")
    public Result<List<PatrolReportList>> reportList(@Validated ReportRequest request) {
        // Org names are resolved before the query so the service can filter by ids; every id the
        // lookup returns is copied in, and a null or empty result leaves the request's ids as they
        // were.
        if(StringUtils.isNotEmpty(request.getOrgName())){
            Result<List<OrgDTO>> re = orgFeignApi.getAllOrg(null,request.getOrgName());
            if(!CollectionUtils.isEmpty(re.getRet())){
                request.setOrgIds(re.getRet().stream().map(e -> e.getId()).collect(Collectors.toList()));
            }
        }
        // These fourteen types get per-object rows from itemReportList and every other type gets
        // summary rows from reportList; export tests the same fourteen, so a list and its download
        // draw on the same query.
        if (request.getBusinessType().equals(PatrolBusinessType.RIVER_FACILITY.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_BRIDGE.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_BUILDINGS.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
            return Result.newSuccess(patrolReportService.itemReportList(request));
        } else {
            return Result.newSuccess(patrolReportService.reportList(request));
        }
    }

    @GetMapping("itemReportList")
    @ApiOperation("根据业务类型，班组查询各个对象巡查统计列表")
    @Deprecated
    public Result<List<PatrolReportList>> itemReportList(@Valid ReportRequest request) {
        // The org name is required here even though itemReportListByOrg is handed the whole
        // request, so a missing name fails before any query runs.
        if (StringUtils.isEmpty(request.getOrgName())) {
            throw new UnifiedException(UnifiedExceptionEnum.PATROL_REPORT_ORG_ID_NOT_NULL);
        }
        return Result.newSuccess(patrolReportService.itemReportListByOrg(request));
    }

    @GetMapping("timeReportList")
    @ApiOperation("根据业务，班组，对象查询时间区间内巡查统计列表")
    @Deprecated
    public Result<List<PatrolReportList>> timeReportList(@Valid ReportRequest request) {
        // The org name is checked before the item id, so a request missing both reports the org
        // error.
        if (StringUtils.isEmpty(request.getOrgName())) {
            throw new UnifiedException(UnifiedExceptionEnum.PATROL_REPORT_ORG_ID_NOT_NULL);
        } else if (request.getItemId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PATROL_REPORT_ITEM_ID_NOT_NULL);
        } else {
            return Result.newSuccess(patrolReportService.timeReportListByOrgAndItem(request));
        }
    }
    @GetMapping("export")
    @ApiOperation("导出")
    public void export(HttpServletResponse response, @Validated ReportRequest request) {
        // The type found here drives the title, the column list and the merge width below.
        PatrolBusinessType bt = PatrolBusinessType.getByType(request.getBusinessType());

        String title = bt.getName();
        // With no org name the title names everyone: the four upkeep types (river clean, park
        // clean, apple snail, night repair) read 全体养护人员 and all other types read 全体巡查人员.
        String orgName;
        if (StringUtils.isNotEmpty(request.getOrgName())) {
            orgName = request.getOrgName();
        } else if(bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.PARK_CLEAN ||
                bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR){
            orgName = "全体养护人员";
        } else {
            orgName = "全体巡查人员";
        }
        // Span picks the title suffix: 1 weekly with the week string, 2 monthly, 3 yearly, 4 a
        // custom range; any other span leaves the title as the bare type name.
        if (request.getSpan() == 1) {
            title += "周报（" + orgName + "-" + request.getWeek() + "）";
        } else if (request.getSpan() == 2) {
            // Monthly time is year and month joined by a hyphen; the first part goes before 年 and
            // the second before 月, and a value without a hyphen fails with an index error here.
            String[] arr = request.getTime().split("-");
            title += "月报（" + orgName + "-" + arr[0] + "年" + arr[1] + "月）";
        } else if (request.getSpan() == 3) {
            title += "年报（" + orgName + "-" + request.getTime() + "年）";
        } else if (request.getSpan() == 4) {
            try {
                // Custom time is two yyyy-MM-dd dates joined by a comma, each rewritten as
                // yyyy年MM月dd日; a missing part or an unparsable date fails with the month-time
                // error.
                String[] timeArr = request.getTime().split(",");
                String startTime = timeArr[0];
                String endTime = timeArr[1];
                DateTimeFormatter toFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
                DateTimeFormatter fromFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                startTime = toFormatter.format(fromFormatter.parse(startTime));
                endTime = toFormatter.format(fromFormatter.parse(endTime));
                title += "自定义时间（" + startTime + "-" + endTime + "）";
            } catch (Exception e) {
                throw new UnifiedException(UnifiedExceptionEnum.PATROL_REPORT_MONTH_TIME_ERROR);
            }
        }
        List<PatrolReportList> data  = new ArrayList<>();
        boolean totalMerge = true;//最后一行是否为合计行
        // The title above was already built from the raw org name; this lookup only narrows the
        // query, the same way reportList does.
        if(StringUtils.isNotEmpty(request.getOrgName())){
            Result<List<OrgDTO>> re = orgFeignApi.getAllOrg(null,request.getOrgName());
            if(!CollectionUtils.isEmpty(re.getRet())){
                request.setOrgIds(re.getRet().stream().map(e -> e.getId()).collect(Collectors.toList()));
            }
        }
        if (request.getBusinessType().equals(PatrolBusinessType.RIVER_FACILITY.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_BRIDGE.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_BUILDINGS.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) ||
                request.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
            data = patrolReportService.itemReportList(request);
            // Per-object rows carry no total line, so dataTrans numbers every row and no cells are
            // merged.
            totalMerge = false;
        } else {
            data = patrolReportService.reportList(request);
        }
        // Row count taken before export, the total row included, since it is used to find that row
        // in the sheet.
        int need = data.size();
        try {
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // The download name is the title with spaces removed, URL-encoded as UTF-8, plus .xls.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            // The title serves as both the sheet heading and the sheet name, which is why
            // getSheet(title) below finds the sheet.
            ExportParams exportParams = new ExportParams(title, title);
            Workbook workbook = ExcelExportUtil.exportExcel(exportParams, excelHeader(bt, request.getSpan()), dataTrans(data, totalMerge));
            //合并合计行的单元格
            if (totalMerge && need > 0) {
                // With the heading in row 0 and the column header in row 1, data fills rows 2 to
                // need+1, so need+1 is the total row. For example, 4 rows of a supervise type in a
                // monthly report merge row 5 over columns 0 to 2 (序号, 日期, 实巡查); a yearly report
                // merges only columns 0 and 1, 序号 and 月份.
                PoiMergeCellUtil.addMergedRegion(workbook.getSheet(title), (need+1), (need+1), 0, ((request.getSpan() == 3) ? 1 : getLastColIndex(bt)));
            }
            // An IOException from encoding the name, getting the stream or writing maps to
            // EXPORT_FAILED; it is raised after the headers are already set.
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }

    }

    /**
     * Builds the column list in three layers: 序号, then a date column for types outside the
     * per-object set, then columns chosen by type. Each key must match a key that dataTrans puts
     * in the row map.
     */
    private List<ExcelExportEntity> excelHeader(PatrolBusinessType bt, Integer span) {
        List<ExcelExportEntity> res = new ArrayList<>();
        ExcelExportEntity no = new ExcelExportEntity("序号", "no", 20);
        res.add(no);
        //第二层 导出字段
        //除打卡巡检类与养护类外，增加日期（年报为月份）列
        if (!(bt.equals(PatrolBusinessType.RIVER_FACILITY) || bt.equals(PatrolBusinessType.PARK_BRIDGE) || bt.equals(PatrolBusinessType.PUMP_GATE) || bt.equals(PatrolBusinessType.PARK_BUILDINGS)
                || bt.equals(PatrolBusinessType.RIVER_CLEAN) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR) || bt.equals(PatrolBusinessType.RIVER_APPLE_SNAIL)
                || bt.equals(PatrolBusinessType.RIVER_PATROL) || bt.equals(PatrolBusinessType.RIVER_APPLE_PATROL) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL)
                || bt.equals(PatrolBusinessType.PARK_CLEAN) || bt.equals(PatrolBusinessType.PARK_ENSURE) || bt.equals(PatrolBusinessType.PARK_STREET_LAMP) || bt.equals(PatrolBusinessType.PARK_PATROL))) {
            // Yearly reports label the date column 月份 and others 日期, but both read the same
            // dataTime key.
            ExcelExportEntity dataTime = new ExcelExportEntity(span == 3 ? "月份" : "日期", "dataTime", 20);
            res.add(dataTime);
        }

        //第三层 导出字段
        //河道养护导出字段
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_APPLE_SNAIL
                 || bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.RIVER_APPLE_PATROL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL) {
            // Per-object types skipped the date column above and add their own under 时间, still
            // reading dataTime.
            ExcelExportEntity dataTime = new ExcelExportEntity("时间", "dataTime", 20);

            ExcelExportEntity orgName = new ExcelExportEntity("班组名称", "orgName", 20);

            ExcelExportEntity toBeMaintainNum = new ExcelExportEntity("河道数量（条）", "toBeMaintainNum", 20);

            ExcelExportEntity complianceNum = new ExcelExportEntity("养护达标数量（条）", "complianceNum", 20);

            ExcelExportEntity complianceRate = new ExcelExportEntity("达标率", "complianceRate", 20);

            res.add(dataTime);
            res.add(orgName);
            res.add(toBeMaintainNum);
            res.add(complianceNum);
            res.add(complianceRate);
        } else if (bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.PARK_PATROL || bt == PatrolBusinessType.PARK_ENSURE || bt == PatrolBusinessType.PARK_STREET_LAMP){
            //公园绿化导出字段
            ExcelExportEntity dataTime = new ExcelExportEntity("时间", "dataTime", 20);

            ExcelExportEntity orgName = new ExcelExportEntity("班组名称", "orgName", 20);

            ExcelExportEntity toBeMaintainNum = new ExcelExportEntity("公园数量（个）", "toBeMaintainNum", 20);

            ExcelExportEntity complianceNum = new ExcelExportEntity("养护达标数量（个）", "complianceNum", 20);

            ExcelExportEntity complianceRate = new ExcelExportEntity("达标率", "complianceRate", 20);

            res.add(dataTime);
            res.add(orgName);
            res.add(toBeMaintainNum);
            res.add(complianceNum);
            res.add(complianceRate);
        } else if (bt == PatrolBusinessType.RIVER_SUPERVISE || bt == PatrolBusinessType.RIVER_APPLE_SUPERVISE || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE) {
            //河道巡查监督类导出字段
            // 非年报：实巡查河道（条）
            if (span != 3) {
                ExcelExportEntity realNum = new ExcelExportEntity("实巡查河道（条）", "realNum", 20);
                res.add(realNum);
            }

            ExcelExportEntity patrolNum = new ExcelExportEntity("巡查次数", "patrolNum", 20);

            ExcelExportEntity duration = new ExcelExportEntity("巡查时长（分钟）", "duration", 20);

            ExcelExportEntity mileage = new ExcelExportEntity("巡查里程（km）", "mileage", 20);

            res.add(patrolNum);
            res.add(duration);
            res.add(mileage);
        } else if (bt == PatrolBusinessType.PARK_SUPERVISE) {
            //公园巡查监督导出字段
            // 非年报：实巡查公园绿地（个）
            if (span != 3) {
                ExcelExportEntity realNum = new ExcelExportEntity("实巡查公园绿地（个）", "realNum", 20);
                res.add(realNum);
            }

            ExcelExportEntity patrolNum = new ExcelExportEntity("巡查次数", "patrolNum", 20);

            ExcelExportEntity duration = new ExcelExportEntity("巡查时长（分钟）", "duration", 20);

            ExcelExportEntity mileage = new ExcelExportEntity("巡查里程（km）", "mileage", 20);

            res.add(patrolNum);
            res.add(duration);
            res.add(mileage);
        } else if (bt == PatrolBusinessType.RIVER_FACILITY) {
            //河道设施巡查导出字段
            ExcelExportEntity dataTime = new ExcelExportEntity("时间", "dataTime", 20);

            ExcelExportEntity orgName = new ExcelExportEntity("班组名称", "orgName", 20);

            ExcelExportEntity toBeMaintainNum = new ExcelExportEntity("净水设施数量（处）", "toBeMaintainNum", 20);

            ExcelExportEntity complianceNum = new ExcelExportEntity("打卡达标数量（处）", "complianceNum", 20);

            ExcelExportEntity complianceRate = new ExcelExportEntity("达标率", "complianceRate", 20);

            res.add(dataTime);
            res.add(orgName);
            res.add(toBeMaintainNum);
            res.add(complianceNum);
            res.add(complianceRate);
        } else if (bt == PatrolBusinessType.PARK_BUILDINGS || bt == PatrolBusinessType.PARK_BRIDGE) {
            //古建巡检 桥梁巡检导出字段
            ExcelExportEntity dataTime = new ExcelExportEntity("时间", "dataTime", 20);

            ExcelExportEntity orgName = new ExcelExportEntity("班组名称", "orgName", 20);

            res.add(dataTime);
            res.add(orgName);

            // Old buildings and bridges share every column except the wording of the count header.
            if (bt == PatrolBusinessType.PARK_BUILDINGS){
                ExcelExportEntity toBeMaintainNum = new ExcelExportEntity("古建数量（处）", "toBeMaintainNum", 20);
                res.add(toBeMaintainNum);
            }else{
                ExcelExportEntity toBeMaintainNum = new ExcelExportEntity("桥梁数量（处）", "toBeMaintainNum", 20);
                res.add(toBeMaintainNum);
            }


            ExcelExportEntity complianceNum = new ExcelExportEntity("打卡达标数量（处）", "complianceNum", 20);

            ExcelExportEntity complianceRate = new ExcelExportEntity("达标率", "complianceRate", 20);

            ExcelExportEntity patrolNum = new ExcelExportEntity("打卡次数", "patrolNum", 20);

            ExcelExportEntity eventNum = new ExcelExportEntity("事件上报数量", "eventNum", 20);

            res.add(complianceNum);
            res.add(complianceRate);
            res.add(patrolNum);
            res.add(eventNum);
        } else if (bt == PatrolBusinessType.PUMP_GATE) {
            //泵闸站巡检导出字段
            ExcelExportEntity dataTime = new ExcelExportEntity("时间", "dataTime", 20);

            ExcelExportEntity orgName = new ExcelExportEntity("班组名称", "orgName", 20);

            ExcelExportEntity toBeMaintainNum = new ExcelExportEntity("泵闸站数量（处）", "toBeMaintainNum", 20);

            ExcelExportEntity complianceNum = new ExcelExportEntity("打卡达标数量（处）", "complianceNum", 20);

            ExcelExportEntity complianceRate = new ExcelExportEntity("达标率", "complianceRate", 20);

            res.add(dataTime);
            res.add(orgName);
            res.add(toBeMaintainNum);
            res.add(complianceNum);
            res.add(complianceRate);
        }


        // A type that matches no branch gets only 序号, plus the date column when it is outside the
        // per-object set.
        return res;
    }

    /**
     * Turns report rows into key maps in list order for the map-based exporter.
     */
    private List<Map<String, Object>> dataTrans(List<PatrolReportList> data, boolean totalMerge) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PatrolReportList d = data.get(i);
            Map<String, Object> m = new HashMap<>();
            // With totalMerge the last row is the total and is labelled 合计; every other row is
            // numbered from 1, so three rows become 1, 2, 合计.
            if (totalMerge && i == (data.size() - 1)) {
                m.put("no", "合计");
            } else {
                m.put("no", i + 1);
            }
            // Every field goes into the map whatever the type; only keys named by excelHeader
            // become columns.
            m.put("dataTime", d.getDataTime());
            m.put("totalNum", d.getTotalNum());
            m.put("realNum", d.getRealNum());
            m.put("unPatrolNum", d.getUnPatrolNum());
            m.put("unPatrolItemName", d.getUnPatrolItemName());
            // The finished rate gains a percent sign, so 85 exports as 85%, while a null rate
            // stays an empty cell.
            m.put("finishedRate", (d.getFinishedRate() != null) ? (d.getFinishedRate() + "%") : null);
            m.put("patrolNum", d.getPatrolNum());
            m.put("duration", d.getDuration());
            m.put("mileage", d.getMileage());
            m.put("eventNum", d.getEventNum());
            m.put("itemName", d.getItemName());
            m.put("durationReal", d.getDurationReal());
            m.put("itemId", d.getItemId());
            m.put("orgId",d.getOrgId());
            m.put("orgName",d.getOrgName());
            m.put("toBeMaintainNum", d.getToBeMaintainNum());
            m.put("complianceNum", d.getComplianceNum());
            m.put("complianceRate", d.getComplianceRate());
            m.put("mileageNeeds", d.getMileageNeeds());
            m.put("dayNumNeeds", d.getDayNumNeeds());
            m.put("dayNumCompliance", d.getDayNumCompliance());
            m.put("isCompliance", d.getIsCompliance());
            res.add(m);
        }
        return res;
    }

    //获取最后一列下标
    private Integer getLastColIndex(PatrolBusinessType bt) {
        // Gives the last column index, zero-based and inclusive, of the total-row merge for
        // non-yearly exports; a type not listed keeps 0 and merges only 序号.
        Integer res = 0;

        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_APPLE_SNAIL) {
            res = 5;
        } else if (bt == PatrolBusinessType.PARK_CLEAN) {
            res = 5;
        } else if (bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.RIVER_SUPERVISE
                || bt == PatrolBusinessType.RIVER_APPLE_PATROL || bt == PatrolBusinessType.RIVER_APPLE_SUPERVISE
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE) {
            // For supervise types the monthly columns are 序号, 日期, 实巡查河道, so index 2 merges across
            // the three label-like columns before the counts.
            res = 2;
        } else if (bt == PatrolBusinessType.PARK_PATROL || bt == PatrolBusinessType.PARK_SUPERVISE
                || bt == PatrolBusinessType.PARK_ENSURE || bt == PatrolBusinessType.PARK_STREET_LAMP) {
            res = 2;
        } else if (bt == PatrolBusinessType.RIVER_FACILITY) {
            res = 1;
        } else if (bt == PatrolBusinessType.PARK_BUILDINGS || bt == PatrolBusinessType.PARK_BRIDGE) {
            res = 1;
        } else if (bt == PatrolBusinessType.PUMP_GATE){
            res = 1;
        }
        return res;
    }

    @GetMapping("getMaintenanceOrg")
    @ApiOperation("养护单位")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "时间 周报以逗号拼接开始和结束时间"),
            @ApiImplicitParam(name = "span", value = "时间跨度 1：周报 2：月报 3年报"),
            @ApiImplicitParam(name = "type", value = "类型  1：河道 2：公园绿化 3：泵闸站"),
    })
    @Deprecated
    public Result<List<MaintenanceUnitDTO>> getMaintenanceOrg(@RequestParam("time") String time, @RequestParam("span") Integer span, @RequestParam("type") Integer type){
        // Passes the raw time, span and type straight to the service without checking them.
        List<MaintenanceUnitDTO> list = patrolReportService.getMaintenanceOrg(time,span,type);
        return Result.newSuccess(list);
    }

    @GetMapping("/riverExport")
    @ApiOperation("河道巡查报表导出")
    public void riverExport(HttpServletResponse response, @Valid ReportExcelRequest request) {
        // Both lists start empty and only the one matching the span is filled, so a span other
        // than 1, 2 or 3 exports an empty sheet.
        List<PatrolRiverReportList> list = new ArrayList<>();
        List<PatrolYearReportList> yearList = new ArrayList<>();
        String sheetName = "河道巡查【";
        // timeShow keeps its opening 【 only when the span is not 1, 2 or 3. A weekly report for
        // all units reads 河道巡查【周报】（【全体养护单位】- followed by the week and 】）.
        String timeShow = "【";
        if(request.getSpan() == 1){
            sheetName+="周报】（【";
            timeShow = request.getWeek()+"】）";
            list = patrolReportService.riverExport(request);
        }
        if(request.getSpan()== 2){
            sheetName += "月报】（【";
            String[] arr = request.getTime().split("-");
            timeShow = arr[0] + "年" + arr[1] + "月】）";
            list = patrolReportService.riverExport(request);
        }
        if(request.getSpan()== 3){
            sheetName += "年报】（【";
            timeShow = request.getTime() + "年】）";
            yearList = patrolReportService.riverYearExport(request);
        }
        // This check runs after the service query; an org id sent without an org name fails before
        // any headers are set.
        if(request.getOrgId() != null){
            if(StringUtils.isNotEmpty(request.getOrgName())){
                sheetName += request.getOrgName() + "】- "+ timeShow;
            }else{
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_NOT_NULL);
            }
        }else{
            sheetName+= "全体养护单位】- "+timeShow;
        }
        // Counts the list that was filled for the span, so the merge below lands on that list's
        // last row.
        int need = (request.getSpan() == 3) ? yearList.size() : list.size();
        String title = sheetName;
        ExportParams exportParams = new ExportParams(title, sheetName);
        try{
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            Workbook workbook;
            // Columns come from the annotations of the row class chosen by span, the yearly class
            // for span 3 and the river class otherwise.
            workbook = ExcelExportUtil.exportExcel(exportParams, (request.getSpan() == 3) ? PatrolYearReportList.class : PatrolRiverReportList.class, (request.getSpan() == 3) ? yearList : list);
            if (need > 0) {
                // Same row arithmetic as export: the last data row sits at need+1 below the
                // heading and column header, and it is merged over columns 0 to 5, or 0 to 1 in
                // yearly reports.
                PoiMergeCellUtil.addMergedRegion(workbook.getSheet(sheetName), (need+1), (need+1), 0, (request.getSpan() == 3) ? 1 : 5);
            }
            workbook.write(response.getOutputStream());

        }catch (IOException e){
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
    }

    @GetMapping("/parkExport")
    @ApiOperation("公园绿化巡查报表导出")
    public void parkExport(HttpServletResponse response, @Valid ReportExcelRequest request) {
        // Mirrors riverExport with park rows for weekly and monthly spans; yearly rows come from
        // riverYearExport and use the shared yearly row class.
        List<PatrolParkReportList> list = new ArrayList<>();
        List<PatrolYearReportList> yearList = new ArrayList<>();
        String sheetName = "公园绿化巡查【";
        String timeShow = "【";
        if(request.getSpan() == 1){
            sheetName += "周报】（【";
            timeShow = request.getWeek()+"】）";
            list = patrolReportService.parkExport(request);
        }
        if(request.getSpan()== 2){
            sheetName += "月报】（【";
            String[] arr = request.getTime().split("-");
            timeShow = arr[0] + "年" + arr[1] + "月】）";
            list = patrolReportService.parkExport(request);
        }
        if(request.getSpan()== 3){
            sheetName += "年报】（【";
            timeShow = request.getTime() + "年】）";
            yearList = patrolReportService.riverYearExport(request);
        }
        // As in riverExport, an org id without a name stops the export after the query has run.
        if(request.getOrgId() != null){
            if(StringUtils.isNotEmpty(request.getOrgName())){
                sheetName+= request.getOrgName() + "】- "+timeShow;
            }else{
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_NOT_NULL);
            }
        }else{
            sheetName+= "全体养护单位】- "+timeShow;
        }
        int need = (request.getSpan() == 3) ? yearList.size() : list.size();
        String title = sheetName;
        ExportParams exportParams = new ExportParams(title, sheetName);
        try{
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            Workbook workbook;
            workbook = ExcelExportUtil.exportExcel(exportParams, (request.getSpan() == 3) ? PatrolYearReportList.class : PatrolParkReportList.class, (request.getSpan() == 3) ? yearList : list);
            // As in riverExport, this merge has a need > 0 check. With an empty list it would merge
            // row 1, which is the header row.
            if (need > 0) {
                PoiMergeCellUtil.addMergedRegion(workbook.getSheet(sheetName), (need+1), (need+1), 0, (request.getSpan() == 3) ? 1 : 5);
            }
            workbook.write(response.getOutputStream());

        }catch (IOException e){
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
    }

    @GetMapping("/pumpGateExport")
    @ApiOperation("泵闸站巡查报表导出")
    public void pumpGateExport(HttpServletResponse response, @Valid ReportExcelRequest request) {
        // Like riverExport, but weekly and monthly rows come from pumpGateExport and yearly rows
        // from pumpGateYearExport, each with its own pump-gate row class.
        List<PatrolPumpGateReportList> list = new ArrayList<>();
        List<PatrolPumpYearReportList> yearList = new ArrayList<>();
        String sheetName = "泵闸站巡查【";
        String timeShow = "【";
        if(request.getSpan() == 1){
            sheetName += "周报】（【";
            timeShow = request.getWeek()+"】）";
            list = patrolReportService.pumpGateExport(request);
        }
        if(request.getSpan()== 2){
            sheetName += "月报】（【";
            String[] arr = request.getTime().split("-");
            timeShow = arr[0] + "年" + arr[1] + "月】）";
            list = patrolReportService.pumpGateExport(request);
        }
        if(request.getSpan()== 3){
            sheetName += "年报】（【";
            timeShow = request.getTime() + "年】）";
            yearList = patrolReportService.pumpGateYearExport(request);
        }
        // An org id without a name stops the export here, after the query has run.
        if(request.getOrgId() != null){
            if(StringUtils.isNotEmpty(request.getOrgName())){
                sheetName += request.getOrgName() + "】- "+timeShow;
            }else{
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_NOT_NULL);
            }
        }else{
            sheetName+= "全体养护单位】- "+timeShow;
        }
        int need = ( request.getSpan() == 3) ? yearList.size() : list.size();
        String title = sheetName;
        ExportParams exportParams = new ExportParams(title, sheetName);
        try{
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            Workbook workbook;
            workbook = ExcelExportUtil.exportExcel(exportParams, ( request.getSpan() == 3) ? PatrolPumpYearReportList.class : PatrolPumpGateReportList.class, ( request.getSpan() == 3) ? yearList : list);
            // This merge also has a need > 0 check, since an empty list would merge the header row (row
            // 1).
            if (need > 0) {
                PoiMergeCellUtil.addMergedRegion(workbook.getSheet(sheetName), (need+1), (need+1), 0, ( request.getSpan() == 3) ? 1 : 5);
            }
            workbook.write(response.getOutputStream());

        }catch (IOException e){
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
    }

    @GetMapping("clockInReportTotalList")
    @ApiOperation("打卡巡查报表列表详情-第二层")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "时间 周报以逗号拼接开始和结束时间"),
            @ApiImplicitParam(name = "span", value = "时间跨度 1：周报 2：月报 3年报"),
            @ApiImplicitParam(name = "orgId", value = "养护班组"),
            @ApiImplicitParam(name = "week", value = "xx年xx周 仅在周报的时候必传"),
            @ApiImplicitParam(name = "businessType", value = "类型 2:净水设施巡查 8:古建巡检 9:桥梁监测 10:泵闸站巡检"),
            @ApiImplicitParam(name = "sign", value = "月报详情标识是按月还是按日配置 1：日 2：月")
    })
    public Result<List<ClockInTotalReportList>> clockInReportTotalList(@RequestParam("businessType") Integer businessType, @RequestParam("span") Integer span,
                                                                           @RequestParam("time") String time, @RequestParam("orgId") Long orgId, @RequestParam(value = "week",required = false) String week,
                                                                           @RequestParam(value = "sign",required = false) Integer sign){
       // Hands every parameter to the service unchanged; week and sign may be null since they are
       // optional.
       return Result.newSuccess(patrolReportService.clockInReportTotalList(businessType,span,time,orgId,week,sign));
    }

    @GetMapping("clockInReportDetailList")
    @ApiOperation("打卡巡查报表明细列表详情-第三层")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "时间 周报以逗号拼接开始和结束时间"),
            @ApiImplicitParam(name = "itemId", value = "对象ID"),
            @ApiImplicitParam(name = "span", value = "时间跨度 1：周报 2：月报 3年报"),
            @ApiImplicitParam(name = "orgId", value = "养护班组"),
            @ApiImplicitParam(name = "businessType", value = "类型 2:净水设施巡查 8:古建巡检 9:桥梁监测 10:泵闸站巡检"),
            @ApiImplicitParam(name = "yearSign", value = "年报标识 是否是全年按天 1：是 0：否")
    })
    public Result<List<ClockInDetailReportList>> clockInReportDetailList(@RequestParam("businessType") Integer businessType, @RequestParam("itemId") Long itemId,
                                                                 @RequestParam("span") Integer span, @RequestParam("time") String time,
                                                                 @RequestParam("orgId") Long orgId, @RequestParam(value = "yearSign",required = false) Integer yearSign){
        // Hands every parameter to the service unchanged; yearSign may be null since it is
        // optional.
        return Result.newSuccess(patrolReportService.clockInReportDetailList(businessType,itemId,span,time,orgId,yearSign));
    }
}
