/*
 * Builds a workbook with easypoi and streams it to the HTTP response as a download. The workbook
 * comes either from an annotated class or from dynamic column definitions and row maps. Both paths
 * end in write, which sets the headers before any byte of the body is written.
 */
package com.valdanix.xiaoshan.common.helper;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * desc: excel 导出, 写入 http 响应
 */
public class ExcelHelper {

    private ExcelHelper() {
    }

    /**
     * 按注解实体导出
     */
    public static void exportExcel(HttpServletResponse response, Class<?> clazz, Collection<?> list,
                                   ExportParams exportParams) throws IOException {
        write(response, ExcelExportUtil.exportExcel(exportParams, clazz, list), exportParams.getSheetName());
    }

    /**
     * 按动态列导出
     */
    public static void exportExcel(HttpServletResponse response, List<ExcelExportEntity> headers,
                                   Collection<? extends Map<?, ?>> data, String title, String sheetName) throws IOException {
        write(response, ExcelExportUtil.exportExcel(new ExportParams(title, sheetName), headers, data), sheetName);
    }

    private static void write(HttpServletResponse response, Workbook workbook, String fileName) throws IOException {
        // The sheet name becomes the file name; without a sheet name the download is export.xls.
        String name = fileName == null ? "export" : fileName;
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType("application/vnd.ms-excel");
        // URL-encoded so non-ASCII names survive the header. URLEncoder turns spaces into plus
        // signs, and .xls is appended whatever format the workbook has.
        response.setHeader("Content-Disposition",
                "attachment;filename=" + URLEncoder.encode(name, StandardCharsets.UTF_8.name()) + ".xls");
        try (OutputStream out = response.getOutputStream()) {
            workbook.write(out);
        } finally {
            // Runs after the output stream is closed, and also when writing fails.
            workbook.close();
        }
    }
}
