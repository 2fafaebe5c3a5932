/*
 * Drives the message module over HTTP on a random port and checks three things: the JSON replies
 * of the endpoints, rows read back through the services and mappers, and the sent lists fetched
 * from the server at OUTSIDE. setUp builds a fresh org, staff, phone and token for each test. The
 * fields addedConfigs and switchedConfig record what cleanUp must undo, and JUnit runs cleanUp
 * after each test even when it fails. Every request goes through get or post, and both add the
 * bearer token, so each endpoint sees the test's staff as the caller.
 */
package com.valdanix.xiaoshan.message.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.common.api.Result;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageRecord;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageStaff;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgOrgUserConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgReal;
import com.valdanix.xiaoshan.message.application.dao.entity.Org;
import com.valdanix.xiaoshan.message.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageRecordMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageStaffMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.OrgStaffMapper;
import com.valdanix.xiaoshan.message.application.service.MsgConfigService;
import com.valdanix.xiaoshan.message.application.service.MsgOrgUserConfigService;
import com.valdanix.xiaoshan.message.application.service.MsgRealService;
import com.valdanix.xiaoshan.message.application.service.MsgService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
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
import org.springframework.web.client.RestTemplate;

/**
 * The message jobs through the running application, as a receiver of the test's own (an org and a
 * staff with a phone, signed in under a token of the test's own): other services' messages through
 * the message RPCs, the text messages through the SMS gateway and the government messaging server
 * (stand-ins of stubs/outside-server, which show what they were asked to send), reading them, the
 * configs. Every row the test adds is removed after; seeded configs it switches are switched back.
 * The user center is not called: its staff and org look-ups are stubbed to answer with the test's
 * own staff and org, as the real service would.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageJobsTest {

    /**
     * Base address of the outside server; texts reads "/sms/sent" and
     * messageFromAnotherServiceReachesItsReceiver reads "/zzd/message/sent", and both answer with
     * a JSON array of what was sent.
     */
    private static final String OUTSIDE = "http://127.0.0.1:8190";

    /**
     * JUnit's default lifecycle makes a new instance for each test method, so each test gets its
     * own token, which also serves as the staff's username and as part of the redis key.
     */
    private final String token = "message-test-" + UUID.randomUUID();
    /**
     * 10000000 + nextInt(89999999) lies between 10000000 and 99999998, so the phone is always 11
     * digits starting 139 (nextInt 0 gives 13910000000); texts counts only sends to this number.
     */
    private final String phone = "139" + (10000000 + ThreadLocalRandom.current().nextInt(89999999));
    /**
     * Configs that addConfig inserted; cleanUp removes each by id.
     */
    private final List<MsgConfig> addedConfigs = new ArrayList<>();
    /**
     * Copy of a seeded config as read before the test changed it; cleanUp writes it back with
     * updateById, and it stays null in tests that switch nothing.
     */
    private MsgConfig switchedConfig;
    /**
     * org and staff are inserted in setUp; their generated ids go into request bodies, stubs and
     * the filters in cleanUp.
     */
    private Org org;
    private OrgStaff staff;

    /**
     * Replaces the user center client in the application context; the answers are stubbed in
     * setUp, and any method left unstubbed returns Mockito's defaults.
     */
    @MockBean
    private StaffFeignApi staffFeignApi;
    @MockBean
    private OrgFeignApi orgFeignApi;
    /**
     * Bound to the random port, so relative paths such as "/msg/detail/1" reach the running
     * application.
     */
    @Resource
    private TestRestTemplate http;
    /**
     * Chosen by bean name; it holds the sign-in info stored under the test's token.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate redisTemplate;
    /**
     * Services and mappers used to seed rows directly and to read back what the endpoints stored.
     */
    @Resource
    private MsgService msgService;
    @Resource
    private MsgRealService msgRealService;
    @Resource
    private MsgConfigService msgConfigService;
    @Resource
    private MsgOrgUserConfigService msgOrgUserConfigService;
    @Resource
    private OrgMapper orgMapper;
    @Resource
    private OrgStaffMapper orgStaffMapper;
    @Resource
    private MessageStaffMapper messageStaffMapper;
    @Resource
    private MessageRecordMapper messageRecordMapper;

    /**
     * Order matters: the org is inserted first so its generated id can go into staff.orgId, and
     * the staff before the token info so that staff.getId() is already filled.
     */
    @BeforeEach
    void setUp() {
        org = new Org();
        org.setName("消息测试养护班组" + token);
        org.setType(":5:");
        org.setParentId(0L);
        org.setParentIdPath("/0/");
        org.setOrderField(9999L);
        org.setSign(1);
        orgMapper.insert(org);
        staff = new OrgStaff();
        staff.setUserName(token);
        staff.setName("消息测试员");
        staff.setPhone(phone);
        staff.setOrgId(org.getId());
        orgStaffMapper.insert(staff);
        StaffInfoDTO info = new StaffInfoDTO();
        info.setId(staff.getId());
        info.setUserName(token);
        // Sign-in info (staff id and username) as JSON under "ACCESS_TOKEN_INFO:" plus the token
        // that headers() sends as bearer; cleanUp deletes the same key.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(info));
        // what the user center answers about the test's staff and its (top-level maintenance) org
        OrgStaffDTO staffDto = new OrgStaffDTO();
        staffDto.setId(staff.getId());
        staffDto.setUserName(token);
        staffDto.setName(staff.getName());
        staffDto.setPhone(phone);
        staffDto.setOrgId(org.getId());
        // Answers any list of ids with only this staff, so every staff look-up in the application
        // resolves to the test staff.
        when(staffFeignApi.detail(anyList())).thenReturn(Result.newSuccess(List.of(staffDto)));
        OrgDTO orgDto = new OrgDTO();
        orgDto.setId(org.getId());
        orgDto.setName(org.getName());
        orgDto.setType(org.getType());
        // Answers any argument with the test org alone; its type is copied from the stored org.
        when(orgFeignApi.getFirstOrg(anyString())).thenReturn(Result.newSuccess(List.of(orgDto)));
    }

    @AfterEach
    void cleanUp() {
        // Removes the token first, then every message, record, link and org-user row the test or
        // the application made for this staff or org, then added configs, and restores the
        // switched config. The staff goes before the org it points to.
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        msgService.remove(new LambdaQueryWrapper<Msg>().eq(Msg::getUserId, staff.getId()));
        msgRealService.remove(new LambdaQueryWrapper<MsgReal>().eq(MsgReal::getUserId, staff.getId()));
        messageRecordMapper.delete(new LambdaQueryWrapper<MessageRecord>().eq(MessageRecord::getReceiverStaffId, staff.getId()));
        messageStaffMapper.delete(new LambdaQueryWrapper<MessageStaff>().eq(MessageStaff::getStaffId, staff.getId()));
        msgOrgUserConfigService.remove(new LambdaQueryWrapper<MsgOrgUserConfig>().eq(MsgOrgUserConfig::getOrgId, org.getId()));
        addedConfigs.forEach(c -> msgConfigService.removeById(c.getId()));
        // Null unless eventToDistributeIsTextedToTheOrgsResponsibleUser ran.
        if (switchedConfig != null) {
            msgConfigService.updateById(switchedConfig);
        }
        orgStaffMapper.deleteById(staff.getId());
        orgMapper.deleteById(org.getId());
    }

    // ---- 短信rpc (MessageFeignApi) and 发送短信记录

    @Test
    void staffMessageIsTextedToSubscribedStaffAndRecorded() {
        // Without this type 1 link, unsubscribedStaffOrTypeWithoutSwitchGetsNoText shows that
        // sendStaff sends nothing.
        subscribe(1, null);
        assertEquals(0, post("/feign/message/sendStaff", Map.of("type", 1, "staffIds", List.of(staff.getId()))).getIntValue("rc"));
        // Comparing with List.of demands exactly one text to this phone, carrying template
        // SMS_EVENT_DEAL.
        assertEquals(List.of("SMS_EVENT_DEAL"), texts("templateId"));
        // The page filtered by this phone; the record's type and receiver come back as names
        // ("事件处置", the staff's NAME), not as codes.
        JSONObject record = get("/messageRecord/page?phone=" + phone).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals("事件处置", record.getString("typeName"));
        assertEquals("消息测试员", record.getString("receiverStaffName"));
    }

    @Test
    void orgMessageIsTextedToSubscribedStaffOfTheOrg() {
        // The same link row, but the request names only the org; the staff is found through its
        // ORG_ID.
        subscribe(1, null);
        assertEquals(0, post("/feign/message/sendOrg", Map.of("type", 1, "orgId", org.getId())).getIntValue("rc"));
        assertEquals(List.of("SMS_EVENT_DEAL"), texts("templateId"));
    }

    @Test
    void unsubscribedStaffOrTypeWithoutSwitchGetsNoText() {
        // First send: no link row at all. Second: a type 2 link exists. The test still expects no
        // text from either.
        post("/feign/message/sendStaff", Map.of("type", 1, "staffIds", List.of(staff.getId())));
        subscribe(2, null);
        post("/feign/message/sendStaff", Map.of("type", 2, "staffIds", List.of(staff.getId())));
        assertTrue(texts("templateId").isEmpty());
    }

    @Test
    void oneStaffIsTextedWithTheTypesTemplate() {
        // No link row is made, yet sendOne texts the given staff with type 2's template,
        // SMS_RIVER_PROJECT.
        assertEquals(0, get("/messageRecord/sendOne?type=2&staffId=" + staff.getId()).getIntValue("rc"));
        assertEquals(List.of("SMS_RIVER_PROJECT"), texts("templateId"));
    }

    @Test
    void sendOneRefusesBadPhoneAndUnknownType() {
        // The unknown type is tried while the phone is still valid, so "参数错误" cannot come from the
        // phone check.
        assertEquals("参数错误", get("/messageRecord/sendOne?type=9&staffId=" + staff.getId()).getString("err"));
        // The changed phone needs no reverting, because cleanUp deletes the staff by id.
        staff.setPhone("0571-1234");
        orgStaffMapper.updateById(staff);
        assertEquals("电话号码不正确", get("/messageRecord/sendOne?type=1&staffId=" + staff.getId()).getString("err"));
        // Neither refused call may have reached the gateway.
        assertTrue(texts("templateId").isEmpty());
    }

    @Test
    void batchTextsEverySubscriberOfTheType() {
        // Batch sends to everyone linked to type 2; only this phone's texts are counted, so other
        // linked staff don't disturb the assertion.
        subscribe(2, null);
        assertEquals(0, get("/messageRecord/sendBatch?type=2").getIntValue("rc"));
        assertEquals(List.of("SMS_RIVER_PROJECT"), texts("templateId"));
    }

    @Test
    void deprecatedMessageEndpointsAnswer() {
        // Only the rc of 0 is checked; no texts are asserted.
        assertEquals(0, get("/message/sendOne").getIntValue("rc"));
        assertEquals(0, get("/message/sendBatch").getIntValue("rc"));
    }

    // ---- 短信类型关联人员, 消息类型开关配置

    @Test
    void staffLinkedToAWarningTypeShowInTheTree() {
        // Links the staff to type 1 and warning type 99 with status 1; cleanUp's delete by staff
        // id removes that link as well.
        assertEquals(0, post("/messageStaff/updateStaff", Map.of("type", 1, "warningMsgType", 99, "staffIds", List.of(staff.getId()), "status", 1)).getIntValue("rc"));
        // The tree may hold other orgs, so the node is picked by the test org's id; its typeName
        // comes from the org TYPE ":5:".
        JSONObject node = get("/messageStaff/tree?type=1&warningMsgType=99").getJSONArray("ret").stream().map(JSONObject.class::cast)
                .filter(o -> org.getId().equals(o.getLong("id"))).findFirst().get();
        assertEquals("养护单位", node.getString("typeName"));
        assertEquals(1, node.getJSONArray("staffOrgDTOS").getJSONObject(0).getIntValue("status"));
        // Without warningMsgType, and with an empty staffIds, the request is answered with HTTP
        // 400 rather than with an error in the JSON reply.
        assertEquals(400, http.exchange("/messageStaff/updateStaff", HttpMethod.POST,
                new HttpEntity<>(Map.of("type", 1, "staffIds", List.of()), headers()), String.class).getStatusCodeValue());
    }

    @Test
    void typeSwitchesAreListedAndSwitched() {
        // Relies on a seeded config whose warningMsgType is 1 and whose name is "雨量".
        JSONObject rain = get("/messageTypeConfig/list").getJSONArray("ret").stream().map(JSONObject.class::cast)
                .filter(c -> c.getIntValue("warningMsgType") == 1).findFirst().get();
        assertEquals("雨量", rain.getString("name"));
        // Posts the row's current status back, so the seeded row is left as it was and needs no
        // restoring; the reply echoes that status.
        JSONObject r = post("/messageTypeConfig/updateStatus", Map.of("id", rain.getLong("id"), "status", rain.getIntValue("status")));
        assertEquals(rain.getIntValue("status"), r.getJSONObject("ret").getIntValue("status"));
        assertEquals("数据不存在", post("/messageTypeConfig/updateStatus", Map.of("id", -1, "status", 1)).getString("err"));
    }

    // ---- 消息配置, 生效对象短信单位配置, 消息rpc

    @Test
    void configsAreListedWithTheirKeyNames() {
        // Relies on seeded configs: at least one with msgKey 2 must be named "科室初审".
        JSONObject r = get("/fegin/queryConf?businessType=2&type=2");
        assertTrue(r.getJSONArray("ret").stream().map(JSONObject.class::cast)
                .anyMatch(c -> c.getIntValue("msgKey") == 2 && "科室初审".equals(c.getString("msgKeyName"))));
        JSONObject list = get("/msgConfig/list?businessTypes=2");
        assertEquals(2, list.getJSONArray("ret").getJSONObject(0).getIntValue("msgType"));
    }

    @Test
    void configStatusIsSwitchedPerRemindType() {
        // A new config with all switches at 0; addConfig tracks it for removal.
        MsgConfig c = addConfig(2, 2, 98, 0, null);
        // With remindType 2 the status lands in smsStatus, as the read-back shows.
        assertTrue(post("/msgConfig/update/status", Map.of("id", c.getId(), "remindType", 2, "status", 1)).getBooleanValue("ret"));
        assertEquals(1, msgConfigService.getById(c.getId()).getSmsStatus());
        assertEquals("ID错误", post("/msgConfig/update/status", Map.of("id", -1, "remindType", 2, "status", 1)).getString("err"));
    }

    @Test
    void pushTimeIsKeptForStandingBookConfigsOnly() {
        // Business type 3 with a push time of "09:00"; the update to "10:30" is accepted and
        // stored.
        MsgConfig standing = addConfig(2, 3, 98, 0, "09:00");
        assertTrue(post("/msgConfig/update/time", Map.of("id", standing.getId(), "sysMsgPushTime", "10:30")).getBooleanValue("ret"));
        assertEquals("10:30", msgConfigService.getById(standing.getId()).getSysMsgPushTime());
        MsgConfig link = addConfig(2, 2, 98, 0, null);
        // The same update on a business type 2 config is refused with "不支持该通知方式".
        assertEquals("不支持该通知方式", post("/msgConfig/update/time", Map.of("id", link.getId(), "sysMsgPushTime", "10:30")).getString("err"));
    }

    @Test
    void maintenanceOrgGetsItsResponsibleUser() {
        // Type 3 org-user pair; cleanUp removes it by org id.
        assertTrue(post("/msgOrgUserConfig/save", Map.of("type", 3, "orgId", org.getId(), "userId", staff.getId())).getBooleanValue("ret"));
        // The list holds other orgs too; the entry is picked by orgId, and its userName shows the
        // staff's NAME.
        JSONObject mine = get("/msgOrgUserConfig/list/3").getJSONArray("ret").stream().map(JSONObject.class::cast)
                .filter(o -> org.getId().equals(o.getLong("orgId"))).findFirst().get();
        assertEquals("消息测试员", mine.getString("userName"));
    }

    @Test
    void messageFromAnotherServiceReachesItsReceiver() {
        JSONObject msg = new JSONObject();
        msg.put("title", "项目A");
        msg.put("type", 2);
        msg.put("businessType", 2);
        msg.put("msgKey", 2);
        msg.put("templateParams", new String[]{"项目A", "科室初审"});
        msg.put("userIds", Collections.singletonList(staff.getId()));
        assertEquals(0, post("/feign/addMsg/v2", msg).getIntValue("rc"));

        // The expected content is the type 2, business type 2, msgKey 2 template with "项目A" and
        // "科室初审" filled in, in order.
        String content = "您有一条新的流程处置任务(涉河项目)，项目名称：项目A，当前处置环节：科室初审，请尽快处理。";
        List<Msg> stored = msgService.list(new LambdaQueryWrapper<Msg>().eq(Msg::getUserId, staff.getId()));
        // Exactly one stored message for a single receiver.
        assertEquals(1, stored.size());
        assertEquals(content, stored.get(0).getContent());
        // fastjson parses small JSON numbers as Integer, so the id is looked up as intValue(); a
        // Long would never match the array's Integer elements.
        assertTrue(JSON.parseArray(new RestTemplate().getForObject(OUTSIDE + "/zzd/message/sent", String.class)).stream()
                .map(JSONObject.class::cast).anyMatch(s -> content.equals(s.getString("content"))
                        && s.getJSONArray("receiveIds").contains(staff.getId().intValue())));

        // The order matters: one unread before batchMarkRead, none after it.
        assertEquals(1, get("/msg/hasNotReadMsg").getIntValue("ret"));
        assertTrue(post("/msg/batchMarkRead", Map.of("userId", staff.getId())).getBooleanValue("ret"));
        assertEquals(0, get("/msg/hasNotReadMsg").getIntValue("ret"));
    }

    @Test
    void eventToDistributeIsTextedToTheOrgsResponsibleUser() {
        // Reads the seeded config (type 3, business type 4, msgKey 2) whole before changing it, so
        // cleanUp can write it back.
        switchedConfig = msgConfigService.getOne(new LambdaQueryWrapper<MsgConfig>().eq(MsgConfig::getType, 3)
                .eq(MsgConfig::getBusinessType, 4).eq(MsgConfig::getMsgKey, 2));
        // Only id and smsStatus are set, which switches texting on for that config.
        msgConfigService.updateById(MsgConfig.builder().id(switchedConfig.getId()).smsStatus(1).build());
        // Makes the test staff the org's responsible user, the path by which a message addressed
        // to orgIds reaches a phone here.
        post("/msgOrgUserConfig/save", Map.of("type", 3, "orgId", org.getId(), "userId", staff.getId()));
        JSONObject msg = new JSONObject();
        msg.put("type", 3);
        msg.put("businessType", 4);
        msg.put("msgKey", 2);
        msg.put("templateParams", new String[]{"河面漂浮物", "萧山区水设施河道中心派发"});
        msg.put("orgIds", Collections.singletonList(org.getId()));
        assertEquals(0, post("/feign/addMsg/v2", msg).getIntValue("rc"));
        assertEquals(List.of("SMS_EVENT_LINK"), texts("templateId"));
        // templateParam is a JSON string; its event_name holds the first of the templateParams.
        assertEquals("河面漂浮物", JSON.parseObject(texts("templateParam").get(0)).getString("event_name"));
    }

    @Test
    void monitoringWarningIsRefusedOnV2() {
        // Type 1 with business type 1 is refused with rc 1 and nothing is stored.
        JSONObject r = post("/feign/addMsg/v2", Map.of("type", 1, "businessType", 1, "msgKey", 1, "userIds", List.of(staff.getId())));
        assertEquals(1, r.getIntValue("rc"));
        assertEquals("该接口目前不支持监测预警", r.getString("err"));
    }

    @Test
    void messagesOfAnEntityTypeAreCounted() {
        myMsg(3, 1);
        // The start date lies far in the past, so the count takes in every message with entity
        // type 990108; 1 holds only while myMsg's row is the only one.
        assertEquals(1, get("/feign/getMsgNum?entityType=990108&startDate=2000-01-01 00:00:00").getIntValue("ret"));
    }

    // ---- 消息查询

    @Test
    void appPageListsTheReceiversMessagesOfAType() {
        // Saved with remindType 1, which the page names "系统消息".
        Msg m = myMsg(3, 1);
        JSONArray records = get("/msg/app/page?type=3").getJSONObject("ret").getJSONArray("records");
        assertEquals(m.getId(), records.getJSONObject(0).getLong("id"));
        assertEquals("系统消息", records.getJSONObject(0).getString("remindTypeName"));
    }

    @Test
    void webPageListsOwnMessagesWhenSignIs2() {
        // With sign=2 only the caller's messages are counted, so total is exactly 1.
        Msg m = myMsg(3, 1);
        JSONObject page = get("/msg/web/page?sign=2&type=3").getJSONObject("ret");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(m.getId(), page.getJSONArray("records").getJSONObject(0).getLong("id"));
    }

    @Test
    void pageNewShowsReceiverAndReadState() {
        // A message saved with status 1 is expected to come back with isRead 1 and the receiver's
        // NAME.
        myMsg(3, 1);
        JSONObject first = get("/msg/pageNew?sign=2&type=3").getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals("消息测试员", first.getString("receiver"));
        assertEquals(1, first.getIntValue("isRead"));
    }

    @Test
    void unreadMessagesAreCountedPerGroup() {
        // Status 1 and status 2 messages of type 3: only the first counts as unread, in both event
        // and total.
        myMsg(3, 1);
        myMsg(3, 2);
        JSONObject r = get("/msg/notRead").getJSONObject("ret");
        assertEquals(1, r.getIntValue("event"));
        assertEquals(1, r.getIntValue("total"));
    }

    @Test
    void detailMarksASystemMessageRead() {
        // Reading the detail both returns the content and moves status from 1 to 2.
        Msg m = myMsg(3, 1);
        assertEquals(m.getContent(), get("/msg/detail/" + m.getId()).getJSONObject("ret").getString("content"));
        assertEquals(2, msgService.getById(m.getId()).getStatus());
        assertEquals("id错误", get("/msg/detail/-1").getString("err"));
    }

    @Test
    void readSetsTheStateOfOwnMessages() {
        Msg m = myMsg(3, 1);
        // fromType is required; without it the call is refused with "请先选择消息类型".
        assertEquals(0, get("/msg/read?state=2&fromType=1&id=" + m.getId()).getIntValue("rc"));
        assertEquals(2, msgService.getById(m.getId()).getStatus());
        assertEquals("请先选择消息类型", get("/msg/read?state=2&id=" + m.getId()).getString("err"));
    }

    @Test
    void warningsAreListedPerStationAndDetailedByTheirMessages() {
        // The message is made first; the MsgReal row then gets its content, and both get business
        // type 1 and entity 4 / 990108 so the detail page can list this message under that row.
        Msg m = myMsg(1, 1);
        MsgReal real = new MsgReal();
        real.setType(1);
        real.setBusinessType(1);
        real.setEntityType(4);
        real.setEntityId(990108L);
        real.setContent(m.getContent());
        real.setDetail("{}");
        real.setRemindType(1);
        real.setStatus(1);
        real.setUserId(staff.getId());
        msgRealService.save(real);
        m.setBusinessType(1);
        m.setEntityType(4);
        m.setEntityId(990108L);
        msgService.updateById(m);

        // First record of the warning page must be the new MsgReal row.
        JSONArray page = get("/msg/warningPage?businessType=1&entityType=4").getJSONObject("ret").getJSONArray("records");
        assertEquals(real.getId(), page.getJSONObject(0).getLong("id"));
        JSONObject detail = get("/msg/warningDetailPage?current=1&size=10&id=" + real.getId()).getJSONObject("ret");
        assertEquals(m.getId(), detail.getJSONObject("msgInfo").getJSONArray("records").getJSONObject(0).getLong("id"));
        // Opening the detail page moved the MsgReal row from status 1 to 2.
        assertEquals(2, msgRealService.getById(real.getId()).getStatus());
        assertEquals("数据不存在", get("/msg/warningDetailPage?current=1&size=10&id=-1").getString("err"));
    }

    /**
     * Content carries the token, so it is unique to this test; the id is filled in by save.
     */
    private Msg myMsg(int type, int status) {
        Msg m = new Msg();
        m.setTitle("消息测试");
        m.setType(type);
        m.setEntityType(990108);
        m.setContent("消息测试" + token);
        m.setRemindType(1);
        m.setStatus(status);
        m.setUserId(staff.getId());
        msgService.save(m);
        return m;
    }

    /**
     * One link row for the test staff; warningMsgType may be null.
     */
    private void subscribe(int type, Integer warningMsgType) {
        MessageStaff ms = new MessageStaff();
        ms.setType(type);
        ms.setWarningMsgType(warningMsgType);
        ms.setStaffId(staff.getId());
        messageStaffMapper.insert(ms);
    }

    /**
     * smsStatus always starts at 0; pushTime may be null. Each config is recorded for removal in
     * cleanUp.
     */
    private MsgConfig addConfig(int type, int businessType, int msgKey, int sysMsgStatus, String pushTime) {
        MsgConfig c = MsgConfig.builder().type(type).businessType(businessType).msgKey(msgKey).smsStatus(0)
                .sysMsgStatus(sysMsgStatus).sysMsgPushTime(pushTime).build();
        msgConfigService.save(c);
        addedConfigs.add(c);
        return c;
    }

    /** one field of each text the SMS gateway was asked to send to this test's phone */
    private List<String> texts(String field) {
        // Fetches the server's whole sent list and keeps the given field, in the server's order,
        // from entries sent to this phone; the list is empty when nothing was sent there.
        return JSON.parseArray(new RestTemplate().getForObject(OUTSIDE + "/sms/sent", String.class)).stream()
                .map(JSONObject.class::cast).filter(s -> phone.equals(s.getString("phone")))
                .map(s -> s.getString(field)).collect(Collectors.toList());
    }

    /**
     * Parses the reply body as a JSON object whose fields rc, ret and err the tests read.
     */
    private JSONObject get(String path) {
        return JSON.parseObject(http.exchange(path, HttpMethod.GET, new HttpEntity<>(headers()), String.class).getBody());
    }

    /**
     * Same as get, with the body serialized as JSON.
     */
    private JSONObject post(String path, Object body) {
        return JSON.parseObject(http.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers()), String.class).getBody());
    }

    /**
     * Sets "Authorization: Bearer <token>", the token stored in redis by setUp.
     */
    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return headers;
    }
}
