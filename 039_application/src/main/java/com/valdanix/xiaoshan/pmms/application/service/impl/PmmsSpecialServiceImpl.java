/*
 * Builds dashboard figures for river, park and pump-gate patrol work: today's per-item status map,
 * today's totals, six-month trends, month-to-date event counts, per-org completion rankings, a
 * per-item detail view and monthly assessment point sums. Several public methods share one path:
 * take the org list from pmmsStatisticsService.getOrgs, narrow it per business type with
 * orgfilter, query Patrol rows through patrolService with a MyBatis-Plus LambdaQueryWrapper, then
 * join remote Feign results (entities, events, staff, orgs) by id. Remote results checked here
 * with rc equal to 1 are turned into a UnifiedException carrying the remote error text. resumption
 * chains getMaintainItem, getRealData and getOrgItemTotal, and the last of these merges stored
 * per-day totals from the MongoDB collection patrol_item_org_day with today's live rows. MongoDB
 * also supplies the trajectory points shown by the detail view.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemStatusDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialEventDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialMapDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialResumptionDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialStatisticDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialTodayDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.Point;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolStatusTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.enums.EventTypeEnum;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentRecord;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PmmsSpecialService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class PmmsSpecialServiceImpl implements PmmsSpecialService {
    @Resource
    private EventFeignApi eventFeignApi;
    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private PatrolService patrolService;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Serves two MongoDB reads: trajectory documents for the detail records, and the per-org daily
     * totals that getOrgItemTotal merges into the monthly rows.
     */
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private AssessmentRecordService assessmentRecordService;
    /**
     * Source of the org list and of the per-business-type org filter that nearly every query here
     * uses to pick its org ids.
     */
    @Resource
    private PmmsStatisticsService pmmsStatisticsService;
    @Resource
    private AssessmentConfService assessmentConfService;
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    @Resource
    private BridgeFeignApi bridgeFeignApi;
    @Resource
    private BuildingFeignApi buildingFeignApi;
    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    /**
     * Date-only pattern; used for the maintenance lookup date and for the dataTime bounds in the
     * MongoDB daily-totals query, where zero-padded strings keep text order equal to date order.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Date-time pattern passed to the event service when asking for events within a time window.
     */
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Classifies each item of one category as complete, in progress or not started for today. type
     * 1 selects river cleaning, type 2 park cleaning and any other value pump gates, so an unknown
     * type silently falls into the pump-gate branch.
     */
    @Override
    public PmmsSpecialMapDTO map(int type) {
        LocalDateTime now = LocalDateTime.now();
        // Start of today's window: hour, minute and second are zeroed on the current time.
        LocalDateTime start = now.withHour(0).withMinute(0).withSecond(0);
        Result<List<ItemInfoDTO>> result = riverFeignApi.getItemList(type);
        // An rc of 1 marks a failed remote call; its error text becomes the thrown exception.
        if (result.getRc() == 1) {
            throw new UnifiedException(result.getErr());
        }
        PmmsSpecialMapDTO dto = new PmmsSpecialMapDTO();
        // Counters start at zero so both early returns below still give a usable result with zero
        // counts and no item list.
        dto.setComplete(0);
        dto.setDoing(0);
        dto.setNotStart(0);
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        List<Long> orgIds = new ArrayList<>();
        List<Integer> businessType = new ArrayList<>();
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        // River mode: only cleaning-post patrols of the river-clean business type, limited to orgs
        // that orgfilter assigns to river cleaning.
        if (type == 1) {
            businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
            orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgs)
                    .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            lambdaQueryWrapper.in(Patrol::getBusinessType, businessType)
                    .eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
        } else if (type == 2) {
            orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgs)
                    .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            // Park mode mirrors river mode with the park-clean business type.
            lambdaQueryWrapper.eq(Patrol::getBusinessType, PatrolBusinessType.PARK_CLEAN.getType())
                    .eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
        } else {
            // Pump-gate mode drops orgs whose colon-delimited type string contains the manager
            // code, and also drops the one org whose name equals the fixed escaped literal, before
            // filtering by business type.
            orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":") && !x.getName().equals("\u51c0\u6c34\u8bbe\u65bd\u5de1\u67e5\u73ed\u7ec4")).collect(Collectors.toList()))
                    .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            lambdaQueryWrapper.eq(Patrol::getBusinessType, PatrolBusinessType.PUMP_GATE.getType());
            // The org type column is compared exactly with the maintenance code wrapped in colons,
            // so a row carrying several codes in that column does not match.
            lambdaQueryWrapper.eq(Patrol::getOrgType, ":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":");
        }
        // With no matching org there is nothing to query; all counts stay zero and the item list
        // stays unset.
        if (orgIds.isEmpty()) {
            return dto;
        }
        lambdaQueryWrapper.in(Patrol::getOrgId, orgIds);
        // No items of this category means no statuses to report, so the patrol query is skipped.
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return dto;
        }
        Map<Long, List<Patrol>> datas = new HashMap<>();
        // The and(...) wraps the or so it cannot escape the earlier filters. A row matches when it
        // is still open and started at or before now (on any day), or when it ended between
        // midnight and now.
        lambdaQueryWrapper.and(wap -> wap.isNull(Patrol::getEndTime).le(Patrol::getStartTime, now).or().between(Patrol::getEndTime, start, now));
        // Rows are sorted by end time with open patrols first and grouped by item id; groupingBy
        // keeps that order inside each group. Items are later looked up by entity id, so patrol
        // item ids must be entity ids. groupingBy throws if an item id is null.
        datas = patrolService.list(lambdaQueryWrapper).stream().sorted(Comparator.comparing(Patrol::getEndTime, Comparator.nullsFirst(LocalDateTime::compareTo))).collect(Collectors.groupingBy(Patrol::getItemId));
        List<ItemStatusDTO> itemStatusDTOS = new ArrayList<>();
        // Each item returned by the river service yields exactly one status row and bumps exactly
        // one counter, so complete + doing + notStart equals the item count.
        for (ItemInfoDTO it : result.getRet()) {
            ItemStatusDTO itd = new ItemStatusDTO();
            itd.setEntityId(it.getEntityId());
            List<Patrol> patrols = datas.get(it.getEntityId());
            // Any patrol that ended today wins: an item with one open patrol and one patrol ended
            // at 09:00 is COMPLETE, an item with only an open patrol is DOING, an item with no row
            // is NOT_START.
            if (patrols != null && !patrols.isEmpty()) {
                boolean comp = false;
                for (Patrol patrol : patrols) {
                    if (patrol.getEndTime() != null) {
                        comp = true;
                        break;
                    }
                }
                if (comp) {
                    itd.setStatus(PatrolStatusTypeEnum.COMPLETE.getType());
                    dto.setComplete(dto.getComplete() + 1);
                } else {
                    itd.setStatus(PatrolStatusTypeEnum.DOING.getType());
                    dto.setDoing(dto.getDoing() + 1);
                }
            } else {
                itd.setStatus(PatrolStatusTypeEnum.NOT_START.getType());
                dto.setNotStart(dto.getNotStart() + 1);
            }
            itemStatusDTOS.add(itd);
        }
        dto.setItems(itemStatusDTOS);
        return dto;
    }

    @Override
    public PmmsSpecialTodayDTO today() {
        PmmsSpecialTodayDTO dto = new PmmsSpecialTodayDTO();
        dto.setEventNum(0);
        dto.setMileage(0.0);
        // Defaults used when either early return below fires: zero counts and "0/0" ratios.
        dto.setPark("0/0");
        dto.setRiver("0/0");
        dto.setStation("0/0");
        dto.setUserNum(0L);
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = now.withHour(0).withMinute(0).withSecond(0);
        List<Integer> types = new ArrayList<>();
        types.add(EntityTypeEnum.RIVER.getType());
        types.add(EntityTypeEnum.PARK.getType());
        types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
        types.add(EntityTypeEnum.GATE_STATION.getType());
        // Fetches every entity of the four categories; their counts become the denominators of the
        // ratio strings.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        if (result.getRc() == 1) {
            throw new UnifiedException(result.getErr());
        }
        List<Long> orgIds = new ArrayList<>();
        List<Integer> businessType = new ArrayList<>();
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        // Org ids are unioned across all business types below; an org may appear several times,
        // which only repeats a value inside the IN list.
        businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgs)
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_APPLE_SNAIL.getType(), orgs)
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType(), orgs)
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgs)
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PUMP_GATE.getType());
        // From the pump-gate type onwards the org list first drops orgs carrying the manager code;
        // the three cleaning-side types before it use the full list. Unlike map, the pump-gate
        // filter here does not drop the named org.
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.RIVER_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_APPLE_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.PARK_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_ENSURE.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
        businessType.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_STREET_LAMP.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()))
                .stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        // The business-type filter goes on before the early return so the wrapper already holds it
        // when the org filter is added.
        lambdaQueryWrapper.in(Patrol::getBusinessType, businessType);
        // No org for any business type means no patrol can match, so the defaults are returned.
        if (orgIds.isEmpty()) {
            return dto;
        }
        lambdaQueryWrapper.in(Patrol::getOrgId, orgIds);
        // With no entities the denominators would all be zero, so the defaults are returned
        // instead.
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return dto;
        }
        List<EntityDTO> rivers = result.getRet().stream().filter(x -> x.getType() == EntityTypeEnum.RIVER.getType()).collect(Collectors.toList());
        List<EntityDTO> parks = result.getRet().stream().filter(x -> x.getType() == EntityTypeEnum.PARK.getType()).collect(Collectors.toList());
        // Gate stations and pump-gate stations share one denominator.
        List<EntityDTO> stations = result.getRet().stream().filter(x -> x.getType() == EntityTypeEnum.GATE_STATION.getType() || x.getType() == EntityTypeEnum.PUMP_GATE_STATION.getType()).collect(Collectors.toList());
        // between mutates the shared wrapper; only patrols that ended today count, so open patrols
        // add nothing here, unlike in map.
        List<Patrol> datas = patrolService.list(lambdaQueryWrapper.between(Patrol::getEndTime, start, now));
        // Distinct river items finished today by cleaning posts of river-clean orgs; the org list
        // is rebuilt by orgfilter for each row tested. Example: two river-clean patrols on item 7
        // and one on item 9 give 2, shown as "2/15" when there are 15 rivers.
        long maintainRiverNum = datas.stream().filter(x -> x.getType() == PatrolTypeEnum.RIVER.getType() && x.getPostType() != null && x.getPostType() == PostTypeEnum.CLEANING.getType() && x.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() && pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()).contains(x.getOrgId())).map(e -> e.getItemId()).distinct().count();
        // Same count for parks, using the park-clean business type and park-clean orgs.
        long maintainParkNum = datas.stream().filter(x -> x.getType() == PatrolTypeEnum.PARK.getType() && x.getPostType() != null && x.getPostType() == PostTypeEnum.CLEANING.getType() && x.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType() && pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()).contains(x.getOrgId())).map(e -> e.getItemId()).distinct().count();

        // Pump-gate items finished today, with no post-type check and the same org exclusions as
        // map's pump-gate branch, including the named org.
        long pumpGateNum = datas.stream().filter(x -> x.getType() == PatrolTypeEnum.PUMP_GATE.getType() && pmmsStatisticsService.orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs.stream().filter(s -> !s.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":") && !s.getName().equals("\u51c0\u6c34\u8bbe\u65bd\u5de1\u67e5\u73ed\u7ec4")).collect(Collectors.toList())).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()).contains(x.getOrgId())).map(e -> e.getItemId()).distinct().count();

        // Rows of every business type except pump gate feed the user count and mileage below.
        List<Patrol> allDataNoPumpGateList = datas.stream().filter(e -> e.getBusinessType() != PatrolBusinessType.PUMP_GATE.getType()).collect(Collectors.toList());
        // 人数和里程统计不含泵闸巡查
        dto.setUserNum(allDataNoPumpGateList.stream().map(e -> e.getUserId()).distinct().count());
        // Mileage is summed over rows that have one and passed through DoubleUtils.fixNumber with
        // 2 decimals.
        dto.setMileage(DoubleUtils.fixNumber(allDataNoPumpGateList.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum(), 2));
        // The event service is asked only when at least one patrol ended today; the count is every
        // patrol event it returns for midnight to now, not only events linked to the rows in
        // datas.
        if(!datas.isEmpty()){
            Result<List<EventListDTO>> ers = eventFeignApi.getPatrolEventByTime(df2.format(start), df2.format(now));
            if (ers.getRc() == 1) {
                throw new UnifiedException(ers.getErr());
            }
            dto.setEventNum(ers.getRet().size());
        }

        dto.setRiver(maintainRiverNum + "/" + rivers.size());
        dto.setPark(maintainParkNum + "/" + parks.size());
        dto.setStation(pumpGateNum + "/" + stations.size());
        return dto;
    }

    @Override
    public List<PmmsSpecialStatisticDTO> statistic(int type) {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        List<Integer> businessType = new ArrayList<>();
        if (type == PatrolTypeEnum.RIVER.getType()) {
            businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
            businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
            businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());

            businessType.add(PatrolBusinessType.RIVER_PATROL.getType());
            businessType.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
            businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        } else if (type == PatrolTypeEnum.PARK.getType()) {
            businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
            businessType.add(PatrolBusinessType.PARK_PATROL.getType());
            businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
            businessType.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        } else if (type == PatrolTypeEnum.PUMP_GATE.getType()) {
            businessType.add(PatrolBusinessType.PUMP_GATE.getType());
        } else {
            // Any type other than river, park or pump gate is rejected with PATROL_TYPE_ERROR.
            throw new UnifiedException(UnifiedExceptionEnum.PATROL_TYPE_ERROR);
        }
        DateTimeFormatter dd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter dm = DateTimeFormatter.ofPattern("yyyy-MM");
        List<PmmsSpecialStatisticDTO> res = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        // First day of the month five months back, keeping the current time of day. Stepping one
        // month at a time while not after now yields exactly six labels: the sixth lands on the
        // 1st of this month, which is never after now.
        LocalDateTime startDate = now.minusMonths(5).withDayOfMonth(1);
        LocalDateTime endDate = now;
        for (LocalDateTime date = startDate; !date.isAfter(endDate); date = date.plusMonths(1)) {
            PmmsSpecialStatisticDTO dto = new PmmsSpecialStatisticDTO();
            dto.setTime(date.format(dm));
            res.add(dto);
        }
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<Patrol>()
                .ge(Patrol::getStartTime, startDate)
                .le(Patrol::getStartTime, now)
                .in(Patrol::getBusinessType, businessType);
        // Without a logged-in user or an area id the query covers all areas.
        if (infoDTO != null && infoDTO.getAreaId() != null) {
            wrapper.eq(Patrol::getAreaId, infoDTO.getAreaId());
        }

        List<Patrol> list = patrolService.list(wrapper);
        res.forEach(x -> {
            // Each "yyyy-MM" label is parsed back to its first day. Only month numbers are
            // compared below; the six-month window never holds the same month number twice, so the
            // year is not needed.
            LocalDateTime time = LocalDate.parse(x.getTime() + "-01", dd).atStartOfDay();
            // peek carries the accumulation and count() only drives the stream; the filter keeps
            // count() from being computed without traversal, which would skip peek. Months with no
            // patrol keep null count, duration and mileage.
            list.stream().filter(b -> b.getStartTime().getMonthValue() == time.getMonthValue()).peek(c -> {
                x.setCount(x.getCount() == null ? 1 : x.getCount() + 1);
                // A patrol with no duration or mileage recorded yet adds 0 for that value.
                x.setDuration(x.getDuration() == null ? (c.getDuration() == null ? 0L : c.getDuration().longValue()) : x.getDuration() + (c.getDuration() == null ? 0L : c.getDuration().longValue()));
                x.setMileage(x.getMileage() == null ? (c.getMileage() == null ? 0d : c.getMileage().doubleValue()) : x.getMileage() + (c.getMileage() == null ? 0d : c.getMileage().doubleValue()));
            }).count();
        });
        return res;
    }

    @Override
    public PmmsSpecialEventDTO event() {
        LocalDateTime now = LocalDateTime.now();
        // Window starts at midnight on the first of the current month.
        LocalDateTime start = now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        List<Long> orgIds = orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        // Only patrols that have ended since the first of the month count; open patrols are
        // excluded by the ge on end time.
        List<Patrol> datas = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0).in(Patrol::getOrgId, orgIds)
                .ge(Patrol::getEndTime, start));
        List<EventListDTO> events = new ArrayList<>();
        Set<Long> pids = datas.stream().map(Patrol::getId).collect(Collectors.toSet());
        // The event service is called only when at least one such patrol exists. Only events that
        // carry a patrol id are kept, whether or not that id belongs to a patrol in datas.
        if (!datas.isEmpty()) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            Result<List<EventListDTO>> ers = eventFeignApi.getPatrolEventByTime(start.format(df), now.format(df));
            if (ers.getRc() == 1) {
                throw new UnifiedException(ers.getErr());
            }
            events = ers.getRet().stream().filter(x -> x.getPatrolId() != null).collect(Collectors.toList());
        }

        PmmsSpecialEventDTO dto = new PmmsSpecialEventDTO();
        dto.setTotal(events.size());
        // Park covers park, bridge and building events; river covers river and facility events;
        // station covers pump events. Events of any other type appear only in the total.
        dto.setPark(events.stream().filter(x -> x.getType() == EventTypeEnum.PARK.getType() || x.getType() == EventTypeEnum.BRIDGE.getType() || x.getType() == EventTypeEnum.BUILDINGS.getType()).count());
        dto.setRiver(events.stream().filter(x -> x.getType() == EventTypeEnum.RIVER.getType() || x.getType() == EventTypeEnum.FACILITY.getType()).count());
        dto.setStation(events.stream().filter(x -> x.getType() == EventTypeEnum.PUMP.getType()).count());
        return dto;
    }

    @Override
    public List<PmmsSpecialResumptionDTO> resumption(Integer businessType) {
        // 存放最终数据
        List<PmmsSpecialResumptionDTO> list = new ArrayList<>();
        // 获取组织机构数据
        List<OrgSelDTO> orgSelList = pmmsStatisticsService.getOrgs();
        if (!CollectionUtils.isEmpty(orgSelList)) {
            // 根据巡查类型过滤组织机构
            List<OrgSelDTO> filterOrgByBusinessType = pmmsStatisticsService.orgfilter(businessType, orgSelList);
            if (!CollectionUtils.isEmpty(filterOrgByBusinessType)) {
                // 人员组织数据，key为组织id,value为组织名称
                Map<Long, String> orgMap = new HashMap<>();
                // For these five business types only orgs whose type string contains the ":5:"
                // marker are kept. Collectors.toMap without a merge function throws if the
                // filtered list repeats an org id.
                if(businessType == PatrolBusinessType.PARK_ENSURE.getType()
                        || businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()
                        || businessType == PatrolBusinessType.PARK_BUILDINGS.getType()
                        || businessType == PatrolBusinessType.PARK_BRIDGE.getType()
                        || businessType == PatrolBusinessType.PUMP_GATE.getType()){ // 泵闸，游园管护
                    orgMap.putAll(filterOrgByBusinessType.stream().filter(e -> e.getType().contains(":5:")).collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName)));
                }else{
                    orgMap.putAll(filterOrgByBusinessType.stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName)));
                }
                // 组织ids
                Set<Long> orgIds = orgMap.keySet();

                // 用于统计巡查项目数量和里程时长事件
                // 用来存放当天考核的组织ids
                Set<Long> dayConfigOrgIds = new HashSet<>();
                // 用来存放当月考核的组织ids
                Set<Long> monthConfigOrgIds = new HashSet<>();
                // 用来存放月考核的数据
                Map<Long, PmmsSpecialResumptionDTO> dayTotalMap = new HashMap<>();
                // 用来存放当天实时数据
                Map<Long, PmmsSpecialResumptionDTO> realTotalMap = new HashMap<>();
                // 调用考核配置接口，获取不同组织，考核配置
                List<AssessmentConfPage> confList = assessmentConfService.confListByType(businessType);
                if (!CollectionUtils.isEmpty(confList)) {
                    // Example: orgs {1,2,3}, configs for org 2 with span 1 and org 3 with span 2,
                    // so the day set is {1,2} and the month set is {3}. An org whose configs all
                    // have a null span or a span other than 1 or 2 lands in neither set and gets
                    // no row.
                    Set<Long> confOrgIds = confList.stream().map(e -> e.getOrgId()).collect(Collectors.toSet());
                    // 1.取筛选机构和考核配置机构的差值，就是没有配置考核
                    dayConfigOrgIds.addAll(orgIds.stream().filter(e -> !confOrgIds.contains(e)).collect(Collectors.toSet()));
                    // 2.根据考核时间跨度分组
                    Map<Integer, List<AssessmentConfPage>> map = confList.stream().filter(e -> orgIds.contains(e.getOrgId()) && e.getSpan() != null).collect(Collectors.groupingBy(AssessmentConfPage::getSpan));
                    if (!CollectionUtils.isEmpty(map.get(1))) {
                        dayConfigOrgIds.addAll(map.get(1).stream().map(e -> e.getOrgId()).collect(Collectors.toSet()));
                    }
                    if (!CollectionUtils.isEmpty(map.get(2))) {
                        monthConfigOrgIds.addAll(map.get(2).stream().map(e -> e.getOrgId()).collect(Collectors.toSet()));
                    }
                } else {
                    // 没有配置任何考核，则认为按天考核
                    dayConfigOrgIds.addAll(orgIds);
                }

                // 查询应该巡查清单, key为组织机构id，value为应该巡查的巡查项目ids
                Map<Long, Set<Long>> maintainMap = getMaintainItem(orgIds, businessType);
                // 获取实时(当天)的巡查实际完成情况
                if (!CollectionUtils.isEmpty(dayConfigOrgIds)) {
                    // Day-assessed orgs get only today's live figures, with sign 1.
                    realTotalMap.putAll(getRealData(businessType, dayConfigOrgIds, maintainMap, orgMap));
                }
                if (!CollectionUtils.isEmpty(monthConfigOrgIds)) {
                    // 获取月考核实时数据
                    Map<Long, PmmsSpecialResumptionDTO> realMap = getRealData(businessType, monthConfigOrgIds, maintainMap, orgMap);
                    // 查询（本月1号到昨天）定时任务汇总结果
                    dayTotalMap.putAll(getOrgItemTotal(businessType, monthConfigOrgIds, realMap, maintainMap, orgMap));
                }
                // 将数据进行合并操作
                realTotalMap.forEach((k, v) -> {
                    if (dayTotalMap == null || dayTotalMap.get(k) == null) {
                        list.add(v);
                    }
                });
                dayTotalMap.forEach((k, v) -> {
                    list.add(v);
                });
            }
        }
        // 结果按照完成率降序排序
        if (!CollectionUtils.isEmpty(list)) {
            // Rows built here always carry a rate, so the null handling of the comparator does not
            // come into play.
            list.sort(Comparator.comparing(PmmsSpecialResumptionDTO::getRate, Comparator.nullsLast(Double::compareTo)).reversed());
        }
        return list;
    }

    /**
     * 获取机构应巡查项目清单
     */
    private Map<Long, Set<Long>> getMaintainItem(Set<Long> orgIds, Integer businessType) {
        Map<Long, Set<Long>> itemIds = new HashMap<>();
        // 查询应该巡查清单
        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(new ArrayList<>(orgIds), LocalDate.now().format(df), null);
        if (mr.getRc() == 1) {
            throw new UnifiedException(mr.getErr());
        }
        if (!CollectionUtils.isEmpty(mr.getRet())) {
            // Keeps only assignments whose patrol type equals the maintain patrol type that
            // PatrolBusinessType maps from this business type.
            List<MaintenanceInfoResponse> maintainItem = mr.getRet().stream().filter(e -> e.getPatrolType() == PatrolBusinessType.getMaintainPatrolTypeByType(businessType)).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(maintainItem)) {
                List<BelongIntoNumDTO> belongIntoInfos = new ArrayList<>();
                // A one-element array so the forEach lambda below can read a flag set in branches;
                // a plain boolean assigned in branches is not effectively final and cannot be
                // captured.
                boolean[] hasBelongInfo = {false};
                // For facility, building and bridge types the assignment ids name the parent river
                // or park, so each parent is expanded into its child ids through the matching
                // belong-into lookup.
                if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
                    belongIntoInfos.addAll(waterFacilitiesFeignApi.getWaterFacilitiesByRiver(new ArrayList<>(maintainItem.stream().map(e -> e.getRelateId()).collect(Collectors.toSet()))).getRet());
                    hasBelongInfo[0] = true;
                } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                    belongIntoInfos.addAll(buildingFeignApi.getBuildingByPark(new ArrayList<>(maintainItem.stream().map(e -> e.getRelateId()).collect(Collectors.toSet()))).getRet());
                    hasBelongInfo[0] = true;
                } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
                    belongIntoInfos.addAll(bridgeFeignApi.getBridgeByPark(new ArrayList<>(maintainItem.stream().map(e -> e.getRelateId()).collect(Collectors.toSet()))).getRet());
                    hasBelongInfo[0] = true;
                }
                // 按组织id分组，各自负责的巡查项目
                Map<Long, List<MaintenanceInfoResponse>> mainMap = maintainItem.stream().collect(Collectors.groupingBy(MaintenanceInfoResponse::getUnitId));
                mainMap.forEach((k, v) -> {
                    Set<Long> maintainItemIds = new HashSet<>();
                    if (hasBelongInfo[0]) {
                        if (!CollectionUtils.isEmpty(belongIntoInfos)) {
                            // Example: org 10 maintains river 100, and the lookup lists river 100
                            // with facilities [5, 6], so org 10 should patrol {5, 6}. When the
                            // lookup returns nothing, each such org gets an empty set and so a
                            // target of zero.
                            belongIntoInfos.stream().filter(e -> v.stream().map(s -> s.getRelateId()).collect(Collectors.toSet()).contains(e.getId())).map(e -> e.getFacilitiesIds()).collect(Collectors.toSet()).forEach(i -> maintainItemIds.addAll(i));
                        }
                    } else {
                        // Other types use the assigned ids directly as item ids.
                        maintainItemIds.addAll(v.stream().map(s -> s.getRelateId()).collect(Collectors.toSet()));
                    }
                    itemIds.put(k, maintainItemIds);
                });
            }
        }
        return itemIds;
    }

    /**
     * 获取实时数据
     */
    private Map<Long, PmmsSpecialResumptionDTO> getRealData(Integer businessType, Set<Long> orgIds, Map<Long, Set<Long>> maintainMap, Map<Long, String> orgMap) {
        Map<Long, PmmsSpecialResumptionDTO> resultMap = new HashMap<>();
        orgIds.forEach(i -> {
            PmmsSpecialResumptionDTO d = new PmmsSpecialResumptionDTO();
            // The target count comes from the maintenance map; an org without an entry has a
            // target of zero.
            if (maintainMap != null && maintainMap.get(i) != null) {
                d.setNum(maintainMap.get(i).size());
            } else {
                d.setNum(0);
            }
            d.setRealNum(0);
            d.setDuration(0.0);
            d.setMileage(0.0);
            d.setSign(1);
            d.setEventNum(0L);
            d.setRate(0.0);
            if (orgMap != null && orgMap.get(i) != null) {
                d.setOrgName(orgMap.get(i));
            }
            resultMap.put(i, d);
        });

        LocalDateTime now = LocalDateTime.now();
        // 查询当天已完成的巡查
        List<Patrol> realList = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .ge(Patrol::getEndTime, LocalDateTime.of(LocalDate.now(), LocalTime.MIN))
                .le(Patrol::getEndTime, now).eq(Patrol::getBusinessType, businessType)
                .in(Patrol::getOrgId, orgIds));

        if (!CollectionUtils.isEmpty(realList)) {
            Map<Long, List<Patrol>> patrolMap = realList.stream().collect(Collectors.groupingBy(Patrol::getOrgId));
            // One event query covers the whole day and is shared by all orgs.
            Result<List<EventListDTO>> res = eventFeignApi.getPatrolEventByTime(LocalDateTime.of(LocalDate.now(), LocalTime.MIN).format(df2), now.format(df2));
            patrolMap.forEach((k, v) -> {
                PmmsSpecialResumptionDTO dto = new PmmsSpecialResumptionDTO();
                if (maintainMap != null && maintainMap.get(k) != null) {
                    Set<Long> maintainItemIds = maintainMap.get(k);
                    // Only patrolled items in the org's maintenance set count, each once. Mileage
                    // and duration are likewise limited to those items, and duration is summed and
                    // divided by 60.
                    dto.setRealNum((int) v.stream().filter(e -> maintainItemIds.contains(e.getItemId())).map(e -> e.getItemId()).distinct().count());
                    dto.setNum(maintainItemIds.size());
                    dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToDouble(e -> e.getMileage()).sum(), 2));
                    dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToLong(e -> e.getDuration()).sum() / 60d, 2));
                    // itemIds is kept so getOrgItemTotal can merge today's items with stored ones;
                    // seeded rows leave it null.
                    dto.setItemIds(v.stream().map(e -> e.getItemId()).filter(i -> maintainItemIds.contains(i)).collect(Collectors.toSet()));
                } else {
                    // With no maintenance set the org has no target, so realNum stays 0 while
                    // mileage, duration and item ids cover all of its patrols today.
                    dto.setNum(0);
                    dto.setRealNum(0);
                    dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum(), 2));
                    dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum() / 60d, 2));
                    dto.setItemIds(v.stream().map(e -> e.getItemId()).collect(Collectors.toSet()));
                }
                dto.setSign(1);
                dto.setPatrolType(businessType);
                if (orgMap != null && orgMap.get(k) != null) {
                    dto.setOrgName(orgMap.get(k));
                }
                // A zero target or zero progress gives rate 0 and avoids dividing by zero.
                if (dto.getNum() == 0 || dto.getRealNum() == 0) {
                    dto.setRate(0d);
                } else {
                    // Rate is a whole-number percentage: 2 of 3 items gives 0.6667 * 100 = 66.67,
                    // rounded to 67.0.
                    dto.setRate((double) Math.round(((double) dto.getRealNum() / dto.getNum()) * 100d));
                }
                if (!CollectionUtils.isEmpty(res.getRet())) {
                    List<Long> patrolIds = v.stream().map(e -> e.getId()).collect(Collectors.toList());
                    // Counts today's events whose patrol id belongs to one of this org's patrols
                    // ended today.
                    dto.setEventNum(res.getRet().stream().filter(e -> e.getPatrolId() != null).filter(p -> patrolIds.contains(p.getPatrolId())).count());
                } else {
                    dto.setEventNum(0L);
                }
                resultMap.put(k, dto);
            });
        }
        return resultMap;
    }

    /**
     * 获取本月定时任务汇总结果，并合并当天实时数据
     */
    private Map<Long, PmmsSpecialResumptionDTO> getOrgItemTotal(Integer businessType, Set<Long> orgIds, Map<Long, PmmsSpecialResumptionDTO> realTotalMap, Map<Long, Set<Long>> maintainMap, Map<Long, String> orgMap) {
        Map<Long, PmmsSpecialResumptionDTO> resultMap = new HashMap<>();
        // Every monthly org starts with a zeroed row with sign 2. It is replaced by its merged
        // stored totals, or by today's live row when it has no stored totals.
        orgIds.forEach(i -> {
            PmmsSpecialResumptionDTO d = new PmmsSpecialResumptionDTO();
            if (maintainMap != null && maintainMap.get(i) != null) {
                d.setNum(maintainMap.get(i).size());
            } else {
                d.setNum(0);
            }
            d.setRealNum(0);
            d.setDuration(0d);
            d.setMileage(0d);
            d.setSign(2);
            d.setEventNum(0L);
            d.setRate(0d);
            if (orgMap != null && orgMap.get(i) != null) {
                d.setOrgName(orgMap.get(i));
            }
            resultMap.put(i, d);
        });
        // Reads stored daily rows for this business type that have at least one patrol, with
        // dataTime from the 1st through yesterday; on the 1st the lower bound is after the upper
        // bound, so nothing is found and only live rows are used.
        List<ItemPatrolOrgTotal> dayTotals = mongoTemplate.find(new Query().addCriteria(Criteria.where("businessType").is(businessType)).addCriteria(Criteria.where("patrolNum").gt(0)).addCriteria(Criteria.where("dataTime").gte(LocalDate.now().withDayOfMonth(1).format(df)).lte(LocalDate.now().minusDays(1).format(df))).addCriteria(Criteria.where("orgId").in(orgIds)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if (!CollectionUtils.isEmpty(dayTotals)) {
            // 按组织分组，汇总里程，时长，事件数，完成率
            Map<Long, List<ItemPatrolOrgTotal>> map = dayTotals.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
            map.forEach((k, v) -> {
                PmmsSpecialResumptionDTO dto = new PmmsSpecialResumptionDTO();
                // The live row has item ids only when the org had patrols ended today; seeded rows
                // leave them null.
                if (realTotalMap != null && realTotalMap.get(k) != null && realTotalMap.get(k).getItemIds() != null) {
                    // Example: stored items {1,2}, today's items {2,4} and maintenance set
                    // {1,2,3,4} give the union {1,2,4}, so realNum is 3, num is 4 and the rate is
                    // 75.
                    Set<Long> itemIds = v.stream().map(e -> e.getItemId()).collect(Collectors.toSet());
                    itemIds.addAll(realTotalMap.get(k).getItemIds());
                    if (maintainMap != null && maintainMap.get(k) != null) {
                        Set<Long> maintainItemIds = maintainMap.get(k);
                        dto.setRealNum((int) itemIds.stream().filter(e -> maintainItemIds.contains(e)).distinct().count());
                        dto.setNum(maintainItemIds.size());
                        // Stored mileage is limited to maintenance items before today's live
                        // mileage is added; the live mileage was already limited the same way in
                        // getRealData.
                        dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToDouble(e -> e.getMileage()).sum() + realTotalMap.get(k).getMileage(), 2));
                        // Stored durations are summed and divided by 60 before today's live
                        // duration, already in that unit, is added.
                        dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToLong(e -> e.getDuration()).sum() / 60d + realTotalMap.get(k).getDuration(), 2));
                    } else {
                        dto.setNum(0);
                        dto.setRealNum(0);
                        dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum() + realTotalMap.get(k).getMileage(), 2));
                        dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum() / 60d + realTotalMap.get(k).getDuration(), 2));
                    }
                    // Events add stored per-day counts to today's live count.
                    dto.setEventNum(v.stream().filter(e -> e.getEventNum() != null).mapToInt(e -> e.getEventNum()).sum() + realTotalMap.get(k).getEventNum());
                } else {
                    // No patrols today: the row is built from stored data alone, with the same
                    // maintenance-set limits.
                    if (maintainMap != null && maintainMap.get(k) != null) {
                        Set<Long> maintainItemIds = maintainMap.get(k);
                        dto.setRealNum((int) v.stream().filter(e -> maintainItemIds.contains(e.getItemId())).map(e -> e.getItemId()).distinct().count());
                        dto.setNum(maintainItemIds.size());
                        dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToDouble(e -> e.getMileage()).sum(), 2));
                        dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToLong(e -> e.getDuration()).sum() / 60d, 2));
                    } else {
                        dto.setNum(0);
                        dto.setRealNum(0);
                        dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum(), 2));
                        dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum() / 60d, 2));
                    }
                    dto.setEventNum(v.stream().filter(e -> e.getEventNum() != null).mapToInt(e -> e.getEventNum()).sum());
                }

                if (orgMap != null && orgMap.get(k) != null) {
                    dto.setOrgName(orgMap.get(k));
                }
                if (dto.getNum() == 0 || dto.getRealNum() == 0) {
                    dto.setRate(0d);
                } else {
                    dto.setRate((double) Math.round(((double) dto.getRealNum() / dto.getNum()) * 100d));
                }
                dto.setSign(2);
                resultMap.put(k, dto);
            });
            // Monthly orgs with no stored rows take their live row, relabelled with sign 2; this
            // mutates the live row objects passed in.
            if (realTotalMap != null) {
                realTotalMap.forEach((k, v) -> {
                    if (!map.containsKey(k)) {
                        v.setSign(2);
                        resultMap.put(k, v);
                    }
                });
            }
        } else {
            // With no stored rows at all, every live row is taken over as is apart from the sign.
            if (realTotalMap != null) {
                realTotalMap.forEach((k, v) -> {
                    v.setSign(2);
                    resultMap.put(k, v);
                });
            }
        }
        return resultMap;
    }

    @Override
    public PmmsSpecialDetailDTO detail(long id) {
        PmmsSpecialDetailDTO dto = new PmmsSpecialDetailDTO();
        Result<EntityDTO> result = entityFeignApi.getById(id);
        if (result.getRc() == 1) {
            throw new UnifiedException(result.getErr());
        }
        // A successful call with no entity is reported as a missing id.
        if (result.getRet() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        dto.setItemId(result.getRet().getId());
        dto.setItemName(result.getRet().getName());
        dto.setEntityType(result.getRet().getType());
        dto.setEntityTypeName(EntityTypeEnum.geEntityName(result.getRet().getType()));
        Integer et = result.getRet().getType();
        // Entity types map to patrol types; gate stations and pump-gate stations both become pump
        // gate, and any other entity type is reported as a missing id.
        if (et == EntityTypeEnum.RIVER.getType()) {
            dto.setType(PatrolTypeEnum.RIVER.getType());
        } else if (et == EntityTypeEnum.PARK.getType()) {
            dto.setType(PatrolTypeEnum.PARK.getType());
        } else if (et == EntityTypeEnum.PUMP_GATE_STATION.getType()) {
            dto.setType(PatrolTypeEnum.PUMP_GATE.getType());
        } else if (et == EntityTypeEnum.GATE_STATION.getType()) {
            dto.setType(PatrolTypeEnum.PUMP_GATE.getType());
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        List<PmmsSpecialRecordDTO> recordDTOS = new ArrayList<>();
        dto.setRecords(recordDTOS);
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = now.withHour(0).withMinute(0).withSecond(0);
        // Same window as map: patrols still open that started at or before now, or patrols that
        // ended between midnight and now.
        List<Patrol> datas = patrolService.list(
                new LambdaQueryWrapper<Patrol>()
                        .eq(Patrol::getIsDeleted, 0)
                        .eq(Patrol::getItemId, id)
                        .and(wap -> wap.isNull(Patrol::getEndTime).le(Patrol::getStartTime, now).or().between(Patrol::getEndTime, start, now)));
        if (!datas.isEmpty()) {
            // Rivers and parks get maintain, supervision and patrol lists; pump gates have no
            // maintain list.
            if (dto.getType() == PatrolTypeEnum.RIVER.getType() || dto.getType() == PatrolTypeEnum.PARK.getType()) {
                PmmsSpecialDetailDTO d = getPatrolDetail(datas, dto.getType());
                dto.setMaintainRecords(d.getMaintainRecords());
                dto.setSupervisionRecords(d.getSupervisionRecords());
                dto.setPatrolRecords(d.getPatrolRecords());
            } else {
                PmmsSpecialDetailDTO d = getPumpGatePatrolDetail(datas);
                dto.setSupervisionRecords(d.getSupervisionRecords());
                dto.setPatrolRecords(d.getPatrolRecords());
            }
        } else {
            // Status is set here only when there are no patrols; otherwise it is left unset on
            // this result.
            dto.setPatrolStatus(PatrolStatusTypeEnum.NOT_START.getType());
        }
        return dto;
    }

    /**
     * Turns an item's river or park patrols into display records with org and user names, event
     * counts and trails, and sorts them into maintain, patrol and supervision lists by business
     * type and org.
     */
    public PmmsSpecialDetailDTO getPatrolDetail(List<Patrol> datas, Integer type) {
        PmmsSpecialDetailDTO dto = new PmmsSpecialDetailDTO();
        // Open patrols sort first, then ended ones by end time, and the record lists keep that
        // order.
        datas = datas.stream().sorted(Comparator.comparing(Patrol::getEndTime, Comparator.nullsFirst(LocalDateTime::compareTo))).collect(Collectors.toList());
        List<Long> patrolIds = datas.stream().map(Patrol::getId).collect(Collectors.toList());
        Result<List<EventListDTO>> ers = eventFeignApi.getEventByPatrolId(patrolIds);
        if (ers.getRc() == 1) {
            throw new UnifiedException(ers.getErr());
        }


        List<Long> riverCleanSelList = new ArrayList<>();
        List<Long> riverPatrolSelList = new ArrayList<>();
        List<Long> riverSuperviseSelList = new ArrayList<>();
        List<Long> parkCleanSelList = new ArrayList<>();
        List<Long> parkPatrolSelList = new ArrayList<>();
        List<Long> parkSuperviseSelList = new ArrayList<>();
        List<OrgSelDTO> orgSelList = pmmsStatisticsService.getOrgs();
        // Only the river trio or the park trio of org lists is filled, depending on type, so a
        // record joins each list at most once.
        if (!CollectionUtils.isEmpty(orgSelList)) {
            if(type == PatrolTypeEnum.RIVER.getType()){
                riverCleanSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                riverPatrolSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_PATROL.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                riverSuperviseSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_SUPERVISE.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
            }else {
                parkCleanSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                parkPatrolSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_PATROL.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                parkSuperviseSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_SUPERVISE.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
            }
        }

        List<EventListDTO> events = ers.getRet();
        Map<Long, List<EventListDTO>> em = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        // First-level org names keyed by id; on duplicate ids the first name is kept.
        Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(null);
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        Map<Long, String> ons = new HashMap<>();
        if (rs.getRet() != null) {
            ons.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (x1, x2) -> x1)));
        }

        // Staff names for the patrol users; duplicates keep the first name.
        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(datas.stream().map(Patrol::getUserId).collect(Collectors.toList()));
        if (ur.getRc() == 1) {
            throw new UnifiedException(ur.getErr());
        }
        Map<Long, String> uns = new HashMap<>();
        if (ur.getRet() != null) {
            uns.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (x1, x2) -> x1)));
        }
        // Trajectory documents grouped by patrol id; only the first document of each group is used
        // below.
        Map<Long, List<PatrolTrajectoryData>> pds = mongoTemplate.find(new Query().addCriteria(Criteria.where("patrolId").in(patrolIds)), PatrolTrajectoryData.class).stream().collect(Collectors.groupingBy(PatrolTrajectoryData::getPatrolId));

        List<PmmsSpecialRecordDTO> maintainL = new ArrayList<>();
        List<PmmsSpecialRecordDTO> patrolL = new ArrayList<>();
        List<PmmsSpecialRecordDTO> supervisionL = new ArrayList<>();

        datas.forEach(x -> {
            PmmsSpecialRecordDTO record = new PmmsSpecialRecordDTO();
            // Copies same-named properties from the patrol; the lines after it override or add the
            // derived fields.
            BeanUtils.copyProperties(x, record);
            record.setOrgName(ons.get(x.getOrgId()));
            record.setUserName(uns.get(x.getUserId()));
            record.setEventNum(0);
            record.setOrgId(x.getOrgId());
            if (em.containsKey(x.getId())) {
                record.setEventNum(em.get(x.getId()).size());
            }
            List<PatrolTrajectoryData> pd = pds.get(x.getId());
            // An open patrol shows minutes elapsed from its start to now, and mileage from its
            // trajectory document when one exists; ended patrols keep the copied values.
            if (x.getEndTime() == null) { //巡查中
                record.setDuration(Duration.between(x.getStartTime(), LocalDateTime.now()).toMinutes());
                if (pd != null && !pd.isEmpty()) {
                    record.setMileage(DoubleUtils.fixNumber(pd.get(0).getMileage(), 2));
                }
            }
            if (pd != null && !pd.isEmpty() && pd.get(0).getPoints() != null) {
                // Each trajectory point becomes a Point with x set to latitude and y to longitude.
                record.setTrail(pd.get(0).getPoints().stream().map(p -> {
                    Point point = new Point();
                    BeanUtils.copyProperties(p, point);
                    point.setX(p.getLatitude());
                    point.setY(p.getLongitude());
                    return point;
                }).collect(Collectors.toList()));
            }

            // 根据不同的巡查项目，进行分类展示
            if(x.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || x.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()){
                if(!CollectionUtils.isEmpty(riverCleanSelList) && riverCleanSelList.contains(record.getOrgId())) maintainL.add(record);
                if(!CollectionUtils.isEmpty(parkCleanSelList) && parkCleanSelList.contains(record.getOrgId())) maintainL.add(record);
            }

            if(x.getBusinessType() == PatrolBusinessType.RIVER_PATROL.getType() || x.getBusinessType() == PatrolBusinessType.PARK_PATROL.getType()){
                if(!CollectionUtils.isEmpty(riverPatrolSelList) && riverPatrolSelList.contains(record.getOrgId())) patrolL.add(record);
                if(!CollectionUtils.isEmpty(parkPatrolSelList) && parkPatrolSelList.contains(record.getOrgId())) patrolL.add(record);
            }

            if(x.getBusinessType() == PatrolBusinessType.RIVER_SUPERVISE.getType() || x.getBusinessType() == PatrolBusinessType.PARK_SUPERVISE.getType()){
                if(!CollectionUtils.isEmpty(riverSuperviseSelList) && riverSuperviseSelList.contains(record.getOrgId())) supervisionL.add(record);
                if(!CollectionUtils.isEmpty(parkSuperviseSelList) && parkSuperviseSelList.contains(record.getOrgId())) supervisionL.add(record);
            }
        });

        dto.setMaintainRecords(maintainL);
        dto.setPatrolRecords(patrolL);
        dto.setSupervisionRecords(supervisionL);
        return dto;
    }

    /**
     * Builds pump-gate detail records like getPatrolDetail, but without org-based sorting, and
     * derives a patrol status from the first record. datas must not be empty, since the first
     * element is read.
     */
    public PmmsSpecialDetailDTO getPumpGatePatrolDetail(List<Patrol> datas) {
        PmmsSpecialDetailDTO dto = new PmmsSpecialDetailDTO();
        List<PmmsSpecialRecordDTO> patrolL = new ArrayList<>();
        List<PmmsSpecialRecordDTO> supervisionL = new ArrayList<>();
        datas = datas.stream().sorted(Comparator.comparing(Patrol::getEndTime, Comparator.nullsFirst(LocalDateTime::compareTo))).collect(Collectors.toList());
        List<Long> patrolIds = datas.stream().map(Patrol::getId).collect(Collectors.toList());
        Result<List<EventListDTO>> ers = eventFeignApi.getEventByPatrolId(patrolIds);
        if (ers.getRc() == 1) {
            throw new UnifiedException(ers.getErr());
        }
        List<EventListDTO> events = ers.getRet();
        Map<Long, List<EventListDTO>> em = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        // Open patrols sort first, so the status is DOING when any patrol is still open and
        // COMPLETE otherwise.
        if (datas.get(0).getEndTime() == null) {
            dto.setPatrolStatus(PatrolStatusTypeEnum.DOING.getType());
        } else {
            dto.setPatrolStatus(PatrolStatusTypeEnum.COMPLETE.getType());
        }
        Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(null);
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        Map<Long, String> ons = new HashMap<>();
        if (rs.getRet() != null) {
            ons.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (x1, x2) -> x1)));
        }

        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(datas.stream().map(Patrol::getUserId).collect(Collectors.toList()));
        if (ur.getRc() == 1) {
            throw new UnifiedException(ur.getErr());
        }
        Map<Long, String> uns = new HashMap<>();
        if (ur.getRet() != null) {
            uns.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (x1, x2) -> x1)));
        }
        Map<Long, List<PatrolTrajectoryData>> pds = mongoTemplate.find(new Query().addCriteria(Criteria.where("patrolId").in(patrolIds)), PatrolTrajectoryData.class).stream().collect(Collectors.groupingBy(PatrolTrajectoryData::getPatrolId));
        datas.forEach(x -> {
            PmmsSpecialRecordDTO record = new PmmsSpecialRecordDTO();
            BeanUtils.copyProperties(x, record);
            record.setOrgName(ons.get(x.getOrgId()));
            record.setUserName(uns.get(x.getUserId()));
            record.setEventNum(0);
            if (em.containsKey(x.getId())) {
                record.setEventNum(em.get(x.getId()).size());
            }

            List<PatrolTrajectoryData> pd = pds.get(x.getId());
            if (x.getEndTime() == null) { //巡查中
                record.setDuration(Duration.between(x.getStartTime(), LocalDateTime.now()).toMinutes());
                if (pd != null && !pd.isEmpty()) {
                    record.setMileage(DoubleUtils.fixNumber(pd.get(0).getMileage(), 2));
                }
            }
            if (pd != null && !pd.isEmpty() && pd.get(0).getPoints() != null) {
                record.setTrail(pd.get(0).getPoints().stream().map(p -> {
                    Point point = new Point();
                    BeanUtils.copyProperties(p, point);
                    point.setX(p.getLatitude());
                    point.setY(p.getLongitude());
                    return point;
                }).collect(Collectors.toList()));
            }
            // Records with a post type go to the patrol list and records without one to the
            // supervision list, so each record lands in exactly one of them.
            if (x.getPostType() != null) {
                patrolL.add(record);
            }
            if (x.getPostType() == null) {
                supervisionL.add(record);
            }

        });
        dto.setSupervisionRecords(supervisionL);
        dto.setPatrolRecords(patrolL);
        return dto;
    }

    /**
     * 获取巡查考核
     * @param type
     * @return
     */
    @Override
    public List<TimeValueDTO> patrolRecord(Integer type, String dataTime) {
        String startTime = dataTime+ "-01";
        String endTime = dataTime+ "-31";
        List<TimeValueDTO> timeList = new ArrayList<>();
        List<AssessmentRecord> list = assessmentRecordService.list(new LambdaQueryWrapper<AssessmentRecord>()
                .eq(AssessmentRecord::getType, type)
                .ge(AssessmentRecord::getAssessmentDate, startTime)
                .le(AssessmentRecord::getAssessmentDate, endTime));
        if(!CollectionUtils.isEmpty(list)){
            Map<Long, String> orgMap = getOrgName();
            Map<Long, List<AssessmentRecord>> recordMap = list.stream().collect(Collectors.groupingBy(AssessmentRecord::getOrgId));
            recordMap.forEach((k,v) -> {
                if(orgMap != null && orgMap.get(k) != null){
                    TimeValueDTO dto = new TimeValueDTO();
                    dto.setTime(orgMap.get(k));
                    // Null point values are skipped, and the sum is returned as a string.
                    dto.setValue(String.valueOf(v.stream().filter(e -> e.getDeductedPoint() != null).mapToInt(AssessmentRecord::getDeductedPoint).sum()));
                    timeList.add(dto);
                }
            });
        }
        return timeList;
    }

    /**
     * 根据组织机构，计算加减分总和
     * @param dataTime
     * @return
     */
    @Override
    public List<TimeValueDTO> patrolRecordTotal(String dataTime) {
        String startTime = dataTime + "-01";
        String endTime = dataTime + "-31";
        List<TimeValueDTO> timeList = new ArrayList<>();
        List<AssessmentRecord> list = assessmentRecordService.list(
                new LambdaQueryWrapper<AssessmentRecord>()
                        .ge(AssessmentRecord::getAssessmentDate, startTime)
                        .le(AssessmentRecord::getAssessmentDate, endTime));
        if(!CollectionUtils.isEmpty(list)){
            Map<Long, String> orgMap = getOrgName();
            Map<Long, List<AssessmentRecord>> recordMap = list.stream().collect(Collectors.groupingBy(AssessmentRecord::getOrgId));
            recordMap.forEach((k,v) -> {
                if(orgMap != null && orgMap.get(k) != null){
                    TimeValueDTO dto = new TimeValueDTO();
                    dto.setTime(orgMap.get(k));
                    // Records with a null point value or a null assessment type, or with a type
                    // other than 1 or 2, add nothing.
                    int mixPoints = v.stream().filter(e -> e.getDeductedPoint() != null && e.getAssessmentType() != null && e.getAssessmentType() == 1).mapToInt(AssessmentRecord::getDeductedPoint).sum();
                    int addPoints = v.stream().filter(e -> e.getDeductedPoint() != null && e.getAssessmentType() != null && e.getAssessmentType() == 2).mapToInt(AssessmentRecord::getDeductedPoint).sum();
                    dto.setValue(String.valueOf(mixPoints*-1 + addPoints));
                    timeList.add(dto);
                }
            });
        }
        return timeList;
    }

    // 获取一级所属单位
    private List<Long> mtOrg(){
        Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(null);
        if(rs.getRc() == 1){
            throw new UnifiedException(rs.getErr());
        }
        List<Long> res = new ArrayList<>();
        if(rs.getRet() != null){
            res = rs.getRet().stream().map(OrgDTO::getId).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Maps first-level org ids to names for the argument "5"; duplicate ids keep the first name,
     * and a null or empty result gives an empty map, which drops every org from the point totals
     * above.
     */
    public Map<Long, String> getOrgName() {
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }
}
