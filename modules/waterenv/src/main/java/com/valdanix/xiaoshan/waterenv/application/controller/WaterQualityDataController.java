/*
 * Backs the water-environment data pages: the monitor list and history curves for the GIS map,
 * paged station listings, chart data, an Excel export, and lookup lists of stations and their
 * monitor items. Most handlers pass their parameters straight to WaterQualityDataService and wrap
 * the result in a success Result. stationPageAll and exportList build the same
 * AutoMonitorStationRequestAllDTO from identical query parameters, so the export uses the same
 * criteria as the on-screen list. exportList writes its workbook to the servlet response and still
 * returns a Result afterwards.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestAll;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestAllDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationFactorValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.assertj.core.util.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/waterQualityData")
@Api(tags = "水环境数据")
public class WaterQualityDataController {

    @Autowired
    private WaterQualityDataService waterQualityDataService;

    /**
     * 返回gis地图监测类型列表
     *
     * @param type
     * @return
     */
    @ApiOperation("GIS地图右侧列表")
    @GetMapping("/monitorList")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "type", value = "不传表示查询所有，1表示查询自动监测，2表示查询人工监测断面"),
             @ApiImplicitParam(name = "name", value = "模糊查询")}
    )
    public Result<List<MonitorDTO>> monitor(@RequestParam(value = "type", required = false) String type,
                                            @RequestParam(value = "name", required = false) String name) {
        // Both filters may arrive as null and are passed through unchanged, so the service alone
        // decides what a missing type or name means.
        return Result.newSuccess(waterQualityDataService.monitor(type,name));
    }

    /**
     * GIS地图获取历史曲线
     *
     * @param code
     * @param type
     * @return
     */
    @GetMapping("/hisView")
    @ApiOperation("GIS地图获取历史曲线")
    @ApiImplicitParam(name = "code", value = "检测站编码")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "code", value = "站点编码"),
             @ApiImplicitParam(name = "type", value = "类型 1：自动 2：人工")}
    )
    public Result<List<WaterQualityData>> hisView(@RequestParam(value = "code", required = false) String code,
                                                  @RequestParam(value = "type") Integer type) {
        // code is declared optional so that this check, rather than Spring's missing-parameter
        // error, rejects the request with a UnifiedException. It also rejects an empty string,
        // which required=true would let through.
        if(Strings.isNullOrEmpty(code)){
           throw new UnifiedException("code不能为空！");
        }

        // type is a required Integer, so omitting it fails binding even when code is present.
        return Result.newSuccess(waterQualityDataService.hisViewData(code, type));
    }

    /**
     * 列表
     * @param requestDTO 传参
     *
     * @return Result/AutoMonitorStationInfoDTO
     **/
    @PostMapping("/stationPage")
    @ApiOperation(value = "监测列表分页")
    public Result<Page<AutoMonitorStationInfoDTO>> stationPage(@RequestBody AutoMonitorStationRequestDTO requestDTO){
        // The body has no @Valid, so it reaches the service without bean validation.
        return Result.newSuccess(waterQualityDataService.stationPage(requestDTO));
    }

    /**
     * 数据查询列表数据
     * @param current
     * @param size
     * @param siteCode
     * @param pDateBegin
     * @param pDateEnd
     * @return
     */
    @GetMapping("/stationPageAll")
    @ApiOperation(value = "数据查询列表分页")
    public Result<Page<AutoMonitorStationInfoDTO>> stationPageAll(@RequestParam(defaultValue = "1") Integer current,
                                                                       @RequestParam(defaultValue = "10") Integer size,
                                                                       @RequestParam(value = "siteCode") String siteCode,
                                                                       @RequestParam(value = "pDateBegin") LocalDateTime pDateBegin,
                                                                       @RequestParam(value = "pDateEnd") LocalDateTime pDateEnd
                                                                       ){
        // The criteria object is assembled from query parameters. current defaults to 1 and size
        // to 10 when omitted, while siteCode, pDateBegin and pDateEnd must all be present.
        AutoMonitorStationRequestAllDTO requestAll=new AutoMonitorStationRequestAllDTO();
        requestAll.setSiteCode(siteCode);
        requestAll.setPDateBegin(pDateBegin);
        requestAll.setPDateEnd(pDateEnd);
        requestAll.setCurrent(current);
        requestAll.setSize(size);
        return Result.newSuccess(waterQualityDataService.stationPageAll(requestAll));
    }

    /**
     * 数据查询图表数据
     * @param requestDTO 传参
     *
     * @return Result/AutoMonitorStationFactorValueDTO
     **/
    @PostMapping("/diagram")
    @ApiOperation(value = "数据查询图表")
    public Result<List<AutoMonitorStationFactorValueDTO>> diagram(@RequestBody AutoMonitorStationRequestAll requestDTO){
        // This endpoint takes AutoMonitorStationRequestAll as its body, a different type from the
        // AutoMonitorStationRequestAllDTO the list and export endpoints build.
        return Result.newSuccess(waterQualityDataService.diagram(requestDTO));
    }

    /**
     * 列表导出
     *
     * @param response
     * @param current
     * @param size
     * @param siteCode
     * @param pDateBegin
     * @param pDateEnd
     * @return Result
     **/
    @GetMapping("/exportList")
    @ApiOperation(value = "数据查询列表导出")
    public Result<AutoMonitorStationInfoDTO> export(HttpServletResponse response,
                                                    @RequestParam(defaultValue = "1") Integer current,
                                                    @RequestParam(defaultValue = "10") Integer size,
                                                    @RequestParam(value = "siteCode") String siteCode,
                                                    @RequestParam(value = "pDateBegin") LocalDateTime pDateBegin,
                                                    @RequestParam(value = "pDateEnd") LocalDateTime pDateEnd) {
        // The criteria are built exactly as in stationPageAll, current and size included. Whether
        // stationList applies those paging values is decided by the service.
        AutoMonitorStationRequestAllDTO requestAll=new AutoMonitorStationRequestAllDTO();
        requestAll.setSiteCode(siteCode);
        requestAll.setPDateBegin(pDateBegin);
        requestAll.setPDateEnd(pDateEnd);
        requestAll.setCurrent(current);
        requestAll.setSize(size);
        List<AutoMonitorStationInfoDTO> list=waterQualityDataService.stationList(requestAll);
        //自动监测列表信息
        String sheetName="自动监测列表信息";
        String title="自动监测列表信息";
        // easypoi's ExportParams takes the title first and the sheet name second; here both are
        // the same text.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // An IOException while writing the workbook is turned into a UnifiedException with a
            // fixed message.
            ExcelHelper.exportExcel(response, AutoMonitorStationInfoDTO.class,list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("自动监测列表信息导出失败");
        }
        // The exported rows go out through response, not through this empty Result.
        return Result.newSuccess();
    }

    @GetMapping("/queryWaterQualityStation")
    @ApiOperation(value = "获取水质自动监测站点列表")
    public Result<List<WaterQualityStationDTO>> queryWaterQualityStation(){
        // Takes no filter; every automatic monitoring station the service returns is passed back.
        List<WaterQualityStationDTO> hydrologyStation = waterQualityDataService.queryWaterQualityStation();
        return Result.newSuccess(hydrologyStation);
    }

    @GetMapping("/queryWaterQualityMonitor")
    @ApiOperation(value = "获取站点对应的监测项")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "paramTypeId")}
    )
    public Result<List<MonitorDetailDTO>> queryWaterQualityMonitor(@RequestParam(value = "paramTypeId",required = false)Long paramTypeId){
        // paramTypeId is optional and is passed on as null when absent.
        List<MonitorDetailDTO> monitorDetailDTOList = waterQualityDataService.queryWaterQualityMonitor(paramTypeId);
        return Result.newSuccess(monitorDetailDTOList);
    }

    @GetMapping("/queryWaterQualityMonitorById")
    @ApiOperation(value = "根据ID获取站点对应的监测项")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "entityId")}
    )
    public Result<List<MonitorDetailDTO>> queryWaterQualityMonitorById(@RequestParam(value = "entityId",required = false)List<Long> entityId){
        // Spring binds entityId from repeated or comma-separated values into a List<Long>. When
        // the parameter is omitted, null reaches the service.
        List<MonitorDetailDTO> monitorDetailDTOList = waterQualityDataService.queryWaterQualityMonitorById(entityId);
        return Result.newSuccess(monitorDetailDTOList);
    }


    @GetMapping("/queryMonitorItem")
    @ApiOperation(value = "对比分析-根据ID获取站点对应的监测项")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "entityIds", value = "entityType:id拼接传递 比如 2:1")}
    )
    public Result<List<MonitorDetailDTO>> queryMonitorItem(@RequestParam(value = "entityIds") List<String> entityIds){
        // entityIds is required, and each element joins an entity type and an id with a colon.
        // Because the elements contain no commas, a comma-separated value splits cleanly into list
        // elements. Splitting each element on the colon is left to the service.
        List<MonitorDetailDTO> monitorDetailDTOList = waterQualityDataService.queryMonitorItem(entityIds);
        return Result.newSuccess(monitorDetailDTOList);
    }

}
