/*
 * Serves the hydrology data pages over HTTP GET under /hydrologyData, covering water level,
 * rainfall and flux readings. Each handler hands its parameters to the injected
 * HydrologyDataService and wraps the returned page, list or DTO with Result.newSuccess. The export
 * handlers fetch the same page a list handler would, number its rows starting at 1 through
 * setXuhao, and stream the rows as an Excel workbook into the servlet response through
 * ExcelHelper. The historical handlers replace an empty site code with "0" and reject null dates
 * before querying. The time-window handlers run validTimeOneWeek first, so a reversed or over-long
 * window fails before any data is read.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallDataRealDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.RealWaterLevelInfoWithWarning;
import com.valdanix.xiaoshan.hms.api.dto.response.StationOnlineStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelStationInfoWithReal;
import com.valdanix.xiaoshan.hms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 水文数据部分
 */
@RestController
@RequestMapping("/hydrologyData")
@Api(tags = "水文数据")
public class HydrologyDataController {

    /**
     * The only state in this controller; every handler delegates its query to this service and
     * adds at most parameter checks, row numbering or Excel output around the call.
     */
    @Autowired
    private HydrologyDataService hydrologyDataService;

    /**
     * 实时水情列表分页
     */
    @ApiOperation("实时水情列表分页")
    @GetMapping("/realWaterLevelData")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<Page<WaterLevelRealDataDTO>> realWaterLevelData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current
    ){
        // siteCode may be null here and is passed through unchanged, unlike the historical
        // handlers, which replace an empty code with "0"; size and current default to 10 and page
        // 1.
        return Result.newSuccess(hydrologyDataService.queryRealWaterLevelDataPage(siteCode,  size, current));
    }
    /**
     * 导出实时水情
     */
    @GetMapping(value = "/exportRealWaterLevelData")
    @ApiOperation(value = "导出实时水情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public void exportRealWaterLevelData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            HttpServletResponse response
    ) {
        // The export reads a single page with the same size and current defaults as the list
        // endpoint, so a request without paging parameters writes at most 10 rows, those of page
        // 1.
        Page<WaterLevelRealDataDTO> waterLevelDTOS = hydrologyDataService.queryRealWaterLevelDataPage(siteCode,  size, current);
        // CollectionUtils.isEmpty is true for both a null and an empty record list, so numbering
        // is skipped in either case and the export runs with whatever the page holds.
        if (!CollectionUtils.isEmpty(waterLevelDTOS.getRecords())){
            // Numbering restarts at 1 for each exported page, so with size=10 and current=3 the
            // rows are numbered 1 to 10, not 21 to 30.
            long i =1;
            for (WaterLevelRealDataDTO record : waterLevelDTOS.getRecords()) {
               // This sets the sequence field on the record objects held by the page, so the
               // exporter below sees the new numbers.
               record.setXuhao(i);
               i++;
            }
        }

        //导出操作
        String sheetName = "实时水情";
        String title = "实时水情信息";
        // ExportParams takes the title first and the sheet name second, so the title text appears
        // in the workbook heading and the shorter name on the sheet tab.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // The DTO class is passed so the exporter can derive the columns from it; the output
            // is written straight into the response body.
            ExcelHelper.exportExcel(response, WaterLevelRealDataDTO.class, waterLevelDTOS.getRecords(), exportParams);
        }catch (IOException e) {
            // An IOException while writing is rethrown as a UnifiedException with the hydrology
            // export-failure code, so callers see the project's error form and not a raw I/O
            // error.
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * 历史水情列表分页
     */
    @ApiOperation("历史水情列表分页")
    @GetMapping("/hisWaterLevelData")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<Page<WaterLevelRealDataDTO>> hisWaterLevelData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            @RequestParam ("pDateBegin") LocalDateTime pDateBegin,
            @RequestParam ("pDateEnd") LocalDateTime pDateEnd
    ){

        // StringUtils.isEmpty covers both null and "", so an omitted or blank siteCode reaches the
        // service as "0".
        if (StringUtils.isEmpty(siteCode)){
            siteCode = "0";
        }
        // Both dates are declared as required parameters; this check still turns a null value into
        // the DATE_NOT_NULL error before the service is called. Unlike validTimeOneWeek, it does
        // not check the order of the dates or the span between them.
        if (pDateBegin == null || pDateEnd == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        // The service gets the substituted site code along with the paging values and both dates;
        // the page it returns is wrapped unchanged.
        return Result.newSuccess(hydrologyDataService.queryHisWaterLevelDataPage(siteCode,  size, current,pDateBegin,pDateEnd));
    }
    /**
     * 导出历史水情
     */
    @GetMapping(value = "/exportHisWaterLevelData")
    @ApiOperation(value = "导出历史水情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public void exportHisWaterLevelData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            @RequestParam ("pDateBegin") LocalDateTime pDateBegin,
            @RequestParam ("pDateEnd") LocalDateTime pDateEnd,
            HttpServletResponse response
    ) {
        // The site-code substitution and the date check run before the query, in the same order as
        // in hisWaterLevelData, so the export and the list see the same input.
        if (StringUtils.isEmpty(siteCode)){
            siteCode = "0";
        }
        if (pDateBegin == null || pDateEnd == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        // The export reuses the historical list query, so the workbook holds exactly the rows the
        // list endpoint would return for the same parameters.
        Page<WaterLevelRealDataDTO> hisDTOS = hydrologyDataService.queryHisWaterLevelDataPage(siteCode,  size, current,pDateBegin,pDateEnd);
        // Rows are numbered from 1 within this page only, so they give positions on the page and
        // do not match across pages.
        if (!CollectionUtils.isEmpty(hisDTOS.getRecords())){
            long i =1;
            for (WaterLevelRealDataDTO record : hisDTOS.getRecords()) {
                record.setXuhao(i);
                i++;
            }
        }
        //导出操作
        String sheetName = "历史水情";
        String title = "历史水情信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // The historical water level export uses the same WaterLevelRealDataDTO layout as the
            // real-time export, so both workbooks have the same columns.
            ExcelHelper.exportExcel(response, WaterLevelRealDataDTO.class, hisDTOS.getRecords(), exportParams);
        }catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }


    /**
     * 实时雨量列表分页
     */
    @ApiOperation("实时雨量列表分页")
    @GetMapping("/realRainFallData")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点名称"),
    })
    public Result<Page<RainFallRealDataDTO>> realRainFallData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current
    ){
        // siteCode is passed through as given, null included, with no "0" substitution.
        return Result.newSuccess(hydrologyDataService.queryRealRainFallDataPage(siteCode,  size, current));
    }
    /**
     * 导出实时雨情
     */
    @GetMapping(value = "/exportRealRainFallData")
    @ApiOperation(value = "导出实时雨情")
    public void exportRealRainFallData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            HttpServletResponse response
    ) {
        // As in the other exports, only the requested page is read; the size and current defaults
        // limit the file to the first 10 rows.
        Page<RainFallRealDataDTO> rainFallDTOS = hydrologyDataService.queryRealRainFallDataPage(siteCode,  size, current);
        if (!CollectionUtils.isEmpty(rainFallDTOS.getRecords())){
            long i =1;
            for (RainFallRealDataDTO record : rainFallDTOS.getRecords()) {
                record.setXuhao(i);
                i++;
            }
        }

        //导出操作
        String sheetName = "实时雨情";
        String title = "实时雨情信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
        // Any IOException from writing the rainfall workbook is rethrown as the same
        // export-failure code the water level exports use.
        ExcelHelper.exportExcel(response, RainFallRealDataDTO.class, rainFallDTOS.getRecords(), exportParams);
        }catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * 历史雨情列表分页
     */
    @ApiOperation("历史雨情列表分页")
    @GetMapping("/hisRainFallData")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点名称"),
    })
    public Result<Page<RainFallRealDataDTO>> hisRainFallData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            @RequestParam ("pDateBegin") LocalDateTime pDateBegin,
            @RequestParam ("pDateEnd") LocalDateTime pDateEnd
    ){
        // An empty or null siteCode is replaced with "0" here, the same rule as for the historical
        // water level queries.
        if (StringUtils.isEmpty(siteCode)){
            siteCode = "0";
        }
        if (pDateBegin == null || pDateEnd == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        // The dates are forwarded without checking their order or span, so any range is accepted
        // here.
        return Result.newSuccess(hydrologyDataService.queryHisRainFallDataPage(siteCode,  size, current,pDateBegin,pDateEnd));
    }

    /**
     * 导出历史雨情
     */
    @GetMapping(value = "/exportHisRainFallData")
    @ApiOperation(value = "导出历史雨情")
    public void exportHisRainFallData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            @RequestParam ("pDateBegin") LocalDateTime pDateBegin,
            @RequestParam ("pDateEnd") LocalDateTime pDateEnd,
            HttpServletResponse response
    ) {
        if (StringUtils.isEmpty(siteCode)){
            siteCode = "0";
        }
        if (pDateBegin == null || pDateEnd == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        // The site code has already been substituted and the dates checked before this query, so a
        // bad request fails before the service is reached.
        Page<RainFallRealDataDTO> rainFallDTOS = hydrologyDataService.queryHisRainFallDataPage(siteCode,  size, current,pDateBegin,pDateEnd);
        if (!CollectionUtils.isEmpty(rainFallDTOS.getRecords())){
            long i =1;
            for (RainFallRealDataDTO record : rainFallDTOS.getRecords()) {
                record.setXuhao(i);
                i++;
            }
        }

        //导出操作
        String sheetName = "历史雨情";
        String title = "历史雨情信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
        ExcelHelper.exportExcel(response, RainFallRealDataDTO.class, rainFallDTOS.getRecords(), exportParams);
        }catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * 实时流量列表分页
     */
    @ApiOperation("实时流量列表分页")
    @GetMapping("/realFluxData")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<Page<FluxRealDataDTO>> realFluxData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current
    ){
        // Real-time flux follows the same rules as real-time water level: an optional site code
        // that is passed through, with default paging of 10 rows on page 1.
        return Result.newSuccess(hydrologyDataService.queryRealFluxDataPage(siteCode,  size, current));
    }
    /**
     * 导出实时流量
     */
    @GetMapping(value = "/exportRealFluxData")
    @ApiOperation(value = "导出实时流量")
    public void exportRealFluxData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            HttpServletResponse response
    ) {
        // The flux export takes its rows from the same query as realFluxData, so both return the
        // same records for the same parameters.
        Page<FluxRealDataDTO> fluxDataPage = hydrologyDataService.queryRealFluxDataPage(siteCode,  size, current);
        if (!CollectionUtils.isEmpty(fluxDataPage.getRecords())){
            long i =1;
            for (FluxRealDataDTO record : fluxDataPage.getRecords()) {
                record.setXuhao(i);
                i++;
            }
        }
        //导出操作
        String sheetName = "实时流量";
        String title = "实时流量信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, FluxRealDataDTO.class, fluxDataPage.getRecords(), exportParams);
        }catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * 历史流量列表分页
     */
    @ApiOperation("历史流量列表分页")
    @GetMapping("/hisFluxData")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<Page<FluxRealDataDTO>> hisFluxData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            @RequestParam ("pDateBegin") LocalDateTime pDateBegin,
            @RequestParam ("pDateEnd") LocalDateTime pDateEnd
    ){
        if (StringUtils.isEmpty(siteCode)){
            siteCode = "0";
        }
        if (pDateBegin == null || pDateEnd == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        // The historical flux query gets the same "0" site-code substitution and null-date check
        // as the other historical handlers.
        return Result.newSuccess(hydrologyDataService.queryHisFluxDataPage(siteCode,  size, current,pDateBegin,pDateEnd));
    }
    /**
     * 导出历史流量
     */
    @GetMapping(value = "/exportHisFluxData")
    @ApiOperation(value = "导出历史流量")
    public void exportHisFluxData(
            @RequestParam(value = "siteCode", required = false)String siteCode,
            @RequestParam (value = "size",defaultValue = "10") long size,
            @RequestParam (value = "current",defaultValue = "1") long current,
            @RequestParam ("pDateBegin") LocalDateTime pDateBegin,
            @RequestParam ("pDateEnd") LocalDateTime pDateEnd,
            HttpServletResponse response
    ) {
        if (StringUtils.isEmpty(siteCode)){
            siteCode = "0";
        }
        if (pDateBegin == null || pDateEnd == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        // This runs only after the checks above have passed, so the service always receives a
        // non-empty site code and two non-null dates.
        Page<FluxRealDataDTO> fluxDataPage = hydrologyDataService.queryHisFluxDataPage(siteCode,  size, current,pDateBegin,pDateEnd);

        if (!CollectionUtils.isEmpty(fluxDataPage.getRecords())){
            long i =1;
            for (FluxRealDataDTO record : fluxDataPage.getRecords()) {
                record.setXuhao(i);
                i++;
            }
        }
        //导出操作
        String sheetName = "历史流量";
        String title = "历史流量信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // FluxRealDataDTO sets the layout for both the real-time and the historical flux
            // workbooks.
            ExcelHelper.exportExcel(response, FluxRealDataDTO.class, fluxDataPage.getRecords(), exportParams);
        }catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    @GetMapping("/queryHydrologyStation")
    @ApiOperation("获取水文站点列表")
    @ApiImplicitParams({
            // By its parameter description, monitorType codes are 1 water level, 2 flux, 3
            // rainfall; the entityType codes for queryHydrologyMonitor use a different numbering.
            @ApiImplicitParam(name = "monitorType",value = "监测站点类型 1：水位 2：流量 3：雨量"),
    })
    public Result<List<HydrologyStationDTO>> queryHydrologyStation(@RequestParam (value = "monitorType",required = false) String monitorType){
        // monitorType is optional, so a null value is passed on to the service as is.
        List<HydrologyStationDTO> hydrologyStation = hydrologyDataService.queryHydrologyStation(monitorType);
        return Result.newSuccess(hydrologyStation);
    }


    @GetMapping("/queryHydrologyMonitor")
    @ApiOperation("获取站点对应的监测项")
    @ApiImplicitParams({
            // By this description, entityType numbers the station kinds 3 water level, 4 rainfall
            // and 5 flux, so the codes from queryHydrologyStation cannot be reused here.
            @ApiImplicitParam(name = "entityType",value = "监测站点类型 3：水位 4：雨量 5：流量"),
    })
    public Result<List<MonitorDetailDTO>> queryHydrologyMonitor(@RequestParam (value = "entityType",required = false) Integer entityType){
        // entityType is optional and bound as an Integer, so it may reach the service as null.
        List<MonitorDetailDTO> monitorDetailDTOList = hydrologyDataService.queryHydrologyMonitor(entityType);
        return Result.newSuccess(monitorDetailDTOList);
    }


    /**
     * 在线统计接口
     */
    @GetMapping("/onlineStatistic")
    @ApiOperation("在线统计接口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorType",value = "监测站点类型 1：水位 2：流量 3：雨量"),
    })
    public Result<StationOnlineStatisticDTO> onlineStatistic(@RequestParam ("monitorType") String monitorType){
        // monitorType is required here, unlike in queryHydrologyStation, so a request without it
        // fails at parameter binding.
        return Result.newSuccess(hydrologyDataService.onlineStatistic(monitorType));
    }

    @GetMapping("/rainFallStationInfoWithReal")
    @ApiOperation(value = "雨量站信息附带实时数据信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<RainFallStationInfoWithReal> rainFallStationInfoWithReal(@RequestParam ("siteCode") String siteCode){
        // siteCode is required and is forwarded without the "0" substitution used by the
        // historical list queries.
        return Result.newSuccess(hydrologyDataService.rainFallStationInfoWithReal(siteCode));
    }

    @GetMapping("/fluxStationInfoWithReal")
    @ApiOperation(value = "流量站信息附带实时数据信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<FluxStationInfoWithReal> fluxStationInfoWithReal(@RequestParam ("siteCode") String siteCode){
        // Same shape as the rainfall handler: a required site code, with the station details and
        // real-time data built by the service.
        return Result.newSuccess(hydrologyDataService.fluxStationInfoWithReal(siteCode));
    }

    @GetMapping("/waterLevelStationInfoWithReal")
    @ApiOperation(value = "水位站信息附带实时数据信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode",value = "站点编码"),
    })
    public Result<WaterLevelStationInfoWithReal> waterLevelStationInfoWithReal(@RequestParam ("siteCode") String siteCode){
        // Returns the water level station record with its real-time data for the single required
        // site code.
        return Result.newSuccess(hydrologyDataService.waterLevelStationInfoWithReal(siteCode));
    }




    /**
     * 按时间段查询小时雨量(最长一周)
     */
    @ApiOperation("按时间段查询小时雨量(最长一周)")
    @GetMapping("hourRainDataByTime")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点名称"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")})
    public Result<List<RainFallDataRealDTO>> hourRainDataByTime(
            @RequestParam("siteCode")String siteCode,
            @RequestParam ("startTime") LocalDateTime startTime,
            @RequestParam ("endTime") LocalDateTime endTime){
        // The window is checked before the service call, so a reversed or over-long range throws
        // without reading any rainfall data.
        validTimeOneWeek(startTime, endTime);
        return Result.newSuccess(hydrologyDataService.hourRainDataByTime(siteCode,startTime,endTime));
    }

    /**
     * 按时间查询实时流量(最长一周)
     */
    @ApiOperation("按时间查询实时流量(最长一周)")
    @GetMapping("realFluxDataByTime")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点名称"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")})
    public Result<List<FluxRealDataDTO>> realFluxDataByTime(
            @RequestParam("siteCode")String siteCode,
            @RequestParam ("startTime") LocalDateTime startTime,
            @RequestParam ("endTime") LocalDateTime endTime){
        // The same one-week check guards the flux query, so all three time-window endpoints accept
        // the same ranges.
        validTimeOneWeek(startTime, endTime);
        return Result.newSuccess(hydrologyDataService.realFluxDataByTime(siteCode,startTime,endTime));
    }

    /**
     * 按时间查询实时水情(最长一周)
     */
    @ApiOperation("按时间查询实时水情(最长一周)")
    @GetMapping("realWaterLevelDataByTime")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点编码"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")})
    public Result<RealWaterLevelInfoWithWarning> realWaterLevelDataByTime(
            @RequestParam("siteCode")String siteCode,
            @RequestParam ("startTime") LocalDateTime startTime,
            @RequestParam ("endTime") LocalDateTime endTime){
        // The window is checked first; the service then returns the readings together with warning
        // information in a RealWaterLevelInfoWithWarning.
        validTimeOneWeek(startTime, endTime);
        return Result.newSuccess(hydrologyDataService.realWaterLevelDataByTime(siteCode,startTime,endTime));
    }


    /**
     * Throws a UnifiedException with a message when the window is reversed or spans more than
     * seven whole days, and returns normally otherwise.
     */
    private void validTimeOneWeek(LocalDateTime startTime, LocalDateTime endTime){
        // Only a start strictly after the end is rejected; equal start and end times pass as a
        // zero-length window.
        if (startTime.isAfter(endTime)){
            throw new UnifiedException("开始时间不能大于结束时间！");
        }
        // The start is not after the end at this point, so the duration is zero or positive.
        Duration  duration = Duration.between(startTime, endTime);
        // toDays truncates, so the limit admits anything under eight days: from 2:00 on one day to
        // 1:59 eight days later is 7 days 23 hours 59 minutes, toDays gives 7, and the request
        // passes; one more minute gives 8 and it fails.
        if (duration.toDays() > 7){
            throw new UnifiedException("查询周期不能大于7日");
        }
    }


}
