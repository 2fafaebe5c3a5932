/*
 * Exposes GET endpoints under /test that start back-end work by hand: one runs the station offline
 * refresh job, one runs the hourly rain statistic for a given time string, and one fires a chosen
 * number of warning submissions at once. The concurrent endpoint hands each call to the shared
 * Spring thread pool and keeps the futures in submission order. It then blocks on each future in
 * turn, so the response lists per-call elapsed milliseconds in that same order. No state is kept
 * between requests; each endpoint only delegates to injected beans.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.hms.application.job.StationOfflineJob;
import com.valdanix.xiaoshan.hms.application.service.HmsDataStatisticService;

import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class TestController {

    @Resource
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;


    @Resource
    private HmsDataStatisticService hmsDataStatisticService;
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;
    @Resource
    private StationOfflineJob stationOfflineJob;
    @ApiOperation("测试")
    @GetMapping("/test")
    public Result<Long> test() {
        // Runs the refresh on the request thread, so the success result is only sent after it
        // returns.
        stationOfflineJob.refreshStationOffline();
        return Result.newSuccess();
    }
    @ApiOperation("测试雨量统计")
    @GetMapping("/rain/statistic")
    public Result testStatistic(String time) {
        // The time string is passed through unparsed; its format is set by rainHourStatistic.
        hmsDataStatisticService.rainHourStatistic(time);
        return Result.newSuccess();
    }


    @ApiOperation("测试预警并发")
    @GetMapping("/ewc")
    public Result testEwc(Integer num) {
        List<Future<Long>> futures = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            // One-element array so the anonymous Callable can capture the id chosen for this
            // iteration.
            Long[] id = new Long[1];
            // Ids rotate over four values by i mod 4: with num=6 the ids are 705, 706, 708, 709,
            // 705, 706.
            int m = i % 4;
            if (m == 0) {
                id[0] = 705L;
            } else if (m == 1) {
                id[0] = 706L;
            } else if (m == 2) {
                id[0] = 708L;
            } else {
                id[0] = 709L;
            }

            Future<Long> future = taskExecutor.submit(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    Long t1 = System.currentTimeMillis();
                    WarningMonitorData warningMonitorData = new WarningMonitorData();
                    warningMonitorData.setCollectTime(LocalDateTime.now());
                    warningMonitorData.setEntityId(id[0]);

                    warningMonitorData.setFromType(1);
                    warningMonitorData.setEntityType(5);
                    warningMonitorData.setWarningItem(3);
                    warningMonitorData.setWarningItemValue("2.8");
                    Result result = warningMonitorFeignApi.dealWarning(warningMonitorData);
                    System.out.println(result.getRc());
                    // Elapsed wall-clock milliseconds from t1, covering the remote dealWarning
                    // call and the print.
                    return System.currentTimeMillis() - t1;
                }
            });
            futures.add(future);


        }

        // get() blocks on each future in order, so the request waits for every submission; an
        // interrupted or failed call leaves null at its position in the list.
        return Result.newSuccess(futures.stream().map(x -> {
            try {
                return x.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }).collect(Collectors.toList()));
    }

}
