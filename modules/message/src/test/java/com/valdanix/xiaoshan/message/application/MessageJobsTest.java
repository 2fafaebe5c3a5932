package com.valdanix.xiaoshan.message.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.fuyang.zzd.api.rpc.ZzdFeignApi;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;
import com.valdanix.xiaoshan.message.application.service.MsgConfigService;
import com.valdanix.xiaoshan.message.application.service.MsgService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.Collections;
import java.util.List;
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

/**
 * The message jobs through the running application: other services' messages through the message
 * RPC, reading them as their receiver, the configs. The government messaging server is a mock; the
 * test's receiver (id 990108) and a config it had to add are removed after.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageJobsTest {

    private static final long USER = 990108L;

    private final String token = "message-test-" + UUID.randomUUID();
    private MsgConfig addedConfig;

    @MockBean
    private ZzdFeignApi zzdFeignApi;
    @Resource
    private TestRestTemplate http;
    @Resource(name = "redisTemplate")
    private RedisTemplate redisTemplate;
    @Resource
    private MsgService msgService;
    @Resource
    private MsgConfigService msgConfigService;

    @BeforeEach
    void setUp() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(USER);
        staff.setUserName("message-test");
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        // 涉河项目 科室初审 (type 2, business type 2, key 2) with system messages on
        LambdaQueryWrapper<MsgConfig> q = new LambdaQueryWrapper<MsgConfig>().eq(MsgConfig::getType, 2)
                .eq(MsgConfig::getBusinessType, 2).eq(MsgConfig::getMsgKey, 2);
        if (msgConfigService.count(q) == 0) {
            addedConfig = MsgConfig.builder().type(2).businessType(2).msgKey(2).smsStatus(0).sysMsgStatus(1).build();
            msgConfigService.save(addedConfig);
        }
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        msgService.remove(new LambdaQueryWrapper<Msg>().eq(Msg::getUserId, USER));
        if (addedConfig != null) {
            msgConfigService.removeById(addedConfig.getId());
        }
    }

    @Test
    void messageFromAnotherServiceReachesItsReceiver() {
        JSONObject msg = new JSONObject();
        msg.put("title", "项目A");
        msg.put("type", 2);
        msg.put("businessType", 2);
        msg.put("msgKey", 2);
        msg.put("templateParams", new String[]{"项目A", "科室初审"});
        msg.put("userIds", Collections.singletonList(USER));
        assertEquals(0, post("/feign/addMsg/v2", msg).getIntValue("rc"));

        String content = "您有一条新的流程处置任务(涉河项目)，项目名称：项目A，当前处置环节：科室初审，请尽快处理。";
        List<Msg> stored = msgService.list(new LambdaQueryWrapper<Msg>().eq(Msg::getUserId, USER));
        assertEquals(1, stored.size());
        assertEquals(content, stored.get(0).getContent());
        assertEquals(1, stored.get(0).getStatus());
        verify(zzdFeignApi).sendMessage(eq(content), eq(Collections.singletonList((int) USER)));

        assertEquals(1, get("/msg/hasNotReadMsg").getIntValue("ret"));
        JSONObject mark = new JSONObject();
        mark.put("userId", USER);
        assertTrue(post("/msg/batchMarkRead", mark).getBooleanValue("ret"));
        assertEquals(0, get("/msg/hasNotReadMsg").getIntValue("ret"));
    }

    @Test
    void monitoringWarningIsRefusedOnV2() {
        JSONObject msg = new JSONObject();
        msg.put("type", 1);
        msg.put("businessType", 1);
        msg.put("msgKey", 1);
        msg.put("userIds", Collections.singletonList(USER));
        JSONObject r = post("/feign/addMsg/v2", msg);
        assertEquals(1, r.getIntValue("rc"));
        assertEquals("该接口目前不支持监测预警", r.getString("err"));
    }

    @Test
    void configsAreListedWithTheirKeyNames() {
        JSONObject r = get("/fegin/queryConf?businessType=2&type=2");
        assertTrue(r.getJSONArray("ret").stream().map(JSONObject.class::cast)
                .anyMatch(c -> c.getIntValue("msgKey") == 2 && "科室初审".equals(c.getString("msgKeyName"))));
        JSONObject list = get("/msgConfig/list?businessTypes=2");
        assertEquals(2, list.getJSONArray("ret").getJSONObject(0).getIntValue("msgType"));
    }

    @Test
    void unknownTypeConfigIsRefused() {
        JSONObject req = new JSONObject();
        req.put("id", -1);
        req.put("status", 1);
        assertEquals("数据不存在", post("/messageTypeConfig/updateStatus", req).getString("err"));
    }

    private JSONObject get(String path) {
        return JSON.parseObject(http.exchange(path, HttpMethod.GET, new HttpEntity<>(headers()), String.class).getBody());
    }

    private JSONObject post(String path, Object body) {
        return JSON.parseObject(http.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers()), String.class).getBody());
    }

    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return headers;
    }
}
