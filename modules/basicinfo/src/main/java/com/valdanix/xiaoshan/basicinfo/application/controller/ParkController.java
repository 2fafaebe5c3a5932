/*
 * Serves the REST endpoints under /park for park records, handing most work to ParkService and
 * turning its boolean outcome into a success or failure Result. The detail handler adds two things
 * to the first matching park: maintenance records read through MaintenanceInfoMapper and pictures
 * from ParkService. Excel export and the import template are written straight into the HTTP
 * response through ExcelHelper. The organisation lookup asks the user centre through OrgFeignApi
 * for the unit. It then returns every park to a managing unit, or only the parks under a currently
 * valid maintenance contract to a maintenance unit.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MaintenanceInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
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
 *  前端控制器
 * </p>
 */
@RestController
@RequestMapping("/park")
@Api(tags = "公园绿化-公园服务接口")
public class ParkController {
    @Resource
    private ParkService parkService;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private MaintenanceInfoMapper maintenanceInfoMapper;
    @Resource
    private MaintenanceInfoService maintenanceInfoService;

    @ApiOperation("查询所有")
    @GetMapping("/listAll")
    @ApiImplicitParams({@ApiImplicitParam(name = "name", value = "公园名称，支持模糊查询")})
    public Result<List<ParkDTO>> listAll(@RequestParam(name = "name", required = false) String name) {
        // Rows whose isDeleted is not 0 are left out. The like filter is added only when name is
        // neither null nor empty, so a missing name lists every non-deleted park.
        LambdaQueryWrapper<Park> lambdaQueryWrapper = new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0);
        if (!StringUtils.isEmpty(name)) {
            lambdaQueryWrapper.like(Park::getName, name);
        }
        return Result.newSuccess(parkService.list(lambdaQueryWrapper)
                .stream().map(v -> {
                    ParkDTO parkDTO = new ParkDTO();
                    parkDTO.setEntityId(v.getEntityId());
                    parkDTO.setName(v.getName());
                    parkDTO.setCode(v.getCode());
                    return parkDTO;
                }).collect(Collectors.toList()));
    }

    @ApiOperation(value = "/新增")
    @PostMapping(value = "/add")
    public Result add(@RequestBody @Validated ParkSaveRequest request) {
        // @Validated applies the bean constraints of ParkSaveRequest before this runs, and the
        // service's boolean becomes an empty success or failure Result.
        return parkService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated ParkSaveRequest request) {
        // Add and update share ParkSaveRequest, so an update without entityId is refused here
        // before it reaches the service.
        if (request.getEntityId() == null) {
            return Result.newFaild("公园id不能为空");
        }
        return parkService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation(value = "删除")
    @DeleteMapping(value = "/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开"),
    })
    public Result del(@PathVariable(value = "ids") String ids) {
        // Accepts one or more digit runs joined by commas, with an optional trailing comma. For
        // example "3,17," passes and split yields ["3","17"], because String.split drops trailing
        // empty strings, while "3,,4" or "a" is rejected.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Each id goes through Long.parseLong, so a digit run beyond the long range throws
        // NumberFormatException instead of producing a failure Result.
        return parkService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "公园id"),
    })
    public Result<ParkDTO> detail(@PathVariable("id") Long id) {

        // Detail reuses the list query filtered by entityId and works on the first row; an empty
        // list means there is no park with that id.
        ParkRequest parkRequest = new ParkRequest();
        parkRequest.setEntityId(id);
        List<ParkDTO> list = parkService.list(parkRequest);
        if (list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
//        查询维修记录
        List<MaintenanceInfoResponse> maintenanceInfoResponses = maintenanceInfoMapper.selectAllList(id);
        // Each maintenance record gets a display name for its patrolType from
        // MaintenancePatrolTypeEnum before it is attached to the park.
        maintenanceInfoResponses.forEach(x -> x.setPatrolTypeName(MaintenancePatrolTypeEnum.getNameByType(x.getPatrolType())));
        list.get(0).setMaintenanceInfoList(maintenanceInfoResponses);
        // Pictures come from the same ParkService.picList call that backs the /pic/list endpoint.
        list.get(0).setPictures(parkService.picList(id));

        return Result.newSuccess(list.get(0));

    }

    @ApiOperation(value = "/分页查询")
    @GetMapping(value = "/page")
    public Result<Page<ParkDTO>> page(ParkRequest request) {
        // Filtering and paging happen in ParkService, using the query parameters bound onto
        // ParkRequest.
        return Result.newSuccess(parkService.page(request));
    }

    @ApiOperation(value = "导出")
    @GetMapping(value = "/export")
    public void export(ParkExportRequest request, HttpServletResponse response) {
        // Rows from exportList are written as an Excel workbook into the response body, which is
        // why no Result is returned. An IOException is rethrown as UnifiedException.
        List<ParkExportVo> list = parkService.exportList(request);
        String sheetName = "公园基础信息";
        String title = "公园基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, ParkExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("公园基础信息导出失败");
        }
    }

    @ApiOperation(value = "导出模板")
    @GetMapping(value = "/export/template")
    public void export(HttpServletResponse response) {
        // The list is left empty, so the workbook carries only the title and the column headers
        // taken from ParkImportVo.
        List<ParkImportVo> list = new ArrayList<>();
        String sheetName = "公园基础信息";
        String title = "公园基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, ParkImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("公园基础信息模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importPark(@RequestParam(value = "file") MultipartFile file) {
        // ParkService.importData parses and saves the uploaded sheet, and only its boolean outcome
        // is reported.
        return parkService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("获取所有图片链接")
    @GetMapping(value = "/pic/list")
    public Result<List<BusinessFileDTO>> picList(@RequestParam(value = "parkId")@NotNull(message = "公园id不能为空") Long parkId) {
        return Result.newSuccess(parkService.picList(parkId));
    }

    @GetMapping("/getByOrgId")
    @ApiOperation(value = "根据单位id查询公园")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "组织机构id"),
    })
    public Result<List<ParkDTO>> getByOrgId(Long orgId) {
//        获取所有权限范围内的单位
        Result<List<OrgDTO>> result = orgFeignApi.getUpperOrg(orgId);
        List<ParkDTO> res = new ArrayList<>();
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return Result.newSuccess(res);
        }
//        当前单位
        OrgDTO orgDTO = result.getRet().get(0);
        // Type is searched for a code wrapped in colons, so the check matches a whole code and not
        // a code that merely appears inside a longer one. A unit with no type sees no parks.
        if (StringUtils.isEmpty(orgDTO.getType())) {
            return Result.newSuccess(res);
        }
//        如果是管理单位
        if (orgDTO.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
            res = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream().map(v -> {
                ParkDTO parkDTO = new ParkDTO();
                parkDTO.setEntityId(v.getEntityId());
                parkDTO.setName(v.getName());
                parkDTO.setCode(v.getCode());
                return parkDTO;
            }).collect(Collectors.toList());
        }
//        如果是运维单位(根据维修管养信息获取)
        else if (orgDTO.getType().contains(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")) {
            // Today's date, as a java.sql.Date, bounds the contract window. Only non-deleted,
            // park-related MaintenanceInfo rows for this unit count, and only those with startTime
            // on or before today and endTime on or after it.
            Date date = new Date(new java.util.Date().getTime());
            List<MaintenanceInfo> list = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>()
                    .eq(MaintenanceInfo::getIsDeleted, 0)
                    .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.PARK.getType())
                    .eq(MaintenanceInfo::getUnitId, orgDTO.getId())
                    .le(MaintenanceInfo::getStartTime, date)
                    .ge(MaintenanceInfo::getEndTime, date));
            // With no current contract the result stays empty. Otherwise each contract's relateId
            // selects parks through an IN query, so a park covered by several contracts still
            // comes back as one row.
            if (!list.isEmpty()) {
                res = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0).in(Park::getEntityId, list.stream().map(MaintenanceInfo::getRelateId).collect(Collectors.toList()))).stream().map(v -> {
                    ParkDTO parkDTO = new ParkDTO();
                    parkDTO.setEntityId(v.getEntityId());
                    parkDTO.setName(v.getName());
                    parkDTO.setCode(v.getCode());
                    return parkDTO;
                }).collect(Collectors.toList());
            }
        }
        return Result.newSuccess(res);
    }
}
