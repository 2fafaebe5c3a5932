package com.valdanix.xiaoshan.hikvideo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The video jobs through the running application against the video platform stand-in
 * (stubs/outside-server, /hik over https 8191), which is first given one camera of the test's own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HikvideoJobsTest {

    private static final String PLATFORM = "http://127.0.0.1:8190/hik";

    private final String code = "test-" + UUID.randomUUID();

    @Resource
    private TestRestTemplate http;

    @BeforeEach
    void giveCamera() {
        Map<String, Object> camera = new HashMap<>();
        camera.put("cameraIndexCode", code);
        camera.put("cameraName", "测试闸站" + code);
        camera.put("unitIndexCode", "test-region");
        camera.put("status", "1");
        new RestTemplate().postForObject(PLATFORM + "/cameras", Collections.singletonList(camera), String.class);
    }

    @Test
    void camerasReachBasicinfoThroughTheRpc() {
        JSONObject r = JSON.parseObject(http.getForObject("/feign/hikvideo/getAllVideo?pageNo=1&pageSize=10000&treeCode=-1", String.class));
        assertEquals(0, r.getIntValue("rc"));
        JSONArray cameras = r.getJSONArray("ret");
        assertTrue(cameras.stream().map(JSONObject.class::cast)
                .anyMatch(c -> code.equals(c.getString("cameraIndexCode")) && ("测试闸站" + code).equals(c.getString("name"))));
    }

    @Test
    void previewAddressOfAKnownCameraOnly() {
        JSONObject ok = JSON.parseObject(http.postForObject("/hik/cameras/previewurl", Map.of("cameraIndexCode", code, "protocol", "hls"), String.class));
        assertEquals("0", ok.getString("code"));
        assertTrue(ok.getJSONObject("data").getString("url").endsWith("/" + code));

        JSONObject unknown = JSON.parseObject(http.postForObject("/hik/cameras/previewurl", Map.of("cameraIndexCode", "none-" + code), String.class));
        assertNotEquals("0", unknown.getString("code"));
    }

    @Test
    void panTiltCommandReachesThePlatform() {
        JSONObject r = JSON.parseObject(http.postForObject("/hik/ptz/controlling",
                Map.of("cameraIndexCode", code, "action", 0, "command", "LEFT", "speed", 50), String.class));
        assertEquals("0", r.getString("code"));
        JSONArray sent = JSON.parseArray(new RestTemplate().getForObject(PLATFORM + "/ptz", String.class));
        assertTrue(sent.stream().map(JSONObject.class::cast)
                .anyMatch(c -> code.equals(c.getString("cameraIndexCode")) && "LEFT".equals(c.getString("command"))));
    }
}
