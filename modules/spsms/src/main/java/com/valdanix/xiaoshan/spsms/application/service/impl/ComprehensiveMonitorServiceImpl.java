/*
 * Builds the monitoring views of pump and gate stations by merging station lists or real-time
 * readings with the current warning records fetched for the same entity type. The map view and the
 * paged list both set a station's status to 1 whenever a current warning exists for its entity id.
 * The totals view combines the station list, the warning records and the stored running-status
 * history. The list is paged in memory by getPageData after it has been fully built and sorted.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateMapStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealMonitorData;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateData;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateRealDataDTO;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;
import com.valdanix.xiaoshan.spsms.application.service.ComprehensiveMonitorService;
import com.valdanix.xiaoshan.spsms.application.service.OverViewService;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateDataService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ComprehensiveMonitorServiceImpl implements ComprehensiveMonitorService {

    private static final Logger log = LoggerFactory.getLogger(ComprehensiveMonitorServiceImpl.class);

    /**
     * Remote client whose current-warning lookup is called by all three public methods, each
     * passing the caller's type value.
     */
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;
    @Resource
    private OverViewService overViewService;
    @Resource
    private PumpGateDataService pumpGateDataService;
    @Resource
    private RunningStatusService runningStatusService;
    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    @Override
    public List<StationStatusMap> pumpGateMap(Integer type) {
        List<StationStatusMap> list = new ArrayList<>();
        //查询当前告警记录(当前有告警的设备id)
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        Result<List<WarningRecordDTO>> result = warningRecordFeignApi.getNowWarningRecordByEntityType(type);
        //有告警
        if (!CollectionUtils.isEmpty(result.getRet())) {
            // Grouping by entity id lets each station be checked for a warning with one map
            // lookup; the warning lists themselves are only tested for presence.
            warnMap = result.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        //查询全局那张图的泵闸信息列表
        List<PumpGateMapStatus> statusList = overViewService.pumpGateMap(type);
        if (!CollectionUtils.isEmpty(statusList)) {
            for (PumpGateMapStatus item : statusList) {
                if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                    item.setStatus(1);
                }
                StationStatusMap dto = new StationStatusMap();
                // Status is set before copying, so the warning override is carried into the
                // returned entry.
                BeanUtils.copyProperties(item, dto);
                list.add(dto);
            }
        }
        return list;
    }

    @Override
    public Page<PumpGateRealMonitorData> pumpGateDataList(Integer type, String name, long size, long current) {
        // The page is filled by hand from the fully built list rather than by a paged database
        // query, so records, total and pages stay at their defaults when nothing is found.
        Page page = new Page();
        page.setCurrent(current);
        page.setSize(size);
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        List<PumpGateRealMonitorData> dataList = new ArrayList<>();
        Integer stationType = (type == 8) ? 1 : 2;//告警类型 8 对应站点类型 1，其余为 2
        //查询当前告警记录(当前有告警的设备id)
        Result<List<WarningRecordDTO>> result = warningRecordFeignApi.getNowWarningRecordByEntityType(type);
        //有告警
        if (!CollectionUtils.isEmpty(result.getRet())) {
            warnMap = result.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        //查询实时监测信息
        List<PumpGateRealDataDTO> realList = pumpGateDataService.getPumpGateRealData(stationType, name, null);
        if (!CollectionUtils.isEmpty(realList)) {
            for (PumpGateRealDataDTO item : realList) {
                PumpGateRealMonitorData data = new PumpGateRealMonitorData();
                data.setEntityId(item.getEntityId());
                data.setName(item.getName());
                data.setDateTime(item.getCollectTime());
                data.setInternalWater(item.getInternalWater());
                data.setExternalWater(item.getExternalWater());
                if (!CollectionUtils.isEmpty(item.getPumpGateDataList())) {
                    // Only devices with a non-empty gate degree count, and the first such device's
                    // degree is shown for the station.
                    List<PumpGateData> deviceList = item.getPumpGateDataList().stream().filter(e -> !StringUtils.isEmpty(e.getGateDegree())).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(deviceList)) {
                        //TODO 闸门有多个情况
                        data.setGateDegree(deviceList.get(0).getGateDegree());
                    }
                    // Flow is the sum over all devices, skipping empty values and the "-"
                    // placeholder; for example, readings "1.5", "-" and "2" give "3.5".
                    double d = item.getPumpGateDataList().stream().filter(e -> !StringUtils.isEmpty(e.getRealTimeFlow()) && !e.getRealTimeFlow().equals("-"))
                            .mapToDouble(num -> Double.parseDouble(num.getRealTimeFlow())).sum();
                    data.setFlow(String.valueOf(d));
                }
                // The status codes decide the later ascending sort: a fault maps to 1, online maps
                // to 2, and any other status name maps to 3, so faults come first.
                if (item.getOperationStatusName().equals("在线")) {
                    data.setStatus(2);
                } else if (item.getOperationStatusName().equals("故障")) {
                    data.setStatus(1);
                } else {
                    data.setStatus(3);
                }
                // A current warning overrides the operating status, so an online or offline
                // station with a warning is given status 1 and sorts with the faults.
                if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                    data.setStatus(1);
                }
                dataList.add(data);
            }
            //异常排在前面，正常次之，离线再次之
            dataList.sort(Comparator.comparing(PumpGateRealMonitorData::getStatus));
        }
        if (!CollectionUtils.isEmpty(dataList)) {
            List<PumpGateRealMonitorData> list2 = new ArrayList<>();
            getPageData(list2, (int) size, (int) current);
            // The full list is sliced to the requested page, while the total below stays the full
            // list size so clients can page through all records.
            page.setRecords(getPageData(dataList, (int) size, (int) current));
            page.setTotal(dataList.size());
            // The page count is rounded up; 23 records with size 10 give 2.3, which becomes 3
            // pages.
            page.setPages(new Double(Math.ceil(dataList.size() / (float) size)).longValue());
        }

        return page;
    }

    @Override
    public StationStatusStatistics pumpGateMapTotal(Integer type) {
        StationStatusStatistics statistics = new StationStatusStatistics();
        int total = 0;
        // Single-element arrays serve as mutable counters because the lambda passed to
        // runMap.forEach cannot assign to local variables.
        int[] warningNum = {0};
        int[] offlineNUm = {0};

        Integer stationType = (type == 8) ? 1 : 2;//告警类型 8 对应站点类型 1，其余为 2
        //查询全部站点信息
        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.pumpGateDataList(new ArrayList<>(), stationType, null);
        //查询当前告警记录(当前有告警的设备id)
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(type);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            Map<Long, List<WarningRecordDTO>> warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
            // The ids of all returned stations restrict the running-status query below to these
            // stations of the chosen station type.
            List<Long> ids = result.getRet().stream().map(e -> e.getEntityId()).collect(Collectors.toList());
            // Total counts every returned station, including those with no running-status records.
            // Such stations are absent from runMap, so they never reach the offline or warning
            // counts.
            total = result.getRet().size();
            //获取站点状态
            List<RunningStatus> list = runningStatusService.list(new LambdaQueryWrapper<RunningStatus>()
                    .eq(RunningStatus::getStaType, stationType).
                    in(RunningStatus::getStaId, ids));
            // Grouping by station id gives each station its own history list, which the loop below
            // sorts in place.
            Map<Long, List<RunningStatus>> runMap = list.stream().collect(Collectors.groupingBy(RunningStatus::getStaId));
            runMap.forEach((k, v) -> {
                v.sort(Comparator.comparing(RunningStatus::getCollectionTime));
                // After the ascending sort by collection time, the last index is the latest record for
                // this station, and only that record's state is checked. Offline takes precedence,
                // so an offline station with a warning is counted only as offline.
                if (v.get(v.size() - 1).getStaRunningStatus() == RunningStatusType.OFFLINE.getType()) {
                    offlineNUm[0]++;
                } else if (warnMap != null && warnMap.get(k) != null) {
                    warningNum[0]++;
                }
            });
        }
        statistics.setTotal(total);
        statistics.setWarning(warningNum[0]);
        statistics.setOffline(offlineNUm[0]);
        return statistics;
    }

    /**
     * 分页，得到新的需要显示的数据
     */
    public List<PumpGateRealMonitorData> getPageData(List<PumpGateRealMonitorData> dataList, int pageSize, int currentPage) {
        List<PumpGateRealMonitorData> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            // This is the offset of the page's first record. A current page of 1, 0 or below
            // starts at index 0, and page 3 with size 10 starts at index 20.
            int currIdx = (currentPage > 1 ? (currentPage - 1) * pageSize : 0);
            // The loop stops after pageSize records or at the list's end. For example, 23 records
            // with size 10 on page 3 yield indices 20 to 22. A page past the end yields an empty
            // list because the second bound is then negative.
            for (int i = 0; i < pageSize && i < dataList.size() - currIdx; i++) {
                PumpGateRealMonitorData data = dataList.get(currIdx + i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }
}
