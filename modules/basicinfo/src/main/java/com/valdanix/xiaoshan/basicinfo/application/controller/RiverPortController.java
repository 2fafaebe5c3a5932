/*
 * Exposes HTTP endpoints under /riverPort to create, update, delete, look up, page, export and
 * import river-port records. Each request is handed to the injected RiverPortService. Write
 * endpoints turn the service's boolean into a success or failure Result, and lookups wrap the
 * service's data. The two export methods write an Excel workbook straight into the servlet
 * response instead of returning a Result. The only input checks made here are the id on update and
 * the id-list format on delete; everything else is left to the service.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.RiverPortDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverPortExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverPortImportVo;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverPortService;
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
 * 河埠头
 *
 */
@RestController
@RequestMapping("/riverPort")
@Api(tags = "公园绿化-河埠头")
public class RiverPortController {

    @Resource
    private RiverPortService riverPortService;

    /**
     * No field checks happen here; the body goes to the service as is, and a false return becomes
     * a failure Result without a message.
     */
    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody RiverPortSaveRequest request) {
        return riverPortService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody RiverPortSaveRequest request) {
        // Update needs the id to find the row, so a missing id is rejected before the service is
        // called.
        if (request.getId() == null) {
            return Result.newFaild("河埠头id不能为空");
        }
        return riverPortService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Accepts one or more digit runs separated by commas, with an optional trailing comma, so
        // 1,2, passes while 1,,2 or a,1 fail. String.split then drops the trailing empty piece,
        // giving [1, 2].
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A digit run too long for a long, such as twenty nines, makes Long.parseLong throw
        // NumberFormatException here instead of returning a failure Result.
        return riverPortService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "河埠头id")
    })
    public Result<RiverPortDTO> detail(@PathVariable("id") Long id) {
        // Reuses the search request with only the id set, so detail shares the service's query
        // path, and the first match is taken.
        RiverPortSearchReqDTO searchReq = new RiverPortSearchReqDTO();
        searchReq.setId(id);
        List<RiverPortDTO> list = riverPortService.detail(searchReq);
        // An unknown id throws UnifiedException rather than returning a failure Result.
        if (list.isEmpty()) {
            throw new UnifiedException("河埠头id错误");
        }
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<RiverPortDTO>> page(RiverPortSearchReqDTO request) {
        return Result.newSuccess(riverPortService.page(request));
    }

    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(RiverPortExportRequest request, HttpServletResponse response) {
        List<RiverPortExportVo> list = riverPortService.exportList(request);
        String sheetName = "河埠头基础信息";
        String title = "河埠头基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        // ExcelHelper writes the workbook to the response. An IOException is rethrown as
        // UnifiedException, which must be unchecked because the method declares no throws clause.
        try {
            ExcelHelper
                    .exportExcel(response, RiverPortExportVo.class, list,
                            exportParams);
        } catch (IOException e) {
            throw new UnifiedException("河埠头础信息导出失败");
        }
    }

    /**
     * Overloads export under a separate path and passes an empty list, so the sheet has no data
     * rows and its columns come from RiverPortImportVo.
     */
    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        List<RiverPortImportVo> list=new ArrayList<>();
        String sheetName = "河埠头基础信息";
        String title = "河埠头基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper
                    .exportExcel(response, RiverPortImportVo.class, list,
                            exportParams);
        } catch (IOException e) {
            throw new UnifiedException("河埠头基础信息模板导出失败");
        }
    }


    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importRiverPort(@RequestParam("file") MultipartFile file){
        return riverPortService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }
}
