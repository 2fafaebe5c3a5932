/*
 * Stores and serves the disposal time limit configured for each event level. An update works as an
 * upsert by level: the first non-deleted row for that level gets its duration overwritten, or a
 * new row is created when none exists. The listing always answers with exactly three entries, one
 * for each of the three levels it names, filled from the stored rows. The single lookup returns
 * only the duration for one level, or null.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 事件处置时限配置 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/eventTimeLimit")
@Api(tags = "事件处置时限配置")
public class EventTimeLimitController {

    @Resource
    private EventTimeLimitService eventTimeLimitService;

    @PostMapping("/update")
    @ApiOperation("修改")
    public Result<Boolean> update(@RequestBody @Validated EventTimeLimitDTO req) {
        // Only rows with isDeleted 0 count here, so a soft-deleted row for the level is ignored
        // and a fresh row is inserted instead.
        List<EventTimeLimit> eventTimeLimits = eventTimeLimitService.list(new LambdaQueryWrapper<EventTimeLimit>().eq(EventTimeLimit::getLevel, req.getLevel())
                .eq(EventTimeLimit::getIsDeleted, 0));
        if (eventTimeLimits.isEmpty()) {
            EventTimeLimit eventTimeLimit = new EventTimeLimit();
            eventTimeLimit.setLevel(req.getLevel());
            eventTimeLimit.setDuration(req.getDuration());
            eventTimeLimitService.save(eventTimeLimit);
        } else {
            // If several live rows share the level, only the first one returned is updated and the
            // others keep their old duration.
            EventTimeLimit eventTimeLimit = eventTimeLimits.get(0);
            eventTimeLimit.setDuration(req.getDuration());
            eventTimeLimitService.updateById(eventTimeLimit);
        }
        return Result.newSuccess(true);
    }

    @GetMapping("/list")
    @ApiOperation("列表")
    public Result<List<EventTimeLimitDTO>> list() {
        // Reads every row with no isDeleted filter and keys it by level. When two rows share a
        // level, the merge function keeps the first one met: rows (level 1, 24) then (level 1, 48)
        // give 1 -> 24.
        Map<Integer, Integer> map = eventTimeLimitService.list().stream().collect(Collectors.toMap(EventTimeLimit::getLevel, EventTimeLimit::getDuration, (x1, x2) -> x1));
        List<EventTimeLimitDTO> response = new ArrayList<>();
        EventTimeLimitDTO eventTimeLimit1 = new EventTimeLimitDTO();
        eventTimeLimit1.setLevel(EventLevelEnum.COMMONLY.getType());
        // A level with no stored row gets a null duration rather than being left out, so the
        // client always sees all three levels in this fixed order.
        eventTimeLimit1.setDuration(map.get(eventTimeLimit1.getLevel()));
        response.add(eventTimeLimit1);
        EventTimeLimitDTO eventTimeLimit2 = new EventTimeLimitDTO();
        eventTimeLimit2.setLevel(EventLevelEnum.URGENT.getType());
        eventTimeLimit2.setDuration(map.get(eventTimeLimit2.getLevel()));
        response.add(eventTimeLimit2);
        EventTimeLimitDTO eventTimeLimit3 = new EventTimeLimitDTO();
        eventTimeLimit3.setLevel(EventLevelEnum.WEIGHT.getType());
        eventTimeLimit3.setDuration(map.get(eventTimeLimit3.getLevel()));
        response.add(eventTimeLimit3);
        return Result.newSuccess(response);
    }

    @GetMapping("/get/{level}")
    @ApiOperation("根据等级查询")
    public Result<Integer> getByLevel(@PathVariable("level") Integer level) {
        List<EventTimeLimit> eventTimeLimits = eventTimeLimitService.list(new LambdaQueryWrapper<EventTimeLimit>()
                .eq(EventTimeLimit::getIsDeleted, 0)
                .eq(EventTimeLimit::getLevel, level));
        // No matching live row is reported as success with a null body, not as an error, so
        // callers must read null as "no limit configured".
        if (eventTimeLimits.isEmpty()) {
            return Result.newSuccess(null);
        }
        return Result.newSuccess(eventTimeLimits.get(0).getDuration());
    }
}
