package com.valdanix.xiaoshan.waterenv.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.annotation.Resource;
import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Filters of the manual-section report selects and the station report export, through the handlers. Rows are the test's own (ids 870001...) and removed afterwards.
 */
@SpringBootTest(classes = WaterenvApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WaterenvMapperFiltersTest {

    /**
     * All four are section row ids, kept consecutive so cleanUp removes them with one BETWEEN; A
     * and B also serve as river and surface ids.
     */
    private static final long A = 870_001L, B = 870_002L, YEARLY = 870_003L, NEXT_MONTH = 870_004L;
    /**
     * Midnight of 1 February 2001 at UTC+8, in epoch milliseconds; MAR is the same for 1 March.
     */
    private static final long FEB = LocalDate.of(2001, 2, 1).atStartOfDay().toInstant(ZoneOffset.of("+8")).toEpochMilli();
    private static final long MAR = LocalDate.of(2001, 3, 1).atStartOfDay().toInstant(ZoneOffset.of("+8")).toEpochMilli();
    private static final String SITE_NAME = "T-WQ-EXPORT";

    @Autowired
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    // the peers WaterenvJobsTest stubs, so both share one application context
    @MockBean
    private WaterQualityFeignApi waterQualityFeignApi;
    @MockBean
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @MockBean
    private EwcWarningMonitorFeignApi ewcWarningMonitorFeignApi;

    private final String token = UUID.randomUUID().toString();

    @BeforeEach
    void rows() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("test");
        // Stored under the token signedIn() sends as the bearer, so the requests act as this staff
        // member.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        for (long river : new long[]{A, B}) {
            jdbcTemplate.update("INSERT INTO basic_river (ENTITY_ID, NAME) VALUES (?, ?)", river, "测试河" + river);
            jdbcTemplate.update("INSERT INTO basic_river_fracture_surface (ENTITY_ID, NAME, CODE, RIVER_ID) VALUES (?, ?, ?, ?)",
                    river, "测试断面" + river, "T-DM-" + river, river);
        }
        // A and B are monthly (type 2) February rows and must be listed. YEARLY differs from A
        // only in type (3), and NEXT_MONTH only in its time, so each of them checks one filter.
        section(A, A, FEB, 2, 2, 1);
        section(B, B, FEB, 2, 4, 2);
        section(YEARLY, A, FEB, 3, 2, 1);
        section(NEXT_MONTH, A, MAR, 2, 2, 1);
    }

    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM SERV_FRACTURE_SURFACE_DATA WHERE ID BETWEEN ? AND ?", A, NEXT_MONTH);
        jdbcTemplate.update("DELETE FROM basic_river_fracture_surface WHERE ENTITY_ID IN (?, ?)", A, B);
        jdbcTemplate.update("DELETE FROM basic_river WHERE ENTITY_ID IN (?, ?)", A, B);
        // The station report rows get their ids from the table, so they are found by SITE_NAME.
        jdbcTemplate.update("DELETE FROM serv_station_report_day WHERE SITE_NAME = ?", SITE_NAME);
    }

    private void section(long id, long surface, long time, int timeType, int decide, int change) {
        // MONITOR_TIME is the same date for every row, so only MONITOR_TIME_LONG tells NEXT_MONTH
        // apart from the February rows.
        jdbcTemplate.update("INSERT INTO SERV_FRACTURE_SURFACE_DATA (ID, MONITOR_TIME, MONITOR_TIME_LONG, MONITOR_TIME_TYPE, SYNTHESIZE_DECIDE, `CHANGE`, "
                + "IS_DELETED, FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE) VALUES (?, '2001-02-01', ?, ?, ?, ?, 0, ?, ?)",
                id, time, timeType, decide, change, surface, "T-DM-" + surface);
    }

    private HttpEntity<Void> signedIn() {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return new HttpEntity<>(headers);
    }

    @Test
    void monthReportPageKeepsTheMonthsMonthlyRows() {
        String body = rest.exchange("/monitorReport/getM?time=2001-02&current=1&size=100", HttpMethod.GET, signedIn(), String.class).getBody();
        JSONArray records = JSON.parseObject(body).getJSONObject("ret").getJSONArray("records");
        Set<Long> ids = records.stream().map(r -> ((JSONObject) r).getLong("id"))
                .filter(id -> id >= A && id <= NEXT_MONTH).collect(Collectors.toSet());
        assertEquals(Set.of(A, B), ids);
    }

    @Test
    void stationReportExportOfAllRowsIgnoresTheSelectedIdsWhileASelectionExportsThem() throws Exception {
        jdbcTemplate.update("INSERT INTO serv_station_report_day (SITE_NAME, SITE_CODE, DATE) VALUES (?, ?, ?), (?, ?, ?)",
                SITE_NAME, SITE_NAME, "2001-02-03", SITE_NAME, SITE_NAME, "2001-02-04");
        // The lower of the two new ids; only that row is selected.
        Long first = jdbcTemplate.queryForObject("SELECT MIN(ID) FROM serv_station_report_day WHERE SITE_NAME = ?", Long.class, SITE_NAME);
        String url = "/stationReport/day/export?start=2001-02-03&end=2001-02-04&exportIds=" + first + "&exportType=";

        // With exportType 2 both rows of the date range come out despite exportIds; with 3 only
        // the selected row does.
        assertEquals(2, exportedRows(url + 2));
        assertEquals(1, exportedRows(url + 3));
    }

    /**
     * Counts the cells of the first sheet that read SITE_NAME. SITE_CODE holds the same text, so
     * each row counts once only while the sheet shows just one of those two columns.
     */
    private int exportedRows(String url) throws Exception {
        byte[] file = rest.exchange(url, HttpMethod.GET, signedIn(), byte[].class).getBody();
        int count = 0;
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            for (Row row : workbook.getSheetAt(0)) {
                for (Cell cell : row) {
                    if (SITE_NAME.equals(cell.toString())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
