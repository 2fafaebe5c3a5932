/*
 * End-to-end tests that drive the running application over HTTP with the inherited call helper and
 * seed or check rows directly through jdbc. JUnit builds a fresh instance for each test, so each
 * test draws its own id and tag. Rows the test inserts itself use that id or the next one, and
 * everything created through the endpoints gets a name that starts with the tag. cleanUp runs
 * after each test and removes both kinds, so repeated runs and the other test classes do not see
 * each other's rows.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * What a user saves comes back whole (outfalls, barge ridges, bridges, drainage plans and videos keep
 * their river, park, file and station, and their pages, details and exports name them); operation logs
 * posted over REST and RPC reach the log page; park detail, the org tree and the river page and tree
 * answer for the park, parent, level and river asked about.
 */
class BasicinfoSavedRowsTest extends SignedInHttpBase {

    /**
     * nextInt(1_000_000) yields 0 to 999,999, so id falls in 8,000,000 to 8,999,999. The tests use
     * id and id + 1, both inside the id to id + 9 range that cleanUp deletes.
     */
    private final long id = 8_000_000 + ThreadLocalRandom.current().nextInt(1_000_000);
    /**
     * Every name a test inserts or posts starts with this tag. The LIKE cleanup and the name
     * filters in the assertions therefore touch only this test's rows.
     */
    private final String tag = "存" + id;

    @AfterEach
    void cleanUp() {
        // Rivers and parks are inserted with explicit ENTITY_IDs, so they are removed by id range
        // rather than by name.
        jdbc.update("DELETE FROM basic_river WHERE ENTITY_ID BETWEEN ? AND ?", id, id + 9);
        jdbc.update("DELETE FROM basic_park WHERE ENTITY_ID BETWEEN ? AND ?", id, id + 9);
        // Rows saved through the endpoints get ids the test does not choose, so these tables are
        // cleared by the tag prefix on NAME instead.
        for (String table : List.of("basic_river_outfall", "basic_barge_ridge", "basic_bridge", "basic_drainage_plan",
                "basic_video", "basic_org", "basic_entity")) {
            // Only the table name is concatenated, and it comes from the fixed list above. The
            // name pattern is passed as a bound parameter.
            jdbc.update("DELETE FROM " + table + " WHERE NAME LIKE ?", tag + "%");
        }
        // Log rows carry the tag in OPERATOR rather than NAME.
        jdbc.update("DELETE FROM basic_operate_log WHERE OPERATOR LIKE ?", tag + "%");
    }

    /**
     * Posts the body and fails the test unless the response's rc is 0, using the whole response
     * text as the failure message. It returns the response for any later reads.
     */
    private JSONObject saved(String url, Map<String, Object> body) {
        JSONObject res = call(HttpMethod.POST, url, body);
        assertEquals(0, res.getIntValue("rc"), res.toJSONString());
        return res;
    }

    /**
     * Reads only the records of the first page returned and picks the first one whose name equals
     * the given name. If none matches, orElseThrow fails the test with NoSuchElementException.
     */
    private JSONObject row(String pageUrl, String name) {
        return call(HttpMethod.GET, pageUrl, null).getJSONObject("ret").getJSONArray("records").stream()
                .map(JSONObject.class::cast).filter(r -> name.equals(r.getString("name"))).findFirst().orElseThrow();
    }

    /**
     * The texts of the exported sheet's cells that start with the tag, fetched on a connection of its
     * own: the export handler answers a Result after the workbook, which spoils a pooled connection.
     */
    private List<String> exported(String url) throws Exception {
        // The connection is opened by hand rather than through the template, so the bearer token
        // has to be set on it explicitly on the next line.
        URLConnection connection = new URL(rest.getRootUri() + url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        List<String> texts = new ArrayList<>();
        // Try-with-resources closes both the workbook and the response stream, even when
        // WorkbookFactory cannot parse the body.
        try (InputStream in = connection.getInputStream(); Workbook book = WorkbookFactory.create(in)) {
            for (Row r : book.getSheetAt(0)) {
                for (Cell cell : r) {
                    // Keeping only tagged cells drops the header and other users' rows. The result
                    // lists cells in sheet order: row by row, left to right within a row.
                    if (cell.toString().startsWith(tag)) {
                        texts.add(cell.toString());
                    }
                }
            }
        }
        return texts;
    }

    @Test
    void savedRowsKeepWhatWasEnteredInPageDetailAndExport() throws Exception {
        // The river takes id and the park takes id + 1, and the saves below refer to them by those
        // ids.
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, IS_DELETED, PARENT_ID) VALUES (?, ?, 0, 0)", id, tag + "河");
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0)", id + 1, tag + "园");

        // riverId points the outfall at the river inserted above. The page and the detail must
        // then both report that river's name.
        saved("/riverOutfall/saveAndModify", Map.of("code", "O" + id, "name", tag + "口", "riverId", id, "address", "东岸"));
        JSONObject outfall = row("/riverOutfall/page?size=1000", tag + "口");
        assertEquals(List.of("O" + id, tag + "河"), List.of(outfall.getString("code"), outfall.getString("riverName")));
        JSONObject detail = call(HttpMethod.GET, "/riverOutfall/findOneById?id=" + outfall.getLong("id"), null).getJSONObject("ret");
        // id is boxed to Long here, and getLong also returns a Long, so List.equals compares like
        // with like. Likewise the int 1 at the bridge check matches the Integer from getInteger.
        assertEquals(List.of(id, "东岸", tag + "河"), List.of(detail.getLong("riverId"), detail.getString("address"), detail.getString("riverName")));

        saved("/bridge/add", Map.of("code", "Q" + id, "name", tag + "桥", "parkId", id + 1, "funcType", 1));
        // Filtering by parkId = id + 1 narrows the page to the park inserted above.
        JSONObject bridge = row("/bridge/page?size=50&parkId=" + (id + 1), tag + "桥");
        assertEquals(List.of("Q" + id, tag + "园", 1), List.of(bridge.getString("code"), bridge.getString("parkName"), bridge.getInteger("funcType")));

        saved("/drainagePlan/saveAndModify", Map.of("name", tag + "案", "fileId", "f" + id));
        // The save response is not used for the id, so the plan's generated ID is read back from
        // the table by its unique tagged name.
        Long plan = jdbc.queryForObject("SELECT ID FROM basic_drainage_plan WHERE NAME = ?", Long.class, tag + "案");
        assertEquals("f" + id, call(HttpMethod.GET, "/drainagePlan/findOneById?id=" + plan, null).getJSONObject("ret").getString("fileId"));

        // The video is related to entity id, which is the river. The page must report that id and
        // the river's name in its pumpGateId and pumpGateName fields.
        saved("/video/add", Map.of("code", "V" + id, "name", tag + "视", "relateEntityType", 1, "relateEntityId", id));
        JSONObject video = row("/video/page?size=50&name=" + tag + "视", tag + "视");
        assertEquals(List.of("V" + id, id, tag + "河"), List.of(video.getString("code"), video.getLong("pumpGateId"), video.getString("pumpGateName")));

        saved("/bargeRidge/saveAndModify", Map.of("code", "K" + id, "name", tag + "坎", "riverId", id));
        // The expected list is the ridge's name cell followed by its river's name cell, both from
        // the same exported row and in column order.
        assertEquals(List.of(tag + "坎", tag + "河"), exported("/bargeRidge/export?exportType=2"));
    }

    @Test
    void operationLogsPostedOverRestAndRpcShowInTheLogPage() throws Exception {
        // The REST post supplies its own createTime, while the feign post below leaves it out.
        // Both must still reach the page.
        call(HttpMethod.POST, "/log/insertLog", Map.of("operator", tag + "甲", "module", "河道", "operatorType", "新增", "createTime", "2026-01-02T03:04:05"));
        call(HttpMethod.POST, "/feign/log/insertLog", Map.of("operator", tag + "乙", "module", "河道", "operatorType", "删除"));
        // The loop polls up to 50 times at 100 ms, about five seconds, and stops once both records
        // appear. This allows for log rows that show up only after the posts have returned.
        JSONArray logs = new JSONArray();
        for (int i = 0; i < 50 && logs.size() < 2; i++) {
            Thread.sleep(100);
            logs = call(HttpMethod.GET, "/log/page?size=10&operator=" + tag, null).getJSONObject("ret").getJSONArray("records");
        }
        // Sorting makes the check independent of page order. With the shared tag prefix, the 乙
        // entry (U+4E59) sorts before the 甲 entry (U+7532).
        assertEquals(List.of(tag + "乙:删除", tag + "甲:新增"), logs.stream().map(JSONObject.class::cast)
                .map(l -> l.getString("operator") + ":" + l.getString("operatorType")).sorted().collect(Collectors.toList()));
    }

    @Test
    void parkDetailOrgTreeAndRiverPageAndTreeAnswerForWhatIsAsked() {
        // Two parks are inserted so that the detail for id must return the first park and not its
        // neighbour at id + 1.
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, IS_DELETED) VALUES (?, ?, 0), (?, ?, 0)", id, tag + "甲园", id + 1, tag + "乙园");
        assertEquals(tag + "甲园", call(HttpMethod.GET, "/park/detail/" + id, null).getJSONObject("ret").getString("name"));

        jdbc.update("INSERT INTO basic_org (NAME, PARENT_ID, IS_DELETED) VALUES (?, 0, 0)", tag + "处");
        Long parent = jdbc.queryForObject("SELECT ID FROM basic_org WHERE NAME = ?", Long.class, tag + "处");
        // The child points at the generated ID of the parent read back on the previous line.
        jdbc.update("INSERT INTO basic_org (NAME, PARENT_ID, IS_DELETED) VALUES (?, ?, 0)", tag + "科", parent);
        // The tag filter ignores every other org in the database. The top-level list must hold
        // only the parent, with the child nested in its childOrgList.
        List<JSONObject> top = call(HttpMethod.GET, "/org/queryOrgList", null).getJSONArray("ret").stream()
                .map(JSONObject.class::cast).filter(o -> o.getString("name").startsWith(tag)).collect(Collectors.toList());
        assertEquals(List.of(tag + "处"), top.stream().map(o -> o.getString("name")).collect(Collectors.toList()));
        assertEquals(tag + "科", top.get(0).getJSONArray("childOrgList").getJSONObject(0).getString("name"));

        // The trunk at id has level 1 and no parent. The branch at id + 1 has level 2 and the
        // trunk as its parent.
        jdbc.update("INSERT INTO basic_river (ENTITY_ID, NAME, RIVER_LEVEL, AREA_ID, PARENT_ID, IS_DELETED) VALUES (?, ?, 1, 1, 0, 0), (?, ?, 2, 1, ?, 0)",
                id, tag + "干", id + 1, tag + "支", id);
        JSONArray level2 = call(HttpMethod.GET, "/river/page?size=50&riverLevel=2&name=" + tag, null).getJSONObject("ret").getJSONArray("records");
        assertEquals(List.of(tag + "支"), level2.stream().map(r -> ((JSONObject) r).getString("name")).collect(Collectors.toList()));
        // The tree is asked for the branch, and its first node must have the branch as its first
        // child river.
        JSONObject tree = call(HttpMethod.GET, "/river/getRiverTree?entityId=" + (id + 1), null);
        assertEquals(tag + "支", tree.getJSONArray("ret").getJSONObject(0).getJSONArray("childRivers").getJSONObject(0).getString("name"));
        // An entity id far below any id this class seeds must still answer with rc 0.
        assertEquals(0, call(HttpMethod.GET, "/river/getRiverTree?entityId=900001", null).getIntValue("rc"));
    }
}
