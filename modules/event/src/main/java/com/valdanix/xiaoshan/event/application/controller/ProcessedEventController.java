/*
 * Serves the current user's processed events over HTTP: a page, a count of unfinished ones and two
 * Excel downloads. The user comes from SecurityUtils, and page and export1 reject the call with
 * NOT_LOG_IN when no user details exist. The page and both exports hand the query to EventService,
 * while num builds its own two queries over event links and events. export1 sends EventExportVo
 * rows through ExcelHelper. export gets a finished POI workbook and writes the headers and body
 * itself.
 */
package com.valdanix.xiaoshan.event.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventRequest;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.EventExportVo;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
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
 * @Description 已办事件
 **/
@RestController
@RequestMapping("/event/processed")
@Api(tags = "已办事件")
public class ProcessedEventController {

    @Resource
    private EventService eventService;

    @Resource
    private EventLinkService eventLinkService;

    @ApiOperation("分页")
    @GetMapping("/page")
    public Result<Page<EventDTO>> page(EventRequest request) {
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return Result.newSuccess(eventService.processedPage(request));
    }

    @GetMapping("num")
    @ApiOperation("已办未结束的事件数量")
    public Result<Integer> num() {
        // Selects the links the current user has handled, leaving out creation links.
        LambdaQueryWrapper<EventLink> linkLambdaQueryWrapper = new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getIsDeleted, 0)
                .eq(EventLink::getIsHandled, 1)
                .ne(EventLink::getLinkType, EventLinkEnum.CREATED.getType())
                .orderByDesc(EventLink::getId);
        linkLambdaQueryWrapper.eq(EventLink::getCurrentLinkUser, SecurityUtils.getUserDetails().getId());
        List<EventLink> links = eventLinkService.list(linkLambdaQueryWrapper);
        // An empty link list returns 0 without running the event query.
        if (!links.isEmpty()) {
            // Counts events, not links. Links to events 5, 5 and 7 give IN (5, 5, 7), which
            // matches at most two rows. Deleted events and those with status 3 or 4 are left out.
            return Result.newSuccess(eventService.list(new LambdaQueryWrapper<Event>()
                    .in(Event::getId, links.stream().map(EventLink::getEventId).collect(Collectors.toList()))
                    .eq(Event::getIsDeleted, 0)
                    .notIn(Event::getStatus, 3, 4)).size());
        }
        return Result.newSuccess(0);
    }

    @GetMapping("/export1")
    @ApiOperation("导出")
    public void export(@Validated EventExportRequest request, HttpServletResponse response) {
        // Remaps the type before the service sees it: 2 becomes 0, and any other value, such as 0
        // or 1, becomes 1. This runs before the login check.
        if(request.getExportType() == 2){
            request.setExportType(0);
        }else{
            request.setExportType(1);
        }
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        //查询事件信息
        List<EventExportVo> list = eventService.processedExport(request, SecurityUtils.getUserDetails().getId());
        String sheetName = "已办事件";
        String title = "已办事件";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // EventTaskVo is not involved here: EventExportVo is the column model, and title and
            // sheet name share one label. An IOException becomes a UnifiedException built from a
            // message only, so the cause is not attached.
            ExcelHelper.exportExcel(response, EventExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("已办事件导出失败");
        }
    }


    @GetMapping("/export")
    @ApiOperation("已办事件导出")
    public void exportWaterLevel(HttpServletRequest request, HttpServletResponse response,EventRequest eventRequest) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // The workbook is built outside the try block, so a service failure propagates unchanged.
        Workbook workbook = eventService.exportProcess(eventRequest,staffInfoDTO);
        String fileName = "已办事件";
        try {
            // reset drops any status, headers and buffered body already set, leaving only the
            // download headers below.
            response.reset();
            String UserAgent = request.getHeader("USER-AGENT").toLowerCase();
            // Firefox gets the name's UTF-8 bytes re-read as ISO-8859-1 inside a quoted filename
            // ending .xlsx. Other agents get the URL-encoded name ending .xls.
            if (UserAgent.indexOf("firefox") >= 0) {
                response.setHeader("content-disposition", "attachment;filename=\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xls");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            // The workbook goes through a buffer, which is flushed and closed before the servlet
            // stream is closed.
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output  != null) {
                output.close();
            }
        } catch (Exception e) {
            // Any exception during writing becomes the UnifiedException from the com.valdanix.hs
            // package, a different class from the one imported above.
            throw new com.valdanix.hs.common.exception.UnifiedException("导出失败");
        }
    }

}
