package com.valdanix.xiaoshan.river.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectLinkMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectMapper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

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

/**
 * The river project jobs through the running application: a project entered, submitted to the
 * department audit (whose auditors usercenter names, here a mock) and told through the message RPC
 * (a mock), found in the lists. The test's projects and their links are removed after.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RiverJobsTest {

    private static final long USER = 990111L;
    private static final long AUDITOR = 990112L;

    private final String token = "river-test-" + UUID.randomUUID();
    private final String name = "测试涉河项目-" + UUID.randomUUID().toString().substring(0, 8);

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

    @BeforeEach
    void setUp() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(USER);
        staff.setUserName("river-test");
        staff.setName("河道测试员");
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        OrgStaffDTO auditor = new OrgStaffDTO();
        auditor.setId(AUDITOR);
        when(staffFeignApi.getByPermissionCode(anyString(), anyString())).thenReturn(Result.newSuccess(Collections.singletonList(auditor)));
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        List<Long> ids = riverProjectMapper.selectList(new LambdaQueryWrapper<RiverProject>().eq(RiverProject::getName, name))
                .stream().map(RiverProject::getId).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            riverProjectLinkMapper.delete(new LambdaQueryWrapper<RiverProjectLink>().in(RiverProjectLink::getProjectId, ids));
            riverProjectMapper.deleteBatchIds(ids);
        }
    }

    @Test
    void submittedProjectWaitsForDepartmentAudit() {
        assertEquals(0, post("/riverProject/saveAndModify", project(1)).getIntValue("rc"));

        JSONObject row = find("/riverProject/page?current=1&size=10&keywords=" + name);
        assertNotNull(row);
        assertEquals("审批中", row.getString("statusName"));
        assertEquals(2, row.getIntValue("currentLink"));
        assertEquals("科室初审", row.getString("currentLinkName"));
        assertTrue(row.getString("code").startsWith("H"));
        verify(msgFeignApi).addMsgV2(argThat(m -> m.getMsgKey() == 2 && m.getUserIds().contains(AUDITOR)
                && name.equals(m.getTemplateParams()[0])));
        assertNotNull(find("/handled/page?current=1&size=10&keywords=" + name));
    }

    @Test
    void draftStaysInOwnListAndItsNameIsTaken() {
        assertEquals(0, post("/riverProject/saveAndModify", project(0)).getIntValue("rc"));

        JSONObject own = find("/ownInitialized/page?current=1&size=10&keywords=" + name);
        assertEquals("待提交审批", own.getString("statusName"));
        assertEquals(null, find("/riverProject/page?current=1&size=10&keywords=" + name));

        JSONObject again = post("/riverProject/saveAndModify", project(0));
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("该项目名称已经存在！", again.getString("err"));
    }

    @Test
    void standingBookReminderTaskIsSwitchedOff() {
        JSONObject off = new JSONObject();
        off.put("status", 0);
        assertEquals(0, post("/feign/standingBook/task/org", off).getIntValue("rc"));
    }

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

    /** the row of the test's project in a page, or null */
    private JSONObject find(String path) {
        JSONObject r = JSON.parseObject(http.exchange(path, HttpMethod.GET, new HttpEntity<>(headers()), String.class).getBody());
        assertEquals(0, r.getIntValue("rc"), r.toJSONString());
        JSONArray records = r.getJSONObject("ret").getJSONArray("records");
        return records.stream().map(JSONObject.class::cast).filter(x -> name.equals(x.getString("name"))).findFirst().orElse(null);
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
