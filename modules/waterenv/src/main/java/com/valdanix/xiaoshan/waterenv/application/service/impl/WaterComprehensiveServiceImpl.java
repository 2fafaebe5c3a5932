/*
 * Builds the map markers, a real-time data page and summary counts for water quality stations, all
 * from remote Feign calls with no local table. Each method loads station data and the current
 * warning records for the water quality station entity type, then groups the warnings by entity
 * id. A station with a warning gets status 1, and otherwise 2 when isOnline is 1 or 3 when it is
 * not. waterDataPage filters, sorts and slices the whole remote list in memory through
 * getPageData.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataPage;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.application.service.WaterComprehensiveService;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class WaterComprehensiveServiceImpl implements WaterComprehensiveService {
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;

    @Resource
    WarningConfigFeignApi warningConfigFeignApi;
    /**
     * Shared by all calls to format collection times as year-month-day hours:minutes:seconds.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<StationStatusMap> waterMap() {
        List<StationStatusMap> list = new ArrayList<>();
        List<WarningRecordDTO> warningRecordList;
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();

        Result<List<SiteLocationDTO>> result = waterQualityFeignApi.getLocationInfoByType();
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warningRecordList = warnResult.getRet();
            // Grouping by entity id lets each station test for a current warning with one map
            // lookup.
            warnMap = warningRecordList.stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (SiteLocationDTO item : result.getRet()) {
                StationStatusMap map = new StationStatusMap();
                map.setEntityId(item.getEntityId());
                map.setName(item.getEntityName());
                map.setLongitude(item.getLongitude());
                map.setLatitude(item.getLatitude());
                map.setCode(item.getCode());
                map.setStatus(item.getIsOnline() == 1 ? 2 : 3);
                // A warning overrides the online or offline status set just above.
                if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                    map.setStatus(1);
                }
                list.add(map);
            }
        }
        return list;
    }


    @Override
    public Page<WaterRealDataPage> waterDataPage(String name, long size, long current) {

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }

        Page page = new Page();
        page.setCurrent(current);
        page.setSize(size);
        List<WaterRealDataPage> list = new ArrayList<>();
        List<WarningRecordDTO> warningRecordList;
        List<WaterQualityStationDTO> siteList;
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        Map<Long, List<WarningConfigItemVo>> warnLevelMap = new HashMap<>();
        Result<List<WarningConfigVo>> listResult = warningConfigFeignApi.getByEntityId(null, 1);
        if(!CollectionUtils.isEmpty(listResult.getRet())){
            // Only configs whose fromType is 2 are kept, and when one entity has several the first
            // one met is the one kept.
            warnLevelMap=listResult.getRet().stream().filter(e->e.getFromType()== 2)
                    .collect(Collectors.toMap(WarningConfigVo::getEntityId,WarningConfigVo::getItemConfigs,(t1, t2) -> t1));
        }
        // A null areaId, meaning no staff area, is passed on as null, and the long conversion
        // happens only when an area is present.
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.getList(areaId == null ? null : areaId.longValue());
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warningRecordList = warnResult.getRet();
            warnMap = warningRecordList.stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (!StringUtils.isEmpty(name)) {
                // The name filter is a plain case-sensitive substring test on the site name.
                siteList = result.getRet().stream().filter(e -> e.getSiteName().contains(name)).collect(Collectors.toList());
            } else {
                siteList = result.getRet();
            }
            if (!CollectionUtils.isEmpty(siteList)) {
                for (WaterQualityStationDTO item : siteList) {
                    WaterRealDataPage map = new WaterRealDataPage();
                    map.setEntityId(item.getEntityId());
                    map.setName(item.getSiteName());
                    map.setWaterLevel(StandardEnum.getStandardValue(item.getSynthesizeDecide()));
                    if (item.getCollectionTime() != null) {
                        map.setDataTime(df.format(item.getCollectionTime()));
                    }
                    if (warnLevelMap != null && warnLevelMap.get(item.getEntityId()) != null) {
                        // Only the first config item of the station is consulted. When its maxVal
                        // is null the control level is an empty string, and it stays unset when
                        // the station has no config.
                        map.setControlLevel(warnLevelMap.get(item.getEntityId()).get(0).getMaxVal() != null ?
                                StandardEnum.getStandardValue(
                                        warnLevelMap.get(item.getEntityId()).get(0).getMaxVal().intValue())
                                : "");
                    }
                    map.setStatus(item.getIsOnline() == 1 ? 2 : 3);
                    if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                        map.setStatus(1);
                    }
                    list.add(map);
                }
            }
        }
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(list)) {
            //按状态排列，异常在前
            list.sort(Comparator.comparing(WaterRealDataPage::getStatus));
            // Example: 25 stations, size 10 and current 3 give records 21 to 25, a total of 25 and
            // 3 pages, since 25 / 10 = 2.5 rounds up to 3.
            page.setRecords(getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            page.setPages(new Double(Math.ceil((double) list.size() / size)).longValue());
        }
        // With no matching stations the page comes back with no records set, only its current page
        // and size.
        return page;
    }

    @Override
    public StationStatusStatistics waterMapTotal() {
        StationStatusStatistics statistics = new StationStatusStatistics();
        int total = 0;
        int warningNum = 0;
        int offlineNUm = 0;
        List<WarningRecordDTO> warningRecordList;
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();

        Result<List<SiteLocationDTO>> result = waterQualityFeignApi.getLocationInfoByType();
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warningRecordList = warnResult.getRet();
            warnMap = warningRecordList.stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (SiteLocationDTO item : result.getRet()) {
                if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                    warningNum++;
                }
                // Only isOnline equal to 0 counts as offline, while the map treats any value other
                // than 1 as offline.
                if (item.getIsOnline() == 0) {
                    offlineNUm++;
                }
            }
            // The total counts every located station, including ones with neither a warning nor an
            // offline flag.
            total = result.getRet().size();
        }
        statistics.setOffline(offlineNUm);
        statistics.setWarning(warningNum);
        statistics.setTotal(total);
        return statistics;
    }

    /**
     * Slices one page out of an already sorted list, numbering pages from 1; a currentPage of 1 or
     * less starts at index 0.
     */
    public List<WaterRealDataPage> getPageData(List<WaterRealDataPage> dataList, int pageSize, int currentPage) {
        List<WaterRealDataPage> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            // Example: currentPage 3 and pageSize 10 start at index 20, and with 25 items the loop
            // stops after 5; a start past the end gives an empty list.
            int currIdx = (currentPage > 1 ? (currentPage - 1) * pageSize : 0);
            for (int i = 0; i < pageSize && i < dataList.size() - currIdx; i++) {
                WaterRealDataPage data = dataList.get(currIdx + i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }
}
