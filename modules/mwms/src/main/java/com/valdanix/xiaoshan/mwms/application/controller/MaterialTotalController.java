/*
 * Serves material statistics and material management lists, both as paged JSON and as Excel
 * downloads. The paged endpoints pass the bound request to MaterialTotalService. Both export
 * methods choose their rows from the ifExportAll flag. A null flag or YES loads the full list
 * through the service's list query, and any other value exports only the records of the requested
 * page. The rows are then copied into export VOs with 1-based serial numbers and written to the
 * servlet response by ExcelHelper. An IOException during writing is rethrown as a UnifiedException
 * carrying EXPORT_FAIL_ERROR.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialTotalRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialTotalDTO;
import com.valdanix.xiaoshan.mwms.api.enums.CommonJudgeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.vo.MaterialExcelVo;
import com.valdanix.xiaoshan.mwms.api.vo.MaterialTotalExportVo;
import com.valdanix.xiaoshan.mwms.application.service.MaterialTotalService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 物资统计
 */
@RestController
@RequestMapping(value = "/material_total")
@Api(tags = "物资统计管理")
public class MaterialTotalController {

    /**
     * Supplies both the paged queries and the unpaged list queries used by the exports.
     */
    @Resource
    private MaterialTotalService materialTotalService;

    @GetMapping("/query_total_page")
    @ApiOperation("物资统计分页列表")
    public Result<Page<MaterialTotalDTO>> queryTotalPage(@Validated MaterialTotalRequest request) {
        return Result.newSuccess(materialTotalService.queryTotalPage(request));
    }

    @GetMapping("/query_material_page")
    @ApiOperation("物资管理分页列表")
    public Result<Page<MaterialDTO>> queryMaterialPage(@Validated MaterialRequest request) {
        return Result.newSuccess(materialTotalService.queryMaterialPage(request));
    }

    @GetMapping("/excel")
    @ApiOperation("物资统计导出")
    public void exportList(@Validated MaterialTotalRequest request, HttpServletResponse response) {
        // The same string serves as both the sheet title and the sheet name in ExportParams.
        String title = "物资种类管理";
        List<MaterialTotalDTO> dataList = new ArrayList<>();
        ExportParams exportParams = new ExportParams(title, title);
        // A missing flag is handled the same as YES, so omitting it exports every matching row
        // rather than one page.
        if (Objects.isNull(request.getIfExportAll())) {
            dataList.addAll(materialTotalService.queryTotalList(request));
        } else if (request.getIfExportAll().equals(CommonJudgeEnum.YES.getType())) {
            dataList.addAll(materialTotalService.queryTotalList(request));
        } else {
            // Only the records of the page named by the request's paging fields are exported; the
            // page total is dropped.
            dataList.addAll(materialTotalService.queryTotalPage(request).getRecords());
        }
        List<MaterialTotalExportVo> list = new ArrayList<>();
        // The index loop lets each row get a serial number of i + 1; on a page export, three rows
        // are numbered 1, 2, 3 whatever the page number.
        for (int i = 0; i < dataList.size(); i++) {
            MaterialTotalExportVo vo = new MaterialTotalExportVo();
            // Copies the properties whose names and types match from the DTO into the VO; No is
            // set afterwards because the DTO has no counterpart.
            BeanUtils.copyProperties(dataList.get(i), vo);
            vo.setNo(i + 1);
            list.add(vo);
        }
        try {
            // Writes the workbook into the response body, so this method returns nothing itself.
            ExcelHelper.exportExcel(response, MaterialTotalExportVo.class, list, exportParams);
        } catch (IOException e) {
            // Converts the checked IOException into the project's unified error so the caller sees
            // a consistent failure code.
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAIL_ERROR);
        }
    }

    @GetMapping("/material_excel")
    @ApiOperation("物资管理导出")
    public void materialExportList(@Validated MaterialRequest request, HttpServletResponse response) {
        String title = "物资统计";
        List<MaterialDTO> dataList = new ArrayList<>();
        ExportParams exportParams = new ExportParams(title, title);
        // Uses the same selection rule as exportList: a null flag or YES gives the full list, and
        // anything else gives one page.
        if (Objects.isNull(request.getIfExportAll())) {
            dataList.addAll(materialTotalService.queryMaterialList(request));
        } else if (request.getIfExportAll().equals(CommonJudgeEnum.YES.getType())) {
            dataList.addAll(materialTotalService.queryMaterialList(request));
        } else {
            dataList.addAll(materialTotalService.queryMaterialPage(request).getRecords());
        }
        List<MaterialExcelVo> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MaterialExcelVo vo = new MaterialExcelVo();
            BeanUtils.copyProperties(dataList.get(i), vo);
            vo.setNo(i + 1);
            // Any isFixedAssets value other than YES's type is shown with the NO name; equals is
            // called on the row's value, so that value must be non-null.
            vo.setIsFixedAssetsName(dataList.get(i).getIsFixedAssets().equals(CommonJudgeEnum.YES.getType()) ? CommonJudgeEnum.YES.getName() : CommonJudgeEnum.NO.getName());
            list.add(vo);
        }
        try {
            // Writes the rows with MaterialExcelVo's column layout to the response.
            ExcelHelper.exportExcel(response, MaterialExcelVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAIL_ERROR);
        }
    }
}
