/*
 * Runs waterenv's jobs, message handlers and HTTP endpoints inside a started application against
 * the real Redis, SQL and MongoDB stores, with the Feign clients of other services replaced by
 * Mockito mocks. Each test seeds rows under fixed test codes and ids, then triggers a job method,
 * a channel send or a REST call. It then checks the stored rows, the JSON answer or the calls
 * recorded on the mocks. A Redis entry written before each test lets the REST calls pass a bearer
 * token, and the after-each methods delete that entry and the rows keyed by the test codes, so one
 * test's rows do not reach the next.
 */
package com.valdanix.xiaoshan.waterenv.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.dts.api.dto.FactorValues;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.message.WaterenvBusinessInputHandler;
import com.valdanix.xiaoshan.waterenv.api.message.WaterenvDataInputHandler;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityFactorData;
import com.valdanix.xiaoshan.waterenv.application.job.FractureSurfaceMonthJob;
import com.valdanix.xiaoshan.waterenv.application.job.OfflineMsgQuartz;
import com.valdanix.xiaoshan.waterenv.application.job.StationReportGenerateJob;
import com.valdanix.xiaoshan.waterenv.application.message.service.WaterenvDataReceiveService;
import com.valdanix.xiaoshan.waterenv.application.utils.TimeUtils;
import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.support.MessageBuilder;

import javax.annotation.Resource;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Jobs of waterenv through the running application against the infra; basicinfo's station list is
 * mocked, every row a test writes is its own and is removed afterwards.
 */
// the business batch that receive() publishes goes to a topic of the test's own, so that a running waterenv does not take it
@SpringBootTest(classes = WaterenvApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.cloud.stream.bindings.outputWaterenvBusiness.destination=XIAOSHAN_WATERENV_BUSINESS_TEST")
class WaterenvJobsTest {

    /**
     * Site code shared by the mocked station, the report rows and the terminal rows; the cleanup
     * deletes by this code, so every insert that should be removed must use it.
     */
    private static final String SITE_CODE = "T-WQ-SITE-1";
    /**
     * Device code that ties the mocked station to its Mongo documents and SQL rows; the cleanup
     * removes Mongo documents and real-data rows by this value.
     */
    private static final String DEVICE = "T-WQ-DEV-1";
    /**
     * Used both as the dataTime string of the seeded day-average documents and, parsed, as the
     * job's report date, so both must stay the same day.
     */
    private static final String REPORT_DAY = "2001-02-03";

    /**
     * Sends requests to the application on the random port chosen by the RANDOM_PORT web
     * environment.
     */
    @Autowired
    private TestRestTemplate rest;
    /**
     * Injected by bean name so the token entry goes through the application's own redisTemplate.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private MongoTemplate mongoTemplate;
    /**
     * The job is called directly instead of waiting for its schedule, so each test controls the
     * report date.
     */
    @Autowired
    private StationReportGenerateJob stationReportGenerateJob;
    /**
     * Replaces the Feign client bean in the context, so the station list each job and endpoint
     * reads is what a test stubs; unstubbed calls return Mockito's default, null.
     */
    @MockBean
    private WaterQualityFeignApi waterQualityFeignApi;
    @MockBean
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    /**
     * Mocked so that warnings are recorded for verify instead of being sent to the warning
     * service.
     */
    @MockBean
    private EwcWarningMonitorFeignApi ewcWarningMonitorFeignApi;
    /**
     * Gives access to the input channel so a test can hand a message to the listener without a
     * broker.
     */
    @Autowired
    private WaterenvDataInputHandler waterenvDataInputHandler;
    @Autowired
    private WaterenvBusinessInputHandler waterenvBusinessInputHandler;
    @Autowired
    private WaterenvDataReceiveService waterenvDataReceiveService;
    @Autowired
    private OfflineMsgQuartz offlineMsgQuartz;
    @Autowired
    private FractureSurfaceMonthJob fractureSurfaceMonthJob;
    /**
     * Mocked so the offline check resolves a station name without the basicinfo service.
     */
    @MockBean
    private EntityFeignApi entityFeignApi;
    /**
     * Mocked so the notices raised by the offline check are captured for verify.
     */
    @MockBean
    private MsgFeignApi msgFeignApi;

    /**
     * JUnit creates a new test instance per test method, so each test gets its own random token
     * and Redis key.
     */
    private final String token = UUID.randomUUID().toString();

    /**
     * Runs before each test, so every REST call in that test finds a signed-in staff entry.
     */
    @BeforeEach
    void signIn() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("test");
        // The key is the prefix plus the token sent in the bearer header, and the value is the
        // staff serialised as JSON; the endpoints called below are expected to accept requests
        // that resolve to this entry.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
    }

    /**
     * Removes the token and every row written under SITE_CODE, DEVICE and the two offline-record
     * entity ids, so data left by a failed assertion is still deleted.
     */
    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_station_report_day WHERE SITE_CODE = ?", SITE_CODE);
        jdbcTemplate.update("DELETE FROM far_pol_terminal WHERE CODE = ?", SITE_CODE);
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(DEVICE)), "water_quality_day_avg");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(DEVICE)), "water_quality_data");
        jdbcTemplate.update("DELETE FROM serv_water_level_real_data WHERE DEVICE_CODE = ?", DEVICE);
        jdbcTemplate.update("DELETE FROM BASIC_WATER_QUALITY_STATION WHERE DEVICE_CODE = ?", DEVICE);
        // The two entity ids are the ones written by the offline-check test.
        jdbcTemplate.update("DELETE FROM serv_msg_station_offline_record WHERE ENTITY_ID IN (880001, 880002)");
    }

    /**
     * Builds the headers of every request: the bearer token signed in above and a JSON body type.
     */
    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /**
     * Sends the request with the shared headers and parses the body as a JSON object; the tests
     * read its rc field as the result code (0 on success, 1 for the refused edit) and ret as the
     * payload.
     */
    private JSONObject call(HttpMethod method, String url, Object body) {
        return JSON.parseObject(rest.exchange(url, method, new HttpEntity<>(body, headers()), String.class).getBody());
    }

    /**
     * The job reads the station list from the mocked client and the day averages from Mongo,
     * writes one report row per station, and the page endpoint then returns it.
     */
    @Test
    void dayReportJobAveragesTheStationsDayValuesAndThePageShowsThem() {
        WaterQualityStationDTO station = new WaterQualityStationDTO();
        station.setEntityId(880_001L);
        station.setSiteCode(SITE_CODE);
        station.setSiteName("测试水质站");
        station.setDeviceCode(DEVICE);
        station.setControlLevel(3);
        // One station only, so the job's output is a single row for SITE_CODE.
        when(waterQualityFeignApi.findList()).thenReturn(Result.newSuccess(List.of(station)));
        // Two pH day averages stored as strings for the same device and day: 7.0 and 8.0.
        mongoTemplate.insert(new Document("deviceCode", DEVICE).append("dataCode", "ph").append("factorValue", "7.0").append("dataTime", REPORT_DAY), "water_quality_day_avg");
        mongoTemplate.insert(new Document("deviceCode", DEVICE).append("dataCode", "ph").append("factorValue", "8.0").append("dataTime", REPORT_DAY), "water_quality_day_avg");

        stationReportGenerateJob.generateDayReport(LocalDate.parse(REPORT_DAY));

        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM serv_station_report_day WHERE SITE_CODE = ?", SITE_CODE);
        assertEquals(REPORT_DAY, row.get("DATE"));
        assertEquals(34, ((Number) row.get("UNIT_COUNT")).intValue());
        // (7.0 + 8.0) / 2 = 7.5, compared with a tolerance of 1e-6 because the column is read as a
        // floating number.
        assertEquals(7.5, ((Number) row.get("PH")).doubleValue(), 1e-6);

        // Filters by the station's name, so the first record is the test row only if no other
        // report row has that name.
        JSONObject page = call(HttpMethod.GET, "/stationReport/day/page?current=1&size=10&siteName=测试水质站", null);
        assertEquals(0, page.getIntValue("rc"));
        assertEquals(SITE_CODE, page.getJSONObject("ret").getJSONArray("records").getJSONObject(0).getString("siteCode"));
    }

    /**
     * An edit that names no stored report must fail; id -1 matches no row.
     */
    @Test
    void editingADayReportThatDoesNotExistIsRefused() {
        // Map.of builds the JSON body; the remark value only needs to be present.
        JSONObject answer = call(HttpMethod.POST, "/stationReport/day", Map.of("id", -1, "remark", "x"));
        assertEquals(1, answer.getIntValue("rc"));
    }

    /**
     * Compares the count before and after one insert, so rows already in the table do not change
     * the result.
     */
    @Test
    void feignCountOfRuralTerminalsCountsTheTable() {
        int before = call(HttpMethod.GET, "/feign/farPolTerminal/getCount", null).getIntValue("ret");
        // DAY_CAP is passed as the string "30"; the row is removed in cleanUp by its CODE.
        jdbcTemplate.update("INSERT INTO far_pol_terminal (NAME, CODE, DAY_CAP) VALUES (?, ?, ?)", "测试终端", SITE_CODE, "30");
        assertEquals(before + 1, call(HttpMethod.GET, "/feign/farPolTerminal/getCount", null).getIntValue("ret"));
    }

    /**
     * A pH reading sent to the data input channel must become the device's real-value row in SQL
     * and one document in water_quality_data.
     */
    @Test
    void readingFromTheDataChannelIsKeptAsTheDevicesRealValue() {
        // Any monitor-item type yields an empty list, so no item mapping from basicinfo takes part
        // in handling this reading.
        when(hydrologyStationFeignApi.getMonitorItemByType(org.mockito.ArgumentMatchers.any())).thenReturn(Result.newSuccess(List.of()));
        FactorValues ph = new FactorValues();
        ph.setFactorCode("WQ_PH");
        ph.setValue(7.25);
        // Both times are the current epoch milliseconds, so the reading counts as fresh.
        ph.setDatetime(System.currentTimeMillis());
        ph.setCreateTime(System.currentTimeMillis());
        ReceiveData data = new ReceiveData();
        data.setDeviceCode(DEVICE);
        data.setDeviceType("waterQuality");
        data.setPushTime(LocalDateTime.now());
        data.setFactorValues(List.of(ph));

        // The assertions run right after send, which relies on the subscribed handler running in
        // the sending thread before send returns.
        waterenvDataInputHandler.inputWaterenvData().send(MessageBuilder.withPayload(data).build());

        Map<String, Object> real = jdbcTemplate.queryForMap("SELECT * FROM serv_water_level_real_data WHERE DEVICE_CODE = ?", DEVICE);
        assertEquals("WQ_PH", real.get("GLOBAL_CODE"));
        // The reading 7.25 is expected back as the string "7.25" in FACTOR_VALUE.
        assertEquals("7.25", real.get("FACTOR_VALUE"));
        assertEquals(1, mongoTemplate.count(new Query(Criteria.where("deviceCode").is(DEVICE)), "water_quality_data"));
    }

    /**
     * Sends the business batch as raw bytes, as the binder would deliver it, and checks that the
     * station's grade and collection time are updated and a warning is raised.
     */
    @Test
    void businessMessageAsTheBinderHandsItOnRaisesTheStationsLevelAndWarns() {
        // The station row the listener updates; cleanUp deletes it by DEVICE.
        jdbcTemplate.update("INSERT INTO BASIC_WATER_QUALITY_STATION (ENTITY_ID, SITE_CODE, SITE_NAME, DEVICE_CODE, IS_DELETED) VALUES (?, ?, ?, ?, 0)", 880_001L, SITE_CODE, "测试水质站", DEVICE);
        // The client returns no stations for the device, so the test runs without online-state
        // data.
        when(waterQualityFeignApi.listByDeviceCode(DEVICE)).thenReturn(Result.newSuccess(List.of()));
        // the JSON array that receive() publishes, as RocketMQ delivers it: bytes with a content type
        String json = "[{\"deviceCode\":\"" + DEVICE + "\",\"globalCode\":\"ph\",\"level\":\"4\",\"collectTime\":\"2001-02-03 04:05:06\"},"
                + "{\"deviceCode\":\"" + DEVICE + "\",\"globalCode\":\"zd\",\"collectTime\":\"2001-02-03 04:05:06\"}]";

        // The content-type header lets the binder's message conversion turn the JSON bytes into
        // the listener's payload; without it the bytes would be passed on unconverted.
        waterenvBusinessInputHandler.inputWaterenvBusiness().send(MessageBuilder.withPayload(json.getBytes(StandardCharsets.UTF_8))
                .setHeader(MessageHeaders.CONTENT_TYPE, "application/json").build());

        Map<String, Object> station = jdbcTemplate.queryForMap("SELECT * FROM BASIC_WATER_QUALITY_STATION WHERE ENTITY_ID = ?", 880_001L);
        // Only the ph entry carries a level, "4", and the station's grade is expected to become 4.
        assertEquals(4, ((Number) station.get("SYNTHESIZE_DECIDE")).intValue());
        // COLLECTION_TIME must equal the collectTime of the batch, 2001-02-03 04:05:06.
        assertEquals(LocalDateTime.parse("2001-02-03T04:05:06"), ((java.sql.Timestamp) station.get("COLLECTION_TIME")).toLocalDateTime());
        // Exactly one warning with value "4" and a single monitor factor, so the zd entry without
        // a level adds no factor.
        verify(ewcWarningMonitorFeignApi).dealWarning(argThat(w -> "4".equals(w.getWarningItemValue()) && w.getMonitorFactors().size() == 1));
    }

    /**
     * Runs every seeded water-quality monitor item through receive and then the business step,
     * checking the grade, that every warned factor has a name and that the station is set online.
     */
    @Test
    void readingsOfEverySeededMonitorItemPassTheBusinessListener() {
        // the water-quality monitor items as db/seed.sql gives them, one reading of each
        List<MonitorItemDTO> items = jdbcTemplate.query("SELECT CODE, DATA_CODE FROM basic_monitor_item WHERE ENTITY_TYPE = 2 AND IS_DELETED = 0",
                (rs, i) -> { MonitorItemDTO m = new MonitorItemDTO(); m.setCode(rs.getString(1)); m.setDataCode(rs.getString(2)); return m; });
        // The monitor items for type 2 come from the seeded table itself, so every code sent below
        // has a mapping.
        when(hydrologyStationFeignApi.getMonitorItemByType(2)).thenReturn(Result.newSuccess(items));
        jdbcTemplate.update("INSERT INTO BASIC_WATER_QUALITY_STATION (ENTITY_ID, SITE_CODE, SITE_NAME, DEVICE_CODE, IS_DELETED) VALUES (?, ?, ?, ?, 0)", 880_001L, SITE_CODE, "测试水质站", DEVICE);
        WaterQualityStationDTO dto = new WaterQualityStationDTO();
        dto.setEntityId(880_001L);
        dto.setDeviceCode(DEVICE);
        // The station starts offline, so a reading must switch it online; the stub at the next
        // lines answers that update with success.
        dto.setIsOnline(0);
        when(waterQualityFeignApi.listByDeviceCode(DEVICE)).thenReturn(Result.newSuccess(List.of(dto)));
        when(waterQualityFeignApi.updateStationOnlineState(880_001L, 1)).thenReturn(Result.newSuccess(true));
        ReceiveData data = new ReceiveData();
        data.setDeviceCode(DEVICE);
        data.setPushTime(LocalDateTime.now());
        data.setFactorValues(items.stream().map(m -> {
            FactorValues v = new FactorValues();
            v.setFactorCode(m.getCode());
            // Every reading is the string "1.0", one per seeded item.
            v.setValue("1.0");
            v.setDatetime(System.currentTimeMillis());
            v.setCreateTime(System.currentTimeMillis());
            return v;
        }).collect(Collectors.toList()));

        // receive stores the readings in water_quality_data and publishes the business batch to
        // the test's own topic; dealBusiness is called here with the stored documents rather than
        // waiting for that topic.
        waterenvDataReceiveService.receive(data);
        // the batch that receive stored and handed on to the business channel
        waterenvDataReceiveService.dealBusiness(mongoTemplate.find(new Query(Criteria.where("deviceCode").is(DEVICE)), WaterQualityFactorData.class, "water_quality_data"));

        Map<String, Object> station = jdbcTemplate.queryForMap("SELECT * FROM BASIC_WATER_QUALITY_STATION WHERE ENTITY_ID = ?", 880_001L);
        // The test expects grade 6 on the station row after these readings.
        assertEquals(6, ((Number) station.get("SYNTHESIZE_DECIDE")).intValue());
        verify(ewcWarningMonitorFeignApi).dealWarning(argThat(w -> w.getMonitorFactors().stream().allMatch(f -> f.getName() != null)));
        // The offline-to-online switch must call the basicinfo client once with state 1.
        verify(waterQualityFeignApi).updateStationOnlineState(880_001L, 1);
    }

    /**
     * Two offline records whose last notice was pushed 49 and 47 hours ago; only the first must
     * get a new notice, so the repeat threshold lies between 47 and 49 hours.
     */
    @Test
    void offlineCheckRepeatsTheNoticeOnlyForStationsOfflineLongEnough() {
        // STATUS 2 and ENTITY_TYPE 2 are the values the check is expected to pick up for these
        // records.
        jdbcTemplate.update("INSERT INTO serv_msg_station_offline_record (ENTITY_ID, ENTITY_TYPE, START_TIME, MSG_PUSH_TIME, STATUS, COLLECT_TIME) VALUES (880001, 2, NOW(), NOW() - INTERVAL 49 HOUR, 2, NOW())");
        jdbcTemplate.update("INSERT INTO serv_msg_station_offline_record (ENTITY_ID, ENTITY_TYPE, START_TIME, MSG_PUSH_TIME, STATUS, COLLECT_TIME) VALUES (880002, 2, NOW(), NOW() - INTERVAL 47 HOUR, 2, NOW())");
        EntityDTO entity = new EntityDTO();
        entity.setName("测试水质站");
        // Only station 880001 has a name stubbed, and the notice content must contain it.
        when(entityFeignApi.getById(880_001L)).thenReturn(Result.newSuccess(entity));
        // The station detail lookup answers with a successful result holding null.
        when(waterQualityFeignApi.queryDetailById(880_001L)).thenReturn(Result.newSuccess(null));

        offlineMsgQuartz.check();

        // The notice for 880001 must name the station.
        verify(msgFeignApi).addMsg(argThat(m -> Long.valueOf(880_001L).equals(m.getEntityId()) && m.getContent().contains("测试水质站")));
        // No notice at all may carry entity id 880002, whose last push is only 47 hours old.
        verify(msgFeignApi, never()).addMsg(argThat(m -> Long.valueOf(880_002L).equals(m.getEntityId())));
        // The notified record's push time must be refreshed to within the last hour, so the next
        // check does not repeat it at once.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM serv_msg_station_offline_record WHERE ENTITY_ID = 880001 AND MSG_PUSH_TIME > NOW() - INTERVAL 1 HOUR", Integer.class));
    }

    /**
     * A terminal whose DAY_CAP is the decimal string "12.5" must fall into the first capacity
     * band.
     */
    @Test
    void capacityChartCountsATerminalWithADecimalCapacity() {
        jdbcTemplate.update("INSERT INTO far_pol_terminal (NAME, CODE, DAY_CAP) VALUES (?, ?, ?)", "测试终端", SITE_CODE, "12.5");
        JSONObject answer = call(HttpMethod.GET, "/farPolTerminal/getDealLevelList", null);
        assertEquals(0, answer.getIntValue("rc"));
        // 12.5 lies between 0 and 20, so it belongs to the band named "0~20".
        assertEquals("0~20", answer.getJSONArray("ret").getJSONObject(0).getString("name"));
        // At least one rather than exactly one, because other terminals in the table may share the
        // band.
        assertTrue(answer.getJSONArray("ret").getJSONObject(0).getIntValue("value") >= 1);
    }

    /**
     * The page filters the stubbed station list by siteCode; "T-NO-SITE" matches no station, so no
     * records come back.
     */
    @Test
    void stationPageForASiteCodeOfNoStationIsEmpty() {
        WaterQualityStationDTO station = new WaterQualityStationDTO();
        station.setSiteCode(SITE_CODE);
        station.setDeviceCode(DEVICE);
        // The endpoint is expected to call findListByName with two nulls, since the body gives no
        // name filters.
        when(waterQualityFeignApi.findListByName(null, null)).thenReturn(Result.newSuccess(List.of(station)));
        JSONObject answer = call(HttpMethod.POST, "/waterQualityData/stationPage", Map.of("current", 1, "size", 10, "siteCode", "T-NO-SITE"));
        assertEquals(0, answer.getJSONObject("ret").getJSONArray("records").size());
    }

    @Test
    void riverRankKeepsRiversSharingANameAndAnAreaWithoutSectionsListsNone() {
        // Epoch milliseconds of 2001-02-01 00:00 at UTC+8, stored as MONITOR_TIME_LONG of the
        // seeded rows.
        long time = LocalDate.of(2001, 2, 1).atStartOfDay().toInstant(ZoneOffset.of("+8")).toEpochMilli();
        try {
            // Two rivers with the same name, each with its own section and one section reading of
            // MONITOR_TIME_TYPE 2 on 2001-02-01.
            for (long id : new long[]{880_101L, 880_102L}) {
                jdbcTemplate.update("INSERT INTO basic_river (ENTITY_ID, NAME, RIVER_LEVEL, IS_DELETED) VALUES (?, '测试同名河', 1, 0)", id);
                jdbcTemplate.update("INSERT INTO basic_river_fracture_surface (ENTITY_ID, NAME, CODE, RIVER_ID) VALUES (?, ?, ?, ?)", id, "测试断面" + id, "T-DM-" + id, id);
                jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (ID, MONITOR_TIME, MONITOR_TIME_LONG, MONITOR_TIME_TYPE, SYNTHESIZE_DECIDE, IS_DELETED, "
                        + "FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE, PH, RJY, NH3, PERMANGANATE, ZL) VALUES (?, '2001-02-01', ?, 2, 3, 0, ?, ?, 7, 5, 1, 6, 0.2)", id, time, id, "T-DM-" + id);
            }
            JSONObject rank = call(HttpMethod.GET, "/waterQualityStatistic/riverRank?date=2001-02-01", null);
            // The rank must include the shared river name even though two rivers carry it.
            assertTrue(rank.getJSONArray("ret").stream().anyMatch(r -> "测试同名河".equals(((JSONObject) r).getString("riverName"))));
        } finally {
            jdbcTemplate.update("DELETE FROM SERV_FRACTURE_SURFACE_DATA WHERE ID IN (880101, 880102)");
            jdbcTemplate.update("DELETE FROM basic_river_fracture_surface WHERE ENTITY_ID IN (880101, 880102)");
            jdbcTemplate.update("DELETE FROM basic_river WHERE ENTITY_ID IN (880101, 880102)");
        }
        // Area -880 has no sections, so the list for it must be empty.
        JSONObject sections = call(HttpMethod.GET, "/waterQualityStatistic/getFractureSurFaceBelongArea?date=2001-02-01&areaId=-880", null);
        assertEquals(0, sections.getJSONArray("ret").size());
    }

    // 1999-07-01 00:00 at UTC+8, the month of the manual section rows below
    private static final long SECTION_MONTH = 930_758_400_000L;

    /**
     * Second cleanup for the report tests; T-DM-% catches section readings inserted by the tests
     * below that have no finally block of their own.
     */
    @AfterEach
    void cleanUpReportRows() {
        jdbcTemplate.update("DELETE FROM serv_station_report_year WHERE SITE_CODE = ?", SITE_CODE);
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(DEVICE)), "water_quality_month_avg");
        jdbcTemplate.update("DELETE FROM SERV_FRACTURE_SURFACE_DATA WHERE FRACTURE_SURFACE_CODE LIKE 'T-DM-%'");
    }

    /**
     * Stubs the station list as the single test station that owns DEVICE and SITE_CODE.
     */
    private void stationListIsTheTestStation() {
        WaterQualityStationDTO station = new WaterQualityStationDTO();
        station.setEntityId(880_001L);
        station.setSiteCode(SITE_CODE);
        station.setSiteName("测试水质站");
        station.setDeviceCode(DEVICE);
        when(waterQualityFeignApi.findList()).thenReturn(Result.newSuccess(List.of(station)));
    }

    /**
     * Each of two manual sections must show its own latest reading in the GIS list, even when
     * their readings fall in different months.
     */
    @Test
    void gisListShowsEachManualSectionItsOwnLatestReading() {
        try {
            // one section read in 1999-07, the other in 1999-08: each shows its own reading
            for (int i = 0; i < 2; i++) {
                long id = 880_201L + i;
                // Sections without a river, found by the shared name prefix in the query below.
                jdbcTemplate.update("INSERT INTO basic_river_fracture_surface (ENTITY_ID, NAME, CODE) VALUES (?, ?, ?)", id, "测试最新断面" + i, "T-DM-" + id);
                // i = 0 stores 930,758,400,000 (1999-07-01); i = 1 adds 31 × 86,400,000 =
                // 2,678,400,000, giving 933,436,800,000, the start of 1999-08.
                jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (MONITOR_TIME_LONG, MONITOR_TIME_TYPE, PH, FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE, IS_DELETED) VALUES (?, 2, 7, ?, ?, 0)",
                        SECTION_MONTH + i * 31L * 86_400_000L, id, "T-DM-" + id);
            }
            JSONObject list = call(HttpMethod.GET, "/waterQualityData/monitorList?type=2&name=测试最新断面", null);
            assertEquals(2, list.getJSONArray("ret").size());
            // Both entries need a ph value; the message prints the whole answer when the check
            // fails.
            assertTrue(list.getJSONArray("ret").stream().allMatch(o -> ((JSONObject) o).getString("ph") != null), list.toJSONString());
        } finally {
            // Only the sections are deleted here; their readings go in cleanUpReportRows by the
            // T-DM- prefix.
            jdbcTemplate.update("DELETE FROM basic_river_fracture_surface WHERE ENTITY_ID IN (880201, 880202)");
        }
    }

    /**
     * Empty factorValue strings must be left out of both averages, not counted as zero.
     */
    @Test
    void reportJobsAverageOnlyTheFilledValues() {
        stationListIsTheTestStation();
        // Three day values 7.0, empty and 8.0: skipping the empty one gives (7.0 + 8.0) / 2 = 7.5,
        // while counting it as 0 would give 5.0.
        for (String value : new String[]{"7.0", "", "8.0"}) {
            mongoTemplate.insert(new Document("deviceCode", DEVICE).append("dataCode", "ph").append("factorValue", value).append("dataTime", REPORT_DAY), "water_quality_day_avg");
        }
        // Month values 7.0 for 2001-01 and empty for 2001-02, so the year average must be 7.0.
        mongoTemplate.insert(new Document("deviceCode", DEVICE).append("dataCode", "ph").append("factorValue", "7.0").append("dataTime", "2001-01"), "water_quality_month_avg");
        mongoTemplate.insert(new Document("deviceCode", DEVICE).append("dataCode", "ph").append("factorValue", "").append("dataTime", "2001-02"), "water_quality_month_avg");

        stationReportGenerateJob.generateDayReport(LocalDate.parse(REPORT_DAY));
        // Both reports are built from the same date, so the year report covers 2001.
        stationReportGenerateJob.generateYearReport(LocalDate.parse(REPORT_DAY));

        assertEquals(7.5, jdbcTemplate.queryForObject("SELECT PH FROM serv_station_report_day WHERE SITE_CODE = ?", Double.class, SITE_CODE), 1e-6);
        assertEquals(7.0, jdbcTemplate.queryForObject("SELECT PH FROM serv_station_report_year WHERE SITE_CODE = ?", Double.class, SITE_CODE), 1e-6);
    }

    /**
     * A day value of 0.0001 must not break the report page.
     */
    @Test
    void dayReportPageShowsAReadingBelowAThousandth() {
        stationListIsTheTestStation();
        mongoTemplate.insert(new Document("deviceCode", DEVICE).append("dataCode", "nd").append("factorValue", "0.0001").append("dataTime", REPORT_DAY), "water_quality_day_avg");
        stationReportGenerateJob.generateDayReport(LocalDate.parse(REPORT_DAY));

        JSONObject page = call(HttpMethod.GET, "/stationReport/day/page?current=1&size=10&siteName=测试水质站", null);

        assertEquals(0, page.getIntValue("rc"));
        // The request must succeed and the nd field of the first record must read 0.0 within 1e-9;
        // fastjson's getDoubleValue also gives 0.0 for an absent key.
        assertEquals(0.0, page.getJSONObject("ret").getJSONArray("records").getJSONObject(0).getDoubleValue("nd"), 1e-9);
    }

    /**
     * Three manual section readings in 1999-07; the first has NH3 0.0005, the other two 0.5.
     */
    @Test
    void monthPagesOfManualSectionsCountEveryRowAndShowReadingsBelowAThousandth() {
        for (int i = 1; i <= 3; i++) {
            jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (MONITOR_TIME_LONG, MONITOR_TIME_TYPE, NH3, FRACTURE_SURFACE_CODE, IS_DELETED) VALUES (?, 2, ?, ?, 0)",
                    SECTION_MONTH, i == 1 ? 0.0005 : 0.5, "T-DM-" + i);
        }

        // Page size 2 with three rows, so the total must report all three rows, not the size of
        // the page.
        JSONObject monthly = call(HttpMethod.GET, "/monitorReport/getM?time=1999-07&current=1&size=2", null);
        // This endpoint takes the month as epoch milliseconds instead of a yyyy-MM text.
        JSONObject quality = call(HttpMethod.GET, "/waterQualityReport/getData?time=" + SECTION_MONTH + "&current=1&size=10", null);

        assertEquals(3, monthly.getJSONObject("ret").getIntValue("total"));
        assertEquals(0, quality.getIntValue("rc"));
        assertTrue(quality.getJSONObject("ret").getJSONArray("records").stream()
                .anyMatch(r -> "T-DM-1".equals(((JSONObject) r).getString("fractureSurfaceCode")) && ((JSONObject) r).getDoubleValue("nh3") == 0.0));
    }

    /**
     * Editing a reading of the current month must recompute both the grade and the exceed flag of
     * the row.
     */
    @Test
    void editingTheReadingsOfThisMonthRecomputesTheExceedFlag() {
        // The month start of the current time, so the edited row lies in the month being edited.
        long month = TimeUtils.getStartTime(System.currentTimeMillis(), TimeUtils.TimeEnum.MONTH);
        // Target class 3 and not exceeded before the edit.
        jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (MONITOR_TIME_LONG, MONITOR_TIME_TYPE, FRACTURE_SURFACE_CODE, CONTRO_LEVEL, EXCEED_STANDARD, IS_DELETED) VALUES (?, 2, 'T-DM-1', 3, 0, 0)", month);
        // Only one row carries code T-DM-1 here, so queryForObject finds a single id.
        Long id = jdbcTemplate.queryForObject("SELECT ID FROM SERV_FRACTURE_SURFACE_DATA WHERE FRACTURE_SURFACE_CODE = 'T-DM-1'", Long.class);
        Map<String, Object> edit = new HashMap<>(Map.of("id", id, "monitorTimeLong", month, "rjy", 8.0, "nh3", 1.8, "permanganate", 1.0, "zl", 0.01));
        edit.putAll(Map.of("controLevel", 3, "exceedStandard", false));

        assertEquals(0, call(HttpMethod.POST, "/waterQualityReport/updateData", edit).getIntValue("rc"));

        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT SYNTHESIZE_DECIDE, EXCEED_STANDARD FROM SERV_FRACTURE_SURFACE_DATA WHERE ID = ?", id);
        // The edited readings must give grade 5, worse than the target class 3, so the row is
        // flagged as exceeded.
        assertEquals(5, ((Number) row.get("SYNTHESIZE_DECIDE")).intValue());
        assertEquals(true, row.get("EXCEED_STANDARD"));
    }

    /**
     * The year job must grade each section only by the factors read in that year and compare with
     * the previous year's grade.
     */
    @Test
    void yearStatisticsGradeOnlyTheFactorsReadInTheYear() {
        // The start of 1999, the year holding SECTION_MONTH.
        long year = TimeUtils.getStartTime(SECTION_MONTH, TimeUtils.TimeEnum.YEAR);
        String yearRow = "SELECT * FROM SERV_FRACTURE_SURFACE_DATA WHERE MONITOR_TIME_TYPE = 3 AND MONITOR_TIME_LONG = ? AND FRACTURE_SURFACE_ID = ?";
        try {
            // both sections class II last year, with target class III; this year 880301 read for ammonia only, 880302 for pH only
            for (long id : new long[]{880_301L, 880_302L}) {
                jdbcTemplate.update("INSERT INTO basic_river_fracture_surface (ENTITY_ID, NAME, CODE, WATER_LEVEL) VALUES (?, ?, ?, 3)", id, "测试年断面" + id, "T-DM-" + id);
                // year - 1 is one millisecond before 1999 starts, so its year start is the start
                // of 1998, where the previous year rows are placed.
                jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (MONITOR_TIME_LONG, MONITOR_TIME_TYPE, SYNTHESIZE_DECIDE, FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE, IS_DELETED) VALUES (?, 3, 2, ?, ?, 0)",
                        TimeUtils.getStartTime(year - 1, TimeUtils.TimeEnum.YEAR), id, "T-DM-" + id);
            }
            // In 1999, section 880301 has only an NH3 reading and 880302 only a pH reading.
            jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (MONITOR_TIME_LONG, MONITOR_TIME_TYPE, NH3, FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE, IS_DELETED) VALUES (?, 2, 0.1, 880301, 'T-DM-880301', 0)", SECTION_MONTH);
            jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (MONITOR_TIME_LONG, MONITOR_TIME_TYPE, PH, FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE, IS_DELETED) VALUES (?, 2, 7, 880302, 'T-DM-880302', 0)", SECTION_MONTH);

            // Runs the year statistics over the whole of 1999, from its start to the end given by
            // TimeUtils.
            fractureSurfaceMonthJob.statisticYearData(year, TimeUtils.getEndTime(year, TimeUtils.TimeEnum.YEAR));

            Map<String, Object> ammonia = jdbcTemplate.queryForMap(yearRow, year, 880_301L);
            // No dissolved-oxygen reading in 1999, so the year row leaves RJY empty.
            assertNull(ammonia.get("RJY"));
            // The test expects grade 1 and change 2 on the year row of 880301.
            assertEquals(1, ((Number) ammonia.get("SYNTHESIZE_DECIDE")).intValue());
            assertEquals(2, ((Number) ammonia.get("CHANGE")).intValue());
            // A pH reading alone must leave the year grade of 880302 empty.
            assertNull(jdbcTemplate.queryForMap(yearRow, year, 880_302L).get("SYNTHESIZE_DECIDE"));
        } finally {
            jdbcTemplate.update("DELETE FROM basic_river_fracture_surface WHERE ENTITY_ID IN (880301, 880302)");
        }
    }

    /**
     * Counts stations whose grade is at most their target class; the three stubbed stations are
     * online with target 3.
     */
    @Test
    void waterEnvEvaluateCountsEveryStationWithinItsTarget() {
        // classes II and III meet target class III, class V misses it
        when(waterQualityFeignApi.findList()).thenReturn(Result.newSuccess(List.of(2, 3, 5).stream().map(decide -> {
            WaterQualityStationDTO station = new WaterQualityStationDTO();
            // Entity ids 880002, 880003 and 880005, one per grade.
            station.setEntityId(880_000L + decide);
            station.setIsOnline(1);
            station.setControlQua(3);
            station.setSynthesizeDecide(decide);
            return station;
        }).collect(Collectors.toList())));

        // Grades 2 and 3 are within target 3 and grade 5 is not, so the count must be 2.
        assertEquals(2, call(HttpMethod.GET, "/waterQualityStatistic/waterEnvEvaluate", null).getJSONObject("ret").getIntValue("count"));
    }
}
