package com.valdanix.xiaoshan.waterenv.application.utils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.OutputStream;
import java.util.List;

/**
 * 把表头与二维文本数据写入工作簿的一个 sheet；工作簿由调用方写出到输出流
 */
public class ExportExcelUtils {

    /**
     * @param workbook   目标工作簿
     * @param sheetNum   sheet 序号
     * @param sheetTitle sheet 名称
     * @param headers    表头，可为 null（数据自带表头行时）
     * @param result     数据行
     * @param out        输出流（由调用方写出与关闭）
     */
    public void exportExcel(HSSFWorkbook workbook, int sheetNum, String sheetTitle, String[] headers,
                            List<List<String>> result, OutputStream out) {
        // The sheet is added at the end of the workbook.
        Sheet sheet = workbook.createSheet();
        // sheetNum must be the index of the sheet just created, which is the number of sheets
        // before this call. Any other index renames a different sheet.
        workbook.setSheetName(sheetNum, sheetTitle);
        sheet.setDefaultColumnWidth(20);
        // One centred style is shared by every cell of this sheet, so the workbook gets one new
        // style per call rather than one per cell.
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        int rowIndex = 0;
        // When headers are given they take row 0 and the data starts at row 1. Otherwise the data
        // starts at row 0.
        if (headers != null) {
            Row row = sheet.createRow(rowIndex++);
            for (int i = 0; i < headers.length; i++) {
                Cell cell = row.createCell(i);
                cell.setCellStyle(style);
                cell.setCellValue(headers[i]);
            }
        }
        if (result != null) {
            for (List<String> line : result) {
                Row row = sheet.createRow(rowIndex++);
                // Rows may differ in length. Each row gets exactly as many cells as it has values,
                // and every value is written as text.
                for (int i = 0; i < line.size(); i++) {
                    Cell cell = row.createCell(i);
                    cell.setCellStyle(style);
                    cell.setCellValue(line.get(i));
                }
            }
        }
    }
}
