/*
 * Scheduled jobs that end patrols still open past a cut-off and immediately start replacements.
 * Four entry points each compute a cut-off time and a set of business types, then pass them to
 * autoStartPatrol. That method selects patrols with no end time that started at or before the
 * cut-off. For each one it takes a start position from the newest point of its MongoDB trajectory,
 * or otherwise from the patrol's own coordinates, and asks PatrolService to start a new patrol.
 * One PatrolLog entry per patrol is saved in a single batch at the end.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AutoStartNewPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolLog;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.service.PatrolLogService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("AutoStartPatrolQuartz")
public class AutoStartPatrolQuartz {

    private static final Logger log = LoggerFactory.getLogger(AutoStartPatrolQuartz.class);

    @Resource
    private PatrolService patrolService;
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private PatrolLogService patrolLogService;

    /**
     * 自动结束上一个整点前开始的区域巡查，并重新创建新的区域巡查
     */
    public void autoStartPatrolOne(){
        // The cut-off is the last second of the previous hour: a call at 14:23 gives 13:59:59 with
        // the sub-second part of now kept. At 00:10 it rolls back to 23:59:59 of the previous day.
        LocalDateTime endTime = LocalDateTime.now().minusHours(1).withMinute(59).withSecond(59);
        // These are the twelve types of autoStartPatrolTwo plus PARK_ENSURE, thirteen in all.
        List<Integer> businessType  = new ArrayList<>();
        businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessType.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessType.add(PatrolBusinessType.RIVER_SUPERVISE.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType());
        businessType.add(PatrolBusinessType.PARK_PATROL.getType());
        businessType.add(PatrolBusinessType.PARK_SUPERVISE.getType());
        autoStartPatrol(endTime,businessType);
    }

    /**
     * 自动结束当天12点前开始的区域巡查，并重新创建新的区域巡查
     */
    public void autoStartPatrolTwo(){
        // The cut-off is 11:59:59 of the current day whatever hour the call runs at. A call at
        // 09:00 therefore still covers every open patrol started up to 11:59:59 today.
        LocalDateTime endTime = LocalDateTime.now().withHour(11).withMinute(59).withSecond(59);
        // Uses the same types as autoStartPatrolOne except PARK_ENSURE, which autoStartPatrolThree
        // and autoStartPatrolFour handle with their own cut-offs.
        List<Integer> businessType  = new ArrayList<>();
        businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessType.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessType.add(PatrolBusinessType.RIVER_SUPERVISE.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType());
        businessType.add(PatrolBusinessType.PARK_PATROL.getType());
        businessType.add(PatrolBusinessType.PARK_SUPERVISE.getType());
        autoStartPatrol(endTime,businessType);
    }

    /**
     * 自动结束当天18点前开始的区域巡查，并重新创建新的区域巡查
     */
    public void autoStartPatrolThree(){
        // PARK_ENSURE patrols alone use the 17:59:59 cut-off here, while autoStartPatrolFour
        // applies 05:59:59 to the same type.
        LocalDateTime endTime = LocalDateTime.now().withHour(17).withMinute(59).withSecond(59);
        List<Integer> businessType  = new ArrayList<>();
        businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
        autoStartPatrol(endTime,businessType);
    }

    /**
     * 自动结束当天6点前开始的区域巡查，并重新创建新的区域巡查
     */
    public void autoStartPatrolFour(){
        LocalDateTime endTime = LocalDateTime.now().withHour(5).withMinute(59).withSecond(59);
        List<Integer> businessType  = new ArrayList<>();
        businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
        autoStartPatrol(endTime,businessType);
    }

    /**
     * Exceptions that escape the method are retried, up to three attempts in total, with waits of
     * 2000 ms and then 3000 ms (2000 × 1.5). Errors from a single patrol are caught inside the
     * loop and never trigger a retry. Retries therefore come only from the patrol query, the
     * MongoDB read, building the map or the batch save.
     */
    @Retryable(value = Exception.class, maxAttempts = 3,
            backoff = @Backoff(delay = 2000, multiplier = 1.5))
    public void autoStartPatrol(LocalDateTime endTime,List<Integer> businessTypes){
        log.info("===开始自动切换逻辑===");
        // Open patrols are those with a null end time. The le condition makes the cut-off
        // inclusive, and the in clause restricts them to the given business types.
        List<Patrol> list = patrolService.list(new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).le(Patrol::getStartTime,endTime).in(Patrol::getBusinessType,businessTypes));
        if(!CollectionUtils.isEmpty(list)){
            // 查询巡查轨迹，取最新点位作为新巡查的起点
            Query query = new Query();
            Map<Long,PatrolTrajectoryData> patrolMap = new HashMap<>();
            List<PatrolLog> logList = new ArrayList<>();

            List<Long> patrolIds = list.stream().map(e -> e.getId()).collect(Collectors.toList());
            // A single MongoDB query fetches trajectories for all selected patrols from the
            // patrol_trajectory_data collection, instead of one query per patrol.
            query.addCriteria(Criteria.where("patrolId").in(patrolIds));
            List<PatrolTrajectoryData> dataList = mongoTemplate.find(query,PatrolTrajectoryData.class, "patrol_trajectory_data");
            if(!CollectionUtils.isEmpty(dataList)){
                // toMap expects one trajectory document per patrolId. A duplicate id raises
                // IllegalStateException outside the per-patrol try, so no new patrol is started in
                // that attempt.
                patrolMap.putAll(dataList.stream().collect(Collectors.toMap(PatrolTrajectoryData::getPatrolId, Function.identity())));
            }
            list.forEach(i -> {
                // The log entry is created before the try so that both the success and the failure
                // branch fill the same object. Each selected patrol thus contributes exactly one
                // entry.
                PatrolLog patrolLog = new PatrolLog();
                try {
                    AutoStartNewPatrolDTO dto = new AutoStartNewPatrolDTO();
                    // The DTO carries the old patrol's area patrol id, id, item, type and business
                    // type, so the service can end it and open its successor.
                    dto.setAreaPatrolId(i.getAreaPatrolId());
                    dto.setBusinessType(i.getBusinessType());
                    dto.setItemId(i.getItemId());
                    dto.setPatrolId(i.getId());
                    dto.setType(i.getType());
                    dto.setIsAuto(2);
                    if(patrolMap != null && patrolMap.containsKey(i.getId())){
                        // Sorting by dataTime descending and taking index 0 yields the newest
                        // point: points at 10:00, 10:05 and 10:03 give the 10:05 one. An empty
                        // points list throws here, and the catch records it as a failure for this
                        // patrol.
                        PointsData p = patrolMap.get(i.getId()).getPoints().stream().sorted(Comparator.comparing(PointsData::getDataTime).reversed()).collect(Collectors.toList()).get(0);
                        dto.setLongitude(p.getLongitude());
                        dto.setLatitude(p.getLatitude());
                    }else {
                        // Without trajectory data the old patrol's stored coordinates are reused.
                        // Any exception while converting them with Double.valueOf also lands in
                        // the catch.
                        dto.setLatitude(Double.valueOf(i.getLatitude()));
                        dto.setLongitude(Double.valueOf(i.getLongitude()));
                    }
                    // The response supplies the new area patrol id, which is written both to the
                    // application log and to the stored PatrolLog content.
                    PatrolResponse re = patrolService.autoStartNewPatrol(dto);
                    log.info("后台自动结束区域巡查ID为"+dto.getAreaPatrolId()+",开始新的一条区域巡查,ID为"+re.getAreaPatrolId());
                    patrolLog.setCreateTime(LocalDateTime.now());
                    patrolLog.setContent("后台自动结束区域巡查ID为"+i.getAreaPatrolId()+",开始新的一条区域巡查,ID为"+re.getAreaPatrolId());
                    patrolLog.setSign(1);
                    logList.add(patrolLog);
                }catch (Exception e){
                    log.error("后台巡查ID为"+i.getId()+"执行失败，错误信息为{}",e.getMessage());
                    patrolLog.setCreateTime(LocalDateTime.now());
                    patrolLog.setContent("后台自动结束区域巡查ID"+i.getAreaPatrolId()+"发生错误，错误信息为"+e.getMessage());
                    patrolLog.setSign(2);
                    logList.add(patrolLog);
                }
            });
            if(!CollectionUtils.isEmpty(logList)){
                // Entries are written in one saveBatch call after every patrol has been processed.
                // An exception from this save escapes the method and is subject to the retry
                // policy.
                patrolLogService.saveBatch(logList);
            }

        }
        log.info("===结束自动切换逻辑===");

    }

}
