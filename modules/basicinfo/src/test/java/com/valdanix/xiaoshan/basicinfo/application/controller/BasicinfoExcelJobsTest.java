package com.valdanix.xiaoshan.basicinfo.application.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.basicinfo.application.BasicinfoApplication;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Excel jobs of the basic assets: an import template carries its titled columns and, filled with one row, is read
 * back by the import; an export writes a known row's values under their titles.
 */
@SpringBootTest(classes = BasicinfoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasicinfoExcelJobsTest {

    private final String tag = "X" + UUID.randomUUID().toString().substring(0, 6);
    private final String token = "t-" + UUID.randomUUID();
    private final long parkId = 9_000_000_000L + ThreadLocalRandom.current().nextInt(1_000_000);

    @MockBean
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redis;

    @BeforeEach
    void signIn() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setUserName("admin");
        redis.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + token, JSON.toJSONString(staff));
        jdbc.update("INSERT INTO basic_park (ENTITY_ID, NAME, CODE, AREA, ADDR, IS_DELETED) VALUES (?, ?, ?, 12.5, ?, 0)",
                parkId, "公园" + tag, tag + "-P", "滨江路" + tag);
    }

    @AfterEach
    void cleanUp() {
        redis.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
        jdbc.update("DELETE FROM basic_park WHERE ENTITY_ID = ?", parkId);
        jdbc.update("DELETE FROM basic_maintenance_info WHERE RELATE_ID = ?", parkId);
        jdbc.update("DELETE FROM basic_org WHERE NAME = ?", "养护" + tag);
        jdbc.update("DELETE FROM basic_greenbelt WHERE CODE LIKE ?", tag + "%");
        jdbc.update("DELETE FROM basic_barge_ridge WHERE CODE LIKE ?", tag + "%");
    }

    private byte[] get(String url) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody();
    }

    private JSONObject upload(String url, byte[] file) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("file", new ByteArrayResource(file) {
            @Override
            public String getFilename() {
                return "import.xls";
            }
        });
        return JSON.parseObject(rest.exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers), String.class).getBody());
    }

    /** the rows under the header row (the second row, after the title) as title -> text */
    private static List<Map<String, String>> rows(byte[] xls, List<String> titles) throws Exception {
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xls))) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter text = new DataFormatter();
            titles.clear();
            sheet.getRow(1).forEach(c -> titles.add(text.formatCellValue(c)));
            List<Map<String, String>> rows = new ArrayList<>();
            for (int r = 2; r <= sheet.getLastRowNum(); r++) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 0; c < titles.size(); c++) {
                    row.put(titles.get(c), text.formatCellValue(sheet.getRow(r).getCell(c)));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** the template with one data row filled in under the given titles */
    private static byte[] fill(byte[] template, Map<String, Object> values) throws Exception {
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            Sheet sheet = wb.getSheetAt(0);
            Row head = sheet.getRow(1);
            Row row = sheet.createRow(2);
            head.forEach(c -> {
                Object v = values.get(c.getStringCellValue());
                if (v instanceof Number) {
                    row.createCell(c.getColumnIndex()).setCellValue(((Number) v).doubleValue());
                } else if (v != null) {
                    row.createCell(c.getColumnIndex()).setCellValue(v.toString());
                }
            });
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            wb.write(out);
            return out.toByteArray();
        }
    }

    @Test
    void greenbeltTemplateHasItsColumnsAndTheFilledTemplateImports() throws Exception {
        byte[] template = get("/greenbelt/export/template");
        List<String> titles = new ArrayList<>();
        assertEquals(0, rows(template, titles).size());
        assertEquals(List.of("绿地编号", "所属公园", "面积(m²)", "地址", "备注"), titles);

        byte[] filled = fill(template, Map.of("绿地编号", tag + "-G", "所属公园", "公园" + tag, "面积(m²)", 321, "地址", "东门", "备注", "草坪"));
        assertEquals(0, upload("/greenbelt/import", filled).getIntValue("rc"));
        Map<String, Object> saved = jdbc.queryForMap("SELECT PARK_ID, AREA, ADDR, REMARK FROM basic_greenbelt WHERE CODE = ?", tag + "-G");
        assertEquals(parkId, ((Number) saved.get("PARK_ID")).longValue());
        assertEquals(321, ((Number) saved.get("AREA")).intValue());
        assertEquals("东门", saved.get("ADDR"));
        assertEquals("草坪", saved.get("REMARK"));
    }

    @Test
    void bargeRidgeTemplateImportsAndTheExportShowsTheRow() throws Exception {
        byte[] template = get("/bargeRidge/exportTemplate");
        List<String> titles = new ArrayList<>();
        rows(template, titles);
        assertEquals(List.of("驳岸编号", "驳岸名称", "所属河道", "类型", "地址", "备注"), titles);

        byte[] filled = fill(template, Map.of("驳岸编号", tag + "-B", "驳岸名称", "驳岸" + tag, "所属河道", "无此河" + tag,
                "类型", "无此类型", "地址", "北岸", "备注", "石砌"));
        assertEquals(true, upload("/bargeRidge/importData", filled).getBoolean("ret"));
        Map<String, Object> saved = jdbc.queryForMap("SELECT ID, NAME, ADDRESS, REMARK FROM basic_barge_ridge WHERE CODE = ?", tag + "-B");
        assertEquals("驳岸" + tag, saved.get("NAME"));
        assertEquals("北岸", saved.get("ADDRESS"));
        assertEquals("石砌", saved.get("REMARK"));

        List<Map<String, String>> exported = rows(get("/bargeRidge/export?exportType=3&exportIds=" + saved.get("ID")), titles);
        assertEquals(List.of("序号", "驳岸编号", "驳岸名称", "类型", "所属河道"), titles);
        assertEquals(1, exported.size());
        assertEquals(Map.of("序号", "1", "驳岸编号", tag + "-B", "驳岸名称", "驳岸" + tag, "类型", "", "所属河道", ""), exported.get(0));
    }

    @Test
    void parkExportShowsTheParkUnderItsTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        jdbc.update("INSERT INTO basic_org (NAME, IS_DELETED) VALUES (?, 0)", "养护" + tag);
        jdbc.update("INSERT INTO basic_maintenance_info (UNIT_ID, PATROL_TYPE, RELATE_ID, IS_DELETED) SELECT ID, 2, ?, 0 FROM basic_org WHERE NAME = ?",
                parkId, "养护" + tag);
        List<Map<String, String>> exported = rows(get("/park/export?exportType=2&name=" + tag), titles);
        assertEquals(List.of("序号", "公园编号", "公园名称", "关联河道", "养护单位", "面积(m²)", "地址"), titles);
        assertEquals(1, exported.size());
        Map<String, String> row = exported.get(0);
        assertEquals(tag + "-P", row.get("公园编号"));
        assertEquals("公园" + tag, row.get("公园名称"));
        assertEquals("养护" + tag, row.get("养护单位"));
        assertEquals("12.5", row.get("面积(m²)"));
        assertEquals("滨江路" + tag, row.get("地址"));
    }
}
