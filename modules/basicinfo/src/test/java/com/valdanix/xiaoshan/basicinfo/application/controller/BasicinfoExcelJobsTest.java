/*
 * Fetches import templates and exports over HTTP, reads them with Apache POI, and compares header
 * titles and cells with expected lists and with the saved database rows. setUp inserts one park
 * under a random parkId, with code, area 12.5 and address built from a six-character tag. cleanUp
 * removes that park and the rows that the tests attach to it or name with the tag. rows() is the
 * shared reader: it refills the caller's titles list from the header row and returns each data row
 * as a map in title order.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Excel jobs of the basic assets: an import template carries its titled columns and, filled with one row, is read
 * back by the import; an export writes a known row's values under their titles.
 */
class BasicinfoExcelJobsTest extends SignedInHttpBase {

    /**
     * X plus six characters of a random UUID. Every code and name the tests create carries it, so
     * cleanUp can delete by tag% patterns.
     */
    private final String tag = "X" + UUID.randomUUID().toString().substring(0, 6);
    /**
     * 9,000,000,000 plus up to 999,999 is beyond int range, so the field is a long. Imports and
     * the park export find the park by its name "公园" + tag.
     */
    private final long parkId = 9_000_000_000L + ThreadLocalRandom.current().nextInt(1_000_000);

    @BeforeEach
    void setUp() {
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, CODE, AREA, ADDR, IS_DELETED) VALUES (?, ?, ?, 12.5, ?, 0)",
                parkId, "公园" + tag, tag + "-P", "滨江路" + tag);
    }

    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM basic_park WHERE ENTITY_ID = ?", parkId);
        // Maintenance rows are linked to the park through RELATE_ID, and the org is found by its
        // tagged name.
        jdbc.update("DELETE FROM basic_maintenance_info WHERE RELATE_ID = ?", parkId);
        jdbc.update("DELETE FROM basic_org WHERE NAME = ?", "养护" + tag);
        jdbc.update("DELETE FROM basic_greenbelt WHERE CODE LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_barge_ridge WHERE CODE LIKE ?", tag + "%");
    }

    /** the rows under the header row (the second row, after the title) as title -> text */
    private static List<Map<String, String>> rows(byte[] xls, List<String> titles) throws Exception {
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xls))) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter text = new DataFormatter();
            // Clearing first lets one list be reused. The second call in the barge ridge test
            // replaces the template's titles with the export's.
            titles.clear();
            // Row.forEach visits only the cells that exist, so a blank header cell would shift
            // every later title one place left.
            sheet.getRow(1).forEach(c -> titles.add(text.formatCellValue(c)));
            List<Map<String, String>> rows = new ArrayList<>();
            // Data starts at index 2, and getLastRowNum is the last index, hence the <=. A
            // template has nothing past the header, so the loop does not run and the list is
            // empty.
            for (int r = 2; r <= sheet.getLastRowNum(); r++) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 0; c < titles.size(); c++) {
                    // getCell gives null for a missing cell and formatCellValue turns null into
                    // "", so absent cells read as empty strings.
                    row.put(titles.get(c), text.formatCellValue(sheet.getRow(r).getCell(c)));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    @Test
    void greenbeltTemplateHasItsColumnsAndTheFilledTemplateImports() throws Exception {
        byte[] template = get("/greenbelt/export/template");
        List<String> titles = new ArrayList<>();
        // An empty template: no rows below the header.
        assertEquals(0, rows(template, titles).size());
        assertEquals(List.of("绿地编号", "所属公园", "面积(m²)", "地址", "备注"), titles);

        // The area is entered as the number 321, and the park by its name, which the assertions
        // below require to be stored as parkId.
        byte[] filled = filled(template, Map.of("绿地编号", tag + "-G", "所属公园", "公园" + tag, "面积(m²)", 321, "地址", "东门", "备注", "草坪"));
        // upload does not go through call, so its rc is asserted here.
        assertEquals(0, upload("/greenbelt/import", filled).getIntValue("rc"));
        Map<String, Object> saved = jdbc.queryForMap("SELECT PARK_ID, AREA, ADDR, REMARK FROM basic_greenbelt WHERE CODE = ?", tag + "-G");
        // Values are read through Number so that the checks hold whatever numeric type the column
        // comes back as.
        assertEquals(parkId, ((Number) saved.get("PARK_ID")).longValue());
        assertEquals(321, ((Number) saved.get("AREA")).intValue());
        assertEquals("东门", saved.get("ADDR"));
        assertEquals("草坪", saved.get("REMARK"));
    }

    @Test
    void bargeRidgeTemplateImportsAndTheExportShowsTheRow() throws Exception {
        byte[] template = get("/bargeRidge/exportTemplate");
        List<String> titles = new ArrayList<>();
        rows(template, titles);
        assertEquals(List.of("驳岸编号", "驳岸名称", "所属河道", "类型", "地址", "备注"), titles);

        // No river and no type carry these names, yet the row must still be saved, and the export
        // then shows both columns empty.
        byte[] filled = filled(template, Map.of("驳岸编号", tag + "-B", "驳岸名称", "驳岸" + tag, "所属河道", "无此河" + tag,
                "类型", "无此类型", "地址", "北岸", "备注", "石砌"));
        // This import reports success as a boolean ret, which is what is checked here instead of
        // rc.
        assertEquals(true, upload("/bargeRidge/importData", filled).getBoolean("ret"));
        Map<String, Object> saved = jdbc.queryForMap("SELECT ID, NAME, ADDRESS, REMARK FROM basic_barge_ridge WHERE CODE = ?", tag + "-B");
        assertEquals("驳岸" + tag, saved.get("NAME"));
        assertEquals("北岸", saved.get("ADDRESS"));
        assertEquals("石砌", saved.get("REMARK"));

        // titles now takes the export's header, which differs from the template's: it starts with
        // 序号 and has no 地址 or 备注.
        List<Map<String, String>> exported = rows(get("/bargeRidge/export?exportType=3&exportIds=" + saved.get("ID")), titles);
        assertEquals(List.of("序号", "驳岸编号", "驳岸名称", "类型", "所属河道"), titles);
        assertEquals(1, exported.size());
        // Map equality ignores order. "1" is the row number, and the type and river cells are
        // empty because their names matched nothing.
        assertEquals(Map.of("序号", "1", "驳岸编号", tag + "-B", "驳岸名称", "驳岸" + tag, "类型", "", "所属河道", ""), exported.get(0));
    }

    @Test
    void parkExportShowsTheParkUnderItsTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        // An org named by the tag, tied to the park by a maintenance row with RELATE_ID = parkId.
        // The export must show the org name under 养护单位.
        jdbc.update("INSERT INTO basic_org (NAME, IS_DELETED) VALUES (?, 0)", "养护" + tag);
        jdbc.update("INSERT INTO basic_maintenance_info (UNIT_ID, PATROL_TYPE, RELATE_ID, IS_DELETED) SELECT ID, 2, ?, 0 FROM basic_org WHERE NAME = ?",
                parkId, "养护" + tag);
        // Filtered by name = tag, which only this park carries, hence exactly one row.
        List<Map<String, String>> exported = rows(get("/park/export?exportType=2&name=" + tag), titles);
        assertEquals(List.of("序号", "公园编号", "公园名称", "关联河道", "养护单位", "面积(m²)", "地址"), titles);
        assertEquals(1, exported.size());
        Map<String, String> row = exported.get(0);
        assertEquals(tag + "-P", row.get("公园编号"));
        assertEquals("公园" + tag, row.get("公园名称"));
        assertEquals("养护" + tag, row.get("养护单位"));
        // The area 12.5 inserted in setUp, as text.
        assertEquals("12.5", row.get("面积(m²)"));
        assertEquals("滨江路" + tag, row.get("地址"));
    }
}
