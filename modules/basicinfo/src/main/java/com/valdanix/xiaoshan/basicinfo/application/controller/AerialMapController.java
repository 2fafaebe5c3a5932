/*
 * Exposes the aerial-map REST endpoints under /aerialMap. Paging, save/edit, single and batch
 * delete, and lookup each pass straight through to AerialMapService, and the result is wrapped in
 * Result.newSuccess. The download endpoint reuses findOneById to load the record. It then opens
 * the stored file URL and streams the bytes to the HTTP response as an attachment. Failures in
 * download become a UnifiedException: a missing record gets its own code, and every other failure
 * uses the video-not-exist code.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.AerialMapService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 航拍图模块 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/aerialMap")
@Api(tags = "航拍图")
public class AerialMapController {
    /**
     * Used by download to log the file URL and each failure before it is rethrown.
     */
    private static final Logger log = LoggerFactory.getLogger(AerialMapController.class);

    @Resource
    private AerialMapService aerialMapService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<AerialMapPageDTO>> page(AerialMapPageRequest request) {
        // With no @RequestBody, the request fields are bound from query parameters, and the
        // service's page is returned unchanged.
        return Result.newSuccess(aerialMapService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<AerialMapSaveRequest> saveAndModify(@RequestBody @Validated AerialMapSaveRequest request) {
        return Result.newSuccess(aerialMapService.saveAndModify(request));
    }

    /**
     * Single delete reads the id from the query string, e.g. /aerialMap/remove?id=5, and returns
     * the service's Boolean outcome.
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(aerialMapService.remove(id));
    }

    /**
     * Overloads remove by parameter type; Spring splits a comma-separated path segment such as
     * /deleteBatches/1,2,3 into the list [1, 2, 3].
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(aerialMapService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询航拍图信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    public Result<AerialMapDetailDTO> findOneById(Long id) {
        // id has no annotation, so it binds from an id query parameter and is null when that
        // parameter is absent; download calls this same service method.
        return Result.newSuccess(aerialMapService.findOneById(id));
    }

    @GetMapping("/download")
    @ApiOperation("下载视频")
     @ApiImplicitParams(
                     @ApiImplicitParam(name = "航拍图ID", value = "id")
             )
    public void download(HttpServletResponse response, Long id) {
        // The file reference comes from the stored detail record, not from anything the client
        // sends, so the client can only choose which record to download.
        AerialMapDetailDTO aerialMapDetailDTO = aerialMapService.findOneById(id);
        // A missing record is reported with a different code from a record that has no attached
        // file.
        if (aerialMapDetailDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_NOT_EXIST);
        }
        CommonFileDTO file = aerialMapDetailDTO.getFile();
        if (file == null) {
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_VIDEO_NOT_EXIST);
        }

        String filePath = file.getFileUrl();
        URL url = null;
        log.info("aerual_file_url:" + filePath);
        try {
            // A string that does not parse as a URL, e.g. one with no scheme, is turned into the
            // video-not-exist error instead of escaping as a raw exception.
            url = new URL(filePath);
        } catch (MalformedURLException e1) {
            log.error(e1.getMessage(), e1);
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_VIDEO_NOT_EXIST);
        }
        if (url != null && !"http".equalsIgnoreCase(url.getProtocol())
                && !"https".equalsIgnoreCase(url.getProtocol())) {
            log.error("unsupported aerial file url protocol: " + url.getProtocol());
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_VIDEO_NOT_EXIST);
        }

        // The headers are set after the output stream is obtained but before the first write, so
        // they apply while the response is still uncommitted.
        try {
            // 打开远程连接
            URLConnection conn = url.openConnection();
            // 远程输入流
            InputStream fileInputStream = conn.getInputStream();
            ServletOutputStream servletOutputStream = response.getOutputStream();
            response.setHeader("Content-Type", "application/octet-stream");
            // The filename is the record name with spaces removed, URL-encoded as UTF-8, plus the
            // lowercased suffix. For example, name "Site A" with suffix "MP4" gives SiteA.mp4, and
            // non-ASCII names become percent-encoded bytes.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(aerialMapDetailDTO.getName().replaceAll(" ", ""), "UTF-8") + "." + file.getSuffix().toLowerCase());
            response.setCharacterEncoding("UTF-8");
            // Copies in 1 KB chunks and writes only len bytes each time because the last read is
            // usually partial. For example, a 2500-byte file is written as 1024, 1024 and 452
            // bytes, and then read returns -1.
            byte[] bytes = new byte[1024];
            int len = 0;
            //读取流
            while ((len = fileInputStream.read(bytes)) != -1) {
                servletOutputStream.write(bytes, 0, len);
            }
            fileInputStream.close();
            // Pushes the remaining buffered bytes and commits the response; the method is void
            // because the body is the file itself.
            response.flushBuffer();
        } catch (FileNotFoundException e) {
            log.error(e.getMessage(), e);
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_VIDEO_NOT_EXIST);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_VIDEO_NOT_EXIST);
        }
    }
}
