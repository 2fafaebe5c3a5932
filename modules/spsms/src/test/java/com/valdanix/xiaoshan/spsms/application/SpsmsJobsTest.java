package com.valdanix.xiaoshan.spsms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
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

    private final String deviceCode = "ST-" + UUID.randomUUID();

    private final String token = "spsms-test-" + UUID.randomUUID();
    private long maxId;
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
        maxId = jdbcTemplate.queryForObject("SELECT IFNULL(MAX(ID), 0) FROM serv_spsms_status", Long.class);
        open = jdbcTemplate.queryForList("SELECT ID, USER_ID FROM serv_spsms_status WHERE END_TIME IS NULL");
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_spsms_status WHERE ID > ?", maxId);
        jdbcTemplate.update("DELETE FROM serv_pump_gate_real WHERE DEVICE_CODE = ?", deviceCode);
        mongoTemplate.remove(new Query(Criteria.where("deviceCode").is(deviceCode)), "pump_gate_date");
        for (Map<String, Object> row : open) {
            jdbcTemplate.update("UPDATE serv_spsms_status SET END_TIME = NULL, USER_ID = ? WHERE ID = ?", row.get("USER_ID"), row.get("ID"));
        }
    }

    private JSONObject get(String url) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return JSON.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    void switchedStatusIsTheCurrentOneAndItsPeriodIsListed() {
        int status = 1;
        assertEquals(0, get("/spsmsStatus/switchStatus/" + status).getIntValue("rc"));
        assertEquals(status, get("/spsmsStatus/now").getIntValue("ret"));
        JSONObject first = get("/spsmsStatus/page?current=1&size=1").getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(status, first.getIntValue("status"));
        assertEquals("排涝", first.getString("statusName"));
    }

    @Test
    void switchWithoutSignInIsRefusedWhenAPeriodIsOpen() {
        get("/spsmsStatus/switchStatus/2");
        JSONObject res = JSON.parseObject(rest.getForObject("/spsmsStatus/switchStatus/0", String.class));
        assertEquals(1, res.getIntValue("rc"));
        assertEquals("请先登录", res.getString("err"));
    }

    @Test
    void stationReadingOnTheDataTopicIsStoredAndKeptAsTheLatest() throws InterruptedException {
        String reading = "{\"deviceCode\":\"" + deviceCode + "\",\"siteName\":\"测试泵站\",\"internalWater\":\"3.2\","
                + "\"collectTime\":\"2024-05-01 10:00:00\",\"pump\":[{\"pumpDeviceCode\":\"P1\",\"runningStatus\":1,\"faultStatus\":0}]}";
        spsmsDataOutputHandler.outputSpsmsData().send(MessageBuilder.withPayload(reading)
                .setHeader("contentType", "application/json").build());
        String collectTime = null;
        for (int i = 0; i < 60 && collectTime == null; i++) {
            Thread.sleep(500);
            List<String> rows = jdbcTemplate.queryForList("SELECT COLLECT_TIME FROM serv_pump_gate_real WHERE DEVICE_CODE = ?", String.class, deviceCode);
            collectTime = rows.isEmpty() ? null : rows.get(0);
        }
        assertEquals("2024-05-01 10:00:00", collectTime);
        assertEquals(1, mongoTemplate.count(new Query(Criteria.where("deviceCode").is(deviceCode)), "pump_gate_date"));
    }
}
