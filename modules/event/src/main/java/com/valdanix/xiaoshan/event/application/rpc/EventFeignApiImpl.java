/*
 * Serves the event module's internal RPC interface as a REST controller. Each method builds a
 * MyBatis-Plus lambda query on the Event table through one of the event services, maps the rows to
 * DTOs and wraps the outcome in Result.newSuccess. The two detail-list methods first gather the
 * comma-separated file ids of all matched events and resolve them with one batch call per media
 * kind (picture, video, voice). They then assemble each event's file list, area name and, for org
 * type 4, the latest handled link's unit. The statistics methods count or filter events and turn
 * ratios into whole-number percentages. Besides the injected services and clients, the only shared
 * value is the configured preview-URL prefix.
 */
package com.valdanix.xiaoshan.event.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLevelEnum;
import com.valdanix.xiaoshan.event.api.enums.EventSourceEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.enums.EventTypeEnum;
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
     * Used for the patrol-scoped reads and the delete by patrol id; the other queries go through
     * eventService, and both operate on the same Event entity.
     */
    @Resource
    PatrolEventService patrolEventService;

    @Resource
    private EventService eventService;

    /**
     * Remote file-record client: details(ids) is called once per media kind with every id
     * collected from the matched events, and its records are read from getRet().
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Read only for events whose org type is 4, to find the most recent handled link that carries
     * a handle unit.
     */
    @Resource
    private EventLinkService eventLinkService;

    /**
     * Prefix taken from configuration and prepended to a file's master URL plus fid to build the
     * preview link for every returned file.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;
    /**
     * Resolves a link's handle unit id to an organisation name for org-type-4 events.
     */
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Called once per event in the detail-list methods to fill the area name.
     */
    @Resource
    private AreaFeignApi areaFeignApi;

    /**
     * Returns detailed DTOs for the events whose task record id equals patrolId. File details are
     * fetched in bulk before the per-event loop, so the number of file-service calls stays at
     * three at most, whatever the event count. The result is sorted by event code, highest first,
     * and is an empty list when nothing matches.
     */
    @Override
    public Result<List<EventDetailDTO>> getEventList(Long patrolId) {
        List<EventDetailDTO> list = new ArrayList<>();
        // The patrol id is matched against the task record id column here, not the patrol id
        // column that deleteByPatrolId and getEventNumByIds use.
        List<Event> eventList = patrolEventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getTaskRecordId, patrolId));
        if (!CollectionUtils.isEmpty(eventList)) {

            // The id lists collect ids across all events. The maps start empty, so an event whose
            // files were not returned simply gets no entries instead of failing on a lookup.
            List<String> pics = new ArrayList<>(), videos = new ArrayList<>(), voices = new ArrayList<>();
            Map<String, List<FileRecordDto>> picMap = new HashMap<>(), videoMap = new HashMap<>(), voiceMap = new HashMap<>();
            // Only events with a non-empty value contribute, so an all-blank kind skips its remote
            // call entirely.
            List<String> pic = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getPic())).map(e -> e.getPic()).collect(Collectors.toList());
            List<String> video = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getVideo())).map(e -> e.getVideo()).collect(Collectors.toList());
            List<String> voice = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getVoice())).map(e -> e.getVoice()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(pic)) {
                // Each stored value is a comma-joined id string; for events holding "a,b" and "c"
                // the list becomes [a, b, c] and is sent in a single details call. Ids shared by
                // several events are sent as many times as they occur.
                pic.forEach(i -> {
                    pics.addAll(Arrays.asList(i.split(",")));
                });
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(pics);
                if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                    // Grouped by record id, so each id maps to a list; the per-event loop uses
                    // only its first element, and duplicate records for one id are ignored.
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

            // Builds one DTO per event in query order; the final sort is applied only after all
            // DTOs exist.
            for (Event item : eventList) {
                EventDetailDTO detail = new EventDetailDTO();
                detail.setId(item.getId());
                detail.setCode(item.getCode());
                detail.setName(item.getName());
                // The level and type codes are turned into display names through the enums; the
                // raw level and type codes are not copied onto the DTO here.
                detail.setLevelName(EventLevelEnum.getNameByType(item.getLevel()));
                detail.setOccurTime(item.getOccurTime());
                detail.setDescription(item.getDescription());
                detail.setOccurAddress(item.getOccurAddress());
                detail.setLongitude(item.getLongitude());
                detail.setLatitude(item.getLatitude());
                detail.setTypeName(EventTypeEnum.getNameByType(item.getType()));
                detail.setSmallType(item.getSmallType());
                detail.setAreaId(item.getAreaId());
                // One remote area lookup per event; the area name stays unset when the service
                // returns no data.
                AreaDTO areaDTO = areaFeignApi.getAreaById(item.getAreaId()).getRet();
                if (areaDTO != null) {
                    detail.setAreaName(areaDTO.getAreaName());
                }
                // The map is initialised above and only ever reassigned to a collected map, so in
                // practice only the non-empty pic string decides this branch.
                if (StringUtils.isNotEmpty(item.getPic()) && picMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    // Ids are walked in the event's own order. An id with no matching record is
                    // skipped, so for "a,b,c" with only a and c found, the list holds two entries
                    // in that order.
                    for (String s : Arrays.asList(item.getPic().split(","))) {
                        if (picMap.get(s) != null) {
                            FileRecordDto record = picMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            // The file URL is the master URL and fid joined with no separator
                            // added, so any slash must already be part of one of them.
                            String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            // The preview link is the configured prefix followed by that same
                            // joined path, e.g. prefix P, master M and fid F give "PMF".
                            file.setPreviewUrl(onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }
                    }
                    detail.setPic(fileList);
                }
                // Same mapping as for pictures, using the video ids and the video record map.
                if (StringUtils.isNotEmpty(item.getVideo()) && videoMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (String s : Arrays.asList(item.getVideo().split(","))) {
                        if (videoMap.get(s) != null) {
                            FileRecordDto record = videoMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }
                    }
                    detail.setVideo(fileList);
                }
                // Same mapping again for voice files, filling the voice list.
                if (StringUtils.isNotEmpty(item.getVoice()) && voiceMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (String s : Arrays.asList(item.getVoice().split(","))) {
                        if (voiceMap.get(s) != null) {
                            FileRecordDto record = voiceMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }
                    }
                    detail.setVoice(fileList);
                }
                //组织类型为4时，补充最近一次已处理环节的处理单位信息
                if (item.getOrgType() == 4) {
                    // Only handled links (isHandled = 1) with a non-null handle unit count.
                    // Ordering by id descending makes element 0 the most recently inserted such
                    // link.
                    List<EventLink> lists = eventLinkService.list(new LambdaQueryWrapper<EventLink>().isNotNull(EventLink::getHandleUnit)
                            .eq(EventLink::getIsHandled, 1).eq(EventLink::getEventId, item.getId()).orderByDesc(EventLink::getId));
                    if (!CollectionUtils.isEmpty(lists)) {
                        // The unit name is filled only when the org lookup returns data, but the
                        // unit id, time limit and explanation are copied from the link regardless.
                        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(lists.get(0).getHandleUnit());
                        if (orgResult.getRet() != null) {
                            detail.setHandleUnitName(orgResult.getRet().getName());
                        }
                        detail.setHandleUnit(lists.get(0).getHandleUnit());
                        detail.setHandleTimeLimit(lists.get(0).getHandleTimeLimit());
                        detail.setHandleExplain(lists.get(0).getHandleExplain());
                    }
                }
                list.add(detail);
            }
            //按事件编号逆序
            list.sort(Comparator.comparing(EventDetailDTO::getCode).reversed());
        }

        // An event list that is empty yields a success result with an empty list, not null.
        return Result.newSuccess(list);
    }

    @Override
    public Result<Boolean> deleteByPatrolId(List<Long> patrolIds) {
        // Deletes by the patrol id column and returns the boolean reported by the service's remove
        // call.
        boolean r = patrolEventService.remove(new LambdaQueryWrapper<Event>().in(Event::getPatrolId, patrolIds));
        return Result.newSuccess(r);
    }

    @Override
    public Result<List<EventListDTO>> getPatrolEventByTime(String startTime, String endTime) {
        // Both arguments must match this pattern exactly, e.g. "YYYY-MM-DD 08:30:00"; any other
        // shape makes LocalDateTime.parse throw DateTimeParseException before the query runs.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime st = LocalDateTime.parse(startTime, df);
        LocalDateTime et = LocalDateTime.parse(endTime, df);
        List<EventListDTO> res = new ArrayList<>();
        // Limited to patrol-sourced, non-deleted events whose create time lies within both bounds
        // inclusive; each row is copied into a flat list DTO without file or area lookups.
        patrolEventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getEventSource, EventSourceEnum.PATROL.getType())
                .eq(Event::getIsDeleted, 0)
                .ge(Event::getCreateTime, st)
                .le(Event::getCreateTime, et)).forEach(x -> {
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
        // Returning early avoids building an IN condition with no values; a null or empty list
        // yields an empty success result.
        if (patrolIds == null || patrolIds.isEmpty()) return Result.newSuccess(res);
        patrolEventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .in(Event::getTaskRecordId, patrolIds)).forEach(x -> {
            EventListDTO dto = new EventListDTO();
            dto.setCode(x.getCode());
            dto.setId(x.getId());
            dto.setName(x.getName());
            dto.setOccurAddress(x.getOccurAddress());
            dto.setOccurTime(x.getOccurTime());
            dto.setPatrolId((long) x.getTaskRecordId().intValue());
            dto.setType(x.getType());
            dto.setOrgId(x.getOrgId());
            res.add(dto);
        });
        return Result.newSuccess(res);
    }

    @Override
    public Result<EventRateDTO> eventRate(String month) {
        EventRateDTO dto = new EventRateDTO();
        // Zero defaults make a month with no events return num 0 and rate 0, and they keep the
        // division below from running on an empty month.
        dto.setNum(0);
        dto.setRate(0);
        LocalDateTime start = LocalDateTime.parse(month + "-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // One month ahead minus one second is the month's last second, e.g. day 30 at 23:59:59 for
        // a 30-day month, and between is inclusive on both ends.
        LocalDateTime end = start.plusMonths(1).minusSeconds(1);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .between(Event::getCreateTime, start, end));
        if (!events.isEmpty()) {
            dto.setNum(events.size());
            // An event counts as closed when its consequence is 1 and its closed time is set and
            // not after the month end. For example, 3 closed of 8 gives 37.5, and Math.round makes
            // it 38.
            dto.setRate((int) Math.round(
                    events.stream().filter(x -> x.getConsequence() != null && x.getConsequence() == 1 && x.getClosedTime() != null && !x.getClosedTime().isAfter(end))
                            .collect(Collectors.toList()).size() * 1.0 / dto.getNum() * 100));
        }
        return Result.newSuccess(dto);
    }

    /**
     * 获取巡查对应的事件总数
     */
    @Override
    public Result<Integer> getEventNumByIds(List<Long> patrolIds) {
        // Loads every event whose patrol id is in the list and returns the list size; no deleted
        // flag is applied here.
        return Result.newSuccess(eventService.list(new LambdaQueryWrapper<Event>()
                .in(Event::getPatrolId, patrolIds)).size());
    }

    /**
     * 根据ID获取事件
     */
    @Override
    public Result<EventDetailDTO> getEventById(Long id) {
        // An unknown id still yields a success result holding an empty DTO. copyProperties fills
        // only properties whose names and types match between Event and the DTO.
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
        // Finished events form the numerator and all non-revoked events the denominator, so
        // revoked events are left out of both the rate and num.
        Integer num = eventService.count(new LambdaQueryWrapper<Event>().eq(Event::getStatus, EventStatusEnum.FINISHED.getType()));
        Integer allNum = eventService.count(new LambdaQueryWrapper<Event>().ne(Event::getStatus, EventStatusEnum.REVOKED.getType()));
        // When either count is zero the rate is left unset, which also avoids dividing by zero.
        // For example, 45 finished of 60 gives 75.0, rounded to 75.
        if (num != 0 && allNum != 0) {
            double d = (Double.parseDouble(num.toString()) / Double.parseDouble(allNum.toString())) * 100;
            dto.setRate((int) Math.round(d));
        }
        // num is always the non-revoked total, even when no rate was computed.
        dto.setNum(allNum);
        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<EventDTO>> getWarningEvent() {

        // The window ends at 23:59:59 today and starts 30 days before that same time, so it covers
        // 30 full days up to the end of today.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime endTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59, 59);
        List<EventDTO> dtoList = new ArrayList<>();
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = endTime.minusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        //获取距离当前那一天不超过30天事件
        List<Event> eventList = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getEventSource, 1)
                .ge(Event::getOccurTime, startDate)
                .le(Event::getOccurTime, endDate));
        if (eventList != null) {
            eventList.stream().forEach(x -> {
                EventDTO eventDTO = new EventDTO();
                BeanUtils.copyProperties(x, eventDTO);
                dtoList.add(eventDTO);
            });
        }
        return Result.newSuccess(dtoList);
    }

    @Override
    public Result<List<EventDTO>> getByStatus(List<Integer> statusList) {

        // The type is always fixed to the river enum value; a null or empty status list leaves the
        // status unfiltered, so every river event is returned.
        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(Event::getType, EventTypeEnum.RIVER.getType());
        if (CollUtil.isNotEmpty(statusList)) {
            wrapper.in(Event::getStatus, statusList);
        }
        List<Event> list = eventService.list(wrapper);
        return Result.newSuccess(list.stream().map(a -> {
            EventDTO dto = new EventDTO();
            BeanUtils.copyProperties(a, dto);
            return dto;
        }).collect(Collectors.toList()));
    }


    /**
     * 按下条件的风险事件\风险隐患已闭环比例
     *
     * @param areaId 区域Id 为空代表全域
     */

    @Override
    public Result<String> getEventRate(Integer areaId) {
        // w counts finished events and z counts all events, both restricted to one area when
        // areaId is given. Unlike getClosedEvent, revoked events stay in the denominator here.
        Integer w = null;
        Integer z = null;
        if (areaId != null) {
            w = eventService.count(new LambdaQueryWrapper<Event>().eq(Event::getAreaId, areaId).eq(Event::getStatus, EventStatusEnum.FINISHED.getType())
            );
            z = eventService.count(new LambdaQueryWrapper<Event>().eq(Event::getAreaId, areaId)
            );
        } else {
            w = eventService.count(new LambdaQueryWrapper<Event>().eq(Event::getStatus, EventStatusEnum.FINISHED.getType())
            );
            z = eventService.count(new LambdaQueryWrapper<Event>()
            );
        }
        // With no events at all the rate is reported as "100" rather than dividing by zero.
        if (z.equals(0)) {
            // 0的话，返回100
            return Result.newSuccess("100");
        }
        // The ratio is scaled to a percentage before fixNumber is applied with 0 as its second
        // argument. For example, 7 finished of 9 gives 77.77…, and the result is turned into a
        // string by concatenation.
        return Result.newSuccess(DoubleUtils.fixNumber(Double.valueOf(w) / Double.valueOf(z) * 100, 0) + "");
    }

    /**
     * 各区域风险事件数
     *
     * @param areaId 区域Id
     */
    @Override
    public Result<Integer> eventNum(Integer areaId) {
        // Counts events in one area, or all events when areaId is null; no status or deleted
        // filter is applied.
        Integer z = null;
        if (areaId != null) {
            z = eventService.count(new LambdaQueryWrapper<Event>()
                    .eq(Event::getAreaId, areaId)
            );
        } else {
            z = eventService.count(new LambdaQueryWrapper<Event>()
            );
        }
        return Result.newSuccess(z);
    }

    @Override
    public Result<List<EventDetailDTO>> getAllEvent() {
        List<EventDetailDTO> list = new ArrayList<>();
        // An empty wrapper puts no condition on the query, so the batch file calls below receive
        // the file ids of every event.
        List<Event> eventList = patrolEventService.list(new LambdaQueryWrapper<Event>());
        if (!CollectionUtils.isEmpty(eventList)) {

            List<String> pics = new ArrayList<>(), videos = new ArrayList<>(), voices = new ArrayList<>();
            Map<String, List<FileRecordDto>> picMap = new HashMap<>(), videoMap = new HashMap<>(), voiceMap = new HashMap<>();
            List<String> pic = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getPic())).map(e -> e.getPic()).collect(Collectors.toList());
            List<String> video = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getVideo())).map(e -> e.getVideo()).collect(Collectors.toList());
            List<String> voice = eventList.stream().filter(e -> StringUtils.isNotEmpty(e.getVoice())).map(e -> e.getVoice()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(pic)) {
                pic.forEach(i -> {
                    pics.addAll(Arrays.asList(i.split(",")));
                });
                // One details call per media kind covers all events, so the id list sent can be as
                // long as the total file count across the table.
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(pics);
                if (!CollectionUtils.isEmpty(fileResult.getRet())) {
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
                detail.setLevelName(EventLevelEnum.getNameByType(item.getLevel()));
                detail.setOccurTime(item.getOccurTime());
                detail.setDescription(item.getDescription());
                detail.setOccurAddress(item.getOccurAddress());
                detail.setLongitude(item.getLongitude());
                detail.setLatitude(item.getLatitude());
                detail.setTypeName(EventTypeEnum.getNameByType(item.getType()));
                detail.setSmallType(item.getSmallType());
                detail.setAreaId(item.getAreaId());
                detail.setUpdateTime(item.getUpdateTime());
                detail.setStatus(item.getStatus());
                // One area lookup per event, as in getEventList, so the remote call count grows
                // with the table size.
                AreaDTO areaDTO = areaFeignApi.getAreaById(item.getAreaId()).getRet();
                if (areaDTO != null) {
                    detail.setAreaName(areaDTO.getAreaName());
                }
                // Picture ids without a matching record are skipped, and URLs are built the same
                // way as in getEventList.
                if (StringUtils.isNotEmpty(item.getPic()) && picMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (String s : Arrays.asList(item.getPic().split(","))) {
                        if (picMap.get(s) != null) {
                            FileRecordDto record = picMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }
                    }
                    detail.setPic(fileList);
                }
                // Video files are mapped exactly like pictures, but from the video map.
                if (StringUtils.isNotEmpty(item.getVideo()) && videoMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (String s : Arrays.asList(item.getVideo().split(","))) {
                        if (videoMap.get(s) != null) {
                            FileRecordDto record = videoMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }
                    }
                    detail.setVideo(fileList);
                }
                // Voice files are mapped exactly like pictures, but from the voice map.
                if (StringUtils.isNotEmpty(item.getVoice()) && voiceMap != null) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (String s : Arrays.asList(item.getVoice().split(","))) {
                        if (voiceMap.get(s) != null) {
                            FileRecordDto record = voiceMap.get(s).get(0);
                            FileDetailDTO file = new FileDetailDTO();
                            file.setFileId(s);
                            file.setSuffix(record.getSuffix());
                            String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                            file.setFileUrl(filePath);
                            file.setFileName(record.getFileName());
                            file.setFileSize(record.getFileSize());
                            String suffix = "";
                            if (!org.springframework.util.StringUtils.isEmpty(record.getSuffix())) {
                                suffix = record.getSuffix().toLowerCase();
                            }
                            file.setPreviewUrl(onlinePreviewUrl + record.getSeaWeedfsMasterUrl() + record.getFid());
                            fileList.add(file);
                        }
                    }
                    detail.setVoice(fileList);
                }
                //组织类型为4时，补充最近一次已处理环节的处理单位信息
                if (item.getOrgType() == 4) {
                    // Picks the most recent handled link that has a handle unit, because ordering
                    // by id descending puts it first.
                    List<EventLink> lists = eventLinkService.list(new LambdaQueryWrapper<EventLink>().isNotNull(EventLink::getHandleUnit)
                            .eq(EventLink::getIsHandled, 1).eq(EventLink::getEventId, item.getId()).orderByDesc(EventLink::getId));
                    if (!CollectionUtils.isEmpty(lists)) {
                        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(lists.get(0).getHandleUnit());
                        if (orgResult.getRet() != null) {
                            detail.setHandleUnitName(orgResult.getRet().getName());
                        }
                        detail.setHandleUnit(lists.get(0).getHandleUnit());
                        detail.setHandleTimeLimit(lists.get(0).getHandleTimeLimit());
                        detail.setHandleExplain(lists.get(0).getHandleExplain());
                    }
                }
                list.add(detail);
            }

            //按事件编号逆序
            list.sort(Comparator.comparing(EventDetailDTO::getCode).reversed());
        }

        return Result.newSuccess(list);
    }

    @Override
    public Result<List<EventDTO>> getRiverEvents(Long riverId) {

        LocalDateTime endTime = LocalDateTime.now();
        // plusMonths(-1) moves back one calendar month and clamps the day to the previous month's
        // length when that day does not exist there.
        LocalDateTime startTime = endTime.plusMonths(-1);

        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getType, 1)
                .eq(Event::getOwningObject, riverId)
                .between(Event::getOccurTime, startTime, endTime)
                .ne(Event::getStatus, EventStatusEnum.REVOKED.getType())
        );

        List<EventDTO> result = Lists.newArrayList();
        for (Event e : events) {
            EventDTO dto = new EventDTO();
            BeanUtils.copyProperties(e, dto);
            result.add(dto);
        }
        return Result.newSuccess(result);
    }

    @Override
    public Result<List<EventDTO>> getEventsByRiverIds(List<Long> riverIds) {
        List<EventDTO> res = new ArrayList<>();

        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getType, 1)
                .in(Event::getOwningObject, riverIds)
                .ne(Event::getStatus, EventStatusEnum.REVOKED.getType())
                .orderByDesc(Event::getOccurTime)
        );

        for (Event e : events) {
            EventDTO dto = new EventDTO();
            BeanUtils.copyProperties(e, dto);
            res.add(dto);
        }
        return Result.newSuccess(res);
    }

    @Override
    public Result<List<EventDTO>> getEventByWarningRecordId(Long warningRecordId) {
        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .orderByDesc(Event::getOccurTime);
        if (null != warningRecordId) {
            wrapper.eq(Event::getWarningRecordId, warningRecordId);
        }

        List<Event> list = eventService.list(wrapper);
        return Result.newSuccess(list.stream().map(a -> {
            EventDTO dto = new EventDTO();
            BeanUtils.copyProperties(a, dto);
            // The status name is derived from the status code already copied onto the DTO, so it
            // depends on that property being copied by copyProperties.
            dto.setStatusName(EventStatusEnum.getNameByType(dto.getStatus()));
            return dto;
        }).collect(Collectors.toList()));
    }
}
