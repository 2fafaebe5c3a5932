/*
 * Drives the river project workflow end to end over HTTP against the running application, with the
 * message RPC and usercenter staff lookups mocked. setUp stores a staff record in Redis under a
 * random bearer token, so every request made through headers() acts as USER. The tests save
 * projects, pass them through the audit links with the post, audit and administrative helpers, and
 * call the scheduled jobs directly. They read results back from the list endpoints (find, pending)
 * and from the mappers. Each project name begins with the per-instance random name, which find
 * matches exactly and cleanUp matches as a prefix.
 */
package com.valdanix.xiaoshan.river.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectLinkMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectMapper;
import com.valdanix.xiaoshan.river.application.job.MsgSupervisionQuartz;
import com.valdanix.xiaoshan.river.application.job.StatusChangeQuartz;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.PermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The river project jobs through the running application: a project entered, submitted to the
 * department audit (whose auditors usercenter names, here a mock) and told through the message RPC
 * (a mock), found in the lists. The test's projects and their links are removed after.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RiverJobsTest {

    /**
     * USER is the signed-in staff and also the supervision user sent in every administrative
     * result, so supervision reminders are expected to reach this id.
     */
    private static final long USER = 990111L;
    /**
     * AUDITOR is the only staff the mocked permission lookup returns, so message recipients are
     * checked against it.
     */
    private static final long AUDITOR = 990112L;

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * Redis key and project name.
     */
    private final String token = "river-test-" + UUID.randomUUID();
    /**
     * The eight-character suffix keeps names unique across runs; derived names such as name + "-b"
     * still share this prefix, so cleanUp removes them too.
     */
    private final String name = "测试涉河项目-" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * These replace the real Feign clients in the application context, so no usercenter or message
     * service is called.
     */
    @MockBean
    private StaffFeignApi staffFeignApi;
    @MockBean
    private MsgFeignApi msgFeignApi;
    @Resource
    private TestRestTemplate http;
    @Resource(name = "redisTemplate")
    private RedisTemplate redisTemplate;
    @Resource
    private RiverProjectMapper riverProjectMapper;
    @Resource
    private RiverProjectLinkMapper riverProjectLinkMapper;
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private StatusChangeQuartz statusChangeQuartz;
    @Resource
    private MsgSupervisionQuartz msgSupervisionQuartz;
    /**
     * This is used only to wait in cleanUp until background work has finished.
     */
    @Resource(name = "taskExecutor")
    private ThreadPoolTaskExecutor taskExecutor;
    /**
     * This file client is not mocked: the download test uploads a real file through it.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @BeforeEach
    void setUp() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(USER);
        staff.setUserName("river-test");
        staff.setName("河道测试员");
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        staff.setOrgs(Collections.singletonList(org));
        PermissionDTO permissions = new PermissionDTO();
        // The staff gets one function permission for each of these pending-link codes, including
        // the delay links.
        permissions.setFunctionPermissions(Arrays.stream(new String[]{"PENDING_EDIT_INFO", "PENDING_DEPT_AUDIT", "PENDING_LEADER_AUDIT",
                "PENDING_CHIEF_AUDIT", "PENDING_ADMINISTRATIVE", "PENDING_MONITOR", "PENDING_DELAY_DEPT_AUDIT", "PENDING_DELAY_LEADER_AUDIT",
                "PENDING_DELAY_CHIEF_AUDIT", "PENDING_DELAY_ADMINISTRATIVE"}).map(code -> {
            ResourceDTO r = new ResourceDTO();
            r.setCode(code);
            return r;
        }).collect(Collectors.toList()));
        DataPermissionDTO river = new DataPermissionDTO();
        // The single data permission given to the staff has the code PRO_AUTH_RIVER.
        river.setCode("PRO_AUTH_RIVER");
        permissions.setDataPermissions(Collections.singletonList(river));
        staff.setPermissions(permissions);
        // The staff is stored as JSON under ACCESS_TOKEN_INFO: plus the token, and headers() sends
        // that same token as a bearer token.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        OrgStaffDTO auditor = new OrgStaffDTO();
        auditor.setId(AUDITOR);
        // Whatever permission codes are asked for, the lookup answers with AUDITOR alone.
        when(staffFeignApi.getByPermissionCode(anyString(), anyString())).thenReturn(Result.newSuccess(Collections.singletonList(auditor)));
        // Every message send succeeds, so the workflow never stops on the message RPC.
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());
    }

    @AfterEach
    void cleanUp() throws InterruptedException {
        // Without this wait, reminders still being written in the background could land after the
        // rows below are deleted.
        while (taskExecutor.getActiveCount() > 0) {
            Thread.sleep(50); // the reminders planned after an administrative result are written in the background
        }
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        // likeRight gives a prefix LIKE, so name, name-b and name-c are all collected.
        List<Long> ids = riverProjectMapper.selectList(new LambdaQueryWrapper<RiverProject>().likeRight(RiverProject::getName, name))
                .stream().map(RiverProject::getId).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            jdbcTemplate.update("DELETE FROM serv_project_mark WHERE PROJECT_ID = ?", ids.get(0));
            // Message rows are removed by project and also by the test staff USER as recipient.
            jdbcTemplate.update("DELETE FROM serv_project_msg WHERE PROJECT_ID = ? OR STAFF_ID = ?", ids.get(0), USER);
            // Links are deleted by project id before the projects themselves.
            riverProjectLinkMapper.delete(new LambdaQueryWrapper<RiverProjectLink>().in(RiverProjectLink::getProjectId, ids));
            riverProjectMapper.deleteBatchIds(ids);
        }
    }

    @Test
    void submittedProjectWaitsForDepartmentAudit() {
        // operate 1 submits the project at once; an rc of 0 means the call succeeded.
        assertEquals(0, post("/riverProject/saveAndModify", project(1)).getIntValue("rc"));

        JSONObject row = find("/riverProject/page?current=1&size=10&keywords=" + name);
        assertNotNull(row);
        assertEquals("审批中", row.getString("statusName"));
        // A submitted project starts at link 2, shown with that link's name.
        assertEquals(2, row.getIntValue("currentLink"));
        assertEquals("科室初审", row.getString("currentLinkName"));
        assertTrue(row.getString("code").startsWith("H"));
        // The audit notice uses message key 2, goes to AUDITOR, and carries the project name as
        // its first template parameter.
        verify(msgFeignApi).addMsgV2(argThat(m -> m.getMsgKey() == 2 && m.getUserIds().contains(AUDITOR)
                && name.equals(m.getTemplateParams()[0])));
        // The submitting staff also finds the project in their handled list.
        assertNotNull(find("/handled/page?current=1&size=10&keywords=" + name));
    }

    @Test
    void projectWalksTheWholeApprovalChainWithAReturnAndADelay() {
        ok(post("/riverProject/saveAndModify", project(1)));
        long id = find("/riverProject/page?current=1&size=10&keywords=" + name).getLongValue("id");
        assertEquals(2, pending().getIntValue("currentLink"));

        // Link 2 passes with opinion 1 and no back link.
        ok(audit("/riverProjectLink/linkAudit", id, 2, 1, null));
        // the leader sends it back to the creator, who changes it and submits it again
        ok(audit("/riverProjectLink/linkAudit", id, 3, 2, 1));
        // Opinion 2 with back link 1 returns the project to link 1.
        assertEquals(1, pending().getIntValue("currentLink"));
        JSONObject changed = project(1);
        changed.put("id", id);
        changed.put("location", "北塘河东岸");
        // Resubmitting the changed project through updateProject restarts it at link 2.
        ok(post("/riverProjectLink/updateProject", changed));
        assertEquals(2, pending().getIntValue("currentLink"));
        for (int link = 2; link <= 4; link++) {
            ok(audit("/riverProjectLink/linkAudit", id, link, 1, null));
        }
        // A second audit of the already passed link 4 is refused with the already-handled error
        // text.
        JSONObject again = audit("/riverProjectLink/linkAudit", id, 4, 1, null);
        assertEquals("该任务已被处理！", again.getString("err"));

        // administrative() always sets the start to yesterday, so the project goes straight under
        // supervision at link 7, unlike approvedProjectStartingTomorrow.
        JSONObject result = administrative(id, 5, "2027-03-01");
        ok(post("/riverProjectLink/administrativeResult", result));
        JSONObject supervised = pending();
        assertEquals("监管中", supervised.getString("statusName"));
        assertEquals(7, supervised.getIntValue("currentLink"));

        JSONObject delay = new JSONObject();
        delay.put("projectId", id);
        delay.put("delayStartDate", "2027-03-01");
        delay.put("delayEndDate", "2027-06-01");
        delay.put("delayFile", Collections.singletonList("delay-file"));
        // The delay asks for an end of 2027-06-01, three months after the approved end, and gives
        // one delay file.
        ok(post("/riverProjectLink/projectDelay", delay));
        // The delay passes its own links 9 to 11 through delayLinkAudit.
        for (int link = 9; link <= 11; link++) {
            ok(audit("/riverProjectLink/delayLinkAudit", id, link, 1, null));
        }
        // The delay's administrative result at link 12 moves the project's planned end to the new
        // date.
        ok(post("/riverProjectLink/administrativeResult", administrative(id, 12, "2027-06-01")));
        assertEquals("2027-06-01", riverProjectMapper.selectById(id).getPlanEndDate());

        JSONObject acceptance = new JSONObject();
        acceptance.put("projectId", id);
        acceptance.put("ifHadProblem", 0);
        acceptance.put("pics", Collections.singletonList("pic"));
        acceptance.put("videos", Collections.singletonList("video"));
        acceptance.put("auditOpinion", 1);
        // An acceptance with no problem found and opinion 1 leaves the project with status 5.
        ok(post("/riverProjectLink/acceptance", acceptance));
        assertEquals(5, riverProjectMapper.selectById(id).getStatus());
    }

    /** A project approved through the administrative link, to start tomorrow: it waits for supervision. */
    private long approvedProjectStartingTomorrow() {
        ok(post("/riverProject/saveAndModify", project(1)));
        long id = find("/riverProject/page?current=1&size=10&keywords=" + name).getLongValue("id");
        for (int link = 2; link <= 4; link++) {
            ok(audit("/riverProjectLink/linkAudit", id, link, 1, null));
        }
        JSONObject result = administrative(id, 5, "2027-03-01");
        result.put("planStartDate", LocalDate.now().plusDays(1).toString());
        ok(post("/riverProjectLink/administrativeResult", result));
        return id;
    }

    @Test
    void approvedProjectEntersSupervisionOnItsStartDayAndIsOverdueAfterItsEnd() {
        long id = approvedProjectStartingTomorrow();
        assertEquals(2, riverProjectMapper.selectById(id).getStatus());

        // the start day comes: the scheduled job moves the project under supervision
        jdbcTemplate.update("UPDATE serv_river_project_link SET PLAN_START_DATE = ? WHERE PROJECT_ID = ? AND NEXT_LINK = 6", LocalDate.now().toString(), id);
        statusChangeQuartz.enterSupervising();
        // enterSupervising moves the project from status 2 to 3 and its current link to 7.
        assertEquals(3, riverProjectMapper.selectById(id).getStatus());
        assertEquals(7, pending().getIntValue("currentLink"));

        // the planned end passed yesterday: the nightly job marks it overdue
        jdbcTemplate.update("UPDATE serv_river_project_link SET PLAN_END_DATE = ? WHERE PROJECT_ID = ? AND LINK_TYPE = 5", LocalDate.now().minusDays(1).toString(), id);
        statusChangeQuartz.enterOverDue();
        assertEquals(4, riverProjectMapper.selectById(id).getStatus());
    }

    @Test
    void projectWhoseLinkNamesNoSupervisorEntersSupervisionWithItsOwn() {
        long id = approvedProjectStartingTomorrow();
        // The supervision user is cleared on the link row only; the project still ends up with
        // USER, the supervisor given in its administrative result.
        jdbcTemplate.update("UPDATE serv_river_project_link SET PLAN_START_DATE = ?, SUPERVISION_USER = NULL WHERE PROJECT_ID = ? AND NEXT_LINK = 6", LocalDate.now().toString(), id);
        statusChangeQuartz.enterSupervising();
        assertEquals(3, riverProjectMapper.selectById(id).getStatus());
        assertEquals(USER, riverProjectMapper.selectById(id).getSupervisionUser());
    }

    @Test
    void supervisorIsRemindedOnThePlannedEndDay() {
        ok(post("/riverProject/saveAndModify", project(1)));
        long id = find("/riverProject/page?current=1&size=10&keywords=" + name).getLongValue("id");
        for (int link = 2; link <= 4; link++) {
            ok(audit("/riverProjectLink/linkAudit", id, link, 1, null));
        }
        // The planned end is today, so the reminder check has something due at once.
        ok(post("/riverProjectLink/administrativeResult", administrative(id, 5, LocalDate.now().toString())));

        // doCheck is expected to send one key 7 message to USER alone, titled with the project
        // name.
        msgSupervisionQuartz.doCheck();
        verify(msgFeignApi).addMsgV2(argThat(m -> m.getMsgKey() == 7 && m.getUserIds().equals(Collections.singletonList(USER))
                && name.equals(m.getTitle())));
    }

    @Test
    void draftStaysInOwnListAndItsNameIsTaken() {
        // operate 0 saves a draft: it appears only in the creator's own list, with the
        // waiting-for-submission status name.
        assertEquals(0, post("/riverProject/saveAndModify", project(0)).getIntValue("rc"));

        JSONObject own = find("/ownInitialized/page?current=1&size=10&keywords=" + name);
        assertEquals("待提交审批", own.getString("statusName"));
        assertEquals(null, find("/riverProject/page?current=1&size=10&keywords=" + name));

        // Saving another project with the same name is refused with rc 1 and the name-exists
        // error.
        JSONObject again = post("/riverProject/saveAndModify", project(0));
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("该项目名称已经存在！", again.getString("err"));
    }

    @Test
    void draftWithoutAttachmentsIsRemoved() {
        ok(post("/riverProject/saveAndModify", project(0)));
        long id = find("/ownInitialized/page?current=1&size=10&keywords=" + name).getLongValue("id");
        // The draft has no attachments, so a DELETE on remove deletes its row outright.
        ok(JSON.parseObject(http.exchange("/riverProject/remove?id=" + id, HttpMethod.DELETE, new HttpEntity<>(headers()), String.class).getBody()));
        assertNull(riverProjectMapper.selectById(id));
    }

    @Test
    void draftMadeEarlierAndDeclaredTodayGetsACodeOfItsOwn() {
        ok(post("/riverProject/saveAndModify", project(0)));
        long id = find("/ownInitialized/page?current=1&size=10&keywords=" + name).getLongValue("id");
        // The draft's creation time is moved to yesterday; declaring it between two projects
        // submitted today must still give three distinct codes.
        jdbcTemplate.update("UPDATE serv_river_project SET CREATE_TIME = ? WHERE ID = ?", LocalDateTime.now().minusDays(1), id);
        JSONObject other = project(1);
        other.put("name", name + "-b");
        ok(post("/riverProject/saveAndModify", other));
        JSONObject declared = project(1);
        declared.put("id", id);
        // Adding the draft's id with operate 1 declares the existing draft instead of creating a
        // new one.
        ok(post("/riverProject/saveAndModify", declared));
        // The same JSON object is reused; with no id it creates a third project named name-c.
        other.put("name", name + "-c");
        ok(post("/riverProject/saveAndModify", other));
        List<String> codes = riverProjectMapper.selectList(new LambdaQueryWrapper<RiverProject>().likeRight(RiverProject::getName, name))
                .stream().map(RiverProject::getCode).distinct().collect(Collectors.toList());
        assertEquals(3, codes.size(), codes.toString());
    }

    @Test
    void standingBookReminderTaskIsSwitchedOff() {
        JSONObject off = new JSONObject();
        off.put("status", 0);
        // Posting status 0 to the standing-book task endpoint is expected to answer rc 0.
        assertEquals(0, post("/feign/standingBook/task/org", off).getIntValue("rc"));
    }

    @Test
    void downloadServesFilesOfTheFileStoreOnly() {
        // The upload goes to the real file store; the master URL plus the fid forms the path whose
        // content must come back.
        FileRecordDto file = fileRecordFeignClient.upload(null, null, new MockMultipartFile("multipartFile", "licence.txt", null, "licence".getBytes()), null).getRet();
        assertEquals("licence", download(file.getSeaWeedfsMasterUrl() + file.getFid()));
        // A path on this application's own root URI is expected to give no body.
        assertNull(download(http.getRootUri() + "/riverProjectLink/getMaintainOrg"));
    }

    private String download(String filePath) {
        // The path is passed as the URI template variable p, so it is encoded into the query
        // instead of being parsed as part of it.
        return http.exchange("/riverProjectLink/download?fileName=a.txt&filePath={p}", HttpMethod.GET, new HttpEntity<>(headers()), String.class, filePath).getBody();
    }

    /**
     * Every project has the same type, item, site, unit and 2027 dates; only operate varies, 0 for
     * a draft and 1 for a submission.
     */
    private JSONObject project(int operate) {
        JSONObject p = new JSONObject();
        p.put("name", name);
        p.put("type", 1);
        p.put("itemId", 1);
        p.put("location", "北塘河");
        p.put("unitName", "测试建设单位");
        p.put("planStartDate", "2027-01-01");
        p.put("planEndDate", "2027-03-01");
        p.put("operate", operate);
        return p;
    }

    private void ok(JSONObject answer) {
        // The whole answer becomes the failure message, so a refused call shows its err text.
        assertEquals(0, answer.getIntValue("rc"), answer.toJSONString());
    }

    private JSONObject pending() {
        // This finds the test project's row in the pending-link page, whose currentLink the tests
        // check.
        return find("/riverProjectLink/page?current=1&size=10&keywords=" + name);
    }

    /**
     * backLink is null except when an audit sends the project back to an earlier link.
     */
    private JSONObject audit(String path, long id, int link, int opinion, Integer backLink) {
        JSONObject a = new JSONObject();
        a.put("projectId", id);
        a.put("linkType", link);
        a.put("auditOpinion", opinion);
        a.put("backLink", backLink);
        return post(path, a);
    }

    /**
     * The start is always yesterday; the licence file, decision number, supervision user USER and
     * maintaining org 4 are fixed.
     */
    private JSONObject administrative(long id, int link, String planEndDate) {
        JSONObject a = new JSONObject();
        a.put("projectId", id);
        a.put("linkType", link);
        a.put("auditOpinion", 1);
        a.put("planStartDate", LocalDate.now().minusDays(1).toString());
        a.put("planEndDate", planEndDate);
        a.put("licenseFile", Collections.singletonList("licence"));
        a.put("decisionNo", 1);
        a.put("supervisionUser", USER);
        a.put("maintainOrg", 4);
        return a;
    }

    /** the row of the test's project in a page, or null */
    private JSONObject find(String path) {
        // A non-zero rc fails the test here, before the records are read.
        JSONObject r = JSON.parseObject(http.exchange(path, HttpMethod.GET, new HttpEntity<>(headers()), String.class).getBody());
        assertEquals(0, r.getIntValue("rc"), r.toJSONString());
        JSONArray records = r.getJSONObject("ret").getJSONArray("records");
        // Only the first page of ten is searched, narrowed by the keywords in the path; the exact
        // name match keeps name-b or name-c rows out.
        return records.stream().map(JSONObject.class::cast).filter(x -> name.equals(x.getString("name"))).findFirst().orElse(null);
    }

    private JSONObject post(String path, Object body) {
        // Unlike find, the rc is not checked here, so callers can assert a refusal.
        return JSON.parseObject(http.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers()), String.class).getBody());
    }

    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return headers;
    }
}
