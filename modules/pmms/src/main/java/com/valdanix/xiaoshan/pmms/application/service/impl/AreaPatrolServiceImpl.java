/*
 * Builds and maintains area patrol records, their per-day totals and the read views over them.
 * Work is stored at three levels: Patrol rows point at an AreaPatrol through their area patrol id,
 * and AreaPatrolTotal rows collect AreaPatrol ids, summed mileage, duration, event count and item
 * ids for one creator, org, business type and end date. endAreaPatrolById and updData write the
 * AreaPatrol and total levels from the patrols and from event counts fetched over RPC. The page,
 * detail, list and trail readers walk that chain back down. Item names come from the basic info
 * service for river and park entities, and trail points come from MongoDB through parallel tasks.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AreaPatrolReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolItemDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolItemTrailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.enums.FixedName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.AreaPatrolMapper;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.AreaPatrolTotalMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolTotalService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Service over the AreaPatrol table. The inherited list, getById, updateById and saveOrUpdateBatch
 * calls all act on that table, while totals go through the separate mapper and service below.
 */
@Service
public class AreaPatrolServiceImpl extends ServiceImpl<AreaPatrolMapper, AreaPatrol> implements AreaPatrolService {

    private static final Logger log = LoggerFactory.getLogger(AreaPatrolServiceImpl.class);

    /**
     * Reads and writes AreaPatrolTotal rows directly: the paged query, the lookups by total id in
     * the detail views, and the rebuild in updData.
     */
    @Resource
    private AreaPatrolTotalMapper areaPatrolTotalMapper;
    /**
     * Source of Patrol rows, found by their area patrol id, and of the org list that scopes the
     * page query.
     */
    @Resource
    private PatrolService patrolService;
    /**
     * Supplies id-to-name pairs for river and park entities, which every reader here turns into
     * item names.
     */
    @Resource
    private EntityFeignApi entityFeignApi;
    /**
     * Counts events for patrols, either as a list to group by patrol id or as a single total for a
     * set of patrol ids.
     */
    @Resource
    private EventFeignApi eventFeignApi;
    /**
     * Holds trajectory documents in the patrol_trajectory_data collection, one looked up per
     * patrol id.
     */
    @Resource
    private MongoTemplate mongoTemplate;
    /**
     * Runs the trajectory lookups in parallel; the results are read back in submission order.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;
    /**
     * Used only by saveTotal to find, update or insert the day's total row.
     */
    @Resource
    private AreaPatrolTotalService areaPatrolTotalService;

    //不在公园内任务唯一id和名称
    private static final Long parkId = -1L;

    /**
     * Replaces the looked-up name in the trail view whenever a group or trail has the sentinel
     * item id; the detail view drops those patrols instead.
     */
    private static final String parkName = "不在公园内";

    /**
     * Returns a page of daily totals for the requested business type, limited to one org name or
     * to every named org that patrolService.getOrg returns. Each record gets zero for a missing
     * duration or mileage and a comma-joined item name string. For river or park cleaning the
     * records are then reordered.
     */
    @Override
    public Page<AreaPatrolPageDTO> areaPatrolPage(AreaPatrolReq req) {
        Page<AreaPatrolPageDTO> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        req.setStartTime(req.getStartTime());
        req.setEndTime(req.getEndTime());
        // With no org name given and an empty org list, the empty page returns before any query.
        // If orgs exist but none has a name, orgNames stays empty and the query still runs with
        // it.
        List<String> orgNames = new ArrayList<>();
        if (req.getOrgName() != null) {
            orgNames.add(req.getOrgName());
        }else {
            List<OrgSelDTO> orgs = patrolService.getOrg(req.getType(),true);
            if (orgs.isEmpty()) {
                return page;
            }
            List<String> d = orgs.stream().filter(e -> e.getName() != null).map(e -> e.getName()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(d)) {
                orgNames.addAll(d);
            }
        }
        req.setOrgNames(orgNames);
        Page<AreaPatrolPageDTO> recordList =  areaPatrolTotalMapper.selectAllByPage(page, req);
        if (!CollectionUtils.isEmpty(recordList.getRecords())) {
            //获取养护公园/河道名称
            Map<Long, String> nMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            // Fetched once per page and shared by every record; when entity ids repeat, the first
            // name wins.
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName,(t1, t2) -> t1));
            }
            //补充公园/河道名称
            if (!CollectionUtils.isEmpty(recordList.getRecords())) {
                for (AreaPatrolPageDTO record : recordList.getRecords()) {
                    if (record.getDuration() == null) {
                        record.setDuration(0L);
                    }
                    if (record.getMileage() == null) {
                        record.setMileage(0.0);
                    }
                    // itemIds may hold repeats and the text null, because updData joins item ids
                    // (null ones included) with commas. The set drops both, e.g. "42,43,42,null"
                    // yields ids 42 and 43. Ids without a known name are skipped, and names come
                    // out in set iteration order, not input order.
                    if (!StringUtils.isEmpty(record.getItemIds())) {
                        List<String>  a = Arrays.asList(record.getItemIds().split(","));
                        Set<String> idSet = new HashSet<>(a);
                        idSet.remove("null");
                        StringBuilder s = new StringBuilder();
                        for (String id : idSet) {
                            if (!StringUtils.isEmpty(id) && nMap != null && nMap.get(Long.parseLong(id)) != null) {
                                s.append(nMap.get(Long.parseLong(id))).append(",");
                            }
                        }
                        // Only a non-empty builder reaches substring, which cuts the trailing
                        // comma: "A,B," becomes "A,B". If no id had a name, itemName is left
                        // unset.
                        if (s != null && !"".equals(s) && !"null".equals(s) && s.length() > 0) {
                            record.setItemName(s.substring(0,s.length() - 1));
                        }
                    }
                }
                //如果是河道保洁，将指定人员排到前面
                if (req.getType() == PatrolBusinessType.RIVER_CLEAN.getType()) {
                    //进行排序
                    List<AreaPatrolPageDTO> list = page.getRecords().stream().distinct().sorted(new Comparator<AreaPatrolPageDTO>() {
                        // Records whose user name is on the fixed river list compare as false and
                        // so sort before all others. distinct first drops records that are equal
                        // by equals.
                        List<String> tagetList = FixedName.getRiverList();
                        @Override
                        public int compare(AreaPatrolPageDTO o1, AreaPatrolPageDTO o2) {
                            return Boolean.compare(!tagetList.contains(o1.getUserName()), !tagetList.contains(o2.getUserName()));
                        }
                    }).collect(Collectors.toList());
                    // List.sort is stable, so after this newest-first sort by start time the
                    // listed users stay ahead only among records with the same start time.
                    list.sort(Comparator.comparing(AreaPatrolPageDTO::getStartTime).reversed());
                    page.setRecords(list);
                }
                //如果是公园保洁，将指定人员排到前面
                if (req.getType() == PatrolBusinessType.PARK_CLEAN.getType()) {
                    //进行排序
                    List<AreaPatrolPageDTO> list = page.getRecords().stream().distinct().sorted(new Comparator<AreaPatrolPageDTO>() {
                        // Same ordering as the river branch, using the fixed park list.
                        List<String> tagetList = FixedName.getParkList();
                        @Override
                        public int compare(AreaPatrolPageDTO o1, AreaPatrolPageDTO o2) {
                            return Boolean.compare(!tagetList.contains(o1.getUserName()), !tagetList.contains(o2.getUserName()));
                        }
                    }).collect(Collectors.toList());
                    // As above, the stable start-time sort leaves the park-list order to decide
                    // only ties.
                    list.sort(Comparator.comparing(AreaPatrolPageDTO::getStartTime).reversed());
                    page.setRecords(list);
                }
            }
        }
        return page;
    }

    /**
     * Builds per-item sums for one daily total. The total's comma-separated AreaPatrol ids select
     * every Patrol bound to them, patrols with the not-in-park item id are dropped, and the rest
     * are grouped by item id and duty flag. With isDuty 1 only on-duty patrols are kept, and any
     * other value keeps all. An unknown total id throws DATA_NOT_NULL, and if no patrols match,
     * only the event number is set.
     */
    @Override
    public AreaPatrolDetailInfo getAreaPatrolDetail(Long id, Integer isDuty) {
        AreaPatrolDetailInfo info = new AreaPatrolDetailInfo();
        //获取区域巡查信息
        AreaPatrolTotal t = areaPatrolTotalMapper.selectById(id);
        if (t == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        info.setEventNum(t.getEventNum());
        //获取绑定区域巡查id列表的巡查信息
        List<String>  ids =  Arrays.asList(t.getAreaPatrolIds().split(","));
        List<Long> patrolIds = new ArrayList<>();
        ids.forEach(i -> patrolIds.add(Long.parseLong(i)));
        List<Patrol> patrolList = patrolService.list(new LambdaQueryWrapper<Patrol>().in(Patrol::getAreaPatrolId,patrolIds));
        //巡查单据
        if (!CollectionUtils.isEmpty(patrolList)) {

            Result<List<EventListDTO>> r = eventFeignApi.getEventByPatrolId(patrolList.stream().map(e -> e.getId()).collect(Collectors.toList()));
            Map<Long,Long> eventMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(r.getRet())) {
                // Maps each patrol id to its event count, e.g. three events on patrol 7 give 7 ->
                // 3. Patrols with no events are absent and count as zero below.
                eventMap = r.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId,Collectors.counting()));
            }

            //获取养护公园/河道名称
            Map<Long, String> nMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName,(t1, t2) -> t1));
            }

            Map<String, List<Patrol>> pMap = new HashMap<>();

            // Removes patrols with the -1 item id before grouping, so the sentinel never appears
            // as an item in this view.
            patrolList = patrolList.stream().filter(e -> !e.getItemId().equals(parkId)).collect(Collectors.toList());

            //是否上岗 0 否 1 是
            if(isDuty == 1) {
                //上岗
                pMap.putAll(patrolList.stream().filter(e -> e.getIsDuty() == 1).collect(Collectors.groupingBy(p -> p.getItemId() + "_" + p.getIsDuty())));
            }else {
               //全部
                pMap.putAll(patrolList.stream().collect(Collectors.groupingBy(p -> p.getItemId() + "_" + p.getIsDuty())));
            }
            List<AreaPatrolItemDetailDTO> dList = new ArrayList<>();
            for (Map.Entry<String, List<Patrol>> m : pMap.entrySet()) {
                AreaPatrolItemDetailDTO i = new AreaPatrolItemDetailDTO();
                String k = m.getKey();
                List<Patrol> p = m.getValue();
                Double mileage =  p.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum();
                Long duration =  p.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                // Rounded to two places through text, e.g. 1.234 + 2.5 = 3.734 becomes 3.73.
                // Duration is summed unrounded, and null values are skipped in both sums.
                i.setMileage(Double.valueOf(String.format("%.2f",mileage)));
                i.setDuration(duration);
                // The key is split at its first underscore, so "42_1" gives item id 42 and duty
                // flag 1.
                i.setItemId(Long.parseLong(k.substring(0,k.indexOf("_"))));
                i.setIsDuty(Integer.valueOf(k.substring(k.indexOf("_") + 1)));
                if (nMap != null && nMap.get(Long.parseLong(k.substring(0,k.indexOf("_")))) != null) {
                    i.setItemName(nMap.get(Long.parseLong(k.substring(0,k.indexOf("_")))));
                }
                //获取事件数量
                long eNum = 0L;
                if (eventMap != null) {
                    for (Patrol patrol : p) {
                        if (eventMap.get(patrol.getId()) != null) {
                            // Adds up the event counts of every patrol in the group, e.g. patrols
                            // 7 and 8 with 2 and 1 events give 3.
                            eNum = eNum + eventMap. get(patrol.getId());
                        }
                    }
                    i.setEventNum(eNum);
                }
                //设置河道河宽长度)
                if (p.get(0).getRiverWidth() != null) {
                    i.setFactLength(p.get(0).getRiverWidth());
                }
                dList.add(i);
            }
            info.setDetail(dList);
        }
        return info;
    }

    /**
     * Lists the AreaPatrol rows whose ids the total stores, as DTOs with id, mileage, times and
     * duration, sorted by start time ascending. An unknown total id throws DATA_NOT_NULL, and ids
     * with no row are simply missing from the result.
     */
    @Override
    public List<AreaPatrolDetailDTO> getAreaPatrolList(Long id) {
        List<AreaPatrolDetailDTO> list = new ArrayList<>();
        //获取区域巡查信息
        AreaPatrolTotal t = areaPatrolTotalMapper.selectById(id);
        if (t == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        //获取绑定区域巡查id列表的巡查信息
        List<String>  ids =  Arrays.asList(t.getAreaPatrolIds().split(","));
        List<Long> patrolIds = new ArrayList<>();
        ids.forEach(i -> patrolIds.add(Long.parseLong(i)));
        List<AreaPatrol> areaPatrolList = list(new LambdaQueryWrapper<AreaPatrol>().in(AreaPatrol::getId,patrolIds));
        if (!CollectionUtils.isEmpty(areaPatrolList)) {
            for (AreaPatrol i : areaPatrolList) {
                AreaPatrolDetailDTO d = new AreaPatrolDetailDTO();
                d.setId(i.getId());
                d.setMileage(i.getMileage());
                d.setStartTime(i.getStartTime());
                d.setEndTime(i.getEndTime());
                d.setDuration(i.getDuration());
                list.add(d);
            }
        }
        if(!CollectionUtils.isEmpty(list)) {
            // Comparator.comparing has no null rule here, so every row needs a start time for this
            // sort to succeed.
            list.sort(Comparator.comparing(AreaPatrolDetailDTO::getStartTime));
        }
        return list;
    }

    /**
     * Returns per-item sums and the point trails for one AreaPatrol. Unlike the detail view,
     * patrols of every duty flag and the not-in-park item are kept. Such groups get the fixed
     * name, and maintainNum counts the patrols in each item and duty group. Trails are fetched
     * from MongoDB, one per patrol, in parallel; with no patrols the info comes back empty.
     */
    @Override
    public AreaPatrolTrailInfo getTrailByAreaPatrolId(Long areaPatrolId) {
        AreaPatrolTrailInfo info = new AreaPatrolTrailInfo();
        //获取绑定区域巡查id列表的巡查信息
        List<Patrol> patrolList = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId,areaPatrolId));
        //巡查单据
        if (!CollectionUtils.isEmpty(patrolList)) {

            Result<List<EventListDTO>> r = eventFeignApi.getEventByPatrolId(patrolList.stream().map(e -> e.getId()).collect(Collectors.toList()));
            Map<Long,Long> eventMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(r.getRet())) {
                eventMap = r.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId,Collectors.counting()));
            }

            //获取养护公园/河道名称
            Map<Long, String> nMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName,(t1, t2) -> t1));
            }
            //全部
            Map<String, List<Patrol>> pMap = patrolList.stream().collect(Collectors.groupingBy(e -> e.getItemId() + "_" + e.getIsDuty()));
            List<AreaPatrolItemDetailDTO> dList = new ArrayList<>();
            for (Map.Entry<String, List<Patrol>> m : pMap.entrySet()) {
                AreaPatrolItemDetailDTO i = new AreaPatrolItemDetailDTO();
                String k = m.getKey();
                List<Patrol> p = m.getValue();
                Double mileage =  p.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum();
                Long duration =  p.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                i.setMileage(Double.valueOf(String.format("%.2f",mileage)));
                i.setDuration(duration);
                i.setItemId(Long.parseLong(k.substring(0,k.indexOf("_"))));
                //设置河道河宽长度)
                if (p.get(0).getRiverWidth() != null) {
                    i.setFactLength(p.get(0).getRiverWidth());
                }
                i.setMaintainNum(p.size());
                i.setIsDuty(Integer.valueOf(k.substring(k.indexOf("_") + 1)));
                if (nMap != null && nMap.get(Long.parseLong(k.substring(0,k.indexOf("_")))) != null) {
                    i.setItemName(nMap.get(Long.parseLong(k.substring(0,k.indexOf("_")))));
                }
                // Set after the name lookup, so the fixed name wins for the sentinel id even if
                // the entity map held -1.
                if (i.getItemId().equals(parkId)) {
                    i.setItemName(parkName);
                }
                //获取事件数量
                long eNum = 0L;
                if (eventMap != null) {
                    for (Patrol patrol : p) {
                        if (eventMap.get(patrol.getId()) != null) {
                            eNum = eNum + eventMap. get(patrol.getId());
                        }
                    }
                    i.setEventNum(eNum);
                }
                //设置河道河宽长度)
                if (p.get(0).getRiverWidth() != null) {
                    i.setFactLength(p.get(0).getRiverWidth());
                }
                dList.add(i);
            }
            info.setDetail(dList);
            List<PatrolItemTrailInfo> trailList = new ArrayList<>();
            List<Long> patrolIds = patrolList.stream().map(e -> e.getId()).collect(Collectors.toList());
            // toMap throws IllegalStateException on a repeated key, so this relies on each patrol
            // id appearing once in the list.
            Map<Long,Patrol> iMap = patrolList.stream().collect(Collectors.toMap(Patrol::getId, Function.identity()));
            List<Future<PatrolTrajectoryData>> futures = new ArrayList<>();
            patrolIds.forEach(s -> {
                // Each task queries documents whose patrolId equals the id and keeps only the
                // first match. With no match it returns a new empty object, whose null patrol id
                // later finds no patrol and so yields a trail without item fields.
                Future<PatrolTrajectoryData> future = taskExecutor.submit(new Callable<PatrolTrajectoryData>() {
                    @Override
                    public PatrolTrajectoryData call() throws Exception {
                        Query query = new Query();
                        query.addCriteria(Criteria.where("patrolId").is(s));
                        List data = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
                        PatrolTrajectoryData d = new PatrolTrajectoryData();
                        if (!CollectionUtils.isEmpty(data)) {
                            d = (PatrolTrajectoryData) data.get(0);
                        }
                        return d;
                    }
                });
                futures.add(future);
            });
            // Futures are read in the order the tasks were submitted, so trails follow the patrol
            // list order whatever order the tasks finish in. Each f.get blocks until its task
            // ends.
            for(Future<PatrolTrajectoryData> f : futures){
                try{
                    PatrolItemTrailInfo trail = new PatrolItemTrailInfo();
                    PatrolTrajectoryData fl =  f.get();
                    if (fl != null) {
                        if(!CollectionUtils.isEmpty(fl.getPoints())) {
                            // dataTime is compared as a string, so the order is lexicographic and
                            // matches time order only while all values share one fixed-width
                            // format. Null times go last. The sort changes the fetched document's
                            // list in place.
                            fl.getPoints().sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsLast(String::compareTo))); // 对point中的数据按照打点时间进行升序排序
                            trail.setTrail(fl.getPoints());;
                        }
                        if (iMap.get(fl.getPatrolId()) != null) {
                            trail.setIsDuty(iMap.get(fl.getPatrolId()).getIsDuty());
                            trail.setItemId(iMap.get(fl.getPatrolId()).getItemId());
                            if (nMap != null && nMap.get(iMap.get(fl.getPatrolId()).getItemId()) != null) {
                                trail.setItemName(nMap.get(iMap.get(fl.getPatrolId()).getItemId()));
                            }
                            if (iMap.get(fl.getPatrolId()).getItemId().equals(parkId)) {
                                trail.setItemName(parkName);
                            }
                        }
                        trailList.add(trail);
                    }
                } catch (Exception e){
                   throw new UnifiedException("异步获取点位轨迹失败");
                }
            }
            info.setTrail(trailList);
        }
        return info;
    }

    /**
     * Rebuilds stored data from finished patrols, those with both an area patrol id and an end
     * time. Each group by area patrol id refreshes or creates its AreaPatrol, and all of them are
     * saved in one batch. Every AreaPatrol with an end time is then regrouped into daily totals
     * that overwrite or insert AreaPatrolTotal rows. Returns the batch save result, or true when
     * no finished patrol exists.
     */
    @Override
    public Boolean updData() {
        boolean r = true;
        List<Patrol> p = patrolService.list(new LambdaQueryWrapper<Patrol>().isNotNull(Patrol::getAreaPatrolId).isNotNull(Patrol::getEndTime));
        if (!CollectionUtils.isEmpty(p)) {
            Map<Long ,List<Patrol>>  m = p.stream().collect(Collectors.groupingBy(Patrol::getAreaPatrolId));
            List<AreaPatrol> ll = new ArrayList<>();
            m.forEach((k,v) -> {
                // Existing rows keep their times, org and creator. Only mileage, duration and the
                // event count from the event service are replaced, with zero events when the count
                // is null.
                AreaPatrol ap = this.getById(k);
                if (ap != null) {
                    Double mileage =  v.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum();
                    Long duration =  v.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                    Result<Integer> i = eventFeignApi.getEventNumByIds(v.stream().map(e -> e.getId()).collect(Collectors.toList()));
                    if (i.getRet() != null) {
                        System.out.println("===================="+ ap.getId());
                        ap.setEventNum(i.getRet());
                    }else {
                        ap.setEventNum(0);
                    }
                    ap.setMileage(mileage);
                    ap.setDuration(duration);
                }else {
                    ap = new AreaPatrol();
                    // A new row takes the earliest start time and the end time of the patrol that
                    // started last, e.g. patrols starting at 08:00 and 09:00 give the end time of
                    // the 09:00 patrol.
                    v.sort(Comparator.comparing(Patrol::getStartTime));
                    LocalDateTime startTime = v.get(0).getStartTime();
                    LocalDateTime endTime = v.get(v.size() - 1).getEndTime();
                    Integer businessType = v.get(0).getBusinessType();
                    Long duration = v.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                    Double mileage =  Double.valueOf(String.format("%.2f",Double.valueOf(v.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum())));;
                    //事件数量
                    Result<Integer> i = eventFeignApi.getEventNumByIds(v.stream().map(e -> e.getId()).collect(Collectors.toList()));
                    if (i.getRet() != null) {
                        System.out.println("===================="+ ap.getId());
                        ap.setEventNum(i.getRet());
                    }else {
                        ap.setEventNum(0);
                    }
                    ap.setStartTime(startTime);
                    ap.setEndTime(endTime);
                    ap.setDuration(duration);
                    ap.setMileage(mileage);
                    // The row reuses the patrols' area patrol id, so saveOrUpdateBatch writes it
                    // under the id the patrols already point at. Org, creator and type come from
                    // the earliest patrol.
                    ap.setId(k);
                    ap.setOrgId(v.get(0).getOrgId());
                    ap.setCreator(v.get(0).getUserId());
                    ap.setBusinessType(businessType);
                }
                ll.add(ap);
            });
            r = this.saveOrUpdateBatch(ll);
            if (r) {
                // Reads back every AreaPatrol, not only those touched above, so each daily total
                // is recomputed from all rows of its day.
                List<AreaPatrol> pl = this.list();
                if (!CollectionUtils.isEmpty(pl)) {
                    // The grouping key is "creator_org:type-yyyy-MM-dd", for example
                    // "12_5:1-2024-03-08". Parsing cuts at the first "-", which works only while
                    // the creator, org and type values hold no minus sign. Rows with a null end
                    // time are still in progress and are left out.
                    Map<String,List<AreaPatrol>> mm = pl.stream().filter(e -> e.getEndTime() != null).collect(Collectors.groupingBy(e ->  e.getCreator() + "_" +  e.getOrgId() +":"+ e.getBusinessType()+"-" + e.getEndTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))));
                    mm.forEach((k,v) -> {
                        AreaPatrolTotal t = new AreaPatrolTotal();
                        Long userId = Long.parseLong(k.substring(0,k.indexOf("_")));
                        Long orgId = Long.parseLong(k.substring(k.indexOf("_") + 1,k.indexOf(":")));
                        Integer businessType = Integer.valueOf(k.substring(k.indexOf(":") + 1,k.indexOf("-")));
                        String da = k.substring(k.indexOf("-") + 1);
                        t.setOrgId(orgId);
                        t.setCreator(userId);
                        t.setBusinessType(businessType);
                        t.setPatrolDate(da);
                        t.setMileage(Double.valueOf(String.format("%.2f",Double.valueOf(v.stream().filter(e -> e.getMileage() != null).mapToDouble(AreaPatrol::getMileage).sum()))));
                        t.setDuration(v.stream().filter(e -> e.getDuration() != null).mapToLong(AreaPatrol::getDuration).sum());
                        // Joins the day's AreaPatrol ids with commas, e.g. 10 and 11 give "10,11".
                        // A groupingBy group is never empty, so the trailing-comma cut always has
                        // a character to remove.
                        String s  = "";
                        for (Long e : v.stream().map(AreaPatrol::getId).collect(Collectors.toList())) {
                            s = s + e +",";
                        }
                        t.setAreaPatrolIds(s.substring(0,s.length() - 1));
                        //获取当前区域巡查任务绑定的任务
                        List<Patrol> pli = patrolService.list(new LambdaQueryWrapper<Patrol>().in(Patrol::getAreaPatrolId,v.stream().map(e -> e.getId()).collect(Collectors.toList())));
                        if (!CollectionUtils.isEmpty(pli)) {
                            String a  = "";
                            // Item ids come from every bound patrol whatever its duty flag, with
                            // repeats kept and a null id written as the text null; the page view
                            // removes both when it builds names.
                            List<Long> l = pli.stream().map(e -> e.getItemId()).collect(Collectors.toList());
                            for (Long aLong : l) {
                                a = a + aLong + ",";
                            }
                            t.setItemIds(a.substring(0,a.length() - 1));
                        }
                        t.setEventNum(v.stream().filter(e -> e.getEventNum() != null).mapToInt(AreaPatrol::getEventNum).sum());
                        // Looks up the existing total by the same four fields as the key. The
                        // first match is overwritten by id with these fresh sums; otherwise a new
                        // row is inserted.
                        List<AreaPatrolTotal> old = areaPatrolTotalMapper.selectList(new LambdaQueryWrapper<AreaPatrolTotal>().eq(AreaPatrolTotal::getCreator, userId).eq(AreaPatrolTotal::getOrgId, orgId).eq(AreaPatrolTotal::getBusinessType, businessType).eq(AreaPatrolTotal::getPatrolDate, da));
                        if (CollectionUtils.isEmpty(old)) {
                            areaPatrolTotalMapper.insert(t);
                        } else {
                            t.setId(old.get(0).getId());
                            areaPatrolTotalMapper.updateById(t);
                        }
                    });
                }
            }
        }
        return r;
    }


    /**
     * 开启事物
     * 如果出现异常则回滚数据
     * @param areaPatrolId
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updAreaPatrolData(Long areaPatrolId) {
        // endAreaPatrolById's catch block marks the transaction opened here as rollback-only, and
        // it asks for the current transaction status, which throws when none is active. The
        // current clock time is used only if the row has no end time yet.
        return endAreaPatrolById(areaPatrolId,LocalDateTime.now());
    }

    /**
     * 结束区域巡查
     * @param areaPatrolId
     * @param endTime
     * @return
     */
    @Override
    public Boolean endAreaPatrolById(Long areaPatrolId,LocalDateTime endTime){
        // Stays true on every normal return, including when the area patrol has no patrols and
        // nothing is written; failures leave through the UnifiedException below instead.
        Boolean flag = true;
        try {
            // A missing row only matters when patrols exist: its first use then throws inside the
            // try and ends in the rollback path below.
            AreaPatrol areaPatrol = this.getById(areaPatrolId);
            List<Patrol> patrolList = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId, areaPatrolId));

            if (!CollectionUtils.isEmpty(patrolList)) {
                //时长
                Long duration = patrolList.stream().filter(e -> e.getDuration() != null && e.getIsDuty() == 1).mapToLong(Patrol::getDuration).sum();
                //里程
                Double mileage = patrolList.stream().filter(e -> e.getMileage() != null && e.getIsDuty() == 1).mapToDouble(Patrol::getMileage).sum();
                //养护任务id集合
                Set<Long> itemIds = patrolList.stream().filter(e -> e.getIsDuty() == 1).map(e -> e.getItemId()).collect(Collectors.toSet());
                // Drops the null entry that an on-duty patrol without an item id would add, so the
                // joined text holds only numbers.
                itemIds.remove(null);
                areaPatrol.setDuration(duration);
                areaPatrol.setMileage(mileage);
                // An end time already on the row is kept, so a second end call leaves the original
                // time.
                if (areaPatrol.getEndTime() == null) {
                    areaPatrol.setEndTime(endTime);
                }

                //调用事件数量
                Result<Integer> r = eventFeignApi.getEventNumByIds(patrolList.stream().map(e -> e.getId()).collect(Collectors.toList()));
                // A non-empty error text from the event service aborts the whole end: the throw is
                // caught below, the transaction is marked rollback-only and a new exception is
                // raised.
                if(!StringUtils.isEmpty(r.getErr())) {
                    flag=false;
                    log.error("调用事件rpc失败，错误信息为：{}",r.getErr());
                    throw new UnifiedException("调用事件rpc失败");
                }
                if (r.getRet() != null) {
                    areaPatrol.setEventNum(r.getRet());
                }
                // The row is updated before saveTotal reads its end time, sums and id. saveTotal
                // needs a non-null end time, which the step above ensures.
                this.updateById(areaPatrol);
                // With no on-duty item the total gets null for items, which saveTotal treats as
                // nothing to add.
                if (itemIds.size() > 0) {
                    saveTotal(areaPatrol, org.apache.commons.lang3.StringUtils.join(itemIds,","));
                }else {
                    saveTotal(areaPatrol,null);
                }
            }
        }catch (Exception e){
            flag=false;
            log.info("==结束区域巡查失败，失败信息为{}==",e.getMessage());
            // Marks the surrounding transaction rollback-only so the AreaPatrol update and the
            // total write are undone together; the rethrow carries the original message into the
            // new exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            throw new UnifiedException("==结束区域巡查失败，失败信息为{}=="+e.getMessage());
        }
        return flag;
    }

    /**
     * Adds one ended AreaPatrol into the daily total for its creator, org, business type and end
     * date, and creates that total when none exists. Sums, area patrol ids and item ids are
     * appended. Nothing here checks whether the AreaPatrol is already listed, so a second call for
     * the same one adds its sums again. Returns the save or update result.
     */
    public boolean saveTotal(AreaPatrol areaPatrol,String itemIds) {
        Long userId = areaPatrol.getCreator();
        Long orgId = areaPatrol.getOrgId();
        Integer businessType = areaPatrol.getBusinessType();
        // The end time must be set. Its date part, written as yyyy-MM-dd, is the day the total
        // belongs to.
        LocalDate endTime = areaPatrol.getEndTime().toLocalDate();
        List<AreaPatrolTotal> l = areaPatrolTotalService.list(new LambdaQueryWrapper<AreaPatrolTotal>().eq(AreaPatrolTotal::getCreator,userId)
                .eq(AreaPatrolTotal::getBusinessType,businessType).eq(AreaPatrolTotal::getOrgId,orgId)
                .eq(AreaPatrolTotal::getPatrolDate,endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))));
        AreaPatrolTotal t = new AreaPatrolTotal();
        boolean result;
        if (!CollectionUtils.isEmpty(l)) {
            // Only the first match is used if several totals share the four keys.
            t = l.get(0);
            // Sums are added onto the stored values, e.g. a stored mileage of 3.5 plus 1.2 gives
            // 4.7. The stored and incoming counts, durations and mileages must all be non-null for
            // the unboxing to succeed.
            t.setEventNum(t.getEventNum() + areaPatrol.getEventNum());
            t.setDuration(t.getDuration() + areaPatrol.getDuration());
            t.setMileage(t.getMileage() + areaPatrol.getMileage());
            // Item ids are appended only when given and not the text null. A stored value that is
            // empty or the text null is replaced instead of extended, while stored "42" plus
            // "43,44" gives "42,43,44".
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(itemIds) && !itemIds.equals("null")) {
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(t.getItemIds()) && !t.getItemIds().equals("null") ) {
                    t.setItemIds(t.getItemIds() + "," + itemIds);
                }else {
                    t.setItemIds(itemIds);
                }
            }
            t.setUserName(areaPatrol.getUserName());
            t.setOrgName(areaPatrol.getOrgName());
            t.setCompanyName(areaPatrol.getCompanyName());
            // Appends this AreaPatrol's id, e.g. "10,11" becomes "10,11,12"; getAreaPatrolDetail
            // and getAreaPatrolList split this list back into ids.
            t.setAreaPatrolIds(t.getAreaPatrolIds() + "," + areaPatrol.getId());
            result = areaPatrolTotalService.updateById(t);
        }else {
            // Copies every matching property of the AreaPatrol, then sets the fields whose form
            // differs: the date text, the item id list and a one-id area patrol list.
            BeanUtils.copyProperties(areaPatrol,t);
            // The new row's date comes from the end-time date, the same date the lookup above used.
            // A later lookup for that end date finds this row.
            t.setPatrolDate(endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(itemIds) && !itemIds.equals("null")) {
                t.setItemIds(itemIds);
            }
            t.setAreaPatrolIds(String.valueOf(areaPatrol.getId()));
            t.setUserName(areaPatrol.getUserName());
            t.setOrgName(areaPatrol.getOrgName());
            t.setCompanyName(areaPatrol.getCompanyName());
            result = areaPatrolTotalService.save(t);
        }
        return result;
    }

}
