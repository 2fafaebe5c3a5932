package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.xiaoshan.basicinfo.application.BasicinfoApplication;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The area job through the running application: an area and a child are saved and come back as a
 * tree (the RPC answer keeps the area's order); a second child with the same name under the same
 * parent is refused.
 */
@SpringBootTest(classes = BasicinfoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AreaControllerTest {

    /**
     * Each test instance gets a fresh random code, so runs never share rows. Cleanup deletes by
     * this prefix, which also removes the children coded code_1 and code_2.
     */
    private final String code = "A_" + UUID.randomUUID().toString().substring(0, 8);

    /** The ewc service does not run beside the tests; every test class mocks it, so they share one context. */
    @MockBean
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM basic_area WHERE CODE LIKE ?", code + "%");
    }

    @Test
    @SuppressWarnings("unchecked")
    void savesAreaTreeAndRefusesRepeatedNameUnderOneParent() {
        Map<String, Object> root = rest.postForObject("/area/addOrUpdate", Map.of("areaName", code, "code", code), Map.class);
        // rc 0 is success; the refused save below answers rc 1.
        assertEquals(0, root.get("rc"));
        // The id is read back by code, since the save's answer is not used for it.
        Integer rootId = jdbc.queryForObject("SELECT ID FROM basic_area WHERE CODE = ?", Integer.class, code);
        // the RPC answer keeps the order that pmms's area statistics sort on
        Map<String, Object> byId = rest.getForObject("/feign/area/getAreaById?areaId=" + rootId, Map.class);
        // An area saved without an orderIndex reads back as 0.
        assertEquals(0, ((Map<String, Object>) byId.get("ret")).get("orderIndex"));

        Map<String, Object> child = Map.of("areaName", "镇" + code, "code", code + "_1", "parentId", rootId);
        assertEquals(0, rest.postForObject("/area/addOrUpdate", child, Map.class).get("rc"));
        // Same name and parent as the child above but a different code, so the refusal shows the
        // check is on the name under one parent.
        Map<String, Object> twin = Map.of("areaName", "镇" + code, "code", code + "_2", "parentId", rootId);
        Map<String, Object> refused = rest.postForObject("/area/addOrUpdate", twin, Map.class);
        assertEquals(1, refused.get("rc"));
        assertEquals("名称已存在", refused.get("err"));

        // The first node is the parent itself, with its children under "childs". There is only one
        // child because the twin was refused.
        Map<String, Object> tree = rest.getForObject("/area/getAllByParentId?parentId=" + rootId, Map.class);
        List<Map<String, Object>> nodes = (List<Map<String, Object>>) tree.get("ret");
        List<Map<String, Object>> children = (List<Map<String, Object>>) nodes.get(0).get("childs");
        assertEquals(1, children.size());
        assertEquals("镇" + code, children.get(0).get("areaName"));
    }
}
