/*
 * Serves internal RPC calls about events by querying Event rows through the two event services and
 * mapping them into response DTOs. The richest path, getEventList, loads a patrol's events and
 * gathers their comma-separated picture, video and voice file ids into one file-service lookup per
 * media type. It then builds per-event file lists with download and preview URLs and, for orgType
 * 4, adds the latest handling link and its unit name. Other methods filter by patrol, creation
 * time or status, and two of them compute rounded percentage rates. Calls share no state beyond
 * the injected services and the preview URL prefix.
 */
package com.valdanix.xiaoshan.event.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLevelEnum;
import com.valdanix.xiaoshan.event.api.enums.EventSourceEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.PatrolEventService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "事件rpc-内部")
public class EventFeignApiImpl implements EventFeignApi {

    private static final Logger log = LoggerFactory.getLogger(EventFeignApiImpl.class);

    /**
     * Used for the patrol-scoped queries and the delete. eventService serves the rate, count and
     * by-id queries, and both services work on Event.
     */
    @Resource
    PatrolEventService patrolEventService;

    @Resource
    private EventService eventService;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private EventLinkService eventLinkService;

    /**
     * Prefix placed in front of each file's storage URL to form previewUrl.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Override
    public Result<List<EventDetailDTO>> getEventList(Long patrolId) {
        List<EventDetailDTO> list = new ArrayList<>();
        // Events are matched by patrolId, and rows marked deleted are excluded, as in
        // getEventByPatrolId.
        List<Event> eventList = patrolEventService.list(new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0).eq(Event::getPatrolId, patrolId));
        if (!CollectionUtils.isEmpty(eventList)) {
            // These lists hold the file ids of all events, one list per media type, so each type
            // needs a single details call instead of one call per event.
            List<String> pics = new ArrayList<>();
            List<String> videos = new ArrayList<>();
            List<String> voices = new ArrayList<>();
            // These maps key results by file id. A map stays empty when its type has no ids or the
            // file service returns nothing, so every later lookup for that type finds no record.
            Map<String, List<FileRecordDto>> picMap = new HashMap<>();
            Map<String, List<FileRecordDto>> videoMap = new HashMap<>();
            Map<String, List<FileRecordDto>> voiceMap = new HashMap<>();
            // Events whose field is null or empty are dropped here, so they add no ids.
            List<String> pic = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getPic())).map(e -> e.getPic()).collect(Collectors.toList());
            List<String> video = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getVideo())).map(e -> e.getVideo()).collect(Collectors.toList());
            List<String> voice = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getVoice())).map(e -> e.getVoice()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(pic)) {
                pic.forEach(i -> {
                    // Each field holds comma-separated ids. For example, fields "a,b" and "c" give
                    // pics [a, b, c] and one details call for all three.
                    pics.addAll(Arrays.asList(i.split(",")));

                });
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(pics);
                if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                    // groupingBy maps each id to a list of records, and only the first record for
                    // each id is used below.
                    picMap = fileResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
                }
            }
            if (!CollectionUtils.isEmpty(video)) {
                video.forEach(i -> {
                    videos.addAll(Arrays.asList(i.split(",")));

                });
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(videos);
                if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                    videoMap = fileResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
                }
            }
            if (!CollectionUtils.isEmpty(voice)) {
                voice.forEach(i -> {
                    voices.addAll(Arrays.asList(i.split(",")));

                });
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(voices);
                if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                    voiceMap = fileResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
                }
            }

            for (Event item : eventList) {
                EventDetailDTO detail = new EventDetailDTO();
                detail.setId(item.getId());
                detail.setCode(item.getCode());
                detail.setName(item.getName());
                // The stored level code is replaced by its display name, resolved through
                // EventLevelEnum.
                detail.setLevelName(EventLevelEnum.getNameByType(item.getLevel()));
                detail.setOccurTime(item.getOccurTime());
                detail.setDescription(item.getDescription());
                detail.setOccurAddress(item.getOccurAddress());
                detail.setLongitude(item.getLongitude());
                detail.setLatitude(item.getLatitude());
                detail.setItemId(item.getItemId());
                // The event's own field is split again to keep its id order. Ids the file service
                // did not return are skipped, so the list can be shorter than the field or empty.
                if (StringUtils.isNotEmpty(item.getPic()) && picMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    List<String> listId = Arrays.asList(item.getPic().split(","));
                    for (String s : listId) {
                        if (picMap.get(s) != null) {
                            FileRecordDto record = picMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = "";
                            // The download URL is the storage master URL joined directly to the
                            // file's fid, with no separator added.
                            filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            // The preview URL is that same storage URL with the configured preview
                            // address in front of it.
                            file.setPreviewUrl(this.onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }

                    }
                    detail.setPic(fileList);
                }
                // Videos are assembled the same way as pictures, using the video lookup map.
                if (StringUtils.isNotEmpty(item.getVideo()) && videoMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    List<String> listId = Arrays.asList(item.getVideo().split(","));
                    for (String s : listId) {
                        if (videoMap.get(s) != null) {
                            FileRecordDto record = videoMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = "";
                            filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(this.onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }

                    }
                    detail.setVideo(fileList);
                }

                // Voice files are assembled the same way again, using the voice lookup map.
                if (StringUtils.isNotEmpty(item.getVoice()) && voiceMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    List<String> listId = Arrays.asList(item.getVoice().split(","));
                    for (String s : listId) {
                        if (voiceMap.get(s) != null) {
                            FileRecordDto record = voiceMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = "";
                            filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(this.onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }

                    }
                    detail.setVoice(fileList);
                }

                // Only events with orgType 4 carry handling details. These come from the event's
                // link rows that are handled (isHandled 1) and have a handle unit.
                if (item.getOrgType() == 4) {
                    // Ordering by id descending puts the newest link first, so index 0 is the
                    // latest handling step.
                    List<EventLink> lists = eventLinkService.list(new LambdaQueryWrapper<EventLink>().isNotNull(EventLink::getHandleUnit).eq(EventLink::getIsHandled, 1).eq(EventLink::getEventId, item.getId()).orderByDesc(EventLink::getId));
                    if (!CollectionUtils.isEmpty(lists)) {
                        // The unit name comes from the user-center service. When it returns no
                        // org, the name stays unset, but the unit id, time limit and explanation
                        // are still copied.
                        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(lists.get(0).getHandleUnit());
                        if (orgResult.getRet() != null){
                            detail.setHandleUnitName(orgResult.getRet().getName());
                        }
                        detail.setHandleUnit(lists.get(0).getHandleUnit());
                        detail.setHandleTimeLimit(lists.get(0).getHandleTimeLimit());
                        detail.setHandleExplain(lists.get(0).getHandleExplain());
                    }
                }
                list.add(detail);
            }
            // Sorting happens once, after every DTO has been built, and orders them by code in
            // descending order.
            list.sort(Comparator.comparing(EventDetailDTO::getCode).reversed());
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<Boolean> deleteByPatrolId(List<Long> patrolIds) {
        // Removes every Event whose patrolId is in the list, with no isDeleted condition. The
        // result carries the boolean returned by the remove call.
        boolean r = patrolEventService.remove(new LambdaQueryWrapper<Event>().in(Event::getPatrolId, patrolIds));
        return Result.newSuccess(r);
    }

    @Override
    public Result<List<EventListDTO>> getPatrolEventByTime(String startTime, String endTime) {

        // Both bounds must match yyyy-MM-dd HH:mm:ss exactly, or parse throws
        // DateTimeParseException, which propagates to the caller.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime st = LocalDateTime.parse(startTime, df);
        LocalDateTime et = LocalDateTime.parse(endTime, df);
        List<EventListDTO> res = new ArrayList<>();
        // Returns only patrol-sourced, undeleted events whose createTime lies in [st, et], with
        // both ends inclusive, in no particular order.
        patrolEventService.list(new LambdaQueryWrapper<Event>().eq(Event::getEventSource, EventSourceEnum.PATROL.getType())
                .eq(Event::getIsDeleted, 0)
                .ge(Event::getCreateTime, st).le(Event::getCreateTime, et)).forEach(x->{
            EventListDTO dto = new EventListDTO();
            dto.setCode(x.getCode());
            dto.setId(x.getId());
            dto.setName(x.getName());
            dto.setOccurAddress(x.getOccurAddress());
            dto.setOccurTime(x.getOccurTime());
            dto.setPatrolId(x.getPatrolId());
            dto.setType(x.getType());
            dto.setOrgId(x.getOrgId());
            res.add(dto);
        });
        return Result.newSuccess(res);
    }

    @Override
    public Result<List<EventListDTO>> getEventByPatrolId(List<Long> patrolIds) {
        List<EventListDTO> res = new ArrayList<>();
        // A null or empty id list returns an empty success without querying, so no IN condition is
        // built from an empty list.
        if (patrolIds == null || patrolIds.isEmpty()) {
            return Result.newSuccess(res);
        }

        patrolEventService.list(new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0).in(Event::getPatrolId, patrolIds)).forEach(x -> {
            EventListDTO dto = new EventListDTO();
            dto.setCode(x.getCode());
            dto.setId(x.getId());
            dto.setName(x.getName());
            dto.setOccurAddress(x.getOccurAddress());
            dto.setOccurTime(x.getOccurTime());
            dto.setPatrolId(x.getPatrolId());
            dto.setType(x.getType());
            dto.setOrgId(x.getOrgId());
            res.add(dto);
        });
        return Result.newSuccess(res);
    }

    @Override
    public Result<EventRateDTO> eventRate(String month) {
        EventRateDTO dto = new EventRateDTO();
        dto.setNum(0);
        dto.setRate(0);
        // month must be in the form yyyy-MM. Appending -01 00:00:00 gives the first second of that
        // month.
        LocalDateTime start = LocalDateTime.parse(month + "-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The end is one second before the next month starts, so the window covers the whole month
        // whatever its length, including leap years.
        LocalDateTime end = start.plusMonths(1).minusSeconds(1);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0).between(Event::getCreateTime, start, end));
        // With no events, both values stay 0, which also avoids dividing by zero.
        if (!events.isEmpty()) {
            dto.setNum(events.size());
            // Counted events have consequence 1 and a closedTime no later than end. For example,
            // 30 of 40 gives 30 * 1.0 / 40 * 100 = 75. The 1.0 forces floating-point division, so
            // the ratio is not truncated to 0.
            dto.setRate((int) Math.round(events.stream().filter(x -> x.getConsequence() != null && x.getConsequence() == 1
                    && x.getClosedTime() != null && !x.getClosedTime().isAfter(end)
            ).collect(Collectors.toList()).size() * 1.0 / dto.getNum() * 100));
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<Integer> getEventNumByIds(List<Long> patrolIds) {
        // Counts by loading every matching row and taking the list size. Unlike the list queries,
        // no isDeleted condition is added.
        return Result.newSuccess(eventService.list(new LambdaQueryWrapper<Event>().in(Event::getPatrolId, patrolIds)).size());
    }

    @Override
    public Result<EventDetailDTO> getEventById(Long id) {
        EventDetailDTO dto = new EventDetailDTO();
        Event event = eventService.getById(id);
        if (event != null) {
            BeanUtils.copyProperties(event, dto);
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<EventRateDTO> getClosedEvent() {
        EventRateDTO dto = new EventRateDTO();
        // The numerator counts FINISHED events and the denominator counts every event whose status
        // is not REVOKED. Neither query filters on isDeleted.
        Integer num = eventService.count(new LambdaQueryWrapper<Event>().eq(Event::getStatus, EventStatusEnum.FINISHED.getType()));
        Integer allNum = eventService.count(new LambdaQueryWrapper<Event>().ne(Event::getStatus, EventStatusEnum.REVOKED.getType()));
        // The rate is set only when both counts are nonzero, so the division never uses a zero
        // denominator; otherwise it keeps whatever the new DTO holds. For example, 7 finished out
        // of 9 gives 77.78, which rounds to 78.
        if (num != 0 && allNum != 0) {
            double d = (Double.parseDouble(num.toString()) / Double.parseDouble(allNum.toString())) * 100;
            dto.setRate((int) Math.round(d));
        }
        // num in the result is the non-revoked total, not the finished count.
        dto.setNum(allNum);
        return Result.newSuccess(dto);
    }


}
