/*
 * Tests ExcelHelper's two export forms against a mock HTTP response. One export is driven by an
 * annotated row class, the other by a list of column definitions with map rows. Each test reads
 * the response bytes back as a workbook with POI and checks cell text: row 0 holds the title, row
 * 1 the headings and row 2 the first data row.
 */
package com.valdanix.xiaoshan.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class ExcelHelperTest {

    public static class Row {
        @Excel(name = "名称")
        private String name;
        @Excel(name = "数量")
        private Integer num;

        public Row(String name, Integer num) {
            this.name = name;
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public Integer getNum() {
            return num;
        }
    }

    @Test
    void exportsAnnotatedRowsAsAnAttachment() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // ExportParams supplies the title "标题" and the sheet name "报表"; the single row should land
        // on row 2.
        ExcelHelper.exportExcel(response, Row.class, new ArrayList<>(List.of(new Row("闸站", 3))), new ExportParams("标题", "报表"));

        // The header marks the body as a file download with a file name.
        assertTrue(response.getHeader("Content-Disposition").startsWith("attachment;filename="));
        Sheet sheet = read(response).getSheetAt(0);
        assertEquals("标题", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("名称", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("闸站", sheet.getRow(2).getCell(0).getStringCellValue());
    }

    @Test
    void exportsDynamicColumns() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Each ExcelExportEntity pairs a heading with the map key its cells read from, and sets a
        // column width of 20.
        List<ExcelExportEntity> headers = new ArrayList<>(List.of(new ExcelExportEntity("序号", "num", 20), new ExcelExportEntity("河道", "itemName", 20)));
        ExcelHelper.exportExcel(response, headers, new ArrayList<>(List.of(new HashMap<>(Map.of("num", 1, "itemName", "北塘河")))), "养护报送", "养护报送");

        Sheet sheet = read(response).getSheet("养护报送");
        // Column index 1 is the second entity, so both the heading and the value come from the
        // itemName key.
        assertEquals("河道", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("北塘河", sheet.getRow(2).getCell(1).getStringCellValue());
    }

    private Workbook read(MockHttpServletResponse response) throws Exception {
        // Parses whatever bytes were written to the mock response; WorkbookFactory detects the
        // workbook format itself.
        return WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()));
    }
}
