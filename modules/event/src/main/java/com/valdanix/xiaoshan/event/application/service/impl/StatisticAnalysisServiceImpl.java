/*
 * Builds dashboard statistics from event rows, scoping each method to the logged-in user's area
 * when that user has one and to all events otherwise. Every method loads only the columns it needs
 * through EventService, then counts matching rows in memory with streams. getUserInfo supplies the
 * user and replaces a missing one with an empty StaffInfoDTO. areaStatistic also fetches areas
 * through AreaFeignApi and reports, for each town-level area, the event count and the share of
 * those events that are finished.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.AreaLevelEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.AreaStatisticDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventLevelDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventNumTreDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventStatusDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLevelEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.enums.EventTypeEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.StatisticAnalysisService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StatisticAnalysisServiceImpl implements StatisticAnalysisService {

    @Resource
    private EventService eventService;
    @Resource
    private AreaFeignApi areaFeignApi;

    @Override
    public List<EventNumTreDTO> eventNumTre() {
        List<EventNumTreDTO> dtoList = new ArrayList<>();
        StaffInfoDTO userInfo = getUserInfo();

        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper();
        // Without an area id on the user, no area filter is added and every event is counted.
        if (userInfo.getAreaId() != null) {
            wrapper.eq(Event::getAreaId, userInfo.getAreaId());
        }
        //查询今年年初至今的事件
        LocalDateTime endTime = LocalDateTime.now();
        // The window runs from midnight on 1 January of the current year up to now, with both ends
        // inclusive.
        LocalDateTime startTime = LocalDateTime.of(endTime.getYear(), 1, 1, 0, 0, 0);
        wrapper.le(Event::getCreateTime, endTime);
        wrapper.ge(Event::getCreateTime, startTime);
        wrapper.select(Event::getStatus,Event::getType,Event::getCreateTime);
        List<Event> list = eventService.list(wrapper);
        // With no events the result is an empty list, not a list of zero-count months.
        if (CollUtil.isEmpty(list)) {
            return dtoList;
        }

        // One entry per month up to the current one; for example, a call in April yields entries
        // labelled 1 to 4. Events whose type is neither river nor pipe are counted in neither
        // field.
        for (int i = 1; i <= endTime.getMonthValue(); i++) {
            // Copied into a local because the lambdas below need an effectively final value.
            int month = i;
            EventNumTreDTO dto = new EventNumTreDTO();
            dto.setTime(i + "");
            dto.setRiverCount(list.stream().filter(a -> a.getType().equals(EventTypeEnum.RIVER.getType())
                    && a.getCreateTime().getMonthValue() == month).count());
            dto.setPipeCount(list.stream().filter(a -> a.getType().equals(EventTypeEnum.PIPE.getType())
                    && a.getCreateTime().getMonthValue() == month).count());
            dtoList.add(dto);
        }
        return dtoList;
    }

    @Override
    public EventStatusDTO eventStatus() {
        EventStatusDTO dto = new EventStatusDTO();
        StaffInfoDTO userInfo = getUserInfo();

        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper();
        if (userInfo.getAreaId() != null) {
            wrapper.eq(Event::getAreaId, userInfo.getAreaId());
        }
        wrapper.select(Event::getStatus);
        List<Event> list = eventService.list(wrapper);
        if (CollUtil.isEmpty(list)) {
            // With no events the DTO is returned with its counts unset.
            return dto;
        }

        // Each count scans the list once for one status value; rows with a null status fall into
        // none of the four counts.
        dto.setDisposedNum(list.stream().filter(a -> a.getStatus() != null &&
                a.getStatus().equals(EventStatusEnum.TO_BE_DISTRIBUTED.getType())).count());
        dto.setProcessingNum(list.stream().filter(a -> a.getStatus() != null &&
                a.getStatus().equals(EventStatusEnum.PROCESSING.getType())).count());
        dto.setFinishedNum(list.stream().filter(a -> a.getStatus() != null &&
                a.getStatus().equals(EventStatusEnum.FINISHED.getType())).count());
        dto.setRevokedNum(list.stream().filter(a -> a.getStatus() != null &&
                a.getStatus().equals(EventStatusEnum.REVOKED.getType())).count());
        return dto;
    }

    @Override
    public EventLevelDTO eventLevel() {
        EventLevelDTO dto = new EventLevelDTO();
        StaffInfoDTO userInfo = getUserInfo();

        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper();
        if (userInfo.getAreaId() != null) {
            wrapper.eq(Event::getAreaId, userInfo.getAreaId());
        }
        wrapper.select(Event::getLevel);
        List<Event> list = eventService.list(wrapper);
        if (CollUtil.isEmpty(list)) {
            return dto;
        }

        // Same pattern by level: rows with a null level, or a level outside these three, are not
        // counted.
        dto.setCommonNum(list.stream().filter(a -> a.getLevel() != null &&
                a.getLevel().equals(EventLevelEnum.COMMONLY.getType())).count());
        dto.setUrgentNum(list.stream().filter(a -> a.getLevel() != null &&
                a.getLevel().equals(EventLevelEnum.URGENT.getType())).count());
        dto.setWeightNum(list.stream().filter(a -> a.getLevel() != null &&
                a.getLevel().equals(EventLevelEnum.WEIGHT.getType())).count());
        return dto;
    }

    @Override
    public List<AreaStatisticDTO> areaStatistic() {
        List<AreaStatisticDTO> dtoList = new ArrayList<>();
        StaffInfoDTO userInfo = getUserInfo();

        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper();
        if (userInfo.getAreaId() != null) {
            wrapper.eq(Event::getAreaId, userInfo.getAreaId());
        }
        wrapper.select(Event::getStatus, Event::getStatus, Event::getAreaId);
        List<Event> list = eventService.list(wrapper);
        if (CollUtil.isEmpty(list)) {
            return dtoList;
        }

        List<Integer> areaIdList = new ArrayList<>();
        areaIdList.add(userInfo.getAreaId());
        // The user's area id is sent as the only element of the list; when the response carries no
        // areas, the result is an empty list.
        Result<List<AreaDTO>> result = areaFeignApi.getAllArea(areaIdList);
        if (CollUtil.isEmpty(result.getRet())) {
            return dtoList;
        }

        // Only town-level areas become rows, in the order the area service returns them.
        result.getRet().stream().filter(c -> c.getAreaLevel().equals(AreaLevelEnum.TOWN.getType())).forEach(a -> {
            AreaStatisticDTO dto = new AreaStatisticDTO();
            dto.setAreaName(a.getAreaName());
            // Count covers all loaded events in this area; finishCount is the subset of them with
            // FINISHED status.
            dto.setCount(list.stream().filter(b -> b.getAreaId() != null && b.getAreaId().equals(a.getId())).count());
            long finishCount = list.stream().filter(b -> {
                return b.getStatus() != null && b.getStatus().equals(EventStatusEnum.FINISHED.getType()) && b.getAreaId() != null && b.getAreaId().equals(a.getId());
            }).count();
            // With zero events the rate stays unset, which avoids a division by zero.
            if (dto.getCount() != 0) {
                //计算完成率（百分比，保留两位小数）
                double rateDouble = (finishCount * 100) / (dto.getCount() + 0.0);
                BigDecimal rate = new BigDecimal(rateDouble);
                dto.setEventRate(rate.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
            }
            dtoList.add(dto);
        });
        return dtoList;
    }

    /**
     * Gives the statistics methods a non-null user so they can read getAreaId directly; an empty
     * StaffInfoDTO is used when SecurityUtils returns null.
     */
    private static StaffInfoDTO getUserInfo() {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            return new StaffInfoDTO();
        }
        return dto;
    }
}
