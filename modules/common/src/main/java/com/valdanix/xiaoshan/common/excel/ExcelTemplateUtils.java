/*
 * Builds a blank .xls import template from a class's fields, using each field's ExcelField
 * annotation. Fields are sorted by annotated position, and unannotated fields are skipped. Each
 * kept field gets one column. Row 0 holds the header text, with a red asterisk when the column is
 * required. Row 1 holds a "::"-joined rule string that names the field, whether it may be empty,
 * and its format. Columns whose constraint has validate type 3 also get a drop-down list
 * validation on the sheet.
 */
package com.valdanix.xiaoshan.common.excel;

import com.google.common.base.Joiner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * desc:excel 模板生成工具类
 *
 **/
public class ExcelTemplateUtils {
   public static HSSFWorkbook generate(Class<?> clz) {
    HSSFWorkbook workbook = new HSSFWorkbook();
    HSSFFont redFont = workbook.createFont();
    redFont.setColor(HSSFFont.COLOR_RED);
    HSSFFont font = workbook.createFont();
    HSSFSheet sheet = workbook.createSheet();
    HSSFRow firstRow = sheet.createRow(0);
    HSSFRow secondRow = sheet.createRow(1);
    // getDeclaredFields returns only this class's own fields, in whatever order reflection gives,
    // not inherited ones.
    Field[] fields = clz.getDeclaredFields();

    //按 position 排序字段，未标注的排在最后
    List<Field> fieldList = new ArrayList<Field>();
    fieldList.addAll(Arrays.asList(fields));
    // List.sort is stable, so fields with equal positions keep their reflected order; unannotated
    // fields get Integer.MAX_VALUE and sort last before being skipped below.
    fieldList.sort(Comparator.comparing(field -> {
        ExcelField excelField = field.getAnnotation(ExcelField.class);
        if (excelField == null) return Integer.MAX_VALUE;
        return excelField.position();
    }));

    // Advances only for annotated fields, so columns stay contiguous even when unannotated fields
    // are interleaved.
    int cellNum = 0;
    for (int i = 0; i < fieldList.size(); i++) {
        Field field = fieldList.get(i);
        ExcelField model = field.getAnnotation(ExcelField.class);
        if (model == null) {
            continue;
        }

        HSSFCell cell = firstRow.createCell(cellNum);
        if (!model.allowEmpty()) {
            HSSFRichTextString richTextString = new HSSFRichTextString("*" + model.name());
            // For a name "Age" the text is "*Age": index 0 to 1 gets the red font and 1 to 4 the
            // default font.
            richTextString.applyFont(0, 1, redFont);
            richTextString.applyFont(1, model.name().length() + 1, font);
            cell.setCellValue(richTextString);
        } else {
            cell.setCellValue(model.name());
        }


        org.apache.poi.hssf.usermodel.DVConstraint dvConstraint = null;
        Constraint constraint = model.dvConstraint();
        // Only validate type 3 produces a data validation; any other value leaves the column
        // unconstrained.
        switch (constraint.validateType()) {
            // 下拉列表校验
            case 3:
                String[] explicitListValues = constraint.explicitListValues();
                dvConstraint = org.apache.poi.hssf.usermodel.DVConstraint.createExplicitListConstraint(explicitListValues);
                // Covers row indices 1 through 65535, the last row of an .xls sheet, in this
                // column only.
                CellRangeAddressList cellRange = new CellRangeAddressList(1, 0xFFFF, cellNum, cellNum);
                HSSFDataValidation dataValidation = new HSSFDataValidation(cellRange, dvConstraint);
                sheet.addValidationData(dataValidation);
                break;
        }
        FormatType formatType = model.formatType();
        List<String> names = new LinkedList<>();
        // For field birthday that is required with DateFormat "yyyy-MM-dd", names ends as
        // "$birthday", "NotEmpty", "DateFormat('yyyy-MM-dd')", joined into
        // "$birthday::NotEmpty::DateFormat('yyyy-MM-dd')".
        String val = String.format("$%s",field.getName());
        names.add(val);
        if(!model.allowEmpty()) names.add("NotEmpty");
        if (formatType  != FormatType.NoFormat) {
            String name = formatType.name();
            String format = model.format();
            // A blank format leaves just the bare enum name, such as "IntegerFormat".
            if(StringUtils.isNotBlank(format)){
                name = name.concat("('").concat(format).concat("')");
            }
            names.add(name);
        }
        String join = Joiner.on("::").join(names);
        org.apache.poi.hssf.usermodel.HSSFCell cell1 = secondRow.createCell(cellNum);
        cell1.setCellValue(join);
        cellNum++;

    }
    return workbook;
}



}
