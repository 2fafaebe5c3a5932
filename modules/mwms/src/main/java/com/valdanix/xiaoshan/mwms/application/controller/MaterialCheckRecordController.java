/*
 * Exposes the HTTP endpoints for stock-check records. Paging, adding, deleting and viewing a
 * record go straight to the record service. The record's check list and check results are queried,
 * paged, exported and looked up here through their own services. Every list, result and export
 * query filters on the record id and on isDeleted equal to 0, so soft-deleted rows are left out.
 * Each list or result row is copied property by property into its DTO, then given a status name
 * looked up by status code in OutStockTypeEnum. Result imports and edits go to the result service,
 * and confirmation goes to the list service.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckRecordReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckRecordSaveReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckResultSaveReq;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckListDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckRecordDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckResultDTO;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.vo.CheckExportVo;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckList;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckResult;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckListService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckRecordService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckResultService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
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
 * 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/materialCheckRecord")
@Api(tags = "盘点-盘点记录")
public class MaterialCheckRecordController {
    /**
     * Handles the record itself: paging, adding, deleting and detail.
     */
    @Resource
    private MaterialCheckRecordService materialCheckRecordService;
    /**
     * Queried directly here for check-list rows, and also used for confirmation.
     */
    @Resource
    private MaterialCheckListService materialCheckListService;
    /**
     * Queried directly here for result rows, and also used for import and edits.
     */
    @Resource
    private MaterialCheckResultService materialCheckResultService;

    @GetMapping("/page")
    @ApiOperation("列表")
    public Result<Page<CheckRecordDTO>> page(CheckRecordReq req) {
        // Query parameters are bound into the request object, and the service builds the whole
        // page.
        return Result.newSuccess(materialCheckRecordService.page(req));
    }

    @PostMapping("/add")
    @ApiOperation("新增")
    public Result add(@RequestBody @Validated CheckRecordSaveReq req) {
        // The body is bean-validated before the service sees it, so a failing constraint rejects
        // the request.
        return Result.newSuccess(materialCheckRecordService.add(req));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "记录id")
    })
    public Result del(@PathVariable String ids) {
        // ids is a comma-separated path segment and empty pieces are dropped before parsing, so
        // "3,,7" deletes ids 3 and 7. A non-numeric piece makes Long.parseLong throw
        // NumberFormatException before the service is called.
        return Result.newSuccess(materialCheckRecordService.del(Arrays.asList(ids.split(",")).stream().filter(x -> !StringUtils.isEmpty(x)).map(s -> Long.parseLong(s)).collect(Collectors.toList())));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    public Result<CheckRecordDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(materialCheckRecordService.detail(id));
    }


    @GetMapping("/getCheckList/{id}")
    @ApiOperation("根据盘点记录id查询清单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id"),
            @ApiImplicitParam(name = "materialName", value = "物资名称"),
            @ApiImplicitParam(name = "checkStatus", value = "盘点状态1已盘点0未盘点"),

    })
    public Result<Page<CheckListDTO>> getCheckList(@PathVariable("id") Long id,
                                                   @RequestParam(value = "materialName", required = false) String materialName,
                                                   @RequestParam(value = "checkStatus", required = false) Integer checkStatus,
                                                   Long current, Long size) {
        // Paging falls back to page 1 with 20 rows when the client omits current or size; sending
        // only size=50 gives page 1 of 50 rows.
        if (current == null) {
            current = 1l;
        }
        if (size == null) {
            size = 20l;
        }
        // MyBatis-Plus fills this page object in place, so its records and total are read from it
        // after the service call rather than from a return value.
        Page<MaterialCheckList> page = new Page<>();
        page.setSize(size);
        page.setCurrent(current);
        // Base filter: rows that belong to this record and are not soft-deleted.
        LambdaQueryWrapper<MaterialCheckList> lambdaQueryWrapper = new LambdaQueryWrapper<MaterialCheckList>().eq(MaterialCheckList::getIsDeleted, 0)
                .eq(MaterialCheckList::getRecordId, id);
        // The name filter is an exact match, not a substring search, and it is skipped for null or
        // empty input.
        if (!StringUtils.isEmpty(materialName)) {
            lambdaQueryWrapper.eq(MaterialCheckList::getMaterialName, materialName);
        }
        // checkStatus is optional; when it is absent, checked and unchecked rows are both
        // returned.
        if (checkStatus != null) {
            lambdaQueryWrapper.eq(MaterialCheckList::getCheckStatus, checkStatus);
        }
        materialCheckListService.page(page, lambdaQueryWrapper);
        // Builds the response page by copying current, size and total from the entity page, then
        // mapping each entity to a DTO.
        Page<CheckListDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        res.setRecords(page.getRecords().stream().map(x -> {
            CheckListDTO dto = new CheckListDTO();
            // Copies same-named properties; the status name is then derived from the copied status
            // code.
            BeanUtils.copyProperties(x, dto);
            dto.setStatusName(OutStockTypeEnum.getNameByType(dto.getStatus()));
            return dto;
        }).collect(Collectors.toList()));
        return Result.newSuccess(res);

    }

    @GetMapping("/getCheckResult/{id}")
    @ApiOperation("根据盘点记录id查询结果")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    public Result<Page<CheckResultDTO>> getCheckResult(@PathVariable("id") Long id, Long current, Long size) {
        // Same defaults as getCheckList: page 1 with 20 rows.
        if (current == null) {
            current = 1l;
        }
        if (size == null) {
            size = 20l;
        }
        Page<MaterialCheckResult> page = new Page<>();
        page.setSize(size);
        page.setCurrent(current);
        // Unlike the check list, results can only be narrowed by record id; no name or status
        // filter is applied.
        materialCheckResultService.page(page, new LambdaQueryWrapper<MaterialCheckResult>().eq(MaterialCheckResult::getIsDeleted, 0).eq(MaterialCheckResult::getRecordId, id));
        Page<CheckResultDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        res.setRecords(page.getRecords().stream().map(x -> {
            CheckResultDTO dto = new CheckResultDTO();
            BeanUtils.copyProperties(x, dto);
            dto.setStatusName(OutStockTypeEnum.getNameByType(dto.getStatus()));
            return dto;
        }).collect(Collectors.toList()));
        return Result.newSuccess(res);

    }

    @GetMapping("exportList/{id}")
    @ApiOperation("导出清单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    public void exportList(@PathVariable("id") Long id, HttpServletResponse response) {
        // The same text serves as both the workbook title and the sheet name.
        String title = "盘点清单";
        ExportParams exportParams = new ExportParams(title, title);
        // Fetches every non-deleted row of the record without paging, so the export holds the
        // whole list.
        List<MaterialCheckList> data = materialCheckListService.list(
                new LambdaQueryWrapper<MaterialCheckList>().eq(MaterialCheckList::getIsDeleted, 0)
                        .eq(MaterialCheckList::getRecordId, id));
        List<CheckExportVo> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CheckExportVo vo = new CheckExportVo();
            BeanUtils.copyProperties(data.get(i), vo);
            // Row numbers are 1-based and follow the order of the query result: the first row (i =
            // 0) gets number 1.
            vo.setNo(i + 1);
            // The status name is read from the entity, because the VO was only filled by the
            // property copy above.
            vo.setStatusName(OutStockTypeEnum.getNameByType(data.get(i).getStatus()));
            list.add(vo);
        }
        try {
            // Writes the workbook into the servlet response. An IOException is turned into an
            // EXPORT_FAIL_ERROR business exception, and the method itself returns nothing.
            ExcelHelper.exportExcel(response, CheckExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAIL_ERROR);
        }
    }

    @GetMapping("listDetail/{listId}")
    @ApiOperation("清单详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "listId", value = "清单id")
    })
    public Result<CheckListDTO> listDetail(@PathVariable("listId") Long listId) {
        // getById yields null for an unknown id, which is reported as ID_NOT_EXISTS.
        MaterialCheckList list = materialCheckListService.getById(listId);
        if (list == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        CheckListDTO dto = new CheckListDTO();
        BeanUtils.copyProperties(list, dto);
        dto.setStatusName(OutStockTypeEnum.getNameByType(dto.getStatus()));
        return Result.newSuccess(dto);
    }

    @GetMapping("resultDetail/{resultId}")
    @ApiOperation("结果详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "resultId", value = "结果id")
    })
    public Result<CheckResultDTO> resultDetail(@PathVariable("resultId") Long resultId) {
        // Same lookup and not-found handling as listDetail, applied to a result row.
        MaterialCheckResult result = materialCheckResultService.getById(resultId);
        if (result == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        CheckResultDTO dto = new CheckResultDTO();
        BeanUtils.copyProperties(result, dto);
        dto.setStatusName(OutStockTypeEnum.getNameByType(dto.getStatus()));
        return Result.newSuccess(dto);
    }

    @GetMapping("exportResult/{id}")
    @ApiOperation("导出结果")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    public void exportResult(@PathVariable("id") Long id, HttpServletResponse response) {
        String title = "盘点结果";
        ExportParams exportParams = new ExportParams(title, title);
        // Same flow as exportList, but over result rows; both exports use CheckExportVo as the row
        // layout.
        List<MaterialCheckResult> data = materialCheckResultService.list(
                new LambdaQueryWrapper<MaterialCheckResult>().eq(MaterialCheckResult::getIsDeleted, 0)
                        .eq(MaterialCheckResult::getRecordId, id));
        List<CheckExportVo> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CheckExportVo vo = new CheckExportVo();
            BeanUtils.copyProperties(data.get(i), vo);
            vo.setNo(i + 1);
            vo.setStatusName(OutStockTypeEnum.getNameByType(data.get(i).getStatus()));
            list.add(vo);
        }
        try {
            ExcelHelper.exportExcel(response, CheckExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAIL_ERROR);
        }
    }

    @PostMapping("importResult")
    @ApiOperation("导入盘点结果")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id")
    })
    public Result importResult(@RequestParam @NotNull Long id, @RequestParam("file") MultipartFile file) {
        // Takes the record id and the uploaded spreadsheet as multipart form fields; parsing and
        // saving are left to the result service.
        return Result.newSuccess(materialCheckResultService.importResult(id, file));
    }

    @PostMapping("updateResult")
    @ApiOperation("修改盘点结果")
    public Result updateResult(@RequestBody @Validated CheckResultSaveReq req) {
        // Edits the result identified in the request body.
        return Result.newSuccess(materialCheckResultService.update(req));
    }

    @PostMapping("updateResultByListId")
    @ApiOperation("根据清单id修改盘点结果")
    public Result updateResultByListId(@RequestBody @Validated CheckResultSaveReq req) {
        // Uses the same request type as updateResult, but the service locates the result through
        // the check-list id.
        return Result.newSuccess(materialCheckResultService.updateByListId(req));
    }

    @PostMapping("confirmByListId")
    @ApiOperation("提交确认")
    public Result confirm(@RequestBody @Validated CheckResultSaveReq req) {
        // Confirmation goes through the list service, not the result service, even though the body
        // is the result save request.
        return Result.newSuccess(materialCheckListService.confirm(req));
    }

    @GetMapping("getResultDetailByListId")
    @ApiOperation("通过清单id查询结果详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "resultId", value = "结果id")
    })
    public Result<CheckResultDTO> getResultDetailByListId(@RequestParam("listId") Long listId) {
        // Looks up the non-deleted result tied to a check-list row. MyBatis-Plus getOne with a
        // single wrapper argument throws when more than one row matches. It returns null when none
        // match, which is reported as ID_NOT_EXISTS.
        MaterialCheckResult result = materialCheckResultService.getOne(new LambdaQueryWrapper<MaterialCheckResult>()
                .eq(MaterialCheckResult::getIsDeleted, 0).eq(MaterialCheckResult::getCheckListId, listId));
        if (result == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        CheckResultDTO dto = new CheckResultDTO();
        BeanUtils.copyProperties(result, dto);
        dto.setStatusName(OutStockTypeEnum.getNameByType(dto.getStatus()));
        return Result.newSuccess(dto);
    }

}
