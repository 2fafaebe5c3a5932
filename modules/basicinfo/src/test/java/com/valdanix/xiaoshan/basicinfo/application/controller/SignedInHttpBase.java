package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.basicinfo.application.BasicinfoApplication;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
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
 * What the basicinfo tests that call the running application as a signed-in user share: the application with the
 * ewc service mocked (it does not run beside the tests; every test class mocks it, so they share one context), a
 * token that the gateway's sign-in would have stored for the user, calls that carry it, and import files filled in.
 */
@SpringBootTest(classes = BasicinfoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class SignedInHttpBase {

    /**
     * A token per test instance, stored under the sign-in key before each test and deleted after
     * it.
     */
    protected final String token = "t-" + UUID.randomUUID();

    @MockBean
    protected EwcWarningMonitorFeignApi warningMonitorFeignApi;
    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JdbcTemplate jdbc;
    @Resource(name = "redisTemplate")
    protected RedisTemplate<Object, Object> redis;

    /** the signed-in user: admin */
    protected StaffInfoDTO staff() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setUserName("admin");
        return staff;
    }

    @BeforeEach
    void signInAsStaff() {
        // Stored as the staff's JSON under the same key prefix a sign-in uses.
        redis.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + token, JSON.toJSONString(staff()));
    }

    @AfterEach
    void signOut() {
        redis.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
    }

    protected HttpHeaders signedIn() {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return headers;
    }

    protected JSONObject call(HttpMethod method, String url, Object body) {
        // Read as a string and parsed, so a refused call still yields its rc and err.
        return JSON.parseObject(rest.exchange(url, method, new HttpEntity<>(body, signedIn()), String.class).getBody());
    }

    protected byte[] get(String url) {
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(signedIn()), byte[].class).getBody();
    }

    /** the file posted to an import as its multipart "file" */
    protected JSONObject upload(String url, byte[] file) {
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename, and a multipart part without one is not sent as a
        // file.
        body.add("file", new ByteArrayResource(file) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        return JSON.parseObject(rest.exchange(url, HttpMethod.POST, new HttpEntity<>(body, signedIn()), String.class).getBody());
    }

    /** the template with the given titles' cells of its third row (the first under title and header) set to the values */
    protected static byte[] filled(byte[] template, Map<String, Object> values) throws Exception {
        // Row 0 holds the title and row 1 the headers; values go in row 2, which is created if the
        // template lacks it.
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            Sheet sheet = wb.getSheetAt(0);
            Row row = sheet.getRow(2) == null ? sheet.createRow(2) : sheet.getRow(2);
            for (Cell head : sheet.getRow(1)) {
                Object v = values.get(head.getStringCellValue());
                // Numbers become numeric cells and other values text; titles missing from the map
                // leave their cells as they are.
                if (v instanceof Number) {
                    row.createCell(head.getColumnIndex()).setCellValue(((Number) v).doubleValue());
                } else if (v != null) {
                    row.createCell(head.getColumnIndex()).setCellValue(v.toString());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            wb.write(out);
            return out.toByteArray();
        }
    }
}
