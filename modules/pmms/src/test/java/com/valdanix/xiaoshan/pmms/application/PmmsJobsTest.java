package com.valdanix.xiaoshan.pmms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.Collections;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.context.ApplicationContext;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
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

    @Resource
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private Scheduler scheduler;
    @Resource
    private ApplicationContext context;

    private final String token = "pmms-test-" + UUID.randomUUID();
    private final String name = "测试问题-" + UUID.randomUUID();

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

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_patrol_question_config WHERE name = ?", name);
    }

    private JSONObject call(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String res = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(res);
    }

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
    void monthlyPatrolFeignEndpointAnswersZerosForAnEmptyMonth() {
        JSONObject res = call(HttpMethod.GET, "/feign/pmms/patrol?month=1999-01", null);
        assertEquals(0, res.getIntValue("rc"));
        assertEquals(0, res.getJSONObject("ret").getIntValue("rate"));
        assertEquals(0, res.getJSONObject("ret").getIntValue("mileage"));
    }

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
            context.getBean(target).getClass().getMethod(detail.getJobDataMap().getString("targetMethod"));
            jobs++;
        }
        assertEquals(15, jobs, seen.toString());
    }
}
