/*
 * Drives the asset endpoints over HTTP and checks the results against the database, page rows,
 * detail and exported workbooks. Each test instance draws a random id from 7,000,000 to 7,999,999
 * and builds a tag from it. setUp inserts a park and a river under that id, plus three dictionary
 * types with one entry each, whose values are id, id + 1 and id + 2. cleanUp deletes the rows
 * keyed by the id or the tag so that runs do not see each other's data. The overridden call fails
 * the test on any nonzero rc, so each request below also asserts that it succeeded.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Buildings, waterside decks, dustbins, water holes and sections keep the coordinates (and type) that a save or an
 * import carries, and show them in page and detail; buildings and waterside decks keep area, size, floors, address and
 * remark, and their export shows the area; a water hole keeps its bottom height, address and remark, and the export
 * shows the bottom height.
 */
class BasicinfoBuildingDeckDustbinHoleCoordinatesTest extends SignedInHttpBase {

    /**
     * A new value for each instance. It is the ENTITY_ID of the park and the river and the value
     * of the first dictionary entry, and it is the suffix of the codes B, W, D, S and H that the
     * tests save.
     */
    private final int id = 7_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    /**
     * The prefix of the names the tests create, and the CODE of the dictionary entries, which
     * cleanUp uses to find them and their type rows.
     */
    private final String tag = "坐" + id;
    /**
     * The entry under TYPES.get(i) gets value id + i and name tag + "型" + i. So the building uses
     * typeDic id, the deck uses id + 1, and the water hole form is named tag + "型2".
     */
    private static final List<String> TYPES = List.of("PGBT0001", "PGWT0001", "DTRH0001");

    @BeforeEach
    void setUp() {
        // Removes the cached SUPER_MAP_TOKEN, so the following getSuperMapToken request runs with
        // nothing cached; it must answer rc 0 before any data is inserted.
        redis.delete("SUPER_MAP_TOKEN");
        assertEquals(0, call(HttpMethod.GET, "/map/getSuperMapToken", null).getIntValue("rc"));
        // The park and the river share the id. Saves refer to them by parkId or riverId, and
        // imports refer to them by the names tag + "园" and tag + "河".
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", id, tag + "园");
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, IS_DELETED, PARENT_ID) VALUES (?, ?, 0, 0)", id, tag + "河");
        for (int i = 0; i < TYPES.size(); i++) {
            // a type row of our own, named by the tag in its entry's CODE, with one entry of value id + i
            jdbc.update("INSERT INTO basic_dictionary_type (CODE) VALUES (?)", TYPES.get(i));
            // MAX(ID) takes the type row with the highest ID for this code. An earlier row with
            // the same CODE therefore does not receive the entry.
            jdbc.update("INSERT INTO basic_dictionary (VALUE, NAME, DIC_TYPE_ID, CODE) SELECT ?, ?, MAX(ID), ? FROM basic_dictionary_type WHERE CODE = ?",
                    id + i, tag + "型" + i, tag, TYPES.get(i));
        }
    }

    @AfterEach
    void cleanUp() {
        // Type rows are found through their entries' CODE, so this must run before the next line
        // deletes the entries. In the other order the join would match nothing and the type rows
        // would remain.
        jdbc.update("DELETE t FROM basic_dictionary_type t JOIN basic_dictionary d ON d.DIC_TYPE_ID = t.ID WHERE d.CODE = ?", tag);
        jdbc.update("DELETE FROM basic_dictionary WHERE CODE = ?", tag);
        jdbc.update("DELETE FROM basic_park WHERE ENTITY_ID = ?", id);
        jdbc.update("DELETE FROM basic_river WHERE ENTITY_ID = ?", id);
        // Building entities are found by joining on the building ID, so this must run before
        // basic_buildings is emptied below.
        jdbc.update("DELETE e FROM basic_entity e JOIN basic_buildings b ON b.ID = e.ID WHERE b.PARK_ID = ?", id);
        for (String table : List.of("basic_buildings", "basic_waterside_deck", "basic_dustbin")) {
            // Table names come from the fixed list above; only the park id is bound as a
            // parameter.
            jdbc.update("DELETE FROM " + table + " WHERE PARK_ID = ?", id);
        }
        jdbc.update("DELETE FROM basic_river_water_hole WHERE RIVER_ID = ?", id);
        // As with the buildings, the section entities must be deleted while their fracture-surface
        // rows still exist to join on.
        jdbc.update("DELETE e FROM basic_entity e JOIN basic_river_fracture_surface f ON f.ENTITY_ID = e.ID WHERE f.RIVER_ID = ?", id);
        jdbc.update("DELETE FROM basic_river_fracture_surface WHERE RIVER_ID = ?", id);
    }

    @Override
    protected JSONObject call(HttpMethod method, String url, Object body) {
        // A byte[] body is sent with upload as a file, and any other body goes through the base
        // call. Both kinds of response must carry rc 0, and the response JSON is the failure
        // message.
        JSONObject res = body instanceof byte[] ? upload(url, (byte[]) body) : super.call(method, url, body);
        assertEquals(0, res.getIntValue("rc"), res.toJSONString());
        return res;
    }

    private JSONObject first(String pageUrl) {
        // First record of a page response. Every caller filters by the test's own park or river
        // id, so that record is the test's row.
        return call(HttpMethod.GET, pageUrl, null).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
    }

    private static List<String> shown(JSONObject row, String... keys) {
        // Reads each key as a string, in the order given, so the expected lists follow the same
        // key order. Numbers come back as text (area 345.5 as "345.5"), and an absent key gives
        // null.
        return List.of(keys).stream().map(row::getString).toList();
    }

    @Test
    void savesKeepCoordinatesAndTypeAndPageAndDetailShowThem() {
        // The point is sent with longitude and latitude on each save; its x and y are strings
        // equal to those numbers.
        Map<String, String> point = Map.of("x", "120.1", "y", "30.1");
        call(HttpMethod.POST, "/buildings/add", Map.of("code", "B" + id, "name", tag + "楼", "parkId", id, "typeDic", id,
                "longitude", 120.1, "latitude", 30.1, "point", point, "area", 345.5, "floorNum", 3, "addr", "东门"));
        // The page is filtered by parkId and typeDic = id, so it returns this building.
        // typeDicName tag + "型0" shows that the entry with value id was resolved to its name.
        assertEquals(List.of(tag + "楼", tag + "型0", "120.1", "30.1", "345.5", "3", "东门"), shown(first("/buildings/page?size=50&parkId="
                + id + "&typeDic=" + id), "name", "typeDicName", "longitude", "latitude", "area", "floorNum", "addr"));

        call(HttpMethod.POST, "/watersideDeck/add", Map.of("code", "W" + id, "name", tag + "台", "parkId", id, "typeDic", id + 1,
                "longitude", 120.1, "latitude", 30.1, "point", point, "area", 55.5, "length", 11.5, "width", 4.5));
        // The deck's id is read from its table by code, then used for the detail route.
        Long deck = jdbc.queryForObject("SELECT ID FROM basic_waterside_deck WHERE CODE = ?", Long.class, "W" + id);
        assertEquals(List.of(tag + "型1", "120.1", "30.1", "55.5", "11.5", "4.5"), shown(call(HttpMethod.GET, "/watersideDeck/detail/" + deck,
                null).getJSONObject("ret"), "typeDicName", "longitude", "latitude", "area", "length", "width"));

        call(HttpMethod.POST, "/dustbin/add", Map.of("code", "D" + id, "parkId", id, "longitude", 120.1, "latitude", 30.1, "point", point));
        Long bin = jdbc.queryForObject("SELECT ID FROM basic_dustbin WHERE CODE = ?", Long.class, "D" + id);
        // The update repeats the code and park and moves the dustbin to 120.2/30.2. The page
        // showing this new pair proves that the update replaced the coordinates saved by add.
        call(HttpMethod.POST, "/dustbin/update", Map.of("id", bin, "code", "D" + id, "parkId", id, "longitude", 120.2, "latitude", 30.2,
                "point", Map.of("x", "120.2", "y", "30.2")));
        assertEquals(List.of("120.2", "30.2"), shown(first("/dustbin/page?size=50&parkId=" + id), "longitude", "latitude"));
    }

    @Test
    void parkAssetImportsKeepCoordinatesAndExportsShowArea() throws Exception {
        // Each asset's own cells, keyed by template title; the shared cells merged in below are
        // the park name, coordinates 120.3/30.3, area 88.5, address and remark.
        Map<String, Map<String, Object>> rows = Map.of("buildings", Map.of("建筑物编号", "B" + id, "建筑物名称", tag + "楼", "类型", tag + "型0", "楼层数", 2),
                "watersideDeck", Map.of("亲水平台编号", "W" + id, "类型", tag + "型1", "长度(m)", 4.5, "宽度(m)", 3), "dustbin", Map.of("垃圾箱编号", "D" + id));
        for (Map.Entry<String, Map<String, Object>> row : rows.entrySet()) {
            // A fresh HashMap on each pass, because Map.of is immutable and putAll on it would
            // throw. The asset's values are put second, so any value with a shared title would
            // replace the shared one.
            Map<String, Object> values = new HashMap<>(Map.of("所属公园", tag + "园", "经度", 120.3, "纬度", 30.3, "占地面积(m²)", 88.5, "地址", "南门", "备注", "导入"));
            values.putAll(row.getValue());
            // Each asset's own template is fetched and filled, and the byte[] body makes call
            // upload it to that asset's import.
            call(HttpMethod.POST, "/" + row.getKey() + "/import", filled(get("/" + row.getKey() + "/export/template"), values));
        }
        for (String table : List.of("basic_buildings", "basic_waterside_deck", "basic_dustbin")) {
            // The expected map holds strings, so the stored coordinates are compared as text, for
            // example "120.3".
            assertEquals(Map.of("LONGITUDE", "120.3", "LATITUDE", "30.3"),
                    jdbc.queryForMap("SELECT LONGITUDE, LATITUDE FROM " + table + " WHERE PARK_ID = ?", id), table);
        }
        // queryForMap keeps the SELECT's column order, so values() lines up with AREA, FLOOR_NUM,
        // ADDR and REMARK. List equality also compares types, so 88.5 must come back as a Double
        // and 2 as an Integer.
        assertEquals(List.of(88.5, 2, "南门", "导入"),
                List.copyOf(jdbc.queryForMap("SELECT AREA, FLOOR_NUM, ADDR, REMARK FROM basic_buildings WHERE PARK_ID = ?", id).values()));
        // The width entered as 3 must come back as the Double 3.0.
        assertEquals(List.of(88.5, 4.5, 3.0, "南门", "导入"),
                List.copyOf(jdbc.queryForMap("SELECT AREA, LENGTH, WIDTH, ADDR, REMARK FROM basic_waterside_deck WHERE PARK_ID = ?", id).values()));
        for (Map.Entry<String, String> asset : Map.of("buildings", "basic_buildings", "watersideDeck", "basic_waterside_deck").entrySet()) {
            Long row = jdbc.queryForObject("SELECT ID FROM " + asset.getValue() + " WHERE PARK_ID = ?", Long.class, id);
            // Each asset is exported by its own row id.
            try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(get("/" + asset.getKey() + "/export?exportType=3&exportIds=" + row)))) {
                // Row 2 is the first data row, after the title and header rows. Column 6 must hold
                // the area, read through DataFormatter as "88.5".
                assertEquals("88.5", new DataFormatter().formatCellValue(wb.getSheetAt(0).getRow(2).getCell(6)), asset.getKey());
            }
        }
    }

    @Test
    void sectionImportKeepsCoordinates() throws Exception {
        // The section's coordinates are entered as strings, while the other imports here enter
        // numbers.
        call(HttpMethod.POST, "/riverFractureSurface/import", filled(get("/riverFractureSurface/export/template"),
                Map.of("断面编号", "S" + id, "断面名称", tag + "断面", "所属河道", tag + "河", "经度", "120.5", "纬度", "30.5")));
        // list answers with a plain array under ret rather than a page of records.
        assertEquals(List.of("120.5", "30.5"), shown(call(HttpMethod.GET, "/riverFractureSurface/list?riverId=" + id, null)
                .getJSONArray("ret").getJSONObject(0), "longitude", "latitude"));
    }

    @Test
    void waterHoleImportKeepsCoordinatesAndBottomHeightAndExportShowsIt() throws Exception {
        // The form is given by the name tag + "型2", the entry created under the third type code.
        // The bottom height -1.25 is negative.
        call(HttpMethod.POST, "/riverWaterHole/import", filled(get("/riverWaterHole/export/template"), Map.of("配水口编号", "H" + id,
                "配水口名称", tag + "口", "所属河道", tag + "河", "配水口形式", tag + "型2", "底部标高（m）", -1.25, "地址", "东岸",
                "经度", 120.4, "纬度", 30.4, "备注", "闸下")));
        // The page is filtered by the test's river id, so its first record is the imported hole.
        JSONObject hole = first("/riverWaterHole/page?size=50&riverId=" + id);
        assertEquals(List.of(tag + "型2", "120.4", "30.4", "-1.25", "东岸", "闸下"),
                shown(hole, "holeTypeDicName", "longitude", "latitude", "bottomHeight", "addr", "remark"));

        // The export is asked for the id that the page returned.
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(get("/riverWaterHole/export?exportType=3&exportIds=" + hole.get("id"))))) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter text = new DataFormatter();
            // Row 1 holds the header and row 2 the exported hole, and column 5 must be the
            // bottom-height column in both.
            assertEquals(List.of("底部标高（m）", "-1.25"),
                    List.of(text.formatCellValue(sheet.getRow(1).getCell(5)), text.formatCellValue(sheet.getRow(2).getCell(5))));
        }
    }
}
