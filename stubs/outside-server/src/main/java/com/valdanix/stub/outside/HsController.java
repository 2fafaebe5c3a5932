// Stand-in for the hs-basic platform behind com.valdanix.hs (prefix /hs): stations, their readings, alarm cycles, pipe lines,
// task executions and messages, kept in memory from what is posted to it.
package com.valdanix.stub.outside;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import com.valdanix.hs.basic.api.dto.response.CureDTO;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsLineDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.message.MessageDTO;
import com.valdanix.hs.common.api.Result;

@RestController
@RequestMapping("/hs")
public class HsController {
    /** the platform answers code 200 on success; 0 means failure */
    private static final int OK = 200;
    private static final ZoneOffset ZONE = ZoneOffset.of("+8");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** water level, flow and quality stations share one record shape */
    private static final Set<String> STATION_KINDS = Set.of("waterLevelStation", "waterFlowStation", "waterQualityStation");

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, Map<Integer, WaterLevelDetailDTO>> stations = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> readings = new ConcurrentHashMap<>();
    private final Map<Integer, HsFactorAlarmCycleRecordDTO> factorAlarms = new ConcurrentHashMap<>();
    private final Map<Integer, HsDeviceAlarmCycleRecordDTO> deviceAlarms = new ConcurrentHashMap<>();
    private final List<HsLineDetailDTO> lines = new CopyOnWriteArrayList<>();
    private final Map<Long, LocalDateTime> taskExecutions = new ConcurrentHashMap<>();
    private final Map<Integer, MessageDTO> messages = new ConcurrentHashMap<>();
    /** receiver staff id to their status */
    private final Map<Long, Integer> receivers = new ConcurrentHashMap<>();
    private volatile Integer messageStatus = 1;

    // ---- stations and readings
    /** adds a station, or replaces the one with the same id */
    @PostMapping("/{kind}/save")
    public Result<WaterLevelDetailDTO> saveStation(@PathVariable String kind, @RequestBody WaterLevelDetailDTO station) {
        if (station.getId() == null) {
            station.setId(ids.incrementAndGet());
        }
        stationsOf(kind).put(station.getId(), station);
        return ok(station);
    }

    @GetMapping("/{kind}/list")
    public Result<List<WaterLevelDetailDTO>> stations(@PathVariable String kind) {
        return ok(new ArrayList<>(stationsOf(kind).values()));
    }

    /** data is null when there is no such station */
    @GetMapping("/{kind}/detail")
    public Result<WaterLevelDetailDTO> station(@PathVariable String kind, @RequestParam("id") Integer id) {
        return ok(stationsOf(kind).get(id));
    }

    /** one reading of a station: its "time" in epoch milliseconds plus any values */
    @PostMapping("/{kind}/reading")
    public Result<Map<String, Object>> addReading(@PathVariable String kind, @RequestParam("id") Integer id,
                                                  @RequestBody Map<String, Object> reading) {
        if (!stationsOf(kind).containsKey(id) || !(reading.get("time") instanceof Number)) {
            return failure("unknown station or reading without a time");
        }
        readings.computeIfAbsent(kind + id, k -> new CopyOnWriteArrayList<>()).add(reading);
        return ok(reading);
    }

    @GetMapping("/{kind}/hisData")
    public Result<CureDTO> hisData(@PathVariable String kind, @RequestParam("id") Integer id,
                                   @RequestParam("startTime") Long startTime, @RequestParam("endTime") Long endTime) {
        stationsOf(kind);
        CureDTO cure = new CureDTO();
        cure.setPoints(readings.getOrDefault(kind + id, List.of()).stream()
                .filter(r -> {
                    long t = ((Number) r.get("time")).longValue();
                    return t >= startTime && t <= endTime;
                })
                .sorted(Comparator.comparingLong(r -> ((Number) r.get("time")).longValue()))
                .collect(Collectors.toList()));
        return ok(cure);
    }

    // ---- alarm cycles
    /** adds a factor alarm cycle, or replaces the one with the same id (e.g. to end it); the epoch fields follow the times given */
    @PostMapping("/alarmCycle/factor/save")
    public Result<HsFactorAlarmCycleRecordDTO> saveFactorAlarm(@RequestBody HsFactorAlarmCycleRecordDTO alarm) {
        if (alarm.getId() == null) {
            alarm.setId(ids.incrementAndGet());
        }
        if (alarm.getStartTime() != null) {
            alarm.setStartTimeLong(alarm.getStartTime().toInstant(ZONE).toEpochMilli());
        }
        if (alarm.getEndTime() != null) {
            alarm.setEndTimeLong(alarm.getEndTime().toInstant(ZONE).toEpochMilli());
        }
        factorAlarms.put(alarm.getId(), alarm);
        return ok(alarm);
    }

    @GetMapping("/alarmCycle/factor")
    public Result<List<HsFactorAlarmCycleRecordDTO>> factorAlarms() {
        return ok(new ArrayList<>(factorAlarms.values()));
    }

    @PostMapping("/alarmCycle/device/save")
    public Result<HsDeviceAlarmCycleRecordDTO> saveDeviceAlarm(@RequestBody HsDeviceAlarmCycleRecordDTO alarm) {
        if (alarm.getId() == null) {
            alarm.setId(ids.incrementAndGet());
        }
        deviceAlarms.put(alarm.getId(), alarm);
        return ok(alarm);
    }

    @GetMapping("/alarmCycle/device")
    public Result<List<HsDeviceAlarmCycleRecordDTO>> deviceAlarms() {
        return ok(new ArrayList<>(deviceAlarms.values()));
    }

    /** the factor alarm cycles that have not ended */
    @GetMapping("/warningRecord/current")
    public Result<List<HsFactorAlarmCycleRecordDTO>> currentWarnings() {
        return ok(factorAlarms.values().stream().filter(a -> a.getEndTime() == null).collect(Collectors.toList()));
    }

    // ---- pipe lines and task executions
    @PostMapping("/line/save")
    public Result<HsLineDetailDTO> saveLine(@RequestBody HsLineDetailDTO line) {
        lines.add(line);
        return ok(line);
    }

    @GetMapping("/line/list")
    public Result<List<HsLineDetailDTO>> lines() {
        return ok(new ArrayList<>(lines));
    }

    /** records that task id was executed at executeTime (yyyy-MM-dd HH:mm:ss) */
    @PostMapping("/taskExecute/save")
    public Result<Long> saveExecution(@RequestParam("id") Long id, @RequestParam("executeTime") String executeTime) {
        taskExecutions.put(id, LocalDateTime.parse(executeTime, TIME));
        return ok(id);
    }

    @GetMapping("/taskExecute/executeCount")
    public Result<List<Long>> executions(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime) {
        LocalDateTime from = LocalDateTime.parse(startTime, TIME);
        LocalDateTime to = LocalDateTime.parse(endTime, TIME);
        return ok(taskExecutions.entrySet().stream()
                .filter(e -> !e.getValue().isBefore(from) && !e.getValue().isAfter(to))
                .map(Map.Entry::getKey).sorted().collect(Collectors.toList()));
    }

    // ---- messages
    /** adds a message to one receiver, unread unless a status is given; refused while sending is switched off */
    @PostMapping("/message/save")
    public Result<MessageDTO> saveMessage(@RequestBody MessageDTO message) {
        if (Integer.valueOf(0).equals(messageStatus)) {
            return failure("message sending is switched off");
        }
        message.setId(ids.incrementAndGet());
        if (message.getSendTime() == null) {
            message.setSendTime(LocalDateTime.now());
        }
        if (message.getStatus() == null) {
            message.setStatus(0);
        }
        messages.put(message.getId(), message);
        return ok(message);
    }

    @GetMapping("/message/list")
    public Result<List<MessageDTO>> messages(@RequestParam(value = "startTime", required = false) String startTime,
                                             @RequestParam(value = "endTime", required = false) String endTime,
                                             @RequestParam(value = "type", required = false) Integer type,
                                             @RequestParam(value = "keywords", required = false) String keywords,
                                             @RequestParam(value = "userId", required = false) Long userId,
                                             @RequestParam(value = "entityType", required = false) Integer entityType) {
        return ok(messages.values().stream()
                .filter(m -> inWindow(m.getSendTime(), startTime, endTime))
                .filter(m -> type == null || type.equals(m.getMsgType()))
                .filter(m -> entityType == null || entityType.equals(m.getStationType()))
                .filter(m -> userId == null || m.getReceiverId() != null && userId == m.getReceiverId().longValue())
                .filter(m -> keywords == null || keywords.isEmpty()
                        || (m.getContent() + " " + m.getStationName()).contains(keywords))
                .sorted(Comparator.comparing(MessageDTO::getSendTime).reversed())
                .collect(Collectors.toList()));
    }

    @GetMapping("/message/count")
    public Result<Integer> messageCount(@RequestParam(value = "entityType", required = false) List<Integer> entityType,
                                        @RequestParam(value = "startTime", required = false) String startTime,
                                        @RequestParam(value = "endTime", required = false) String endTime) {
        return ok((int) messages.values().stream()
                .filter(m -> entityType == null || entityType.contains(m.getStationType()))
                .filter(m -> inWindow(m.getSendTime(), startTime, endTime)).count());
    }

    @PostMapping("/message/status")
    public Result<MessageDTO> readMessage(@RequestParam("state") Integer state, @RequestParam("id") Long id,
                                          @RequestParam(value = "staffId", required = false) Integer staffId) {
        MessageDTO message = messages.get(id.intValue());
        if (message == null || staffId != null && !staffId.equals(message.getReceiverId())) {
            return failure("no message " + id + " for " + staffId);
        }
        message.setStatus(state);
        return ok(message);
    }

    @PostMapping("/message/user/removeAll")
    public Result<Integer> removeReceivers() {
        int removed = receivers.size();
        receivers.clear();
        return ok(removed);
    }

    @PostMapping("/message/user/insert")
    public Result<List<Long>> addReceivers(@RequestBody List<Long> staffIds, @RequestParam(value = "status", required = false) Integer status) {
        staffIds.forEach(id -> receivers.put(id, status == null ? 1 : status));
        return ok(receivers.keySet().stream().sorted().collect(Collectors.toList()));
    }

    /** the staff who receive the platform's messages, with their status */
    @GetMapping("/message/user")
    public Result<Map<Long, Integer>> receivers() {
        return ok(receivers);
    }

    /** switches sending on (1) or off (0) */
    @PostMapping("/message/config/status")
    public Result<Integer> switchMessages(@RequestParam("status") Integer status) {
        messageStatus = status;
        return ok(status);
    }

    private Map<Integer, WaterLevelDetailDTO> stationsOf(String kind) {
        if (!STATION_KINDS.contains(kind)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "no station kind " + kind);
        }
        return stations.computeIfAbsent(kind, k -> new ConcurrentHashMap<>());
    }

    private static boolean inWindow(LocalDateTime time, String startTime, String endTime) {
        return (startTime == null || !time.isBefore(LocalDateTime.parse(startTime, TIME)))
                && (endTime == null || !time.isAfter(LocalDateTime.parse(endTime, TIME)));
    }

    private static <T> Result<T> ok(T data) {
        Result<T> result = new Result<>();
        result.setCode(OK);
        result.setData(data);
        return result;
    }

    private static <T> Result<T> failure(String message) {
        Result<T> result = new Result<>();
        result.setCode(0);
        result.setMessage(message);
        return result;
    }
}
