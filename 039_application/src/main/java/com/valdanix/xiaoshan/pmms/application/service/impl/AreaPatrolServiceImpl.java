/*
 * Serves area patrol data: a paged list of daily totals per user, organisation, business type and
 * date, the per-item breakdown and the area patrols behind one total, and the items and trajectory
 * points of one area patrol. Staff, organisation and river or park names are not stored with these
 * rows; each method fetches them through Feign clients and joins them in memory by id. updData is
 * the batch step that feeds the rest: it rolls finished patrols up into area patrol rows, then
 * rolls those into total rows whose comma-joined areaPatrolIds and itemIds strings the read
 * methods split again. Trajectory points come from MongoDB and are fetched in parallel on the
 * shared task executor.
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
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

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
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Inherits list, getById and saveOrUpdateBatch from MyBatis-Plus ServiceImpl bound to
 * AreaPatrolMapper, so unqualified calls here read and write area patrol rows, while totals go
 * through areaPatrolTotalMapper and single patrols through patrolService.
 */
@Service
public class AreaPatrolServiceImpl extends ServiceImpl<AreaPatrolMapper, AreaPatrol> implements AreaPatrolService {

    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Reads and writes the daily total rows; selectAllByPage backs the paged list and updData
     * inserts or updates rows here.
     */
    @Resource
    private AreaPatrolTotalMapper areaPatrolTotalMapper;
    /**
     * Source of single patrols, each linked to an area patrol by areaPatrolId and to a river or
     * park entity by itemId; it also supplies the organisations for the paged list.
     */
    @Resource
    private PatrolService patrolService;
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Queried with the RIVER and PARK entity types to turn item ids into names.
     */
    @Resource
    private EntityFeignApi entityFeignApi;
    /**
     * Gives the event records per patrol, which are counted here, and event totals for a list of
     * patrol ids in updData.
     */
    @Resource
    private EventFeignApi eventFeignApi;
    /**
     * Holds trajectory documents in the patrol_trajectory_data collection, matched on the patrolId
     * field.
     */
    @Resource
    private MongoTemplate mongoTemplate;
    /**
     * Runs the per-patrol trajectory lookups in getTrailByAreaPatrolId at the same time.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    /**
     * Builds the filter, runs the paged query, then fills names and defaults in memory. Returns
     * the page with no records and without querying when a keyword matches no staff or when
     * patrolService gives no organisations for the type.
     */
    @Override
    public Page<AreaPatrolPageDTO> areaPatrolPage(AreaPatrolReq req) {
        Page<AreaPatrolPageDTO> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        req.setStartTime(req.getStartTime());
        req.setEndTime(req.getEndTime());
        List<Long> orgIds = new ArrayList<>();
        Map<Long,String> userMap = new HashMap<>();
        // A keyword limits the query to the staff that getByName returns for it, and those staff
        // also form the name map; without a keyword all staff are fetched only to name the rows.
        if (!StringUtils.isEmpty(req.getKeywords())) {
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(req.getKeywords(), null);
            if (CollectionUtils.isEmpty(r.getRet())) {
                return page;
            }
            List<Long> userIds = r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList());
            // Collectors.toMap without a merge function throws IllegalStateException if two
            // returned staff share an id.
            userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));
            req.setUserIds(userIds);
        }else{
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(null, null);
            if(!CollectionUtils.isEmpty(r.getRet())) {
                userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));
            }
        }
        // An explicit orgId narrows the query to that organisation; otherwise every organisation
        // patrolService lists for the business type is used.
        if (req.getOrgId() != null) {
            orgIds.add(req.getOrgId());
        } else {
            List<OrgSelDTO> list = patrolService.getOrg(req.getType());
            if (list.isEmpty()) {
                return page;
            }
            // Entries without an orgId are dropped; if all of them lack one, orgIds stays empty
            // and the query still runs.
            List<Long> d = list.stream().filter(e -> e.getOrgId() != null).map(e -> e.getOrgId()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(d)) {
                orgIds.addAll(d);
            }
        }
        req.setOrgIds(orgIds);
        // Returned rows carry ids only; names and defaults for null numbers are added below.
        Page<AreaPatrolPageDTO> recordList = areaPatrolTotalMapper.selectAllByPage(page, req);
        if (!CollectionUtils.isEmpty(recordList.getRecords())){
            Map<Long,String> nMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())){
                // Item names cover both rivers and parks; on a repeated id the first name wins,
                // unlike the staff and organisation maps, which would throw.
                nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
            }
            Map<Long,String> orgMap = new HashMap<>();
            Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
            if(!CollectionUtils.isEmpty(rc.getRet())){
                orgMap = rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
            }
            if (!CollectionUtils.isEmpty(recordList.getRecords())){
                for (AreaPatrolPageDTO record : recordList.getRecords()) {
                    // Null duration and mileage become 0 so every row in the response has numbers.
                    if (record.getDuration() == null){
                        record.setDuration(0L);
                    }
                    if (record.getMileage() == null){
                        record.setMileage(0d);
                    }
                    if (userMap != null && userMap.get(record.getUserId()) != null){
                        record.setUserName(userMap.get(record.getUserId()));
                    }
                    if (orgMap != null && orgMap.get(record.getOrgId()) != null){
                        record.setOrgName(orgMap.get(record.getOrgId()));
                    }
                    // itemIds is a comma-joined list that may repeat an id, because updData
                    // appends one per patrol; the HashSet removes repeats, so each name appears
                    // once but in hash order. Example: "3,5,3" gives ids 3 and 5, and if both are
                    // named the result is the two names joined by a comma. A part that is not a
                    // number makes Long.parseLong throw NumberFormatException.
                    if (!StringUtils.isEmpty(record.getItemIds())){
                        List<String> a = Arrays.asList(record.getItemIds().split(","));
                        Set<String> idSet = new HashSet<>(a);
                        StringBuilder s = new StringBuilder();
                        for (String id : idSet) {
                            if (nMap != null && nMap.get(Long.parseLong(id)) != null){
                                s.append(nMap.get(Long.parseLong(id))).append(",");
                            }
                        }
                        // Only when at least one name was appended is the trailing comma cut off;
                        // otherwise itemName stays unset.
                        if (s != null && !"".equals(s) && !"null".equals(s) && s.length() > 0) {
                            record.setItemName(s.substring(0,s.length() - 1));
                        }
                    }
                }

                // For river cleaning, staff named in the fixed river list rank first:
                // Boolean.compare puts false before true, and the negation makes a listed name
                // false.
                if (req.getType() == PatrolBusinessType.RIVER_CLEAN.getType()){
                    List<AreaPatrolPageDTO> list = page.getRecords().stream().distinct().sorted(new Comparator<AreaPatrolPageDTO>() {
                        List<String> tagetList = FixedName.getRiverList();

                        @Override
                        public int compare(AreaPatrolPageDTO o1, AreaPatrolPageDTO o2) {
                            return Boolean.compare(!tagetList.contains(o1.getUserName()), !tagetList.contains(o2.getUserName()));
                        }

                    }).collect(Collectors.toList());
                    // This second sort orders by start time, newest first; List.sort is stable, so
                    // only rows with equal start times keep the listed-names-first order from the
                    // pass above. A null start time throws NullPointerException.
                    list.sort(Comparator.comparing(AreaPatrolPageDTO::getStartTime).reversed());
                    page.setRecords(list);
                }
                // Park cleaning uses the fixed park list: the comparator returns -1 whenever the
                // first record's user is listed and 1 otherwise, then the same start-time sort
                // follows.
                if (req.getType() == PatrolBusinessType.PARK_CLEAN.getType()){
                    List<AreaPatrolPageDTO> list = page.getRecords().stream().distinct().sorted(new Comparator<AreaPatrolPageDTO>() {
                        List<String> tagetList = FixedName.getParkList();

                        @Override
                        public int compare(AreaPatrolPageDTO o1, AreaPatrolPageDTO o2) {
                            if (tagetList.contains(o1.getUserName())) {
                                return -1;
                            }

                            if (!tagetList.contains(o1.getUserName())) {
                                return 1;
                            }

                            return 0;
                        }

                    }).collect(Collectors.toList());
                    list.sort(Comparator.comparing(AreaPatrolPageDTO::getStartTime).reversed());
                    page.setRecords(list);
                }
            }
        }
        return page;
    }

    /**
     * Expands one total into per-item figures over all patrols of its area patrols. The overall
     * event count is copied from the stored total, while per-item counts are recomputed from event
     * records. A missing total throws UnifiedException with DATA_NOT_NULL.
     */
    @Override
    public AreaPatrolDetailInfo getAreaPatrolDetail(Long id) {
        AreaPatrolDetailInfo info = new AreaPatrolDetailInfo();
        AreaPatrolTotal t = areaPatrolTotalMapper.selectById(id);
        if (t == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        info.setEventNum(t.getEventNum());
        // areaPatrolIds is the comma-joined list written by updData, so "11,12" becomes [11, 12];
        // each part must parse as a long.
        List<String> ids = Arrays.asList(t.getAreaPatrolIds().split(","));
        List<Long> patrolIds = new ArrayList<>();
        ids.forEach(i -> {
            patrolIds.add(Long.parseLong(i));
        });
        // Matches patrols whose areaPatrolId is any of those ids, so patrols from several area
        // patrols can fall into the same item group below.
        List<Patrol> patrolList = patrolService.list(new LambdaQueryWrapper<Patrol>().in(Patrol::getAreaPatrolId,patrolIds));

        if (!CollectionUtils.isEmpty(patrolList)){
            Result<List<EventListDTO>> r = eventFeignApi.getEventByPatrolId(patrolList.stream().map(e -> e.getId()).collect(Collectors.toList()));
            Map<Long,Long> eventMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(r.getRet())){
                // Counts events per patrol id: three events for patrol 40 and one for patrol 41
                // give {40=3, 41=1}.
                eventMap = r.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId,Collectors.counting()));
            }
            Map<Long,String> nMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())){
                nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
            }
            // Groups patrols by item; groupingBy throws NullPointerException if a patrol has no
            // itemId.
            Map<Long, List<Patrol>> pMap = patrolList.stream().collect(Collectors.groupingBy(Patrol::getItemId));
            List<AreaPatrolItemDetailDTO> dList = new ArrayList<>();
            for (Map.Entry<Long, List<Patrol>> m : pMap.entrySet()) {
                AreaPatrolItemDetailDTO i =new AreaPatrolItemDetailDTO();
                Long k = m.getKey();
                List<Patrol> p = m.getValue();
                // Both sums skip nulls; mileage is rounded to two places through a string, so
                // 1.234 + 2.5 = 3.734 becomes 3.73.
                Double mileage = p.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum();
                Long duration = p.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                i.setMileage(Double.valueOf(String.format("%.2f",mileage)));
                i.setDuration(duration);
                i.setItemId(k);
                if (nMap != null && nMap.get(k) != null){
                    i.setItemName(nMap.get(k));
                }
                // An item's event count is the sum over its patrols: with the map above, an item
                // holding patrols 40 and 41 gets 4, and patrols without events add nothing.
                long eNum = 0;
                if (eventMap != null) {
                    for (Patrol patrol : p) {
                        if (eventMap.get(patrol.getId()) != null){
                            eNum += eventMap.get(patrol.getId());
                        }
                    }
                    i.setEventNum(eNum);
                }
                // The first patrol's riverWidth stands for the whole item group as factLength.
                if (p.get(0).getRiverWidth() != null){
                    i.setFactLength(p.get(0).getRiverWidth());
                }
                dList.add(i);
            }
            info.setDetail(dList);
        }
        return info;
    }

    /**
     * Lists the area patrols behind one total, earliest start first, copying only id, mileage,
     * times and duration. A missing total and the id parsing behave as in getAreaPatrolDetail.
     */
    @Override
    public List<AreaPatrolDetailDTO> getAreaPatrolList(Long id) {
        List<AreaPatrolDetailDTO> list = new ArrayList<>();
        AreaPatrolTotal t = areaPatrolTotalMapper.selectById(id);
        if (t == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        List<String> ids = Arrays.asList(t.getAreaPatrolIds().split(","));
        List<Long> patrolIds = new ArrayList<>();
        ids.forEach(i -> {
            patrolIds.add(Long.parseLong(i));
        });
        // list comes from ServiceImpl, so this reads area patrol rows by their own id rather than
        // patrols by areaPatrolId.
        List<AreaPatrol> areaPatrolList = list(new LambdaQueryWrapper<AreaPatrol>().in(AreaPatrol::getId,patrolIds));
        if (!CollectionUtils.isEmpty(areaPatrolList)){
            for (AreaPatrol i : areaPatrolList) {
                AreaPatrolDetailDTO d = new AreaPatrolDetailDTO();
                d.setId(i.getId());
                d.setMileage(i.getMileage());
                d.setStartTime(i.getStartTime());
                d.setEndTime(i.getEndTime());
                d.setDuration(i.getDuration());
                list.add(d);
            }
        }if (!CollectionUtils.isEmpty(list)){
            // Comparator.comparing throws NullPointerException if any start time is null.
            list.sort(Comparator.comparing(AreaPatrolDetailDTO::getStartTime));
        }

        return list;
    }

    /**
     * For one area patrol, returns the same per-item breakdown as getAreaPatrolDetail plus
     * maintainNum, and one trail entry per patrol read from MongoDB. With no patrols the info
     * comes back with neither detail nor trail set.
     */
    @Override
    public AreaPatrolTrailInfo getTrailByAreaPatrolId(Long areaPatrolId) {
        AreaPatrolTrailInfo info = new AreaPatrolTrailInfo();
        List<Patrol> patrolList = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId,areaPatrolId));
        if (!CollectionUtils.isEmpty(patrolList)){
            Result<List<EventListDTO>> r = eventFeignApi.getEventByPatrolId(patrolList.stream().map(e -> e.getId()).collect(Collectors.toList()));
            Map<Long,Long> eventMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(r.getRet())){
                eventMap = r.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId,Collectors.counting()));
            }
            Map<Long,String> nMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())){
                nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
            }
            Map<Long, List<Patrol>> pMap = patrolList.stream().collect(Collectors.groupingBy(Patrol::getItemId));
            List<AreaPatrolItemDetailDTO> dList = new ArrayList<>();
            for (Map.Entry<Long, List<Patrol>> m : pMap.entrySet()) {
                AreaPatrolItemDetailDTO i =new AreaPatrolItemDetailDTO();
                Long k = m.getKey();
                List<Patrol> p = m.getValue();
                Double mileage = p.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum();
                Long duration = p.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                i.setMileage(Double.valueOf(String.format("%.2f",mileage)));
                i.setDuration(duration);
                i.setItemId(k);
                if (p.get(0).getRiverWidth() != null){
                    i.setFactLength(p.get(0).getRiverWidth());
                }
                // maintainNum is the number of patrols that covered this item within the area
                // patrol.
                i.setMaintainNum(p.size());
                if (nMap != null && nMap.get(k) != null){
                    i.setItemName(nMap.get(k));
                }
                long eNum = 0;
                if (eventMap != null) {
                    for (Patrol patrol : p) {
                        if (eventMap.get(patrol.getId()) != null){
                            eNum += eventMap.get(patrol.getId());
                        }
                    }
                    i.setEventNum(eNum);
                }
                if (p.get(0).getRiverWidth() != null){
                    i.setFactLength(p.get(0).getRiverWidth());
                }
                dList.add(i);
            }
            info.setDetail(dList);
            List<PatrolItemTrailInfo> trailList = new ArrayList<>();
            List<Long> patrolIds = patrolList.stream().map(e -> e.getId()).collect(Collectors.toList());
            // Maps each patrol id to its item, so a trajectory document can be labelled through
            // its own patrolId.
            Map<Long,Long> iMap = patrolList.stream().collect(Collectors.toMap(Patrol::getId, Patrol::getItemId));

            // 异步查询
            List<Future<PatrolTrajectoryData>> futures = new ArrayList<>();
            // One task per patrol is submitted before any result is awaited, so the queries
            // overlap; if the executor rejects a task, submit throws TaskRejectedException.
            patrolIds.forEach((Long s) -> {
                Future<PatrolTrajectoryData> future = taskExecutor.submit(new Callable<PatrolTrajectoryData>() {
                    @Override
                    public PatrolTrajectoryData call() throws Exception {
                        Query query = new Query();
                        query.addCriteria(Criteria.where("patrolId").is(s));
                        // Only the first matching document is used; when none matches, a new empty
                        // object is returned instead of null.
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

            // Futures are read in submission order, so the trails follow the order of patrolList;
            // each get blocks until that query finishes.
            for (Future<PatrolTrajectoryData> f : futures) {
                try {
                    PatrolItemTrailInfo trail = new PatrolItemTrailInfo();
                    PatrolTrajectoryData fl = f.get();
                    if (fl != null) {
                        if (!CollectionUtils.isEmpty(fl.getPoints())) {
                            // Points are sorted in place by dataTime compared as strings, so the
                            // order is by time only as far as the text sorts that way.
                            fl.getPoints().sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsLast(String::compareTo))); // 数据没有时间，排在后面
                            trail.setTrail(fl.getPoints());
                        }
                        // The item id and name are found through the document's patrolId; if that
                        // id is not one of this area patrol's patrols, the entry is still added
                        // without an item.
                        if (iMap.get(fl.getPatrolId()) != null){
                            trail.setItemId(iMap.get(fl.getPatrolId()));
                            if (nMap != null && nMap.get(iMap.get(fl.getPatrolId())) != null){
                                trail.setItemName(nMap.get(iMap.get(fl.getPatrolId())));
                            }
                        }
                        trailList.add(trail);
                    }
                } catch (Exception e) {
                    // Any failure, including an interrupted wait or an exception inside a query,
                    // ends the whole call as a UnifiedException carrying only a message.
                    throw new UnifiedException("异步获取点位轨迹失败");
                }
            }
            info.setTrail(trailList);
        }

        return info;
    }

    /**
     * Works in two stages: every patrol with an area patrol id and an end time is rolled into its
     * area patrol row, then every area patrol row is grouped into daily totals. Returns false and
     * skips the second stage when the batch save reports failure.
     */
    @Override
    public Boolean updData() {
        boolean r = true;
        List<Patrol> p = patrolService.list(new LambdaQueryWrapper<Patrol>().isNotNull(Patrol::getAreaPatrolId).isNotNull(Patrol::getEndTime));
        if (!CollectionUtils.isEmpty(p)){
            // The key is the area patrol id, which also becomes the id of a newly built area
            // patrol row.
            Map<Long, List<Patrol>> m = p.stream().collect(Collectors.groupingBy(Patrol::getAreaPatrolId));
            List<AreaPatrol> ll = new ArrayList<>();
            m.forEach((k,v) -> {
                // getById runs once per group, and each group also makes one Feign call for its
                // event count.
                AreaPatrol ap = getById(k);
                if (ap != null){
                    // An existing row keeps its start, end, organisation, creator and type; only
                    // event count, mileage and duration are recomputed, and this mileage is not
                    // rounded.
                    Double mileage = v.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum();
                    Long duration = v.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                    Result<Integer> i = eventFeignApi.getEventNumByIds(v.stream().map(e -> e.getId()).collect(Collectors.toList()));
                    // A null count from the event service is stored as 0.
                    if (i.getRet() != null) {
                        System.out.println("===================="+ap.getId());
                        ap.setEventNum(i.getRet());
                    }else {
                        ap.setEventNum(0);
                    }
                    ap.setMileage(mileage);
                    ap.setDuration(duration);
                }else {
                    ap = new AreaPatrol();
                    // Sorting by start time makes the earliest patrol's start the row's start and
                    // the last-started patrol's end the row's end: patrols 08:00–09:00 and
                    // 09:30–10:15 give 08:00 to 10:15. Organisation, creator and type come from
                    // the earliest patrol.
                    v.sort(Comparator.comparing(Patrol::getStartTime));
                    LocalDateTime startTime = v.get(0).getStartTime();
                    LocalDateTime endTime = v.get(v.size() - 1).getEndTime();
                    Integer businessType =  v.get(0).getBusinessType();
                    Long duration = v.stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum();
                    Double mileage = Double.valueOf(String.format("%.2f",Double.valueOf(v.stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum())));
                    Result<Integer> i = eventFeignApi.getEventNumByIds(v.stream().map(e -> e.getId()).collect(Collectors.toList()));
                    if (i.getRet() != null) {
                        System.out.println("===================="+ap.getId());
                        ap.setEventNum(i.getRet());
                    }else {
                        ap.setEventNum(0);
                    }
                    ap.setStartTime(startTime);
                    ap.setEndTime(endTime);
                    ap.setDuration(duration);
                    ap.setMileage(mileage);
                    // The id is set to the grouping key so the saved row matches the patrols'
                    // areaPatrolId.
                    ap.setId(k);
                    ap.setOrgId(v.get(0).getOrgId());
                    ap.setCreator(v.get(0).getUserId());
                    ap.setBusinessType(businessType);
                }
                ll.add(ap);
            });
            // saveOrUpdateBatch chooses insert or update per row, so new and existing area patrols
            // are written in one call.
            r = saveOrUpdateBatch(ll);
            if (r){
                // Totals are rebuilt from all area patrol rows, not only the ones touched above.
                List<AreaPatrol> pl = list();
                if (!CollectionUtils.isEmpty(pl)){
                    // Group key is creator_org:type-day, with the day taken from the end time as
                    // yyyy-MM-dd: creator 7, org 12, type 2 give "7_12:2-" followed by the day. A
                    // null end time throws NullPointerException.
                    Map<String, List<AreaPatrol>> mm = pl.stream().collect(Collectors.groupingBy(e -> e.getCreator() + "_" + e.getOrgId() + ":" + e.getBusinessType() + "-" + e.getEndTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))));
                    mm.forEach((k,v) -> {
                        AreaPatrolTotal t = new AreaPatrolTotal();
                        // The key is cut at the first '_', the first ':' and the first '-'; the
                        // day's own hyphens come later, so "7_12:2-" plus the day yields 7, 12, 2
                        // and the whole day string. A null creator, org or type is written as
                        // "null" and fails to parse with NumberFormatException.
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
                        // Builds the comma-joined id list that getAreaPatrolDetail and
                        // getAreaPatrolList split again, so ids 11 and 12 give "11,12"; each group
                        // holds at least one row, so the substring never goes negative.
                        String s = "";
                        for (Long e : v.stream().map(AreaPatrol::getId).collect(Collectors.toList())) {
                            s = s + e + ",";
                        }
                        t.setAreaPatrolIds(s.substring(0,s.length() - 1));
                        // itemIds gets one entry per patrol, so an item patrolled twice appears
                        // twice and areaPatrolPage removes the repeats. If none of the group's
                        // area patrols has patrols, itemIds stays unset.
                        List<Patrol> pli = patrolService.list(new LambdaQueryWrapper<Patrol>().in(Patrol::getAreaPatrolId,v.stream().map(e -> e.getId()).collect(Collectors.toList())));
                        if (!CollectionUtils.isEmpty(pli)){
                            String a = "";
                            List<Long> l = pli.stream().map(e -> e.getItemId()).collect(Collectors.toList());
                            for (Long aLong : l) {
                                a = a + aLong + ",";
                            }
                            t.setItemIds(a.substring(0,a.length() - 1));
                        }
                        // The total's event count sums the counts just stored on its area patrol
                        // rows.
                        t.setEventNum(v.stream().filter(e -> e.getEventNum() != null).mapToInt(AreaPatrol::getEventNum).sum());
                        // A group's existing total row is updated; a new row is inserted only
                        // when none exists yet.
                        List<AreaPatrolTotal> old = areaPatrolTotalMapper.selectList(new LambdaQueryWrapper<AreaPatrolTotal>().eq(AreaPatrolTotal::getCreator,userId).eq(AreaPatrolTotal::getOrgId,orgId).eq(AreaPatrolTotal::getBusinessType,businessType).eq(AreaPatrolTotal::getPatrolDate,da));
                        if (CollectionUtils.isEmpty(old)) {
                            areaPatrolTotalMapper.insert(t);
                        } else {
                            // Takes the first matching row's id so updateById overwrites that row;
                            // any other rows with the same key are left as they are.
                            t.setId(old.get(0).getId());
                            areaPatrolTotalMapper.updateById(t);
                        }
                    });
                }
            }
        }
        // r is the result of saveOrUpdateBatch, or true when no patrols qualified.
        return r;
    }

}
