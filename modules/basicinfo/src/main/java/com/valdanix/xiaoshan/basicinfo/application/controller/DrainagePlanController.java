/*
 * Exposes HTTP endpoints for drainage plans: paged listing, create-or-edit, single and batch
 * delete, lookup by id, enabling and disabling, and downloading a plan's attached file. Every
 * endpoint except download hands its arguments to DrainagePlanService and wraps the return value
 * in a success Result. Download is the only endpoint with logic of its own. It loads the plan
 * through the same findOneById call as the lookup endpoint, checks that the plan and its file
 * exist, accepts only an http or https file address, and streams the remote bytes straight into
 * the servlet response.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.DrainagePlanService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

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
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 排涝预案
 */
@RestController
@RequestMapping("/drainagePlan")
@Api(tags = "排涝预案")
public class DrainagePlanController {

    /**
     * Injected by name through the Java annotation; every endpoint relies on this service.
     */
    @Resource
    private DrainagePlanService drainagePlanService;

    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    public Result<Page<DrainagePlanPageDTO>> page(DrainagePlanPageRequest request) {
        // Request fields are bound from query parameters rather than a JSON body, because the
        // parameter has no @RequestBody.
        return Result.newSuccess(drainagePlanService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    public Result<DrainagePlanSaveRequest> saveAndModify(@RequestBody DrainagePlanSaveRequest request) {
        // Creating and editing share one endpoint. The response type is the save request type, so
        // the client gets back whatever request object the service returns.
        return Result.newSuccess(drainagePlanService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation(value = "根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(drainagePlanService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(drainagePlanService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询排涝预案信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<DrainagePlanDetailDTO> findOneById(Long id) {
        return Result.newSuccess(drainagePlanService.findOneById(id));
    }

    @GetMapping("/download")
    @ApiOperation(value = "下载")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public void download(HttpServletResponse response, Long id) {
        // Reuses the detail lookup so the download sees the same file record that the detail
        // endpoint shows.
        DrainagePlanDetailDTO dto = drainagePlanService.findOneById(id);
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_NOT_EXIST);
        }
        BusinessFileDTO file = dto.getFile();
        if (file == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_FILE_NOT_EXIST);
        }
        // picurl is expected to hold a complete URL; text that cannot be parsed as one is reported
        // as a missing file, not as a server error.
        String filePath = file.getPicurl();
        URL url = null;
        try {
            url = new URL(filePath);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_FILE_NOT_EXIST);
        }
        // Only web addresses are fetched. A file: or ftp: URL, for example, fails here with the
        // same not-exist error.
        if (url != null && !"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_FILE_NOT_EXIST);
        }
        InputStream fileInputStream;
        try {
            URLConnection conn = url.openConnection();
            fileInputStream = conn.getInputStream();
            ServletOutputStream servletOutputStream = response.getOutputStream();
            // Headers are set before the first byte is written, because the response is committed
            // once output is flushed.
            response.setHeader("Content-Type", "application/octet-stream");
            // Spaces are removed before URL-encoding, since URLEncoder would turn them into '+'.
            // For example, "plan a.pdf" becomes "plana.pdf".
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(file.getFileName().replaceAll(" ", ""), "UTF-8"));
            response.setCharacterEncoding("UTF-8");
            byte[] bytes = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream. Only len bytes are written, because the last chunk
            // is usually shorter than 1024.
            while ((len = fileInputStream.read(bytes)) != -1) {
                servletOutputStream.write(bytes, 0, len);
            }
            fileInputStream.close();
            response.flushBuffer();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_FILE_NOT_EXIST);
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    @GetMapping("/enable")
    @ApiOperation(value = "启用")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> enable(Long id) {
        // The id comes from an optional query parameter; the service decides what a missing or
        // unknown id means.
        return Result.newSuccess(drainagePlanService.enable(id));
    }

    @GetMapping("/disable")
    @ApiOperation(value = "停用")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> disable(Long id) {
        return Result.newSuccess(drainagePlanService.disable(id));
    }

}
