/*
 * REST endpoints under "waterQualityStation" for water quality stations: paged and single lookups,
 * add, update, batch delete, Excel export, several statistics, and notebook entries attached to a
 * station. Each method checks or adjusts its input and then hands the work to the injected
 * services, wrapping the answer in a Result. Notebook calls are tied to stations by a fixed entity
 * type from EntityTypeEnum. Batch delete runs its cleanup in a fixed order: station rows first,
 * then warnings, then the shared entity records, then GIS data. Export narrows its query to the
 * logged-in user's area when that user has one.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.notice.NoticeReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.notice.NoticeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.SiteSelDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StatisticOnlineDevicesDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StatisticOnlineStatus;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterRealType;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.NoticeService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("waterQualityStation")
@Api(tags = "水质监测站基础信息")
public class WaterQualityStationController {

    /**
     * Injected by Spring. entityService is used only by the batch delete, to remove the shared
     * entity records. noticeService backs the three notebook endpoints.
     */
    @Resource
    private EntityService entityService;
    @Resource
    private NoticeService noticeService;

    @Autowired
    private WaterQualityStationService waterQualityStationService;

    @Autowired
    private PointEditHelper pointEditHelper;


    @GetMapping("/page")
    @ApiOperation(value = "分页查询")
    public Result<IPage<WaterQualityStationDTO>> pageList(WaterQualityStationRequestDTO requestDTO) {

        return Result.newSuccess(waterQualityStationService.pageList(requestDTO));
    }

    @PostMapping("addNotice")
    @ApiOperation(value = "记事本新增")
    public Result<?> addNotice(@RequestBody @Valid NoticeReqDTO reqDTO) {
        // The entity type is always overwritten, so whatever type the client sent is ignored and
        // the note is filed under water quality stations.
        reqDTO.setEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        return Result.newSuccess(noticeService.saveAndModify(reqDTO));
    }

    @PostMapping("deleteNoteBatches")
    @ApiOperation(value = "记事本批量删除")
    public Result<Boolean> deleteBatches(@RequestBody BatchDeleteRequest request) {
        // The request goes to the service as sent; no entity type is set here, unlike addNotice
        // and noticeList.
        return Result.newSuccess(noticeService.deleteBatches(request));
    }

    @GetMapping("noticeList")
    @ApiOperation(value = "记事本列表查询")
    @ApiImplicitParams(@ApiImplicitParam(name = "entityId", value = "站点主键ID"))
    public Result<List<NoticeDTO>> noticeList(@RequestParam @NotNull Long entityId) {
        // The list is scoped by both the fixed station type and the given entityId.
        return Result.newSuccess(noticeService.listObjects(EntityTypeEnum.WATER_QUALITY_STATION.getType(), entityId));
    }


    @PostMapping("add")
    @ApiOperation(value = "新增")
    @RequiredLog(value = "新增水质设备", module = "河道基础模块", operatorType = "新增")
    public Result<?> add(@RequestBody @Valid WaterQualityStationSaveRequest request) {

        // A client-supplied id is cleared so that the service treats the request as a new record
        // and does not write over an existing one.
        if (request.getEntityId() != null) {
            //新增主键ID 无效
            request.setEntityId(null);
        }


        WaterQualityStation detail = waterQualityStationService.add(request);
        return Result.newSuccess(detail);
    }


    @PostMapping("update")
    @ApiOperation(value = "更新")
    @RequiredLog(value = "修改水质设备", module = "河道基础模块", operatorType = "修改")
    public Result<WaterQualityStation> update(@RequestBody @Valid WaterQualityStationSaveRequest request) {
        // A null, zero or negative id is rejected with an exception before the service is called.
        // For example, an entityId of 0 never reaches update.
        if (request.getEntityId() == null || request.getEntityId() <= 0) {
            throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_DEVICECODE_ID_NOT_NULL);
        }

        return Result.newSuccess(waterQualityStationService.update(request));
    }

    @DeleteMapping("/deleteBatch/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "主键使用,(逗号)分割"))
    @RequiredLog(value = "删除水质设备", module = "河道基础模块", operatorType = "删除")
    public Result<?> delete(@PathVariable("ids") List<Long> ids) {

        boolean flag = true;

        // Station rows are removed first. If this call returns false, none of the later cleanup
        // runs and a failure Result is returned.
        boolean removeByIds = waterQualityStationService.removeByIds(ids);

        if (removeByIds) {
            //先删除对应的告警，再删除实体
            waterQualityStationService.reliveWarning(ids);
            // If this step fails, the exception is thrown after the station rows and warnings have
            // already been handled in this call, and the GIS cleanup is skipped.
            flag = entityService.batchDeleteByIds(ids);
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_DEVICECODE_FAIL_ENTITY);
            }
            //删除对应的GIS
            waterQualityStationService.deleteGis(ids);
        } else {
            // This branch reports failure as a Result rather than throwing, unlike a failed entity
            // delete.
            return Result.newFaild(UnifiedExceptionEnum.WATERQUALITY_DEVICECODE_FAIL_ID.getMessage());
        }
        return Result.newSuccess("删除成功");
    }


    @GetMapping("/export")
    @ApiOperation(value = "导出")
    public void export(WaterQualityStationExcelRequestDTO requestDTO, HttpServletResponse response) {
        // 用户登录信息
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // If the logged-in user has an area, it replaces any townShipId the client sent. For
        // example, a user with area 5 who asks for township 9 exports township 5. With no login or
        // no area, the request's own filter stands.
        Integer areaId = null;
        // 用户有所属区域时，按该区域进行查询
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
            requestDTO.setTownShipId(areaId);
        }
        List<WaterQualityStationDTO> waterDTOS = waterQualityStationService.waterQualityStationList(requestDTO);
        // excel sheet
        String sheetName = "水质监测站";
        // excel标题
        String title = "水质监测站信息";
        // excel params
        ExportParams exportParams = new ExportParams(title, sheetName);
        // Only IOException is turned into a UnifiedException carrying the export-failure message;
        // other exceptions propagate unchanged.
        try {
            ExcelHelper.exportExcel(response, WaterQualityStationDTO.class, waterDTOS, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_DEVICECODE_FAIL_EXPORT.getMessage());
        }
    }

    /**
     * 功能描述: 站点列表
     */
    @GetMapping("/findStationList")
    @ApiOperation(value = "站点列表查询")
    public Result<List<WaterQualityStation>> findStationList() {
        List<WaterQualityStation> waterQualityStations = waterQualityStationService.findStationList();
        return Result.newSuccess(waterQualityStations);
    }

    @GetMapping("/statistic")
    @ApiOperation(value = "在线设备统计")
    public Result<StatisticOnlineDevicesDTO> statistic(){
        StatisticOnlineDevicesDTO result = waterQualityStationService.statistic();
        return Result.newSuccess(result);
    }

    /**
     * 功能描述: 查询详情
     */
    @GetMapping("/detail")
    @ApiOperation(value = "查询详情")
    public Result<WaterQualityStationDTO> detail(@RequestParam("entityId") Long entityId){

        // entityId is a required request parameter, so Spring rejects a call that omits it before
        // this method runs.
        return Result.newSuccess(waterQualityStationService.detail(entityId));
    }

    @GetMapping("/realDataTypeDetail")
    @ApiOperation(value = "水质站实时信息类别统计")
    public Result<List<WaterRealType>> realDataTypeDetail(){

        return Result.newSuccess(waterQualityStationService.realDataTypeDetail());
    }

    @GetMapping("/onLineStatistic")
    @ApiOperation(value = "水质站状态统计")
    public Result<StatisticOnlineStatus> onLineStatistic(){
        return Result.newSuccess(waterQualityStationService.onLineStatistic());
    }

    /**
     * Takes no parameters; the site list comes entirely from the service.
     */
    @GetMapping("/querySiteSel")
    @ApiOperation(value = "对比分析-站点名称下拉框")
    public Result<List<SiteSelDTO>> querySiteSel(){
        return Result.newSuccess(waterQualityStationService.querySiteSel());
    }

}
