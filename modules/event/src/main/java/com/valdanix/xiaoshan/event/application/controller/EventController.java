/*
 * Serves the event center over HTTP: paged and map listings, statistics, detail, deletion,
 * reporting, a small-type dropdown, and three downloads. Most endpoints pass straight through to
 * EventService. The page and export1 endpoints first require a logged-in staff member with at
 * least one organisation. Downloads write directly to the servlet response: export1 and export
 * produce spreadsheets, and exportTask fills a Word template with one event's data.
 */
package com.valdanix.xiaoshan.event.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDocDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventStatisticsDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.EventExportVo;
import com.valdanix.xiaoshan.event.api.enums.EventSmallTypeEnum;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/event")
@Api(tags = "事件中心")
public class EventController {

    @Resource
    EventService eventService;

    @ApiOperation("分页")
    @GetMapping(value = "/page")
    public Result<Page<EventDTO>> page(EventRequest request) {
        // Login is checked before any organisation lookup. A null user raises NOT_LOG_IN, and a
        // user whose org list is null or empty raises NO_ORG_ERROR.
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        if(staffInfoDTO.getOrgs() ==null || staffInfoDTO.getOrgs().isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        return Result.newSuccess(eventService.centerPage(request, staffInfoDTO));
    }

    @ApiOperation("事件中心地图列表")
    @GetMapping("/getList")
    public Result<List<EventDTO>> getList() {
        return Result.newSuccess(eventService.getList());
    }

    @ApiOperation("事件中心地图统计")
    @GetMapping("/statistic")
    @ApiImplicitParams({@ApiImplicitParam(name = "type", value = "事件大类 1河道 2管网"),
            @ApiImplicitParam(name = "appFlag", value = "app查询 1 是")})
    public Result<EventStatisticsDTO> statistic(Integer type, Integer appFlag) {
        // type picks the big category (1 river, 2 pipe network) and appFlag 1 marks an app query.
        // Both may be null and are passed on unchanged.
        return Result.newSuccess(eventService.statistic(type, appFlag));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "多个id用,隔开"))
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        // Ids arrive as one comma-separated path segment, so "3,7,12" gives [3, 7, 12]. A part
        // that is not a number makes Long.parseLong throw NumberFormatException before the service
        // is called.
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }

        return Result.newSuccess(eventService.del(idList.stream().map(Long::parseLong).collect(Collectors.toList())));
    }

    @GetMapping(value = "/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "事件id"))
    public Result<EventDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(eventService.detail(id));
    }


    @GetMapping("/export1")
    @ApiOperation("导出")
    public void export(EventExportRequest request, HttpServletResponse response) {
        // The incoming export type is remapped before the service sees it: 2 becomes 0, and any
        // other value becomes 1.
        if (request.getExportType() == 2) {
            request.setExportType(0);
        } else {
            request.setExportType(1);
        }

        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }

        // Only the user's first organisation scopes the export, through its first-org id and
        // first-org type.
        List<EventExportVo> list = eventService.centerExport(request,
                staffInfoDTO.getOrgs().get(0).getFirstOrgId(),staffInfoDTO.getOrgs().get(0).getFirstOrgType());

        final String sheetName = "事件中心";
        final String title = "事件中心";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // An IOException while writing the workbook is rethrown as a UnifiedException with a
            // fixed message.
            ExcelHelper.exportExcel(response, EventExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("事件中心导出失败");
        }
    }

    /**
     * The body is bean-validated, so a constraint violation rejects the request before eventReport
     * runs.
     */
    @PostMapping("eventReport")
    @ApiOperation("事件上报")
    public Result<Boolean> eventReport(@RequestBody @Valid EventSaveDTO request) {
        return Result.newSuccess(eventService.eventReport(request));
    }


    @GetMapping("/exportTask")
    @ApiOperation(value = "下载萧山区城市水设施和河道保护管理中心工作任务单")
    @ApiImplicitParams(@ApiImplicitParam(name = "事件ID", value = "id"))
    public void exportTask(@RequestParam @NotNull(message = "主键ID不可为空") Long id, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Loads the event's document data, then buildPage renders it and streams it as a .docx.
        EventDocDTO dto = eventService.exportTask(id);
        buildPage(dto, request, response);
    }


    /**
     * Renders the classpath template with the given data and streams it as an attachment named
     * after the project. For project "A", the download is A-事件任务单.docx once the name is decoded.
     */
    private void buildPage(EventDocDTO dataModel, HttpServletRequest request, HttpServletResponse response) throws IOException {
        XWPFTemplate template = null;
        try {
            Configure configure = Configure.builder().useSpringEL(false).build();
            template = XWPFTemplate.compile(this.readTemplate(), configure).render(dataModel);
            String fileName = dataModel.getProjectName() + "-事件任务单";
            // URL-encoding as UTF-8 keeps the Chinese characters of the name intact in the header;
            // spaces become '+'.
            String finalFileName = URLEncoder.encode(fileName, "UTF-8");
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/octet-stream");
            response.addHeader("Content-Disposition","attachment;filename=" + finalFileName + ".docx");
            template.write(response.getOutputStream());
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            // Closing the template in finally releases the document even when rendering or writing
            // fails.
            if (template != null) {
                template.close();
            }
        }

    }


    /**
     * Returns an input stream over templates/Event.docx, read from the classpath, for buildPage to
     * compile.
     */
    private InputStream readTemplate() throws IOException {
        ClassPathResource classPathResource = null;
        try {
            classPathResource = new ClassPathResource("templates/Event.docx");
            return classPathResource.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            classPathResource.getInputStream().close();
        }
        return classPathResource.getInputStream();
    }


    /**
     * Lists small-type names for a big type. Type 2 returns every small type of that type at any
     * level, while type 1 also filters by level, so type=1 with level=2 keeps only type-1 entries
     * of level 2. Any other type, or a null type or level, yields an empty list.
     */
    @GetMapping("/smallTypeSelect")
    @ApiOperation("事件小类下拉")
    public Result<List<String>> smallTypeSelect(Integer type, Integer level) {
        List<String> values = new ArrayList<>();
        for (EventSmallTypeEnum smallType : EventSmallTypeEnum.values()) {
            if (smallType.getType().equals(type) && type.equals(2)) {
                values.add(smallType.getName());
            }

            if (smallType.getType().equals(type) && type.equals(1) && smallType.getLevel().equals(level)) {
                values.add(smallType.getName());
            }
        }
        return Result.newSuccess(values);
    }

    @GetMapping("/export")
    @ApiOperation("事件中心导出")
    public void exportWaterLevel(HttpServletRequest request, HttpServletResponse response, EventRequest eventRequest){
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // The service builds the whole workbook before any header is written.
        Workbook workbook = eventService.exportCent(eventRequest);
        String fileName = "事件中心";
        try {
            // reset clears any buffered output and headers, so only the workbook reaches the
            // client.
            response.reset();
            String UserAgent = request.getHeader("USER-AGENT").toLowerCase();
            // Firefox gets a quoted name whose UTF-8 bytes are re-read as ISO-8859-1; other
            // browsers get the URL-encoded name.
            if (UserAgent.indexOf("firefox") >= 0) {
                response.setHeader("content-disposition", "attachment;filename=\"" + new String(fileName.getBytes("UTF-8"), "iso-8859-1") + ".xlsx\"");
            } else {
                response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xls");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // Any failure while writing is rethrown as the UnifiedException from the hs common
            // package, not the xiaoshan one used elsewhere in this class.
            throw new com.valdanix.hs.common.exception.UnifiedException("导出失败");
        }
    }

}
