/*
 * Reads one sheet of an xls or xlsx file into a list of rows of cell text, opening the workbook
 * read-only and reporting any failure, including a bad sheet index, as a UnifiedException.
 */
package com.valdanix.xiaoshan.common.excel;

import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * desc: 读取 xls/xlsx 某个 sheet 的全部单元格文本
 **/
public class ExcelHandle {

    private ExcelHandle() {
    }

    /**
     * 每行一个列表, 单元格按显示文本读取, 空单元格为空串
     */
    public static List<List<String>> parseXlsXlsxByPoi(File file, int sheetIndex) {
        List<List<String>> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
            Sheet sheet = workbook.getSheetAt(sheetIndex);
            // The row iterator yields only rows that exist in the file, so wholly blank rows in
            // between are dropped and later rows move up in the result.
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                // getLastCellNum is one past the last cell, or -1 on a row with no cells, which
                // gives an empty list; rows can therefore differ in length.
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    // DataFormatter returns the text as displayed, so a whole-number cell reads 3
                    // rather than 3.0.
                    cells.add(row.getCell(i) == null ? "" : formatter.formatCellValue(row.getCell(i)).trim());
                }
                rows.add(cells);
            }
        } catch (Exception e) {
            throw new UnifiedException("excel解析失败: " + e.getMessage());
        }
        return rows;
    }
}
