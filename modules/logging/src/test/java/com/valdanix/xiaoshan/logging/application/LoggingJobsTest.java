/*
 * Boots the whole application on fixed port 18107 and registers that address as the "logging"
 * service for discovery, so the Feign push loops back into this instance. Each test instance gets
 * its own random token and account; login() stores a staff record for the token in Redis, and the
 * stored row is expected to carry that staff's id. Rows are looked up and deleted by the unique
 * account, so tests do not see each other's rows.
 */
package com.valdanix.xiaoshan.logging.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.logging.application.dao.entity.OperateLog;
import com.valdanix.xiaoshan.logging.application.dao.mapper.OperateLogMapper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * The logging jobs through the running application: a handler marked @OperationLog pushes its log
 * through the Feign client (pointed at this instance), the message channel carries it to
 * LogConsumeServiceImpl, /logSearch finds it. Rows of the test's own account are removed after.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18107",
        "spring.cloud.discovery.client.simple.instances.logging[0].uri=http://127.0.0.1:18107"})
class LoggingJobsTest {

    // Must match server.port and the discovery URI above.
    private static final String BASE = "http://127.0.0.1:18107";

    private final RestTemplate http = new RestTemplate();
    private final String token = "logging-test-" + UUID.randomUUID();
    // Eight UUID characters keep the account unique per test while staying short.
    private final String account = "log-test-" + UUID.randomUUID().toString().substring(0, 8);

    @Resource(name = "redisTemplate")
    private RedisTemplate redisTemplate;
    @Resource
    private OperateLogMapper operateLogMapper;

    @BeforeEach
    void login() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(990107L);
        staff.setUserName(account);
        // Stored under the ACCESS_TOKEN_INFO: key for the token; annotatedHandlerIsLoggedAndFound
        // expects staffId 990107 from it.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        operateLogMapper.delete(new LambdaQueryWrapper<OperateLog>().eq(OperateLog::getAccount, account));
    }

    @Test
    void annotatedHandlerIsLoggedAndFound() {
        OperateLog log = retry(() -> get("/test/test"));
        // /test/test is expected to be annotated as a management log, which the aspect sends as 2.
        assertEquals(2, log.getType());
        assertEquals("测试", log.getAction());
        assertEquals("/test/test", log.getUrl());
        assertEquals(0, log.getIsFail());
        assertEquals(990107L, log.getStaffId());

        // A wide time window and size 500 let the row appear on the first page even with other
        // logs stored.
        JSONObject page = JSON.parseObject(get("/logSearch/page?startTime=2000-01-01 00:00:00"
                + "&endTime=2999-01-01 00:00:00&type=2&size=500&current=1"));
        assertEquals(0, page.getIntValue("rc"));
        // The page reports isSuccess 1 for the row stored with isFail 0.
        assertTrue(page.getJSONObject("ret").getJSONArray("records").stream()
                .anyMatch(r -> account.equals(((JSONObject) r).getString("account"))
                        && ((JSONObject) r).getIntValue("isSuccess") == 1));
    }

    @Test
    void loginLogIsStored() {
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("type", 1);
        body.put("action", "登录");
        body.put("isFail", 0);
        // Posts a login record straight to the push endpoint, since the aspect never sends type 1.
        OperateLog log = retry(() -> http.postForObject(BASE + "/feign/logPush/saveLoginLog", body, String.class));
        assertEquals(1, log.getType());
        assertEquals("登录", log.getAction());
    }

    @Test
    void unknownLogIdIsRefused() {
        // An unknown id is answered with status 500, and RestTemplate turns any 5xx into
        // HttpServerErrorException.
        HttpServerErrorException e = org.junit.jupiter.api.Assertions.assertThrows(HttpServerErrorException.class,
                () -> get("/feign/log/selectById?id=-1"));
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, e.getStatusCode());
    }

    /** the channel's consumer may still be joining right after start: send again until a row arrives */
    private OperateLog retry(Supplier<String> call) {
        // Up to 12 sends, each followed by 10 polls 500 ms apart, about a minute at most; a resend
        // may add a second row, and the first one found is returned.
        for (int i = 0; i < 12; i++) {
            call.get();
            for (int j = 0; j < 10; j++) {
                List<OperateLog> logs = operateLogMapper.selectList(
                        new LambdaQueryWrapper<OperateLog>().eq(OperateLog::getAccount, account));
                if (!logs.isEmpty()) {
                    return logs.get(0);
                }
                sleep();
            }
        }
        // Always fails with the message; the return below is not reached.
        assertNotNull(null, "no log stored for " + account);
        return null;
    }

    private String get(String path) {
        HttpHeaders headers = new HttpHeaders();
        // Sent as "Bearer <token>" so the aspect's prefix stripping yields the bare token.
        headers.setBearerAuth(token);
        ResponseEntity<String> r = http.exchange(BASE + path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        return r.getBody();
    }

    private static void sleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared.
            Thread.currentThread().interrupt();
        }
    }
}
