/*
 * Builds per-organization event disposal statistics and paged event lists for a date range. Both
 * paths widen the request's start and end dates to whole days and select events whose handle time
 * limit falls in that window. The summary groups those events by handling unit and counts
 * unfinished, on-time and overtime events for each maintaining organization. The detail path
 * narrows to one unit, optionally filters by the same status rules and maps each event to a row.
 * The two classifications must stay in step so that detail lists agree with summary counts.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.EventDisposeDetailRequestDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventDisposeRequestDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDisposeDetailListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDisposeTotalListDTO;
import com.valdanix.xiaoshan.event.api.enums.EventTotalStatusEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.service.EventDisposeTotalService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class EventDisposeTotalServiceImpl implements EventDisposeTotalService {
    /**
     * Request dates carry no time part; a time of day is appended before parsing with this
     * pattern, so a date in any other format makes parse throw DateTimeParseException.
     */
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private EventService eventService;

    @Override
    public List<EventDisposeTotalListDTO> totalDataList(EventDisposeRequestDTO requestDTO) {
        // Only the start and end dates of the request are used.
        return getTotal(requestDTO.getStartTime(), requestDTO.getEndTime());
    }

    @Override
    public Page<EventDisposeDetailListDTO> totalDetailList(EventDisposeDetailRequestDTO requestDTO) {
        return getTotalDetail(requestDTO);
    }

    /**
     * Returns one row per maintaining organization. A null or empty organization list yields an
     * empty list and no event query.
     */
    private List<EventDisposeTotalListDTO> getTotal(String startDate, String endDate) {
        List<EventDisposeTotalListDTO> list = new ArrayList<>();
        Map<Long, EventDisposeTotalListDTO> map = new HashMap<>();
        LocalDateTime startTime = LocalDateTime.parse(startDate + " 00:00:00", df);
        // Ending at the last second of the end date makes both dates inclusive.
        LocalDateTime endTime = LocalDateTime.parse(endDate + " 23:59:59", df);

        Result<List<OrgSelDTO>> rc = orgFeignApi.getMaintainOrg();
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            rc.getRet().forEach(i -> {
                EventDisposeTotalListDTO dto = new EventDisposeTotalListDTO();
                dto.setOrgId(i.getOrgId());
                dto.setOrgName(i.getOrgName());
                dto.setOrderField(i.getOrderField());
                // Seeding every organization first keeps organizations that have no events in the
                // result, with their counts unset.
                map.put(i.getOrgId(), dto);
            });

            LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.ge(Event::getHandleTimeLimit, startTime)
                    .le(Event::getHandleTimeLimit, endTime);
            List<Event> eventList = eventService.list(lambdaQueryWrapper);

            if (!CollectionUtils.isEmpty(eventList)) {
                // Events are grouped by handling unit, and groups for units with no seeded
                // organization row are skipped below.
                Map<Long, List<Event>> eventMap = eventList.stream().collect(Collectors.groupingBy(Event::getHandleUnit));
                // A closed event counts as on time only when its overtime flag is 0, and as
                // overtime only when the flag is 1. A closed event with a null or other flag
                // therefore counts toward the need figure but toward neither bucket. The rate is
                // on-time divided by need, times 100, rounded: 3 on time out of 7 gives 42.86,
                // stored as 43. Need is never zero here because each group holds at least one
                // event.
                eventMap.forEach((k, v) -> {
                    if (map == null || map.get(k) == null) {
                        return;
                    }

                    // 应处置
                    map.get(k).setNeedDisposeNum(v.size());
                    // 未开结
                    map.get(k).setUnFinishedNum((int) v.stream().filter(e -> e.getClosedTime() == null).count());
                    // 按时
                    map.get(k).setOnTimeNum((int) v.stream().filter(e -> e.getClosedTime() != null && e.getIsOverTime() != null && e.getIsOverTime().intValue() == 0).count());
                    // 超时
                    map.get(k).setOverTimeNum((int) v.stream().filter(e -> e.getClosedTime() != null && e.getIsOverTime() != null && e.getIsOverTime().intValue() == 1).count());
                    // 按时率
                    map.get(k).setOnTimeRate((int) Math.round(((double) map.get(k).getOnTimeNum() / (double) map.get(k).getNeedDisposeNum()) * 100.0));
                });
            }

            map.forEach((k, v) -> list.add(v));
            // Rows are sorted by rate, highest first. Reversing the nullsFirst comparator also
            // moves null rates after every rated row. Ties fall back to ascending order field,
            // with null order fields last.
            list.sort(Comparator.comparing(EventDisposeTotalListDTO::getOnTimeRate, Comparator.nullsFirst(Integer::compareTo).reversed())
                    .thenComparing(EventDisposeTotalListDTO::getOrderField, Comparator.nullsLast(Long::compareTo)));
        }

        return list;
    }

    private Page<EventDisposeDetailListDTO> getTotalDetail(EventDisposeDetailRequestDTO requestDTO) {
        // The result page and the query page share the request's current page and size.
        Page<EventDisposeDetailListDTO> page = new Page<>(requestDTO.getCurrent(), requestDTO.getSize());
        List<EventDisposeDetailListDTO> list = new ArrayList<>();
        LocalDateTime startTime = LocalDateTime.parse(requestDTO.getStartTime() + " 00:00:00", df);
        LocalDateTime endTime = LocalDateTime.parse(requestDTO.getEndTime() + " 23:59:59", df);

        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.ge(Event::getHandleTimeLimit, startTime)
                .le(Event::getHandleTimeLimit, endTime);

        // 处理单位id
        lambdaQueryWrapper.eq(Event::getHandleUnit, requestDTO.getOrgId());

        // 状态
        if (requestDTO.getStatus() != null) {
            // A status matching none of the three types adds no status condition, so every event
            // of the unit in the window is listed. The conditions mirror the summary's unfinished,
            // on-time and overtime counts.
            if (requestDTO.getStatus() == EventTotalStatusEnum.UNFINISHED.getType()) {
                lambdaQueryWrapper.isNull(Event::getClosedTime);
            } else if (requestDTO.getStatus() == EventTotalStatusEnum.ON_TIME.getType()) {
                lambdaQueryWrapper.isNotNull(Event::getClosedTime).eq(Event::getIsOverTime, 0);
            } else if (requestDTO.getStatus() == EventTotalStatusEnum.OVER_TIME.getType()) {
                lambdaQueryWrapper.isNotNull(Event::getClosedTime).eq(Event::getIsOverTime, 1);
            }
        }

        Page<Event> recordPage = new Page<>(requestDTO.getCurrent(), requestDTO.getSize());
        // The query page is filled in place. Its total is copied so that the result reports the
        // full match count and not just the rows on this page.
        eventService.page(recordPage, lambdaQueryWrapper);
        page.setTotal(recordPage.getTotal());
        // When no events match, no records are set, so the result keeps the default records of
        // Page.
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            recordPage.getRecords().forEach(item -> {
                EventDisposeDetailListDTO dto = new EventDisposeDetailListDTO();
                dto.setId(item.getId());
                dto.setName(item.getName());
                dto.setCode(item.getCode());
                dto.setCreateTime(item.getCreateTime());

                // 状态
                if (item.getClosedTime() == null) {
                    dto.setStatus(EventTotalStatusEnum.UNFINISHED.getType());
                    dto.setStatusName(EventTotalStatusEnum.UNFINISHED.getName());
                } else if (item.getIsOverTime() != null && item.getIsOverTime().intValue() == 0) {
                    dto.setStatus(EventTotalStatusEnum.ON_TIME.getType());
                    dto.setStatusName(EventTotalStatusEnum.ON_TIME.getName());
                } else if (item.getIsOverTime() != null && item.getIsOverTime().intValue() == 1) {
                    dto.setStatus(EventTotalStatusEnum.OVER_TIME.getType());
                    dto.setStatusName(EventTotalStatusEnum.OVER_TIME.getName());
                }

                list.add(dto);
            });

            page.setRecords(list);
        }

        return page;
    }
}
