/*
 * Exposes REST endpoints for hydrology monitoring stations: paged and list queries, detail lookup,
 * create, update, batch delete, Excel export, per-station notebook entries and three dropdown
 * lists. Most endpoints hand the request to HydrologyStationService and wrap the result in Result.
 * The notebook endpoints first load the station and turn its monitorType string into an
 * EntityTypeEnum code before calling NoticeService. Batch delete runs three steps in a fixed order
 * across HydrologyStationService and EntityService. Export takes the division from the logged-in
 * staff member before querying.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.google.common.base.Strings;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.notice.NoticeReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.notice.NoticeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationExportDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.NoticeService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "水文监测站基础信息维护")
@RestController
@RequestMapping("/hydrologyStation")
public class HydrologyStationController {

    @Autowired
    private HydrologyStationService hydrologyStationService;

    /**
     * Used only by batch delete, to remove the entity records that match the deleted station IDs.
     */
    @Autowired
    private EntityService entityService;

    @Autowired
    private PointEditHelper pointEditHelper;

    /**
     * Stores and lists notebook entries, keyed by an entity type plus the station ID.
     */
    @Autowired
    private NoticeService noticeService;

    @GetMapping("/page")
    @ApiOperation("分页查询")
    public Result<IPage<HydrologyStationPageDTO>> pageList(HydrologyStationRequestDTO requestDTO) {
            return Result.newSuccess(hydrologyStationService.pageList(requestDTO));
    }

    @PostMapping("addNotice")
    @ApiOperation("记事本新增")
    public Result<?> addNotice(@RequestBody @Valid NoticeReqDTO reqDTO) {
        // The station is loaded only to read its monitorType, so the notice's entity type is
        // decided here and not taken from the client as is.
        HydrologyStationPageDTO stationDto = hydrologyStationService.findById(reqDTO.getEntityId());
        // Mapping: "1" is water level, "2" flow and "3" rainfall. A null monitorType forces -1,
        // but any other non-null value leaves whatever entityType the client sent.
        if(stationDto.getMonitorType() != null){
            if (stationDto.getMonitorType().equals("1")) {
                reqDTO.setEntityType(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            } else if (stationDto.getMonitorType().equals("2")) {
                reqDTO.setEntityType(EntityTypeEnum.FLOW_STATION.getType());
            } else if (stationDto.getMonitorType().equals("3")) {
                reqDTO.setEntityType(EntityTypeEnum.RAINFALL_STATION.getType());
            }
        } else{
            reqDTO.setEntityType(-1);
        }

        return Result.newSuccess(noticeService.saveAndModify(reqDTO));
    }

    @GetMapping("noticeList")
    @ApiOperation("记事本列表查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "站点主键ID")
    })
    public Result<List<NoticeDTO>> noticeList(@RequestParam @NotNull Long entityId) {
        // Same monitorType mapping as addNotice, except that -1 is the default here, so both null
        // and unrecognised codes query with -1. For example, a station of type "2" lists notices
        // under FLOW_STATION for the given entityId.
        HydrologyStationPageDTO stationDto = hydrologyStationService.findById(entityId);
        Integer entityType = -1;
        if(stationDto.getMonitorType() != null){
            if (stationDto.getMonitorType().equals("1")) {
                entityType = EntityTypeEnum.WATER_LEVEL_STATION.getType();
            } else if (stationDto.getMonitorType().equals("2")) {
                entityType = EntityTypeEnum.FLOW_STATION.getType();
            } else if (stationDto.getMonitorType().equals("3")) {
                entityType = EntityTypeEnum.RAINFALL_STATION.getType();
            }
        }

        return Result.newSuccess(noticeService.listObjects(entityType, entityId));

    }

    @PostMapping("add")
    @ApiOperation("新增")
    @RequiredLog(value = "新增水文设备",module = "河道基础模块",operatorType = "新增")
    public Result<HydrologyStation> add(@RequestBody @Valid HydrologyStationSaveRequest request) {
        // Any ID the client supplies is cleared, so the service's add always receives a request
        // without one.
        if(request.getEntityId() != null){
            request.setEntityId(null);//空值处理功能
        }
        HydrologyStation detail = hydrologyStationService.add(request);
        return Result.newSuccess(detail);
    }

    @PostMapping("update")
    @ApiOperation("更新")
    @RequiredLog(value = "更新水文设备",module = "河道基础模块",operatorType = "修改")
    public Result<HydrologyStation> update(@RequestBody @Valid HydrologyStationSaveRequest request) {
        // Only a positive ID is accepted: null, 0 and negative values are rejected with
        // HYDROLOGY_ID_NOT_NULL before the service is called.
        if (request.getEntityId() != null && request.getEntityId() > 0L) {
            return Result.newSuccess(hydrologyStationService.update(request));
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_ID_NOT_NULL);
        }
    }

    @RequiredLog(value = "删除水文设备",module = "河道基础模块",operatorType = "删除")
    @DeleteMapping("/deleteBatch/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "主键使用,(逗号)分割")
    })
    public Result<?> delete(@PathVariable("ids") String ids) {
        boolean result = true;
        // Covers both null and the empty string.
        if(StringUtils.isEmpty(ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_IDS_NOT_NULL);
        } else {
            // "3,7,12" becomes [3, 7, 12]. String.split drops trailing empty pieces, so "3,7,"
            // gives [3, 7], but an empty middle piece or non-digit text makes Long.parseLong throw
            // NumberFormatException.
            List<Long> idList = Arrays.stream(ids.split(",")).map(Long::parseLong).collect(Collectors.toList());
            // Order matters. Station rows are removed first, and if that reports false the method
            // returns a failure result and leaves entity records untouched. Entity records are
            // removed only after that succeeds, and a failure there is thrown as an exception
            // rather than returned as a failure result.
            if(hydrologyStationService.removeByIds(idList)){
               result = entityService.batchDeleteByIds(idList);
               if(!result){
                   throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAIL_DEL_ENTITY);
               }
            } else {
                return Result.newFaild(UnifiedExceptionEnum.HYDROLOGY_FAIL_DEL.getMessage());
            }
            // GIS cleanup runs only after both deletions have succeeded.
            hydrologyStationService.deleteGis(idList);
            return Result.newSuccess("删除成功");
        }

    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public void export(HydrologyStationExcelRequestDTO requestDTO, HttpServletResponse response) {
        //获取当前岗位信息
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // When the user is logged in and has an area, that area overrides any divisionId sent in
        // the query, limiting the export to the caller's division. Otherwise the request's own
        // value is used.
        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            requestDTO.setDivisionId((long) staffInfoDTO.getAreaId());
        }
        List<HydrologyStationPageDTO> hydrologyStationDTOS = hydrologyStationService.queryList(requestDTO);
        List<HydrologyStationExportDTO> exportList = hydrologyStationDTOS.stream().map(x ->{
            HydrologyStationExportDTO temp = new HydrologyStationExportDTO();
            // Copies properties with matching names, then builds location as "longitude,latitude"
            // with a missing part left empty. A station with only longitude 120.2 yields "120.2,",
            // and one with neither yields ",".
            BeanUtils.copyProperties(x, temp);
            String longitude = Strings.isNullOrEmpty(x.getMonitorLongitude()) ? "" : x.getMonitorLongitude();
            String latitude = Strings.isNullOrEmpty(x.getMonitorLatitude()) ? "" : x.getMonitorLatitude();
            temp.setLocation(longitude + "," + latitude);
            return temp;
        }).collect(Collectors.toList());
        String sheetName = "水文监测站";
        String title = "水文监测站";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // The workbook is written straight to the servlet response. An IOException is rethrown
            // as a UnifiedException with a failure message.
            ExcelHelper.exportExcel(response, HydrologyStationExportDTO.class, exportList, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("导出失败");
        }
    }

    @GetMapping("/findById")
    @ApiOperation("根据主键查询详情")
    public Result<HydrologyStationPageDTO> findById(@RequestParam Long id) {
        return Result.newSuccess(hydrologyStationService.findById(id));
    }

    @GetMapping("/getArea")
    @ApiOperation("获取乡镇级")
    public Result<List<AreaDTO>> getArea() {
        List<AreaDTO> areaDTOList = hydrologyStationService.getAreaByLevel();

        // Only a null list counts as a failure; an empty list still returns success.
        if ( Optional.ofNullable(areaDTOList).isPresent()){
            return Result.newSuccess(areaDTOList);
        }
        else {
            return Result.newFaild();
        }
    }

    /**
     * The three dropdown endpoints differ only in which service query they call; any filtering by
     * station type is done in the service.
     */
    @GetMapping("getWaterList")
    @ApiOperation("河道水位下拉列表")
    public Result<List<HydrologyStationPageDTO>> getWaterList(){
        return Result.newSuccess(hydrologyStationService.getWaterList());
    }

    @GetMapping("getFlowList")
    @ApiOperation("河道流量下拉列表")
    public Result<List<HydrologyStationPageDTO>> getFlowList(){
        return Result.newSuccess(hydrologyStationService.getFlowList());
    }

    @GetMapping("getRainList")
    @ApiOperation("河道流量下拉列表")
    public Result<List<HydrologyStationPageDTO>> getRainList(){
        return Result.newSuccess(hydrologyStationService.getRainList());
    }

}
