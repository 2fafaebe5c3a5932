/*
 * End-to-end tests that start the application on a random port and call its HTTP endpoints through
 * TestRestTemplate. A separate platform server at PLATFORM answers the application's platform
 * calls. Before each test, giveRegionAndCamera registers a root-level region, finds the platform's
 * current root, adds the test region under it and adds one camera in that region. Every test can
 * then look for CODE and REGION in lists, trees, stream addresses, pan-tilt records and generated
 * SQL. The /hik endpoints report success as code "0" with the result in data; the /feign
 * getAllVideo route uses rc 0 and ret instead.
 */
package com.valdanix.xiaoshan.hikvideo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The video jobs through the running application against the video platform stand-in
 * (stubs/outside-server, /hik over https 8191), which is first given a region of the test's own
 * under the platform's root region and one camera in it (fixed codes: a second run overwrites them).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HikvideoJobsTest {

    /**
     * The /regions and /cameras routes of this server take setup data, and /ptz lists the commands
     * it received. Regions are also read directly through /artemis/api/resource/v1/regions.
     */
    private static final String PLATFORM = "http://127.0.0.1:8190/hik";
    private static final String CODE = "test-camera-hikvideo";
    /**
     * The apostrophe is what the insert SQL test checks: inside the quoted name it must come back
     * doubled as ''.
     */
    private static final String NAME = "测试闸站O'Neil";
    private static final String REGION = "test-region-hikvideo";

    /**
     * Code of the platform's root region. It is looked up again before each test, because the
     * region added as a root here may not be the one listed first.
     */
    private String root;

    @Resource
    private TestRestTemplate http;

    @BeforeEach
    void giveRegionAndCamera() {
        RestTemplate platform = new RestTemplate();
        // Registering a region under "-1" means at least one root exists. Without one,
        // findFirst().get() below would throw NoSuchElementException.
        platform.postForObject(PLATFORM + "/regions", List.of(Map.of("indexCode", "test-root-hikvideo", "name", "测试根区域", "parentIndexCode", "-1")), String.class);
        // the root of the tree is the first region under "-1" in the order the platform lists them
        root = JSON.parseObject(platform.postForObject(PLATFORM + "/artemis/api/resource/v1/regions", Map.of("pageSize", 100000), String.class))
                .getJSONObject("data").getJSONArray("list").stream().map(JSONObject.class::cast)
                .filter(r -> "-1".equals(r.getString("parentIndexCode"))).findFirst().get().getString("indexCode");
        // The test region hangs under whichever root was found, so the region_tree and sub_regions
        // checks for that root must list it.
        platform.postForObject(PLATFORM + "/regions", List.of(Map.of("indexCode", REGION, "name", "测试区域", "parentIndexCode", root)), String.class);
        Map<String, Object> camera = new HashMap<>();
        camera.put("cameraIndexCode", CODE);
        camera.put("cameraName", NAME);
        // This ties the camera to REGION; the region camera list and the resource tree checks
        // depend on it.
        camera.put("unitIndexCode", REGION);
        camera.put("status", "1");
        platform.postForObject(PLATFORM + "/cameras", Collections.singletonList(camera), String.class);
    }

    @Test
    void camerasReachBasicinfoThroughTheRpc() {
        // Asks the RPC route for one page of up to 10000 cameras with treeCode -1. Success is rc
        // 0, and each camera in ret carries its display name as name rather than cameraName.
        JSONObject r = JSON.parseObject(http.getForObject("/feign/hikvideo/getAllVideo?pageNo=1&pageSize=10000&treeCode=-1", String.class));
        assertEquals(0, r.getIntValue("rc"));
        JSONArray cameras = r.getJSONArray("ret");
        assertTrue(cameras.stream().map(JSONObject.class::cast)
                .anyMatch(c -> CODE.equals(c.getString("cameraIndexCode")) && NAME.equals(c.getString("name"))));
    }

    @Test
    void previewAddressOfAKnownCameraOnly() {
        // Requests an hls address, and the returned url must end in "/" followed by the camera
        // code.
        JSONObject ok = post("/hik/cameras/previewurl", Map.of("cameraIndexCode", CODE, "protocol", "hls"));
        assertEquals("0", ok.getString("code"));
        assertTrue(ok.getJSONObject("data").getString("url").endsWith("/" + CODE));

        // The "none-" prefix gives a code the platform does not know, so any code other than "0"
        // passes. The protocol is left out here.
        JSONObject unknown = post("/hik/cameras/previewurl", Map.of("cameraIndexCode", "none-" + CODE));
        assertNotEquals("0", unknown.getString("code"));
    }

    @Test
    void playbackAddressOfAKnownCameraOnly() {
        // Begin and end are ISO-8601 times with milliseconds and a +08:00 offset. The url must
        // carry the camera code and then the begin time exactly as sent.
        JSONObject ok = post("/hik/cameras/playback_urls", Map.of("cameraIndexCode", CODE,
                "beginTime", "2026-01-01T08:00:00.000+08:00", "endTime", "2026-01-01T09:00:00.000+08:00"));
        assertTrue(ok.getJSONObject("data").getString("url").contains("/" + CODE + "?begin=2026-01-01T08:00:00.000+08:00"));
        // With an unknown code and no times, the answer must not be "0".
        assertNotEquals("0", post("/hik/cameras/playback_urls", Map.of("cameraIndexCode", "none-" + CODE)).getString("code"));
    }

    @Test
    void panTiltCommandReachesThePlatform() {
        // Besides the "0" code in the answer, the test reads back the platform's /ptz list to see
        // that the command arrived for this camera.
        JSONObject r = post("/hik/ptz/controlling", Map.of("cameraIndexCode", CODE, "action", 0, "command", "LEFT", "speed", 50));
        assertEquals("0", r.getString("code"));
        JSONArray sent = JSON.parseArray(new RestTemplate().getForObject(PLATFORM + "/ptz", String.class));
        assertTrue(sent.stream().map(JSONObject.class::cast)
                .anyMatch(c -> CODE.equals(c.getString("cameraIndexCode")) && "LEFT".equals(c.getString("command"))));
    }

    @Test
    void cameraDetailByItsCode() {
        // Camera detail is fetched by POST with an empty body and the code in the path; its
        // unitIndexCode must be the region given in setup.
        assertEquals(REGION, post("/hik/cameras/" + CODE, null).getJSONObject("data").getString("unitIndexCode"));
        assertNotEquals("0", post("/hik/cameras/none-" + CODE, null).getString("code"));
    }

    @Test
    void cameraPagesHoldTheGivenCamera() {
        // A page size of 100000 puts every camera on page 1, so the check does not depend on where
        // the test camera falls in the order.
        assertTrue(codes(post("/hik/resource/cameras", Map.of("pageNo", 1, "pageSize", 100000)), "cameraIndexCode").contains(CODE));
        // The test region holds only the one camera added in setup, so the whole list is compared
        // rather than checked for membership.
        assertEquals(List.of(CODE), codes(post("/hik/regions/cameras", Map.of("regionIndexCode", REGION)), "cameraIndexCode"));
    }

    @Test
    void regionPagesHoldTheGivenRegion() {
        // A single large page again avoids depending on where REGION falls in the platform's
        // order.
        assertTrue(codes(post("/hik/regions", Map.of("pageNo", 1, "pageSize", 100000)), "indexCode").contains(REGION));
        // The sub-regions of the root found in setup must include REGION, since setup hung it
        // there.
        assertTrue(codes(post("/hik/sub_regions", Map.of("parentIndexCode", root)), "indexCode").contains(REGION));
    }

    @Test
    void insertSqlIsWrittenForGateAndPumpCamerasWithQuotesEscaped() {
        // Uses GET with entityId 500; the data field of the answer holds the SQL text.
        String sql = JSON.parseObject(http.getForObject("/hik/getCameraInsertSql?entityId=500", String.class)).getString("data");
        // The statement must insert into basic_video, and its first value row must open with
        // entity id 500 followed by a quoted name.
        assertTrue(sql.startsWith("insert into basic_video (ENTITY_ID, NAME, CODE, IS_DELETED, CREATE_TIME, UPDATE_TIME, RELATE_ENTITY_TYPE) values (500, '"));
        // The name appears with its apostrophe doubled, then the quoted camera code, then
        // IS_DELETED 0, and then the start of CREATE_TIME.
        assertTrue(sql.contains("'测试闸站O''Neil','" + CODE + "', 0, '"));
    }

    @Test
    void regionTreeHangsRegionsUnderTheRoot() {
        // The tree's top node must hold the root found in setup, and REGION must be one of its
        // direct children.
        JSONObject tree = post("/hik/region_tree", null).getJSONObject("data");
        assertEquals(root, tree.getJSONObject("data").getString("indexCode"));
        assertTrue(tree.getJSONArray("children").stream().map(JSONObject.class::cast)
                .anyMatch(c -> REGION.equals(c.getJSONObject("data").getString("indexCode"))));
    }

    @Test
    void resourceTreeHangsCamerasUnderTheirRegion() {
        // Finds REGION among the root's children in the resource tree; findFirst().get() fails the
        // test if it is missing.
        JSONObject region = post("/hik/resource_tree", null).getJSONObject("data").getJSONArray("children").stream()
                .map(JSONObject.class::cast).filter(c -> REGION.equals(c.getJSONObject("data").getString("indexCode"))).findFirst().get();
        // The region node's first child must be the camera, whose node data is a camera record
        // carrying cameraIndexCode rather than a region.
        assertEquals(CODE, region.getJSONArray("children").getJSONObject(0).getJSONObject("data").getString("cameraIndexCode"));
    }

    /**
     * Pulls one field out of each entry of data.list in a paged answer, keeping the order of the
     * list.
     */
    private List<String> codes(JSONObject page, String field) {
        return page.getJSONObject("data").getJSONArray("list").stream().map(JSONObject.class::cast)
                .map(c -> c.getString(field)).collect(Collectors.toList());
    }

    /**
     * Every /hik call here is a POST whose JSON answer is parsed; a null body sends a request with
     * no content.
     */
    private JSONObject post(String path, Object body) {
        return JSON.parseObject(http.postForObject(path, body, String.class));
    }
}
