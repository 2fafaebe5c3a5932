/*
 * Serves the pending-event work of the logged-in staff member: a paged list, a desktop statistic
 * and two spreadsheet exports. Most handlers first check that a user is logged in and belongs to
 * at least one organisation, then pass either the whole staff record or its first organisation's
 * firstOrgId, its id and its permission codes to EventService. export1 and statistic gather
 * permission codes the same way: data permission codes into one set, app and web function
 * permission codes merged into another. The export endpoint instead hands the staff record to
 * exportPending and streams the returned Workbook itself.
 */
package com.valdanix.xiaoshan.event.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventRequest;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.PendingEventStatisticDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.PendingEventExportVo;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 待办事件相关
 *
 */

@RestController
@RequestMapping("event/pending")
@Api(tags = "待办事件")
public class PendingEventController {

    /**
     * Used by all four handlers.
     */
    @Resource
    private EventService eventService;

    @ApiOperation("分页")
    @GetMapping("/page")
    public Result<Page<EventDTO>> page(EventRequest request) {
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // getUserDetails is read again rather than kept from the check above; the whole staff
        // record, organisations included, goes to pendingPage.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // This uses || like the other methods, so a null or empty org list becomes NO_ORG_ERROR
        // before pendingPage is reached.
        if (staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        return Result.newSuccess(eventService.pendingPage(request, staffInfoDTO));
    }

    @GetMapping("/export1")
    @ApiOperation("导出")
    public void export(@Validated EventExportRequest request, HttpServletResponse response) {
        // Same mapping as in MineEventController: an incoming 2 is sent as 0 and anything else as
        // 1, so 1 stays 1 and 0 becomes 1.
        if (request.getExportType() == 2) {
            request.setExportType(0);
        } else {
            request.setExportType(1);
        }
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // Both sets start empty, so a user with no permissions block still reaches the service
        // with two empty sets rather than null.
        Set<String> func = new HashSet<>();
        Set<String> data = new HashSet<>();
        if (staffInfoDTO.getPermissions() != null) {
            if (staffInfoDTO.getPermissions().getDataPermissions() != null) {
                // Data codes replace the empty set outright, while function codes are added into
                // func so the app and web lists merge; with app codes {a, b} and web codes {b, c},
                // func ends as {a, b, c} because the set drops the duplicate.
                data = staffInfoDTO.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            }
            if (staffInfoDTO.getPermissions().getAppFunctionPermissions() != null) {
                func.addAll(staffInfoDTO.getPermissions().getAppFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
            }
            if (staffInfoDTO.getPermissions().getFunctionPermissions() != null) {
                func.addAll(staffInfoDTO.getPermissions().getFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
            }
        }
        // The organisation check runs after the permission sets are built, and only the first
        // organisation's firstOrgId is passed even if the user belongs to several.
        if (staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        List<PendingEventExportVo> list = eventService.pendingExport(request, staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getId(), func, data);
        String sheetName = "待办事件";
        String title = "待办事件";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // An IOException while writing becomes a UnifiedException with a fixed message;
            // failures from pendingExport above are not wrapped.
            ExcelHelper.exportExcel(response, PendingEventExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("待办事件导出失败");
        }
    }

    @GetMapping("/statistic")
    @ApiOperation("个人桌面统计")
    public Result<PendingEventStatisticDTO> statistic() {
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // Builds the same two code sets as export1, so a change to how permissions are collected
        // has to be made in both handlers.
        Set<String> func = new HashSet<>();
        Set<String> data = new HashSet<>();
        if (staffInfoDTO.getPermissions() != null) {
            if (staffInfoDTO.getPermissions().getDataPermissions() != null) {
                data = staffInfoDTO.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
            }
            if (staffInfoDTO.getPermissions().getAppFunctionPermissions() != null) {
                func.addAll(staffInfoDTO.getPermissions().getAppFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
            }
            if (staffInfoDTO.getPermissions().getFunctionPermissions() != null) {
                func.addAll(staffInfoDTO.getPermissions().getFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
            }
        }
        if (staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        // Passes the same first-organisation id, user id and code sets that export1 gives its
        // service call.
        return Result.newSuccess(eventService.pendingStatistic(staffInfoDTO.getOrgs().get(0).getFirstOrgId(),
                staffInfoDTO.getId(), func, data));
    }

    @GetMapping("/export")
    @ApiOperation("待办事件导出")
    public void exportWaterLevel(HttpServletRequest request, HttpServletResponse response,
                                 EventRequest eventRequest) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // Unlike the other handlers, this one passes the staff record to exportPending without
        // first checking login or organisations; the workbook is built before the try block, so
        // service failures are not wrapped.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Workbook workbook = eventService.exportPending(eventRequest, staffInfoDTO);
        String fileName = "待办事件";
        try {
            // Clears existing headers and buffer first; the headers must be in place before
            // getOutputStream and the write commit the response.
            response.reset();
            String UserAgent = request.getHeader("USER-AGENT").toLowerCase();
            // Same filename handling as in MineEventController: Firefox gets the UTF-8 bytes
            // reread as ISO-8859-1 in quotes, other clients a URL-encoded name.
            if (UserAgent.indexOf("firefox") >= 0) {
                response.setHeader("content-disposition",
                        "attachment;filename=\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                response.setHeader("Content-Disposition",
                        "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xls");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // The whole workbook goes into the buffer, and the flush moves the remaining bytes to
            // the servlet stream before both streams are closed.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // Any failure in the block, including a missing User-Agent header, is rethrown as the
            // com.valdanix.hs.common.exception UnifiedException with a fixed message.
            throw new com.valdanix.hs.common.exception.UnifiedException("导出失败");
        }
    }
}
