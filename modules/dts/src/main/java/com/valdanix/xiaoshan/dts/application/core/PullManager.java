/*
 * Registers every pull handler bean at startup, groups them by task type, and runs each group on a
 * fixed Spring schedule. Free-form handlers instead get their own cron on the task scheduler.
 * Handlers can also be run on demand by id, or listed with their status records. The group lists
 * filled in init are only read afterwards, by the scheduled methods.
 */
package com.valdanix.xiaoshan.dts.application.core;

import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.dts.api.dto.PullHandlerInfo;
import com.valdanix.xiaoshan.dts.api.enums.TaskTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PullManager {

    private static final Logger log = LoggerFactory.getLogger(PullManager.class);

    @Resource
    private PullHelper pullHelper;

    @Resource
    private List<PullHandler> pullHandlers;

    @Resource
    private ThreadPoolTaskScheduler threadPoolTaskScheduler;

    private Map<String, PullHandler> pullHandlerMap = new HashMap<>();

    private List<PullHandler> commMin = new ArrayList<>();

    private List<PullHandler> oneHour = new ArrayList<>();

    private List<PullHandler> oneDay = new ArrayList<>();

    @PostConstruct
    public void init() {
        // Collectors.toMap throws IllegalStateException when two handlers share an id, which fails
        // startup; ids come from class names.
        pullHandlerMap.putAll(pullHandlers.stream().collect(Collectors.toMap(PullHandler::getId, x -> x)));
        pullHandlers.forEach(x -> {
            // Handlers of type NONE, the default, join no group and run only through trigger, as
            // do FREEDOM handlers with an empty cron.
            if (x.taskType().equals(TaskTypeEnum.COMM_MIN)) {
                commMin.add(x);
            } else if (x.taskType().equals(TaskTypeEnum.ONE_HOUR)) {
                oneHour.add(x);
            } else if (x.taskType().equals(TaskTypeEnum.ONE_DAY)) {
                oneDay.add(x);
            } else if (x.taskType().equals(TaskTypeEnum.FREEDOM)) {
                if(!StringUtils.isEmpty(x.cron())) {
                    threadPoolTaskScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            pullHelper.doPull(x);
                        }
                    }, new CronTrigger(x.cron()));
                }
            }
        });
    }

    /**
     * Second 0 of every third minute, e.g. 10:00, 10:03, 10:06.
     */
    @Scheduled(cron = "0 0/3 * * * ?")
    public void commMinTask() {
        commMin.forEach(x -> pullHelper.doPull(x));
    }

    @Scheduled(cron = "0 0 0/1 * * ?")
    public void oneHourTask() {
        oneHour.forEach(x -> pullHelper.doPull(x));
    }

    /**
     * Once a day at 00:30:00.
     */
    @Scheduled(cron = "0 30 0 * * ?")
    public void oneDayTask() {
        oneDay.forEach(x -> pullHelper.doPull(x));
    }

    /**
     * Runs the pull on the calling thread, so the caller sees its exceptions; an unknown id raises
     * UnifiedException before any pull.
     */
    public void trigger(String id) {
        if(!pullHandlerMap.containsKey(id)){
            throw new UnifiedException("ID错误");
        }
        pullHelper.doPullSync(pullHandlerMap.get(id));
    }

    public List<PullHandlerInfo> getPullInfo(){
        if(pullHandlers==null){
            return new ArrayList<>();
        }
        return pullHandlers.stream().map(x -> x.info()).collect(Collectors.toList());
    }
}
