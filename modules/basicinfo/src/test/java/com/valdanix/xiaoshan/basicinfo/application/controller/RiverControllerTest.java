/*
 * River tests that sign in through the inherited base, with the staff's area set to a fixed value
 * shared by the posted river. A river is saved with a small square polygon, then map queries run
 * with a buffer polygon inside it, a duplicate-code save is tried, and the river is removed.
 * cleanUp finds river ids by the test's random code and deletes their map rows, their basic_entity
 * rows and then the rivers.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * The river job through the running application: a river saved with a polygon gets its map row
 * and centre line, a signed-in user finds it near a buffer (and not when it is the river asked
 * about), a second river with the same code is refused, and removing it drops the map rows.
 */
class RiverControllerTest extends SignedInHttpBase {

    /**
     * One area id is used both for the signed-in staff and for the river's areaId.
     */
    private static final int AREA = 987654;

    private final String code = "R_" + UUID.randomUUID().toString().substring(0, 8);

    @Override
    protected StaffInfoDTO staff() {
        StaffInfoDTO staff = super.staff();
        staff.setAreaId(AREA);
        return staff;
    }

    @AfterEach
    void cleanUp() {
        // The ids must be read from basic_river before it is cleaned, since the map and entity
        // rows are found only through them.
        List<Long> ids = jdbc.queryForList("SELECT ENTITY_ID FROM basic_river WHERE CODE = ?", Long.class, code);
        for (Long id : ids) {
            jdbc.update("DELETE FROM gis_river WHERE BusinessID = ?", id);
            jdbc.update("DELETE FROM gis_river_center_line WHERE BusinessID = ?", id);
            jdbc.update("DELETE FROM basic_entity WHERE ID = ?", id);
        }
        jdbc.update("DELETE FROM basic_river WHERE CODE = ?", code);
    }

    private Map<String, Object> river(String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("code", code);
        body.put("riverLevel", 1);
        body.put("startPoint", "A");
        body.put("stopPoint", "B");
        body.put("divisionId", "1");
        body.put("function", 1);
        body.put("waterArea", 2.5);
        body.put("length", 1.2);
        body.put("riverSurfaceWidth", 10);
        body.put("areaId", AREA);
        body.put("parentId", 0);
        // The region is a square from x 119.84 to 119.85 and y 30.10 to 30.11, with its corners
        // listed in order around the edge.
        body.put("region", List.of(Map.of("pointList", List.of(Map.of("x", "119.84", "y", "30.10"),
                Map.of("x", "119.85", "y", "30.10"), Map.of("x", "119.85", "y", "30.11"), Map.of("x", "119.84", "y", "30.11")))));
        return body;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> nearBy(Long riverId) {
        HttpHeaders headers = signedIn();
        // {b} is a URI template variable that the last argument of exchange fills in, so the
        // template encodes the bracketed point list rather than it being pasted into the URL.
        String url = "/river/getNearByRiver?buffer={b}" + (riverId == null ? "" : "&riverId=" + riverId);
        // The points are written y first, then x, and each one falls inside the river's square.
        Map<String, Object> res = rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), Map.class,
                "[[30.1055, 119.8411], [30.1062, 119.8425], [30.1071, 119.8408]]").getBody();
        assertEquals(0, res.get("rc"));
        return (List<Map<String, Object>>) res.get("ret");
    }

    @Test
    void savesRiverWithMapRowsFindsItNearbyAndRemovesIt() {
        Map<?, ?> saved = rest.postForObject("/river/saveAndModify", river(code), Map.class);
        assertEquals(0, saved.get("rc"));
        // The saved river's id comes back in ret.entityId and keys both map tables.
        Long id = ((Number) ((Map<?, ?>) saved.get("ret")).get("entityId")).longValue();
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM gis_river WHERE BusinessID = ? AND GEO IS NOT NULL", Integer.class, id));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM gis_river_center_line WHERE BusinessID = ? AND GEO IS NOT NULL", Integer.class, id));

        List<Map<String, Object>> near = nearBy(null);
        // Without riverId the buffer must find exactly the one river saved here.
        assertEquals(1, near.size());
        assertEquals(id, ((Number) near.get(0).get("itemId")).longValue());
        // Naming the same river as riverId must leave it out of the result.
        assertTrue(nearBy(id).isEmpty());

        // river(name) always sets the same code, so this second river differs only in name and
        // must be refused.
        Map<?, ?> twin = rest.postForObject("/river/saveAndModify", river(code + "x"), Map.class);
        assertEquals(1, twin.get("rc"));
        assertEquals("河道编码已经存在！", twin.get("err"));

        // Removing the river must also clear its polygon row and its centre-line row.
        rest.delete("/river/remove?entityId=" + id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM gis_river WHERE BusinessID = ?", Integer.class, id));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM gis_river_center_line WHERE BusinessID = ?", Integer.class, id));
    }
}
