/*
 * Provides endpoints under /streetLamp for street-lamp records: add, update, delete by id list,
 * single lookup, paging, Excel export of data, an empty Excel template, and Excel import. Each
 * delegates to the injected StreetLampService. Boolean service results become success or failure
 * Results, and lookups wrap the returned data. The two export methods write straight into the
 * servlet response. The only checks made here are the update id and the delete id format.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.StreetLampSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.StreetLampDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.StreetLampExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.StreetLampImportVo;
import com.valdanix.xiaoshan.basicinfo.application.service.StreetLampService;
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
 * 路灯
 */
@RestController
@RequestMapping("/streetLamp")
@Api(tags = "公园绿化-路灯")
public class StreetLampController {

    @Resource
    private StreetLampService streetLampService;

    /**
     * The request body is passed to the service without checks, and a false return becomes a
     * failure Result without a message.
     */
    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody StreetLampSaveRequest request) {
        return streetLampService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody StreetLampSaveRequest request) {
        // Update locates the lamp by id, so a null id is turned away before the service call.
        if (request.getId() == null) {
            return Result.newFaild("路灯id不能为空");
        }
        return streetLampService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Comma-separated digit runs with an optional trailing comma pass. So 3,4, gives ids 3 and
        // 4 because split drops the trailing empty piece, while 3,,4 fails on its empty segment.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A number outside the long range makes Long.parseLong throw NumberFormatException rather
        // than return a failure Result.
        return streetLampService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "路灯id")
    })
    public Result<StreetLampDTO> detail(@PathVariable("id") Long id) {
        // Detail sends a search request holding only the id and takes the first row; no match
        // throws UnifiedException rather than returning a failure Result.
        StreetLampSearchReqDTO searchReq = new StreetLampSearchReqDTO();
        searchReq.setId(id);
        List<StreetLampDTO> list = streetLampService.detail(searchReq);
        if (list.isEmpty()) {
            throw new UnifiedException("路灯id错误");
        }
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<StreetLampDTO>> page(StreetLampSearchReqDTO request) {
        return Result.newSuccess(streetLampService.page(request));
    }

    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(StreetLampExportRequest request, HttpServletResponse response) {
        List<StreetLampExportVo> list = streetLampService.exportList(request);
        String sheetName = "路灯基础信息";
        String title = "路灯基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        // An IOException from writing the workbook is rethrown as UnifiedException, which must be
        // unchecked because the method declares no throws clause.
        try {
            ExcelHelper
                    .exportExcel(response, StreetLampExportVo.class, list,
                            exportParams);
        } catch (IOException e) {
            throw new UnifiedException("路灯础信息导出失败");
        }
    }

    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // The template uses an empty list, so the sheet holds no data rows and only the
        // StreetLampImportVo columns.
        List<StreetLampImportVo> list = new ArrayList<>();
        String sheetName = "路灯基础信息";
        String title = "路灯基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper
                    .exportExcel(response, StreetLampImportVo.class, list,
                            exportParams);
        } catch (IOException e) {
            throw new UnifiedException("路灯基础信息模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importStreetLamp(@RequestParam("file") MultipartFile file) {
        // The uploaded file goes to the service whole, and a false return becomes a failure Result
        // without a message.
        return streetLampService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }
}
