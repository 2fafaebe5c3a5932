/*
 * Builds and reads two kinds of daily maintenance statistics kept in MongoDB. dayStatistic counts
 * distinct workers and inspectors per organisation from patrols whose end time falls on a given
 * day and inserts one document per organisation into maintenance_statistic_day; list reads those
 * documents back, adds organisation and staff names from the remote services, and sorts them.
 * dailyStatistic turns today's day-span progress records from patrol_daily_real_total into one row
 * per organisation and item, sends one message per organisation through MsgV2Helper, and replaces
 * that minute's rows in patrol_daily_msg_record. dailyOrgTotalList reads those rows for one
 * organisation and type and sorts them by the progress figure chosen from the span flags.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceStatisticDailyDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceStatisticDayDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintenanceStatisticDayData;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDailMsgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDailyRealTotal;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MaintenanceStatisticService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private PatrolService patrolService;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private MsgV2Helper msgV2Helper;
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Day key written to dataTime in maintenance_statistic_day, so callers of list must pass
     * dataTime in the same yyyy-MM-dd form or nothing matches.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Used for createTime in dayStatistic, and in dailyStatistic to build the minute-precision
     * message key by cutting the seconds off at the last colon.
     */
    static final DateTimeFormatter sf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Only the date part of time is used. Returns true whether or not anything was stored.
     */
    public boolean dayStatistic(LocalDateTime time) {
        List<MaintenanceStatisticDayData> datas = new ArrayList<>();
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        // Keyed by name because the organisations to report on come from OrgName.getList as names;
        // when two organisations share a name the first one is kept.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (i1, i2) -> i1));

        // MIN and MAX bound the whole calendar day, so the inclusive between below covers
        // everything from midnight to the day's last nanosecond.
        LocalDateTime start = LocalDateTime.of(time.toLocalDate(), LocalTime.MIN);
        LocalDateTime end = LocalDateTime.of(time.toLocalDate(), LocalTime.MAX);

        // Grouping by organisation id lets each organisation's patrols be looked up once inside
        // the loop; deleted patrols are excluded.
        Map<Long, List<Patrol>> patrolMap = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .between(Patrol::getEndTime, start, end))
                .stream().collect(Collectors.groupingBy(Patrol::getOrgId));

        // Names from the fixed list that are not first-level organisations are skipped, so they
        // get no document at all.
        for (String on : OrgName.getList()) {
            if (om.containsKey(on)) {
                OrgDTO org = om.get(on);
                // 管理单位不参与统计
                if (org.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
                    continue;
                }
                MaintenanceStatisticDayData data = new MaintenanceStatisticDayData();
                data.setOrgId(org.getId());
                data.setWorkerNum(0);
                // For these seven names workerNum is stored as null instead of 0; list relies on
                // that null to set click to 2 and place these organisations after the others.
                if (on.equals("\u51c0\u6c34\u8bbe\u65bd\u5de1\u67e5\u73ed\u7ec4") || on.equals("\u6cf5\u7ad9\u7ba1\u7406\u73ed\u7ec4") || on.equals("\u53e4\u5efa\u5de1\u68c0\u73ed\u7ec4") || on.equals("\u6865\u6881\u68c0\u6d4b\u73ed\u7ec4") || on.equals("\u4fdd\u5b89\u73ed\u7ec4") || on.equals("\u8def\u706f\u6c34\u7535\u73ed\u7ec4") || on.equals("\u6c61\u6c34\u7ba1\u7f51\u7ef4\u62a4")) {
                    data.setWorkerNum(null);
                }
                // Counts start at zero so an organisation with no patrol that day still gets a
                // document.
                data.setInspectorsNum(0);
                data.setCreateTime(LocalDateTime.now().format(sf));
                data.setDataTime(time.format(df));
                if (patrolMap.containsKey(org.getId())) {
                    List<Patrol> patrols = patrolMap.get(org.getId());
                    // Other organisations are split by post type: cleaning posts count as workers,
                    // every other non-null post type as inspectors, and patrols with a null post
                    // type count in neither. distinct counts a user once per list, e.g. user A
                    // with two cleaning patrols and user B with one other patrol give workerNum 1
                    // and inspectorsNum 1.
                    if (!(on.equals("\u51c0\u6c34\u8bbe\u65bd\u5de1\u67e5\u73ed\u7ec4") || on.equals("\u6cf5\u7ad9\u7ba1\u7406\u73ed\u7ec4") || on.equals("\u53e4\u5efa\u5de1\u68c0\u73ed\u7ec4") || on.equals("\u6865\u6881\u68c0\u6d4b\u73ed\u7ec4") || on.equals("\u4fdd\u5b89\u73ed\u7ec4") || on.equals("\u8def\u706f\u6c34\u7535\u73ed\u7ec4") || on.equals("\u6c61\u6c34\u7ba1\u7f51\u7ef4\u62a4"))) {
                        List<Long> workerIds = patrols.stream().filter(x -> x.getPostType() != null && x.getPostType() == PostTypeEnum.CLEANING.getType()).map(Patrol::getUserId).distinct().collect(Collectors.toList());
                        List<Long> inspectorsIds = patrols.stream().filter(x -> x.getPostType() != null && x.getPostType() != PostTypeEnum.CLEANING.getType()).map(Patrol::getUserId).distinct().collect(Collectors.toList());
                        data.setWorkerNum(workerIds.size());
                        data.setWorkerIds(workerIds);
                        data.setInspectorsIds(inspectorsIds);
                        data.setInspectorsNum(inspectorsIds.size());
                    } else {
                        // For the seven names every distinct user counts as an inspector whatever
                        // the post type, including a null one, and workerNum stays null.
                        List<Long> inspectorsIds = patrols.stream().map(Patrol::getUserId).distinct().collect(Collectors.toList());
                        data.setInspectorsNum(inspectorsIds.size());
                        data.setInspectorsIds(inspectorsIds);
                    }
                }
                datas.add(data);
            }
        }
        // The insert is skipped when no organisation qualified.
        if (!datas.isEmpty()) {
            mongoTemplate.insert(datas, "maintenance_statistic_day");
        }

        return true;
    }


    /**
     * dataTime must equal the stored day key exactly; a null orgId returns every organisation's
     * document for that day. An empty result returns before any remote call is made.
     */
    public List<MaintenanceStatisticDayDTO> list(Long orgId, String dataTime) {

        Query query = new Query().addCriteria(Criteria.where("dataTime").is(dataTime));
        if (orgId != null) {
            query.addCriteria(Criteria.where("orgId").is(orgId));
        }
        List<MaintenanceStatisticDayData> datas = mongoTemplate.find(query, MaintenanceStatisticDayData.class, "maintenance_statistic_day");
        if (datas.isEmpty()) {
            return new ArrayList<>();
        }

        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        // A failed remote call is raised as UnifiedException carrying the service's own error
        // text.
        if (or.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(or.getErr());
        }
        Map<Long, OrgDTO> orgNames = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, o -> o, (i1, i2) -> i1));

        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
        if (ur.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(ur.getErr());
        }

        // Staff id to name; on duplicate ids the first name is kept.
        Map<Long, String> userNames = ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (i1, i2) -> i1));

        return datas.stream()
                .map(x -> {
                    MaintenanceStatisticDayDTO dto = new MaintenanceStatisticDayDTO();
                    // Copies the ids and counts by matching property names; the name fields are
                    // filled in below.
                    BeanUtils.copyProperties(x, dto);
                    if (orgNames.containsKey(dto.getOrgId())) {
                        dto.setOrgName(orgNames.get(dto.getOrgId()).getName());
                        dto.setOrderIndex(orgNames.get(dto.getOrgId()).getOrderIndex());
                    } else {
                        // Organisations no longer in the first-level list keep a null name and get
                        // order index 999, so they sort behind the listed ones.
                        dto.setOrderIndex(999L);
                    }
                    // click 1 marks organisations with worker counts and 2 those with a null
                    // workerNum; the final sort goes by click first, then orderIndex, so an
                    // organisation with click 1 and orderIndex 5 comes before one with click 2 and
                    // orderIndex 1.
                    dto.setClick(1);
                    if (dto.getWorkerNum() == null) {
                        dto.setClick(2);
                    }
                    if (x.getWorkerIds() != null) {
                        // An id the staff service does not know maps to a null entry, so each name
                        // stays at the same position as its id.
                        dto.setWorkerNames(x.getWorkerIds().stream().map(s -> userNames.get(s)).collect(Collectors.toList()));
                    }
                    if (x.getInspectorsIds() != null) {
                        dto.setInspectorsNames(x.getInspectorsIds().stream().map(s -> userNames.get(s)).collect(Collectors.toList()));
                    }

                    return dto;
                }).sorted(Comparator.nullsLast(Comparator.comparing(MaintenanceStatisticDayDTO::getClick).thenComparing(MaintenanceStatisticDayDTO::getOrderIndex))).collect(Collectors.toList());


    }


    /**
     * The progress records read are the ones dated today by the clock, not by time; time only
     * supplies the minute key stored on the rows and sent in the messages.
     */
    public void dailyStatistic(LocalDateTime time) {
        Map<String, List<PatrolDailyRealTotal>> realMap = new HashMap<>();
        Map<Long, List<PatrolDailyRealTotal>> monthOrgMap = new HashMap<>();
        List<PatrolDailMsgTotal> saveList = new ArrayList<>();
        List<Integer> businessTypes = new ArrayList<>();
        businessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessTypes.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessTypes.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessTypes.add(PatrolBusinessType.PARK_PATROL.getType());
        List<PatrolDailyRealTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(df.format(LocalDate.now())))
                .addCriteria(Criteria.where("businessType").in(businessTypes)).addCriteria(Criteria.where("span").ne(null)),
                PatrolDailyRealTotal.class, "patrol_daily_real_total");
        // Day-span records become message rows; month-span records are used only to flag which
        // organisations report monthly for a business type.
        List<PatrolDailyRealTotal> dataList = totalList.stream().filter(e -> e.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())).collect(Collectors.toList());
        List<PatrolDailyRealTotal> monthList = totalList.stream().filter(e -> e.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(monthList)) {
            monthOrgMap.putAll(monthList.stream().collect(Collectors.groupingBy(e -> e.getOrgId())));
        }
        if (!CollectionUtils.isEmpty(dataList)) {
            // The orgId_itemId key gathers the up to four business-type records of one item into
            // one row; the parsing below splits at the first underscore, which works because both
            // parts are numeric ids.
            realMap.putAll(dataList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getItemId())));
        }
        realMap.forEach((k, v) -> {
            PatrolDailMsgTotal dto = new PatrolDailMsgTotal();
            Long orgId = Long.parseLong(k.substring(0, k.indexOf("_")));
            Long itemId = Long.parseLong(k.substring(k.indexOf("_") + 1));
            dto.setOrgId(orgId);
            dto.setItemId(itemId);
            // Builds the yyyy-MM-dd HH:mm key with zero padding, e.g. hour 9 and minute 5 become
            // 09:05; it matches what cutting sf's output at the last colon gives, so stored rows
            // and messages share one key.
            String t = time.getYear() + "-" + String.format("%02d", time.getMonthValue()) + "-" + String.format("%02d", time.getDayOfMonth()) + " " +
                    String.format("%02d", time.getHour()) + ":" + String.format("%02d", time.getMinute());
            dto.setDataTime(t);
            dto.setCreateTime(LocalDateTime.now());
            // Each business type fills only its own progress fields on the shared row; the type is
            // set by whichever record is handled last.
            v.forEach(o -> {
                if (o.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType())) {
                    dto.setType(PatrolTypeEnum.RIVER.getType());
                    dto.setMaintainMileageProgress(o.getMileageRate());
                    dto.setMaintainShouldMileage(o.getDailyMileage());
                } else if (o.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())) {
                    dto.setType(PatrolTypeEnum.RIVER.getType());
                    dto.setPatrolMileageProgress(o.getMileageRate());
                    dto.setPatrolShouldMileage(o.getDailyMileage());
                } else if (o.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())) {
                    dto.setType(PatrolTypeEnum.PARK.getType());
                    dto.setMaintainDurationProgress(o.getDurationRate());
                    dto.setMaintainShouldDuration(o.getDailyDuration());
                } else if (o.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
                    dto.setType(PatrolTypeEnum.PARK.getType());
                    dto.setPatrolMileageProgress(o.getMileageRate());
                    dto.setPatrolShouldMileage(o.getDailyMileage());
                    dto.setPatrolShouldDuration(o.getDailyDuration());
                    dto.setPatrolDurationProgress(o.getDurationRate());
                }
            });
            saveList.add(dto);
        });
        if (!CollectionUtils.isEmpty(saveList)) {
            // One message per organisation, whose type is taken from that organisation's first
            // row.
            saveList.stream().collect(Collectors.groupingBy(PatrolDailMsgTotal::getOrgId)).forEach((k, v) -> {
                // Spans default to 1 and become 2 when the organisation has a month-span record of
                // the matching business type; cleaning is checked first, so with month records for
                // both river cleaning and river patrol only maintainSpan becomes 2. Type 1 checks
                // the river business types, type 2 the park ones.
                Integer maintainSpan = 1;
                Integer patrolSpan = 1;
                if (monthOrgMap != null && monthOrgMap.containsKey(k)) {
                    Set<Integer> bs = monthOrgMap.get(k).stream().map(e -> e.getBusinessType()).collect(Collectors.toSet());
                    if (v.get(0).getType() == 1) {
                        if (bs.contains(PatrolBusinessType.RIVER_CLEAN.getType())) {
                            maintainSpan = 2;
                        } else if (bs.contains(PatrolBusinessType.RIVER_PATROL.getType())) {
                            patrolSpan = 2;
                        }
                    } else if (v.get(0).getType() == 2) {
                        if (bs.contains(PatrolBusinessType.PARK_CLEAN.getType())) {
                            maintainSpan = 2;
                        } else if (bs.contains(PatrolBusinessType.PARK_PATROL.getType())) {
                            patrolSpan = 2;
                        }
                    }
                }
                String ti = sf.format(time);
                msgV2Helper.sendMaintainDailyMsg(k, ti.substring(0, ti.lastIndexOf(":")), v.get(0).getType(), maintainSpan, patrolSpan);
            });
            // Rows with the same minute key are removed first, so a rerun within the same minute
            // replaces its rows while rows for other minutes stay; messages have already been sent
            // at this point.
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(saveList.get(0).getDataTime())), "patrol_daily_msg_record");
            mongoTemplate.insert(saveList, "patrol_daily_msg_record");
        }
    }


    /**
     * All three filters are exact matches, and an empty result gives an empty list. maintainSpan
     * and patrolSpan are expected to be the 1 or 2 values built in dailyStatistic.
     */
    public List<MaintenanceStatisticDailyDTO> dailyOrgTotalList(Long orgId, String dataTime, Integer type, Integer maintainSpan, Integer patrolSpan) {
        List<MaintenanceStatisticDailyDTO> list = new ArrayList<>();
        Query query = new Query().addCriteria(Criteria.where("dataTime").is(dataTime));
        query.addCriteria(Criteria.where("orgId").is(orgId));
        query.addCriteria(Criteria.where("type").is(type));
        List<PatrolDailMsgTotal> datas = mongoTemplate.find(query, PatrolDailMsgTotal.class, "patrol_daily_msg_record");
        if (!CollectionUtils.isEmpty(datas)) {
            Map<Long, String> itemMap = new HashMap<>();
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            // Entity names are looked up for rivers and parks only; an item not among them keeps a
            // null name. toMap here has no merge function, so duplicate entity ids from the
            // service make it throw.
            Result<List<EntityDTO>> rc = entityFeignApi.getAllByType(types);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                itemMap.putAll(rc.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName)));
            }
            datas.forEach(i -> {
                MaintenanceStatisticDailyDTO dto = new MaintenanceStatisticDailyDTO();
                dto.setItemId(i.getItemId());
                if (itemMap != null && itemMap.containsKey(i.getItemId())) {
                    dto.setItemName(itemMap.get(i.getItemId()));
                }
                // Type 1 copies the mileage fields; type 2 copies the durations plus patrol
                // mileage. Any other type leaves only the item id and name.
                if (type == 1) {
                    dto.setMaintainShouldMileage(i.getMaintainShouldMileage());
                    dto.setMaintainMileageProgress(i.getMaintainMileageProgress());
                    dto.setPatrolShouldMileage(i.getPatrolShouldMileage());
                    dto.setPatrolMileageProgress(i.getPatrolMileageProgress());
                } else if (type == 2) {
                    dto.setMaintainShouldDuration(i.getMaintainShouldDuration());
                    dto.setMaintainDurationProgress(i.getMaintainDurationProgress());
                    dto.setPatrolShouldDuration(i.getPatrolShouldDuration());
                    dto.setPatrolDurationProgress(i.getPatrolDurationProgress());
                    dto.setPatrolShouldMileage(i.getPatrolShouldMileage());
                    dto.setPatrolMileageProgress(i.getPatrolMileageProgress());
                }
                list.add(dto);
            });

        }
        // When maintenance reports daily (maintainSpan 1) the list is sorted by maintenance
        // progress; when only patrol reports daily it is sorted by patrol progress; with both
        // monthly the query order is kept. Sorting is ascending with nulls last, e.g. progress 80,
        // null, 30 becomes 30, 80, null.
        if ((maintainSpan == 1 && patrolSpan == 1) || (maintainSpan == 1 && patrolSpan == 2)) {
            if (type == 1) {
                list.sort(Comparator.comparing(MaintenanceStatisticDailyDTO::getMaintainMileageProgress, Comparator.nullsLast(Integer::compareTo)));
            } else if (type == 2) {
                list.sort(Comparator.comparing(MaintenanceStatisticDailyDTO::getMaintainDurationProgress, Comparator.nullsLast(Integer::compareTo)));
            }
        } else if (maintainSpan == 2 && patrolSpan == 1) {
            if (type == 1) {
                list.sort(Comparator.comparing(MaintenanceStatisticDailyDTO::getPatrolMileageProgress, Comparator.nullsLast(Integer::compareTo)));
            } else if (type == 2) {
                // For type 2 patrol mileage progress sorts first and patrol duration progress
                // breaks ties.
                list.sort(Comparator.comparing(MaintenanceStatisticDailyDTO::getPatrolMileageProgress, Comparator.nullsLast(Integer::compareTo))
                        .thenComparing(MaintenanceStatisticDailyDTO::getPatrolDurationProgress, Comparator.nullsLast(Integer::compareTo)));
            }
        }
        return list;
    }
}
