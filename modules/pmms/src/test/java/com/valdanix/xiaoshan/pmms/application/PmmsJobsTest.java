/*
 * Integration tests that start the service on a random port, sign in a staff member by writing a
 * token record to Redis, then call HTTP endpoints and fire Quartz jobs, checking results in the
 * SQL tables, MongoDB collections and exported Excel files. Each test instance draws its own
 * random token, question name and item id; the item id also serves as an org id, a patrol item
 * and, shifted, an area id. signIn stores the token before every test and cleanUp deletes the rows
 * and documents keyed by these values afterwards. Calls to other services go through Feign clients
 * replaced by Mockito mocks and stubbed per test. Jobs run asynchronously, so job tests poll the
 * stores for up to about ten seconds.
 */
package com.valdanix.xiaoshan.pmms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDailyRealTotal;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.context.ApplicationContext;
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

/**
 * Jobs of the running service, called over HTTP with a caller token as the apps do.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PmmsJobsTest {

    /**
     * Bound to the random port, so the relative URLs used below resolve against the running
     * server.
     */
    @Resource
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Resource
    private JdbcTemplate jdbcTemplate;
    /**
     * Used to fire jobs by key at once rather than waiting for their schedules; firing returns
     * before the job has run.
     */
    @Resource
    private Scheduler scheduler;
    @Resource
    private ApplicationContext context;
    @Resource
    private MongoTemplate mongoTemplate;
    @MockBean
    private OrgFeignApi orgFeignApi;
    @MockBean
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    @MockBean
    private RiverFeignApi riverFeignApi;
    @MockBean
    private EventFeignApi eventFeignApi;

    /**
     * Random suffix keeps the Redis key of this run apart from any other token.
     */
    private final String token = "pmms-test-" + UUID.randomUUID();
    /**
     * Unique name, so the duplicate check only meets the row this test creates and cleanup deletes
     * only that row.
     */
    private final String name = "测试问题-" + UUID.randomUUID();
    /**
     * The remainder lies between -999999 and 999999, so the id falls in 800000000..800999999; for
     * example a remainder of -123 gives 800000123.
     */
    private final long itemId = 800000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);

    /**
     * Writes the staff record as JSON under "ACCESS_TOKEN_INFO:" plus the token, so a request
     * carrying this token as bearer is served as staff 1 in org 1.
     */
    @BeforeEach
    void signIn() {
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        org.setFirstOrgId(1L);
        org.setFirstOrgType(":4:");
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("测试");
        staff.setOrgs(Collections.singletonList(org));
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
    }

    /**
     * Removes what the tests add, matched by token, question name, item id, or by marker values
     * such as attainment rates 51 and 52 that the config tests insert.
     */
    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_patrol_question_config WHERE name = ?", name);
        jdbcTemplate.update("DELETE FROM serv_routine_report_record WHERE ITEM_ID = ?", itemId);
        for (String table : new String[]{"serv_clock_in_report_week", "serv_clock_in_report_month", "serv_clock_in_report_year"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE ITEM_ID = ?", itemId);
        }
        jdbcTemplate.update("DELETE FROM serv_assessment_conf WHERE ORG_ID = (SELECT ID FROM basic_org WHERE NAME = '泵站管理班组' AND IS_DELETED = 0 LIMIT 1)"
                + " AND BUSINESS_TYPE = 15 AND WEEK_ATTAINMENT_RATE = 51");
        mongoTemplate.remove(new Query(Criteria.where("itemId").is(itemId)), "patrol_item_org_day");
        // Patrol ids are read before serv_patrol is emptied, because trajectory documents are
        // found by patrol id and could not be matched once those rows are deleted.
        List<Long> patrols = jdbcTemplate.queryForList("SELECT ID FROM serv_patrol WHERE ITEM_ID = ?", Long.class, itemId);
        mongoTemplate.remove(new Query(Criteria.where("patrolId").in(patrols)), "patrol_trajectory_data");
        jdbcTemplate.update("DELETE FROM serv_patrol WHERE ITEM_ID = ?", itemId);
        // Assessment records are written with the item id as org_id, so they are removed by that
        // value.
        jdbcTemplate.update("DELETE FROM serv_assessment_record WHERE org_id = ?", itemId);
        jdbcTemplate.update("DELETE FROM serv_item_assessment_conf WHERE ITEM_ID = ?", itemId);
        jdbcTemplate.update("DELETE FROM serv_item_enable_conf WHERE item_id = ?", itemId);
        jdbcTemplate.update("DELETE FROM serv_assessment_conf WHERE BUSINESS_TYPE = 10 AND WEEK_ATTAINMENT_RATE = 52");
        mongoTemplate.remove(new Query(Criteria.where("itemId").is(itemId)), "patrol_daily_real_total");
        // The report test writes day documents for two orgs, the item id and the next id.
        mongoTemplate.remove(new Query(Criteria.where("orgId").in(itemId, itemId + 1)), "patrol_org_day");
    }

    /**
     * Polls the table for a row of this item up to 100 times with 100 ms pauses, about ten
     * seconds, and returns the first row; throwing AssertionError makes the test fail if the job
     * never writes one.
     */
    private Map<String, Object> awaitRow(String table) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<Map<String, Object>> rows = jdbcTemplate.queryForList("SELECT * FROM " + table + " WHERE ITEM_ID = ?", itemId);
            if (!rows.isEmpty()) {
                return rows.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no row in " + table);
    }

    /**
     * Sends the body as JSON with the bearer token, as the apps do; body is null for GET and
     * DELETE. The reply is parsed into an object whose rc is 0 on success, with err holding the
     * message and ret the payload.
     */
    private JSONObject call(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String res = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(res);
    }

    /**
     * The first add succeeds, the second with the same name gets rc 1 and the duplicate-name
     * message, and the list of type 1 holds the new name.
     */
    @Test
    void patrolQuestionConfigIsAddedListedAndRefusedTwice() {
        JSONObject req = new JSONObject();
        req.put("name", name);
        req.put("type", 1);
        assertEquals(0, call(HttpMethod.POST, "/patrolQuestionConfig/add", req).getIntValue("rc"));

        JSONObject again = call(HttpMethod.POST, "/patrolQuestionConfig/add", req);
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("问题名称已存在", again.getString("err"));

        JSONObject list = call(HttpMethod.GET, "/patrolQuestionConfig/listByType?type=1", null);
        assertTrue(list.getJSONArray("ret").stream().anyMatch(o -> name.equals(((JSONObject) o).getString("name"))));
    }

    @Test
    void aRiverPatrolCountsUnderTheRiversTown() {
        // itemId minus 700000000 lies in 100000000..100999999 and fits in an int; itemId 800000123
        // gives area 100000123.
        int areaId = (int) (itemId - 700000000L);
        RiverInfoDTO river = new RiverInfoDTO();
        river.setAreaId(areaId);
        when(riverFeignApi.getRiverById(itemId)).thenReturn(Result.newSuccess(river));
        when(eventFeignApi.getEventByPatrolId(any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        JSONObject body = new JSONObject();
        body.put("type", 1);
        body.put("businessType", 1);
        body.put("itemId", itemId);
        body.put("areaPatrolId", itemId);
        body.put("longitude", 120.26);
        body.put("latitude", 30.18);
        assertEquals(0, call(HttpMethod.POST, "/patrol/startPatrol", body).getIntValue("rc"));

        // The area id is appended per call: the river's own area finds the patrol, the next area
        // finds nothing.
        String url = "/patrolStatistics/statistAnalyzeSecond?dateType=1&time=" + YearMonth.now() + "&areaId=";
        assertEquals(itemId, call(HttpMethod.GET, url + areaId, null).getJSONArray("ret").getJSONObject(0).getLongValue("riverId"));
        assertTrue(call(HttpMethod.GET, url + (areaId + 1), null).getJSONArray("ret").isEmpty());
    }

    /**
     * The inserted patrol has no trajectory documents, and the event service reports nothing
     * deleted, yet the delete answers true.
     */
    @Test
    void aPatrolWithoutTrackOrEventsIsDeleted() {
        jdbcTemplate.update("INSERT INTO serv_patrol (ITEM_ID, TYPE, BUSINESS_TYPE, USER_ID) VALUES (?, 3, 15, 1)", itemId);
        Long id = jdbcTemplate.queryForObject("SELECT ID FROM serv_patrol WHERE ITEM_ID = ?", Long.class, itemId);
        when(eventFeignApi.deleteByPatrolId(any())).thenReturn(Result.newSuccess(false));

        JSONObject res = call(HttpMethod.DELETE, "/patrol/deletePatrol?id=" + id, null);
        assertEquals(0, res.getIntValue("rc"));
        assertTrue(res.getBooleanValue("ret"));
    }

    /**
     * The record is dated ten days back, beyond the seven-day window, so the edit is refused with
     * rc 1.
     */
    @Test
    void anAssessmentOlderThanSevenDaysIsNotEdited() {
        String date = LocalDate.now().minusDays(10).toString();
        jdbcTemplate.update("INSERT INTO serv_assessment_record (org_id, assessment_date, assessment_type, deducted_point, creator, is_deleted)"
                + " VALUES (?, ?, 1, 5, 1, 0)", itemId, date);
        Long id = jdbcTemplate.queryForObject("SELECT id FROM serv_assessment_record WHERE org_id = ?", Long.class, itemId);
        when(orgFeignApi.getAllOrg(null, null)).thenReturn(Result.newSuccess(Collections.emptyList()));
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("assessmentDate", date);
        body.put("deductedPoint", 9);

        assertEquals(1, call(HttpMethod.POST, "/assessmentRecord/saveAndModify", body).getIntValue("rc"));
        // The stored deduction stays at its inserted 5 rather than the requested 9.
        assertEquals(5, jdbcTemplate.queryForObject("SELECT deducted_point FROM serv_assessment_record WHERE id = ?", Integer.class, id));
    }

    /**
     * Starts from an effective item config and posts changed durations with sign 1.
     */
    @Test
    void aPendingItemConfigIsStoredForTheSameItem() {
        jdbcTemplate.update("INSERT INTO serv_item_assessment_conf (ITEM_ID, BUSINESS_TYPE, TYPE, DAY_DURATION, MONTH_DURATION, IF_EFFECTIVE) VALUES (?, 10, 2, 60, 600, 1)", itemId);
        JSONObject item = new JSONObject();
        item.put("id", jdbcTemplate.queryForObject("SELECT ID FROM serv_item_assessment_conf WHERE ITEM_ID = ?", Long.class, itemId));
        item.put("type", 2);
        item.put("dayDuration", 90);
        item.put("monthDuration", 900);
        item.put("sign", 1);
        assertEquals(0, call(HttpMethod.POST, "/assessmentConf/parkSaveAndModify", item).getIntValue("rc"));
        // the pending row belongs to the same item and business type, by which it is found and put into force
        assertEquals(90L, jdbcTemplate.queryForObject("SELECT DAY_DURATION FROM serv_item_assessment_conf WHERE ITEM_ID = ? AND BUSINESS_TYPE = 10 AND IF_EFFECTIVE = 0", Long.class, itemId));
    }

    @Test
    void pendingConfigsWithoutAnEffectiveOneTakeEffectWhenTheirJobsFire() throws Exception {
        // Both rows are pending (IF_EFFECTIVE 0) and no effective config exists for this org or
        // item.
        jdbcTemplate.update("INSERT INTO serv_assessment_conf (ORG_ID, SPAN, BUSINESS_TYPE, IF_EFFECTIVE, WEEK_ATTAINMENT_RATE) VALUES (?, 1, 10, 0, 52)", itemId);
        jdbcTemplate.update("INSERT INTO serv_item_assessment_conf (ITEM_ID, BUSINESS_TYPE, TYPE, DAY_DURATION, IF_EFFECTIVE) VALUES (?, 10, 2, 60, 0)", itemId);
        scheduler.triggerJob(JobKey.jobKey("assessmentConf"));
        scheduler.triggerJob(JobKey.jobKey("parkAssessmentConf"));
        String org = "SELECT IF_EFFECTIVE FROM serv_assessment_conf WHERE ORG_ID = ? AND WEEK_ATTAINMENT_RATE = 52";
        String item = "SELECT IF_EFFECTIVE FROM serv_item_assessment_conf WHERE ITEM_ID = ?";
        // Keeps waiting while either row is still pending, at most 100 rounds of 100 ms, then
        // asserts both have taken effect.
        for (int i = 0; i < 100 && (jdbcTemplate.queryForObject(org, Integer.class, itemId) == 0
                || jdbcTemplate.queryForObject(item, Integer.class, itemId) == 0); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, jdbcTemplate.queryForObject(org, Integer.class, itemId));
        assertEquals(1, jdbcTemplate.queryForObject(item, Integer.class, itemId));
    }

    /**
     * Two orgs each with 2 patrols and 1.5 of mileage on the same fixed past day; the report over
     * both sums to 4 patrols and 3.0 mileage.
     */
    @Test
    void aPatrolReportOverTwoOrgsAddsUpTheirDays() {
        for (long org : new long[]{itemId, itemId + 1}) {
            mongoTemplate.insert(new Document("orgId", org).append("businessType", 19).append("dataTime", "1999-01-01")
                    .append("patrolNum", 2).append("mileage", 1.5), "patrol_org_day");
        }
        // orgIds is repeated to pass both orgs as a list.
        JSONObject res = call(HttpMethod.GET, "/patrolReport/reportList?businessType=19&span=1&time=1999-01-01,1999-01-01"
                + "&orgIds=" + itemId + "&orgIds=" + (itemId + 1), null);
        assertEquals(4, res.getJSONArray("ret").getJSONObject(0).getIntValue("patrolNum"));
        assertEquals(3.0, res.getJSONArray("ret").getJSONObject(0).getDoubleValue("mileage"));
    }

    /**
     * A deduction of 5 recorded today, for a team the org service lists, must appear without any
     * date parameter.
     */
    @Test
    void assessmentTotalsDefaultToTheCurrentMonth() {
        jdbcTemplate.update("INSERT INTO serv_assessment_record (org_id, assessment_date, assessment_type, deducted_point, creator, is_deleted)"
                + " VALUES (?, ?, 1, 5, 1, 0)", itemId, LocalDate.now().toString());
        OrgSelDTO team = new OrgSelDTO();
        team.setOrgId(itemId);
        team.setOrgName("测试班组");
        when(orgFeignApi.getFirstOrgByTypes()).thenReturn(Result.newSuccess(Collections.singletonList(team)));

        // Each entry pairs the team name (time) with its total (value); the 5-point deduction
        // shows as "-5".
        JSONObject res = call(HttpMethod.GET, "/pmmmsSpecial/patrolRecordTotal", null);
        assertEquals(0, res.getIntValue("rc"));
        assertTrue(res.getJSONArray("ret").stream().anyMatch(o -> "测试班组".equals(((JSONObject) o).getString("time"))
                && "-5".equals(((JSONObject) o).getString("value"))));
    }

    /**
     * A month with no patrols still answers rc 0, with rate and mileage both 0.
     */
    @Test
    void monthlyPatrolFeignEndpointAnswersZerosForAnEmptyMonth() {
        JSONObject res = call(HttpMethod.GET, "/feign/pmms/patrol?month=1999-01", null);
        assertEquals(0, res.getIntValue("rc"));
        assertEquals(0, res.getJSONObject("ret").getIntValue("rate"));
        assertEquals(0, res.getJSONObject("ret").getIntValue("mileage"));
    }

    /**
     * Counts the jobs whose data map names a target bean; jobs without targetObject are skipped.
     */
    @Test
    void everyScheduledJobReachesItsTargetMethod() throws Exception {
        int jobs = 0;
        StringBuilder seen = new StringBuilder();
        for (JobKey key : scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
            JobDetail detail = scheduler.getJobDetail(key);
            String target = detail.getJobDataMap().getString("targetObject");
            if (target == null) {
                continue;
            }
            seen.append(key.getName()).append(' ');
            // getMethod with no parameter types throws NoSuchMethodException when the bean has no
            // public no-argument method of that name, failing the test.
            context.getBean(target).getClass().getMethod(detail.getJobDataMap().getString("targetMethod"));
            jobs++;
        }
        // The failure message lists the job names found, for comparing with the expected 15.
        assertEquals(15, jobs, seen.toString());
    }

    @Test
    void clockInWeekMonthAndYearReportsAreBuiltWhenTheirTriggersFire() throws Exception {
        // The team is found by name in basic_org, so the test needs that org in the database; its
        // config sets week and year rates to 51 and month to 100.
        Long orgId = jdbcTemplate.queryForObject("SELECT ID FROM basic_org WHERE NAME = '泵站管理班组' AND IS_DELETED = 0 LIMIT 1", Long.class);
        jdbcTemplate.update("INSERT INTO serv_assessment_conf (ORG_ID, SPAN, BUSINESS_TYPE, IF_EFFECTIVE, WEEK_ATTAINMENT_RATE,"
                + " MONTH_ATTAINMENT_RATE, YEAR_ATTAINMENT_RATE) VALUES (?, 1, 15, 1, 51, 100, 51)", orgId);
        // usercenter knows the team by its name; basicinfo has no maintenance period for the item, so its records are counted
        OrgDTO team = new OrgDTO();
        team.setId(orgId);
        team.setName("泵站管理班组");
        when(orgFeignApi.getFirstOrg(null)).thenReturn(Result.newSuccess(Collections.singletonList(team)));
        when(maintenanceInfoFeignApi.getByOrgIdAndDate(any(), any(), any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        // pump-gate patrol days of this item, compliant on odd days back, all within yesterday's week and month
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // At most five days, capped by yesterday's day of month so no day falls before the first
        // of that month; on the 2nd yesterday is the 1st and days is 1.
        int days = Math.min(5, yesterday.getDayOfMonth());
        for (int d = 0; d < days; d++) {
            ItemPatrolOrgTotal day = new ItemPatrolOrgTotal();
            day.setOrgId(orgId);
            day.setItemId(itemId);
            day.setBusinessType(15);
            day.setDataTime(yesterday.minusDays(d).toString());
            day.setComplianceRate(1.0);
            day.setIsCompliance(d % 2 == 0 ? 1 : 0);
            mongoTemplate.insert(day, "patrol_item_org_day");
        }
        // Days at even offsets 0, 2, 4 are compliant: days 5 gives 3, days 2 gives 1, days 1 gives
        // 1.
        long reached = (days + 1) / 2;

        scheduler.triggerJob(JobKey.jobKey("clockInReportWeek"));
        Map<String, Object> week = awaitRow("serv_clock_in_report_week");
        assertEquals(days, ((Number) week.get("SPAN_NUM")).intValue());
        assertEquals(reached, ((Number) week.get("REACH_STANDARD_NUM")).longValue());
        // The week is compliant when the reached share meets 51 percent: with 5 days, 300 >= 255
        // gives 1; with 2 days, 100 < 102 gives 0.
        assertEquals(reached * 100 >= 51L * days ? 1 : 0, ((Number) week.get("IS_COMPLIANCE")).intValue());

        scheduler.triggerJob(JobKey.jobKey("clockInReportMonth"));
        Map<String, Object> month = awaitRow("serv_clock_in_report_month");
        // A month rate of 100 requires every day reached, which holds only when days is 1.
        assertEquals(reached == days ? 1 : 0, ((Number) month.get("IS_COMPLIANCE")).intValue());

        // the year is built from the day-configured month rows even when no month-configured totals exist
        scheduler.triggerJob(JobKey.jobKey("clockInReportYear"));
        Map<String, Object> year = awaitRow("serv_clock_in_report_year");
        // SIGN 1 and the reached count carried over from the month rows are checked.
        assertEquals(1, ((Number) year.get("SIGN")).intValue());
        assertEquals(reached, ((Number) year.get("REACH_STANDARD_NUM")).longValue());
    }

    @Test
    void dailyRealTotalsAreBuiltForAParkPatrolConfigWithoutDayMileage() throws Exception {
        Long orgId = jdbcTemplate.queryForObject("SELECT ID FROM basic_org WHERE NAME = '公园养护一标段班组' AND IS_DELETED = 0 LIMIT 1", Long.class);
        // Park business type 10, an item config with a day duration of 60 but no mileage, and the
        // item enabled.
        jdbcTemplate.update("INSERT INTO serv_assessment_conf (ORG_ID, SPAN, BUSINESS_TYPE, IF_EFFECTIVE, WEEK_ATTAINMENT_RATE) VALUES (?, 1, 10, 1, 52)", orgId);
        jdbcTemplate.update("INSERT INTO serv_item_assessment_conf (ITEM_ID, BUSINESS_TYPE, DAY_DURATION, IF_EFFECTIVE) VALUES (?, 10, 60, 1)", itemId);
        jdbcTemplate.update("INSERT INTO serv_item_enable_conf (item_id, business_type, is_enable) VALUES (?, 10, 1)", itemId);
        OrgDTO team = new OrgDTO();
        team.setId(orgId);
        team.setName("公园养护一标段班组");
        // Type ":5:" is set on this team; the pump-station team above has no type.
        team.setType(":5:");
        when(orgFeignApi.getFirstOrg(null)).thenReturn(Result.newSuccess(Collections.singletonList(team)));
        // basicinfo schedules the team on the park item; no river lengths are needed
        MaintenanceInfoResponse m = new MaintenanceInfoResponse();
        m.setUnitId(orgId);
        m.setRelateId(itemId);
        m.setRelateType(3);
        m.setPatrolType(2);
        // The team is scheduled on the item with relate type 3 and patrol type 2; every call of
        // this stub answers the same list.
        when(maintenanceInfoFeignApi.getByOrgIdAndDate(any(), any(), any())).thenReturn(Result.newSuccess(Collections.singletonList(m)));
        when(riverFeignApi.getRiverList()).thenReturn(Result.newSuccess(Collections.emptyList()));

        scheduler.triggerJob(JobKey.jobKey("dailyPatrolRealTotal"));
        Query query = new Query(Criteria.where("itemId").is(itemId).and("businessType").is(10));
        // Waits until the job has written a document for this item and business type, up to about
        // ten seconds.
        for (int i = 0; i < 100 && !mongoTemplate.exists(query, "patrol_daily_real_total"); i++) {
            Thread.sleep(100);
        }
        PatrolDailyRealTotal day = mongoTemplate.findOne(query, PatrolDailyRealTotal.class, "patrol_daily_real_total");
        // The duration comes from the item config's 60, and with no day mileage configured the
        // mileage rate is 0.
        assertEquals(60L, day.getDailyDuration());
        assertEquals(0, day.getMileageRate());
    }

    /**
     * A report added today is exported once by its id (type 1) and once by item and date range
     * (type 2).
     */
    @Test
    void riverReportsAreExportedByIdOrByFilterAsTheExportTypeSays() throws Exception {
        String today = LocalDate.now().toString();
        JSONObject body = new JSONObject();
        body.put("itemId", itemId);
        body.put("reportDate", today);
        assertEquals(0, call(HttpMethod.POST, "/riverReportRecord/add", body).getIntValue("rc"));
        Long id = jdbcTemplate.queryForObject("SELECT ID FROM serv_routine_report_record WHERE ITEM_ID = ?", Long.class, itemId);
        ItemInfoDTO river = new ItemInfoDTO();
        river.setEntityId(itemId);
        river.setName("测试河道");
        // Stubs the river list for type 1 so the export can name the item.
        when(riverFeignApi.getItemList(1)).thenReturn(Result.newSuccess(Collections.singletonList(river)));

        assertEquals(1, exportedRows("exportType=1&exportIds=" + id));
        // The time period is written as start~end, here today to today.
        assertEquals(1, exportedRows("exportType=2&itemId=" + itemId + "&timePeriod=" + today + "~" + today));
        // ids are required for a choice export: without them nothing is exported
        assertEquals(0, exportedRows("exportType=1"));
    }

    /**
     * Downloads the export as bytes and opens it with POI, which reads either Excel format.
     */
    private int exportedRows(String query) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        byte[] file = rest.exchange("/riverReportRecord/export?" + query, HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody();
        // getPhysicalNumberOfRows counts only rows that exist in the sheet, so blank gaps are not
        // counted.
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            // title row and header row above the data
            return workbook.getSheetAt(0).getPhysicalNumberOfRows() - 2;
        }
    }
}
