/*
 * Checks diversion lines, water-quality station details and flow directions through the running
 * basicinfo endpoints, with the rows they depend on written straight into the database by JDBC.
 * Every seeded row is keyed by the per-instance id or id + 1. Diversion lines get their ids from
 * the endpoints when saved, so they carry the per-instance name as a prefix instead. The
 * @AfterEach step deletes by those keys and that prefix in every table any test here may touch,
 * whether or not the running test used it.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Diversion lines keep the stations and rivers they are saved with, as spsms reads them through
 * listAllDetail; a water-quality station's detail lists the monitor items of its parameter type; a
 * station keeps one flow direction when another is moved onto it.
 */
class DiversionAndStationDetailJobsTest extends SignedInHttpBase {

    /**
     * JUnit makes a new instance for each test, so each test draws its own id between 7,000,000
     * and 7,999,999. A draw of 7,123,456 means the test's rows use 7,123,456 and 7,123,457, the
     * only two keys cleanUp deletes.
     */
    private final long id = 7_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    /**
     * The outer and inner lines append one character to this prefix, and both the listing filter
     * and the cleanup match on it.
     */
    private final String name = "线" + id;

    @AfterEach
    void cleanUp() {
        // Lines are removed by name because their ids are generated when the endpoints save them.
        jdbc.update("DELETE FROM basic_water_diversion_line WHERE NAME LIKE ?", name + "%");
        // Table names come from this fixed list only, and both keys are deleted from every table
        // even when the running test filled none of them.
        for (String table : List.of("basic_hydrology_station", "basic_pump_gate_station", "basic_river", "basic_water_quality_station")) {
            jdbc.update("DELETE FROM " + table + " WHERE ENTITY_ID IN (?, ?)", id, id + 1);
        }
        jdbc.update("DELETE FROM basic_monitor_item WHERE ID IN (?, ?)", id, id + 1);
        jdbc.update("DELETE FROM basic_mon_itm_grp_config WHERE GROUP_ID = ?", id);
        // Flow directions get generated ids from the endpoint, so they are found by the station
        // ids the test gave them.
        jdbc.update("DELETE FROM basic_flow_direction WHERE STA_ID IN (?, ?)", id, id + 1);
    }

    @Test
    void diversionLinesKeepTheirStationsAndAreListedOnceEach() {
        // The outer line is given only fluxStaId, yet its deviceCode is expected to be this
        // station's MONITOR_DEVICE_CODE, DEV followed by the id.
        jdbc.update("INSERT INTO basic_hydrology_station (ENTITY_ID, NAME, MONITOR_DEVICE_CODE) VALUES (?, '流量站', ?)", id, "DEV" + id);
        // River id is the pump station's river, and id + 1 is the river the inner line leads to.
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME) VALUES (?, '源河'), (?, '配水河')", id, id + 1);
        // The inner-line request names only toRiverId, so the expected fromRiverName can only come
        // from this station's RIVER_ID.
        jdbc.update("INSERT INTO basic_pump_gate_station (ENTITY_ID, NAME, RIVER_ID) VALUES (?, '引水泵站', ?)", id, id);
        assertEquals(0, call(HttpMethod.POST, "/waterDiversionLine/add/outer",
                Map.of("name", name + "外", "fluxStaId", id, "initFlux", 1.5)).getIntValue("rc"));
        assertEquals(0, call(HttpMethod.POST, "/waterDiversionLine/add/inner",
                Map.of("name", name + "内", "toRiverId", id + 1, "pumpStaId", id, "holeId", 1)).getIntValue("rc"));

        // Collectors.toMap throws on a repeated key, so a line the listing returned twice fails
        // the test here, before any assertion.
        Map<String, JSONObject> lines = call(HttpMethod.GET, "/feign/waterDiversionLine/list", null).getJSONArray("ret")
                .stream().map(JSONObject.class::cast).filter(l -> l.getString("name").startsWith(name))
                .collect(Collectors.toMap(l -> l.getString("name"), l -> l));
        assertEquals(2, lines.size());
        JSONObject outer = lines.get(name + "外");
        // The listing reports line type 1 for the line added as outer and 0 for the inner one.
        assertEquals(1, outer.getIntValue("lineType"));
        assertEquals("DEV" + id, outer.getString("deviceCode"));
        assertEquals(1.5, outer.getDoubleValue("initFlux"), 1e-9);
        JSONObject inner = lines.get(name + "内");
        assertEquals(0, inner.getIntValue("lineType"));
        assertEquals(id, inner.getLongValue("pumpStaId"));
        assertEquals("源河", inner.getString("fromRiverName"));
        assertEquals("配水河", inner.getString("toRiverName"));

        // Given the id of an inner line, the outer-detail endpoint answers rc 1 with the wrong-id
        // error instead of a detail.
        JSONObject refused = call(HttpMethod.GET, "/waterDiversionLine/detail/outer/" + inner.getLong("id"), null);
        assertEquals(1, refused.getIntValue("rc"));
        assertEquals("引配水路线id错误", refused.getString("err"));
    }

    @Test
    void stationDetailListsTheItemsOfItsParameterType() {
        jdbc.update("INSERT INTO basic_monitor_item (ID, NAME, DATA_CODE, IS_DELETED) VALUES (?, '氨氮', 'w21003', 0), (?, '总磷', 'w21011', 0)", id, id + 1);
        jdbc.update("INSERT INTO basic_mon_itm_grp_config (MONITOR_ITEM_ID, GROUP_ID) VALUES (?, ?), (?, ?)", id, id, id + 1, id);
        // Station id points PARAM_TYPE_ID at group id, which holds both items; station id + 1 has
        // no parameter type.
        jdbc.update("INSERT INTO basic_water_quality_station (ENTITY_ID, SITE_NAME, PARAM_TYPE_ID, IS_DELETED) VALUES (?, '自动站', ?, 0), (?, '无参数站', NULL, 0)", id, id, id + 1);

        JSONArray items = call(HttpMethod.GET, "/feign/waterQualityStation/queryDetailById?id=" + id, null)
                .getJSONObject("ret").getJSONArray("monitorItemsInfo");
        // Sorting makes the comparison independent of the order in which the detail lists the
        // items.
        assertEquals(List.of("w21003", "w21011"), items.stream().map(i -> ((JSONObject) i).getString("dataCode")).sorted().collect(Collectors.toList()));
        // A station with no parameter type must give a missing or null monitorItemsInfo; an empty
        // list would fail this assertion.
        assertEquals(null, call(HttpMethod.GET, "/feign/waterQualityStation/queryDetailById?id=" + (id + 1), null)
                .getJSONObject("ret").get("monitorItemsInfo"));
    }

    @Test
    void flowDirectionMovedOntoAConfiguredStationIsRefused() {
        assertEquals(0, call(HttpMethod.POST, "/flowDirection/add", Map.of("staId", id, "diversionAngle", 90)).getIntValue("rc"));
        assertEquals(0, call(HttpMethod.POST, "/flowDirection/add", Map.of("staId", id + 1, "diversionAngle", 90)).getIntValue("rc"));
        // The add endpoint's answer is not used for the id, so the second direction's id is read
        // back by its station.
        Long second = jdbc.queryForObject("SELECT ID FROM basic_flow_direction WHERE STA_ID = ?", Long.class, id + 1);

        // Moving the second direction onto station id, which already has one, is refused with the
        // already-configured error.
        assertEquals("该泵闸站已配置流向", call(HttpMethod.POST, "/flowDirection/update", Map.of("id", second, "staId", id)).getString("err"));
        // An update that keeps the record's own station succeeds, so the check does not count the
        // record being updated as a conflict.
        assertEquals(0, call(HttpMethod.POST, "/flowDirection/update", Map.of("id", second, "staId", id + 1, "diversionAngle", 45)).getIntValue("rc"));
    }
}
