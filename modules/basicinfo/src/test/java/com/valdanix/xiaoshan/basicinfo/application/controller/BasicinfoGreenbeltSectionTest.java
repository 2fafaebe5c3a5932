/*
 * Saves a greenbelt and a river section through the HTTP API, then reads them back through page,
 * detail, list, the river's own view and an export, comparing the fields shown with those sent.
 * Both tests use a random id from 6,000,000 to 6,999,999 and a tag built from it. Each test
 * inserts the park, river or area it needs, and cleanUp deletes those together with the saved
 * greenbelt, section and section entity. The overridden call asserts rc 0 on every JSON response.
 * exportedRow reads an export over a separate URLConnection and returns the last row in which some
 * cell begins with the tag.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * A greenbelt keeps the area entered (with its fraction) in page, detail and export; a section's page and list
 * rows, detail and export name its code, name, river and (export) town and show its coordinates, and the river's
 * list of sections carries the order the section was saved with.
 */
class BasicinfoGreenbeltSectionTest extends SignedInHttpBase {

    /**
     * Used as the park and river ENTITY_ID, and after S as the section code.
     */
    private final long id = 6_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    /**
     * The greenbelt's code and the prefix of the park, river, town and section names; cleanUp
     * finds the saved rows by it.
     */
    private final String tag = "绿" + id;

    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM basic_park WHERE ENTITY_ID = ?", id);
        jdbc.update("DELETE FROM basic_river WHERE ENTITY_ID = ?", id);
        jdbc.update("DELETE FROM basic_area WHERE AREA_NAME = ?", tag + "镇");
        jdbc.update("DELETE FROM basic_greenbelt WHERE CODE = ?", tag);
        jdbc.update("DELETE FROM basic_river_fracture_surface WHERE NAME = ?", tag + "断面");
        jdbc.update("DELETE FROM basic_entity WHERE NAME = ?", tag + "断面");
    }

    @Override
    protected JSONObject call(HttpMethod method, String url, Object body) {
        // Responses of every kind must carry rc 0, and the response JSON is the failure message.
        JSONObject res = super.call(method, url, body);
        assertEquals(0, res.getIntValue("rc"), res.toJSONString());
        return res;
    }

    /** the cells of the exported row that holds the tag, fetched on a connection of its own (see BasicinfoSavedRowsTest) */
    private List<String> exportedRow(String url) throws Exception {
        // A plain URLConnection does not carry the signed-in headers, so the bearer token is set
        // here by hand.
        URLConnection connection = new URL(rest.getRootUri() + url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        List<String> cells = new ArrayList<>();
        // Both the stream and the workbook are closed by the try, the workbook first.
        try (InputStream in = connection.getInputStream(); Workbook book = WorkbookFactory.create(in)) {
            for (Row r : book.getSheetAt(0)) {
                List<String> texts = new ArrayList<>();
                // Cell.toString gives each cell's text; only cells that exist are visited.
                r.forEach((Cell c) -> texts.add(c.toString()));
                // A later matching row replaces an earlier one, so the result is the last such
                // row, or an empty list when none matches.
                if (texts.stream().anyMatch(t -> t.startsWith(tag))) {
                    cells = texts;
                }
            }
        }
        return cells;
    }

    @Test
    void greenbeltKeepsItsAreaInPageDetailAndExport() throws Exception {
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", id, tag + "园");
        // The area has a fractional part, which page, detail and export must all keep.
        call(HttpMethod.POST, "/greenbelt/add", Map.of("code", tag, "parkId", id, "area", 2345.5));
        // Filtered by the test's park id, so the first record is this greenbelt.
        JSONObject row = call(HttpMethod.GET, "/greenbelt/page?parkId=" + id, null).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(2345.5, row.getDoubleValue("area"));
        assertEquals(2345.5, call(HttpMethod.GET, "/greenbelt/detail/" + row.getLong("id"), null).getJSONObject("ret").getDoubleValue("area"));
        // Row number 1, the greenbelt code (the tag), the park name and the area.
        assertEquals(List.of("1", tag, tag + "园", "2345.5"), exportedRow("/greenbelt/export?exportType=3&exportIds=" + row.getLong("id")));
    }

    @Test
    void sectionRowsDetailAndExportNameCodeRiverTownAndCoordinates() throws Exception {
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, IS_DELETED, PARENT_ID) VALUES (?, ?, 0, 0)", id, tag + "河");
        jdbc.update("INSERT INTO basic_area (AREA_NAME, AREA_LEVEL, DELETED) VALUES (?, 3, 0)", tag + "镇");
        // The new town's id, read back by its tagged name.
        Long area = jdbc.queryForObject("SELECT ID FROM basic_area WHERE AREA_NAME = ?", Long.class, tag + "镇");
        // The coordinates are sent as strings and orderIndex as 2. The saved section comes back in
        // ret, and its entityId is used for page, detail and export.
        Long section = call(HttpMethod.POST, "/riverFractureSurface/saveAndModify",
                Map.of("code", "S" + id, "name", tag + "断面", "riverId", id, "areaId", area, "longitude", "120.11", "latitude", "30.11", "orderIndex", 2))
                .getJSONObject("ret").getLong("entityId");

        JSONObject listed = call(HttpMethod.GET, "/riverFractureSurface/list?riverId=" + id, null).getJSONArray("ret").getJSONObject(0);
        // The page takes no filter, so up to 1000 rows are searched for the section's entityId;
        // orElseThrow fails the test if it is not among them.
        JSONObject paged = call(HttpMethod.GET, "/riverFractureSurface/page?size=1000", null).getJSONObject("ret").getJSONArray("records")
                .stream().map(JSONObject.class::cast).filter(r -> section.equals(r.getLong("entityId"))).findFirst().orElseThrow();
        // The list row and the page row must agree on code, name, river name and both coordinates.
        for (JSONObject r : List.of(listed, paged)) {
            assertEquals(List.of("S" + id, tag + "断面", tag + "河", "120.11", "30.11"),
                    List.of(r.getString("code"), r.getString("name"), r.getString("riverName"), r.getString("longitude"), r.getString("latitude")));
        }
        JSONObject detail = call(HttpMethod.GET, "/riverFractureSurface/findOneById?entityId=" + section, null).getJSONObject("ret");
        // Detail carries the river's id rather than its name.
        assertEquals(List.of("S" + id, tag + "断面", id, "120.11", "30.11"), List.of(detail.getString("code"), detail.getString("name"),
                detail.getLong("riverId"), detail.getString("longitude"), detail.getString("latitude")));
        // The river's own view lists its sections, and the first one must keep orderIndex 2 as
        // sent.
        assertEquals(2, call(HttpMethod.GET, "/river/getBelongRiver?entityId=" + id, null).getJSONObject("ret")
                .getJSONArray("riverFractureSurfaceList").getJSONObject(0).getIntValue("orderIndex"));
        List<String> exported = exportedRow("/riverFractureSurface/export?exportType=3&exportIds=" + section);
        // Row number, code, name, river and the town name taken from basic_area come first; the
        // coordinates are the last two cells, whatever lies between.
        assertEquals(List.of("1", "S" + id, tag + "断面", tag + "河", tag + "镇"), exported.subList(0, 5));
        assertEquals(List.of("120.11", "30.11"), exported.subList(exported.size() - 2, exported.size()));
    }
}
