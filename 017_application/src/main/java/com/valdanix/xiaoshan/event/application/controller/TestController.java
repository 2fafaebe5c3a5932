/*
 * Rebuilds the current month's closing data on demand and offers a pass-through test call.
 * historyEvent loads this month's closed, undeleted events that have consequence 1 and a closed
 * code. It then deletes four Redis keys, every export record and the task-file rows for those
 * events. Next it walks the events oldest-closed first, recomputing and saving each closed code.
 * Events with external disposal 2 get a new task-file row and a new export record, so the
 * deletions must come before the loop or the new rows would be removed too.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventTaskExportService;
import com.valdanix.xiaoshan.event.application.service.EventTaskFileService;
import com.valdanix.xiaoshan.event.application.service.TestService;
import com.valdanix.xiaoshan.event.application.service.impl.EventLinkServiceImpl;
import com.valdanix.xiaoshan.event.application.service.impl.EventTaskExportFileService;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/test")
@Api(tags = "测试")
public class TestController {

    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Resource
    private TestService testService;

    @Resource
    private EventService eventService;

    @Resource
    private EventLinkService eventLinkService;

    /**
     * The concrete implementation, used here only for getClosedCode in historyEvent.
     */
    @Resource
    private EventLinkServiceImpl eventLinkServiceImpl;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private EventTaskFileService eventTaskFileService;

    @Resource
    private EventTaskExportService eventTaskExportService;

    @Resource
    private EventTaskExportFileService eventTaskExportFileService;

    @Resource
    private RedisTemplate redisTemplate;


    @GetMapping("/test1")
    @ApiOperation("测试")
    public Result test1() {
        Result result = testService.test1();
        return result;
    }

    @GetMapping("/history")
    @ApiOperation("当月事件处理")
    public Result historyEvent() {
        LocalDateTime now = LocalDateTime.now();
        // The lower bound is the first day of the current month at 00:00:01, keeping the
        // nanoseconds of now, so events closed in the month's first second are not selected.
        // Ascending closed time fixes the order in which codes are recomputed.
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .ge(Event::getClosedTime, now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(1))
                .eq(Event::getIsDeleted, 0)
                .eq(Event::getConsequence, 1)
                .isNotNull(Event::getClosedCode)
                .orderByAsc(Event::getClosedTime));
        // With no matching events, nothing is cleared or deleted.
        if(events.isEmpty()){
           return Result.newSuccess();
        }
        //清空缓存
        redisTemplate.delete("EVENT_CODE_OTHER");
        redisTemplate.delete("EVENT_CODE_A");
        redisTemplate.delete("EVENT_CODE_B");
        redisTemplate.delete("EVENT_CODE_C");
        //已经生成的同步数据
        Map<Long, EventTaskFile> map = eventTaskFileService.list()
                .stream().collect(Collectors.toMap(EventTaskFile::getEventId, x -> x));
        //清空导出信息
        eventTaskExportService.remove(new LambdaQueryWrapper<EventTaskExport>()
                .isNotNull(EventTaskExport::getId));
        //清空当月事件已经生成的同步数据
        eventTaskFileService.remove(new LambdaQueryWrapper<EventTaskFile>()
                .in(EventTaskFile::getEventId, events.stream().map(Event::getId).collect(Collectors.toList())));

        // By now every export record is gone, because the id-not-null condition matches all rows,
        // and none of these events has a task file left. A duplicate event id among task files
        // would already have made toMap throw, before any deletion.
        for (Event event : events) {
            // The closed code is replaced and written back by id before any task or export record
            // is created for the event.
            event.setClosedCode(eventLinkServiceImpl.getClosedCode(event));
            eventService.updateById(event);
            //创建同步事件表，生成导出信息
            if (event.getExternalDispose() == 2) {
                //创建同步记录
                EventTaskFile file = new EventTaskFile();
                // A new task-file row starts with status 1 and the current time, and createSync is
                // then called with true.
                file.setEventId(event.getId());
                file.setStartTime(LocalDateTime.now());
                file.setStatus(1);
                eventTaskFileService.save(file);

                //创建导出记录
                eventTaskExportFileService.createSync(event, true);
            }
        }

        // Success carries no data, whether or not events were found.
        return Result.newSuccess();
    }
}
