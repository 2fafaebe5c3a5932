/*
 * Exposes bridge records over HTTP with create, update, bulk delete, paged search, detail, Excel
 * export, blank template and import handlers, each delegating to the injected BridgeService.
 * Boolean service results become success or failure Results, while detail and page wrap whatever
 * the service returns. Export and template write the spreadsheet directly into the servlet
 * response.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BridgeExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BridgeImportVo;
import com.valdanix.xiaoshan.basicinfo.application.service.BridgeService;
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

/**
 * <p>
 * 桥梁表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/bridge")
@Api(tags = "公园-桥梁")
public class BridgeController {

    @Resource
    private BridgeService bridgeService;

    @PostMapping("/add")
    @ApiOperation("新增")
    public Result add(@RequestBody @Validated BridgeSaveRequest request) {
        // Bean validation via @Validated rejects an invalid body before the service is called.
        return bridgeService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @PostMapping("/update")
    @ApiOperation("修改")
    public Result update(@RequestBody @Validated BridgeSaveRequest request) {
        // The shared save request carries no id when adding, so update checks it here; a null id
        // returns a failure without touching the service.
        if (request.getId() == null) {
            return Result.newFaild("绿地id不能为空");
        }
        return bridgeService.update(request) ? Result.newSuccess() : Result.newFaild();
    }


    @GetMapping("/page")
    @ApiOperation("分页查询")
    public Result<Page<BridgeDTO>> page(BridgeRequest request) {
        // Filters and paging bind from query parameters; the page is returned as the service
        // builds it.
        return Result.newSuccess(bridgeService.page(request));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<BridgeDTO> detail(@PathVariable("id") Long id) {
        // The lookup and any not-found handling are left to bridgeService.detail; its result is
        // wrapped as a success.
        return Result.newSuccess(bridgeService.detail(id));
    }


    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id,分割")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Accepts comma-separated digit groups with an optional trailing comma, such as "4,9,";
        // split then drops the trailing empty element, giving ["4","9"], while "4,,9" or "x4" get
        // the failure message.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Long.parseLong throws NumberFormatException for a digit run too large for a long, which
        // the pattern alone does not catch.
        return bridgeService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList()))
                ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(BridgeExportRequest request, HttpServletResponse response) {
        // Rows come from bridgeService.export and are written as one titled sheet; an IOException
        // is rethrown as UnifiedException.
        List<BridgeExportVo> list = bridgeService.export(request);
        String sheetName = "桥梁基础信息";
        String title = "桥梁基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, BridgeExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("桥梁基础信息导出失败");
        }
    }

    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // Exporting an empty list gives a blank sheet with the BridgeImportVo columns.
        List<BridgeImportVo> list = new ArrayList<>();
        String sheetName = "桥梁基础信息";
        String title = "桥梁基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, BridgeImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("桥梁基础信息模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importPark(@RequestParam("file") MultipartFile file) {
        // The file is passed unparsed to bridgeService.importData; its boolean picks the Result.
        return bridgeService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }
}
