/*
 * Serves the current user's own reported events: a paged list, a count of open reports, two
 * spreadsheet exports and a revoke action. Each handler either reads the logged-in user from
 * SecurityUtils or passes the request on, and hands the work to EventService, except revoke, which
 * goes to EventLinkService. The two exports take different paths: export1 builds rows through
 * mineExport and lets ExcelHelper write them, while export gets a finished Workbook from
 * exportMine and streams it to the response itself.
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
import com.valdanix.xiaoshan.event.api.dto.request.RevokeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.EventExportVo;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 我上报的相关接口
 *
 */

@RestController
@RequestMapping("/event/mine")
@Api(tags = "我上报的")
public class MineEventController {

    /**
     * Used only by revokeEvent; the other handlers go through eventService.
     */
    @Resource
    EventLinkService eventLinkService;
    @Resource
    private EventService eventService;

    @ApiOperation("分页")
    @GetMapping("/page")
    public Result<Page<EventDTO>> page(EventRequest request) {
        // Rejects anonymous calls with NOT_LOG_IN before any query runs; minePage itself is given
        // only the request, not the user.
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return Result.newSuccess(eventService.minePage(request));
    }

    @GetMapping("num")
    @ApiOperation("上报未结束的事件数量")
    public Result<Integer> num() {
        // Matches the caller's rows whose status is neither 3 nor 4 and whose isDeleted is 0; the
        // endpoint describes this as the count of reports that have not ended.
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .notIn(Event::getStatus, 3, 4)
                .eq(Event::getIsDeleted, 0)
                .eq(Event::getUserId, SecurityUtils.getUserDetails().getId());
        // The count is the size of the fully loaded list, so every matching row is fetched to
        // produce one integer.
        return Result.newSuccess(eventService.list(lambdaQueryWrapper).size());
    }

    @GetMapping("/export1")
    @ApiOperation("导出")
    public void export(@Validated EventExportRequest request, HttpServletResponse response) {
        // Maps the client's export type onto the one the service receives: 2 becomes 0 and any
        // other value becomes 1, so a request with 1 is passed on as 1 and one with 3 also as 1.
        if (request.getExportType() == 2) {
            request.setExportType(0);
        } else {
            request.setExportType(1);
        }
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // The caller's id is passed explicitly alongside the request, so mineExport receives the
        // user to export for.
        List<EventExportVo> list = eventService.mineExport(request, SecurityUtils.getUserDetails().getId());
        String sheetName = "我上报的事件";
        String title = "我上报的事件";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // An IOException from writing the file becomes a UnifiedException with a fixed
            // message; runtime failures from the service above pass through unchanged.
            ExcelHelper.exportExcel(response, EventExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("我上报的事件导出失败");
        }
    }
    @PostMapping("revokeEvent")
    @ApiOperation("撤销")
    public Result<Boolean> revokeEvent(@RequestBody(required = true) @Valid RevokeEventDTO request){
        // The body is validated before this line, so an invalid RevokeEventDTO never reaches
        // revokeEvent; its Boolean is wrapped unchanged.
        return Result.newSuccess(eventLinkService.revokeEvent(request));
    }


    @GetMapping("/export")
    @ApiOperation("已办事件导出")
    public void exportWaterLevel(HttpServletRequest request, HttpServletResponse response,
                            EventRequest eventRequest) {
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // The workbook is built before the try block, so a failure in exportMine propagates as is
        // rather than as the generic export error below.
        Workbook workbook = eventService.exportMine(eventRequest);
        String fileName = "我上报的事件";
        try {
            // Clears any headers and buffered body already on the response so the download headers
            // start from a clean state; they must be set before the output stream is obtained and
            // written.
            response.reset();
            String UserAgent = request.getHeader("USER-AGENT").toLowerCase();
            // Firefox gets the name's UTF-8 bytes reread as ISO-8859-1 inside quotes; other
            // clients get a URL-encoded name.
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
            // Writes the whole workbook into the buffer, and the flush pushes the remaining bytes
            // to the servlet stream before the streams are closed.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // Any exception in the block, including a missing User-Agent header or a stream error,
            // is rethrown as the UnifiedException from the com.valdanix.hs.common.exception
            // package, not the one imported at the top, with a fixed message.
            throw new com.valdanix.hs.common.exception.UnifiedException("导出失败");
        }
    }

}
