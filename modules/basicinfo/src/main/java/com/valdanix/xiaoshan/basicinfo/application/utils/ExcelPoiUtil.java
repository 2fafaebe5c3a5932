package com.valdanix.xiaoshan.basicinfo.application.utils;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Excel helpers for import templates.
 */
public class ExcelPoiUtil {

    /**
     * Last data row that the drop-down covers.
     */
    private static final int LAST_ROW = 65535;

    /**
     * Adds a drop-down list with the given options to one column of the first sheet, below the
     * header row.
     */
    public static void createXssfSelected(Workbook workbook, String[] options, int column) {
        // Only the first sheet gets the list, whatever other sheets the workbook has.
        Sheet sheet = workbook.getSheetAt(0);
        DataValidationHelper helper = sheet.getDataValidationHelper();
        DataValidationConstraint constraint = helper.createExplicitListConstraint(options);
        // Row 0 is the header, so the range starts at row 1. First and last column are equal, so
        // only that one column gets the list.
        CellRangeAddressList range = new CellRangeAddressList(1, LAST_ROW, column, column);
        DataValidation validation = helper.createValidation(constraint, range);
        // An error box appears when a typed value is not one of the options.
        validation.setShowErrorBox(true);
        sheet.addValidationData(validation);
    }
}
