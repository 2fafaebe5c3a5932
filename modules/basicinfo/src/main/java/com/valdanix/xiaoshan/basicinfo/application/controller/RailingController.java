/*
 * Exposes HTTP endpoints under /railing to add, update, delete, look up, page, export and import
 * railing records through RailingService. Boolean service outcomes become a success Result or the
 * no-argument failure Result, lookups wrap their data in a success Result, and the two export
 * handlers stream a spreadsheet built by ExcelHelper into the servlet response.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.RailingDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RailingExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RailingImportVo;
import com.valdanix.xiaoshan.basicinfo.application.service.RailingService;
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
 * 公园绿化-栏杆 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/railing")
@Api(tags = "公园绿化-栏杆")
public class RailingController {
	
	@Resource
	private RailingService railingService;
    
    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody RailingSaveRequest request ) {
    	// A false from the service gives the generic failure Result, with no detail about the
    	// cause.
    	return railingService.add(request) ? Result.newSuccess() : Result.newFaild();
    }
    
    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody RailingSaveRequest request ) {
    	// Rejecting a missing id here keeps id-less updates away from the service and returns a
    	// readable message.
    	if(request.getId() == null) {
    		return Result.newFaild("栏杆id不能为空");
    	}
        return railingService.update(request) ? Result.newSuccess() : Result.newFaild();
    }
    
    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable(value = "ids") String ids) {
    	// Only comma-separated digit runs pass, with one trailing comma allowed: "8" and "8,21,"
    	// pass, while "8,,21", ",8" and "a" fail.
    	if(!ids.matches("[0-9]+(,[0-9]+)*,?")) {
			return Result.newFaild("参数不正确");
		}
    	// split discards trailing empty strings, so "8,21," becomes ["8", "21"]; the earlier match
    	// ensures at least one element.
    	List<String> idList = Arrays.asList(ids.split(","));
		if(idList.isEmpty()) {
			return Result.newFaild("至少传入一个id");
		}
		// Long.parseLong throws NumberFormatException when a digit run exceeds the long range, so
		// such input ends in an exception, not a failure Result.
		return railingService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
		
    }
    
    @GetMapping(value = "/detail/{id}")
	@ApiOperation("根据id查询")
	@ApiImplicitParams({
	    @ApiImplicitParam(name = "id", value = "栏杆id")
	})
	public Result<RailingDTO> detail(@PathVariable(value = "id") Long id) {
    	// The search carries only the id, and the first element of the service's list is returned.
    	RailingSearchReqDTO searchReq = new RailingSearchReqDTO();
    	searchReq.setId(id);
    	List<RailingDTO> list = railingService.detail(searchReq);
		if(list.isEmpty()) {
			// An unmatched id ends in UnifiedException rather than a failure Result.
			throw new UnifiedException("栏杆id错误");
		}
		return Result.newSuccess(list.get(0));
	}
    
    @ApiOperation(value = "/分页查询")
	@GetMapping(value = "/page")
	public Result<Page<RailingDTO>> page(RailingSearchReqDTO request) {
		return Result.newSuccess(railingService.page(request));
	}
    
    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(RailingExportRequest request, 
              HttpServletResponse response) {
    	// The service derives the export rows from the request; the handler returns void since the
    	// workbook goes into the response.
    	List<RailingExportVo> list = railingService.exportList(request);
        String sheetName = "栏杆基础信息";
        String title = "栏杆基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
			ExcelHelper.exportExcel(response, RailingExportVo.class, list, exportParams);
		} catch (IOException e) {
			// A write failure is rethrown as the unchecked UnifiedException.
			throw new UnifiedException("栏杆础信息导出失败");
		}
    }
    
    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
    	// No rows are passed, so the sheet holds no data and its columns follow RailingImportVo,
    	// giving a blank template for import.
    	List<RailingImportVo> list = new ArrayList<>();
        String sheetName = "栏杆基础信息";
        String title = "栏杆基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
			ExcelHelper.exportExcel(response, RailingImportVo.class, list, exportParams);
		} catch (IOException e) {
			throw new UnifiedException("栏杆基础信息模板导出失败");
		}
    }
    
    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importRailing(
    		@RequestParam("file") MultipartFile file) {
    	// The upload goes untouched to the service, whose boolean result picks success or generic
    	// failure.
    	return railingService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }

}
