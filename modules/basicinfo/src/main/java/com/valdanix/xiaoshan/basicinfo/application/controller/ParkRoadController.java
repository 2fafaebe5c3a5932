/*
 * Serves the REST endpoints under /parkRoad for roads inside parks: create, update, bulk delete,
 * detail, paging, Excel export, an empty import template and Excel import. Each handler passes its
 * request to ParkRoadService. It either maps a boolean outcome to a success or failure Result, or
 * wraps the returned data. Excel output is written directly to the HTTP response through
 * ExcelHelper, and I/O failures are raised as UnifiedException.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRoadDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkRoadExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkRoadImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkRoadService;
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
 * 公园内园路 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/parkRoad")
@Api(tags = "公园绿化-园路")
public class ParkRoadController {

    @Resource
    private ParkRoadService parkRoadService;

    @ApiOperation(value = "新增")
    @PostMapping(value = "/add")
    public Result add(@RequestBody ParkRoadSaveRequest request) {
        // The body carries no @Validated here, so no bean validation runs before
        // ParkRoadService.add receives it.
        return parkRoadService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody ParkRoadSaveRequest request) {
        // ParkRoadSaveRequest identifies a road by id rather than entityId, and an update without
        // it is refused before the service is called.
        if (request.getId() == null) {
            return Result.newFaild("园路id不能为空");
        }
        return parkRoadService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation(value = "删除")
    @DeleteMapping(value = "/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开"),
    })
    public Result del(@PathVariable(value = "ids") String ids) {
        // The id-list rule is the same as for park deletion: digit runs joined by commas with an
        // optional trailing comma. For example, "5,9" asks the service to delete roads 5 and 9.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Long.parseLong throws on a digit run beyond the long range; otherwise the service's
        // boolean decides between success and failure.
        return parkRoadService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "园路id"),
    })
    public Result<ParkRoadDTO> detail(@PathVariable("id") Long id) {
        // Detail searches by id and takes the first match. An empty result raises the same id
        // error code that the park controller uses.
        ParkRoadSearchReqDTO searchReq = new ParkRoadSearchReqDTO();
        searchReq.setId(id);
        List<ParkRoadDTO> list = parkRoadService.detail(searchReq);
        if (list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation(value = "/分页查询")
    @GetMapping(value = "/page")
    public Result<Page<ParkRoadDTO>> page(ParkRoadSearchReqDTO request) {
        // Filters and page settings come from query parameters bound onto ParkRoadSearchReqDTO.
        return Result.newSuccess(parkRoadService.page(request));
    }


    @ApiOperation(value = "导出")
    @GetMapping(value = "/export")
    public void export(ParkRoadExportRequest request, HttpServletResponse response) {
        // The workbook is written into the response body, so the method returns nothing. An
        // IOException from writing is rethrown as UnifiedException.
        List<ParkRoadExportVo> list = parkRoadService.exportList(request);
        String sheetName = "园路基础信息";
        String title = "园路基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, ParkRoadExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("园路础信息导出失败");
        }
    }

    @ApiOperation(value = "导出模板")
    @GetMapping(value = "/export/template")
    public void export(HttpServletResponse response) {
        // An empty row list yields a workbook with only the title and the column headers defined
        // by ParkRoadImportVo.
        List<ParkRoadImportVo> list = new ArrayList<>();
        String sheetName = "园路基础信息";
        String title = "园路基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, ParkRoadImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("园路基础信息模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importParkRoad(@RequestParam(value = "file") MultipartFile file) {
        // ParkRoadService.importData parses and stores the uploaded file, and only success or
        // failure is reported back.
        return parkRoadService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }
    
}
