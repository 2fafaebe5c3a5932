/*
 * Provides the dustbin endpoints of the park-greening module: add, update, delete by a
 * comma-separated id list, detail, paging, Excel export of data and of an empty import template,
 * and Excel import. Write operations turn the service's boolean into a success or a bare failure
 * Result, while read operations wrap the service's data. Detail has no service method of its own:
 * it runs the list query filtered by id and takes the first row. Both export endpoints build an
 * ExportParams with a fixed title and sheet name and let ExcelHelper write the workbook into the
 * response.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.DustbinSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.DustbinDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.DustbinExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.DustbinImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.DustbinService;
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

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/dustbin")
@Api(tags = "公园绿化-垃圾箱服务")
public class DustbinController {

    /**
     * The only collaborator; all persistence and file parsing happen behind it.
     */
    @Resource
    private DustbinService dustbinService;

    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated DustbinSaveRequest request) {
        // A false return becomes a failure Result with no message, so callers cannot tell why the
        // add failed.
        return dustbinService.add(request) ? Result.newSuccess() : Result.newFaild();

    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated DustbinSaveRequest request) {
        // Update uses the same request type as add, so the id check is done here. A missing id
        // returns a failure Result instead of throwing.
        if (request.getId() == null) {
            return Result.newFaild("垃圾箱id不能为空");
        }
        return dustbinService.update(request) ? Result.newSuccess() : Result.newFaild();

    }


    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Accepts digit runs separated by commas, with an optional trailing comma. "4,9" and
        // "4,9," pass, while ",4", "4,,9" and "a" are refused.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        // split drops trailing empty strings, so "4,9," yields ["4", "9"].
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A digit run outside the long range makes parseLong throw NumberFormatException here,
        // even though it passed the pattern check.
        return dustbinService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }


    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "绿地id")
    })
    public Result<DustbinDTO> detail(@PathVariable("id") Long id) {

        // The detail lookup reuses the general list filter with only the id set. An empty result
        // throws the park-greening id error, and otherwise the first row is returned.
        DustbinRequest billboardRequest = new DustbinRequest();
        billboardRequest.setId(id);
        List<DustbinDTO> list = dustbinService.list(billboardRequest);
        if (list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        return Result.newSuccess(list.get(0));

    }


    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<DustbinDTO>> page(DustbinRequest request) {
        return Result.newSuccess(dustbinService.page(request));
    }


    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(DustbinExportRequest request, HttpServletResponse response) {
        //查询条件
        List<DustbinExportVo> list = dustbinService.exportList(request);
        String sheetName = "垃圾箱基础信息";
        String title = "垃圾箱基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // The rows come from the service filtered by the request. An IOException while writing
            // the response becomes a UnifiedException carrying a fixed message.
            ExcelHelper.exportExcel(response, DustbinExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("垃圾箱础信息导出失败");
        }


    }

    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // An empty row list means the file holds no data, only what ExcelHelper writes for
        // DustbinImportVo under this title and sheet name.
        List<DustbinImportVo> list = new ArrayList<>();
        String sheetName = "垃圾箱基础信息";
        String title = "垃圾箱基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, DustbinImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("垃圾箱基础信息模板导出失败");
        }
    }


    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importDustbin(@RequestParam("file") MultipartFile file) {
        // The upload must arrive as the multipart part named "file".
        return dustbinService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }


}
