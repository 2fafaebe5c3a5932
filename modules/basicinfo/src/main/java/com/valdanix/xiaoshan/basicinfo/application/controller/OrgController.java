/*
 * Serves create, update, paging, listing, deletion and Excel export for organisation units and
 * their departments, with every endpoint delegating to OrgService. Add and update share one save
 * request type for each kind, and bean validation checks that request before the service is
 * called. The two export endpoints load rows through the service and then stream a workbook built
 * by ExcelHelper into the servlet response. The unitList endpoint reuses the export query instead
 * of a list method of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgBatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgDepPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgDepSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDepDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDepPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgTreeDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.OrgService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.apache.ibatis.annotations.Param;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @program: xiaoshan
 * @description: 组织单位
 */
@RestController
@RequestMapping("/org")
@Api(tags = "组织单位")
public class OrgController {


    @Resource
    private OrgService orgService;

    /**
     * 组织架构树
     */
    @GetMapping("queryOrgList")
    @ApiOperation("组织架构树")
    public Result<List<OrgTreeDTO>> queryOrgList() {
        List<OrgTreeDTO> orgList = orgService.queryOrgList();

        return Result.newSuccess(orgList);
    }

    @GetMapping("/findOneByOrgId")
    @ApiOperation("根据id查询单位/部门信息")
    public Result<OrgDTO> findOneByOrgId(@RequestParam Long orgId) {
        return Result.newSuccess(orgService.findOneByOrgId(orgId));
    }


    @PostMapping("addUnit")
    @ApiOperation("单位新增")
    public Result<OrgDTO> addUnit(@RequestBody @Valid OrgSaveRequest request) {
        OrgDTO orgDTO = orgService.add(request);
        return Result.newSuccess(orgDTO);
    }

    /**
     * Uses the same OrgSaveRequest as addUnit, so any constraint added to that type applies to
     * both create and update.
     */
    @PutMapping("updateUnit")
    @ApiOperation("修改单位")
    public Result<OrgDTO> update(@RequestBody @Valid OrgSaveRequest request) {
        return Result.newSuccess(orgService.update(request));
    }

    @GetMapping("unitPage")
    @ApiOperation("单位分页")
    public Result<Page<OrgPage>> unitPage(@Valid OrgPageRequest request) {
        return Result.newSuccess(orgService.unitPage(request));
    }

    /**
     * The workbook is written straight into the servlet response, so no Result body is returned
     * afterwards.
     */
    @GetMapping("export")
    @ApiOperation("单位导出")
    public Result<Page<OrgPage>> export(HttpServletResponse response, @Valid ExcelRequest request) {
        // The ExcelRequest decides which rows the service returns; unitList calls this same method
        // with the export type fixed to ALL_PAGE.
        List<OrgPage> list = orgService.list(request);
        String sheetName = "组织单位";
        String title = "萧山单位信息";
        // ExportParams takes the title first and the sheet name second; swapping them would put
        // the title on the sheet tab and the sheet name in the heading.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, OrgPage.class, list, exportParams);
        } catch (IOException e) {
            // An IOException raised while writing the workbook becomes a UnifiedException with a
            // fixed message, which the application's exception handling then reports.
            throw new UnifiedException("单位导出失败");
        }
        return null;
    }

    @GetMapping("delete")
    @ApiOperation("删除单位/部门")
    public Result<Boolean> delete(@NotNull(message = "组织单位id不能为null") @Param("id") Long id,
                                  @NotNull(message = "页面区别标识不能为空") @Param("sign") Integer sign) {
        return Result.newSuccess(orgService.delete(id, sign));
    }

    @PostMapping("batchDelete")
    @ApiOperation("批量删除单位/部门")
    public Result<Boolean> batchDelete(@Valid @RequestBody OrgBatchDeleteRequest request) {
        // Rejects a missing body or an empty id list with an explicit error, so the service never
        // receives an empty batch; a non-empty list goes on to the service together with its sign.
        if (request == null || CollectionUtils.isEmpty(request.getIds())) {
            throw new UnifiedException("删除列表不能为空！");
        }
        return Result.newSuccess(orgService.batchDelete(request.getIds(), request.getSign()));
    }

    @GetMapping("unitList")
    @ApiOperation("单位列表")
    public Result<List<OrgPage>> unitList() {
        // Builds the request itself instead of taking one from the caller. This endpoint therefore
        // always queries the service with the ALL_PAGE export type and no other fields set.
        ExcelRequest request = new ExcelRequest();
        request.setExportType(ExportTypeEnum.ALL_PAGE.getType());
        List<OrgPage> unitList = orgService.list(request);
        return Result.newSuccess(unitList);
    }

    @GetMapping("deptPage")
    @ApiOperation("部门分页")
    public Result<Page<OrgDepPage>> deptPage(@Valid OrgDepPageRequest request) {
        return Result.newSuccess(orgService.deptPage(request));
    }


    @PostMapping("addDept")
    @ApiOperation("新增部门")
    public Result<OrgDepDTO> addDept(@RequestBody @Valid OrgDepSaveRequest request) {
        OrgDepDTO orgDepDTO = orgService.addDept(request);
        return Result.newSuccess(orgDepDTO);
    }

    /**
     * Shares OrgDepSaveRequest with addDept, so that type's validation rules govern both
     * operations.
     */
    @PutMapping("updateDept")
    @ApiOperation("修改")
    public Result<OrgDepDTO> updateDept(@RequestBody @Valid OrgDepSaveRequest request) {
        return Result.newSuccess(orgService.updateDept(request));
    }

    /**
     * Same streaming rule as the unit export: the file body is already written, so no Result
     * body is returned.
     */
    @GetMapping("exportDept")
    @ApiOperation("部门导出")
    public Result exportDept(HttpServletResponse response, @Valid ExcelRequest request) {
        // Departments come from deptList rather than list, and the class passed to ExcelHelper is
        // OrgDepPage to match the row type.
        List<OrgDepPage> list = orgService.deptList(request);
        String sheetName = "部门";
        String title = "萧山部门信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, OrgDepPage.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("部门导出失败");
        }
        return null;
    }

    @GetMapping(value = "listByCode")
    @ApiOperation(value = "根据单位唯一编码查询某个类型单位列表")
    public Result<List<OrgDTO>> listByCode(@NotEmpty(message = "类型编码不能为空！") String code) {
        return Result.newSuccess(orgService.listByCode(code));
    }

    /**
     * type is an optional query parameter with no constraint, so listByType receives null when it
     * is omitted.
     */
    @GetMapping(value = "listByType")
    @ApiOperation(value = "查询某个类型单位列表")
    public Result<List<OrgDTO>> listByType(Integer type) {
        return Result.newSuccess(orgService.listByType(type));
    }
}
