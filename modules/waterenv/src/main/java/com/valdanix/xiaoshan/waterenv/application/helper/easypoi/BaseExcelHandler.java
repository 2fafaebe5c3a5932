package com.valdanix.xiaoshan.waterenv.application.helper.easypoi;

import cn.afterturn.easypoi.excel.export.styler.ExcelExportStylerDefaultImpl;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * easypoi 导出样式基类：styles 为普通单元格样式，redStyles 为标红样式，子类按单元格选用
 */
public class BaseExcelHandler extends ExcelExportStylerDefaultImpl {

    protected CellStyle styles;

    protected CellStyle redStyles;

    public BaseExcelHandler(Workbook workbook) {
        super(workbook);
        // redStyles starts as a copy of the plain style, so the two differ only in font colour.
        styles = stringNoneStyle(workbook, false);
        redStyles = workbook.createCellStyle();
        redStyles.cloneStyleFrom(styles);
        // A new Font is used because recolouring the font the plain style already uses would turn
        // plain cells red too.
        Font font = workbook.createFont();
        font.setColor(IndexedColors.RED.getIndex());
        redStyles.setFont(font);
    }
}
