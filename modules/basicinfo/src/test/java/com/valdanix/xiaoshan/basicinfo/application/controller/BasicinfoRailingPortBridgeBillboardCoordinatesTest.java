/*
 * Saves and imports railings, river ports, bridges and billboards into a park created for each
 * test. It then checks their coordinates and other fields in page rows, detail, export cells, the
 * stored table row and a map feature service. setUp first calls the token endpoint and then
 * inserts the park under a random id. Codes start with a six-character tag, so cleanUp deletes
 * them by prefix. mapPoint queries the feature service, whose base URL comes from
 * supermap.featureResults, with the token read from Redis under SUPER_MAP_TOKEN. It expects
 * exactly one feature whose BusinessID is the row's id.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Railings, river ports, bridges and billboards keep the coordinates (and remark, address and sizes) a user enters:
 * saved ones show them in page, detail and export, imported ones keep them and get their map point there.
 */
class BasicinfoRailingPortBridgeBillboardCoordinatesTest extends SignedInHttpBase {

    /**
     * Prefix of every code saved or imported here; cleanUp deletes by tag%.
     */
    private final String tag = "A" + UUID.randomUUID().toString().substring(0, 6);
    private final long parkId = 9_100_000_000L + ThreadLocalRandom.current().nextInt(1_000_000);
    /**
     * Tables of the four assets, in the order the parallel lists of the import test follow.
     */
    private static final List<String> TABLES = List.of("basic_railing", "basic_river_port", "basic_bridge", "basic_billboard");

    /**
     * Base URL of the feature results service, taken from configuration; mapPoint appends .rjson
     * and its query string.
     */
    @Value("${supermap.featureResults}")
    private String featureResults;

    @BeforeEach
    void setUp() {
        // a fresh map token, set over the cached one (the stand-in forgets its tokens when it restarts)
        call(HttpMethod.GET, "/test/superMapTokenQuartz", null);
        // Park named "园" + tag. Saves refer to it by parentParkId or parkId, and imports refer to
        // it by this name.
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", parkId, "园" + tag);
    }

    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM basic_park WHERE ENTITY_ID = ?", parkId);
        // Bridge entities are found through the bridge IDs, so they must be deleted before the
        // bridges are.
        jdbc.update("DELETE FROM basic_entity WHERE ID IN (SELECT ID FROM basic_bridge WHERE CODE LIKE ?)", tag + "%");
        TABLES.forEach(t -> jdbc.update("DELETE FROM " + t + " WHERE CODE LIKE ?", tag + "%"));
    }

    private Long id(String table, String code) {
        // queryForObject throws if the code matches no row or several; the tagged codes keep it to
        // one.
        return jdbc.queryForObject("SELECT ID FROM " + table + " WHERE CODE = ?", Long.class, code);
    }

    /** the given fields of the first page row with that code */
    private List<String> inPage(String url, String code, String... fields) {
        // The page is not filtered by code, so the row is picked by code, and orElseThrow fails
        // the test if it is absent.
        JSONObject row = call(HttpMethod.GET, url, null).getJSONObject("ret").getJSONArray("records").stream()
                .map(JSONObject.class::cast).filter(r -> code.equals(r.getString("code"))).findFirst().orElseThrow();
        // Fields are read as strings, in the order asked.
        return Stream.of(fields).map(row::getString).collect(Collectors.toList());
    }

    /** the cells under the given titles of each exported row (the header is the sheet's second row) */
    private List<String> exported(String url, String... columns) throws Exception {
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(get(url)))) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter text = new DataFormatter();
            List<String> titles = new ArrayList<>();
            // The header is row 1; indexOf below maps each wanted title to its column.
            sheet.getRow(1).forEach(c -> titles.add(text.formatCellValue(c)));
            List<String> cells = new ArrayList<>();
            for (int r = 2; r <= sheet.getLastRowNum(); r++) {
                for (String column : columns) {
                    // Cells are collected row after row, columns in the order asked, so two rows
                    // of three columns give six strings.
                    cells.add(text.formatCellValue(sheet.getRow(r).getCell(titles.indexOf(column))));
                }
            }
            return cells;
        }
    }

    /** the asset's import template with one row filled in under the given titles, uploaded to its import */
    private JSONObject imported(String asset, Map<String, Object> values) throws Exception {
        return upload("/" + asset + "/import", filled(get("/" + asset + "/export/template"), values));
    }

    /** x and y of the map points of a layer whose BusinessID is the given id */
    private List<Double> mapPoint(String layer, Long id) {
        // The token is read from Redis at the time of the query and sent as a query parameter.
        String url = featureResults + ".rjson?returnContent=true&token=" + redis.opsForValue().get("SUPER_MAP_TOKEN");
        // SQL query mode on dataset "xiaoshan:" + layer, filtered by BusinessID equal to the row's
        // id.
        Map<String, Object> query = Map.of("getFeatureMode", "SQL", "datasetNames", List.of("xiaoshan:" + layer),
                "queryParameter", Map.of("attributeFilter", "BusinessID = " + id));
        JSONArray features = JSON.parseObject(new RestTemplate().postForObject(url, query, String.class)).getJSONArray("features");
        // Exactly one feature per id; the layer and id form the failure message.
        assertEquals(1, features.size(), layer + " " + id);
        JSONObject point = features.getJSONObject(0).getJSONObject("geometry").getJSONArray("points").getJSONObject(0);
        // x and y of the first point of the feature's geometry, as Doubles.
        return List.of(point.getDouble("x"), point.getDouble("y"));
    }

    private void saved(String url, Map<String, Object> body) {
        // Posts the body and requires rc 0, with the response as the failure message.
        JSONObject res = call(HttpMethod.POST, url, body);
        assertEquals(0, res.getIntValue("rc"), res.toJSONString());
    }

    @Test
    void savedCoordinatesShowInPageDetailAndExport() throws Exception {
        saved("/railing/add", Map.of("code", tag + "R", "parentParkId", parkId, "longitude", 120.1, "latitude", 30.1));
        // The update moves the railing to 120.2/30.2 and adds a remark; the page must show the
        // updated values.
        saved("/railing/update", Map.of("id", id("basic_railing", tag + "R"), "code", tag + "R", "parentParkId", parkId,
                "longitude", 120.2, "latitude", 30.2, "remark", "栏注"));
        assertEquals(List.of("120.2", "30.2", "栏注"), inPage("/railing/page?parkId=" + parkId, tag + "R", "longitude", "latitude", "remark"));

        saved("/riverPort/add", Map.of("code", tag + "P", "parentParkId", parkId, "length", 3.5, "width", 2.5, "longitude", 120.3, "latitude", 30.3, "remark", "埠注"));
        JSONObject port = call(HttpMethod.GET, "/riverPort/detail/" + id("basic_river_port", tag + "P"), null).getJSONObject("ret");
        // Detail values are read as Doubles and compared with the numbers sent.
        assertEquals(List.of(120.3, 30.3, 3.5, 2.5), Stream.of("longitude", "latitude", "length", "width").map(port::getDouble).collect(Collectors.toList()));
        assertEquals("埠注", port.getString("remark"));
        // Length and width are found under their export titles.
        assertEquals(List.of("3.5", "2.5"), exported("/riverPort/export?exportType=3&exportIds=" + port.getLong("id"), "长度(m)", "宽度(m)"));

        saved("/bridge/add", Map.of("code", tag + "Q", "name", tag + "桥", "parkId", parkId, "longitude", 120.4, "latitude", 30.4,
                "addr", "桥址", "remark", "桥注", "length", 20.5, "width", 4.5, "area", 92));
        // area 92 was sent as an integer and must show as "92".
        assertEquals(List.of("120.4", "30.4", "桥址", "桥注", "20.5", "4.5", "92"), inPage("/bridge/page?parkId=" + parkId, tag + "Q",
                "longitude", "latitude", "addr", "remark", "length", "width", "area"));
        // The export names the park ("园" + tag) where the save gave only parkId.
        assertEquals(List.of("120.4", "30.4", "园" + tag, "92", "桥注"), exported("/bridge/export?exportType=3&exportIds=" + id("basic_bridge", tag + "Q"),
                "经度", "纬度", "所属公园", "面积(m²)", "备注"));

        saved("/billboard/add", Map.of("code", tag + "B", "name", tag + "牌", "parkId", parkId, "addr", "牌址", "remark", "牌注",
                "longitude", 120.5, "latitude", 30.5, "point", Map.of("x", "120.5", "y", "30.5")));
        Long board = id("basic_billboard", tag + "B");
        JSONObject detail = call(HttpMethod.GET, "/billboard/detail/" + board, null).getJSONObject("ret");
        assertEquals(List.of(120.5, 30.5), List.of(detail.getDouble("longitude"), detail.getDouble("latitude")));
        assertEquals(List.of("牌址", "牌注"), List.of(detail.getString("addr"), detail.getString("remark")));
        // Coordinates, address and remark under their export titles.
        assertEquals(List.of("120.5", "30.5", "牌址", "牌注"), exported("/billboard/export?exportType=3&exportIds=" + board, "经度", "纬度", "地址", "备注"));
    }

    @Test
    void importedCoordinatesAreKeptAndPutOnTheMap() throws Exception {
        // One template row per asset, keyed by import title; the park is given by name.
        Map<String, Map<String, Object>> sheets = Map.of(
                "railing", Map.of("栏杆编号", tag + "R", "所属公园", "园" + tag, "经度", 120.11, "纬度", 30.11, "备注", "栏注"),
                "riverPort", Map.of("河埠头编号", tag + "P", "所属公园", "园" + tag, "长度(m)", 4, "宽度(m)", 2, "经度", 120.22, "纬度", 30.22, "备注", "埠注"),
                "bridge", Map.of("桥梁编号", tag + "Q", "桥梁名称", tag + "桥", "所属公园", "园" + tag, "经度", 120.33, "纬度", 30.33,
                        "地址", "桥址", "备注", "桥注", "长度(m)", 30.5, "宽度(m)", 6, "面积(m²)", 183),
                "billboard", Map.of("告示牌编号", tag + "B", "告示牌名称", tag + "牌", "所属公园", "园" + tag, "经度", 120.44, "纬度", 30.44,
                        "地址", "牌址", "备注", "牌注"));
        for (Map.Entry<String, Map<String, Object>> sheet : sheets.entrySet()) {
            JSONObject res = imported(sheet.getKey(), sheet.getValue());
            // The asset name leads the failure message, so a failing import is named.
            assertEquals(0, res.getIntValue("rc"), sheet.getKey() + " " + res.toJSONString());
        }
        List<String> layers = List.of("RAILING_POINT", "RIVER_PORT_POINT", "BRIDGE_POINT", "BILLBOARD_POINT");
        List<String> codes = List.of(tag + "R", tag + "P", tag + "Q", tag + "B");
        List<List<Double>> entered = List.of(List.of(120.11, 30.11), List.of(120.22, 30.22), List.of(120.33, 30.33), List.of(120.44, 30.44));
        // CONCAT_WS joins with "/": for the river port, 4, 2 and 埠注 give "4/2/埠注", so length and
        // width must be stored without a fraction. A NULL column is skipped, which would shorten
        // the string.
        List<String> kept = List.of("栏注", "4/2/埠注", "桥址/桥注/30.5/6/183", "牌址/牌注");
        // Column lists pasted into the SELECT, matching each kept string field for field.
        List<String> columns = List.of("REMARK", "LENGTH, WIDTH, REMARK", "ADDR, REMARK, LENGTH, WIDTH, AREA", "ADDR, REMARK");
        for (int i = 0; i < TABLES.size(); i++) {
            Map<String, Object> row = jdbc.queryForMap("SELECT ID, LONGITUDE, LATITUDE, CONCAT_WS('/', " + columns.get(i) + ") KEPT FROM "
                    + TABLES.get(i) + " WHERE CODE = ?", codes.get(i));
            assertEquals(kept.get(i), row.get("KEPT"), TABLES.get(i));
            // Coordinates are stored as text and parsed, so "120.11" equals the Double entered.
            assertEquals(entered.get(i), List.of(Double.valueOf((String) row.get("LONGITUDE")), Double.valueOf((String) row.get("LATITUDE"))), TABLES.get(i));
            // The map point found by the row's ID must sit at the entered coordinates.
            assertEquals(entered.get(i), mapPoint(layers.get(i), ((Number) row.get("ID")).longValue()));
        }
    }
}
