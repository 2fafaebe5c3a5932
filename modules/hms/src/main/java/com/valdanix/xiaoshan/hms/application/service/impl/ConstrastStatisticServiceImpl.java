/*
 * Produces statistics reports for comparing stations and leaves all aggregation to
 * HydrologyReportService, where timeType 1, 2 and 3 select the yearly, monthly or daily report.
 * multiStation runs one report for the first requested period across all given site codes.
 * singleStation runs one report per requested period and reshapes the first entry of each into a
 * per-period row, sorted by period string.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.valdanix.xiaoshan.hms.api.dto.request.DataReportDailyRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.request.StaConstrastStatisticRequest;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.StatisticReportDTO;
import com.valdanix.xiaoshan.hms.application.service.ConstrastStatisticService;
import com.valdanix.xiaoshan.hms.application.service.HydrologyReportService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ConstrastStatisticServiceImpl implements ConstrastStatisticService {
	@Resource
	private HydrologyReportService hydrologyReportService;
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

	@Override
	public List<StatisticReportDTO> multiStation(StaConstrastStatisticRequest req) {
		List<StatisticReportDTO> recordList = new ArrayList<>();
		DataReportDailyRequestDTO dailyRequestDTO = new DataReportDailyRequestDTO();
		dailyRequestDTO.setSiteType(req.getMonitorType());
		dailyRequestDTO.setYearMonthDay(req.getYearOrMonth().get(0));
		dailyRequestDTO.setSiteCodeList(req.getSiteCodes());
		if (req.getTimeType().intValue() == 1) {
			recordList = hydrologyReportService.reportYearly(dailyRequestDTO);
		} else if (req.getTimeType().intValue() == 2) {
			recordList = hydrologyReportService.reportMonthly(dailyRequestDTO);
		} else if (req.getTimeType().intValue() == 3) {
			recordList = hydrologyReportService.reportDaily(dailyRequestDTO);
		}
		return recordList;
	}

	@Override
	public List<SingleStationStatisticDTO> singleStation(StaConstrastStatisticRequest req) {
		List<SingleStationStatisticDTO> singList = new ArrayList<>();
		// Keyed by period string, so a period repeated in the request is reported again and
		// overwrites the earlier result.
		Map<String,List<StatisticReportDTO>> map = new HashMap<>();
        //创建所有任务的集合
        List<Callable<String>> callableList = new ArrayList<>();
        //遍历数码动态创建任务，分配到callableList中
        req.getYearOrMonth().forEach(time -> {
            // Each task only returns its own period string, so the pool does no report work; the
            // reports are built afterwards one at a time on the calling thread, in request order.
            Callable<String> call = new Callable<String>() {
                @Override
                public String call() throws Exception {
                	try {
                		return time;
                	} catch (Exception e) {
                		System.out.println("执行异常：" + e);
                        return null;
                	}
                    
                }
            };
            callableList.add(call);
        });
        ThreadPoolExecutor fixedThreadPool = taskExecutor.getThreadPoolExecutor();
        try {
            //invokeAll:执行所有的任务
            List<Future<String>> futureList = fixedThreadPool.invokeAll(callableList);
            for (Future<String> future : futureList) {
                //设置每个任务超时时间
                String flag = future.get(5, TimeUnit.MINUTES);
                // A null or empty period is skipped with a failure line printed, and a timeType
                // outside 1 to 3 adds nothing to the map.
                if (!StringUtils.isEmpty(flag)) {
        			DataReportDailyRequestDTO dailyRequestDTO = new DataReportDailyRequestDTO();
        			dailyRequestDTO.setSiteType(req.getMonitorType());
        			dailyRequestDTO.setYearMonthDay(flag);
        			dailyRequestDTO.setSiteCodeList(req.getSiteCodes());
        			if (req.getTimeType().intValue() == 1) {
        				map.put(flag, hydrologyReportService.reportYearly(dailyRequestDTO));
        			} else if (req.getTimeType().intValue() == 2) {
        				map.put(flag, hydrologyReportService.reportMonthly(dailyRequestDTO));
        			} else if (req.getTimeType().intValue() == 3) {
        				map.put(flag, hydrologyReportService.reportDaily(dailyRequestDTO));
        			}
	                System.out.println(" 成功");
                } else {
                	 System.out.println(" 失败");
                }
            }
        } catch (Exception e) {
            // Any exception from the pool or a report call stops the loop here and is only
            // printed; periods already reported are still returned, so callers get a partial list
            // rather than an error.
            System.out.println(" ----- 异常 -----" + e.getMessage());
        }
        map.forEach((timeKey,reportList) -> {
        	SingleStationStatisticDTO singDto = new SingleStationStatisticDTO();
        	// Only the first report entry per period is used, so each row reflects one station
        	// even when several site codes were sent; a period with no entries produces no row.
        	if (reportList != null && reportList.size() > 0 ) {
        		singDto.setDataList(reportList.get(0).getDataList());
        		singDto.setId(reportList.get(0).getEntityId());
        		singDto.setName(reportList.get(0).getName());
        		singDto.setOptionalTime(timeKey);
        		singList.add(singDto);
        	}
		});
		if (!CollectionUtils.isEmpty(singList)) {
			// The HashMap gives no order, so rows are sorted by period string; this is text order,
			// so for instance "10" sorts before "9" unless all periods share a fixed width.
			singList.sort(Comparator.comparing(SingleStationStatisticDTO::getOptionalTime));
		}
		return singList;
	}

}
