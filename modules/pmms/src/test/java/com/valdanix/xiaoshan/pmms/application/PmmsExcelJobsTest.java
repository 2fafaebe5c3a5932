/*
 * Starts the whole service on a random port and calls three Excel exports over HTTP as a caller
 * signed in by a random bearer token, whose staff JSON is written to Redis before each test and
 * deleted after it. Test rows go straight into the database and Mongo, keyed by a random name and
 * id. Mockito beans replace the four basic-info and user-center APIs, so river, team and staff
 * names are fixed. sheet downloads a file and turns its first sheet into rows of displayed text,
 * which each test checks against headers and values.
 */
package com.valdanix.xiaoshan.pmms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Excel exports of the running service, called over HTTP with a caller token and read back as the web client saves them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PmmsExcelJobsTest {

    @Resource
    private TestRestTemplate rest;
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private MongoTemplate mongoTemplate;
    @MockBean
    private OrgFeignApi orgFeignApi;
    @MockBean
    private StaffFeignApi staffFeignApi;
    @MockBean
    private EntityFeignApi entityFeignApi;
    @MockBean
    private RiverFeignApi riverFeignApi;

    /**
     * Random per instance, so one run's Redis key cannot clash with another's. JUnit builds a new
     * instance for each test, so each test gets its own token, name and id.
     */
    private final String token = "pmms-test-" + UUID.randomUUID();
    private final String name = "测试-" + UUID.randomUUID();
    /** stands for the river and for the team of the test rows */
    private final long id = 800000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);

    @BeforeEach
    void signIn() {
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("测试");
        // Stores the caller as JSON under the token's key, so requests that carry this token as
        // bearer act as staff 1 named 测试.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
        EntityDTO river = new EntityDTO();
        river.setId(id);
        river.setName("测试河道");
        // Stubbed before every test, so any lookup of entities by type returns one river with this
        // test's id, named 测试河道.
        when(entityFeignApi.getByType(any())).thenReturn(Result.newSuccess(Collections.singletonList(river)));
    }

    /**
     * Removes only what the tests created, matched by the random token, name and id. The id lies
     * between 800000000 and 800999999, because the random bits modulo 1000000 are at most 999999
     * in magnitude.
     */
    @AfterEach
    void cleanUp() {
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_outfall_report_record WHERE outfall_name = ?", name);
        jdbcTemplate.update("DELETE FROM serv_assessment_record WHERE org_id = ?", id);
        mongoTemplate.remove(new Query(Criteria.where("orgId").is(id)), "patrol_org_day");
    }

    private List<List<String>> sheet(String url) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        // Sends the bearer token as the web client would and takes the raw bytes of the file.
        byte[] file = rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), byte[].class).getBody();
        List<List<String>> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        // WorkbookFactory detects xls or xlsx from the bytes, and only the first sheet is read.
        // POI's iterators skip rows and cells that were never created, so the list indices count
        // only existing ones.
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    // DataFormatter applies each cell's format and returns the text as it would be
                    // displayed, so numbers compare as strings such as "-5" or "1.5".
                    cells.add(formatter.formatCellValue(cell));
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    @Test
    void outfallReportsAreExportedUnderTheReportColumns() throws Exception {
        // The row is inserted directly with audit status 0 and a fixed report time, so the whole
        // expected data row can be written out.
        jdbcTemplate.update("INSERT INTO serv_outfall_report_record (river_id, outfall_name, report_time, report_org_name, report_user_name,"
                + " audit_status, is_deleted) VALUES (?, ?, '2001-02-03 10:00:00', '测试单位', '测试', 0, 0)", id, name);
        Long recordId = jdbcTemplate.queryForObject("SELECT id FROM serv_outfall_report_record WHERE outfall_name = ?", Long.class, name);
        ItemInfoDTO river = new ItemInfoDTO();
        river.setEntityId(id);
        river.setName("测试河道");
        // Mockito answers with this river only for a call with argument 1. Any other argument gets
        // null.
        when(riverFeignApi.getItemList(1)).thenReturn(Result.newSuccess(Collections.singletonList(river)));

        // exportIds carries the new record's id.
        List<List<String>> rows = sheet("/outfallReportRecord/export?exportType=1&exportIds=" + recordId);
        // Row 0 sits above the column titles and is not checked. Row 1 holds the titles and row 2
        // the single record, numbered 1, with status 0 shown as 待审核.
        assertEquals(Arrays.asList("序号", "状态", "报送河道", "排口名称", "报送时间", "报送单位", "报送人"), rows.get(1));
        assertEquals(Arrays.asList("1", "待审核", "测试河道", name, "2001-02-03 10:00:00", "测试单位", "测试"), rows.get(2));
    }

    @Test
    void assessmentRecordsAreExportedWithTheirDayTypeAndNames() throws Exception {
        // Type 1 with 5 points is expected back as 扣分 and -5, and source 1 as 直接填报. The item id
        // equals the river id, so the item shows as 测试河道.
        jdbcTemplate.update("INSERT INTO serv_assessment_record (org_id, item_id, assessment_date, assessment_type, deducted_point,"
                + " deducted_description, assessment_source, assessment_user, org_leader, creator, is_deleted)"
                + " VALUES (?, ?, '2001-02-03', 1, 5, ?, 1, 1, 1, 1, 0)", id, id, name);
        OrgDTO team = new OrgDTO();
        team.setId(id);
        team.setName("测试班组");
        // A stub with a null argument matches only calls that pass null. A call with real ids
        // would get Mockito's default null instead of the team.
        when(orgFeignApi.getByIds(null)).thenReturn(Result.newSuccess(Collections.singletonList(team)));
        OrgStaffDTO staff = new OrgStaffDTO();
        staff.setId(1L);
        staff.setName("测试");
        when(staffFeignApi.detail(null)).thenReturn(Result.newSuccess(Collections.singletonList(staff)));

        // The range 2001-02-01 to 2001-02-28 encloses the record dated 2001-02-03.
        List<List<String>> rows = sheet("/assessmentRecord/export?exportType=0&orgId=" + id + "&startTime=2001-02-01&endTime=2001-02-28");
        assertEquals(Arrays.asList("考核班组", "考核对象", "考核日期", "考核类型", "分值", "考核说明", "考核来源", "考核人", "班组长", "填报人"), rows.get(1));
        assertEquals(Arrays.asList("测试班组", "测试河道", "2001-02-03", "扣分", "-5", name, "直接填报", "测试", "测试", "测试"), rows.get(2));

        // the app's record page names the filer too
        when(orgFeignApi.getAllOrg(null, null)).thenReturn(Result.newSuccess(Collections.singletonList(team)));
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        // Uses the same filters on the paged listing and reads it as JSON.
        // ret.records[0].creatorName must come back as 测试.
        String page = rest.exchange("/assessmentRecord/recordDetailListPage?current=1&size=10&orgId=" + id + "&startTime=2001-02-01&endTime=2001-02-28",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        assertEquals("测试", JSON.parseObject(page).getJSONObject("ret").getJSONArray("records").getJSONObject(0).getString("creatorName"));
    }

    @Test
    void patrolWeekReportIsExportedWithItsColumnsAndTotalRow() throws Exception {
        // The two day documents for the same org differ only in patrolNum, 4 and 2, so the total
        // row shows whether both were counted.
        mongoTemplate.insert(patrolDay("2001-02-03", 4), "patrol_org_day");
        mongoTemplate.insert(patrolDay("2001-02-04", 2), "patrol_org_day");

        List<List<String>> rows = sheet("/patrolReport/riverExport?type=2&span=1&week=1&time=2001-02-03,2001-02-04&orgId=" + id + "&orgName=测试班组");
        assertEquals(Arrays.asList("序号", "日期", "应巡查河道（条）", "实巡查河道（条）", "未巡查河道（条）", "未巡查河道名称",
                "完成率（%）", "巡查次数", "巡查时长（分钟）", "巡查里程（km）"), rows.get(1));
        // The test does not fix the order of the day rows, so the row dated 2001-02-03 is picked
        // from rows 2 and 3.
        List<String> first = rows.get(2).get(1).equals("2001-02-03") ? rows.get(2) : rows.get(3);
        // Columns 2 to 9 of that day: 3 due, 2 patrolled, 1 missed, the missed river's name, 67
        // percent, 4 patrols, 30 minutes and 1.5 km.
        assertEquals(Arrays.asList("3", "2", "1", "测试河道", "67", "4", "30", "1.5"), first.subList(2, 10));
        // the total row is labelled across the six label columns and sums the counts
        assertEquals("合计", rows.get(4).get(0));
        // Column 7 is 巡查次数, and its total is 4 + 2 = 6.
        assertEquals("6", rows.get(4).get(7));
    }

    /**
     * Builds one patrol_org_day document for this test's org with business type 2. unPatrolItem
     * lists the river's id, so its name 测试河道 is expected in the missed-river column.
     */
    private Map<String, Object> patrolDay(String day, int patrolNum) {
        Map<String, Object> d = new HashMap<>();
        d.put("orgId", id);
        d.put("businessType", 2);
        d.put("dataTime", day);
        d.put("totalNum", 3);
        d.put("realNum", 2);
        d.put("unPatrolNum", 1);
        d.put("unPatrolItem", Collections.singletonList(id));
        d.put("finishedRate", 67);
        d.put("patrolNum", patrolNum);
        d.put("duration", 30L);
        d.put("mileage", 1.5);
        return d;
    }
}
