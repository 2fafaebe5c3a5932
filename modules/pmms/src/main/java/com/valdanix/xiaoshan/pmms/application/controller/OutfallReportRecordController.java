/*
 * Handles outfall maintenance report records: creation, deletion, detail, approval, web and app
 * paging, and Excel export. Endpoints that act for a user first fetch the current staff through
 * UserInfoUtil.getAndCheckCurrUser. They pass the service the staff id and name, or the
 * first-level org id, type and name, taken from the first entry of the staff's org list. Detail
 * and export take no caller identity.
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
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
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
 * <p>
 * 排口养护报送 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/outfallReportRecord")
@Api(tags = "排口报送")
public class OutfallReportRecordController {

    /**
     * Single service that holds the record logic; this controller only gathers caller identity and
     * request data.
     */
    @Resource
    private OutfallReportRecordService outfallReportRecordService;

    @PostMapping("/add")
    @ApiOperation("新增")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "新增排口报送")
    public Result<Boolean> add(@RequestBody @Validated OutfallReportRecordSaveReq req){
        // Looked up once, so the id, name and org fields below all come from the same staff
        // record.
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();

        // Only the staff's first org entry is used; an empty org list makes get(0) throw
        // IndexOutOfBoundsException before the service runs.
        return Result.newSuccess(outfallReportRecordService.add(req, staffInfoDTO.getId(),
                staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getOrgs().get(0).getFirstOrgType(),
                staffInfoDTO.getOrgs().get(0).getFirstOrgName(), staffInfoDTO.getName()));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "删除排口报送")
    public Result<Boolean> del(@PathVariable("ids") String ids){
        // Ids are split on commas and parsed as longs, so "5,9" becomes [5, 9]. The caller's first
        // org id and type go to the service along with them.
        return Result.newSuccess(outfallReportRecordService.del(Arrays.stream(ids.split(",")).map(x->(Long.parseLong(x))).collect(Collectors.toList()),
                UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgId(), UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    public Result<OutfallReportRecordDTO> detail(@PathVariable("id") Long id){
        return Result.newSuccess(outfallReportRecordService.detail(id));
    }

    @PostMapping("/audit")
    @ApiOperation("审批")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "审批排口报送")
    public Result<Boolean> audit(@RequestBody @Validated ReportAuditSaveReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        // Approval passes the approver's id, first org id and name but, unlike add, no org type or
        // org name.
        return Result.newSuccess(outfallReportRecordService.audit(req, staffInfoDTO.getId(),
                staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getName()));
    }

    @GetMapping("/page/web")
    @ApiOperation("web端列表")
    public Result<Page<OutfallReportRecordDTO>> webPage(ReportRecordReq req){
        // The web list is scoped by the caller's first org id and type, while the app list below
        // uses the staff id and first org id.
        return Result.newSuccess(outfallReportRecordService
                .webPage(req, UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgId(),
                        UserInfoUtil.getAndCheckCurrUser().getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/page/app")
    @ApiOperation("app端列表")
    public Result<Page<OutfallReportRecordAppDTO>> appPage(ReportRecordAppReq req){
        StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
        return Result.newSuccess(outfallReportRecordService
                .appPage(req, staffInfoDTO.getId(),
                        staffInfoDTO.getOrgs().get(0).getFirstOrgId()));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public void export(ReportRecordExportReq req, HttpServletResponse response){
        // Export rows are requested with the request filters alone, without any caller identity.
        List<OutfallReportExportVo> list = outfallReportRecordService.exportList(req);
        String sheetName = "排口异常报送";
        String title = "排口异常报送";
        // The easypoi ExportParams constructor takes the title first and the sheet name second;
        // both use the same text here.
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            // The workbook is written to the servlet response, so this method returns nothing and
            // the download itself is the response body.
            ExcelHelper.exportExcel(response, OutfallReportExportVo.class, list, exportParams);
        } catch (IOException e) {
            // An IOException while writing is rethrown as UnifiedException carrying the export
            // failure message.
            throw new UnifiedException("排口异常报送导出失败");
        }

    }

}
