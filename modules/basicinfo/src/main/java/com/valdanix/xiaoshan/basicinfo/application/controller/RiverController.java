/*
 * Serves river basic information under /river: paging, lookup, save and edit, single and batch
 * delete, Excel export, template download and import, lists by district and level, rivers visible
 * to an organisation, a river tree, equipment and warnings under a river, and a nearby search.
 * Almost every endpoint passes its request parameters straight to RiverService and returns or
 * wraps the service result. Export first narrows the request to the caller's area. getByOrgId
 * combines OrgFeignApi, MaintenanceInfoService and RiverService to pick the rivers an organisation
 * may see. The controller keeps no state of its own besides these injected services.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay.RiverSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.BelongRiverDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.RiverBasicDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverBasicInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverExportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.SelectDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.locationtech.jts.io.ParseException;
import org.springframework.util.StringUtils;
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
 * @Description 河道基础信息
 */
@RestController
@RequestMapping("/river")
@Api(tags = "河道基础信息")
public class RiverController {
    /**
     * Backs nearly every endpoint, and also runs the raw river queries in getByOrgId.
     */
    @Resource
    private RiverService riverService;
    /**
     * Used only by getByOrgId to resolve the organisation's type and id.
     */
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Used only by the maintenance branch of getByOrgId to find active river maintenance records.
     */
    @Resource
    private MaintenanceInfoService maintenanceInfoService;

    /**
     * 河道列表
     */
    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<RiverBasicInfo>> page( RiverRequest request) {
        // The request has no @RequestBody, so its fields bind from query parameters, and the
        // service's Result is returned unchanged.
        return riverService.findAllByPage(request);
    }

    /**
     * 根据id查询
     * @param objectId 河道id
     * @return 基础信息
     */
    @GetMapping("/findOneById")
    @ApiOperation("根据id查询河道的基础信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "objectId", value = "id")})
    public Result<RiverDTO> findOneById(Long objectId) {
        // objectId is an optional query parameter, so it can reach the service as null.
        return riverService.findOneById(objectId);
    }

    /**
     * 新增和编辑
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    @RequiredLog(value = "新增和编辑河道", module = "河道基础模块", operatorType = "新增和编辑")
    public Result saveAndModify(@RequestBody RiverSaveRequest riverDTO) throws ParseException {
        // A JTS ParseException thrown while saving is not caught here and propagates out of the
        // endpoint.
        return riverService.saveAndModify(riverDTO);
    }

    /**
     * Takes entityId as a required request parameter and returns the service Result for that
     * single id.
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键删除")
    @ApiImplicitParams({@ApiImplicitParam(name = "entityId", value = "entityId")})
    @RequiredLog(value = "删除河道", module = "河道基础模块", operatorType = "删除")
    public Result remove(@RequestParam @NotNull(message = "主键ID不可为空") Long entityId) {
        return riverService.remove(entityId);
    }

    /**
     * Writes the workbook straight to the servlet response instead of returning data in a Result.
     */
    @GetMapping("/export")
    @ApiOperation("导出")
    public Result export(HttpServletResponse response, @Valid RiverExcelRequest riverRequest) {
        // 用户有所属区域时只导出该区域的河道
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // A logged-in user with an area overrides any areaId sent by the client. With no user, or
        // a user without an area, the client's value stays.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            riverRequest.setAreaId(staffInfoDTO.getAreaId());
        }
        // Rows come already shaped as RiverExportVo, the class whose layout drives the Excel
        // columns.
        List<RiverExportVo> list = riverService.riverList(riverRequest);
        String sheetName = "河道基础信息";
        String title = "富阳河道基础信息";
        // ExportParams takes the title first and the sheet name second.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, RiverExportVo.class, list, exportParams);
        } catch (IOException e) {
            // The IOException is replaced by a UnifiedException carrying only a fixed message.
            throw new UnifiedException("河道基础信息导出失败");
        }
        // The workbook is already written to the response body, so no Result body is returned.
        return null;
    }


    /**
     * The service writes the template to the response, so the method returns nothing.
     */
    @ApiOperation("导出模版")
    @GetMapping("exportTemplate")
    public void exportTemplate(HttpServletResponse response) {
        riverService.exportTemplate(response);
    }

    /**
     * The file part is optional, so the service can receive a null file.
     */
    @PostMapping("importData")
    @ApiOperation("导入河道")
    @RequiredLog(value = "导入河道", module = "河道基础模块", operatorType = "新增")
    public Result<Boolean> importData(@RequestParam(value = "file", required = false) MultipartFile file) {
        // The service's boolean outcome is wrapped in a success Result.
        return Result.newSuccess(riverService.importData(file));

    }

    /**
     * Overloads remove with a list. Spring splits a comma-separated path segment, so
     * /deleteBatches/1,2,3 binds ids to [1, 2, 3].
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({@ApiImplicitParam(name = "ids")})
    @RequiredLog(value = "删除河道", module = "河道基础模块", operatorType = "删除")
    public Result remove(@PathVariable("ids") List<Long> ids){
        return riverService.deleteBatches(ids);
    }

    /**
     * 根据片区查询
     * @param districtId 片区id
     * @return 基础信息
     */
    @GetMapping("/findRiversByDistrictId")
    @ApiOperation("根据片区ID查询该片区下的河道列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "districtId", value = "片区id")})
    public Result<List<RiverBasicInfo>> findRiversByDistrictId(Integer districtId) {
        // districtId is optional and goes to the service as given, possibly null.
        return riverService.findRiversByDistrictId(districtId);
    }
    /**
     * 查询全部河道
     * @param riverLevel 河道等级
     * @return 全部河道
     */
    @GetMapping("/listAll")
    @ApiOperation("查询河道列表")
    @ApiImplicitParam(name = "riverLevel", value = "河道等级")
    public Result<List<SelectDTO>> riverListAll(Integer riverLevel) {
        // A null riverLevel is passed through, and the service decides whether to filter on it.
        return Result.newSuccess(riverService.riverListAll(riverLevel));
    }

    /**
     * 根据单位id查询河道
     */
    @GetMapping("/getByOrgId")
    @ApiOperation("根据单位id查询河道")
    @ApiImplicitParams({@ApiImplicitParam(name = "orgId", value = "组织机构id")})
    public Result<List<RiverDTO>> getByOrgId(Long orgId){
        // Only the first organisation in the returned list decides which rivers are visible.
        Result<List<OrgDTO>> result = orgFeignApi.getUpperOrg(orgId);
        List<RiverDTO> res = new ArrayList<>();
        // A missing or empty organisation list gives a successful empty river list, not an error.
        if(result.getRet()==null || result.getRet().isEmpty()){
            return Result.newSuccess(res);
        }
        //若是管理单位则直接获取全部的河道
        OrgDTO orgDTO = result.getRet().get(0);
        // An organisation without a type also gets an empty list.
        if(StringUtils.isEmpty(orgDTO.getType())){
            return Result.newSuccess(res);
        }
        // The type is a colon-delimited string. Wrapping the code in colons matches whole tokens
        // only: ":A:B:" contains ":A:" but not ":AB:". The manager check comes first, so an
        // organisation carrying both types takes this branch.
        if(orgDTO.getType().contains(":"+OrgTypeEnum.ORG_MANAGER.getType()+":")){
            // Managers see every river not marked deleted. Only entityId, name and code are copied
            // into each RiverDTO.
            res = riverService.list(new LambdaQueryWrapper<River>()
                    .eq(River::getIsDeleted, 0))
                    .stream().map(v->{
                        RiverDTO riverDTO = new RiverDTO();
                        riverDTO.setEntityId(v.getEntityId());
                        riverDTO.setName(v.getName());
                        riverDTO.setCode(v.getCode());
                        return riverDTO;
            }).collect(Collectors.toList());
        }else if(orgDTO.getType().contains(":"+OrgTypeEnum.ORG_MAINTENANCE.getType()+":")){
            //养护的话则获取当前养护的河道
            Date date = new Date(new java.util.Date().getTime());
            // Filters on orgDTO.getId(), the id of the organisation returned by getUpperOrg, not
            // on the orgId passed in.
            List<MaintenanceInfo> list = maintenanceInfoService.list(new LambdaQueryWrapper<MaintenanceInfo>()
                    .eq(MaintenanceInfo::getIsDeleted, 0)
                    .eq(MaintenanceInfo::getRelateType, MaintenanceRelateTypeEnum.RIVER.getType())
                    .eq(MaintenanceInfo::getUnitId,orgDTO.getId())
                    .le(MaintenanceInfo::getStartTime,date)
                    .ge(MaintenanceInfo::getEndTime,date)
            );
            // With no active river maintenance, the river query is skipped and the empty list
            // stays. Otherwise the relateIds of the active records become the IN list of river
            // ids.
            if(!list.isEmpty()){
                res = riverService.list(new LambdaQueryWrapper<River>()
                        .eq(River::getIsDeleted, 0)
                        .in(River::getEntityId,
                                list
                                        .stream().map(MaintenanceInfo::getRelateId).collect(Collectors.toList())))
                        .stream().map(v->{
                            // Builds the same three-field RiverDTO as the manager branch.
                            RiverDTO riverDTO = new RiverDTO();
                            riverDTO.setEntityId(v.getEntityId());
                            riverDTO.setName(v.getName());
                            riverDTO.setCode(v.getCode());
                            return riverDTO;
                        }).collect(Collectors.toList());
            }
        }
        // Organisation types that are neither manager nor maintenance reach this point with the
        // empty list.
        return Result.newSuccess(res);
    }

    @GetMapping("/findBasic")
    @ApiOperation("查询河道基础信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "entityId", value = "entityId")})
    public Result<RiverBasicDTO> findBasic(Long entityId) {
        // Whatever the service returns, including null, is wrapped as a success.
        return Result.newSuccess(riverService.findBasic(entityId));
    }

    @GetMapping("/getRiverTree")
    @ApiOperation("查询河道树")
    @ApiImplicitParams({@ApiImplicitParam(name = "entityId", value = "entityId")})
    public Result<List<RiverDTO>> getRiverTree(Long entityId) {
        // entityId goes to the service unchecked, and the service builds the tree list.
        return Result.newSuccess(riverService.getRiverTree(entityId));
    }

    @GetMapping("/getBelongRiver")
    @ApiOperation("查询河道下所有设备")
    public Result<BelongRiverDTO> getBelongRiver(Long entityId) {
        // The equipment summary for the river is looked up once and then checked for presence.
        BelongRiverDTO belongRiverDTO = riverService.getBelongRiver(entityId);
        // A null summary turns into Result.newFaild() with no data, not a success with null.
        if(Optional.ofNullable(belongRiverDTO).isPresent()){
            return Result.newSuccess(belongRiverDTO);
        }
        return Result.newFaild();
    }

    @GetMapping("getWarningBelongRiver")
    @ApiOperation("查询河道下设备的预警")
    public Result<List<WarningRecordDTO>> getWarningBelongRiver(Long entityId) {
       // Unlike getBelongRiver, there is no null check here, so the service list is returned as
       // given.
       List<WarningRecordDTO> warningRecordDTOList =  riverService.getWarningBelongRiver(entityId);
        return Result.newSuccess(warningRecordDTOList);
    }

    /**
     * 查询附近河道 buffer 内
     *
     * @param buffer   [[30.105588491042793, 119.84113286632195], [30.106289614899765, 119.84253254374282], [30.10710989036669, 119.84081032632946], [30.106408767573146, 119.83921388286136]]
     */
    @GetMapping("getNearByRiver")
    Result<List<NearByItemDTO>> getNearByRiver(@RequestParam("buffer") String buffer,
                                               @RequestParam(value = "riverId",required = false) Long riverId){
        // buffer is passed as the raw string, shaped like the bracketed coordinate-pair list in
        // the Javadoc. riverId is optional and can reach the service as null.
        return Result.newSuccess(riverService.getNearByRiver(buffer,riverId));
    }
}
