/*
 * Runs the whole basicinfo application on a random port against its database, with the
 * warning-monitor client replaced by a Mockito mock so its calls can be verified. Both tests use
 * one random code as the video code and as the alarm's camera_id, and cleanUp deletes the alarms
 * and the video by that code.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.valdanix.xiaoshan.basicinfo.application.BasicinfoApplication;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The video AI job: a video is added, a refused duplicate code leaves one row, and an AI alarm for
 * its camera is stored (pictures and plate numbers joined) and handed to the warning service with
 * the video's id; an alarm for a camera of no video is stored and passed on to no one.
 */
@SpringBootTest(classes = BasicinfoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class VideoControllerTest {

    /**
     * V_ plus eight UUID characters, such as V_1b2c3d4e; it ties the video to its alarms.
     */
    private final String code = "V_" + UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Replaces the client bean in the application context, so no warning leaves the test and every
     * dealWarning call is recorded.
     */
    @MockBean
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;

    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM basic_video_ai WHERE CAMERA_ID = ?", code);
        jdbc.update("DELETE FROM basic_video WHERE CODE = ?", code);
    }

    @Test
    void storesAiAlarmOfAddedVideoAndPassesItOn() {
        assertEquals(0, rest.postForObject("/video/add", Map.of("code", code, "name", "视频" + code), Map.class).get("rc"));
        // A second video with the same code answers the duplicate-code error; if it were also
        // saved, the single-row read below would fail.
        Map<?, ?> twin = rest.postForObject("/video/add", Map.of("code", code, "name", "视频2" + code), Map.class);
        assertEquals("编号已存在", twin.get("err"));
        Long id = jdbc.queryForObject("SELECT ENTITY_ID FROM basic_video WHERE CODE = ?", Long.class, code);

        // camera_id equals the video code, which is what ties this alarm to the added video.
        Map<String, Object> alarm = Map.of("event_id", "E" + code, "camera_id", code, "kind", 1,
                "pictures", List.of("a.jpg", "b.jpg"), "carnum", List.of("A1", "B2"),
                "timestamp", "2026-01-02 03:04:05", "status", 0, "finish", true);
        assertEquals(true, rest.postForObject("/video/dealVideoAI", alarm, Map.class).get("ret"));

        Map<String, Object> row = jdbc.queryForMap("SELECT PICTURES, CARNUM, KIND FROM basic_video_ai WHERE CAMERA_ID = ?", code);
        // Each picture is stored followed by a comma, which leaves a trailing one, while plate
        // numbers are joined by commas with none at the end.
        assertEquals("a.jpg,b.jpg,", row.get("PICTURES"));
        assertEquals("A1,B2", row.get("CARNUM"));
        // The warning must name the entity id read above and carry the value true.
        verify(warningMonitorFeignApi).dealWarning(argThat(d -> id.equals(d.getEntityId()) && "true".equals(d.getWarningItemValue())));
    }

    @Test
    void storesAiAlarmOfUnknownCameraWithoutWarning() {
        // A minimal alarm, with no pictures or plate numbers, for a camera that no video has.
        Map<String, Object> alarm = Map.of("event_id", "E" + code, "camera_id", code, "kind", 1, "timestamp", "2026-01-02 03:04:05");
        assertEquals(true, rest.postForObject("/video/dealVideoAI", alarm, Map.class).get("ret"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM basic_video_ai WHERE CAMERA_ID = ?", Integer.class, code));
        // The alarm is stored once, but no warning is sent for it.
        verify(warningMonitorFeignApi, never()).dealWarning(any());
    }
}
