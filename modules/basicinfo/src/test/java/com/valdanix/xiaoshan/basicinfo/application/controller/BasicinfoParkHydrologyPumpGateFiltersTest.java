/*
 * Checks that list, page and export endpoints, and ParkService.exportList, apply their filters,
 * chosen ids and org ids, and that they resolve the river or area a row refers to. Each test
 * inserts rows with jdbc, using ENTITY_IDs from id to id + 9 and names that start with a random
 * tag. It then queries over HTTP with the signed-in headers, or calls the service directly.
 * cleanUp deletes by that id range, by the tag prefix and by the org id. JSON responses are
 * fetched as String and parsed with fastjson, and exports are fetched as byte[] and read with POI.
 * The helpers keep only names or cells marked with the tag, so other data does not affect the
 * counts.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkExportRequest;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * List, page and export selects take the filters, chosen ids and org ids they are given, and name
 * the river a row points at.
 */
class BasicinfoParkHydrologyPumpGateFiltersTest extends SignedInHttpBase {

    /**
     * Rows get ENTITY_IDs from id to id + 9, the range cleanUp deletes; river, park and org
     * references stay in that range too.
     */
    private final long id = 8_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    private final String tag = "滤" + id;

    /**
     * Called directly in the park export test, without HTTP, to count the rows an export would
     * hold.
     */
    @Autowired
    private ParkService parkService;

    @AfterEach
    void cleanUp() {
        for (String table : List.of("basic_park", "basic_hydrology_station", "basic_river", "basic_pump_gate_station", "basic_notice")) {
            // A fixed list of table names; the id range is bound as parameters.
            jdbc.update("DELETE FROM " + table + " WHERE ENTITY_ID BETWEEN ? AND ?", id, id + 9);
        }
        for (String table : List.of("basic_bridge", "basic_buildings", "basic_river_outfall")) {
            jdbc.update("DELETE FROM " + table + " WHERE NAME LIKE ?", tag + "%");
        }
        // The org id is id, so maintenance rows are removed by UNIT_ID.
        jdbc.update("DELETE FROM basic_maintenance_info WHERE UNIT_ID = ?", id);
        jdbc.update("DELETE FROM basic_entity WHERE NAME LIKE ?", tag + "%");
    }

    private <T> T call(String url, Class<T> type) {
        // A GET with the signed-in headers, returning the body as the given type: String for JSON,
        // byte[] for workbooks. The rc is not checked here, so tests assert it where it matters.
        HttpHeaders headers = signedIn();
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), type).getBody();
    }

    /** The texts of the exported sheet's cells that start with the tag, row by row. */
    private List<String> exported(String url) throws Exception {
        List<String> texts = new ArrayList<>();
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(call(url, byte[].class)))) {
            for (Row row : book.getSheetAt(0)) {
                for (Cell cell : row) {
                    // Only string cells are checked. The result lists the matching texts in sheet
                    // order, row by row, cell by cell.
                    if (cell.getCellType() == CellType.STRING && cell.getStringCellValue().startsWith(tag)) {
                        texts.add(cell.getStringCellValue());
                    }
                }
            }
        }
        return texts;
    }

    private static List<String> names(JSONArray rows, String prefix) {
        // Rows with a null name or without the prefix are dropped and the rest are sorted, so the
        // order of the response does not matter.
        return rows.stream().map(r -> ((JSONObject) r).getString("name")).filter(n -> n != null && n.startsWith(prefix))
                .sorted().collect(Collectors.toList());
    }

    @Test
    void parkExportTakesTheFiltersOrTheChosenIds() {
        long r1 = id + 7;
        long r2 = id + 8;
        // Three parks. 甲 has rivers r1 and r2, stored as "r1:r2", and division id. 乙 and 丙 have
        // only r2 and division id + 1.
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, RIVER_ID, DIVISION_ID, IS_DELETED) VALUES (?, ?, ?, ?, 0), (?, ?, ?, ?, 0), (?, ?, ?, ?, 0)",
                id, tag + "甲", r1 + ":" + r2, id, id + 1, tag + "乙", String.valueOf(r2), id + 1, id + 2, tag + "丙", String.valueOf(r2), id + 1);

        // ParkExportVo carries no columns, so the sheet shows no names: the service's rows are counted.
        ParkExportRequest filtered = new ParkExportRequest();
        filtered.setExportType(2);
        filtered.setName(tag);
        filtered.setRiverId(r2);
        filtered.setDivisionId(id);
        // Name tag, river r2 and division id leave only 甲, which must match even though r2 is the
        // second of its two river ids.
        assertEquals(1, parkService.exportList(filtered).size());
        ParkExportRequest chosen = new ParkExportRequest();
        chosen.setExportType(3);
        chosen.setName(tag);
        chosen.setExportIds(new ArrayList<>(List.of(id + 1, id + 2)));
        // The name tag also matches 甲, yet exactly the two chosen ids come back, so the chosen ids
        // decide the rows.
        assertEquals(2, parkService.exportList(chosen).size());
    }

    @Test
    void hydrologyPageAndExportFilterAndNameTheRiver() throws Exception {
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", id + 9, tag + "河");
        // 甲 has river id + 9, division id and monitor type '1'; 乙 has the same river, division id
        // + 1 and type '2'; 丙 has no river, division id and type '1'.
        jdbc.update("INSERT INTO basic_hydrology_station (ENTITY_ID, NAME, RELATE_OBJ_ID, DIVISION_ID, MONITOR_TYPE, IS_DELETED) VALUES "
                + "(?, ?, ?, ?, '1', 0), (?, ?, ?, ?, '2', 0), (?, ?, NULL, ?, '1', 0)",
                id, tag + "甲", id + 9, id, id + 1, tag + "乙", id + 9, id + 1, id + 2, tag + "丙", id);

        // Filtered by the river's name and by division id: 乙 is in the other division and 丙 has no
        // river, leaving 甲, whose objName must be the river name.
        JSONArray page = JSON.parseObject(call("/hydrologyStation/page?size=100&objectName=" + tag + "河&divisionId=" + id, String.class))
                .getJSONObject("ret").getJSONArray("records");
        assertEquals(1, page.size());
        assertEquals(tag + "甲", page.getJSONObject(0).getString("name"));
        assertEquals(tag + "河", page.getJSONObject(0).getString("objName"));

        // Of the chosen ids id and id + 1, only 乙 has monitor type 2, so both the ids and the
        // monitor type apply; its river name follows it in the row.
        assertEquals(List.of(tag + "乙", tag + "河"),
                exported("/hydrologyStation/export?exportType=3&monitorType=2&exportIds=" + id + "&exportIds=" + (id + 1)));
    }

    @Test
    void hydrologyListLeavesTheNameOfAMissingAreaEmpty() {
        // The division id belongs to no area this test creates, so divisionName must come back as
        // "" rather than null.
        jdbc.update("INSERT INTO basic_hydrology_station (ENTITY_ID, NAME, DIVISION_ID, MONITOR_TYPE, IS_DELETED) VALUES (?, ?, ?, '1', 0)", id, tag, id);

        JSONObject list = JSON.parseObject(call("/feign/hydrology/findList?areaId=" + id, String.class));
        assertEquals(0, list.getIntValue("rc"), list.toJSONString());
        assertEquals("", list.getJSONArray("ret").getJSONObject(0).getString("divisionName"));
    }

    @Test
    void entitySearchInAnAreaWithoutSuchStationsFindsNone() {
        // A type-3 entity named by the tag. No station is placed in area id, so the search scoped
        // to that area must return nothing.
        jdbc.update("INSERT INTO basic_entity (NAME, TYPE, IS_DELETED) VALUES (?, 3, 0)", tag + "站");

        JSONObject found = JSON.parseObject(call("/feign/entity/getByName?name=" + tag + "&types=3&areaId=" + id, String.class));
        assertEquals(0, found.getIntValue("rc"), found.toJSONString());
        assertEquals(0, found.getJSONArray("ret").size());
    }

    @Test
    void noticeListHoldsOnlyTheStationsOwnNotices() {
        jdbc.update("INSERT INTO basic_hydrology_station (ENTITY_ID, NAME, MONITOR_TYPE, IS_DELETED) VALUES (?, ?, '1', 0)", id, tag);
        HttpHeaders headers = signedIn();
        assertEquals(0, JSON.parseObject(rest.exchange("/hydrologyStation/addNotice", HttpMethod.POST,
                new HttpEntity<>(Map.of("entityId", id), headers), String.class).getBody()).getIntValue("rc"));
        // Now two rows carry ENTITY_ID id (the added notice and the type-1 insert) and one carries
        // id + 1; the list must return exactly one, named 水位站.
        jdbc.update("INSERT INTO basic_notice (ENTITY_TYPE, ENTITY_ID) VALUES (3, ?), (1, ?)", id + 1, id);

        JSONArray notices = JSON.parseObject(call("/hydrologyStation/noticeList?entityId=" + id, String.class)).getJSONArray("ret");
        assertEquals(1, notices.size());
        assertEquals("水位站", notices.getJSONObject(0).getString("entityTypeName"));
    }

    @Test
    void bridgesAndBuildingsAreThoseOfTheParksTheOrgKeeps() {
        // Org id keeps park id + 5 through a maintenance row.
        jdbc.update("INSERT INTO basic_maintenance_info (UNIT_ID, RELATE_ID, RELATE_TYPE, IS_DELETED) VALUES (?, ?, 3, 0)", id, id + 5);
        for (String table : List.of("basic_bridge", "basic_buildings")) {
            // In each table, 甲 goes into the kept park id + 5 and 乙 into park id + 6.
            jdbc.update("INSERT INTO " + table + " (NAME, PARK_ID, IS_DELETED) VALUES (?, ?, 0), (?, ?, 0)", tag + "甲", id + 5, tag + "乙", id + 6);
        }

        // Only 甲, in the park the org keeps, may be returned for org id.
        assertEquals(List.of(tag + "甲"), names(JSON.parseObject(call("/feign/bridge/getAllBridge?entityId=" + id, String.class)).getJSONArray("ret"), tag));
        assertEquals(List.of(tag + "甲"), names(JSON.parseObject(call("/feign/building/getAllBuilding?entityId=" + id, String.class)).getJSONArray("ret"), tag));
    }

    @Test
    void pumpGatePageAndOutfallExportNameTheRiver() throws Exception {
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", id + 9, tag + "河");
        jdbc.update("INSERT INTO basic_pump_gate_station (ENTITY_ID, NAME, RIVER_ID, IS_DELETED) VALUES (?, ?, ?, 0)", id, tag + "泵", id + 9);
        jdbc.update("INSERT INTO basic_river_outfall (NAME, RIVER_ID, IS_DELETED) VALUES (?, ?, 0)", tag + "口", id + 9);

        // The pump page takes no filter, so the station is picked by entityId out of up to 1000
        // rows; orElseThrow fails the test if it is missing.
        JSONObject pump = JSON.parseObject(call("/pumpGateStation/page?size=1000", String.class)).getJSONObject("ret").getJSONArray("records")
                .stream().map(JSONObject.class::cast).filter(r -> r.getLongValue("entityId") == id).findFirst().orElseThrow();
        assertEquals(tag + "河", pump.getString("riverName"));
        // With no filter, the export covers all outfalls; the tag leaves just this outfall's name
        // and then its river's name.
        assertEquals(List.of(tag + "口", tag + "河"), exported("/riverOutfall/export?exportType=2"));
    }
}
