/*
 * Starts the full application on a random port and calls the export endpoints over HTTP with a
 * bearer token. Before each test, a staff profile is written to Redis under the token's key and
 * two projects with link rows are inserted through JDBC. After each test, the key and those rows
 * are removed. Each workbook is parsed with POI and cut down to the test's own project names, so
 * other data in the database does not affect the assertions.
 */
package com.valdanix.xiaoshan.river.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.PermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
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

/**
 * The project exports through HTTP: "current page" and "selected" exports (exportType 1, 3) take
 * the ids sent, the full export takes the request's filters. Two projects of the test's own, each
 * at the department audit, are removed after.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RiverMapperFiltersTest {

    /**
     * This one id is the token's staff id and also the creator and current link user of both
     * inserted projects.
     */
    private static final long USER = 990121L;

    /**
     * A random token per test instance, so repeated runs do not share a Redis key.
     */
    private final String token = "river-filter-" + UUID.randomUUID();
    /**
     * A random name prefix. Every project name starts with it, and exported() keeps only cells
     * starting with it.
     */
    private final String tag = "导出测试-" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * The context holds Mockito mocks in place of these clients, so any call to them returns
     * defaults instead of reaching a remote service.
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
    private JdbcTemplate jdbcTemplate;

    private long first;
    private long second;

    @BeforeEach
    void setUp() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(USER);
        staff.setName("导出测试员");
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        staff.setOrgs(Collections.singletonList(org));
        PermissionDTO permissions = new PermissionDTO();
        ResourceDTO deptAudit = new ResourceDTO();
        deptAudit.setCode("PENDING_DEPT_AUDIT");
        permissions.setFunctionPermissions(Collections.singletonList(deptAudit));
        DataPermissionDTO river = new DataPermissionDTO();
        river.setCode("PRO_AUTH_RIVER");
        permissions.setDataPermissions(Collections.singletonList(river));
        staff.setPermissions(permissions);
        // Stores the staff as JSON under the token's key. The profile has one org, one function
        // permission code and one data permission code.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        // The two suffixes let the keyword filters tell the projects apart. project() looks each
        // id up by name, so these names must be unique in the table.
        first = project(tag + "-甲");
        second = project(tag + "-乙");
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        // Link rows are deleted first because they refer to the projects through PROJECT_ID.
        jdbcTemplate.update("DELETE FROM serv_river_project_link WHERE PROJECT_ID IN (?, ?)", first, second);
        jdbcTemplate.update("DELETE FROM serv_river_project WHERE ID IN (?, ?)", first, second);
    }

    @Test
    void listExportsTakeTheChosenIdsOrTheFilters() {
        // For every list endpoint, exportType 3 must return only the id in exportIds, even though
        // the keyword matches both projects.
        for (String list : Arrays.asList("/riverProject", "/handled", "/ownInitialized", "/riverProjectLink")) {
            assertEquals(Collections.singletonList(tag + "-甲"),
                    exported(list + "/export?exportType=3&keywords=" + tag + "&exportIds=" + first), list);
        }
        // exportType 2 applies the keyword instead of ids. The keyword with the suffix matches
        // only the second project.
        assertEquals(Collections.singletonList(tag + "-乙"), exported("/riverProject/export?exportType=2&keywords=" + tag + "-乙"));
        // The expected order is the second project before the first, the reverse of insertion
        // order.
        assertEquals(Arrays.asList(tag + "-乙", tag + "-甲"), exported("/riverProjectLink/export?exportType=2&type=1&keywords=" + tag));
        // type=2 must return none of the test's projects, even though the keyword matches both.
        assertEquals(Collections.emptyList(), exported("/riverProjectLink/export?exportType=2&type=2&keywords=" + tag));
    }

    /** a project under approval, handled and created by the test's user, now at the department audit */
    private long project(String name) {
        jdbcTemplate.update("INSERT INTO serv_river_project (NAME, TYPE, STATUS, PROJECT_SCENARIO, CREATOR, UNIT_NAME) "
                + "VALUES (?, 1, 1, 1, ?, '测试建设单位')", name, USER);
        // The ID is generated by the database, so it is read back by name. queryForObject throws
        // if more than one row matches.
        long id = jdbcTemplate.queryForObject("SELECT ID FROM serv_river_project WHERE NAME = ?", Long.class, name);
        jdbcTemplate.update("INSERT INTO serv_river_project_link (PROJECT_ID, LINK_TYPE, CURRENT_LINK_USER, NEXT_LINK) VALUES (?, 1, ?, 2)", id, USER);
        return id;
    }

    /** the test's project names in an exported workbook, in its row order */
    private List<String> exported(String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        // The body is read as raw bytes so it can be parsed as a workbook. If parsing fails, the
        // same bytes appear as text in the failure.
        byte[] body = http.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody();
        List<String> names = new ArrayList<>();
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(body))) {
            for (Row row : book.getSheetAt(0)) {
                for (Cell cell : row) {
                    // Every cell is scanned, not one column, so the position of the name column
                    // does not matter. The contains check keeps each name once, at the first place
                    // it is seen.
                    if (cell.getCellType() == CellType.STRING && cell.getStringCellValue().startsWith(tag)
                            && !names.contains(cell.getStringCellValue())) {
                        names.add(cell.getStringCellValue());
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure becomes an AssertionError that carries the path and the body
            // decoded as text.
            throw new AssertionError(path + ": " + new String(body), e);
        }
        return names;
    }
}
