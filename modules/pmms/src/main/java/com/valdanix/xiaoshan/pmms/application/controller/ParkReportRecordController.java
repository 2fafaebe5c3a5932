/*
 * Serves the HTTP endpoints for park maintenance report records and hands each call to the routine
 * report record service with the park report type fixed, so the shared service keeps park records
 * apart from other report kinds. Endpoints that act for a user first fetch and check the current
 * staff member, then pass the id, name and the first org's id, type or name. Export builds Excel
 * columns from fixed record fields plus the enabled park content configs, then fills one map per
 * exported record, keyed to match those columns.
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
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportAuditStatusTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintainContentConfig;
import com.valdanix.xiaoshan.pmms.application.service.MaintainContentConfigService;
import com.valdanix.xiaoshan.pmms.application.service.RoutineReportRecordService;
import com.valdanix.xiaoshan.pmms.application.utils.UserInfoUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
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
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 日常管理-公园维护报送表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/parkReportRecord")
@Api(tags = "公园报送")
public class ParkReportRecordController {

    /**
     * Read only by export, to turn the maintenance content configs into extra spreadsheet columns.
     */
    @Resource
    private MaintainContentConfigService maintainContentConfigService;

    /**
     * Shared by all endpoints; the report type argument keeps park records apart from other report
     * kinds handled by the same service.
     */
    @Resource
    private RoutineReportRecordService routineReportRecordService;

    @PostMapping("/add")
    @ApiOperation(value = "新增")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "新增公园报送")
    public Result<Boolean> add(@RequestBody @Validated ReportRecordSaveReq req){
        // Only the first org entry is used here and in the other endpoints, so the user's org list
        // must hold at least one entry or get(0) throws IndexOutOfBoundsException.
        StaffInfoDTO currUser = UserInfoUtil.getAndCheckCurrUser();
        return Result.newSuccess(routineReportRecordService.add(req, currUser.getId(),
                currUser.getOrgs().get(0).getFirstOrgId(),
                currUser.getOrgs().get(0).getFirstOrgType(),ReportTypeEnum.PARK_REPORT.getType(),
                currUser.getOrgs().get(0).getFirstOrgName(), currUser.getName()));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "删除公园报送")
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        StaffInfoDTO currUser = UserInfoUtil.getAndCheckCurrUser();
        // Comma-separated ids are parsed into Longs: "3,7" gives [3, 7], and a trailing comma is
        // dropped by split. Spaces are not trimmed, so "3, 7" or an empty segment such as "3,,7"
        // throws NumberFormatException before the service is called.
        return Result.newSuccess(routineReportRecordService.del(Arrays.asList(ids.split(",")).stream().map(x -> Long.parseLong(x)).collect(Collectors.toList()),
                ReportTypeEnum.PARK_REPORT.getType(),
                currUser.getOrgs().get(0).getFirstOrgId(),
                currUser.getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    public Result<ReportRecordDTO> detail(@PathVariable("id") Long id) {
        // Unlike the other endpoints, no current user is checked here; the record is looked up by
        // id and park type alone.
        return Result.newSuccess(routineReportRecordService.detail(id, ReportTypeEnum.PARK_REPORT.getType()));
    }

    @PostMapping("/audit")
    @ApiOperation(value = "审批")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "审批公园报送")
    public Result<Boolean> audit(@RequestBody @Validated ReportAuditSaveReq req) {
        StaffInfoDTO currUser = UserInfoUtil.getAndCheckCurrUser();
        // Audit passes the user's id, name and first org id, but not the org type that add and del
        // pass.
        return Result.newSuccess(routineReportRecordService.audit(req, currUser.getId(), currUser.getOrgs().get(0).getFirstOrgId(), ReportTypeEnum.PARK_REPORT.getType(), currUser.getName()));
    }

    @GetMapping("/page/web")
    @ApiOperation("web端列表")
    public Result<Page<ReportRecordDTO>> webPage(ReportRecordReq req) {
        StaffInfoDTO currUser = UserInfoUtil.getAndCheckCurrUser();
        // The web list is scoped by the first org's id and type. The app list below uses the user
        // id and org id instead.
        return Result.newSuccess(routineReportRecordService.webPage(req, currUser.getOrgs().get(0).getFirstOrgId(), currUser.getOrgs().get(0).getFirstOrgType(), ReportTypeEnum.PARK_REPORT.getType()));
    }

    @GetMapping("/page/app")
    @ApiOperation("app端列表")
    public Result<Page<ReportRecordAppDTO>> appPage(ReportRecordAppReq req) {
        StaffInfoDTO currUser = UserInfoUtil.getAndCheckCurrUser();
        return Result.newSuccess(routineReportRecordService.appPage(req, currUser.getId(), currUser.getOrgs().get(0).getFirstOrgId(), ReportTypeEnum.PARK_REPORT.getType()));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public void export(ReportRecordExportReq req, HttpServletResponse response) {
        // The sheet and the title use the same text.
        String sheetName = "公园绿化养护报送";
        String title = "公园绿化养护报送";
        try {
            List<ExcelExportEntity> headers = new ArrayList<>();
            // Each entry pairs a header text with the map key that row values must use, at a width
            // of 20. The order of adds is the column order.
            headers.add(new ExcelExportEntity("序号", "num", 20));
            headers.add(new ExcelExportEntity("状态", "auditStatus", 20));
            headers.add(new ExcelExportEntity("报送公园", "itemName", 20));
            headers.add(new ExcelExportEntity("报送日期", "reportDate", 20));
            headers.add(new ExcelExportEntity("报送单位", "reportOrgName", 20));
            headers.add(new ExcelExportEntity("报送人", "reportUserName", 20));
            // Only configs that are not deleted, are switched on and are of park type become
            // columns, ordered by orderIndex so the columns follow the configured order.
            List<MaintainContentConfig> configs = maintainContentConfigService.list(new LambdaQueryWrapper<MaintainContentConfig>()
                    .eq(MaintainContentConfig::getIsDeleted, 0)
                    .eq(MaintainContentConfig::getIsOpen, 1)
                    .eq(MaintainContentConfig::getType, ReportTypeEnum.PARK_REPORT.getType())
                    .orderByAsc(MaintainContentConfig::getOrderIndex));
            if (!configs.isEmpty()) {
                for (MaintainContentConfig config : configs) {
                    // Dynamic column keys use the prefix "config-" plus the config id, for example
                    // id 12 gives "config-12". The row-filling loop below must build the same key
                    // for values to land in this column.
                    headers.add(new ExcelExportEntity(config.getName(), "config-" + config.getId(), 20));
                }
            }
            List<Map<String,Object>> data = new ArrayList<>();
            // Export is not filtered by the current user here; any scoping rests on the request
            // and the service.
            List<ReportRecordDTO> dtos = routineReportRecordService.exportList(req, ReportTypeEnum.PARK_REPORT.getType());
            if (!dtos.isEmpty()) {
                for (int i = 0; i < dtos.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    ReportRecordDTO dto = dtos.get(i);
                    // Row numbers are 1-based: the first record, i = 0, gets 1.
                    map.put("num", i + 1);
                    // The stored status type is turned into its display name through the enum
                    // before it is written.
                    map.put("auditStatus", ReportAuditStatusTypeEnum.getNameByType(dto.getAuditStatus()));
                    map.put("itemName", dto.getItemName());
                    map.put("reportDate", dto.getReportDate());
                    map.put("reportOrgName", dto.getReportOrgName());
                    map.put("reportUserName", dto.getReportUserName());
                    if (dto.getContents() != null && !dto.getContents().isEmpty()) {
                        for (MaintainContentDTO contentDTO : dto.getContents()) {
                            // Each content value is keyed by its id with the same "config-"
                            // prefix, so it falls under the header of the config with that id. A
                            // record with no content for a config simply has no entry for that
                            // key.
                            map.put("config-" + contentDTO.getId(), contentDTO.getValue());
                        }
                    }
                    data.add(map);
                }
            }
            // Writes the workbook straight into the HTTP response, so this method returns nothing.
            ExcelHelper.exportExcel(response, headers, data, title, sheetName);
        } catch (IOException e) {
            // Only IOException is wrapped into the unified export failure message. Other runtime
            // exceptions propagate unchanged.
            throw new UnifiedException("公园绿化养护报送导出失败");
        }
    }
}
