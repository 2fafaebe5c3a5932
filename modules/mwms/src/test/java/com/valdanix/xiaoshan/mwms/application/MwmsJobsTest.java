package com.valdanix.xiaoshan.mwms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.Collections;
import java.util.HashMap;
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
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockMapper;

/**
 * Jobs of the running service, called over HTTP with a caller token as the web client does.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MwmsJobsTest {

    @Resource
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private InStockMapper inStockMapper;

    private final long materialId = -Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L) - 1;

    private final String token = "mwms-test-" + UUID.randomUUID();
    private final String name = "测试仓库类型-" + UUID.randomUUID();

    @BeforeEach
    void signIn() {
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("测试");
        staff.setOrgs(Collections.singletonList(org));
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_warehouse_type WHERE NAME = ?", name);
        jdbcTemplate.update("DELETE FROM serv_in_stock WHERE MATERIAL_ID = ?", materialId);
        jdbcTemplate.update("DELETE FROM serv_in_stock_apply WHERE ACCEPTANCE_APPLY_ID IN (SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_acceptance_apply_file WHERE ACCEPTANCE_APPLY_ID IN (SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?", name);
    }

    private JSONObject call(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody());
    }

    @Test
    void warehouseTypeIsAddedPagedAndItsNameKeptUnique() {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        assertEquals(0, call(HttpMethod.POST, "/warehouseType/add", body).getIntValue("rc"));

        JSONArray records = call(HttpMethod.GET, "/warehouseType/page?current=1&size=50", null)
                .getJSONObject("ret").getJSONArray("records");
        JSONObject added = records.stream().map(o -> (JSONObject) o)
                .filter(o -> name.equals(o.getString("name"))).findFirst().orElse(null);
        assertTrue(added != null && added.getString("code").startsWith("CKLX"));

        JSONObject again = call(HttpMethod.POST, "/warehouseType/add", body);
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("仓库类型名称已存在", again.getString("err"));
    }

    @Test
    void newAcceptanceApplyOpensAnInStockApplyAndItsContractCodeIsKeptUnique() {
        Map<String, Object> body = new HashMap<>();
        body.put("contractCode", name);
        body.put("acceptanceFileIds", Collections.singletonList("f-acceptance"));
        body.put("contractFileIds", Collections.singletonList("f-contract"));
        assertEquals(0, call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body).getIntValue("rc"));

        Integer status = jdbcTemplate.queryForObject("SELECT a.STATUS FROM serv_in_stock_apply a JOIN serv_acceptance_apply c"
                + " ON c.ID = a.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?", Integer.class, name);
        assertEquals(0, status);
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM serv_acceptance_apply_file f JOIN serv_acceptance_apply c"
                + " ON c.ID = f.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?", Integer.class, name));

        JSONObject again = call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body);
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("合同编号不可重复！", again.getString("err"));
    }

    @Test
    void migrationMovesStockOnlyWhileTheQuantityIsTheOneRead() {
        jdbcTemplate.update("INSERT INTO serv_in_stock (WAREHOUSE_ID, MATERIAL_ID, QUANTITY, STOCK_QUANTITY, IS_DELETED) VALUES (1, ?, 10, 10, 0)", materialId);
        Long id = jdbcTemplate.queryForObject("SELECT ID FROM serv_in_stock WHERE MATERIAL_ID = ?", Long.class, materialId);

        assertEquals(1, inStockMapper.updateSourceQuantity(3, id, 10));
        assertEquals(0, inStockMapper.updateSourceQuantity(3, id, 10));
        assertEquals(1, inStockMapper.updateTargetQuantity(5, id, 7));
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT QUANTITY, STOCK_QUANTITY FROM serv_in_stock WHERE ID = ?", id);
        assertEquals(12, ((Number) row.get("QUANTITY")).intValue());
        assertEquals(12, ((Number) row.get("STOCK_QUANTITY")).intValue());
    }
}
