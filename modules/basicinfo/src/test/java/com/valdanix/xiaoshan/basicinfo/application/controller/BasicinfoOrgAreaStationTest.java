/*
 * Integration tests call the basicinfo HTTP endpoints as a signed-in user and then check the
 * results in the responses and directly in the database through jdbc. Each test instance draws its
 * own random id, and every name or code it saves starts with a tag built from that id. The cleanup
 * after each test can therefore delete by prefix across five tables. Tests that expect an error
 * call super.call so that the overridden rc check does not fail them.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

/**
 * Units and departments keep the order, coordinates and relation id they are saved with, and a unit that
 * still has departments is not deleted; an area saved
 * with a level is listed under that level and one moved to the top takes its descendants' paths along; a
 * water-quality station, with or without a place, keeps its order through add and update.
 */
class BasicinfoOrgAreaStationTest extends SignedInHttpBase {

    /**
     * nextInt's bound is exclusive, so id falls between 7,000,000 and 7,999,999; the tag makes
     * each test's rows distinct from other runs' rows.
     */
    private final long id = 7_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    private final String tag = "序" + id;

    @AfterEach
    void cleanUp() {
        // The pattern tag + "%" matches every row whose name starts with the tag, such as tag +
        // "处" and tag + "科".
        jdbc.update("DELETE FROM basic_org WHERE NAME LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_area WHERE CODE LIKE ?", tag + "%");
        jdbc.update("DELETE FROM gis_water_quality_station WHERE Code LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_water_quality_station WHERE SITE_CODE LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_entity WHERE NAME LIKE ?", tag + "%");
    }

    /**
     * Every response must carry rc 0, and the assertion message holds the whole JSON, so a failure
     * shows the server's reply.
     */
    @Override
    protected JSONObject call(HttpMethod method, String url, Object body) {
        JSONObject res = super.call(method, url, body);
        assertEquals(0, res.getIntValue("rc"), res.toJSONString());
        return res;
    }

    /** Saves that edit the map need the SuperMap token that a nightly job fetches. */
    private void superMapToken() {
        // The reply is not checked; only the side effect of fetching the token is needed before
        // map points are saved.
        rest.exchange("/test/superMapTokenQuartz", HttpMethod.GET, new HttpEntity<>(signedIn()), String.class);
    }

    private List<Object> org(String name) {
        // The values come back in the SELECT's column order. The assertions expect ORDER_FIELD as
        // a Long and the coordinates as strings. List.copyOf throws on a null column, so a missing
        // relation id fails the test.
        return List.copyOf(jdbc.queryForMap("SELECT ORDER_FIELD, LATITUDE, LONGITUDE, RELATION_ID FROM basic_org WHERE NAME = ?", name).values());
    }

    @Test
    void unitsAndDepartmentsKeepOrderCoordinatesAndRelation() {
        superMapToken();
        Long unit = call(HttpMethod.POST, "/org/addUnit", Map.of("name", tag + "处", "orderField", 905,
                "latitude", 30.18, "longitude", 120.26, "relationId", "R" + id)).getJSONObject("ret").getLong("id");
        assertEquals(List.of(905L, "30.18", "120.26", "R" + id), org(tag + "处"));
        assertEquals(905L, call(HttpMethod.GET, "/org/findOneByOrgId?orgId=" + unit, null).getJSONObject("ret").getLong("orderField"));

        Long dept = call(HttpMethod.POST, "/org/addDept", Map.of("orgId", unit, "parentId", unit, "name", tag + "科", "orderField", 7,
                "latitude", 30.1, "longitude", 120.2)).getJSONObject("ret").getLong("id");
        // The update changes the order from 7 to 8, moves the coordinates and adds a relation id,
        // all of which must reach the department's row.
        call(HttpMethod.PUT, "/org/updateDept", Map.of("id", dept, "orgId", unit, "parentId", unit, "name", tag + "科", "orderField", 8,
                "latitude", 30.2, "longitude", 120.3, "relationId", "D" + id));
        assertEquals(List.of(8L, "30.2", "120.3", "D" + id), org(tag + "科"));
    }

    @Test
    void areaSavedWithALevelIsListedUnderIt() {
        call(HttpMethod.POST, "/area/addOrUpdate", Map.of("areaName", tag + "镇", "code", tag, "parentId", 1, "areaLevel", 2));
        assertEquals(1, call(HttpMethod.GET, "/area/getByLevel?areaLevel=2", null).getJSONArray("ret").stream()
                .filter(a -> (tag + "镇").equals(((JSONObject) a).getString("areaName"))).count());
    }

    @Test
    void areaMovedToTheTopTakesItsDescendantsPathsAlong() {
        call(HttpMethod.POST, "/area/addOrUpdate", Map.of("areaName", tag + "区", "code", tag + "A"));
        Integer top = jdbc.queryForObject("SELECT ID FROM basic_area WHERE CODE = ?", Integer.class, tag + "A");
        call(HttpMethod.POST, "/area/addOrUpdate", Map.of("areaName", tag + "镇", "code", tag + "B", "parentId", top));
        Integer town = jdbc.queryForObject("SELECT ID FROM basic_area WHERE CODE = ?", Integer.class, tag + "B");
        call(HttpMethod.POST, "/area/addOrUpdate", Map.of("areaName", tag + "村", "code", tag + "C", "parentId", town));

        // Saving the town again without a parentId moves it to the top. The village's path must
        // then read "0," followed by the town id, so the old top area is no longer in it.
        call(HttpMethod.POST, "/area/addOrUpdate", Map.of("id", town, "areaName", tag + "镇", "code", tag + "B"));
        assertEquals("0," + town, jdbc.queryForObject("SELECT PARENT_ID_PATH FROM basic_area WHERE CODE = ?", String.class, tag + "C"));
    }

    @Test
    void waterQualityStationWithoutAPlaceIsAddedAndUpdated() {
        superMapToken();
        // Map.of is immutable, so it is copied into a HashMap that the later puts can change.
        Map<String, Object> station = new HashMap<>(Map.of("siteName", tag + "站", "siteCode", tag, "deviceCode", "D" + id));
        Long entity = call(HttpMethod.POST, "/waterQualityStation/add", station).getJSONObject("ret").getLong("entityId");
        station.put("entityId", entity);
        station.put("orderField", 906);
        call(HttpMethod.POST, "/waterQualityStation/update", station);
        assertEquals(906L, jdbc.queryForObject("SELECT ORDER_FIELD FROM basic_water_quality_station WHERE ENTITY_ID = ?", Long.class, entity));
    }

    @Test
    void waterQualityStationKeepsItsOrder() {
        superMapToken();
        Map<String, Object> station = Map.of("siteName", tag + "站", "siteCode", tag, "deviceCode", "D" + id,
                "longitude", "120.26", "latitude", "30.18", "orderField", 905);
        Long entity = call(HttpMethod.POST, "/waterQualityStation/add", station).getJSONObject("ret").getLong("entityId");
        assertEquals(905L, jdbc.queryForObject("SELECT ORDER_FIELD FROM basic_water_quality_station WHERE ENTITY_ID = ?", Long.class, entity));
        // The station map is immutable, so a mutable copy backs the JSONObject that the edit
        // changes.
        JSONObject edit = new JSONObject(new HashMap<>(station));
        edit.put("entityId", entity);
        edit.put("orderField", 906);
        call(HttpMethod.POST, "/waterQualityStation/update", edit);
        assertEquals(906L, call(HttpMethod.GET, "/waterQualityStation/detail?entityId=" + entity, null).getJSONObject("ret").getLong("orderField"));
    }

    @Test
    void unitWithATopLevelDepartmentIsNotDeleted() {
        superMapToken();
        Long unit = call(HttpMethod.POST, "/org/addUnit", Map.of("name", tag + "院")).getJSONObject("ret").getLong("id");
        // With parent 0 the department sits at the top, and its only link to the unit is its
        // orgId.
        call(HttpMethod.POST, "/org/addDept", Map.of("orgId", unit, "parentId", 0, "name", tag + "室"));
        // The delete must still be refused, because the check matches children by orgId as well as
        // by parent.
        assertEquals("单位下存在部门无法删除！", super.call(HttpMethod.GET, "/org/delete?id=" + unit + "&sign=1", null).getString("err"));
        // IS_DELETED still 0 shows that the row was not soft-deleted.
        assertEquals(0, jdbc.queryForObject("SELECT IS_DELETED FROM basic_org WHERE ID = ?", Integer.class, unit));
    }
}
