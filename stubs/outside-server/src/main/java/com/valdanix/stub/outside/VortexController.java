// Stand-in for the vortex platform (prefix /vortex): the device-risk platform that RiskClient posts device
// connection changes to (it records them), and the SDS data service that WaterQualityDataJob polls for a
// device's real-time factor values (it answers the values last fed to it for that device).
package com.valdanix.stub.outside;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/vortex")
public class VortexController {

    private final List<Map<String, Object>> connections = new CopyOnWriteArrayList<>();

    private final Map<String, List<Map<String, Object>>> realTime = new ConcurrentHashMap<>();

    /** a device went on or off line */
    @PostMapping("/risk/connection")
    public Map<String, Object> connection(@RequestBody Map<String, Object> body) {
        Map<String, Object> record = new HashMap<>(body);
        record.put("receivedAt", LocalDateTime.now().toString());
        connections.add(record);
        return answer(0, null, null);
    }

    @GetMapping("/risk/connection")
    public List<Map<String, Object>> connections() {
        return new ArrayList<>(connections);
    }

    /** feeds the newest values of a device: a list of {code, value} */
    @PostMapping("/sds/data")
    public Map<String, Object> feed(@RequestParam("deviceId") String deviceId, @RequestBody List<Map<String, Object>> values) {
        realTime.put(deviceId, new ArrayList<>(values));
        return answer(0, values.size(), null);
    }

    /** rc 0 with the device's values, rc 1 when nothing was fed for it */
    @GetMapping("/sds/getRealTimeData")
    public Map<String, Object> realTimeData(@RequestParam("deviceId") String deviceId) {
        List<Map<String, Object>> values = realTime.get(deviceId);
        if (values == null) {
            return answer(1, null, "no data for device " + deviceId);
        }
        return answer(0, values, null);
    }

    private static Map<String, Object> answer(int rc, Object ret, String err) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("rc", rc);
        answer.put("ret", ret);
        answer.put("err", err);
        return answer;
    }
}
