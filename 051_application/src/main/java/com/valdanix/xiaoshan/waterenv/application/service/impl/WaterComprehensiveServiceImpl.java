/*
 * Builds the water-quality station map, the real-time list and the summary counts from two remote
 * calls: station locations from WaterQualityFeignApi and current warning records from
 * WarningRecordFeignApi. Each method groups the warning records by entity id and then walks the
 * station list, so a station with any current warning record gets status 1. Otherwise its status
 * is 2 when isOnline is 1, and 3 in every other case. waterDataPage also reads warning
 * configurations to derive a control level, then sorts and pages the assembled list in memory
 * through getPageData.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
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
     * Formats collect times as text for the page rows; DateTimeFormatter is immutable, so one
     * instance can serve concurrent calls.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<StationStatusMap> waterMap() {
        List<StationStatusMap> list = new ArrayList<>();
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        Result<List<SiteLocationDTO>> result = waterQualityFeignApi.getLocationInfoByType();
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        // CollectionUtils.isEmpty treats a null ret as empty, so a failed or empty warning call
        // leaves warnMap empty and no station is marked as warning.
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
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
                // A warning overrides the online/offline status. For example, an online station
                // (isOnline 1) that has a current warning record ends with status 1, not 2.
                if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                    map.setStatus(1);
                }
                list.add(map);
            }
        }
        return list;
    }

    @Override
    public Page<WaterRealDataPage> waterDataPage(String name,long size,long current) {
        Page<WaterRealDataPage> page=new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        List<WaterRealDataPage>list=new ArrayList<>();
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        Map<Long,List<WarningConfigItemVo>>  warnLevelMap=new HashMap<>();
        // The configs are fetched with a null entity id and then narrowed to those with fromType
        // 2. They are keyed by entity id, and when two configs share an entity, the merge function
        // keeps the first one.
        Result<List<WarningConfigVo>>listResult=warningConfigFeignApi.getByEntityId(null,1);
        if (!CollectionUtils.isEmpty(listResult.getRet())) {
            warnLevelMap=listResult.getRet().stream().filter(e->e.getFromType()==2).collect(Collectors.toMap(WarningConfigVo::getEntityId, WarningConfigVo::getItemConfigs,(t1,t2)->t1));
        }
        Result<List<SiteLocationDTO>> result = waterQualityFeignApi.getLocationInfoByType();
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> siteList;
            // The name filter is a plain substring match on the entity name. When the name is
            // empty or null, every station is kept.
            if(!StringUtils.isEmpty(name)){
                siteList=result.getRet().stream().filter(e -> e.getEntityName().contains(name)).collect(Collectors.toList());
            }else{
                siteList=result.getRet();
            }
            if(!CollectionUtils.isEmpty(siteList)) {
                for (SiteLocationDTO item : siteList) {
                    WaterRealDataPage map = new WaterRealDataPage();
                    map.setEntityId(item.getEntityId());
                    map.setName(item.getEntityName());
                    // The water level comes from the station's synthesizeDecide, mapped through
                    // StandardEnum.getStandardValue.
                    map.setWaterLevel(StandardEnum.getStandardValue(item.getSynthesizeDecide()));
                    if (item.getCollectTime() != null) {
                        map.setDataTime(df.format(item.getCollectTime()));
                    }
                    // control level comes from the maxVal of the first configured item
                    if (warnLevelMap != null && warnLevelMap.get(item.getEntityId()) != null) {
                        // The maxVal is truncated to an int before the lookup, so 3.7 is looked up
                        // as 3. A null maxVal gives an empty string, and stations without a config
                        // leave the control level unset.
                        map.setControlLevel(warnLevelMap.get(item.getEntityId()).get(0).getMaxVal() != null ? StandardEnum.getStandardValue(Integer.valueOf(warnLevelMap.get(item.getEntityId()).get(0).getMaxVal().intValue())) : "");
                    }
                    map.setStatus(item.getIsOnline() == 1 ? 2 : 3);
                    if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                        map.setStatus(1);
                    }
                    list.add(map);
                }
            }
        }
        // An empty list leaves the page with no records and the total and page count untouched.
        if(org.apache.commons.collections.CollectionUtils.isNotEmpty(list)){
            // Sorting by status ascending puts warning stations (1) first, then status 2, then
            // status 3, before the page slice is taken.
            list.sort(Comparator.comparing(WaterRealDataPage::getStatus));
            page.setRecords(getPageData(list,(int)size,(int)current));
            page.setTotal(list.size());
            // The page count is the ceiling of total over size. For example, 25 rows with size 10
            // give 2.5, which rounds up to 3 pages.
            page.setPages(new Double(Math.ceil((double) list.size() / size)).longValue());
        }
        return page;
    }

    @Override
    public StationStatusStatistics waterMapTotal() {
        StationStatusStatistics statistics=new StationStatusStatistics();
        int total=0;
        int warningNum=0;
        int offlineNUm=0;
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        Result<List<SiteLocationDTO>> result = waterQualityFeignApi.getLocationInfoByType();
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (SiteLocationDTO item : result.getRet()) {
                // The warning and offline counts are independent, so an offline station that also
                // has a warning record counts in both.
                if (warnMap != null && warnMap.get(item.getEntityId()) != null) {
                    warningNum++;
                }
                // Only isOnline equal to 0 counts as offline here, while the map methods treat any
                // value other than 1 as status 3.
                if(item.getIsOnline()==0){
                    offlineNUm++;
                }
            }
            // The total is every station returned, whether or not it is warned or offline.
            total=result.getRet().size();
        }
        statistics.setOffline(offlineNUm);
        statistics.setWarning(warningNum);
        statistics.setTotal(total);
        return statistics;
    }
    /**
     * Slices an already sorted list into one page in memory. It returns an empty list for null or
     * empty input, or for a page past the end.
     */
    public List<WaterRealDataPage>getPageData(List<WaterRealDataPage> dataList, int pageSize, int currentPage) {
        List<WaterRealDataPage> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
          // Pages are 1-based, and any page number of 1 or less starts at index 0. For example,
          // page 3 with size 10 starts at index 20.
          int currIdx = (currentPage > 1 ? (currentPage -1) * pageSize : 0);
         // The second bound stops at the end of the list. With 25 rows, page 3 of size 10 takes
         // indices 20 to 24 (5 rows), and page 4 takes none because 25 - 30 is negative.
         for (int i=0;i<pageSize && i< dataList.size()- currIdx;i++) {
           WaterRealDataPage data=dataList.get(currIdx + i); currentPageList.add(data); }
          }
         return currentPageList; }
}
