/*
 * Exposes billboard records over HTTP: create, update, bulk delete, lookup by id, paged search,
 * Excel export, blank template, import and picture listing. Each handler delegates to the injected
 * BillboardService and mostly turns its boolean outcome into a success or failure Result. Detail
 * reads the record through the service's list query and then attaches pictures from a separate
 * picList call. Export and template write the spreadsheet straight into the servlet response
 * instead of returning a Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BillboardSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BillboardDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BillboardExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BillboardImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.BillboardService;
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
import javax.validation.constraints.NotNull;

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
 * 告示牌 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/billboard")
@Api(tags = "公园绿化-告示牌服务")
public class BillboardController {

    @Resource
    private BillboardService billboardService;

    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated BillboardSaveRequest request) {
        // @Validated runs bean validation on the body first, so an invalid body never reaches the
        // service; the service's boolean picks success or a failure with no message.
        return billboardService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated BillboardSaveRequest request) {
        // Add and update share BillboardSaveRequest, so the id that update needs is checked here;
        // a null id gives a failure Result and the service is never called.
        if (request.getId() == null) {
            return Result.newFaild("告示牌id不能为空");
        }
        return billboardService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // The whole string must be digit groups joined by commas, with one trailing comma allowed:
        // "12,7" and "12,7," pass, while "12,,7", ",12" or "a1" get the failure message; split
        // then drops the trailing empty string, so "12,7," becomes ["12","7"].
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A digit run beyond the long range passes the pattern but makes Long.parseLong throw
        // NumberFormatException instead of returning a failure Result.
        return billboardService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList()))
                ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "绿地id")
    })
    public Result<BillboardDTO> detail(@PathVariable("id") Long id) {
        // A request with only the id set turns the service's list query into an id lookup.
        BillboardRequest billboardRequest = new BillboardRequest();
        billboardRequest.setId(id);
        List<BillboardDTO> list = billboardService.list(billboardRequest);
        if (list.isEmpty()) {
            // An unknown id ends in a UnifiedException carrying PARK_GREENING_FAIL_ID_ERROR rather
            // than a failure Result.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Pictures are not part of the list result, so they are loaded by the same id and set on
        // the first row before it is returned.
        list.get(0).setPictures(billboardService.picList(id));
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<BillboardDTO>> page(BillboardRequest request) {
        // Filter and paging fields bind from query parameters; records come back without pictures,
        // unlike detail.
        return Result.newSuccess(billboardService.page(request));
    }


    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(BillboardExportRequest request, HttpServletResponse response) {
        List<BillboardExportVo> list = billboardService.exportList(request);
        String sheetName = "告示牌基础信息";
        String title = "告示牌基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // Writes one sheet, titled and named as above, into the response; an IOException
            // becomes a UnifiedException.
            ExcelHelper.exportExcel(response, BillboardExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("告示牌础信息导出失败");
        }
    }


    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // Exporting an empty list gives a blank sheet laid out with the BillboardImportVo columns.
        List<BillboardImportVo> list = new ArrayList<>();
        String sheetName = "告示牌基础信息";
        String title = "告示牌基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, BillboardImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("告示牌基础信息模板导出失败");
        }
    }


    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importBillboard(@RequestParam("file") MultipartFile file) {
        return billboardService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("获取所有图片链接")
    @GetMapping("/pic/list")
    public Result<List<BusinessFileDTO>> picList(@RequestParam("buildingsId") @NotNull(message = "建筑物id不能为空") Long buildingsId) {
        // The buildingsId value goes straight to billboardService.picList, the same lookup detail
        // uses; Spring rejects a request without it because @RequestParam is required by default.
        return Result.newSuccess(billboardService.picList(buildingsId));
    }
}
