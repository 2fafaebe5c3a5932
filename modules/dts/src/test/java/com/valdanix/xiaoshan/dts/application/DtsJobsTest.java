/*
 * Runs the dts application on a random port and posts pushed data, pump-gate readings and pull
 * requests as raw JSON strings. A spy then verifies which topic each result was sent to. The
 * receive service is also called directly, to time how it retries a push to the platform.
 */
package com.valdanix.xiaoshan.dts.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.dts.api.dto.PumpGateData;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.dts.api.dto.TestDTO;
import com.valdanix.xiaoshan.dts.application.message.service.SendToMQService;
import com.valdanix.xiaoshan.dts.application.service.impl.ReceiveDataServiceImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The data transfer jobs through the running application: pushed data and pulled data go to the
 * topic of the service that owns them (SendToMQService is watched, and still sends to RocketMQ).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DtsJobsTest {

    @Resource
    private TestRestTemplate http;
    /**
     * A spy wraps the real bean, so sends still happen while each call is recorded for
     * verification.
     */
    @SpyBean
    private SendToMQService sendToMQService;
    /**
     * Injected directly so that sendData can be called without going through HTTP.
     */
    @Resource
    private ReceiveDataServiceImpl receiveDataService;

    @Test
    void flowDataGoesToHmsAndWaterQualityToWaterenv() {
        // A flow device with one factor reading; datetime is in epoch milliseconds.
        assertEquals(0, post("/dts/receive/data", "{\"deviceCode\":\"F1\",\"deviceType\":\"flow\",\"factorValues\":"
                + "[{\"factorCode\":\"q\",\"value\":\"1.2\",\"datetime\":1700000000000}]}").getIntValue("rc"));
        // Flow data goes to the hms monitor-data topic, matched by its device code.
        verify(sendToMQService).send(eq("XIAOSHAN_HMS_MONITOR_DATA"), argThat((ReceiveData d) -> "F1".equals(d.getDeviceCode())));

        // A water-quality push is accepted even with no factor values.
        assertEquals(0, post("/dts/receive/data", "{\"deviceCode\":\"Q1\",\"deviceType\":\"waterQuality\"}").getIntValue("rc"));
        verify(sendToMQService).send(eq("XIAOSHAN_WATER_MONITOR"), argThat((ReceiveData d) -> "Q1".equals(d.getDeviceCode())));
    }

    @Test
    void unsupportedDeviceTypeIsRefused() {
        JSONObject r = post("/dts/receive/data", "{\"deviceCode\":\"X1\",\"deviceType\":\"unknown\"}");
        assertEquals(1, r.getIntValue("rc"));
        // Any other device type answers rc 1 with the supported-types error.
        assertEquals("暂时只支持流量、雨量、水质数据接入啊", r.getString("err"));
    }

    @Test
    void pumpGateStationReadingGoesToSpsms() {
        // Every tag name begins with the device code that keys the body, here P3, and the time
        // tags carry the current moment split into fields.
        LocalDateTime now = LocalDateTime.now();
        JSONObject tags = new JSONObject();
        tags.put("P3_NOW_YEAR", now.getYear());
        tags.put("P3_NOW_MONTH", now.getMonthValue());
        tags.put("P3_NOW_DAY", now.getDayOfMonth());
        tags.put("P3_NOW_HOUR", now.getHour());
        tags.put("P3_NOW_MINUTE", now.getMinute());
        tags.put("P3_NOW_SECOND", now.getSecond());
        // Two level readings: 1.234 is expected back as internal water "1.23" and 2.5 as external
        // water "2.50", that is, as strings with two decimals.
        tags.put("P3_YEWEI1", 1.234);
        tags.put("P3_YEWEI2", 2.5);
        JSONObject body = new JSONObject();
        body.put("P3", tags);
        assertEquals(0, post("/dts/receive/pumpGateData", body.toJSONString()).getIntValue("rc"));
        // Pump-gate readings go to the spsms topic.
        verify(sendToMQService).send(eq("XIAOSHAN_SPSMS_PUMP_GATE_DATA"), argThat((PumpGateData d) ->
                "P3".equals(d.getDeviceCode()) && "1.23".equals(d.getInternalWater()) && "2.50".equals(d.getExternalWater())));
    }

    @Test
    void numberedGateTagsMakeTheirOwnGate() {
        LocalDateTime now = LocalDateTime.now();
        JSONObject tags = new JSONObject();
        tags.put("P5_NOW_YEAR", now.getYear());
        tags.put("P5_NOW_MONTH", now.getMonthValue());
        tags.put("P5_NOW_DAY", now.getDayOfMonth());
        tags.put("P5_NOW_HOUR", now.getHour());
        tags.put("P5_NOW_MINUTE", now.getMinute());
        tags.put("P5_NOW_SECOND", now.getSecond());
        // One outlet tag, a running tag for the unnumbered gate, and an opened tag for gate 1.
        tags.put("P5_ZW1_OUT", 0.5);
        tags.put("P5_GATE_RUNING", 1);
        tags.put("P5_GATE1_OPENED", 1);
        JSONObject body = new JSONObject();
        body.put("P5", tags);
        assertEquals(0, post("/dts/receive/pumpGateData", body.toJSONString()).getIntValue("rc"));
        // Two gates are expected, one of them coded 2#, with full-open status 1 and no running
        // status, so that gate takes none of the unnumbered gate's running state.
        verify(sendToMQService).send(eq("XIAOSHAN_SPSMS_PUMP_GATE_DATA"), argThat((PumpGateData d) -> "P5".equals(d.getDeviceCode())
                && d.getGate().size() == 2 && d.getGate().stream().anyMatch(g -> "2#".equals(g.getGateDeviceCode())
                && Integer.valueOf(1).equals(g.getFullOpenStatus()) && g.getRunningStatus() == null)));
    }

    @Test
    void pulledDataIsSentAndUnknownPullRefused() {
        assertEquals(0, post("/dts/pull/test", "").getIntValue("rc"));
        // The pull named test sends a TestDTO named test to its topic with tag *, through the
        // three-argument send.
        verify(sendToMQService).send(eq("XIAOSHAN_DTS_TEST"), eq("*"), argThat((TestDTO d) -> "test".equals(d.getName())));
        // A pull id with no handler answers the id error.
        assertEquals("ID错误", post("/dts/pull/none", "").getString("err"));
    }

    @Test
    void pushedDataOfAReceiveHandlerIsDealtWith() {
        JSONObject r = post("/dts/receive/test", "{\"name\":\"a\",\"desc\":\"b\"}");
        // The handler's result comes back in ret.
        assertEquals("a", r.getJSONObject("ret").getString("name"));
        // TestReceiveHandler keeps its data off the queue
        verify(sendToMQService, never()).send(any(), any(), any(TestDTO.class));
    }

    @Test
    void failedPlatformPushIsRetriedAndReported() {
        // the platform is not reachable here: three tries, 2 s and 3 s apart, then the failure
        long start = System.currentTimeMillis();
        // Even an empty list is pushed to the platform, and the call throws RuntimeException once
        // its tries are used up.
        assertThrows(RuntimeException.class, () -> receiveDataService.sendData(new ArrayList<>()));
        // 2000 + 3000 = 5000 ms is the least time the waits between tries can add up to.
        assertTrue(System.currentTimeMillis() - start >= 5000);
    }

    private JSONObject post(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The JSON string is sent as written, with a JSON content type; the pull calls send an
        // empty string.
        return JSON.parseObject(http.postForObject(path, new HttpEntity<>(json, headers), String.class));
    }
}
