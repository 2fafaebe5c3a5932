package com.valdanix.xiaoshan.mwms.application.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;

import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Component;

/**
 * Fills an Excel template: each key of the map is a sheet index of the template, its value the
 * data that sheet's expressions read.
 */
@Component
public class ExcelHelper {

    /**
     * The workbook is built and returned unwritten. Writing it out and closing it is left to the
     * caller.
     */
    public Workbook createExcleByTemplate(TemplateExportParams params, Map<Integer, Map<String, Object>> sheetData) {
        return ExcelExportUtil.exportExcel(sheetData, params);
    }
}
