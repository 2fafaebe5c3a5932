/*
 * Starts the full application on a random port and inserts one day's row into the
 * water_diversion_day_avg Mongo collection. The line lookup is mocked so that row's line gets a
 * name, and the export is then downloaded over HTTP. The returned bytes are opened with Apache
 * POI, and each row becomes the strings Excel would display. The header, the line's row and the
 * first total row are then checked. Each test instance gets its own line id, and its row is
 * removed after the test.
 */
package com.valdanix.xiaoshan.spsms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.common.api.Result;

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
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * Excel exports of the running service, read back as the web client saves them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SpsmsExcelJobsTest {

    @Resource
    private TestRestTemplate rest;
    @Resource
    private MongoTemplate mongoTemplate;
    /**
     * Replaces the line lookup bean in the context, so the export sees only the line the test
     * stubs.
     */
    @MockBean
    private WaterDiversionLineFeign waterDiversionLineFeign;

    /** a day no real reading falls on */
    private static final String DAY = "2001-02-05";

    /**
     * The remainder lies between -999999 and 999999, so its absolute value gives a line id from
     * 900000000 to 900999999; cleanup deletes by this id, which keeps it away from rows the test
     * did not insert.
     */
    private final long lineId = 900000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);
    /**
     * The random suffix makes the name unique, so the line's row can be told apart by name.
     */
    private final String lineName = "测试引水线-" + UUID.randomUUID();

    /**
     * Deletes by lineId only the row this test inserted, and it runs even when an assertion fails.
     */
    @AfterEach
    void cleanUp() {
        mongoTemplate.remove(new Query(Criteria.where("lineId").is(lineId)), "water_diversion_day_avg");
    }

    /**
     * The expected average flow of 2.5 fits a yield of 1.8 ten-thousand m³, that is 18000 m³,
     * spread over 2.0 hours, that is 7200 s: 18000 / 7200 = 2.5 m³/s. maxFlux 6.0 and totalTime
     * 2.0 appear unchanged in their columns.
     */
    @Test
    void dailyDiversionReportIsExportedUnderItsColumnTitles() throws Exception {
        Map<String, Object> day = new HashMap<>();
        day.put("lineId", lineId);
        day.put("lineType", 1);
        day.put("dataTime", DAY);
        day.put("waterYield", 1.8);
        day.put("totalTime", 2.0);
        day.put("sameTimeTotalTime", 2.0);
        day.put("maxFlux", 6.0);
        day.put("sameTimeMaxTotalFlux", 6.0);
        mongoTemplate.insert(day, "water_diversion_day_avg");
        WaterDiversionLineDTO line = new WaterDiversionLineDTO();
        line.setId(lineId);
        line.setName(lineName);
        line.setLineType(1);
        when(waterDiversionLineFeign.list(any())).thenReturn(Result.newSuccess(Collections.singletonList(line)));

        // type=1 matches the lineType of both the inserted row and the stubbed line; the body is
        // read as the raw bytes of the workbook.
        byte[] file = rest.getForObject("/waterDiversionReport/export?type=1&time=" + DAY, byte[].class);
        List<List<String>> rows = new ArrayList<>();
        // DataFormatter returns each cell as displayed text, so numbers are compared as strings
        // such as 1.8 and 2.0.
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            // POI's row and cell iterators skip rows and cells that were never created, so the
            // indexes below count only the ones present.
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    cells.add(formatter.formatCellValue(cell));
                }
                rows.add(cells);
            }
        }
        // title row, then the column titles, then the line and the two totals
        assertEquals(Arrays.asList("序号", "引配水路线名称", "引配水量（万m³）", "引配水时长（小时）", "最大流量（m³/s）", "平均流量（m³/s）"), rows.get(1));
        assertEquals(Arrays.asList("1", lineName, "1.8", "2.0", "6.0", "2.5"), rows.get(2));
        // The first of the two totals; its yield equals the single line's 1.8, since only that
        // line is in the report for this day.
        assertEquals("外部引配水合计", rows.get(3).get(0));
        assertEquals("1.8", rows.get(3).get(2));
    }
}
