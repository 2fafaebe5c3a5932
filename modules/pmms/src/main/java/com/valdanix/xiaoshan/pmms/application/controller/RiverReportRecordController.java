/*
 * Exposes the river maintenance report endpoints under /riverReportRecord: a selection list for a
 * date range, add, batch delete, detail, audit, web and app paged lists, and an Excel export. Each
 * endpoint delegates to RoutineReportRecordService and passes the RIVER_REPORT type, so this
 * controller handles only river records. Handlers that act for the caller first resolve the
 * logged-in staff through UserInfoUtil and read org data from the first entry of that user's org
 * list. The export builds its columns in two parts. Fixed columns come first, then one column for
 * each open river content config, keyed "config-<id>", which each record's contents fill in.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportAuditStatusTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintainContentConfig;
import com.valdanix.xiaoshan.pmms.application.service.MaintainContentConfigService;
import com.valdanix.xiaoshan.pmms.application.service.RoutineReportRecordService;
import com.valdanix.xiaoshan.pmms.application.utils.UserInfoUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 河道养护报送控制器
 */
@RestController
@RequestMapping("/riverReportRecord")
@Api(tags = "河道报送")
public class RiverReportRecordController {

    /**
     * Used only by export, to load the content configs that become its dynamic columns.
     */
    @Resource
    private MaintainContentConfigService maintainContentConfigService;

    /**
     * Does all record reads and writes; every call from this controller passes
     * ReportTypeEnum.RIVER_REPORT as the type.
     */
    @Resource
    private RoutineReportRecordService routineReportRecordService;

    /**
     * @Description: 下拉框
     */
    @GetMapping("selList")
    @ApiOperation(value = "养护报送下拉框")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "startDate", value = "开始时间"),
            @ApiImplicitParam(name = "endDate", value = "结束时间")
    })
    public Result<List<OrgValidInfo>> selList(@RequestParam(value = "startDate") String startDate, @RequestParam(value = "endDate") String endDate) {
        // Both dates are required request parameters and are passed as raw strings; any parsing
        // happens in the service.
        return Result.newSuccess(routineReportRecordService.selList(startDate, endDate));
    }

    /**
     * @Description: 新增
     */
    @PostMapping("/add")
    @ApiOperation(value = "新增")
    public Result<Boolean> add(@Validated @RequestBody ReportRecordSaveReq req) {
        StaffInfoDTO loginUser = UserInfoUtil.getAndCheckCurrUser();
        // Precondition: the user must have at least one org entry, since only getOrgs().get(0)
        // supplies the org id, type and name passed along with the user's id and name.
        return Result.newSuccess(routineReportRecordService.add(req, loginUser.getId(), loginUser.getOrgs().get(0).getFirstOrgId(), loginUser.getOrgs().get(0).getFirstOrgType(), ReportTypeEnum.RIVER_REPORT.getType(), loginUser.getOrgs().get(0).getFirstOrgName(), loginUser.getName()));
    }

    /**
     * @Description: 删除
     */
    @DeleteMapping("/del/{ids}")
    @ApiOperation(value = "删除")
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        StaffInfoDTO loginUser = UserInfoUtil.getAndCheckCurrUser();
        // The path segment is a comma-separated id list, e.g. "3,7,12" becomes [3, 7, 12]; an
        // empty or non-numeric part such as "3,,7" or "3, 7" makes Long.parseLong throw before the
        // service runs.
        return Result.newSuccess(routineReportRecordService.del(Arrays.asList(ids.split(",")).stream().map(x -> Long.parseLong(x)).collect(Collectors.toList()), ReportTypeEnum.RIVER_REPORT.getType(), loginUser.getOrgs().get(0).getFirstOrgId(), loginUser.getOrgs().get(0).getFirstOrgType()));
    }

    /**
     * @Description: 详情
     */
    @GetMapping("/detail/{id}")
    @ApiOperation(value = "详情")
    public Result<ReportRecordDTO> detail(@PathVariable("id") Long id) {
        // Does not look up the current user; only the record id and the river type reach the
        // service.
        return Result.newSuccess(routineReportRecordService.detail(id, ReportTypeEnum.RIVER_REPORT.getType()));
    }

    /**
     * @Description: 审批
     */
    @PostMapping("/audit")
    @ApiOperation(value = "审批")
    public Result<Boolean> audit(@Validated @RequestBody ReportAuditSaveReq req) {
        StaffInfoDTO loginUser = UserInfoUtil.getAndCheckCurrUser();
        // Unlike add, the audit call passes the first org's id but not its org type, along with
        // the auditor's id and name.
        return Result.newSuccess(routineReportRecordService.audit(req, loginUser.getId(), loginUser.getOrgs().get(0).getFirstOrgId(), ReportTypeEnum.RIVER_REPORT.getType(), loginUser.getName()));
    }

    /**
     * @description: web端列表
     */
    @GetMapping(value = "/page/web")
    @ApiOperation(value = "web端列表")
    public Result<Page<ReportRecordDTO>> webPage(ReportRecordReq req) {
        StaffInfoDTO loginUser = UserInfoUtil.getAndCheckCurrUser();
        // The web list is narrowed by the caller's first org id and org type; paging and filter
        // fields come from the bound query parameters.
        return Result.newSuccess(routineReportRecordService.webPage(req, loginUser.getOrgs().get(0).getFirstOrgId(), loginUser.getOrgs().get(0).getFirstOrgType(), ReportTypeEnum.RIVER_REPORT.getType()));
    }

    /**
     * @description: app端列表
     */
    @GetMapping(value = "/page/app")
    @ApiOperation(value = "app端列表")
    public Result<Page<ReportRecordAppDTO>> appPage(ReportRecordAppReq req) {
        StaffInfoDTO loginUser = UserInfoUtil.getAndCheckCurrUser();
        // The app list passes the user id and first org id instead of the org type.
        return Result.newSuccess(routineReportRecordService.appPage(req, loginUser.getId(), loginUser.getOrgs().get(0).getFirstOrgId(), ReportTypeEnum.RIVER_REPORT.getType()));
    }

    /**
     * @description: 导出
     */
    @GetMapping(value = "/export")
    @ApiOperation(value = "导出")
    public void export(ReportRecordExportReq req, HttpServletResponse response) {
        // The sheet name and the title row use the same text.
        String sheetName = "河道养护报送";
        String title = "河道养护报送";
        try {
            List<ExcelExportEntity> excelExportEntityList = new ArrayList<>();
            // Each column is (header text, map key, width 20); the keys here must match the keys
            // put into every row map below.
            excelExportEntityList.add(new ExcelExportEntity("序号", "num", 20));
            excelExportEntityList.add(new ExcelExportEntity("状态", "auditStatus", 20));
            excelExportEntityList.add(new ExcelExportEntity("报送河道", "itemName", 20));
            excelExportEntityList.add(new ExcelExportEntity("报送日期", "reportDate", 20));
            excelExportEntityList.add(new ExcelExportEntity("报送单位", "reportOrgName", 20));
            excelExportEntityList.add(new ExcelExportEntity("报送人", "reportUserName", 20));
            // 未删除且已开启的河道养护内容配置，作为动态列
            List<MaintainContentConfig> configList = maintainContentConfigService.list(new LambdaQueryWrapper<MaintainContentConfig>().eq(MaintainContentConfig::getIsDeleted, 0).eq(MaintainContentConfig::getIsOpen, 1).eq(MaintainContentConfig::getType, ReportTypeEnum.RIVER_REPORT.getType()).orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime));
            // Columns follow the query order, orderIndex ascending and then createTime, so configs
            // with equal orderIndex appear oldest first.
            if (!configList.isEmpty()) {
                for (MaintainContentConfig config : configList) {
                    // A config with id 15 produces the key "config-15", which must match the key
                    // built from a record's content id at the dynamic-cell step.
                    excelExportEntityList.add(new ExcelExportEntity(config.getName(), "config-" + config.getId(), 20));
                }
            }
            List<Map<String, Object>> datasource = new ArrayList<>();
            // Rows are exported in the order the service returns them; an empty list still
            // produces a sheet with headers only.
            List<ReportRecordDTO> dtoList = routineReportRecordService.exportList(req, ReportTypeEnum.RIVER_REPORT.getType());
            if (!dtoList.isEmpty()) {
                for (int i = 0; i < dtoList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    ReportRecordDTO dto = dtoList.get(i);
                    // The sequence number is 1-based, so the first record (i = 0) is numbered 1.
                    map.put("num", i + 1);
                    // The stored status code is replaced by its display name from
                    // ReportAuditStatusTypeEnum.
                    map.put("auditStatus", ReportAuditStatusTypeEnum.getNameByType(dto.getAuditStatus()));
                    map.put("itemName", dto.getItemName());
                    map.put("reportDate", dto.getReportDate());
                    map.put("reportOrgName", dto.getReportOrgName());
                    map.put("reportUserName", dto.getReportUserName());
                    // Records with null or empty contents leave every dynamic column blank for
                    // that row.
                    if (dto.getContents() != null && !dto.getContents().isEmpty()) {
                        for (MaintainContentDTO contentDTO : dto.getContents()) {
                            // Content ids are treated as config ids; a content whose id matches no
                            // open config adds a key that no column reads, so it does not appear
                            // in the sheet.
                            map.put("config-" + contentDTO.getId(), contentDTO.getValue());
                        }
                    }
                    datasource.add(map);
                }
            }
            // ExcelHelper receives the response together with the columns, rows, title and sheet
            // name to write the workbook.
            ExcelHelper.exportExcel(response, excelExportEntityList, datasource, title, sheetName);
        } catch (IOException e) {
            // Only IOException is turned into a UnifiedException with the export-failed message;
            // runtime exceptions from the service or query propagate unchanged.
            throw new UnifiedException("河道养护报送导出失败");
        }
    }
}
