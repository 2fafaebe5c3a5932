/*
 * Exposes REST endpoints under /riverFractureSurface for river water-quality cross-section
 * records, and most of them pass their arguments straight to RiverFractureSurfaceService. The two
 * that are not plain pass-throughs, listAll and export, read the current staff member through
 * SecurityUtils and restrict results to that user's area when an area id is present. Export and
 * template download write an Excel workbook to the HTTP response through ExcelHelper and easypoi
 * ExportParams. Import sends the uploaded file to the service and turns its boolean outcome into a
 * success or failure Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFraSurPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface.RiverFractureSurfaceSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfaceDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfacePage;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverFractureSurfaceImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/riverFractureSurface")
@Api(tags = "河道水质断面")
public class RiverFractureSurfaceController {

    private static final Logger log = LoggerFactory.getLogger(RiverFractureSurfaceController.class);

    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;

    @Resource
    private PointEditHelper pointEditHelper;

    /**
     * Returns the cross-sections of one river; riverId is a required query parameter, so Spring
     * rejects a request without it before the service is called.
     */
    @GetMapping(value = "/list")
    @ApiOperation("列表查询")
    public Result<List<RiverFractureSurfacePage>> list(@RequestParam Long riverId) {
        return Result.newSuccess(riverFractureSurfaceService.list(riverId));
    }

    @GetMapping(value = "/listAll")
    @ApiOperation("查询所有的断面")
    public Result<List<RiverFractureSurface>> listAll() {
        // The logged-in user decides the area filter below; when the user or the area id is null,
        // every cross-section is returned.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        LambdaQueryWrapper<RiverFractureSurface> queryWrapper = new LambdaQueryWrapper<>();
        // last() appends raw SQL after the generated WHERE clause, so the area condition added
        // later still lands before it. IF(ISNULL(ORDER_FIELD),1,0) puts rows with a null
        // ORDER_FIELD after all others, so ORDER_FIELD values 3, null, 1 come back as 1, 3, null.
        queryWrapper.last("order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC");

        // 根据区域进行过滤
        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            queryWrapper.eq(RiverFractureSurface::getAreaId,staffInfoDTO.getAreaId());
        }
        return Result.newSuccess(riverFractureSurfaceService.list(queryWrapper));
    }

    @GetMapping(value = "/page")
    @ApiOperation("列表查询")
    public Result<Page<RiverFractureSurfacePage>> page(RiverFraSurPageRequest req) {
        return Result.newSuccess(riverFractureSurfaceService.page(req));
    }


    @GetMapping(value = "/findOneById")
    @ApiOperation("根据id查询水质断面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "id")
    })
    public Result<RiverFractureSurfaceDTO> findOneById(@RequestParam Long entityId) {
        return Result.newSuccess(riverFractureSurfaceService.findOneById(entityId));
    }

    @PostMapping(value = "saveAndModify")
    @ApiOperation("新增和编辑")
    @RequiredLog(value = "新增或修改监测断面", module = "河道基础模块", operatorType = "新增或修改")
    public Result saveAndModify(@RequestBody @Valid RiverFractureSurfaceSaveRequest dto) {
        RiverFractureSurface riverFractureSurface = riverFractureSurfaceService.saveAndModify(dto);

        return Result.newSuccess(riverFractureSurface);
    }

    @GetMapping(value = "/remove")
    @ApiOperation("根据id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "id")
    })
    @RequiredLog(value = "删除监测断面", module = "河道基础模块", operatorType = "删除")
    public Result remove(@RequestParam Long entityId) {
        return Result.newSuccess(riverFractureSurfaceService.remove(entityId));
    }

    @PostMapping(value = "/batchDelete")
    @ApiOperation("批量删除")
    @RequiredLog(value = "删除监测断面", module = "河道基础模块", operatorType = "删除")
    public Result remove(@RequestBody @Valid BatchDeleteRequest req) {
        return Result.newSuccess(riverFractureSurfaceService.batchDelete(req.getIds()));
    }

    @GetMapping(value = "/export")
    @ApiOperation("导出")
    public Result export(HttpServletResponse response,RiverFraSurExportRequest req) {
        //导出选中项时，选中的id不能为空
        if((req.getExportType().equals(ExportTypeEnum.SELECTED.getType())||req.getExportType().equals(ExportTypeEnum.SELECTED.getType())) && CollectionUtils.isEmpty(req.getExportIds())){
            throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_EXPORT_SELECTED_NOT_EMPTY);
        }
        // The area filter is applied after the selection check, so a request for selected rows
        // with no ids fails before the user is read.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            // The user's area id replaces any area id sent with the request. It passes through
            // intValue() before being widened to long.
            req.setAreaId((long) staffInfoDTO.getAreaId().intValue());
        }
        List<RiverFractureSurfaceImportVo> list = riverFractureSurfaceService.exportList(req);
        // An empty result raises an error instead of writing a workbook that holds only headers.
        if(CollectionUtils.isEmpty(list)){
            throw new UnifiedException(UnifiedExceptionEnum.WAT_QUA_FRA_SUR_NOT_NULL);
        }
        String sheetName = "监测断面基础信息";
        String title = "监测断面基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // Each row's entityId becomes its 1-based position, so three rows carry 1, 2 and 3 in
            // the sheet instead of the values the service returned.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setEntityId(i + 1);
            }
            // The workbook goes straight into the response body, and a write failure is rethrown
            // as a UnifiedException with an export-failed message.
            ExcelHelper.exportExcel(response, RiverFractureSurfaceImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("监测断面基础信息导出失败");
        }
        // The file is already in the response, so no Result body is returned here.
        return null;
    }

    @GetMapping(value = "/listById")
    @ApiOperation("根据id查询某一天的信息")
    public Result<List<RiverFractureSurfaceDTO>> listById(@RequestParam Long entityId,@RequestParam  LocalDateTime time) {
        return Result.newSuccess(riverFractureSurfaceService.listById(entityId,time));
    }

    @GetMapping(value = "/test")
    @ApiOperation("测试")
    public Result<Boolean> test() {
        String attributeFilter = "BusinessId = 10";
        return Result.newSuccess();
    }

    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // An empty list makes the download contain only the title and the column headers that
        // RiverFractureSurfaceImportVo defines, giving users a blank sheet to fill in for import.
        List<RiverFractureSurfaceImportVo> list = new ArrayList<>();

        String sheetName = "监测断面导入模板";
        String title = "监测断面导入模板";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, RiverFractureSurfaceImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("监测断面导入模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    @RequiredLog(value = "导入监测断面", module = "河道基础模块", operatorType = "新增")
    public Result importMonitorSection(@RequestParam("file") MultipartFile file) {
        // The service reports the import as a boolean, which maps to newSuccess or newFaild with
        // no further detail.
        return riverFractureSurfaceService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }

}
