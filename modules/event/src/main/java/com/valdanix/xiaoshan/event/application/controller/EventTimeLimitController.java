/*
 * Stores and reads the disposal time limits for events. Writes always target the URGENT level: an
 * insert when no live row exists, otherwise an overwrite of the first match. Reads return one
 * row's values, every row's values, or the duration for a requested level. The deleted flag is
 * honoured by update and getByLevel but not by latest and list.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.EventTimeLimitDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLevelEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeLimit;
import com.valdanix.xiaoshan.event.application.service.EventTimeLimitService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/eventTimeLimit")
@Api(tags = "事件处置时限配置")
public class EventTimeLimitController {

    @Resource
    private EventTimeLimitService eventTimeLimitService;

    /**
     * Acts as an upsert keyed on the URGENT level only: the request supplies both durations but
     * cannot choose the level.
     */
    @PostMapping("/update")
    @ApiOperation("修改")
    public Result<Boolean> update(@RequestBody @Validated EventTimeLimitDTO req) {
        List<EventTimeLimit> limits = eventTimeLimitService.list(new LambdaQueryWrapper<EventTimeLimit>()
                .eq(EventTimeLimit::getLevel, EventLevelEnum.URGENT.getType())
                .eq(EventTimeLimit::getIsDeleted, 0));
        // No live URGENT row yet, so one is created with the requested durations.
        if (limits.isEmpty()) {
            EventTimeLimit limit = new EventTimeLimit();
            limit.setLevel(EventLevelEnum.URGENT.getType());
            limit.setDuration(req.getDuration());
            limit.setLevelDuration(req.getLevelDuration());
            eventTimeLimitService.save(limit);
        } else {
            // If several live URGENT rows exist, only the first one returned is changed and the
            // rest keep their old values.
            EventTimeLimit limit = limits.get(0);
            limit.setDuration(req.getDuration());
            limit.setLevelDuration(req.getLevelDuration());
            eventTimeLimitService.updateById(limit);
        }
        return Result.newSuccess(true);
    }

    @GetMapping("latest")
    @ApiOperation("最新配置")
    public Result<EventTimeLimitDTO> latest() {
        // Reads every row, deleted ones included, and returns the first. An empty table returns
        // success with a null result.
        List<EventTimeLimit> limits = eventTimeLimitService.list();
        if (limits.isEmpty()) {
            return Result.newSuccess(null);
        }
        return Result.newSuccess(limits.stream().map(x -> {
            EventTimeLimitDTO dto = new EventTimeLimitDTO();
            dto.setLevelDuration(x.getLevelDuration());
            dto.setDuration(x.getDuration());
            return dto;
        }).collect(Collectors.toList()).get(0));
    }

    /**
     * Returns every row, deleted ones included, mapped to DTOs without the level, so entries
     * cannot be told apart by level in the response.
     */
    @GetMapping("/list")
    @ApiOperation("列表")
    public Result<List<EventTimeLimitDTO>> list() {
        List<EventTimeLimit> limits = eventTimeLimitService.list();
        return Result.newSuccess(limits.stream().map(x -> {
            EventTimeLimitDTO dto = new EventTimeLimitDTO();
            dto.setLevelDuration(x.getLevelDuration());
            dto.setDuration(x.getDuration());
            return dto;
        }).collect(Collectors.toList()));
    }

    /**
     * Only live rows of the given level are read; the first one's duration is returned, or null
     * inside a success Result when none matches.
     */
    @GetMapping("/get/{level}")
    @ApiOperation("根据等级查询")
    public Result<Integer> getByLevel(@PathVariable("level") Integer level) {
        List<EventTimeLimit> limits = eventTimeLimitService.list(new LambdaQueryWrapper<EventTimeLimit>()
                .eq(EventTimeLimit::getIsDeleted,0)
                .eq(EventTimeLimit::getLevel, level));
        if (limits.isEmpty()) {
            return Result.newSuccess(null);
        }
        return Result.newSuccess(limits.get(0).getDuration());
    }
}
