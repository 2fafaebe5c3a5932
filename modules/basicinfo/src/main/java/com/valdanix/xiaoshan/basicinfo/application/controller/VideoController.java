/*
 * REST endpoints under /video for video monitoring points: listing, paging, detail, add, modify,
 * delete, sync, dropdowns, a tree view, operations-assessment statistics, Excel exports and intake
 * of video AI warnings. Most handlers pass their parameters straight to VideoService and wrap the
 * return value with Result.newSuccess. The dropdown handlers never touch the service and build
 * their lists from enum constants. Each export handler calls the same service method as its
 * on-screen counterpart, builds a sheet title and writes the workbook to the servlet response,
 * turning an IOException into UnifiedException.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.hs.common.exception.UnifiedException;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.AssessmentPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoAIReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.AssessmentDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.MapVideoStatistics;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.MonthStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.RelateEntityTypeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoDeptDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoEntityGroupResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoMapList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoTreeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.YearStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.YearStatisticsDetailsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.RelateEntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.VideoBrandEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.VideoDeptEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.VideoOperatorEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Holds no state of its own beyond the injected service, so every request runs the same delegation
 * with no shared mutable data in this class.
 */
@RestController
@RequestMapping("/video")
@Api(tags = "视频")
public class VideoController {

    @Resource
    public VideoService videoService;

    /**
     * Returns the service's grouped result unchanged, with no filtering or ordering added here.
     */
    @GetMapping("listPumpAndGateGroup")
    @ApiOperation("查询闸站和泵闸站的视频分组")
    public Result<List<VideoEntityGroupResponse>> listPumpAndGateGroup(){
        List<VideoEntityGroupResponse> responses = videoService.listPumpAndGateGroup();
        return Result.newSuccess(responses);
    }

    @GetMapping("listPumpAndGateAll")
    @ApiOperation("查询所有闸站和泵闸站的视频")
    public Result<List<VideoListDTO>> listPumpAndGateAll(){
        List<VideoListDTO> responses = videoService.listPumpAndGateAll();
        return Result.newSuccess(responses);
    }

    @GetMapping("listVideoAll")
    @ApiOperation("查询所有视频")
    public Result<List<VideoListDTO>> listVideoAll(){
        List<VideoListDTO> responses = videoService.listVideoAll();
        return Result.newSuccess(responses);
    }

    @GetMapping("/page")
    @ApiOperation("监测点分页列表")
    public Result<Page<ServVideoPageDTO>> page(VideoPageRequest videoQueryRequest) {
        return Result.newSuccess(videoService.selectPageList(videoQueryRequest));
    }

    @GetMapping("/getDetailById")
    @ApiOperation("查看")
    public Result<ServVideoPageDTO> getDetailById(@RequestParam("entityId") Long entityId) {
        return Result.newSuccess(videoService.getDetailById(entityId));
    }

    @PostMapping("/modifyById")
    @ApiOperation("修改")
    @RequiredLog(value = "修改视频站点", module = "河道基础模块", operatorType = "修改")
    public Result<Boolean> modifyById(@RequestBody VideoModifyDTO request) {
        return Result.newSuccess(videoService.modifyById(request));
    }

    @PostMapping("/synchronousUpd")
    @ApiOperation("同步更新")
    public Result<Boolean> synchronousUpd() {
        return Result.newSuccess(videoService.synchronousUpd());
    }

    @GetMapping("/lastUpdTime")
    @ApiOperation("最后一次更新时间")
    public Result<LocalDateTime> lastUpdTime() {
        return Result.newSuccess(videoService.lastUpdTime());
    }

    @GetMapping("/getVideoByPumpGateId")
    @ApiOperation("根据泵闸站ID查询视频")
    public Result<List<VideoListDTO>> getVideoByPumpGateId(@RequestParam("entityId") Long entityId){
        List<VideoListDTO> responses = videoService.getVideoByPumpGateId(entityId);
        return Result.newSuccess(responses);
    }

    @GetMapping("/getVideoDept")
    @ApiOperation("视频AI部门下拉")
    public Result<List<VideoDeptDTO>> getVideoDept(){
        // The dropdown is rebuilt from VideoDeptEnum on every call, so items follow enum
        // declaration order, and adding a constant adds an option with no change here.
        List<VideoDeptDTO> res = new ArrayList<>();
        for(VideoDeptEnum deptEnum : VideoDeptEnum.values()){
            VideoDeptDTO dto = new VideoDeptDTO();
            // The id comes from the enum's type and the label from its value, so the client sends
            // back the type, not the display text.
            dto.setId(deptEnum.getType());
            dto.setName(deptEnum.getValue());
            res.add(dto);
        }
        return Result.newSuccess(res);
    }

    @GetMapping("/getVideoOperator")
    @ApiOperation("运营商下拉")
    public Result<List<String>> getVideoOperator(){
        // Unlike the department dropdown, only display values are returned, so the client receives
        // plain strings with no separate id.
        List<String> values = new ArrayList<>();
        for(VideoOperatorEnum operatorEnum : VideoOperatorEnum.values()){
            values.add(operatorEnum.getValue());
        }
        return Result.newSuccess(values);
    }

    @PostMapping("/add")
    @ApiOperation("新增")
    @RequiredLog(value = "新增视频站点", module = "河道基础模块", operatorType = "新增")
    public Result add(@RequestBody VideoModifyDTO request) {
        return Result.newSuccess(videoService.add(request));
    }

    @GetMapping("/getRelateEntityType")
    @ApiOperation("所属对象类型下拉")
    public Result<List<RelateEntityTypeDTO>> getRelateEntityType() {
        // Each RelateEntityTypeEnum constant becomes one pair of type code and type name, in
        // declaration order.
        List<RelateEntityTypeDTO> dtos = new ArrayList<>();
        for (RelateEntityTypeEnum relateEntityTypeEnum : RelateEntityTypeEnum.values()) {
            RelateEntityTypeDTO dto = new RelateEntityTypeDTO();
            dto.setRelateEntityType(relateEntityTypeEnum.getType());
            dto.setRelateEntityTypeName(relateEntityTypeEnum.getValue());
            dtos.add(dto);
        }
        return Result.newSuccess(dtos);
    }

    @GetMapping("/getBrand")
    @ApiOperation("厂商下拉选")
    public Result<List<String>> getBrand() {
        // Same pattern as the operator dropdown: a flat list of enum display values in declaration
        // order.
        List<String> values = new ArrayList<>();
        for (VideoBrandEnum brandEnum : VideoBrandEnum.values()) {
            values.add(brandEnum.getValue());
        }
        return Result.newSuccess(values);
    }

    @DeleteMapping("/delete/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    @RequiredLog(value = "删除视频站点", module = "河道基础模块", operatorType = "删除")
    public Result delete(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(videoService.delete(ids));
    }

    @GetMapping("/tree")
    @ApiOperation("视频监控树形结构")
    public Result<List<VideoTreeDTO>> tree(Integer deptId,Integer isOnline,String name) {
        return Result.newSuccess(videoService.tree(deptId,isOnline,name));
    }

    @GetMapping("assessmentList")
    @ApiOperation("运维考核列表")
    public Result<List<AssessmentDTO>> assessmentList(AssessmentPageRequest assessmentPageRequest) {
        return Result.newSuccess(videoService.assessmentList(assessmentPageRequest));
    }

    @GetMapping("/exportAssessment")
    @ApiOperation("运维考核列表导出")
    public void exportAssessment(AssessmentPageRequest request, HttpServletResponse response){
        List<AssessmentDTO> dtoList = videoService.assessmentList(request);
        String sheetName = "监控点离线统计";
        String title = null;
        // yearTime takes priority over monthTime: if both are set, the title shows only the
        // four-digit year.
        if (request.getYearTime() != null) {
            title = "监控点离线统计(" + request.getYearTime().format(DateTimeFormatter.ofPattern("yyyy")) + ")";
        } else if (request.getMonthTime() != null) {
            title = "监控点离线统计(" + request.getMonthTime().format(DateTimeFormatter.ofPattern("yyyy-MM")) + ")";
        } else {
            String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
            title = "监控点离线统计(" + date + ")";
        }
        // ExportParams takes the title first and the sheet name second; the sheet name is fixed
        // and only the title varies.
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            // The workbook is written straight into the servlet response, which is why the method
            // returns void instead of a Result.
            ExcelHelper.exportExcel(response, AssessmentDTO.class, dtoList, exportParams);
        } catch (IOException e) {
            // The IOException is replaced by UnifiedException with a fixed message, and its cause
            // is not passed on.
            throw new UnifiedException("导出失败");
        }
    }

    @GetMapping("/getVideoList")
    @ApiOperation("gis地图视频列表")
    public Result<List<VideoMapList>> getVideoList(@RequestParam List<Integer> deptTypes){
        return Result.newSuccess(videoService.getVideoList(deptTypes));
    }

    @GetMapping("/mapVideoStatistics")
    @ApiOperation("gis地图站点在线统计")
    public Result<MapVideoStatistics> mapVideoStatistics(@RequestParam List<Integer> deptTypes){
        return Result.newSuccess(videoService.mapVideoStatistics(deptTypes));
    }

    @GetMapping("/monthStatistics")
    @ApiOperation("月度统计-详情")
    public Result<List<MonthStatisticsDTO>> monthStatistics(@RequestParam Integer type,@RequestParam LocalDateTime time) {
        return Result.newSuccess(videoService.monthStatistics(type,time));
    }

    @GetMapping("/yearStatistics")
    @ApiOperation("年度二级详情")
    public Result<List<YearStatisticsDTO>> yearStatistics(@RequestParam Integer type,@RequestParam LocalDateTime time){
        return Result.newSuccess(videoService.yearStatistics(type,time));
    }

    @GetMapping("/exportMonthStatistics")
    @ApiOperation("运维考核月度详情导出")
    public void exportMonthStatistics(@RequestParam Integer type,@RequestParam LocalDateTime time,HttpServletResponse response){
        List<MonthStatisticsDTO> dtoList = videoService.monthStatistics(type,time);
        String sheetName = "监控点离线统计";
        String title = null;
        // Types 1, 2 and 3 each pick an operator-specific title prefix with the month in yyyy-MM
        // form; any other type leaves the title null, and that null is handed to ExportParams as
        // is.
        if (type != null && type == 1){
            title = "华数监控点离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy-MM")) + ")";
        } else if(type != null && type == 2){
            title = "电信监控点离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy-MM")) + ")";
        } else if(type != null && type == 3){
            title = "移动监控点离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy-MM")) + ")";
        }
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, MonthStatisticsDTO.class, dtoList, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("导出失败");
        }
    }

    @GetMapping("/exportYearStatistics")
    @ApiOperation("运维考核年度二级详情导出")
    public void exportYearStatistics(@RequestParam Integer type,@RequestParam LocalDateTime time,HttpServletResponse response){
        List<YearStatisticsDTO> dtoList = videoService.yearStatistics(type,time);
        String sheetName = "监控点离线统计";
        String title = null;
        // Same type-to-title choice as the monthly export, except the period is formatted as a
        // bare four-digit year.
        if (type != null && type == 1){
            title = "华数监控点离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy")) + ")";
        } else if(type != null && type == 2){
            title = "电信监控点离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy")) + ")";
        } else if(type != null && type == 3){
            title = "移动监控点离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy")) + ")";
        }
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, YearStatisticsDTO.class, dtoList, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("导出失败");
        }
    }

    @GetMapping("/yearStatisticsDetails")
    @ApiOperation("年度三级详情")
    public Result<List<YearStatisticsDetailsDTO>> yearStatisticsDetails(@RequestParam Long entityId,@RequestParam LocalDateTime time){
        return Result.newSuccess(videoService.yearStatisticsDetails(entityId,time));
    }

    @GetMapping("/exportYearStatisticsDetails")
    @ApiOperation("运维考核年度三级详情导出")
    public void exportYearStatisticsDetails(@RequestParam Long entityId,@RequestParam LocalDateTime time, HttpServletResponse response){
        List<YearStatisticsDetailsDTO> dtoList = videoService.yearStatisticsDetails(entityId,time);
        // A second service call fetches the point's details, used only to put its name into the
        // sheet title.
        ServVideoPageDTO dto = videoService.getDetailById(entityId);
        String sheetName = "监控点离线统计";
        // The title is the point's name followed by the year; getName is called directly on the
        // returned detail object.
        String title = dto.getName() + "-离线统计("+ time.format(DateTimeFormatter.ofPattern("yyyy")) + ")";
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, YearStatisticsDetailsDTO.class, dtoList, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("导出失败");
        }
    }

    @PostMapping("/dealVideoAI")
    @ApiOperation("接收视频AI预警信息")
    public Result dealVideoAI(@RequestBody VideoAIReq req) {
        return Result.newSuccess(videoService.dealVideoAI(req));
    }

}
