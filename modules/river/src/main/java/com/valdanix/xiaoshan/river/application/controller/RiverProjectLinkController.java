/*
 * Exposes HTTP endpoints for river-related projects awaiting processing: paged lists and details,
 * an Excel export, the submission steps of the audit, delay, administrative-result and acceptance
 * flows, lookups for the popups of those steps, a file download and a maintenance-organisation
 * dropdown. Apart from export and download, each endpoint passes its request straight to
 * RiverProjectLinkService and wraps the returned value in Result.newSuccess. The download endpoint
 * has its own logic: it accepts only http or https URLs whose host and port match the configured
 * file store, then streams that URL's body into the servlet response.
 */
package com.valdanix.xiaoshan.river.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AcceptanceRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AdministrativeRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.DelayAuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.PendingPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.ProjectDelayRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeAuditResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AuditResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.DelayResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.ProjectDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.PendingProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectSaveRequest;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 待处理
 * </p>
 *
 */
@RestController
@RequestMapping("/riverProjectLink")
@Api(tags = {"待处理"})
public class RiverProjectLinkController {

    // Injected by the container; together with dfsUrl it is the only state this controller holds,
    // and every delegating endpoint shares it.
    @Resource
    RiverProjectLinkService riverProjectLinkService;

    /** the file store that hands out the file paths offered for download */
    @Value("${dfs.url:http://127.0.0.1:8190/dfs}")
    private String dfsUrl;

    // Without @RequestBody, the request object's fields are bound from query parameters; the page
    // itself is built by the service.
    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<ProjectListResponse>> page(PendingPageRequest request){
        return Result.newSuccess(riverProjectLinkService.selectPageList(request));
    }

    @GetMapping("/projectDetail")
    @ApiOperation("详情")
    @ApiImplicitParams({@ApiImplicitParam(name = "projectId",value = "projectId")})
    public Result<ProjectDetailDTO> projectDetail(@NotNull Long projectId){
        return Result.newSuccess(riverProjectLinkService.projectDetail(projectId));
    }

    // ExcelHelper writes the workbook into the response, so the Result returned afterwards is only
    // a success wrapper. A checked IOException while writing becomes a UnifiedException with
    // EXPORT_FAILED.
    @GetMapping("/export")
    @ApiOperation(value = "导出")
    public Result export(HttpServletResponse response, @Valid ProjectListExcelRequest request){
        List<PendingProjectExcelResponse> list = riverProjectLinkService.pendingProjectList(request);
        String sheetName = "涉河项目列表-待处理";
        String title = "涉河项目列表-待处理";
        // Title and sheet name carry the same text; ExportParams takes the title first, then the
        // sheet name.
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, PendingProjectExcelResponse.class,list,exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
        return Result.newSuccess();
    }

    // One endpoint covers the initial department review and both leadership approvals; this
    // controller does not tell the steps apart and hands the whole request to the service.
    @PostMapping("/linkAudit")
    @ApiOperation(value = "提交接口-科室初审-分管领导审批-中心领导审批")
    public Result<Boolean> linkAudit(@RequestBody @Valid AuditRequest request){
        return Result.newSuccess(riverProjectLinkService.linkAudit(request));
    }

    @PostMapping("/updateProject")
    @ApiOperation(value = "提交接口-修改项目信息")
    public Result<Boolean> updateProject(@RequestBody @Valid RiverProjectSaveRequest request){
        return Result.newSuccess(riverProjectLinkService.updateProject(request));
    }

    @PostMapping("/administrativeResult")
    @ApiOperation(value = "提交接口-上传行政审批结果")
    public Result<Boolean> administrativeResult(@RequestBody @Valid AdministrativeRequest request){
        return Result.newSuccess(riverProjectLinkService.administrativeResult(request));
    }

    @PostMapping("/projectDelay")
    @ApiOperation(value = "提交接口-项目延期")
    public Result<Boolean> projectDelay(@RequestBody @Valid ProjectDelayRequest request){
        return Result.newSuccess(riverProjectLinkService.projectDelay(request));
    }

    // Same pattern as linkAudit, applied to the review steps of a delay application.
    @PostMapping("/delayLinkAudit")
    @ApiOperation(value = "提交接口-延期-科室初审-分管领导审批-中心领导审批")
    public Result<Boolean> delayLinkAudit(@RequestBody @Valid DelayAuditRequest request){
        return Result.newSuccess(riverProjectLinkService.delayLinkAudit(request));
    }

    @PostMapping("/acceptance")
    @ApiOperation(value = "验收")
    public Result<Boolean> acceptance(@RequestBody @Valid AcceptanceRequest request){
        return Result.newSuccess(riverProjectLinkService.acceptance(request));
    }

    //查询弹窗接口
    @GetMapping("/queryDeptAudit")
    @ApiOperation("查询-审批中环节弹窗")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "projectId"),
            @ApiImplicitParam(name = "linkType",value = "2:科室初审；3：分管领导审批；")
    })
    public Result<AuditResponse> queryDeptAudit(@NotNull Long projectId,
                                                @NotNull Integer linkType){
        // linkType gets no range check here; both values reach the service as given.
        return Result.newSuccess(riverProjectLinkService.queryDeptAudit(projectId,linkType));
    }

    @GetMapping("/queryDelay")
    @ApiOperation("查询-申请延期弹窗")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "projectId")
    })
    public Result<DelayResponse> queryDelay(@NotNull Long projectId){
        return Result.newSuccess(riverProjectLinkService.queryDelay(projectId));
    }

    @GetMapping("/queryAdministrativeAudit")
    @ApiOperation("查询-申请延期-监管中审批环节弹窗")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "projectId"),
            @ApiImplicitParam(name = "linkType",value = "9:申请延期-科室初审；10：申请延期-分管领导审批；11：申请延期-中心领导审批")
    })
    public Result<AdministrativeAuditResponse> queryAdministrativeAudit(@NotNull Long projectId,
                                                                        @NotNull Integer linkType){
        // As with queryDeptAudit, linkType is forwarded unchecked.
        return Result.newSuccess(riverProjectLinkService.queryAdministrativeAudit(projectId,linkType));
    }

    @GetMapping("/queryAdministrative")
    @ApiOperation("查询-申请延期-上传行政审批结果弹窗")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "projectId")
    })
    public Result<AdministrativeResponse> queryAdministrative(@NotNull Long projectId){
        return Result.newSuccess(riverProjectLinkService.queryAdministrative(projectId));
    }

    // A null filePath or fileName is rejected with its own UnifiedException code before any
    // network work. An empty string passes these checks and is then handled by URL parsing.
    @GetMapping("/download")
    @ApiOperation("下载")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "filePath",value = "filePath"),
            @ApiImplicitParam(name = "fileName",value = "fileName")
    })
    public void download(HttpServletResponse response,String filePath,String fileName){
        if (filePath==null){
            throw new UnifiedException(UnifiedExceptionEnum.FILE_PATH_NOT_NULL);
        }
        if (fileName==null){
            throw new UnifiedException(UnifiedExceptionEnum.FILE_NAME_NOT_NULL);
        }
        URL url = null;
        try {
            // A filePath without a protocol, such as "dfs/a.pdf", makes the URL constructor throw,
            // and the error is rethrown unchecked.
            url = new URL(filePath);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            throw new UncheckedIOException(e1);
        }
        if (url != null && (!isHttpUrl(url) || !isFileStoreUrl(url))) {
            return;
        }

        try {
            //获取URL连接
            URLConnection conn = url.openConnection();
            // Getting the input stream performs the request to the file store; for an HTTP
            // connection, a 404 surfaces as the FileNotFoundException caught below.
            InputStream fis = conn.getInputStream();
            ServletOutputStream os = response.getOutputStream();

            response.setHeader("Content-Type", "application/octet-stream");
            // Spaces are stripped first because URLEncoder would otherwise turn each one into '+'.
            // For example, "river plan.pdf" becomes "riverplan.pdf", and non-ASCII characters
            // become UTF-8 percent escapes.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName.replaceAll(" ",""), "UTF-8"));
            response.setCharacterEncoding("UTF-8");
            // Copies the body in 1024-byte chunks; read returns -1 at end of stream, and len
            // bounds each write so the last partial chunk sends only the bytes actually read.
            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = fis.read(buffer)) != -1){
                os.write(buffer,0,len);
            }
            fis.close();
            // flushBuffer commits the headers and any buffered bytes to the client.
            response.flushBuffer();
        }
        catch (FileNotFoundException e) {
            // Both catch branches print and wrap the exception in UncheckedIOException, so the
            // caller sees the same failure type either way.
            e.printStackTrace();
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    private static boolean isHttpUrl(URL url) {
        String protocol = url.getProtocol();
        return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
    }

    /** whether the url names the host and port of the file store */
    private boolean isFileStoreUrl(URL url) {
        try {
            return new URL(dfsUrl).getAuthority().equalsIgnoreCase(url.getAuthority());
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Takes no parameters and returns the service's list unchanged.
    @GetMapping("getMaintainOrg")
    @ApiOperation("养护单位下拉框")
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        return Result.newSuccess(riverProjectLinkService.getMaintainOrg());
    }

}
