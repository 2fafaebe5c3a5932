// Stand-in for the Hikvision Artemis video platform (prefix /hik, reached over the HTTPS connector
// of HttpsConnectorConfig as the Artemis SDK always uses https): regions and cameras it was given
// (POST /hik/regions, /hik/cameras), the resource queries, preview and playback addresses built from
// the camera code, and pan-tilt commands it records. It commands no camera.
package com.valdanix.stub.outside;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hik")
public class HikController {

    private final Map<String, Map<String, Object>> regions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> cameras = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> ptzCommands = new CopyOnWriteArrayList<>();

    // ---- data the stand-in is given: regions {indexCode, name, parentIndexCode}, cameras {cameraIndexCode, cameraName, unitIndexCode, status}
    @PostMapping("/regions")
    public Map<String, Object> saveRegions(@RequestBody List<Map<String, Object>> list) {
        list.forEach(r -> regions.put(String.valueOf(r.get("indexCode")), r));
        return ok(regions.size());
    }

    @PostMapping("/cameras")
    public Map<String, Object> saveCameras(@RequestBody List<Map<String, Object>> list) {
        list.forEach(c -> cameras.put(String.valueOf(c.get("cameraIndexCode")), c));
        return ok(cameras.size());
    }

    @GetMapping("/ptz")
    public List<Map<String, Object>> ptz() {
        return new ArrayList<>(ptzCommands);
    }

    // ---- Artemis API
    @PostMapping("/artemis/api/resource/v1/cameras")
    public Map<String, Object> cameraPage(@RequestBody Map<String, Object> req) {
        return ok(page(new ArrayList<>(cameras.values()), req));
    }

    @PostMapping("/artemis/api/resource/v1/cameras/indexCode")
    public Map<String, Object> camera(@RequestBody Map<String, Object> req) {
        Map<String, Object> camera = cameras.get(String.valueOf(req.get("cameraIndexCode")));
        return camera == null ? fail("0x02401007", "监控点不存在") : ok(camera);
    }

    @PostMapping("/artemis/api/resource/v1/regions")
    public Map<String, Object> regionPage(@RequestBody Map<String, Object> req) {
        return ok(page(new ArrayList<>(regions.values()), req));
    }

    @PostMapping("/artemis/api/resource/v1/regions/subRegions")
    public Map<String, Object> subRegions(@RequestBody Map<String, Object> req) {
        Object parent = req.get("parentIndexCode");
        List<Map<String, Object>> list = regions.values().stream()
                .filter(r -> Objects.equals(String.valueOf(r.get("parentIndexCode")), String.valueOf(parent)))
                .collect(Collectors.toList());
        return ok(page(list, Map.of("pageNo", 1, "pageSize", Math.max(list.size(), 1))));
    }

    @PostMapping("/artemis/api/resource/v1/regions/regionIndexCode/cameras")
    public Map<String, Object> regionCameras(@RequestBody Map<String, Object> req) {
        Object region = req.get("regionIndexCode");
        List<Map<String, Object>> list = cameras.values().stream()
                .filter(c -> Objects.equals(String.valueOf(c.get("unitIndexCode")), String.valueOf(region)))
                .collect(Collectors.toList());
        return ok(page(list, req));
    }

    @PostMapping("/artemis/api/video/v1/cameras/previewURLs")
    public Map<String, Object> preview(@RequestBody Map<String, Object> req) {
        String code = String.valueOf(req.get("cameraIndexCode"));
        if (!cameras.containsKey(code)) {
            return fail("0x02401007", "监控点不存在");
        }
        String protocol = req.get("protocol") == null ? "rtsp" : String.valueOf(req.get("protocol"));
        // The address is built from the camera code on a fixed local host, whereas Artemis returns
        // one issued by its streaming service.
        return ok(Map.of("url", protocol + "://127.0.0.1:8190/hik/stream/" + code));
    }

    @PostMapping("/artemis/api/video/v2/cameras/playbackURLs")
    public Map<String, Object> playback(@RequestBody Map<String, Object> req) {
        String code = String.valueOf(req.get("cameraIndexCode"));
        if (!cameras.containsKey(code)) {
            return fail("0x02401007", "监控点不存在");
        }
        Map<String, Object> item = new HashMap<>();
        item.put("beginTime", req.get("beginTime"));
        item.put("endTime", req.get("endTime"));
        item.put("size", 0);
        Map<String, Object> data = new HashMap<>();
        // Playback always gets one entry spanning the requested window with size 0, and a uuid
        // made from the code and the clock, whereas Artemis lists the recorded segments it finds.
        data.put("url", "rtsp://127.0.0.1:8190/hik/playback/" + code + "?begin=" + req.get("beginTime") + "&end=" + req.get("endTime"));
        data.put("uuid", code + "-" + System.currentTimeMillis());
        data.put("list", List.of(item));
        return ok(data);
    }

    @PostMapping("/artemis/api/video/v1/ptzs/controlling")
    public Map<String, Object> ptz(@RequestBody Map<String, Object> req) {
        if (!cameras.containsKey(String.valueOf(req.get("cameraIndexCode")))) {
            return fail("0x02401007", "监控点不存在");
        }
        Map<String, Object> record = new HashMap<>(req);
        record.put("time", LocalDateTime.now().toString());
        ptzCommands.add(record);
        return ok(null);
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, Object> req) {
        int pageNo = number(req.get("pageNo"), 1);
        int pageSize = number(req.get("pageSize"), 20);
        int from = Math.max(0, (pageNo - 1) * pageSize);
        List<Map<String, Object>> list = from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize));
        Map<String, Object> page = new HashMap<>();
        page.put("total", all.size());
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("list", list);
        return page;
    }

    private static int number(Object value, int dflt) {
        return value == null ? dflt : Integer.parseInt(String.valueOf(value));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", "0");
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
