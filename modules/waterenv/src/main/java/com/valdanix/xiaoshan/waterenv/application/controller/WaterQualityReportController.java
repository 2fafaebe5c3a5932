/*
 * Handles monthly water-quality report data for monitoring sections: spreadsheet import for a
 * given date, template download, paged search, single-record edit and a per-section time-range
 * query. Every endpoint is a direct call into WaterQualityReportService. Results are wrapped in a
 * success Result, except for the template download, which passes the servlet response to the
 * service and returns nothing.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.SurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/waterQualityReport")
@Api(tags="水质监测报告")
public class WaterQualityReportController {

    @Resource
    WaterQualityReportService waterQualityReportService;

    @ApiOperation("导入")
    @PostMapping("/import/{date}")
    @ApiImplicitParams(
            value = {
                    @ApiImplicitParam(name = "file", value = "文件", required = true),
                    @ApiImplicitParam(name = "date",value = "日期,时间戳",required = true),
            }
    )
    public Result importa(@RequestBody MultipartFile file,@PathVariable("date") Long date){
        // The report date arrives as an epoch-ms path segment, such as /import/1630425600000, and
        // is passed with the uploaded file to importa. Whatever importa returns becomes the Result
        // data.
        return Result.newSuccess(waterQualityReportService.importa(file,date));
    }

    @ApiOperation("导出模板")
    @GetMapping("/exportTemplate")
    @ApiImplicitParams(
            value = {
                    @ApiImplicitParam(name = "response", value = "请求响应"),
            }
    )
    public void exportTemplate(HttpServletResponse response) throws IOException {
        // The method returns void, so the HTTP body is whatever the service writes to response. An
        // IOException from the service propagates to the framework.
        waterQualityReportService.exportTemplate(response);
    }

    @ApiOperation("查询")
    @GetMapping("/getData")
    @ApiImplicitParams(
            value = {
                    @ApiImplicitParam(name = "time", value = "时间",required = true),
                    @ApiImplicitParam(name = "townId", value = "镇街id",required = false),
                    @ApiImplicitParam(name = "riverName", value = "河道名称",required = false),
                    @ApiImplicitParam(name = "surfaceName", value = "断面名称",required = false),
            }
    )
    public Result<IPage<SurfaceDataDTO>> getData(Page page,Long time, Long townId,String riverName,String surfaceName) throws IOException {
        // Only paging comes from Page. time, townId, riverName and surfaceName are plain query
        // parameters, and any that are omitted arrive as null. The required flag in
        // ApiImplicitParam only documents the API.
        return Result.newSuccess(waterQualityReportService.getData(page,time,townId,riverName,surfaceName));
    }

    @ApiOperation("编辑")
    @PostMapping("/updateData")
    public Result updateData(@RequestBody FractureSurfaceData data){
        // The whole entity from the JSON body goes to updateData; no field is checked in this
        // controller.
        return  Result.newSuccess(waterQualityReportService.updateData(data));
    }

    @ApiOperation("查询断面的时间范围内的月水质报告数据")
    @GetMapping("/getSurfaceData")
    @ApiImplicitParams(
            value = {
                    @ApiImplicitParam(name = "startTime", value = "开始时间,格式：时间戳ms", required = true),
                    @ApiImplicitParam(name = "endTime", value = "结束时间,格式：时间戳ms", required = true),
                    @ApiImplicitParam(name = "surfaceId", value = "断面id", required = true)
            }
    )
    public Result<List<SurfaceDataDTO>> getSurfaceData(@RequestParam @NotNull(message = "开始时间不能为空") Long startTime,
                                                       @RequestParam @NotNull(message = "结束时间不能为空") Long endTime,
                                                       @RequestParam @NotNull(message = "断面id不能为空") Long surfaceId) {

        // @RequestParam defaults to required, so Spring rejects a request missing any of the three
        // before this method runs. startTime and endTime are epoch milliseconds.
        return Result.newSuccess(waterQualityReportService.getSurfaceData(startTime,endTime,surfaceId));
    }

}
