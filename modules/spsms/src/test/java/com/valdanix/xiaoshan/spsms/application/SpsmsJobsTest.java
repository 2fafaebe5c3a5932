/*
 * Exercises the station monitoring service's jobs: status switches, data-topic intake, diversion
 * and drainage reports, station charts and operation records. signIn stores a staff under a random
 * bearer token in Redis, stubs the station lookup by codes to return nothing, and records the
 * highest status id and the periods that are still open. Most tests write source rows straight
 * into MySQL or Mongo, run the statistics service or job methods directly, then read the report
 * over HTTP. Test data is keyed by deviceCode, DAY and PUMP_ID. cleanUp deletes those rows,
 * removes status rows newer than the recorded id, and gives the recorded open periods back their
 * open end and user.
 */
package com.valdanix.xiaoshan.spsms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.job.DrainageDataQuartz;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionDataService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;

import com.valdanix.xiaoshan.spsms.api.message.SpsmsDataOutputHandler;

/**
 * Jobs of the running service, called over HTTP with a caller token as the web client does.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SpsmsJobsTest {

    /**
     * Requests made through rest without get() carry no token, which the sign-in test relies on.
     */
    @Resource
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private SpsmsDataOutputHandler spsmsDataOutputHandler;
    @Resource
    private WaterDiversionDataService waterDiversionDataService;
    @Resource
    private DrainageDataQuartz drainageDataQuartz;
    @Resource
    private SpsmsStatusService spsmsStatusService;
    /**
     * The basic-info Feign clients are mocked; each test stubs the station, pump or line answers
     * it needs.
     */
    @MockBean
    private WaterDiversionLineFeign waterDiversionLineFeign;
    @MockBean
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    /** a day no real reading falls on, so the test's averages are the only ones */
    private static final String DAY = "2001-02-03";

    /**
     * PUMP_ID and PUMP_ID + 1 are the device ids of the test's pumps in running and operation
     * records.
     */
    private static final long PUMP_ID = 290029L;

    /**
     * Every station document and real-time row of a test uses this random device code, so cleanup
     * can match it exactly.
     */
    private final String deviceCode = "ST-" + UUID.randomUUID();

    private final String token = "spsms-test-" + UUID.randomUUID();
    /**
     * Status rows with ids above maxId were made by the test and are deleted afterwards.
     */
    private long maxId;
    /**
     * These periods are open at the start, and cleanUp sets their END_TIME back to null and their
     * USER_ID back to the recorded value.
     */
    private List<Map<String, Object>> open;

    @BeforeEach
    void signIn() {
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("测试");
        staff.setOrgs(Collections.singletonList(org));
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        // Any station-by-codes lookup answers with an empty list.
        when(pumpGateStationFeignApi.siteInfoByCodes(any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        // IFNULL gives 0 on an empty table, so every status row made by the test still has an id
        // above maxId.
        maxId = jdbcTemplate.queryForObject("SELECT IFNULL(MAX(ID), 0) FROM serv_spsms_status", Long.class);
        open = jdbcTemplate.queryForList("SELECT ID, USER_ID FROM serv_spsms_status WHERE END_TIME IS NULL");
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_spsms_status WHERE ID > ?", maxId);
        jdbcTemplate.update("DELETE FROM serv_pump_gate_real WHERE DEVICE_CODE = ?", deviceCode);
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(deviceCode)), "pump_gate_date");
        // Hour documents have dataTime values such as DAY followed by the hour, so a prefix regex
        // catches them; day documents hold DAY exactly.
        mongoTemplate.remove(new Query(Criteria.where("dataTime").regex("^" + DAY)), "water_diversion_hour_avg");
        mongoTemplate.remove(new Query(Criteria.where("dataTime").is(DAY)), "water_diversion_day_avg");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(deviceCode)), "drainage_hour_avg");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(deviceCode)), "drainage_day_avg");
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(deviceCode)), "drainage_month_avg");
        jdbcTemplate.update("DELETE FROM serv_drainage_report WHERE DATA_TIME LIKE ?", DAY + "%");
        jdbcTemplate.update("DELETE FROM serv_running_record WHERE DEVICE_ID = ? AND START_TIME LIKE ?", PUMP_ID, DAY + "%");
        // Both pump ids get operation records in the operation test.
        jdbcTemplate.update("DELETE FROM serv_operation_record WHERE DEVICE_ID IN (?, ?)", PUMP_ID, PUMP_ID + 1);
        for (Map<String, Object> row : open) {
            jdbcTemplate.update("UPDATE serv_spsms_status SET END_TIME = NULL, USER_ID = ? WHERE ID = ?", row.get("USER_ID"), row.get("ID"));
        }
    }

    private JSONObject get(String url) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        // Each call is signed in with the test token; the body is parsed without checking rc.
        return JSON.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    void switchedStatusIsTheCurrentOneAndItsPeriodIsListed() {
        int status = 1;
        // Switching to status 1 makes it the current status, and its new period is the first
        // record on the page, named as a drainage period.
        assertEquals(0, get("/spsmsStatus/switchStatus/" + status).getIntValue("rc"));
        assertEquals(status, get("/spsmsStatus/now").getIntValue("ret"));
        JSONObject first = get("/spsmsStatus/page?current=1&size=1").getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(status, first.getIntValue("status"));
        assertEquals("排涝", first.getString("statusName"));
    }

    @Test
    void switchWithoutSignInIsRefusedWhenAPeriodIsOpen() {
        get("/spsmsStatus/switchStatus/2");
        // getForObject sends no bearer token, so the switch is refused with rc 1 and the sign-in
        // error.
        JSONObject res = JSON.parseObject(rest.getForObject("/spsmsStatus/switchStatus/0", String.class));
        assertEquals(1, res.getIntValue("rc"));
        assertEquals("请先登录", res.getString("err"));
    }

    @Test
    void stationReadingOnTheDataTopicIsStoredAndKeptAsTheLatest() throws InterruptedException {
        String reading = "{\"deviceCode\":\"" + deviceCode + "\",\"siteName\":\"测试泵站\",\"internalWater\":\"3.2\","
                + "\"collectTime\":\"2024-05-01 10:00:00\",\"pump\":[{\"pumpDeviceCode\":\"P1\",\"runningStatus\":1,\"faultStatus\":0}]}";
        // The reading goes out on the data output channel as JSON and is stored asynchronously by
        // whatever consumes that topic.
        spsmsDataOutputHandler.outputSpsmsData().send(MessageBuilder.withPayload(reading)
                .setHeader("contentType", "application/json").build());
        String collectTime = null;
        // The loop polls every 500 ms, at most 60 times (30 s), until the real-time row appears.
        for (int i = 0; i < 60 && collectTime == null; i++) {
            Thread.sleep(500);
            List<String> rows = jdbcTemplate.queryForList("SELECT COLLECT_TIME FROM serv_pump_gate_real WHERE DEVICE_CODE = ?", String.class, deviceCode);
            collectTime = rows.isEmpty() ? null : rows.get(0);
        }
        assertEquals("2024-05-01 10:00:00", collectTime);
        // Besides the latest reading in MySQL, exactly one raw document is kept in Mongo.
        assertEquals(1, mongoTemplate.count(new Query(Criteria.where("deviceCode").is(deviceCode)), "pump_gate_date"));
    }

    @Test
    void dailyDiversionReportAddsUpTheHoursOfEachLine() {
        mongoTemplate.insert(hour(1L, 1, 0.9, 1800), "water_diversion_hour_avg");
        mongoTemplate.insert(hour(2L, 0, 0.45, 1800), "water_diversion_hour_avg");
        // statisticalDay builds the day figures from the hour documents; the line list is stubbed
        // only before the report is read.
        waterDiversionDataService.statisticalDay(DAY);
        when(waterDiversionLineFeign.list(any())).thenReturn(Result.newSuccess(Arrays.asList(line(1L, "外部引水线", 1), line(2L, "内部配水线", 0))));

        JSONObject report = get("/waterDiversionReport/report?type=1&time=" + DAY).getJSONObject("ret");
        JSONObject outerLine = report.getJSONArray("lineDatas").getJSONObject(0);
        // 1800 s shows as 0.5, that is 1800 / 3600 hours.
        assertEquals("0.5", outerLine.getString("totalTime"));
        assertEquals("0.9", outerLine.getString("waterYield"));
        assertEquals("5.0", outerLine.getString("flux"));
        assertEquals("0.45", report.getJSONObject("inner").getString("waterYield"));
        assertEquals("2.5", report.getJSONObject("inner").getString("flux"));
        assertEquals("0.5", report.getJSONObject("outer").getString("totalTime"));
        // Without the type parameter the report answers HTTP 400.
        assertEquals(400, rest.getForEntity("/waterDiversionReport/report?time=" + DAY, String.class).getStatusCodeValue());
    }

    @Test
    void stationLineChartTakesThePagesTimesAndAnEmptyWindowIsEmpty() {
        PumpInfo pump = new PumpInfo();
        pump.setCode("P1");
        pump.setRatedFlow(2.5);
        pump.setDeviceCode(deviceCode);
        // The chart's pump list holds only P1, rated 2.5, on the test device.
        when(pumpGateStationFeignApi.pumpList(any())).thenReturn(Result.newSuccess(Collections.singletonList(pump)));
        Map<String, Object> reading = new java.util.HashMap<>();
        reading.put("deviceCode", deviceCode);
        reading.put("collectTime", DAY + " 10:00:00");
        reading.put("internalWater", "3.2");
        reading.put("externalWater", "4.1");
        Map<String, Object> running = new java.util.HashMap<>();
        running.put("pumpDeviceCode", "P1");
        running.put("runningStatus", 1);
        reading.put("pump", Collections.singletonList(running));
        // The raw reading is written straight to Mongo at 10:00 of DAY, with inner level 3.2,
        // outer level 4.1 and P1 running.
        mongoTemplate.insert(reading, "pump_gate_date");

        // The times are template variables, so the space in each timestamp is encoded.
        String chart = "/overView/realDataLineDetail?entityId=1&type=8&startTime={s}&endTime={e}";
        JSONObject day = JSON.parseObject(rest.getForObject(chart, String.class, DAY + " 00:00:00", DAY + " 23:59:59"));
        // The first series carries the inner level and the second the outer level.
        assertEquals("3.2", day.getJSONArray("ret").getJSONObject(0).getJSONArray("dataList").getJSONObject(0).getString("value"));
        assertEquals("4.1", day.getJSONArray("ret").getJSONObject(1).getJSONArray("dataList").getJSONObject(0).getString("value"));
        // a past period is judged at its end: the pump running at 10:00 gives its rated flow
        JSONObject past = JSON.parseObject(rest.getForObject(chart, String.class, DAY + " 09:00:00", DAY + " 10:05:00"));
        assertEquals("2.5", past.getJSONArray("ret").getJSONObject(2).getJSONArray("dataList").getJSONObject(0).getString("value"));
        // A window with no readings answers rc 0 with an empty list, not an error.
        JSONObject none = JSON.parseObject(rest.getForObject(chart, String.class, "2001-02-04 00:00:00", "2001-02-04 23:59:59"));
        assertEquals(0, none.getIntValue("rc"));
        assertEquals(0, none.getJSONArray("ret").size());

        // P2 has no rated flow and no device code; the chart must still return the inner level
        // first.
        PumpInfo unrated = new PumpInfo();
        unrated.setCode("P2");
        when(pumpGateStationFeignApi.pumpList(any())).thenReturn(Result.newSuccess(Arrays.asList(pump, unrated)));
        JSONObject withUnrated = JSON.parseObject(rest.getForObject(chart, String.class, DAY + " 00:00:00", DAY + " 23:59:59"));
        assertEquals("3.2", withUnrated.getJSONArray("ret").getJSONObject(0).getJSONArray("dataList").getJSONObject(0).getString("value"));
    }

    // a drainage station with one pump rated 3.5 m³/s, in a drainage period from 9:00 to 12:00 of DAY
    private void oneRatedPumpInADrainagePeriod() {
        PumpInfo pump = new PumpInfo();
        pump.setId(PUMP_ID);
        pump.setRatedFlow(3.5);
        PumpDetailInfo station = new PumpDetailInfo();
        station.setDeviceCode(deviceCode);
        // The station's function is "1" and its single pump is PUMP_ID.
        station.setFunction("1");
        station.setPumpInfoList(Collections.singletonList(pump));
        when(pumpGateStationFeignApi.pumpDetailList(any())).thenReturn(Result.newSuccess(Collections.singletonList(station)));
        // The station lookup answers with the test station named by sel(), whose code is
        // deviceCode.
        when(pumpGateStationFeignApi.getPumpGateStation(any(), any())).thenReturn(Result.newSuccess(Collections.singletonList(sel())));
        jdbcTemplate.update("INSERT INTO serv_spsms_status (START_TIME, END_TIME, STATUS) VALUES (?, ?, 1)", DAY + " 09:00:00", DAY + " 12:00:00");
    }

    @Test
    void pumpRunningInADrainagePeriodGivesTheHourAndDayQuantityOfItsRatedFlow() {
        oneRatedPumpInADrainagePeriod();
        // One run of 10:00 to 10:06 is 360 s, inside the 9:00 to 12:00 period.
        jdbcTemplate.update("INSERT INTO serv_running_record (DEVICE_ID, DEVICE_TYPE, STATUS, START_TIME, END_TIME) VALUES (?, 0, ?, ?, ?)",
                PUMP_ID, RunningStatusType.RUNNING.getType(), DAY + " 10:00:00", DAY + " 10:06:00");

        // The hour is calculated before the day, and the day report is then read.
        drainageDataQuartz.calculateHourData(LocalDateTime.parse(DAY + "T10:00:00"), LocalDateTime.parse(DAY + "T10:59:59"));
        drainageDataQuartz.calculateDayData(LocalDateTime.parse(DAY + "T00:00:00"), LocalDateTime.parse(DAY + "T23:59:59"));

        // 3.5 m³/s for 360 s: 1260 m³, 0.13 万m³
        JSONObject row = get("/drainageReport/report?type=1&time=" + DAY).getJSONArray("ret").getJSONObject(0);
        assertEquals("0.13", row.getString("drainageCapacity"));
        // 360 s is 0.10 hours.
        assertEquals("0.10", row.getString("totalTime"));
    }

    @Test
    void backToBackRunsOfOnePumpGiveItsRatedFlowAsTheMaximumAndTheYearCountsPartDays() {
        oneRatedPumpInADrainagePeriod();
        String insert = "INSERT INTO serv_running_record (DEVICE_ID, DEVICE_TYPE, STATUS, START_TIME, END_TIME) VALUES (?, 0, ?, ?, ?)";
        // The two runs meet at 10:06; the report's maximum flux must stay 3.5, the rating of the
        // single pump, not 7.0.
        jdbcTemplate.update(insert, PUMP_ID, RunningStatusType.RUNNING.getType(), DAY + " 10:00:00", DAY + " 10:06:00");
        jdbcTemplate.update(insert, PUMP_ID, RunningStatusType.RUNNING.getType(), DAY + " 10:06:00", DAY + " 10:12:00");

        drainageDataQuartz.calculateHourData(LocalDateTime.parse(DAY + "T10:00:00"), LocalDateTime.parse(DAY + "T10:59:59"));
        drainageDataQuartz.calculateDayData(LocalDateTime.parse(DAY + "T00:00:00"), LocalDateTime.parse(DAY + "T23:59:59"));
        assertEquals("3.5", get("/drainageReport/report?type=1&time=" + DAY).getJSONArray("ret").getJSONObject(0).getString("maxFlux"));

        // 129600 s of drainage in the year are 1.5 days
        Map<String, Object> month = new java.util.HashMap<>();
        month.put("deviceCode", deviceCode);
        month.put("dataTime", "2001-02");
        month.put("drainageDuration", 129600L);
        mongoTemplate.insert(month, "drainage_month_avg");
        // 129600 s divided by 86400 s a day gives 1.5.
        assertEquals("1.5", get("/drainageReport/report?type=3&time=2001").getJSONArray("ret").getJSONObject(0).getString("totalTime"));
    }

    @Test
    void aDeletedDiversionPeriodIsNoActivePeriod() {
        // The deleted period is a status 0 period covering 10:00 to 11:00 of DAY.
        jdbcTemplate.update("INSERT INTO serv_spsms_status (START_TIME, END_TIME, STATUS, IS_DELETED) VALUES (?, ?, 0, 1)", DAY + " 09:00:00", DAY + " 12:00:00");
        // confirmTime for status 0 over 10:00 to 11:00 must find no period, since the only match
        // is deleted.
        assertEquals(0, spsmsStatusService.confirmTime(LocalDateTime.parse(DAY + "T10:00:00"), LocalDateTime.parse(DAY + "T11:00:00"), 0).size());
    }

    @Test
    void flowComparisonShowsTheStoredHourFlow() {
        when(pumpGateStationFeignApi.getPumpGateStation(any(), any())).thenReturn(Result.newSuccess(Collections.singletonList(sel())));
        Map<String, Object> avg = new java.util.HashMap<>();
        avg.put("deviceCode", deviceCode);
        avg.put("dataTime", DAY + " 10:00:00");
        // The hour document is stored with averageFlow 0.35 and waterQuantity 0.13 for 10:00 of
        // DAY.
        avg.put("averageFlow", 0.35);
        avg.put("waterQuantity", 0.13);
        mongoTemplate.insert(avg, "drainage_hour_avg");

        JSONObject res = get("/drainageAnalysis/singleStationTrend?id=1&timeType=3&comparedItem=1&yearOrMonth=" + DAY);
        assertEquals(0, res.getIntValue("rc"));
        // The check only looks for the value 0.35, written as a string, anywhere in the answer.
        assertEquals(true, res.toJSONString().contains("\"value\":\"0.35\""));
    }

    @Test
    void operationRecordsOfTheStationsPumpsShowTimeTypeAndOperatorNewestFirst() {
        SpsmsStationDetail station = new SpsmsStationDetail();
        // The station's pumps are PUMP_ID and PUMP_ID + 1, so records of both belong to it.
        station.setPumpList(Arrays.asList(pumpDetail(PUMP_ID), pumpDetail(PUMP_ID + 1)));
        when(pumpGateStationFeignApi.siteInfo(any())).thenReturn(Result.newSuccess(Collections.singletonList(station)));
        String insert = "INSERT INTO serv_operation_record (DEVICE_ID, DEVICE_TYPE, OPERATION_TIME, OPERATION_TYPE, OPERATION_USER_ID, USER_NAME) VALUES (?, 0, ?, ?, 1, '测试')";
        jdbcTemplate.update(insert, PUMP_ID, DAY + " 09:15:00", 0);
        jdbcTemplate.update(insert, PUMP_ID + 1, DAY + " 10:30:00", 1);

        String page = "/operationRecord/page?staId=1&deviceType=0&current=1&size=10&startTime=";
        // Both records fall on DAY and the list is newest first, so the 10:30 record of the second
        // pump leads.
        JSONObject newest = get(page + DAY + "&endTime=" + DAY).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(PUMP_ID + 1, newest.getLongValue("deviceId"));
        // operationTime is returned in ISO form, with T between the date and the time.
        assertEquals("2001-02-03T10:30:00", newest.getString("operationTime"));
        assertEquals(1, newest.getIntValue("operationType"));
        assertEquals(1L, newest.getLongValue("operationUserId"));
        assertEquals("测试", newest.getString("userName"));
        // The next day has no records, so total is 0.
        assertEquals(0, get(page + "2001-02-04&endTime=2001-02-04").getJSONObject("ret").getIntValue("total"));
    }

    /**
     * Only the id is set; it ties operation records to the station.
     */
    private static PumpDetail pumpDetail(long id) {
        PumpDetail pump = new PumpDetail();
        pump.setId(id);
        return pump;
    }

    /**
     * The code is the test device code, so the station matches the drainage documents stored under
     * it.
     */
    private PumpGateSel sel() {
        PumpGateSel sel = new PumpGateSel();
        sel.setCode(deviceCode);
        sel.setName("排涝测试站");
        return sel;
    }

    /**
     * Each hour document is for hour 10 of DAY, with the same seconds for total and same-time
     * total and 5.0 for both flux fields.
     */
    private static Map<String, Object> hour(long lineId, int lineType, double waterYield, double seconds) {
        Map<String, Object> h = new java.util.HashMap<>();
        h.put("lineId", lineId);
        h.put("lineType", lineType);
        h.put("dataTime", DAY + " 10");
        h.put("waterYield", waterYield);
        h.put("totalTime", seconds);
        h.put("sameTimeTotalTime", seconds);
        h.put("maxFlux", 5.0);
        h.put("sameTimeTotalFlux", 5.0);
        return h;
    }

    /**
     * lineType is 1 for the line named as outer and 0 for the line named as inner.
     */
    private static WaterDiversionLineDTO line(long id, String name, int lineType) {
        WaterDiversionLineDTO l = new WaterDiversionLineDTO();
        l.setId(id);
        l.setName(name);
        l.setLineType(lineType);
        return l;
    }
}
