/*
 * Exposes REST endpoints under /walkRoad to create, update, delete, look up, page, export and
 * import walk road records. Each endpoint hands its work to WalkRoadService. Write endpoints turn
 * the service's boolean into success or failure, and lookups wrap the returned data. The Excel
 * endpoints stream a workbook straight into the servlet response through ExcelHelper. The template
 * download uses the import VO's layout, not the export VO's.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.WalkRoadDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WalkRoadExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WalkRoadImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.WalkRoadService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 公园绿化-游步道 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/walkRoad")
@Api(tags = "公园绿化-游步道")
public class WalkRoadController {

    /**
     * Injected by the container; every endpoint delegates to it, and the controller keeps no other
     * state.
     */
    @Resource
    private WalkRoadService walkRoadService;


    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody WalkRoadSaveRequest request) {
        return walkRoadService.add(request) ? Result.newSuccess() : Result.newFaild();
    }


    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody WalkRoadSaveRequest request) {
        // Rejects an update that has no id before the service is called, so the service is never
        // asked to update an unidentified record.
        if (request.getId() == null) {
            return Result.newFaild("游步道id不能为空");
        }
        return walkRoadService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Accepts one or more digit runs separated by commas, with one optional trailing comma;
        // spaces, signs or empty items such as "1,,2" fail here. Example: "3,7," passes, and split
        // then drops the trailing empty string, giving ["3","7"].
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Each id becomes a Long; a digit run beyond the range of long makes Long.parseLong throw
        // NumberFormatException, which this method does not catch.
        return walkRoadService.del(idList.
                stream().
                map(v -> Long.parseLong(v)).
                collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "游步道id"),
    })
    public Result<WalkRoadDTO> detail(@PathVariable("id") Long id) {
        // Reuses the search DTO with only the id set and takes the first match of the service's
        // list. An empty list raises the enum-coded exception instead of returning a failed
        // Result.
        WalkRoadSearchReqDTO searchReq = new WalkRoadSearchReqDTO();
        searchReq.setId(id);
        List<WalkRoadDTO> list = walkRoadService.detail(searchReq);
        if (list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<WalkRoadDTO>> page(WalkRoadSearchReqDTO request) {
        // The request has no @RequestBody, so its fields are bound from query parameters.
        return Result.newSuccess(walkRoadService.page(request));
    }


    /**
     * 导出游步道
     *
     * @param request
     * @param response
     */
    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(WalkRoadExportRequest request, HttpServletResponse response) {
        List<WalkRoadExportVo> list = walkRoadService.exportList(request);
        String sheetName = "游步道基础信息";
        String title = "游步道基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // Writes the workbook directly to the response; an IOException is rethrown as
            // UnifiedException so the failure goes through the application's exception handling.
            ExcelHelper.exportExcel(response, WalkRoadExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("游步道础信息导出失败");
        }
    }

    /**
     * 导出模板
     *
     * @param response
     */
    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // An empty list yields a sheet with no data rows, laid out from WalkRoadImportVo rather
        // than the export VO.
        List<WalkRoadImportVo> list = new ArrayList<WalkRoadImportVo>();
        String sheetName = "游步道基础信息";
        String title = "游步道基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, WalkRoadImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("游步道基础信息模板导出失败");
        }
    }


    /**
     * 导入
     */
    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importWalkRoad(@RequestParam("file") MultipartFile file) {
        // The "file" part is required by @RequestParam's default. Parsing and saving happen in the
        // service, whose boolean decides success or failure.
        return walkRoadService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }
}
