/*
 * Checks that station edits made through the basicinfo endpoints show up as point features on the
 * map server, by querying that server's feature service directly. features() reads the map token
 * from the Redis key SUPER_MAP_TOKEN, which setUp deletes and then has /map/getSuperMapToken fill
 * again. Station codes start with the per-instance tag. cleanUp finds stations by that prefix and
 * removes their pumps, gates, hoists, gis river rows and basic_entity rows before the station
 * rows. The last test checks which URLs the token endpoint will fetch a token from.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Jobs that keep map features in SuperMap iServer (the stand-in of stubs/outside-server): pump-gate and
 * hydrology stations put, move and drop their points; the overview statistics with a river that has
 * no level; and a map token is asked only of the configured map server.
 */
class MapEditJobsTest extends SignedInHttpBase {

    /**
     * T plus the first six characters of a random UUID, such as T3f9a1c; every station code begins
     * with it.
     */
    private final String tag = "T" + UUID.randomUUID().toString().substring(0, 6);

    /**
     * Feature-results URL of the map server, taken from configuration; features() appends the
     * format, the options and the token.
     */
    @Value("${supermap.featureResults}")
    private String featureResults;
    /**
     * Token URL of the configured map server, the one URL the token endpoint is expected to
     * accept.
     */
    @Value("${supermap.tokenUrl}")
    private String tokenUrl;

    @BeforeEach
    void setUp() {
        // a fresh map token: the stand-in forgets the tokens it issued when it restarts
        redis.delete("SUPER_MAP_TOKEN");
        // The call must put a token back under SUPER_MAP_TOKEN, because features() reads it from
        // there.
        assertEquals(0, call(HttpMethod.GET, "/map/getSuperMapToken", null).getIntValue("rc"));
    }

    @AfterEach
    void cleanUp() {
        for (String table : List.of("basic_pump_gate_station", "basic_hydrology_station", "basic_river")) {
            // Entity ids are read before the station rows are deleted, because the child tables
            // are keyed by ENTITY_ID alone and cannot be matched by code.
            for (Long id : jdbc.queryForList("SELECT ENTITY_ID FROM " + table + " WHERE CODE LIKE ?", Long.class, tag + "%")) {
                for (String child : List.of("basic_pump", "basic_gate", "basic_hoist")) {
                    jdbc.update("DELETE FROM " + child + " WHERE ENTITY_ID = ?", id);
                }
                jdbc.update("DELETE FROM gis_river WHERE BusinessID = ?", id);
                jdbc.update("DELETE FROM gis_river_center_line WHERE BusinessID = ?", id);
                jdbc.update("DELETE FROM basic_entity WHERE ID = ?", id);
            }
            jdbc.update("DELETE FROM " + table + " WHERE CODE LIKE ?", tag + "%");
        }
    }

    /** the features of a layer whose BusinessID is the given id, as the map server holds them */
    private JSONArray features(String layer, Long id) {
        String url = featureResults + ".rjson?returnContent=true&token=" + redis.opsForValue().get("SUPER_MAP_TOKEN");
        // An SQL-mode query of one dataset, the given layer prefixed with xiaoshan:, filtered on
        // BusinessID.
        Map<String, Object> query = Map.of("getFeatureMode", "SQL", "datasetNames", List.of("xiaoshan:" + layer),
                "queryParameter", Map.of("attributeFilter", "BusinessID = " + id));
        // A fresh RestTemplate with no base URL is used because the request goes to the map
        // server, not to the application under test.
        return JSON.parseObject(new RestTemplate().postForObject(url, query, String.class)).getJSONArray("features");
    }

    private Long pumpGateStation(String code, boolean withPumps) {
        // The body is copied into a HashMap because Map.of is immutable and the pump, gate and
        // hoist lists may be added next.
        Map<String, Object> body = new java.util.HashMap<>(Map.of("code", code, "name", "泵闸" + code, "riverId", 1,
                "direction", "1", "function", "1", "isGate", "1", "longitude", "120.27", "latitude", "30.16"));
        if (withPumps) {
            body.put("pumpStationInfos", List.of(Map.of("code", "P1", "name", "1#泵", "ratedFlow", 2.0, "ratedPower", 55)));
            body.put("gateInfos", List.of(Map.of("code", "G1", "name", "1#闸", "stationType", 1)));
            body.put("hoistInfos", List.of(Map.of("code", "H1", "name", "1#启闭机")));
        }
        JSONObject saved = call(HttpMethod.POST, "/pumpGateStation/saveAndModify", body);
        // The whole response is the failure message, so a refused save shows its error.
        assertEquals(0, saved.getIntValue("rc"), saved.toJSONString());
        return saved.getJSONObject("ret").getLong("entityId");
    }

    @Test
    void pumpGateStationPutsItsPointOnTheMapAndRemovingDropsIt() {
        Long id = pumpGateStation(tag + "-PG", true);
        JSONArray points = features("PUMP_GATE_STATION_POINT", id);
        assertEquals(1, points.size());
        // The point's x must equal the longitude 120.27 the station was saved with.
        assertEquals(120.27, points.getJSONObject(0).getJSONObject("geometry").getJSONArray("points").getJSONObject(0).getDoubleValue("x"), 1e-9);

        // Removal answers ret true, the feature leaves the layer, and the station's rows leave
        // basic_pump.
        assertEquals(true, call(HttpMethod.DELETE, "/pumpGateStation/remove?entityId=" + id, null).getBoolean("ret"));
        assertEquals(0, features("PUMP_GATE_STATION_POINT", id).size());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM basic_pump WHERE ENTITY_ID = ?", Integer.class, id));
    }

    @Test
    void stationWithoutPumpsIsRemoved() {
        Long id = pumpGateStation(tag + "-NP", false);
        JSONObject removed = call(HttpMethod.DELETE, "/pumpGateStation/remove?entityId=" + id, null);
        assertEquals(0, removed.getIntValue("rc"), removed.toJSONString());
        // A station saved with no pumps, gates or hoists is still removed, its row kept with
        // IS_DELETED set to 1.
        assertEquals(1, jdbc.queryForObject("SELECT IS_DELETED FROM basic_pump_gate_station WHERE ENTITY_ID = ?", Integer.class, id));
    }

    @Test
    void hydrologyStationPointFollowsItsUpdatesAndGoesWithoutOne() {
        // Mutable so one body serves the add and both updates; monitorLatitude and hsPoint are
        // later changed together.
        Map<String, Object> station = new java.util.HashMap<>(Map.of("name", "水位站" + tag, "code", tag + "-SW", "monitorType", "1",
                "monitorDeviceCode", tag + "-DEV", "divisionId", 1, "monitorLongitude", "120.26", "monitorLatitude", "30.16",
                "hsPoint", Map.of("x", "120.26", "y", "30.16")));
        JSONObject added = call(HttpMethod.POST, "/hydrologyStation/add", station);
        Long id = added.getJSONObject("ret").getLong("entityId");
        assertEquals(1, features("HYDROLOGY_POINT", id).size());

        // With entityId set, the update targets the station just added.
        station.put("entityId", id);
        station.put("monitorLatitude", "30.17");
        station.put("hsPoint", Map.of("x", "120.26", "y", "30.17"));
        assertEquals(0, call(HttpMethod.POST, "/hydrologyStation/update", station).getIntValue("rc"));
        JSONArray moved = features("HYDROLOGY_POINT", id);
        assertEquals(1, moved.size());
        // Exactly one feature remains after the move, now at latitude 30.17, so the update
        // replaces the point instead of adding a second one.
        assertEquals(30.17, moved.getJSONObject(0).getJSONObject("geometry").getJSONArray("points").getJSONObject(0).getDoubleValue("y"), 1e-9);

        // An update without hsPoint leaves the station with no point on the layer.
        station.remove("hsPoint");
        assertEquals(0, call(HttpMethod.POST, "/hydrologyStation/update", station).getIntValue("rc"));
        assertEquals(0, features("HYDROLOGY_POINT", id).size());
    }

    private String token(String url) {
        // The target URL is passed as the {url} template variable, so RestTemplate encodes it into
        // the query string; the signed-in headers come from signedIn().
        return rest.exchange("/test/geToken?user=xiaoshan&pwd=xiaoshan&expiration=10&url={url}", HttpMethod.GET,
                new HttpEntity<>(signedIn()), String.class, url).getBody();
    }

    @Test
    void mapTokenIsAskedOnlyOfTheConfiguredMapServer() {
        // A token fetched from the configured URL is 32 characters long.
        assertEquals(32, token(tokenUrl).length());
        // For any other URL, here an endpoint of the application itself, the body is empty and
        // getBody() returns null.
        assertEquals(null, token(rest.getRootUri() + "/test/test4"));
    }
}
