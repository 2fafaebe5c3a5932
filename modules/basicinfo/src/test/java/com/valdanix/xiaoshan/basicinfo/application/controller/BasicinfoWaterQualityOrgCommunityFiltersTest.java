/*
 * Filter tests that seed rows straight into the tables and then query the endpoints with narrowing
 * parameters, checking totals and the joined names that come back. Each test draws an id from
 * 7,000,000 to 7,999,999 and a tag built from it; tagged names and the two ids are what cleanUp
 * removes after each test. The insert helper creates most of the rows and hands back their
 * generated ids, which later rows and query strings refer to.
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
 * Pages, lists and lookups narrow to what the request asks for: water-quality stations by river
 * name (with river and parameter type names joined in), departments under a parent, communities
 * of a town, the bindings of one entity, water facilities by id.
 */
class BasicinfoWaterQualityOrgCommunityFiltersTest extends SignedInHttpBase {

    private final long id = 7_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    private final String tag = "滤" + id;

    @AfterEach
    void cleanUp() {
        // Stations are removed by id because their SITE_NAME values are not tagged.
        jdbc.update("DELETE FROM basic_water_quality_station WHERE ENTITY_ID IN (?, ?)", id, id + 1);
        jdbc.update("DELETE FROM basic_river WHERE ENTITY_ID = ?", id);
        // Relations are found through the names of their current entities, so this must run before
        // the loop deletes basic_entity. Otherwise the subquery would match nothing and the
        // relation rows would stay behind.
        jdbc.update("DELETE FROM basic_entity_relation WHERE CURRENT_ENTITY_ID IN (SELECT ID FROM basic_entity WHERE NAME LIKE ?)", tag + "%");
        for (String table : List.of("basic_mon_itm_grp", "basic_org", "basic_division", "basic_entity", "basic_water_purification_facility")) {
            jdbc.update("DELETE FROM " + table + " WHERE NAME LIKE ?", tag + "%");
        }
    }

    /**
     * columns starts with ", " and lists the columns after NAME, and one placeholder is added per
     * value. For example, (", IS_DELETED", 0) gives "(NAME, IS_DELETED) VALUES (?, ?)". An empty
     * columns string with no values gives "(NAME) VALUES (?)".
     */
    private long insert(String table, String name, String columns, Object... values) {
        jdbc.update("INSERT INTO " + table + " (NAME" + columns + ") VALUES (?" + ", ?".repeat(values.length) + ")",
                concat(name, values));
        // MAX(ID) picks the newest row with that name, which is the one just inserted.
        return jdbc.queryForObject("SELECT MAX(ID) FROM " + table + " WHERE NAME = ?", Long.class, name);
    }

    /**
     * Puts name in front of the other values so they line up with the placeholders, where NAME
     * comes first.
     */
    private static Object[] concat(Object first, Object[] rest) {
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    @Test
    void waterQualityStationsFilterByRiverNameAndCarryRiverAndParameterTypeNames() {
        long group = insert("basic_mon_itm_grp", tag + "参数", "");
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", id, tag + "河");
        // The second station has no river and no parameter type, so the river-name filter must
        // leave it out and the total must be 1.
        jdbc.update("INSERT INTO basic_water_quality_station (ENTITY_ID, SITE_NAME, BELONG_RIVER_ID, PARAM_TYPE_ID, IS_DELETED) "
                + "VALUES (?, '河上站', ?, ?, 0), (?, '无河站', NULL, NULL, 0)", id, id, group, id + 1);

        JSONObject page = call(HttpMethod.GET, "/waterQualityStation/page?size=50&riverName=" + tag + "河", null).getJSONObject("ret");
        assertEquals(1, page.getIntValue("total"));
        JSONObject row = page.getJSONArray("records").getJSONObject(0);
        assertEquals(List.of(id, tag + "河", tag + "参数"),
                List.of(row.getLong("entityId"), row.getString("belongRiverName"), row.getString("paramTypeName")));

        // The web detail and the feign detail are both expected to carry the same joined river and
        // parameter type names.
        for (String url : List.of("/waterQualityStation/detail?entityId=", "/feign/waterQualityStation/queryDetailById?id=")) {
            JSONObject detail = call(HttpMethod.GET, url + id, null).getJSONObject("ret");
            assertEquals(List.of(tag + "河", tag + "参数"), List.of(detail.getString("belongRiverName"), detail.getString("paramTypeName")));
        }
    }

    @Test
    void departmentPageTakesTheNextLevelOrEveryLevelUnderTheParent() {
        // The paths chain parent, child and grandchild, and all three share ORG_ID = id. Each path
        // lists its ancestors between slashes, so the grandchild's path is "/0/parent/child/".
        long parent = insert("basic_org", tag + "处", ", SIGN, ORG_ID, PARENT_ID, PARENT_ID_PATH", 2, id, 0, "/0/");
        long child = insert("basic_org", tag + "科", ", SIGN, ORG_ID, PARENT_ID, PARENT_ID_PATH", 2, id, parent, "/0/" + parent + "/");
        insert("basic_org", tag + "组", ", SIGN, ORG_ID, PARENT_ID, PARENT_ID_PATH", 2, id, child, "/0/" + parent + "/" + child + "/");

        String url = "/org/deptPage?size=50&orgId=" + id;
        // With no parent given, all three departments of the org count.
        assertEquals(3, call(HttpMethod.GET, url, null).getJSONObject("ret").getIntValue("total"));
        // Only the next level counts here: the child, whose PARENT_ID is parent.
        assertEquals(1, call(HttpMethod.GET, url + "&parentDepId=" + parent, null).getJSONObject("ret").getIntValue("total"));
        // isAll=true widens the count to every level under the parent, which gives the child plus
        // the grandchild, 2.
        assertEquals(2, call(HttpMethod.GET, url + "&isAll=true&parentDepId=" + parent, null).getJSONObject("ret").getIntValue("total"));
    }

    @Test
    void communityPageKeepsTheTownsCommunitiesAndMatchesTheirNameAndDivisionsComeById() {
        // The town row is inserted first so the two communities can point at its generated ID
        // through BELONG_TO.
        long town = insert("basic_division", tag + "镇", ", ELEMENT_TYPE, IS_DELETED", 1, 0);
        insert("basic_division", tag + "东社区", ", ELEMENT_TYPE, BELONG_TO, IS_DELETED", 2, town, 0);
        insert("basic_division", tag + "西社区", ", ELEMENT_TYPE, BELONG_TO, IS_DELETED", 2, town, 0);

        String url = "/division/communityPage?size=50&townId=" + town;
        assertEquals(2, call(HttpMethod.GET, url, null).getJSONObject("ret").getIntValue("total"));
        // A partial name, the tag followed by 东, must match only the east community out of the
        // town's two.
        JSONObject east = call(HttpMethod.GET, url + "&communityName=" + tag + "东", null).getJSONObject("ret");
        assertEquals(1, east.getIntValue("total"));
        JSONObject row = east.getJSONArray("records").getJSONObject(0);
        assertEquals(List.of(tag + "东社区", town), List.of(row.getString("communityName"), row.getLong("townId")));

        // Asking by the town's id must return exactly that one division.
        JSONArray byId = call(HttpMethod.GET, "/feign/division/getDivisionById?divisionIds=" + town, null).getJSONArray("ret");
        assertEquals(List.of(town), byId.stream().map(d -> ((JSONObject) d).getLong("id")).collect(Collectors.toList()));
    }

    @Test
    void bindingCountsOnlyTheEntitysOwnBindingsAndTheListShowsOneEntity() {
        long busy = insert("basic_entity", tag + "忙", ", TYPE, IS_DELETED", 1, 0);
        long target = insert("basic_entity", tag + "标", ", TYPE, IS_DELETED", 2, 0);
        long fresh = insert("basic_entity", tag + "新", ", TYPE, IS_DELETED", 1, 0);
        // Five relation rows tie busy to target before fresh binds to the same target.
        for (int i = 0; i < 5; i++) {
            jdbc.update("INSERT INTO basic_entity_relation (CURRENT_ENTITY_ID, RELATION_ENTITY_ID) VALUES (?, ?)", busy, target);
        }

        // The bind from fresh must succeed despite the five rows that already name the same target
        // under busy.
        assertEquals(0, call(HttpMethod.POST, "/entityRelation/bind", Map.of("currentEntityId", fresh, "relationEntityId", target)).getIntValue("rc"));
        JSONArray list = call(HttpMethod.GET, "/entityRelation/list?currentEntityId=" + busy, null).getJSONArray("ret");
        // The list for busy holds its five rows, and the first one names both busy and target.
        assertEquals(5, list.size());
        assertEquals(List.of(tag + "忙", tag + "标"), List.of(list.getJSONObject(0).getString("currentEntityName"),
                list.getJSONObject(0).getString("relationEntityName")));
    }

    @Test
    void waterFacilitiesByIdReturnOnlyThoseIds() {
        long one = insert("basic_water_purification_facility", tag + "一", ", IS_DELETED", 0);
        insert("basic_water_purification_facility", tag + "二", ", IS_DELETED", 0);

        // Two facilities exist, but asking by the first one's id must return only it.
        JSONArray ret = call(HttpMethod.GET, "/feign/waterFacilities/getAllWaterFacilities?entityId=" + one, null).getJSONArray("ret");
        assertEquals(List.of(tag + "一"), ret.stream().map(f -> ((JSONObject) f).getString("name")).collect(Collectors.toList()));
    }
}
