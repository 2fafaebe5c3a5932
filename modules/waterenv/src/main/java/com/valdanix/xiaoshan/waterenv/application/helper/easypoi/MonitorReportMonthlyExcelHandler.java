/*
 * Export style handler for the monthly report that shows a 水质类别 cell in the inherited red style
 * when its value equals StandardEnum.SIX's value, and in the inherited default style otherwise.
 */
package com.valdanix.xiaoshan.waterenv.application.helper.easypoi;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 月报
 */
public class MonitorReportMonthlyExcelHandler extends BaseExcelHandler {

    public MonitorReportMonthlyExcelHandler(Workbook workbook) {
        super(workbook);
    }

    @Override
    public CellStyle getStyles(Cell cell, int dataRow, ExcelExportEntity entity, Object obj, Object data) {
        if (entity.getName().equals("水质类别")) {
            if (String.valueOf(obj).equals(StandardEnum.SIX.getValue())) {
                return redStyles;
            }
        }
        return styles;
    }
}
