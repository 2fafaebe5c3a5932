/*
 * Runs the event service on a fixed port and checks reporting, listing, dispatch, over-time
 * marking, disposal totals, patrol events, org-user binding, range checks, the RPC detail and the
 * timeout job. A fake staff session is written to Redis once, before all tests. The mocked clients
 * are stubbed again before each test. Most tests send their requests through call(), which carries
 * the session token. They then read back, or prepare, rows with JdbcTemplate. cleanUp deletes what
 * the run created, selected by the name tag, by org id, or by ids above the maxima recorded before
 * the tests.
 */
package com.valdanix.xiaoshan.event.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfList;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.event.api.rpc.OrgUserConfigFeignApi;
import com.valdanix.xiaoshan.event.application.job.EventTimeoutMsgQuartz;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.PermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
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
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * The event jobs through the running application: REST with a bearer token, the RPC implementation
 * through the event-api Feign client, the timeout Quartz job from its bean. Other services are mocked;
 * every row is the test's own (name prefix "ut-") and is removed afterwards.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18103",
        "spring.cloud.discovery.client.simple.instances.event[0].uri=http://127.0.0.1:18103"})
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class EventJobsTest {

    /** The Feign client other services use for the event RPC, pointed at this test instance. */
    @TestConfiguration
    @EnableFeignClients(clients = {EventFeignApi.class, OrgUserConfigFeignApi.class})
    static class RpcClient {
    }

    // Must match server.port and the discovery URI above, so that both these REST calls and the
    // Feign clients reach this running instance.
    private static final String BASE = "http://127.0.0.1:18103";
    // PER_CLASS lifecycle means one tag for the whole run. All test names start with it, so the
    // LIKE tag% deletes in cleanUp match only this run's rows.
    private final String tag = "ut-" + UUID.randomUUID().toString().substring(0, 8);
    // Random session token; signIn stores the staff session under it and call() sends it as the
    // bearer token.
    private final String token = UUID.randomUUID().toString();
    // A plain RestTemplate throws HttpClientErrorException on 4xx replies, which the refusal tests
    // catch to read the status.
    private final RestTemplate http = new RestTemplate();

    @MockBean
    private OrgFeignApi orgFeignApi;
    @MockBean
    private StaffFeignApi staffFeignApi;
    @MockBean
    private MsgFeignApi msgFeignApi;
    @MockBean
    private IFileRecordFeignClient fileRecordFeignClient;
    @MockBean
    private LogPushFeignClient logPushFeignClient;

    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redis;
    @Resource
    private JdbcTemplate jdbc;
    // Selected by bean name so the injected bean is the Feign client enabled by RpcClient, calling
    // over HTTP, rather than another bean of the same interface.
    @Resource(name = "com.valdanix.xiaoshan.event.api.rpc.EventFeignApi")
    private EventFeignApi eventFeignApi;
    @Resource(name = "com.valdanix.xiaoshan.event.api.rpc.OrgUserConfigFeignApi")
    private OrgUserConfigFeignApi orgUserConfigFeignApi;
    @Resource
    private EventTimeoutMsgQuartz eventTimeoutMsgQuartz;

    // Limit rows carry no tagged name, so cleanUp removes every row whose id is above the maximum
    // seen before the tests.
    private long maxTimeLimitId;
    private long maxConfirmLimitId;

    @BeforeAll
    void signIn() {
        // COALESCE turns an empty table into 0; a null result would fail when unboxed into the
        // long field.
        maxTimeLimitId = jdbc.queryForObject("SELECT COALESCE(MAX(id), 0) FROM serv_event_time_limit", Long.class);
        maxConfirmLimitId = jdbc.queryForObject("SELECT COALESCE(MAX(id), 0) FROM serv_event_confirm_limit", Long.class);
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(990001L);
        staff.setUserName(tag);
        staff.setName(tag);
        OrgDTO org = new OrgDTO();
        org.setId(990002L);
        org.setFirstOrgId(990002L);
        // The report test later expects org_type 4 on events reported with this session.
        org.setFirstOrgType(":4:");
        org.setName(tag + "-org");
        staff.setOrgs(Collections.singletonList(org));
        ResourceDTO distribute = new ResourceDTO();
        // Grants the distribute function permission to the session, which the dispatch calls below
        // rely on.
        distribute.setCode("event_distribute");
        PermissionDTO permissions = new PermissionDTO();
        permissions.setFunctionPermissions(Collections.singletonList(distribute));
        staff.setPermissions(permissions);
        // The session is stored as fastjson JSON under the token-info prefix, the key the
        // application looks up for the bearer token sent by call().
        redis.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + token, JSON.toJSONString(staff));
    }

    /** Mocks are reset after each test, so the other services' answers are set before each one. */
    @BeforeEach
    void otherServices() {
        OrgDTO org = new OrgDTO();
        org.setId(990002L);
        org.setName(tag + "-org");
        OrgStaffDTO receiver = new OrgStaffDTO();
        receiver.setId(990003L);
        List<OrgStaffDTO> receivers = Collections.singletonList(receiver);
        // Any org id resolves to the session's org, and every staff lookup below returns the one
        // receiver 990003.
        when(orgFeignApi.getOrgById(anyLong())).thenReturn(Result.newSuccess(org));
        when(staffFeignApi.getByFuncCode(anyString())).thenReturn(Result.newSuccess(receivers));
        when(staffFeignApi.getByPermissionCode(any(), any())).thenReturn(Result.newSuccess(receivers));
        when(staffFeignApi.getByOrgAndFuncCode(any(), any())).thenReturn(Result.newSuccess(receivers));
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());
        when(staffFeignApi.getByOrgId(any())).thenReturn(Result.newSuccess(receivers));
        StaffInfoDTO info = new StaffInfoDTO();
        info.setName(tag);
        when(staffFeignApi.info(any())).thenReturn(Result.newSuccess(info));
        when(staffFeignApi.staffOrg(any(), any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        OrgDTO unit = new OrgDTO();
        // 990004 is the handling unit; the dispatch tests hand events to it and the disposal
        // totals are checked for it.
        unit.setId(990004L);
        unit.setName(tag + "-unit");
        when(orgFeignApi.getByIds(any())).thenReturn(Result.newSuccess(Collections.singletonList(unit)));
        OrgSelDTO maintainer = new OrgSelDTO();
        maintainer.setOrgId(990004L);
        maintainer.setOrgName(tag + "-unit");
        when(orgFeignApi.getMaintainOrg()).thenReturn(Result.newSuccess(Collections.singletonList(maintainer)));
    }

    @AfterAll
    void cleanUp() {
        redis.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
        // Child rows go first: their subselects find the tagged events, which would no longer
        // exist once serv_event is cleared.
        jdbc.update("DELETE FROM serv_event_timeout_msg_record WHERE event_id IN (SELECT id FROM serv_event WHERE name LIKE ?)", tag + "%");
        jdbc.update("DELETE FROM serv_event_link WHERE event_id IN (SELECT id FROM serv_event WHERE name LIKE ?)", tag + "%");
        jdbc.update("DELETE FROM serv_event WHERE name LIKE ?", tag + "%");
        jdbc.update("DELETE FROM serv_event_time_limit WHERE id > ?", maxTimeLimitId);
        jdbc.update("DELETE FROM serv_event_confirm_limit WHERE id > ?", maxConfirmLimitId);
        // Org 990005 is the team set up by the org-user test.
        jdbc.update("DELETE FROM serv_org_user_conf WHERE org_id = 990005");
    }

    // Sends the request as the signed-in staff and parses the body as a JSON object. A null body
    // sends no content, and a 4xx reply throws instead of returning.
    private JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        ResponseEntity<String> res = http.exchange(BASE + path, method,
                new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class);
        return JSON.parseObject(res.getBody());
    }

    // Reports an event through REST with the minimum fields, checks rc 0, then finds the new id by
    // its name. The name must be unique, or queryForObject throws.
    private long report(String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("eventSource", 3);
        body.put("level", 1);
        body.put("type", 1);
        body.put("smallType", "水面漂浮物");
        body.put("owningObject", 1);
        body.put("occurAddress", "城厢街道");
        body.put("occurTime", "2026-01-02T10:00:00");
        body.put("areaId", 1);
        assertEquals(0, call(HttpMethod.POST, "/event/eventReport", body).getIntValue("rc"));
        return jdbc.queryForObject("SELECT id FROM serv_event WHERE name = ?", Long.class, name);
    }

    @Test
    void reportedEventIsListedPendingDetailedAndDeleted() {
        long id = report(tag + "-a");
        JSONObject mine = call(HttpMethod.GET, "/event/mine/page?keyword=" + tag + "-a", null).getJSONObject("ret");
        assertEquals(1, mine.getIntValue("total"));
        // Generated event codes start with this prefix.
        assertTrue(mine.getJSONArray("records").getJSONObject(0).getString("code").startsWith("SJ"));
        JSONObject pending = call(HttpMethod.GET, "/event/pending/page?keyword=" + tag + "-a", null).getJSONObject("ret");
        assertEquals(1, pending.getIntValue("total"));
        // Right after a report the open link has type 2, the step that dispatch acts on.
        assertEquals(2, pending.getJSONArray("records").getJSONObject(0).getIntValue("linkType"));
        JSONObject detail = call(HttpMethod.GET, "/event/detail/" + id, null).getJSONObject("ret");
        assertEquals("待派发", detail.getString("statusName"));
        verify(msgFeignApi, atLeastOnce()).addMsgV2(any());

        // Matches the ":4:" first-org type given to the session's org in signIn.
        assertEquals(4, jdbc.queryForObject("SELECT org_type FROM serv_event WHERE id = ?", Integer.class, id));

        // The second event is reported before the delete and the third after it, so the code
        // comparison shows codes still increase after a deletion. The check compares the codes as
        // strings, not as numbers.
        long second = report(tag + "-b");
        assertTrue(call(HttpMethod.DELETE, "/event/del/" + id, null).getBooleanValue("ret"));
        assertEquals(0, call(HttpMethod.GET, "/event/mine/page?keyword=" + tag + "-a", null)
                .getJSONObject("ret").getIntValue("total"));
        long third = report(tag + "-c");
        String code = "SELECT code FROM serv_event WHERE id = ?";
        assertTrue(jdbc.queryForObject(code, String.class, third).compareTo(jdbc.queryForObject(code, String.class, second)) > 0);
    }

    @Test
    void dispatchHandsTheEventToTheUnitOnce() {
        long id = report(tag + "-d");
        // The type-2 link is the one dispatchEvent needs as linkId.
        long linkId = jdbc.queryForObject("SELECT id FROM serv_event_link WHERE event_id = ? AND link_type = 2", Long.class, id);
        Map<String, Object> body = new HashMap<>();
        body.put("linkId", linkId);
        body.put("eventId", id);
        // handleResult 1 hands the event to handleUnit; handleResult 2 in the next test is sent
        // with no unit.
        body.put("handleResult", 1);
        body.put("handleUnit", 990004L);
        body.put("handleTimeLimit", "2030-01-01T10:00:00");
        body.put("ifSectionChiefConfirm", 0);
        body.put("level", 1);
        assertTrue(call(HttpMethod.POST, "/eventLink/dispatchEvent", body).getBooleanValue("ret"));
        // queryForMap requires exactly one unhandled link, so this also checks that dispatch
        // closed the type-2 link and opened one new link.
        Map<String, Object> next = jdbc.queryForMap("SELECT link_type, current_link_org FROM serv_event_link WHERE event_id = ? AND is_handled = 0", id);
        assertEquals(11, ((Number) next.get("link_type")).intValue());
        assertEquals(990004L, ((Number) next.get("current_link_org")).longValue());
        assertEquals(5, jdbc.queryForObject("SELECT status FROM serv_event WHERE id = ?", Integer.class, id));

        // Repeating the same request for the now handled link must be refused, with rc 1 and the
        // already-handled message.
        JSONObject again = call(HttpMethod.POST, "/eventLink/dispatchEvent", body);
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("该事件已被处理！", again.getString("err"));
    }

    @Test
    void dispatchClosingAnOverdueEventMarksItOverTime() {
        long id = report(tag + "-o");
        // Puts the deadline one hour in the past, so closing the event now must set is_over_time.
        jdbc.update("UPDATE serv_event SET handle_time_limit = ? WHERE id = ?", LocalDateTime.now().minusHours(1), id);
        long linkId = jdbc.queryForObject("SELECT id FROM serv_event_link WHERE event_id = ? AND link_type = 2", Long.class, id);
        Map<String, Object> body = new HashMap<>();
        body.put("linkId", linkId);
        body.put("eventId", id);
        body.put("handleResult", 2);
        assertTrue(call(HttpMethod.POST, "/eventLink/dispatchEvent", body).getBooleanValue("ret"));
        assertEquals(1, jdbc.queryForObject("SELECT is_over_time FROM serv_event WHERE id = ?", Integer.class, id));
    }

    @Test
    void disposeTotalsCountTheUnitsEventsWithinTheDayRange() {
        long id = report(tag + "-t");
        long linkId = jdbc.queryForObject("SELECT id FROM serv_event_link WHERE event_id = ? AND link_type = 2", Long.class, id);
        Map<String, Object> body = new HashMap<>();
        body.put("linkId", linkId);
        body.put("eventId", id);
        body.put("handleResult", 1);
        body.put("handleUnit", 990004L);
        // The dispose totals below query exactly this day, 2031-03-03 to 2031-03-03, so the event
        // is counted through its handle time limit.
        body.put("handleTimeLimit", "2031-03-03T10:00:00");
        body.put("ifSectionChiefConfirm", 0);
        body.put("level", 1);
        assertTrue(call(HttpMethod.POST, "/eventLink/dispatchEvent", body).getBooleanValue("ret"));
        assertEquals(1, call(HttpMethod.GET, "/event/processed/page?keyword=" + tag + "-t", null).getJSONObject("ret").getIntValue("total"));

        JSONObject unit = call(HttpMethod.GET, "/eventDisposeTotal/list?startTime=2031-03-03&endTime=2031-03-03", null)
                .getJSONArray("ret").getJSONObject(0);
        assertEquals(990004L, unit.getLongValue("orgId"));
        // One event needs disposal and, not yet finished, is also counted as unfinished.
        assertEquals(1, unit.getIntValue("needDisposeNum"));
        assertEquals(1, unit.getIntValue("unFinishedNum"));
        assertEquals(1, call(HttpMethod.GET, "/eventDisposeTotal/detailList?orgId=990004&startTime=2031-03-03&endTime=2031-03-03", null)
                .getJSONObject("ret").getIntValue("total"));
    }

    @Test
    void openEventIsInTheSpecialList() {
        long id = report(tag + "-s");
        // Stubbed only in this test; the special list calls getFirstOrg, and mocks are reset after
        // each test.
        when(orgFeignApi.getFirstOrg(any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        assertTrue(call(HttpMethod.GET, "/eventSpecial/list", null).getJSONArray("ret").stream()
                .anyMatch(x -> ((JSONObject) x).getLongValue("id") == id));
    }

    @Test
    void patrolEventIsSavedAndListedByItsPatrol() {
        // Varies between runs, e.g. a nanoTime ending in 12345 gives 12345 % 9000 = 3345, so
        // 993345.
        long patrolId = 990000L + System.nanoTime() % 9000;
        savePatrolEvent(patrolId, tag + "-p");
        assertEquals(tag + "-p", call(HttpMethod.GET, "/patrolEvent/getEventByPatrolId?patrolId=" + patrolId, null)
                .getJSONArray("ret").getJSONObject(0).getString("name"));
    }

    private void savePatrolEvent(long patrolId, String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("patrolId", patrolId);
        body.put("name", name);
        body.put("eventSource", 2);
        body.put("level", 1);
        body.put("type", 1);
        body.put("smallType", "水面漂浮物");
        body.put("owningObject", 1);
        body.put("occurAddress", "城厢街道");
        body.put("occurTime", "2026-01-02T10:00:00");
        body.put("areaId", 1);
        assertTrue(call(HttpMethod.POST, "/patrolEvent/saveEvent", body).getBooleanValue("ret"));
    }

    @Test
    void patrolEventsOfTwoPatrolsGetTheirOwnCodes() {
        // Uses the 980000 base, unlike the single-patrol test's 990000, and saves one event each
        // for patrolId and patrolId + 1.
        long patrolId = 980000L + System.nanoTime() % 9000;
        for (long p = patrolId; p < patrolId + 2; p++) {
            savePatrolEvent(p, tag + "-q" + p);
        }
        // Two events from two patrols must not share a generated code.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(DISTINCT code) FROM serv_event WHERE name LIKE ?", Integer.class, tag + "-q%"));
    }

    @Test
    void orgUserConfBindsAUserToEachMaintainOrg() {
        OrgDTO team = new OrgDTO();
        team.setId(990005L);
        team.setName(tag + "-team");
        // Only org type "5" returns the team, so initListDate creates a row for org 990005 under
        // sign 9.
        when(orgFeignApi.getFirstOrg("5")).thenReturn(Result.newSuccess(Collections.singletonList(team)));
        // Stubbed only here; the org-user list calls detail when building its rows.
        when(staffFeignApi.detail(any())).thenReturn(Result.newSuccess(Collections.emptyList()));
        assertTrue(call(HttpMethod.POST, "/orgUserConf/initListDate?sign=9", null).getBooleanValue("ret"));
        long id = jdbc.queryForObject("SELECT id FROM serv_org_user_conf WHERE org_id = 990005 AND sign = 9", Long.class);
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("userId", 990003L);
        assertTrue(call(HttpMethod.POST, "/orgUserConf/update", body).getBooleanValue("ret"));
        assertEquals(tag + "-team", call(HttpMethod.GET, "/orgUserConf/list?sign=9", null)
                .getJSONArray("ret").getJSONObject(0).getString("orgName"));

        // The same binding read through the Feign RPC must return the user set by update.
        List<OrgUserConfList> viaRpc = orgUserConfigFeignApi.getDataList(9).getRet();
        assertEquals(990003L, viaRpc.get(0).getUserId());
    }

    @Test
    void reportWithoutNameIsRefused() {
        Map<String, Object> body = new HashMap<>();
        body.put("eventSource", 3);
        HttpClientErrorException e = org.junit.jupiter.api.Assertions.assertThrows(HttpClientErrorException.class,
                () -> call(HttpMethod.POST, "/event/eventReport", body));
        assertEquals(400, e.getRawStatusCode());
    }

    @Test
    void timeAndConfirmLimitsAreStoredAndRangeChecked() {
        Map<String, Object> limit = new HashMap<>();
        limit.put("duration", 48);
        limit.put("levelDuration", 24);
        assertTrue(call(HttpMethod.POST, "/eventTimeLimit/update", limit).getBooleanValue("ret"));
        JSONObject latest = call(HttpMethod.GET, "/eventTimeLimit/latest", null).getJSONObject("ret");
        assertEquals(48, latest.getIntValue("duration"));
        assertEquals(24, latest.getIntValue("levelDuration"));

        Map<String, Object> confirm = new HashMap<>();
        confirm.put("link", 11);
        confirm.put("duration", 6);
        assertTrue(call(HttpMethod.POST, "/eventConfirmLimit/update", confirm).getBooleanValue("ret"));
        // The confirm limit is read back by its link type, 11.
        assertEquals(6, call(HttpMethod.GET, "/eventConfirmLimit/get/11", null).getIntValue("ret"));

        // 6 is accepted but 721 is refused with 400, so the allowed range ends somewhere between
        // those values.
        confirm.put("duration", 721);
        HttpClientErrorException e = org.junit.jupiter.api.Assertions.assertThrows(HttpClientErrorException.class,
                () -> call(HttpMethod.POST, "/eventConfirmLimit/update", confirm));
        assertEquals(400, e.getRawStatusCode());
    }

    @Test
    void rpcReturnsTheEventDetail() {
        long id = report(tag + "-rpc");
        // Goes through the Feign client to this instance, so it exercises the HTTP mapping of the
        // RPC implementation.
        Result<EventDetailDTO> res = eventFeignApi.getEventById(id);
        assertEquals(0, res.getRc());
        assertEquals(tag + "-rpc", res.getRet().getName());
    }

    @Test
    void timeoutJobNotifiesOverdueLinkOnce() {
        // Written directly with a deadline two hours in the past, so the job finds an overdue
        // event without going through the report flow.
        jdbc.update("INSERT INTO serv_event (name, code, status, is_deleted, handle_time_limit) VALUES (?, 'SJ-UT', 2, 0, ?)",
                tag + "-late", LocalDateTime.now().minusHours(2));
        long id = jdbc.queryForObject("SELECT id FROM serv_event WHERE name = ?", Long.class, tag + "-late");
        // An unhandled type-3 link at the session's org is the overdue link the job should notify.
        jdbc.update("INSERT INTO serv_event_link (event_id, link_type, current_link_org, is_handled, is_deleted) VALUES (?, 3, 990002, 0, 0)", id);

        eventTimeoutMsgQuartz.doCheck();
        // Running the check twice must still leave only one record, so a link already notified is
        // not notified again.
        eventTimeoutMsgQuartz.doCheck();

        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM serv_event_timeout_msg_record WHERE event_id = ?", Integer.class, id));
    }
}
