/*
 * Boots the whole application on a random port with the basicinfo, entity and message Feign APIs
 * replaced by Mockito mocks. Each test seeds its rows directly, through JdbcTemplate or
 * MongoTemplate, then calls a feature in one of several ways: over HTTP, through a Feign client
 * built against this server, through the inbound data channel, or by calling a Quartz job bean's
 * method. Each test then checks the JSON envelope (rc 0 on success) or what was stored. Before
 * each test, signIn writes the test's token record to Redis. A local HttpServer answers as the ewc
 * service and records every Authorization header it receives. After each test, cleanUp deletes by
 * the fixed ids and device codes.
 */
package com.valdanix.xiaoshan.hms.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.dts.api.dto.FactorValues;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.message.InputHmsDataHandler;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.hms.application.job.AvgDataQuartz;
import com.valdanix.xiaoshan.hms.application.job.OfflineMsgQuartz;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import javax.annotation.Resource;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Jobs of hms through the running application: a REST handler, the Feign API implementation and a
 * Quartz job, against the infra (MariaDB, Redis, MongoDB). Each test uses its own rows and removes them.
 */
@SpringBootTest(classes = HmsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HmsJobsTest {

    /**
     * Fixed keys shared by the fixtures and cleanUp. STATION_ID + 1 is both the unknown id in the
     * detail test and a second station elsewhere, so cleanUp deletes it as well.
     */
    private static final long STATION_ID = 990_001L;
    private static final String RAIN_DEVICE = "T-HMS-RAIN-1";
    private static final String LEVEL_DEVICE = "T-HMS-SW-1";
    private static final String LEVEL_DEVICE_2 = "T-HMS-SW-2";
    private static final String FLUX_DEVICE = "T-HMS-LL-1";

    @Autowired
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    private AvgDataQuartz avgDataQuartz;
    @Autowired
    private InputHmsDataHandler inputHmsDataHandler;
    @Autowired
    private OfflineMsgQuartz offlineMsgQuartz;
    @Autowired
    private ApplicationContext context;
    @LocalServerPort
    private int port;
    @MockBean
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @MockBean
    private EntityFeignApi entityFeignApi;
    @MockBean
    private MsgFeignApi msgFeignApi;

    /**
     * JUnit creates a new test instance per method, so each test signs in with its own random
     * token.
     */
    private final String token = UUID.randomUUID().toString();

    /** ewc for this test: answers a signed-in call (one that carries a bearer token) with no warnings, any other call rc 1. */
    private static final List<String> EWC_AUTHORIZATIONS = new CopyOnWriteArrayList<>();
    private static HttpServer ewc;

    @DynamicPropertySource
    static void ewc(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the OS choose a free port; the registration below reads the real port back.
        ewc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ewc.createContext("/", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // String.valueOf records a missing header as the text "null", so such a call still
            // shows up in the recorded list.
            EWC_AUTHORIZATIONS.add(String.valueOf(authorization));
            // Only a header starting with "Bearer " gets rc 0 with an empty ret; any other header
            // gets rc 1.
            byte[] body = (authorization != null && authorization.startsWith("Bearer ") ? "{\"rc\":0,\"ret\":[]}" : "{\"rc\":1,\"err\":\"未登录\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The HTTP status is 200 in both cases, so failure shows only in the body's rc.
            // Passing the length sends the body with a Content-Length header.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        ewc.start();
        // Registers this server as the only instance of service ewc in Spring Cloud's simple
        // discovery client. The supplier runs after start, so the bound port is known by then.
        registry.add("spring.cloud.discovery.client.simple.instances.ewc[0].uri", () -> "http://127.0.0.1:" + ewc.getAddress().getPort());
    }

    /**
     * The get and post helpers send this same token as a bearer header; the staff record is stored
     * as JSON under the token's key.
     */
    @BeforeEach
    void signIn() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("test");
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
    }

    /**
     * Runs even when a test fails. LEVEL_DEVICE_2 appears only in the SQL delete because only
     * serv_hms_real_data rows use it.
     */
    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM basic_hydrology_station WHERE ENTITY_ID = ?", STATION_ID);
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").in(RAIN_DEVICE, LEVEL_DEVICE)), "rainfall_data");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").in(RAIN_DEVICE, LEVEL_DEVICE)), "water_level_data");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").in(RAIN_DEVICE, LEVEL_DEVICE)), "water_level_day_avg");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").in(RAIN_DEVICE, LEVEL_DEVICE)), "water_level_day_sum");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(FLUX_DEVICE)), "flux_data");
        jdbcTemplate.update("DELETE FROM serv_hms_real_data WHERE DEVICE_CODE IN (?, ?, ?)", FLUX_DEVICE, LEVEL_DEVICE, LEVEL_DEVICE_2);
        jdbcTemplate.update("DELETE FROM serv_msg_station_offline_record WHERE ENTITY_ID IN (?, ?)", STATION_ID, STATION_ID + 1);
    }

    /**
     * TestRestTemplate does not throw on error statuses, so the body is parsed whatever the
     * status, and the tests judge the outcome by rc.
     */
    private JSONObject get(String url) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        String body = rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        return JSON.parseObject(body);
    }

    @Test
    void mapStationDetailAnswersTheStationAndRefusesAnUnknownId() {
        // Plain SQL bypasses MyBatis-Plus fill, so IS_DELETED is given as 0; otherwise the
        // logical-delete filter would hide the row.
        jdbcTemplate.update("INSERT INTO basic_hydrology_station (ENTITY_ID, NAME, CODE, MONITOR_TYPE, MONITOR_DEVICE_CODE, IS_DELETED, IS_ONLINE) VALUES (?, ?, ?, ?, ?, 0, 1)",
                STATION_ID, "测试雨量站", "T-YL-1", "3", RAIN_DEVICE);

        JSONObject found = get("/map/stationDetail?id=" + STATION_ID);
        assertEquals(0, found.getIntValue("rc"));
        assertEquals("测试雨量站", found.getJSONObject("ret").getString("name"));
        assertEquals(RAIN_DEVICE, found.getJSONObject("ret").getString("monitorDeviceCode"));

        // STATION_ID + 1 has no row here, and the detail call must answer it with rc 1.
        JSONObject missing = get("/map/stationDetail?id=" + (STATION_ID + 1));
        assertEquals(1, missing.getIntValue("rc"));
    }

    @Test
    void feignHisRainByTimeSumsTheHourlyRainOfTheWindow() {
        // Two readings fall inside the queried day (1.5 + 2.0 = 3.5); the 9.0 on the next day lies
        // outside the window.
        mongoTemplate.insert(reading(RAIN_DEVICE, "hljyl", 1.5, "2026-03-01 10:00:00"), "rainfall_data");
        mongoTemplate.insert(reading(RAIN_DEVICE, "hljyl", 2.0, "2026-03-01 11:00:00"), "rainfall_data");
        mongoTemplate.insert(reading(RAIN_DEVICE, "hljyl", 9.0, "2026-03-02 11:00:00"), "rainfall_data");

        JSONObject answer = get("/feign/hydrologyData/queryHisRainByTime?startTime=2026-03-01 00:00:00&endTime=2026-03-01 23:59:59");
        assertEquals(0, answer.getIntValue("rc"));
        JSONArray rows = answer.getJSONArray("ret");
        // The collection may hold other devices' rows, so the row is picked by device code and not
        // by position.
        JSONObject row = rows.stream().map(o -> (JSONObject) o).filter(o -> RAIN_DEVICE.equals(o.getString("deviceCode"))).findFirst().orElseThrow();
        assertEquals(3.5, row.getDoubleValue("value"), 1e-9);
    }

    @Test
    void waterLevelHistoryPageTakesTimesAsWritten() {
        // Stubbed for exactly (1, null); any other arguments get Mockito's default null result.
        when(hydrologyStationFeignApi.getLocationInfoByType(1, null)).thenReturn(Result.newSuccess(List.of(site("T-SW-1", LEVEL_DEVICE))));
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 2.5, "2026-03-01 10:00:00"), "water_level_data");
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 9.0, "2026-03-02 10:00:00"), "water_level_data");

        JSONObject answer = get("/hydrologyData/hisWaterLevelData?siteCode=T-SW-1&pDateBegin=2026-03-01 00:00:00&pDateEnd=2026-03-01 23:59:59");
        assertEquals(0, answer.getIntValue("rc"));
        JSONArray records = answer.getJSONObject("ret").getJSONArray("records");
        assertEquals(1, records.size());
        // Only the in-window 2.5 comes back, and it is formatted with three decimals as "2.500".
        assertEquals("2.500", records.getJSONObject(0).getString("waterLevel"));
    }

    @Test
    void feignCallerOfHisWaterLevelDataSendsTimesTheServiceReads() {
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 2.5, "2026-03-01 10:00:00"), "water_level_data");
        // The explicit url bypasses discovery, so this Feign client calls the server under test.
        // That checks that the client encodes the LocalDateTime parameters in a form the server
        // parses.
        HydrologyDataFeignApi client = new FeignClientBuilder(context).forType(HydrologyDataFeignApi.class, "hms")
                .url("http://127.0.0.1:" + port).build();

        Result<List<SiteHisData>> answer = client.queryHisWaterLevelData(LEVEL_DEVICE, null,
                LocalDateTime.of(2026, 3, 1, 0, 0), LocalDateTime.of(2026, 3, 1, 23, 59, 59));
        // One reading lies in the window, so the first monitor item of the first site has exactly
        // one value.
        assertEquals(1, answer.getRet().get(0).getDataList().get(0).getMonitorValList().size());
    }

    @Test
    void dailyWaterReportAveragesEachHourOfTheStation() {
        when(hydrologyStationFeignApi.getLocationByCodeType(null, List.of("T-SW-1"))).thenReturn(Result.newSuccess(List.of(site("T-SW-1", LEVEL_DEVICE))));
        // Hour 8 has 2.0 and 3.0, averaging to 2.5; hour 9 has only 5.0. The assertions read
        // dataList by hour index, so index 8 is the 08 hour.
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 2.0, "2026-03-01 08:10:00"), "water_level_data");
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 3.0, "2026-03-01 08:40:00"), "water_level_data");
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 5.0, "2026-03-01 09:05:00"), "water_level_data");

        JSONObject answer = post("/hydrologyReport/waterReportDaily", Map.of("siteCodeList", List.of("T-SW-1"), "yearMonthDay", "2026-03-01", "siteType", 1));
        assertEquals(0, answer.getIntValue("rc"));
        JSONArray hours = answer.getJSONArray("ret").getJSONObject(0).getJSONArray("dataList");
        assertEquals("2.500", hours.getJSONObject(8).getString("value"));
        assertEquals("5.000", hours.getJSONObject(9).getString("value"));
    }

    @Test
    void offlineCheckRepeatsTheNoticeOnlyForStationsLastToldOver48HoursAgo() {
        EntityDTO entity = new EntityDTO();
        entity.setName("测试流量站");
        when(entityFeignApi.getById(any())).thenReturn(Result.newSuccess(entity));
        when(hydrologyStationFeignApi.selectById(any())).thenReturn(Result.newSuccess(null));
        String insert = "INSERT INTO serv_msg_station_offline_record (ENTITY_ID, ENTITY_TYPE, START_TIME, MSG_PUSH_TIME, STATUS, COLLECT_TIME) VALUES (?, 5, ?, ?, 2, ?)";
        // Dropping the fractions makes the formatted start match both the stored column and the
        // text of the message.
        LocalDateTime start = LocalDateTime.now().minusDays(3).withNano(0);
        // Both records are status 2 and started three days ago. The first was last pushed 49 hours
        // ago, past the 48-hour mark, and the second 47 hours ago, inside it.
        jdbcTemplate.update(insert, STATION_ID, start, LocalDateTime.now().minusHours(49), start);
        jdbcTemplate.update(insert, STATION_ID + 1, start, LocalDateTime.now().minusHours(47), start);

        offlineMsgQuartz.check();

        // The repeated notice must name the first station and contain its start time in yyyy-MM-dd
        // HH:mm:ss form.
        verify(msgFeignApi, atLeastOnce()).addMsg(argThat(m -> Long.valueOf(STATION_ID).equals(m.getEntityId())
                && m.getContent().contains(start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))));
        verify(msgFeignApi, never()).addMsg(argThat(m -> Long.valueOf(STATION_ID + 1).equals(m.getEntityId())));
    }

    @Test
    void dayAverageJobAveragesYesterdaysWaterLevels() {
        // Dates follow the clock, so the seeded day is always the job's yesterday. Yesterday's 2.0
        // and 4.5 average to 3.25, stored as "3.250", and today's 100.0 must not count.
        String yesterday = LocalDate.now().minusDays(1).toString();
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 2.0, yesterday + " 08:00:00"), "water_level_data");
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 4.5, yesterday + " 20:00:00"), "water_level_data");
        mongoTemplate.insert(reading(LEVEL_DEVICE, "sw", 100.0, LocalDate.now() + " 08:00:00"), "water_level_data");

        avgDataQuartz.generateDayData();

        Document avg = mongoTemplate.findOne(new Query(Criteria.where("deviceCode").is(LEVEL_DEVICE).and("dataTime").is(yesterday)),
                Document.class, "water_level_day_avg");
        assertTrue(avg != null, "day average written");
        assertEquals("3.250", avg.getString("factorValue"));
        assertEquals("sw", avg.getString("dataCode"));
    }

    @Test
    void flowReadingFromTheDataChannelIsStoredPerSecond() {
        // An empty monitor-item list from basicinfo is enough for the handler to store the
        // reading.
        when(hydrologyStationFeignApi.getMonitorItemByType(any())).thenReturn(Result.newSuccess(List.of()));
        FactorValues flow = new FactorValues();
        flow.setFactorCode("ssll");
        flow.setValue(7200);
        flow.setDatetime(System.currentTimeMillis());
        flow.setCreateTime(System.currentTimeMillis());
        ReceiveData data = new ReceiveData();
        data.setDeviceCode(FLUX_DEVICE);
        data.setDeviceType("flow");
        data.setPushTime(LocalDateTime.now());
        data.setFactorValues(List.of(flow));

        // Reading the results right after send relies on the handler having finished before send
        // returns.
        inputHmsDataHandler.inputHmsData().send(MessageBuilder.withPayload(data).build());

        Document stored = mongoTemplate.findOne(new Query(Criteria.where("deviceCode").is(FLUX_DEVICE)), Document.class, "flux_data");
        // 7200 comes back as 2.0, that is 7200 / 3600. The cast to Number accepts whichever
        // numeric type the document holds, while FACTOR_VALUE is read from SQL as text.
        assertEquals(2.0, ((Number) stored.get("factorValue")).doubleValue(), 1e-9);
        Map<String, Object> real = jdbcTemplate.queryForMap("SELECT * FROM serv_hms_real_data WHERE DEVICE_CODE = ?", FLUX_DEVICE);
        assertEquals("ssll", real.get("GLOBAL_CODE"));
        assertEquals(2.0, Double.parseDouble((String) real.get("FACTOR_VALUE")), 1e-9);
    }

    @Test
    void flowMessageWithOneFactorTwiceKeepsOneRealRowAndLaterMessagesAreStored() {
        when(hydrologyStationFeignApi.getMonitorItemByType(any())).thenReturn(Result.newSuccess(List.of()));

        // The first message carries ssll twice (7200 and 10800), and the second carries 3600. One
        // real row must remain, holding 1.0 = 3600 / 3600 from the later message.
        inputHmsDataHandler.inputHmsData().send(MessageBuilder.withPayload(flow(7200, 10800)).build());
        inputHmsDataHandler.inputHmsData().send(MessageBuilder.withPayload(flow(3600)).build());

        List<String> values = jdbcTemplate.queryForList("SELECT FACTOR_VALUE FROM serv_hms_real_data WHERE DEVICE_CODE = ?", String.class, FLUX_DEVICE);
        assertEquals(1, values.size());
        assertEquals(1.0, Double.parseDouble(values.get(0)), 1e-9);
    }

    @Test
    void realWaterLevelPageAndStationListShowTheLastReadingOfEachStation() {
        SiteLocationDTO first = site("T-SW-1", LEVEL_DEVICE);
        first.setIsOnline(1);
        SiteLocationDTO second = site("T-SW-2", LEVEL_DEVICE_2);
        second.setEntityId(STATION_ID + 1);
        second.setIsOnline(0);
        // The first station is online with a value, the second offline with an empty-string value.
        // The assertions expect status 2 for the first and 3 for the second.
        when(hydrologyStationFeignApi.getLocationInfoByType(1, null)).thenReturn(Result.newSuccess(List.of(first, second)));
        String insert = "INSERT INTO serv_hms_real_data (DEVICE_CODE, GLOBAL_CODE, FACTOR_VALUE, COLLECT_TIME, MONITOR_TYPE) VALUES (?, 'sw', ?, ?, '1')";
        jdbcTemplate.update(insert, LEVEL_DEVICE, "1.5", LocalDateTime.of(2026, 3, 1, 10, 0));
        // An empty FACTOR_VALUE must come back as a null realValue, while its collect time is
        // still shown.
        jdbcTemplate.update(insert, LEVEL_DEVICE_2, "", LocalDateTime.of(2026, 3, 1, 9, 0));

        JSONObject page = get("/hydrologyData/realWaterLevelData?current=1&size=10");
        assertEquals(0, page.getIntValue("rc"), page.toJSONString());
        JSONArray records = page.getJSONObject("ret").getJSONArray("records");
        assertEquals(2, records.getJSONObject(0).getIntValue("status"));
        assertEquals("1.500", records.getJSONObject(0).getString("waterLevel"));
        assertEquals("2026-03-01 10:00:00", records.getJSONObject(0).getString("timestamp"));
        assertEquals(3, records.getJSONObject(1).getIntValue("status"));

        JSONObject list = get("/hydrologyData/queryHydrologyStation?monitorType=1");
        assertEquals(0, list.getIntValue("rc"), list.toJSONString());
        JSONArray stations = list.getJSONArray("ret");
        assertEquals(1.5, stations.getJSONObject(0).getDoubleValue("realValue"), 1e-9);
        assertNull(stations.getJSONObject(1).get("realValue"));
        assertTrue(stations.getJSONObject(1).getString("realTime").startsWith("2026-03-01"));
    }

    @Test
    void flowStationListShowsTheStationsOfBasicinfoWithTheirLastReading() {
        // Reuses the flow test to seed flux_data and the real-data row with 2.0 for FLUX_DEVICE.
        flowReadingFromTheDataChannelIsStoredPerSecond();
        SiteLocationDTO site = new SiteLocationDTO();
        site.setEntityId(STATION_ID);
        site.setEntityName("测试流量站");
        site.setCode("T-LL-1");
        site.setDeviceCode(FLUX_DEVICE);
        site.setMonitorType("2");
        site.setIsOnline(1);
        when(hydrologyStationFeignApi.getLocationInfoByType(2, null)).thenReturn(Result.newSuccess(List.of(site)));

        JSONObject answer = get("/map/stationList?monitorType=2");
        assertEquals(0, answer.getIntValue("rc"));
        JSONObject station = answer.getJSONArray("ret").getJSONObject(0);
        assertEquals("测试流量站", station.getString("name"));
        assertEquals(2, station.getIntValue("status"));
        assertEquals(2.0, station.getDoubleValue("realValue"), 1e-9);
    }

    @Test
    void waterLevelMonitorPageCallsEwcAsTheSignedInUserFromItsWorkerThreads() {
        jdbcTemplate.update("INSERT INTO basic_hydrology_station (ENTITY_ID, NAME, CODE, MONITOR_TYPE, MONITOR_DEVICE_CODE, IS_DELETED, IS_ONLINE) VALUES (?, ?, ?, ?, ?, 0, 1)",
                STATION_ID, "测试水位站", "T-SW-1", "1", LEVEL_DEVICE);
        SiteLocationDTO site = site("T-SW-1", LEVEL_DEVICE);
        site.setIsOnline(1);
        // Matches any arguments, since the monitor page may ask for a different type than 1.
        when(hydrologyStationFeignApi.getLocationInfoByType(any(), any())).thenReturn(Result.newSuccess(List.of(site)));
        // The list is static and outlives earlier tests, so it is emptied before this request.
        EWC_AUTHORIZATIONS.clear();

        JSONObject page = get("/hmsMonitor/page?entityType=3&current=1&size=10");
        assertEquals(0, page.getIntValue("rc"), page.toJSONString());
        assertEquals(2, page.getJSONObject("ret").getJSONArray("records").getJSONObject(0).getIntValue("status"));
        // the warning list of the request thread and the station's warnings fetched on a worker thread
        assertEquals(List.of("Bearer " + token, "Bearer " + token), EWC_AUTHORIZATIONS);
    }

    /**
     * Sends the body as JSON with the same bearer token as get.
     */
    private JSONObject post(String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return JSON.parseObject(rest.postForObject(url, new HttpEntity<>(body, headers), String.class));
    }

    /**
     * Builds one flow message for FLUX_DEVICE with one ssll factor per argument, each stamped with
     * the current time.
     */
    private static ReceiveData flow(long... values) {
        ReceiveData data = new ReceiveData();
        data.setDeviceCode(FLUX_DEVICE);
        data.setDeviceType("flow");
        data.setPushTime(LocalDateTime.now());
        data.setFactorValues(Arrays.stream(values).mapToObj(v -> {
            FactorValues value = new FactorValues();
            value.setFactorCode("ssll");
            value.setValue(v);
            value.setDatetime(System.currentTimeMillis());
            value.setCreateTime(System.currentTimeMillis());
            return value;
        }).collect(Collectors.toList()));
        return data;
    }

    /**
     * Always uses STATION_ID and the water-level name; callers change entityId or the online flag
     * where they need another station.
     */
    private static SiteLocationDTO site(String code, String deviceCode) {
        SiteLocationDTO site = new SiteLocationDTO();
        site.setEntityId(STATION_ID);
        site.setEntityName("测试水位站");
        site.setCode(code);
        site.setDeviceCode(deviceCode);
        return site;
    }

    /**
     * The factor code is written to both deviceFactorCode and globalCode. Times are stored as text
     * in the same pattern the query windows use, with pushTime equal to collectTime.
     */
    private static Document reading(String deviceCode, String globalCode, double value, String collectTime) {
        return new Document("deviceCode", deviceCode)
                .append("deviceFactorCode", globalCode)
                .append("globalCode", globalCode)
                .append("factorValue", value)
                .append("collectTime", collectTime)
                .append("pushTime", collectTime);
    }
}
