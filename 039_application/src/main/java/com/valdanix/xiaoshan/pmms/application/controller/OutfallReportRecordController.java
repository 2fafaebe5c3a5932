/*
 * Exposes HTTP endpoints under /outfallReportRecord for outfall abnormality reports: add, delete,
 * detail, audit, web and app paging, and Excel export. Each handler hands off to
 * OutfallReportRecordService. Most handlers first resolve the logged-in staff through
 * UserInfoUtil.getAndCheckCurrUser and pass on the staff id, the first org's id or type, or
 * several of these. Detail and export do no user lookup at all. Results are wrapped in
 * Result.newSuccess, while export writes a workbook straight into the servlet response.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.OutfallReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OutfallReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OutfallReportRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.vo.OutfallReportExportVo;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.pmms.application.service.OutfallReportRecordService;
import com.valdanix.xiaoshan.pmms.application.utils.UserInfoUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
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
 * 排口异常报送 前端控制器
 *
 */
@RestController
@RequestMapping("/outfallReportRecord")
@Api(tags = "排口报送")
public class OutfallReportRecordController {

    /**
     * Injected by the container; every endpoint in this controller delegates to this one service.
     */
    @Resource
    private OutfallReportRecordService outfallReportRecordService;

    @PostMapping("/add")
    @ApiOperation("新增")
    public Result<Boolean> add(@RequestBody @Validated OutfallReportRecordSaveReq req){
        // Only the first entry of getOrgs() supplies the org id and type, so a staff member in
        // several orgs acts under whichever comes first. An empty org list makes get(0) throw
        // before the service is reached.
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        return Result.newSuccess(outfallReportRecordService.add(req, staffInfoDTO.getId(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getOrgs().get(0).getFirstOrgType()));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    public Result<Boolean> del(@PathVariable("ids") String ids){
        // A path like "3,7,12" becomes [3, 7, 12]. A segment that is not a whole number makes
        // Long.parseLong throw, so the service is never called. The current user is looked up
        // twice, once for org id and once for org type.
        return Result.newSuccess(outfallReportRecordService.del(Arrays.asList(ids.split(",")).stream().map(x -> Long.parseLong(x)).collect(Collectors.toList()), UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgId(), UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    public Result<OutfallReportRecordDTO> detail(@PathVariable("id") Long id){
        // The record is fetched by id alone, with no current-user lookup.
        return Result.newSuccess(outfallReportRecordService.detail(id));
    }

    @PostMapping("/audit")
    @ApiOperation("审批")
    public Result<Boolean> audit(@RequestBody @Validated ReportAuditSaveReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // Audit passes the auditor's id and first org id, but not the org type that add and del
        // pass.
        return Result.newSuccess(outfallReportRecordService.audit(req, staffInfoDTO.getId(), staffInfoDTO.getOrgs().get(0).getFirstOrgId()));
    }

    @GetMapping("/page/web")
    @ApiOperation("web端列表")
    public Result<Page<OutfallReportRecordDTO>> webPage(ReportRecordReq req){
        // The web list is scoped by org id and org type only, with no staff id.
        return Result.newSuccess(outfallReportRecordService.webPage(req, UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgId(), UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/page/app")
    @ApiOperation("app端列表")
    public Result<Page<OutfallReportRecordAppDTO>> appPage(ReportRecordAppReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // The app list passes the staff id together with the org id, but no org type.
        return Result.newSuccess(outfallReportRecordService.appPage(req, staffInfoDTO.getId(), staffInfoDTO.getOrgs().get(0).getFirstOrgId()));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public void export(ReportRecordExportReq req, HttpServletResponse response){
        // Filters come straight from query parameters with no user lookup. The service returns
        // rows already in OutfallReportExportVo form, and that class is handed to ExcelHelper
        // along with the rows.
        List<OutfallReportExportVo> list = outfallReportRecordService.exportList(req);
        String sheetName = "排口异常报送";
        String title = "排口异常报送";
        // The easypoi ExportParams constructor takes the title first, then the sheet name; here
        // both hold the same text.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, OutfallReportExportVo.class, list, exportParams);
        } catch (IOException e) {
            // The method declares no checked exception, so an IOException from writing the
            // response is rethrown as UnifiedException with an export-failure message.
            throw new UnifiedException("排口异常报送导出失败");
        }
    }

}
