/*
 * Serves water-level warning information in two ways, a paged JSON query and an Excel download,
 * both built on the same warnInfoPage service call. The export reuses the paged query, so it
 * writes only the records held by the returned page. It renumbers their ids as row sequence
 * numbers and then streams the workbook to the servlet response through ExcelHelper.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.hms.api.dto.request.WarnInfoPageRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WarnInfoPageResponseDTO;
import com.valdanix.xiaoshan.hms.application.service.WaterLevelDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/waterLevelData")
@Api(tags = "水情")
public class WaterLevelDataController {

    @Resource
    private WaterLevelDataService waterLevelDataService;

    @ApiOperation("预警信息分页")
    @PostMapping("/warnInfoPage")
    public Result<Page<WarnInfoPageResponseDTO>> warnInfoPage(@RequestBody WarnInfoPageRequestDTO requestDTO) {

        // The request DTO comes from the JSON body here, unlike the export endpoint.
        return Result.newSuccess(waterLevelDataService.warnInfoPage(requestDTO));
    }

    @ApiOperation("预警导出")
    @GetMapping("/warnExport")
    public Result warnExport(HttpServletResponse response, WarnInfoPageRequestDTO requestDTO) {
        // As a GET without @RequestBody, requestDTO is bound from query parameters, so the same
        // paging fields must be sent in the URL.
        Page<WarnInfoPageResponseDTO> list = waterLevelDataService.warnInfoPage(requestDTO);

        if (list != null && !CollectionUtils.isEmpty(list.getRecords())) {
            for (int i = 0; i < list.getRecords().size(); i++) {
                // Replaces each record's id with its 1-based position so the sheet shows 1, 2, 3…;
                // adding 0L widens the int to long before it is boxed into Long.
                list.getRecords().get(i).setId((i + 1) + 0L);
            }
        }
        String sheetName = "预警信息";
        String title = "水文监测系统";
        // Title is the sheet heading row and sheetName names the worksheet tab.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, WarnInfoPageResponseDTO.class, list.getRecords(), exportParams);
        } catch (IOException e) {
            // The checked IOException from writing the workbook is rethrown as the unchecked
            // UnifiedException with a fixed message.
            throw new UnifiedException("预警信息导出失败");
        }
        return Result.newSuccess();
    }

}
