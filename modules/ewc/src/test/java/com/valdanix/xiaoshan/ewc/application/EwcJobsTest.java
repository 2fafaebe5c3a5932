/*
 * Starts the ewc service on a fixed port, and the simple discovery entry routes its own Feign
 * clients to that port, so RPC calls loop back into the same process. PER_CLASS lets the
 * non-static lifecycle methods use injected beans. Each test works on ENTITY or an offset of it,
 * and cleanUp deletes the rows written for those ids once all tests have run.
 */
package com.valdanix.xiaoshan.ewc.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorFactor;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The ewc jobs through the running application: warning configs over REST with a bearer token,
 * readings through the Feign client other services use to report them, the records they open and
 * their relief. Other services are mocked; every row belongs to the test's own entity id.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18104",
        "spring.cloud.discovery.client.simple.instances.ewc[0].uri=http://127.0.0.1:18104"})
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class EwcJobsTest {

    /** The Feign clients other services use for the ewc RPC, pointed at this test instance. */
    @TestConfiguration
    @EnableFeignClients(clients = {EwcWarningMonitorFeignApi.class, WarningRecordFeignApi.class, WarningConfigFeignApi.class})
    static class RpcClients {
    }

    // Must match server.port and the discovery uri above, or the REST calls go elsewhere.
    private static final String BASE = "http://127.0.0.1:18104";
    // Lands in 990000 to 998999 for a positive nanoTime; a negative nanoTime gives a negative
    // remainder, down to 981001. For example nanoTime 123456789 leaves 3789, so ENTITY is 993789
    // and the tests use 993789 through 993794.
    private static final long ENTITY = 990000L + (System.nanoTime() % 9000);
    // A fresh token each run, so signIn writes a Redis key of its own and cleanUp deletes only
    // that key.
    private final String token = UUID.randomUUID().toString();
    // With its default error handler a 4xx or 5xx answer throws, so tests that assert rc 1 rely on
    // the server reporting failures inside a 200 body.
    private final RestTemplate http = new RestTemplate();

    // Each MockBean replaces the bean of that type in the context, so the ewc code under test
    // calls these mocks instead of the other services.
    @MockBean
    private EntityFeignApi entityFeignApi;
    @MockBean
    private MsgFeignApi msgFeignApi;
    @MockBean
    private VideoFeignApi videoFeignApi;
    @MockBean
    private AreaFeignApi areaFeignApi;
    /** the hs-basic platform's alarm cycles */
    @MockBean
    private HsFactorAlarmCycleRecordFeignApi alarmCycles;

    // Selected by name to get the Object-keyed template that signIn writes through.
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redis;
    @Resource
    private JdbcTemplate jdbc;
    // Feign client beans are named after their interface's full name, so these names pick the
    // clients RpcClients registers.
    @Resource(name = "com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi")
    private EwcWarningMonitorFeignApi monitorFeignApi;
    @Resource(name = "com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi")
    private WarningRecordFeignApi recordFeignApi;
    @Resource(name = "com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi")
    private WarningConfigFeignApi configFeignApi;

    // Plants the session the server reads for the bearer token: a staff member with one org,
    // stored as JSON under ACCESS_TOKEN_INFO plus the token. It runs once before any test, which
    // PER_CLASS allows for an instance method.
    @BeforeAll
    void signIn() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(990001L);
        staff.setName("ut-ewc");
        OrgDTO org = new OrgDTO();
        org.setId(990002L);
        org.setFirstOrgId(990002L);
        staff.setOrgs(Collections.singletonList(org));
        redis.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + token, JSON.toJSONString(staff));
    }

    /** Mocks are reset after each test, so the other services' answers are set before each one. */
    @BeforeEach
    void otherServices() {
        // Every getById call returns this type 3 station unless a later, narrower stub matches.
        EntityDTO station = new EntityDTO();
        station.setId(ENTITY);
        station.setType(3);
        station.setName("ut-水位站");
        when(entityFeignApi.getById(anyLong())).thenReturn(Result.newSuccess(station));
        // Message sends succeed, and by default no entity has cameras; the video test overrides
        // that for its own id.
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());
        when(videoFeignApi.getAllVideo(any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        EntityDTO qualityStation = new EntityDTO();
        qualityStation.setId(ENTITY + 1);
        qualityStation.setType(2);
        qualityStation.setName("ut-水质站");
        // Mockito uses the last matching stub, so getById(ENTITY + 1) yields the type 2 quality
        // station while any other id still yields the station above.
        when(entityFeignApi.getById(ENTITY + 1)).thenReturn(Result.newSuccess(qualityStation));
        // One device alarm with alarmType 2 and no factor alarms, so the statistics test sees
        // network counts of exactly 1 from devices alone.
        HsDeviceAlarmCycleRecordDTO offline = new HsDeviceAlarmCycleRecordDTO();
        offline.setEntityId(1);
        offline.setEntityType(1);
        offline.setAlarmType(2);
        offline.setStartTime(LocalDateTime.now());
        when(alarmCycles.earlyWarningStatistics()).thenReturn(hs(Collections.emptyList()));
        when(alarmCycles.deviceEarlyWarningStatistics()).thenReturn(hs(Collections.singletonList(offline)));
    }

    // Wraps data in the other platform's Result with code 200; no other field is set.
    private static <T> com.valdanix.hs.common.api.Result<T> hs(T data) {
        com.valdanix.hs.common.api.Result<T> result = new com.valdanix.hs.common.api.Result<>();
        result.setCode(200);
        result.setData(data);
        return result;
    }

    // Items are deleted before configs because their subquery finds config ids through
    // serv_warning_config. ENTITY + 3 is left out, since it only appears as a stubbed video. Only
    // ENTITY + 1 was inserted into basic_entity.
    @AfterAll
    void cleanUp() {
        redis.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
        for (long entity : new long[]{ENTITY, ENTITY + 1, ENTITY + 2, ENTITY + 4, ENTITY + 5}) {
            jdbc.update("DELETE FROM serv_warning_monitor WHERE entity_id = ?", entity);
            jdbc.update("DELETE FROM serv_warning_record WHERE entity_id = ?", entity);
            jdbc.update("DELETE FROM serv_warning_config_item WHERE config_id IN (SELECT id FROM serv_warning_config WHERE entity_id = ?)", entity);
            jdbc.update("DELETE FROM serv_warning_config WHERE entity_id = ?", entity);
            jdbc.update("DELETE FROM serv_warning_gis WHERE entity_id = ?", entity);
        }
        jdbc.update("DELETE FROM basic_entity WHERE ID = ?", ENTITY + 1);
    }

    // Sends body as fastjson text with the bearer token, or no body when it is null. It parses the
    // reply into a JSONObject whose rc and ret the tests read.
    private JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(http.exchange(BASE + path, method,
                new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class).getBody());
    }

    /** a data-warning config of the site's first item: a breach above maxVal opens at the second reading */
    private static Map<String, Object> config(long site, int fromType, double maxVal) {
        // Returns a fresh mutable map each time, so a test may add or change keys such as
        // startProofVal or warningType before posting it.
        Map<String, Object> config = new HashMap<>();
        config.put("entityId", site);
        config.put("fromType", fromType);
        config.put("warningType", 1);
        config.put("maxVal", maxVal);
        config.put("startProof", 2);
        config.put("startProofVal", 0);
        return config;
    }

    private void reading(String value, LocalDateTime at) {
        reading(ENTITY, value, at);
    }

    private void reading(long site, String value, LocalDateTime at) {
        // Sends item 1 of a type 3 entity from source 1 as warning type 1, and fails the test
        // unless dealWarning answers rc 0.
        WarningMonitorData data = new WarningMonitorData();
        data.setEntityId(site);
        data.setEntityType(3);
        data.setFromType(1);
        data.setWarningType(1);
        data.setWarningItem(1);
        data.setWarningItemValue(value);
        data.setCollectTime(at);
        assertEquals(0, monitorFeignApi.dealWarning(data).getRc());
    }

    @Test
    void configuredBreachOpensAWarningThatCanBeRelieved() {
        // With maxVal 5.0 and startProofVal 1, the readings 4.2, 7.5 and 7.8 show that the first
        // breach opens nothing and the second opens one record. Relief then works only once.
        Map<String, Object> config = config(ENTITY, 1, 5.0);
        config.put("startProofVal", 1);
        config.put("endProof", 2);
        config.put("endProofVal", 0);
        assertTrue(call(HttpMethod.POST, "/warningConfig/add", config).getBooleanValue("ret"));
        // Posting the same config again is refused with rc 1.
        JSONObject again = call(HttpMethod.POST, "/warningConfig/add", config);
        assertEquals(1, again.getIntValue("rc"));
        // queryForObject throws unless exactly one row matches, so this also checks that the
        // refused duplicate left no second config.
        long configId = jdbc.queryForObject("SELECT id FROM serv_warning_config WHERE entity_id = ?", Long.class, ENTITY);
        assertEquals(5.0, call(HttpMethod.GET, "/warningConfig/detail/" + configId, null).getJSONObject("ret").getDoubleValue("maxVal"));
        // The RPC read must return the same single config and maxVal that the REST detail shows.
        List<WarningConfigVo> viaRpc = configFeignApi.getByEntityId(ENTITY, 1).getRet();
        assertEquals(1, viaRpc.size());
        assertEquals(5.0, viaRpc.get(0).getItemConfigs().get(0).getMaxVal());

        // Ten minutes back, so the three readings one minute apart all lie in the past.
        LocalDateTime t = LocalDateTime.now().minusMinutes(10);
        reading("4.2", t);
        reading("7.5", t.plusMinutes(1));
        // 7.5 is the first reading above 5.0; with startProofVal 1 no record exists yet.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM serv_warning_record WHERE entity_id = ?", Integer.class, ENTITY));
        // The second breach in a row opens the record.
        reading("7.8", t.plusMinutes(2));

        List<WarningRecordDTO> now = recordFeignApi.getNowWarningRecordById(ENTITY, 1).getRet();
        assertEquals(1, now.size());
        assertEquals(1, now.get(0).getWarningItem());
        assertNotNull(call(HttpMethod.GET, "/warningRecord/detail/" + now.get(0).getId(), null).getJSONObject("ret"));

        // The first relief succeeds; a second on the same record answers rc 1, and the record no
        // longer counts as current.
        assertTrue(call(HttpMethod.GET, "/warningRecord/relieve/" + now.get(0).getId(), null).getBooleanValue("ret"));
        assertEquals(1, call(HttpMethod.GET, "/warningRecord/relieve/" + now.get(0).getId(), null).getIntValue("rc"));
        assertTrue(recordFeignApi.getNowWarningRecordById(ENTITY, 1).getRet().isEmpty());
    }

    @Test
    void qualityBreachNamesItsSiteAndExceededFactor() {
        // Unlike the stubbed stations, this site is also written to basic_entity, and cleanUp
        // removes that row by the same id.
        long site = ENTITY + 1;
        jdbc.update("INSERT INTO basic_entity (ID, NAME, TYPE, IS_DELETED) VALUES (?, 'ut-水质站', 2, 0)", site);
        // maxVal 3.0 with startProofVal 0. The reading below carries item value 5 and factor ph at
        // 9, and that single reading must put the site and ph into the excessive lists.
        Map<String, Object> config = config(site, 2, 3.0);
        config.put("endProof", 2);
        config.put("endProofVal", 0);
        assertTrue(call(HttpMethod.POST, "/warningConfig/add", config).getBooleanValue("ret"));
        assertEquals(0, monitorFeignApi.dealWarning(quality(site, "ph", "9", LocalDateTime.now())).getRc());

        assertTrue(call(HttpMethod.GET, "/warningRecord/excessiveSite", null).getJSONArray("ret").stream()
                .anyMatch(x -> "ut-水质站".equals(((JSONObject) x).getString("name"))));
        assertTrue(call(HttpMethod.GET, "/warningRecord/excessiveFactor", null).getJSONArray("ret").stream()
                .anyMatch(x -> "ph".equals(((JSONObject) x).getString("name"))));
    }

    @Test
    void deviceAlarmsAloneCountInTheNetworkStatistics() {
        // From the stubs alone, no factor alarms and one device alarm give a network total of 1,
        // with the water-level count also at 1.
        JSONObject stats = call(HttpMethod.GET, "/warningRecord/earlyWarningStatistics", null).getJSONObject("ret");
        assertEquals(1, stats.getIntValue("networkTotal"));
        assertEquals(1, stats.getIntValue("networkWaterLevelNum"));
        // the pop-ups take their window as yyyy-MM-dd HH:mm:ss
        assertEquals(0, call(HttpMethod.GET, "/warningRecord/networkWaterLevelDetail?entityId=" + ENTITY
                + "&startTime=2026-01-01 00:00:00&endTime=2026-01-02 00:00:00", null).getIntValue("rc"));
    }

    @Test
    void videoAIWarningOfATypeOneVideoIsListed() {
        // ENTITY + 2 is a type "1" camera with its own getAllVideo stub, overriding the empty
        // default for that id; the area list adds a type "2" camera at ENTITY + 3.
        VideoListDTO ai = video(ENTITY + 2, "1", "ut-AI摄像头");
        when(videoFeignApi.getAllVideo(ENTITY + 2)).thenReturn(Result.newSuccess(Collections.singletonList(ai)));
        when(videoFeignApi.getListByAreaId(null)).thenReturn(Result.newSuccess(Arrays.asList(ai, video(ENTITY + 3, "2", "ut-普通摄像头"))));
        // A device warning of item 9 from source 4 for a type 13 entity, with no item value set.
        WarningMonitorData data = new WarningMonitorData();
        data.setEntityId(ENTITY + 2);
        data.setEntityType(13);
        data.setFromType(4);
        data.setWarningType(2);
        data.setWarningItem(9);
        data.setCollectTime(LocalDateTime.now());
        assertEquals(0, monitorFeignApi.dealWarning(data).getRc());

        JSONArray list = call(HttpMethod.GET, "/warningRecord/videoAIList", null).getJSONArray("ret");
        // Only one entry, although the area list holds two cameras.
        assertEquals(1, list.size());
        assertEquals("ut-AI摄像头", list.getJSONObject(0).getString("entityName"));
        assertEquals(9, list.getJSONObject(0).getIntValue("warningItem"));
    }

    @Test
    void deletingTheDeviceConfigLeavesTheDataWarningOpen() {
        // Opens a data warning with one 7.5 reading over maxVal 5.0 at startProofVal 0. It then
        // posts the same map as a device config with warningType 2 and deletes only that config.
        long site = ENTITY + 4;
        Map<String, Object> config = config(site, 1, 5.0);
        assertTrue(call(HttpMethod.POST, "/warningConfig/add", config).getBooleanValue("ret"));
        reading(site, "7.5", LocalDateTime.now());
        config.put("warningType", 2);
        assertTrue(call(HttpMethod.POST, "/warningConfig/add", config).getBooleanValue("ret"));
        // warning_type picks the device config out of the site's two rows.
        long deviceConfig = jdbc.queryForObject("SELECT id FROM serv_warning_config WHERE entity_id = ? AND warning_type = 2", Long.class, site);

        assertTrue(call(HttpMethod.DELETE, "/warningConfig/del/" + deviceConfig, null).getBooleanValue("ret"));
        // The data record must still be open, its end_time null, both in the table and to the RPC.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM serv_warning_record WHERE entity_id = ? AND warning_type = 1 AND end_time IS NULL", Integer.class, site));
        assertEquals(1, recordFeignApi.getNowWarningRecordById(site, 1).getRet().size());
    }

    @Test
    void qualityBelowTheMinimumTakesInANewFactor() {
        // Bounds are 6.0 to 10.0; item value 5 is below 6.0 on both readings, which report factor
        // do and then, a minute later, ph.
        long site = ENTITY + 5;
        EntityDTO station = new EntityDTO();
        station.setId(site);
        station.setType(2);
        station.setName("ut-水质站2");
        when(entityFeignApi.getById(site)).thenReturn(Result.newSuccess(station));
        Map<String, Object> config = config(site, 2, 10.0);
        config.put("minVal", 6.0);
        assertTrue(call(HttpMethod.POST, "/warningConfig/add", config).getBooleanValue("ret"));
        LocalDateTime t = LocalDateTime.now().minusMinutes(5);
        assertEquals(0, monitorFeignApi.dealWarning(quality(site, "do", "3", t)).getRc());
        assertEquals(0, monitorFeignApi.dealWarning(quality(site, "ph", "3", t.plusMinutes(1))).getRc());
        // The one record lists both factors, comma-joined in arrival order; queryForObject also
        // fails if a second record was opened.
        assertEquals("do,ph", jdbc.queryForObject("SELECT excessive_factor_code FROM serv_warning_record WHERE entity_id = ?", String.class, site));
    }

    // Builds a water-quality warning-type-1 reading of item 4 from source 2 whose item value is
    // always 5. Only the single factor's code and value vary, and its name stays unset.
    private static WarningMonitorData quality(long site, String factorCode, String factorValue, LocalDateTime at) {
        WarningMonitorData data = new WarningMonitorData();
        data.setEntityId(site);
        data.setEntityType(2);
        data.setFromType(2);
        data.setWarningType(1);
        data.setWarningItem(4);
        data.setWarningItemValue("5");
        data.setCollectTime(at);
        WarningMonitorFactor factor = new WarningMonitorFactor();
        factor.setCode(factorCode);
        factor.setVal(factorValue);
        data.setMonitorFactors(Collections.singletonList(factor));
        return data;
    }

    @Test
    void pipeCenterPageWithoutWarningTypeListsTheDeviceAlarm() {
        // Replaces the default device alarm with one of alarmType 1 and id 1. The type 2 center
        // page, requested with no warningType, must still count it.
        when(areaFeignApi.getAllArea(any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        HsDeviceAlarmCycleRecordDTO offline = new HsDeviceAlarmCycleRecordDTO();
        offline.setId(1);
        offline.setEntityId(1);
        offline.setEntityType(1);
        offline.setAlarmType(1);
        offline.setStartTime(LocalDateTime.now());
        when(alarmCycles.deviceEarlyWarningStatistics()).thenReturn(hs(Collections.singletonList(offline)));
        // Paged by current and size; total must be exactly the one stubbed alarm.
        JSONObject page = call(HttpMethod.GET, "/warningRecord/centerPage?type=2&current=1&size=10", null);
        assertEquals(0, page.getIntValue("rc"));
        assertEquals(1, page.getJSONObject("ret").getIntValue("total"));
    }

    // Builds a camera with the given type text and a code of ut- followed by its id.
    private static VideoListDTO video(long entityId, String type, String name) {
        VideoListDTO video = new VideoListDTO();
        video.setEntityId(entityId);
        video.setType(type);
        video.setName(name);
        video.setCode("ut-" + entityId);
        return video;
    }
}
