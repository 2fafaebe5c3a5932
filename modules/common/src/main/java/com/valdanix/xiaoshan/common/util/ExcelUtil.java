/*
 * Imports an Excel stream into a list of easypoi-annotated beans, after skipping the given number
 * of title rows and header rows.
 */
package com.valdanix.xiaoshan.common.util;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;

import java.io.InputStream;
import java.util.List;

/**
 * desc: excel 导入为注解实体
 */
public class ExcelUtil {

    private ExcelUtil() {
    }

    /**
     * @param titleRows 标题行数
     * @param headRows  表头行数
     */
    public static <T> List<T> getInputList(InputStream inputStream, Class<T> clazz, int titleRows, int headRows) throws Exception {
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headRows);
        // Column headings in the sheet are matched against the @Excel names on clazz.
        return ExcelImportUtil.importExcel(inputStream, clazz, params);
    }
}
