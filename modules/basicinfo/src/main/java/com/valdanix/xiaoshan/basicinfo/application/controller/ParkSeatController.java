/*
 * Exposes HTTP endpoints under /parkSeat for creating, updating, deleting, looking up, paging,
 * exporting and importing seat records, handing the work to ParkSeatService. Service calls that
 * return a boolean become either a success Result or the no-argument failure Result, and lookups
 * wrap their data in a success Result. The two export endpoints do not return a Result; they write
 * a spreadsheet straight into the servlet response through ExcelHelper.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSeatSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkSeatDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkSeatExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkSeatImportVo;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkSeatService;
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
 * 公园绿化-座椅 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/parkSeat")
@Api(tags = "公园绿化-座椅")
public class ParkSeatController {
	
	@Resource
	private ParkSeatService parkSeatService;
    
    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody ParkSeatSaveRequest request ) {
    	// A false return from the service yields the failure Result with no message explaining the
    	// cause.
    	return parkSeatService.add(request) ? Result.newSuccess() : Result.newFaild();
    }
    
    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody ParkSeatSaveRequest request ) {
    	// The id check runs before the service call, so an update without an id gets a readable
    	// failure message instead of reaching the service.
    	if(request.getId() == null) {
    		return Result.newFaild("座椅id不能为空");
    	}
        return parkSeatService.update(request) ? Result.newSuccess() : Result.newFaild();
    }
    
    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable(value = "ids") String ids) {
    	// The pattern accepts one or more digit runs separated by commas, with an optional
    	// trailing comma: "3,15," passes, while "", "3,,15" or "-3" get the failure message.
    	if(!ids.matches("[0-9]+(,[0-9]+)*,?")) {
			return Result.newFaild("参数不正确");
		}
    	// String.split drops trailing empty strings, so "3,15," yields ["3", "15"]; the pattern
    	// already guarantees at least one digit run.
    	List<String> idList = Arrays.asList(ids.split(","));
		if(idList.isEmpty()) {
			return Result.newFaild("至少传入一个id");
		}
		// Each piece is parsed as a Long; a digit run too large for a long makes Long.parseLong
		// throw NumberFormatException, so that input ends in an exception rather than a failure
		// Result.
		return parkSeatService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
		
    }
    
    @GetMapping(value = "/detail/{id}")
	@ApiOperation("根据id查询")
	@ApiImplicitParams({
	    @ApiImplicitParam(name = "id", value = "座椅id")
	})
	public Result<ParkSeatDTO> detail(@PathVariable(value = "id") Long id) {
    	// Only the id is set on the search object, so the service's detail query is narrowed by id
    	// alone and just the first match is returned.
    	ParkSeatSearchReqDTO searchReq = new ParkSeatSearchReqDTO();
    	searchReq.setId(id);
    	List<ParkSeatDTO> list = parkSeatService.detail(searchReq);
		if(list.isEmpty()) {
			// An unknown id surfaces as a UnifiedException instead of a failure Result.
			throw new UnifiedException("座椅id错误");
		}
		return Result.newSuccess(list.get(0));
	}
    
    @ApiOperation(value = "/分页查询")
	@GetMapping(value = "/page")
	public Result<Page<ParkSeatDTO>> page(ParkSeatSearchReqDTO request) {
		return Result.newSuccess(parkSeatService.page(request));
	}
    
    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(ParkSeatExportRequest request, 
              HttpServletResponse response) {
    	// The service turns the request into export rows; the method returns void because the
    	// workbook is written into the response body.
    	List<ParkSeatExportVo> list = parkSeatService.exportList(request);
        String sheetName = "座椅基础信息";
        String title = "座椅基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
			ExcelHelper.exportExcel(response, ParkSeatExportVo.class, list, exportParams);
		} catch (IOException e) {
			// An IOException while writing is rethrown as the unchecked UnifiedException.
			throw new UnifiedException("座椅础信息导出失败");
		}
    }
    
    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
    	// The empty list yields a sheet with no data rows whose columns come from
    	// ParkSeatImportVo, giving users a blank import form.
    	List<ParkSeatImportVo> list = new ArrayList<>();
        String sheetName = "座椅基础信息";
        String title = "座椅基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
			ExcelHelper.exportExcel(response, ParkSeatImportVo.class, list, exportParams);
		} catch (IOException e) {
			throw new UnifiedException("座椅基础信息模板导出失败");
		}
    }
    
    
    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importParkSeat(
    		@RequestParam("file") MultipartFile file) {
    	// The uploaded file goes to the service as is; its boolean outcome picks success or the
    	// generic failure.
    	return parkSeatService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }

}
