/*
 * Exposes /parkReportRecord endpoints for park greening maintenance reports on top of
 * RoutineReportRecordService, passing ReportTypeEnum.PARK_REPORT on every service call. Handlers
 * resolve the current staff through UserInfoUtil and forward the staff id and the first org's id
 * and type as each operation needs. Export builds its sheet dynamically. It has six fixed columns
 * plus one column per open, non-deleted park maintenance-content config read from
 * MaintainContentConfigService. Each report becomes a map keyed by the same column keys.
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
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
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
 * 公园绿化报送 前端控制器
 *
 */
@RestController
@RequestMapping("/parkReportRecord")
@Api(tags = "公园报送")
public class ParkReportRecordController {

    /**
     * Used only by export, to turn the configured maintenance items into extra sheet columns.
     */
    @Resource
    private MaintainContentConfigService maintainContentConfigService;
    /**
     * Shared by all park endpoints; each call here passes the park report type.
     */
    @Resource
    private RoutineReportRecordService routineReportRecordService;

    @PostMapping("/add")
    @ApiOperation("新增")
    public Result<Boolean> add(@RequestBody @Validated ReportRecordSaveReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // Org id and type come only from getOrgs().get(0), so an empty org list throws before the
        // service runs.
        return Result.newSuccess(routineReportRecordService.add(req, staffInfoDTO.getId(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getOrgs().get(0).getFirstOrgType(), ReportTypeEnum.PARK_REPORT.getType()));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    public Result<Boolean> del(@PathVariable("ids") String ids){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // "4,9" becomes [4, 9], and a non-numeric segment throws NumberFormatException before the
        // service runs. The report type sits between the ids and the org arguments, so the
        // argument order differs from add.
        return Result.newSuccess(routineReportRecordService.del(Arrays.asList(ids.split(",")).stream().map(x -> Long.parseLong(x)).collect(Collectors.toList()), ReportTypeEnum.PARK_REPORT.getType(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    public Result<ReportRecordDTO> detail(@PathVariable("id") Long id){
        // Detail passes the park type with the id and does no user lookup.
        return Result.newSuccess(routineReportRecordService.detail(id, ReportTypeEnum.PARK_REPORT.getType()));
    }

    @PostMapping("/audit")
    @ApiOperation("审批")
    public Result<Boolean> audit(@RequestBody @Validated ReportAuditSaveReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // Audit passes the auditor id, the first org id and the park type, but no org type.
        return Result.newSuccess(routineReportRecordService.audit(req, staffInfoDTO.getId(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), ReportTypeEnum.PARK_REPORT.getType()));
    }

    @GetMapping("/page/web")
    @ApiOperation("web端列表")
    public Result<Page<ReportRecordDTO>> webPage(ReportRecordReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // The web list is scoped by the first org's id and type, with no staff id.
        return Result.newSuccess(routineReportRecordService.webPage(req, staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getOrgs().get(0).getFirstOrgType(), ReportTypeEnum.PARK_REPORT.getType()));
    }

    @GetMapping("/page/app")
    @ApiOperation("app端列表")
    public Result<Page<ReportRecordAppDTO>> appPage(ReportRecordAppReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // The app list passes the staff id and first org id, with no org type.
        return Result.newSuccess(routineReportRecordService.appPage(req, staffInfoDTO.getId(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), ReportTypeEnum.PARK_REPORT.getType()));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public void export(ReportRecordExportReq req, HttpServletResponse response){
        String sheetName = "公园绿化养护报送";
        String title = "公园绿化养护报送";
        try {
            // Each header's key (second argument) is the map key a row must use to fill that
            // column. The width is 20 for every column.
            List<ExcelExportEntity> headers = new ArrayList<>();
            headers.add(new ExcelExportEntity("序号", "num", 20));
            headers.add(new ExcelExportEntity("状态", "auditStatus", 20));
            headers.add(new ExcelExportEntity("报送公园", "itemName", 20));
            headers.add(new ExcelExportEntity("报送日期", "reportDate", 20));
            headers.add(new ExcelExportEntity("报送单位", "reportOrgName", 20));
            headers.add(new ExcelExportEntity("报送人", "reportUserName", 20));
            // Only configs with isDeleted 0, isOpen 1 and the park type become columns, sorted by
            // orderIndex ascending, so sheet columns follow the configured order after the six
            // fixed ones.
            List<MaintainContentConfig>  configs = maintainContentConfigService.list(new LambdaQueryWrapper<MaintainContentConfig>().eq(MaintainContentConfig::getIsDeleted, 0).eq(MaintainContentConfig::getIsOpen, 1).eq(MaintainContentConfig::getType, ReportTypeEnum.PARK_REPORT.getType()).orderByAsc(MaintainContentConfig::getOrderIndex));
            if (!configs.isEmpty()) {
                for (MaintainContentConfig config : configs) {
                    // Dynamic column keys are "config-" plus the config id, for example id 5 gives
                    // "config-5".
                    headers.add(new ExcelExportEntity(config.getName(), "config-" + config.getId(), 20));
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            // isEmpty is called directly on the result, so exportList must return a list, not
            // null.
            List<ReportRecordDTO> dtos = routineReportRecordService.exportList(req, ReportTypeEnum.PARK_REPORT.getType());
            if (!dtos.isEmpty()) {
                for (int i = 0; i < dtos.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    ReportRecordDTO dto = dtos.get(i);
                    // num is the 1-based row position, so the third DTO (i = 2) gets 3.
                    map.put("num", i + 1);
                    // Status is held as a type code and written out as its enum name.
                    map.put("auditStatus", ReportAuditStatusTypeEnum.getNameByType(dto.getAuditStatus()));
                    map.put("itemName", dto.getItemName());
                    map.put("reportDate", dto.getReportDate());
                    map.put("reportOrgName", dto.getReportOrgName());
                    map.put("reportUserName", dto.getReportUserName());
                    // Contents may be null or empty, leaving the dynamic cells unset. Otherwise
                    // each content fills the key built from its own id, so content id 5 with value
                    // "done" sets "config-5".
                    if (dto.getContents() != null && !dto.getContents().isEmpty()) {
                        for (MaintainContentDTO contentDTO : dto.getContents()) {
                            map.put("config-" + contentDTO.getId(), contentDTO.getValue());
                        }
                    }
                    data.add(map);
                }
            }
            // This ExcelHelper overload takes the header list and row maps in place of a VO class,
            // which is what allows the configurable columns.
            ExcelHelper.exportExcel(response, headers, data, title, sheetName);
        } catch (IOException e) {
            // As in the other export, an IOException is rethrown as the unchecked UnifiedException
            // with an export-failure message.
            throw new UnifiedException("公园绿化养护报送导出失败");
        }
    }

}
