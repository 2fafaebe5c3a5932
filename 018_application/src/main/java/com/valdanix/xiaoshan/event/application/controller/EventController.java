/*
 * Exposes HTTP endpoints for the event center: a paged list, delete, detail, an Excel export,
 * event reporting and a Word task-sheet download. The list and export endpoints read the logged-in
 * staff member from SecurityUtils and pass the first organisation's id and type to EventService,
 * so results are scoped to it. Delete, detail and report pass their input to EventService and wrap
 * its answer in Result. The task-sheet path gets an EventDocDTO from the service, then buildPage
 * fills the classpath template from readTemplate and streams it as a .docx attachment.
 */
package com.valdanix.xiaoshan.event.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDocDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.EventExportVo;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.core.io.ClassPathResource;
import org.springframework.validation.annotation.Validated;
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
    @GetMapping("/page")
    public Result<Page<EventDTO>> page(EventRequest request) {
        // A missing login ends the request with NOT_LOG_IN before any query runs; the user details
        // are then read a second time below.
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // A null or empty organisation list fails with NO_ORG_ERROR, because the query below needs
        // an organisation to scope by.
        if (staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        // Only the first organisation in the list is used; any further organisations the user
        // holds do not affect the page.
        return Result.newSuccess(eventService.centerPage(request,staffInfoDTO.getOrgs().get(0).getFirstOrgId(),staffInfoDTO.getOrgs().get(0).getFirstOrgType()));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams({ @ApiImplicitParam(name = "ids", value = "多个id用,隔开") })
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        // Splits the path value on commas, so "3,7" becomes the ids 3 and 7 after parsing below; a
        // piece that is not a number makes Long.parseLong throw NumberFormatException.
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        return Result
                .newSuccess(eventService.del(idList.stream().map(x -> Long.parseLong(x)).collect(Collectors.toList())));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "事件id")})
    public Result<EventDTO> detail(@PathVariable("id") Long id){
        return Result.newSuccess(eventService.detail(id));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public void export(@Validated EventExportRequest request, HttpServletResponse response){
        // Remaps the requested export type before the service sees it: 2 becomes 0 and every other
        // value becomes 1, so 0 and 1 both end up as 1. This runs before the login check.
        if(request.getExportType()==2){
            request.setExportType(0);
        }else{
            request.setExportType(1);
        }
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        // Scoped the same way as page, by the first organisation's id and type.
        List<EventExportVo> list = eventService.centerExport(request,staffInfoDTO.getOrgs().get(0).getFirstOrgId(), staffInfoDTO.getOrgs().get(0).getFirstOrgType());
        String sheetName = "事件中心";
        String title = "事件中心";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, EventExportVo.class, list, exportParams);
        }catch (IOException e){
            throw new UnifiedException("事件中心导出失败");
        }
    }

    @PostMapping("eventReport")
    @ApiOperation("事件上报")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "事件上报")
    public Result<Boolean> eventReport(@RequestBody @Valid EventSaveDTO request){
        return Result.newSuccess(eventService.eventReport(request));
    }

    @GetMapping("/exportTask")
    @ApiOperation("下载萧山区城市水设施和河道保护管理中心工作任务单")
    @ApiImplicitParams({@ApiImplicitParam(name = "事件ID", value = "id")})
    public void exportTask(@RequestParam @NotNull(message = "主键ID不可为空") Long id, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service builds the data model for the id first, so nothing is written to the
        // response if it throws.
        EventDocDTO dto = this.eventService.exportTask(id);
        this.buildPage(dto, request, response);
    }

    /**
     * Compiles the template with Spring EL disabled, renders dataModel into it, sets download
     * headers and writes the file to the response. Any exception in the try, rendering included,
     * is printed and swallowed, so the caller gets no error and the response may be empty or
     * partly written; the template is closed in finally either way.
     */
    private void buildPage(EventDocDTO dataModel, HttpServletRequest request, HttpServletResponse response) throws IOException {
        XWPFTemplate template = null;
        try {
            Configure configure = Configure.builder().useSpringEL(false).build();
            template = XWPFTemplate.compile(this.readTemplate(), configure).render(dataModel);
            final String fileName = dataModel.getProjectName() + "-事件任务单";
            // The name is the project name plus a task-sheet suffix, URL-encoded as UTF-8 so
            // non-ASCII characters fit in the header; URLEncoder turns a space into '+'.
            String finalFileName = URLEncoder.encode(fileName, "UTF-8");
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/octet-stream");
            response.addHeader("Content-Disposition", "attachment;filename=" + finalFileName + ".docx");
            template.write(response.getOutputStream());
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            if (template != null) {
                template.close();
            }
        }
    }

    /**
     * Opens templates/Event.docx from the classpath. Each getInputStream call opens a new stream,
     * so the finally block opens and closes a separate one while the stream returned from the try
     * stays open for the caller. The last return is reached only after an exception in the try and
     * makes one more attempt.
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


}
