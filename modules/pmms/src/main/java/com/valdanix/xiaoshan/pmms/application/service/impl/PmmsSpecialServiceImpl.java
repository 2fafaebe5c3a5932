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
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolStatusTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PipeNetworkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.enums.EventTypeEnum;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentRecord;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentRecordService;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PmmsSpecialService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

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
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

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
    private MongoTemplate mongoTemplate;
    @Resource
    private AssessmentRecordService assessmentRecordService;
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
    @Resource
    private ItemEnableConfService itemEnableConfService;
    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;
    @Resource
    private PipeNetworkFeignApi pipeNetworkFeignApi;

    /**
     * Date-only pattern, used for the maintenance-assignment date sent to maintenanceInfoFeignApi
     * and for the day keys compared with dataTime in the patrol_item_org_day collection.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Date-time pattern for the window strings passed to eventFeignApi.getPatrolEventByTime.
     */
    final static DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Classifies every item returned by riverFeignApi.getItemList(type) as not started, in
     * progress or complete for today, and counts each class. Type 1 selects river cleaning patrols
     * on cleaning posts, type 2 park cleaning patrols on cleaning posts, and any other value pump
     * gate patrols from maintenance-type orgs. When no org qualifies or the item list is empty,
     * the DTO comes back with zero counts and no item list.
     */
    @Override
    public PmmsSpecialMapDTO map(int type) {
        LocalDateTime now = LocalDateTime.now();
        // Today with hours, minutes and seconds cleared, used as the lower bound for patrols that
        // ended today.
        LocalDateTime start = now.withHour(0).withMinute(0).withSecond(0);
        Result<List<com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO>> result = riverFeignApi.getItemList(type);
        // A failed item lookup aborts the call, so the counts are never built from a partial item
        // list.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        PmmsSpecialMapDTO dto = new PmmsSpecialMapDTO();
        dto.setComplete(0);
        dto.setDoing(0);
        dto.setNotStart(0);
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        List<Long> orgIds = new ArrayList<>();
        List<Integer> businessType = new ArrayList<>();
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0);
        // Type 1 keeps business types in a one-entry list and filters with IN; type 2 uses a plain
        // equality on PARK_CLEAN.
        if (type == 1) {
            businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
            orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            lambdaQueryWrapper.in(Patrol::getBusinessType, businessType)
                    .eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
        } else if (type == 2) {
            orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            lambdaQueryWrapper.eq(Patrol::getBusinessType, PatrolBusinessType.PARK_CLEAN.getType())
                    .eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
        } else {
            // For pump gates, orgs whose type string carries the manager token and the org whose
            // name equals the fixed literal are removed before orgfilter chooses the pump gate
            // orgs.
            orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":") && !x.getName().equals("净水设施巡查班组")).collect(Collectors.toList())).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            lambdaQueryWrapper.eq(Patrol::getBusinessType, PatrolBusinessType.PUMP_GATE.getType());
            // orgType is stored with colons around the code, so it is matched in the same :code:
            // form that the contains checks use.
            lambdaQueryWrapper.eq(Patrol::getOrgType, ":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":");
        }
        // If no org qualifies, nothing can be counted, so the zeroed DTO is returned without
        // touching the patrol table.
        if (orgIds.isEmpty()) {
            return dto;
        }
        lambdaQueryWrapper.in(Patrol::getOrgId, orgIds);
        // An empty item list leaves nothing to classify; items stays unset in this case, not an
        // empty list.
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return dto;
        }
        Map<Long, List<Patrol>> datas = new HashMap<>();

        //查询数据
        lambdaQueryWrapper.and(wap -> wap.isNull(Patrol::getEndTime)
                .le(Patrol::getStartTime, now) // 开始时间小于当前时间且没有结束时间
                .or().between(Patrol::getEndTime, start, now)); // 当天有结束时间
        // Only duty patrols are read. Together with the and(...) block, this selects patrols still
        // running (no end time, started by now) or patrols that ended between midnight and now.
        // Grouping by itemId lets each item find its own patrols; the nulls-first sort does not
        // change the status result.
        datas = patrolService.list(lambdaQueryWrapper.eq(Patrol::getIsDuty, 1))
                .stream()
                .sorted(Comparator.comparing(Patrol::getEndTime, Comparator.nullsFirst(LocalDateTime::compareTo)))
                .collect(Collectors.groupingBy(Patrol::getItemId));
        List<ItemStatusDTO> itemStatusDTOS = new ArrayList<>();
        for (com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO it : result.getRet()) {
            ItemStatusDTO itd = new ItemStatusDTO();
            itd.setEntityId(it.getEntityId());
            // Items are matched by their entityId against the patrol itemId.
            List<Patrol> patrols = datas.get(it.getEntityId());
            if (patrols == null || patrols.isEmpty()) {
                itd.setStatus(PatrolStatusTypeEnum.NOT_START.getType());
                dto.setNotStart(dto.getNotStart() + 1);
                itemStatusDTOS.add(itd);
                continue;
            }

            // A single patrol that finished today makes the item COMPLETE, even while another
            // patrol on it is still running; DOING is chosen only when every patrol is still
            // running. Example: patrols with end times null and set give COMPLETE.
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
            itemStatusDTOS.add(itd);
        }
        dto.setItems(itemStatusDTOS);
        return dto;
    }

    /**
     * Builds today's headline numbers: distinct users and summed mileage of non-pump-gate patrols
     * that ended today, the number of patrol events today, and done/total strings for rivers,
     * parks and stations. The defaults of zero and "0/0" are what callers get when no org
     * qualifies or no entity of these types exists.
     */
    @Override
    public PmmsSpecialTodayDTO today() {
        PmmsSpecialTodayDTO dto = new PmmsSpecialTodayDTO();
        dto.setEventNum(0);
        dto.setMileage(0d);
        dto.setPark("0/0");
        dto.setRiver("0/0");
        dto.setStation("0/0");
        dto.setUserNum(0L);

        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = now.withHour(0).withMinute(0).withSecond(0);

        // Both station entity types are fetched, so the station total covers gate stations and
        // pump gate stations together.
        List<Integer> types = new ArrayList<>();
        types.add(EntityTypeEnum.RIVER.getType());
        types.add(EntityTypeEnum.PARK.getType());
        types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
        types.add(EntityTypeEnum.GATE_STATION.getType());
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<Long> orgIds = new ArrayList<>();
        List<Integer> businessType = new ArrayList<>();
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0);
        // Business types and their qualifying org ids are collected side by side. Cleaning, snail
        // and night-repair types pass all orgs to orgfilter, while pump gate and the patrol types
        // pass only orgs without the manager token. orgIds may contain the same id more than once.
        businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_APPLE_SNAIL.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType(), orgs).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgs).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PUMP_GATE.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.RIVER_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_APPLE_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PARK_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PARK_ENSURE.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_ENSURE.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_STREET_LAMP.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        businessType.add(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType());
        orgIds.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType(), orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList())).stream().map(x -> x.getOrgId()).collect(Collectors.toList()));

        // Pipe network patrol joins the business type list but adds no org ids of its own.
        businessType.add(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());

        lambdaQueryWrapper.in(Patrol::getBusinessType, businessType);

        if (orgIds.isEmpty()) {
            return dto;
        }
        lambdaQueryWrapper.in(Patrol::getOrgId, orgIds);

        //查询数据
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return dto;
        }
        // Entities are split by type for the denominators of the three ratios; gate and pump gate
        // stations share one list.
        List<EntityDTO> rivers = result.getRet().stream().filter(x -> x.getType() == EntityTypeEnum.RIVER.getType()).collect(Collectors.toList());
        List<EntityDTO> parks = result.getRet().stream().filter(x -> x.getType() == EntityTypeEnum.PARK.getType()).collect(Collectors.toList());
        List<EntityDTO> stations = result.getRet().stream().filter(x -> x.getType() == EntityTypeEnum.GATE_STATION.getType() || x.getType() == EntityTypeEnum.PUMP_GATE_STATION.getType()).collect(Collectors.toList());

        // Unlike map(), only patrols that finished between midnight and now count here; patrols
        // still running are left out.
        List<Patrol> datas = patrolService.list(lambdaQueryWrapper.between(Patrol::getEndTime, start, now).eq(Patrol::getIsDuty, 1));
        // A river counts as maintained when a cleaning-post RIVER_CLEAN patrol from an org chosen
        // by the river-clean orgfilter ended on it today. Distinct itemIds give the numerator.
        // orgfilter is evaluated again for every patrol row.
        long maintainRiverNum = datas.stream().filter(x -> x.getType() == PatrolTypeEnum.RIVER.getType()
                && x.getPostType() != null && x.getPostType() == PostTypeEnum.CLEANING.getType()
                && x.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType()
                && pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()).contains(x.getOrgId())).map(e -> e.getItemId()).distinct().count();
        // Same rule as for rivers, using PARK_CLEAN patrols and the park-clean org set.
        long maintainParkNum = datas.stream().filter(x -> x.getType() == PatrolTypeEnum.PARK.getType()
                && x.getPostType() != null && x.getPostType() == PostTypeEnum.CLEANING.getType()
                && x.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()
                && pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()).contains(x.getOrgId())).map(e -> e.getItemId()).distinct().count();
        // Stations count any pump-gate-type patrol from the same narrowed org set that map() uses,
        // including the fixed-name exclusion, with no post type check.
        long pumpGateNum = datas.stream().filter(x -> x.getType() == PatrolTypeEnum.PUMP_GATE.getType()
                && pmmsStatisticsService.orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs.stream().filter(
                s -> !s.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":") && !s.getName().equals("净水设施巡查班组")).collect(Collectors.toList())).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()).contains(x.getOrgId())
        ).map(e -> e.getItemId()).distinct().count();
        // Both the user count and the mileage leave out pump gate business patrols, and null
        // mileages are skipped. Example: mileages 1.234, null and 2.5 sum to 3.734 before
        // DoubleUtils.fixNumber with 2.
        List<Patrol> allDataNoPumpGateList = datas.stream().filter(e -> e.getBusinessType() != PatrolBusinessType.PUMP_GATE.getType()).collect(Collectors.toList());
        dto.setUserNum(allDataNoPumpGateList.stream().map(e -> e.getUserId()).distinct().count());
        dto.setMileage(DoubleUtils.fixNumber(allDataNoPumpGateList.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum(), 2));

        // The event count covers every patrol event the event service returns for midnight to now,
        // not only events of the selected orgs.
        Result<List<EventListDTO>> ers = eventFeignApi.getPatrolEventByTime(df2.format(start), df2.format(now));
        if (ers.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(ers.getErr());
        }

        dto.setEventNum(ers.getRet().size());

        // Each ratio is formatted as done/total; for example, 3 cleaned rivers out of 12 gives
        // "3/12".
        dto.setRiver(maintainRiverNum + "/" + rivers.size());
        dto.setPark(maintainParkNum + "/" + parks.size());
        dto.setStation(pumpGateNum + "/" + stations.size());


        return dto;
    }

    /**
     * Returns one entry per month, from January to the current month, with summed mileage and
     * duration (minutes turned into hours) for the business types behind the given patrol type.
     * Past months come from PatrolMonthTotal documents, and the current month's entry is rebuilt
     * from PatrolDayTotal documents. Any type other than river, park or pump gate throws
     * PATROL_TYPE_ERROR.
     */
    @Override
    public List<PmmsSpecialStatisticDTO> statistic(int type) {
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
            throw new UnifiedException(UnifiedExceptionEnum.PATROL_TYPE_ERROR);
        }
        final DateTimeFormatter dd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        final DateTimeFormatter dm = DateTimeFormatter.ofPattern("yyyy-MM");

        List<PmmsSpecialStatisticDTO> res = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        // startDate keeps the current time of day, so each monthly step stays at or before now
        // until it passes the current month. In the fifth month the loop yields five entries keyed
        // yyyy-MM.
        LocalDateTime startDate = now.withMonth(1).withDayOfMonth(1);
        LocalDateTime endDate = now;

        for (LocalDateTime date = startDate; !date.isAfter(endDate); date = date.plusMonths(1)) {
            PmmsSpecialStatisticDTO dto = new PmmsSpecialStatisticDTO();
            dto.setTime(date.format(dm));
            res.add(dto);
        }

        // dataTime is bounded by strings from January of this year up to, but not including, the
        // current month key, so the current month is never read from month totals.
        List<PatrolMonthTotal> monthTotals = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("businessType").in(businessType))
                .addCriteria(Criteria.where("dataTime").gte(startDate.format(dm)).lt(endDate.format(dm))), PatrolMonthTotal.class);
        Map<String, List<PatrolMonthTotal>> mt = monthTotals.stream().collect(Collectors.groupingBy(PatrolMonthTotal::getDataTime));

        // Reads the current month's day documents up to yesterday; lt leaves out today's key.
        List<PatrolDayTotal> dayTotals = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("businessType").in(businessType))
                .addCriteria(Criteria.where("dataTime").gte(now.withDayOfMonth(1).format(dd)).lt(endDate.format(dd))), PatrolDayTotal.class);
        // Months with no month document stay at zero.
        res.forEach(x -> {
            List<PatrolMonthTotal> monthTotal = mt.get(x.getTime());
            x.setDuration(0d);
            // Pump gate entries never get a mileage value; only their duration is filled.
            if (type != PatrolTypeEnum.PUMP_GATE.getType()) {
                x.setMileage(0d);
            }

            if (monthTotal != null) {
                if (type != PatrolTypeEnum.PUMP_GATE.getType()) {
                    x.setMileage(DoubleUtils.fixNumber(monthTotal.stream().mapToDouble(PatrolMonthTotal::getMileage).sum(), 2));
                }
                // Stored durations are minutes. Example: 150 + 30 minutes gives 180 / 60 = 3.0
                // hours.
                x.setDuration(DoubleUtils.fixNumber(monthTotal.stream().mapToLong(PatrolMonthTotal::getDuration).sum() * 1.0 / 60, 2));
            }
        });

        // The last entry is the current month. Its values are overwritten with the day totals, so
        // they become zero when no day document matches, as on the first day of a month, where
        // both bounds are the same key.
        if (!res.isEmpty()) {
            PmmsSpecialStatisticDTO last = res.get(res.size() - 1);

            double mileage = 0d;
            double duration = 0d;

            if (!dayTotals.isEmpty()) {
                if (type != PatrolTypeEnum.PUMP_GATE.getType()) {
                    mileage += dayTotals.stream().mapToDouble(PatrolDayTotal::getMileage).sum();
                }
                duration += dayTotals.stream().mapToDouble(PatrolDayTotal::getDuration).sum();
            }
            if (type != PatrolTypeEnum.PUMP_GATE.getType()) {
                last.setMileage(DoubleUtils.fixNumber(mileage, 2));
            }
            last.setDuration(DoubleUtils.fixNumber(duration * 1.0 / 60, 2));
        }
        return res;
    }

    /**
     * Counts patrol-linked events from the start of this month until now and buckets them by event
     * type: park covers park, bridge and building events, river covers river and facility events,
     * and station covers pump events. The event service is called only when at least one patrol of
     * the known orgs ended this month; otherwise every count is zero. total includes events of any
     * type that have a patrol id, so it can exceed the three buckets together.
     */
    @Override
    public PmmsSpecialEventDTO event() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        // Org scope here is every org from getOrgs, with no business type filter.
        List<Long> orgIds = orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        List<Patrol> datas = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .in(Patrol::getOrgId, orgIds)
                .ge(Patrol::getEndTime, start));
        List<EventListDTO> events = new ArrayList<>();
        Set<Long> pids = datas.stream().map(Patrol::getId).collect(Collectors.toSet());
        if (!datas.isEmpty()) {
            // This local formatter shadows the date-only field df and uses the date-time pattern.
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            Result<List<EventListDTO>> ers = eventFeignApi.getPatrolEventByTime(start.format(df), now.format(df));
            if (ers.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ers.getErr());
            }
            // Events without a patrol id are dropped before counting.
            events = ers.getRet().stream().filter(x -> x.getPatrolId() != null).collect(Collectors.toList());
        }
        PmmsSpecialEventDTO dto = new PmmsSpecialEventDTO();
        dto.setTotal(events.size());
        dto.setPark(events.stream().filter(x -> x.getType() == EventTypeEnum.PARK.getType() || x.getType() == EventTypeEnum.BRIDGE.getType() || x.getType() == EventTypeEnum.BUILDINGS.getType()).count());
        dto.setRiver(events.stream().filter(x -> x.getType() == EventTypeEnum.RIVER.getType() || x.getType() == EventTypeEnum.FACILITY.getType()).count());
        dto.setStation(events.stream().filter(x -> x.getType() == EventTypeEnum.PUMP.getType()).count());
        return dto;
    }

    /**
     * Produces one completion-rate row per qualifying org for a business type, sorted by rate from
     * high to low. Orgs are split by the span of their assessment config: day-span rows reflect
     * only today's patrols, while month-span rows combine stored daily totals of this month with
     * today's figures. Pipe network patrol is handled by pipeNetworkResumption instead. An empty
     * org list, or no org for the business type, gives an empty list.
     */
    @Override
    public List<PmmsSpecialResumptionDTO> resumption(Integer businessType) {
        List<PmmsSpecialResumptionDTO> list = new ArrayList<>();
        //1.获取全部组织
        List<OrgSelDTO> orgSelList = pmmsStatisticsService.getOrgs();
        if (CollectionUtils.isEmpty(orgSelList)) {
            return list;
        }
        //2.获取业务下的组织
        List<OrgSelDTO> filterOrgByBusinessType = pmmsStatisticsService.orgfilter(businessType, orgSelList);

        //3.业务下存在有效组织
        if (CollectionUtils.isEmpty(filterOrgByBusinessType)) {
            return list;
        }
        Map<Long, OrgSelDTO> orgMap = new HashMap<>();

        // For the listed business types, only orgs whose type string contains the :5: token are
        // kept; for the others, every org with an id is kept. toMap throws IllegalStateException
        // if two entries share an org id.
        if (businessType == PatrolBusinessType.PARK_ENSURE.getType() ||
                businessType == PatrolBusinessType.PARK_STREET_LAMP.getType() ||
                businessType == PatrolBusinessType.PARK_BUILDINGS.getType() ||
                businessType == PatrolBusinessType.PARK_BRIDGE.getType() ||
                businessType == PatrolBusinessType.PUMP_GATE.getType() ||
                businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()) {
            orgMap.putAll(filterOrgByBusinessType.stream().filter(e -> e.getOrgId() != null && e.getType().contains(":5:")).collect(Collectors.toMap(OrgSelDTO::getOrgId, Function.identity())));
        } else {
            orgMap.putAll(filterOrgByBusinessType.stream().filter(e -> e.getOrgId() != null).collect(Collectors.toMap(OrgSelDTO::getOrgId, Function.identity())));
        }

        //4.存在有效组织
        Set<Long> orgIds = orgMap.keySet();
        Set<Long> dayConfigOrgIds = new HashSet<>();
        Set<Long> monthConfigOrgIds = new HashSet<>();
        Map<Long, PmmsSpecialResumptionDTO> dayTotalMap = new HashMap<>();
        Map<Long, PmmsSpecialResumptionDTO> realTotalMap = new HashMap<>();
        //5.有效组织的巡查频次配置
        List<AssessmentConfPage> confList = assessmentConfService.confListByType(businessType);
        // Orgs with no config entry at all default to day span. An org whose config entries all
        // have a null span ends up in neither set and gets no row. An org with both a day and a
        // month entry lands in both sets, and its month row replaces the day row in the merge
        // below.
        if (!CollectionUtils.isEmpty(confList)) {
            Set<Long> confOrgIds = confList.stream().map(e -> e.getOrgId()).collect(Collectors.toSet());
            // 没有配置时间轴的巡检组织默认按天处理
            dayConfigOrgIds.addAll(orgIds.stream().filter(e -> !confOrgIds.contains(e)).collect(Collectors.toSet()));

            // Config entries of orgs outside orgMap are ignored here.
            Map<Integer, List<AssessmentConfPage>> map = confList.stream().filter(e -> orgIds.contains(e.getOrgId()) && e.getSpan() != null).collect(Collectors.groupingBy(AssessmentConfPage::getSpan));
            if (!CollectionUtils.isEmpty(map.get(AssessmentConfSpanEnum.DAY.getType()))) {
                dayConfigOrgIds.addAll(map.get(AssessmentConfSpanEnum.DAY.getType()).stream().map(e -> e.getOrgId()).collect(Collectors.toSet()));
            }
            if (!CollectionUtils.isEmpty(map.get(AssessmentConfSpanEnum.MONTH.getType()))) {
                monthConfigOrgIds.addAll(map.get(AssessmentConfSpanEnum.MONTH.getType()).stream().map(e -> e.getOrgId()).collect(Collectors.toSet()));
            }
        } else {
            // With no config for this business type, every org is day span.
            dayConfigOrgIds.addAll(orgIds);
        }

        if (businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()) {
            // Pipe network receives the org ids as a list in the key-set order of a HashMap, and
            // uses only the first of them.
            list.addAll(pipeNetworkResumption(new ArrayList<>(orgIds), businessType, confList, orgMap));
        } else {
            //6.获取维护单位的养护巡检点
            Map<Long, Set<Long>> maintainMap = getMaintainItem(orgIds, businessType);
            //7.查询当日数据
            if (!CollectionUtils.isEmpty(dayConfigOrgIds)) {
                // maintainMap maps each org to the item ids it maintains today. Day-span orgs get
                // their rows straight from today's patrols.
                realTotalMap.putAll(getRealData(businessType, dayConfigOrgIds, maintainMap, orgMap));
            }
            //8.查询当月数据
            if (!CollectionUtils.isEmpty(monthConfigOrgIds)) {
                // For month-span orgs, today's figures are computed first and handed to
                // getOrgItemTotal, which adds them to the stored daily totals of earlier days this
                // month.
                Map<Long, PmmsSpecialResumptionDTO> realMap = getRealData(businessType, monthConfigOrgIds, maintainMap, orgMap);
                dayTotalMap.putAll(getOrgItemTotal(businessType, monthConfigOrgIds, realMap, maintainMap, orgMap));
            }
            // A day row is dropped when the same org has a month row, so each org appears at most
            // once.
            realTotalMap.forEach((k, v) -> {
                if (dayTotalMap == null || dayTotalMap.get(k) == null) {
                    list.add(v);
                }
            });
            dayTotalMap.forEach((k, v) -> list.add(v));
        }

        // reversed() also flips nullsLast, so a row with a null rate (possible from
        // pipeNetworkResumption) sorts first, followed by rates from high to low.
        if (!CollectionUtils.isEmpty(list)) {
            // 按完成率降序
            list.sort(Comparator.comparing(PmmsSpecialResumptionDTO::getRate, Comparator.nullsLast(Double::compareTo)).reversed());
        }
        return list;
    }

    /**
     * Maps each maintaining org (the unitId of today's maintenance assignments) to the set of item
     * ids it is responsible for. Only assignments whose patrolType matches the maintenance patrol
     * type derived from businessType are kept. For river facility, park building and park bridge,
     * an assignment points at a parent river or park, so the child facility ids are fetched and
     * used instead. An org without a matching assignment has no entry, which getRealData and
     * getOrgItemTotal treat as zero maintained items.
     */
    private Map<Long, Set<Long>> getMaintainItem(Set<Long> orgIds, Integer businessType) {
        Map<Long, Set<Long>> itemIds = new HashMap<>();
        //获取维护单位的养护信息
        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(new ArrayList<>(orgIds), LocalDate.now().format(df), null);
        if (mr.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(mr.getErr());
        }
        if (CollectionUtils.isEmpty(mr.getRet())) {
            return itemIds;
        }
        // Assignments of other patrol types for the same orgs are discarded here.
        List<MaintenanceInfoResponse> maintainItem = mr.getRet().stream().filter(e -> e.getPatrolType() == PatrolBusinessType.getMaintainPatrolTypeByType(businessType)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(maintainItem)) {
            return itemIds;
        }

        List<BelongIntoNumDTO> belongIntoInfos = new ArrayList<>();

        // A one-element array serves as a flag that the lambda below can read, because captured
        // locals must be effectively final.
        boolean[] f = new boolean[1];
        // Each child lookup receives the distinct parent ids of all matching assignments in one
        // call.
        if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            belongIntoInfos.addAll(waterFacilitiesFeignApi.getWaterFacilitiesByRiver(new ArrayList<>(maintainItem.stream().map(e -> e.getRelateId()).collect(Collectors.toSet()))).getRet());
            f[0] = true;
        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            belongIntoInfos.addAll(buildingFeignApi.getBuildingByPark(new ArrayList<>(maintainItem.stream().map(e -> e.getRelateId()).collect(Collectors.toSet()))).getRet());
            f[0] = true;
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
            belongIntoInfos.addAll(bridgeFeignApi.getBridgeByPark(new ArrayList<>(maintainItem.stream().map(e -> e.getRelateId()).collect(Collectors.toSet()))).getRet());
            f[0] = true;
        }
        // Example: assignments (unit 7, relate 100) and (unit 7, relate 101) for a plain business
        // type give 7 → {100, 101}. For bridges, if park 100 holds bridges 5 and 6, unit 7 maps to
        // {5, 6}.
        Map<Long, List<MaintenanceInfoResponse>> mainMap = maintainItem.stream().collect(Collectors.groupingBy(MaintenanceInfoResponse::getUnitId));
        mainMap.forEach((k, v) -> {
            Set<Long> maintainItemIds = new HashSet<>();
            if (f[0]) {
                if (!CollectionUtils.isEmpty(belongIntoInfos)) {
                    // Child records are matched by their parent id against this org's relate ids.
                    // If the child lookup returns nothing, the org gets an empty set rather than
                    // no entry.
                    belongIntoInfos.stream().filter(e -> v.stream().map(s -> s.getRelateId()).collect(Collectors.toSet()).contains(e.getId())).map(e -> e.getFacilitiesIds()).collect(Collectors.toSet()).forEach(
                            i -> maintainItemIds.addAll(i)
                    );
                }
            } else {
                maintainItemIds.addAll(v.stream().map(s -> s.getRelateId()).collect(Collectors.toSet()));
            }
            itemIds.put(k, maintainItemIds);
        });
        return itemIds;
    }

    /**
     * Computes today's row for each given org: maintained item count (num), distinct maintained
     * items patrolled today (realNum), their mileage, their duration in hours, the event count and
     * the rate as a whole percent. Every org in orgIds gets a row, zero-filled when it has no
     * maintained items or no patrols today. itemIds is set only for orgs that patrolled today, and
     * getOrgItemTotal relies on that.
     */
    private Map<Long, PmmsSpecialResumptionDTO> getRealData(Integer businessType, Set<Long> orgIds, Map<Long, Set<Long>> maintainMap, Map<Long, OrgSelDTO> orgMap) {
        Map<Long, PmmsSpecialResumptionDTO> resultMap = new HashMap<>();
        LocalDateTime now = LocalDateTime.now();
        // Duty patrols of this business type that ended between midnight and now; deleted flags
        // are not filtered here.
        List<Patrol> realList = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .ge(Patrol::getEndTime, LocalDateTime.of(LocalDate.now(), LocalTime.MIN))
                .le(Patrol::getEndTime, now)
                .eq(Patrol::getBusinessType, businessType)
                .eq(Patrol::getIsDuty, 1)
                .in(Patrol::getOrgId, orgIds));
        Set<Long> itemIds = new HashSet<>();

        // 配置启用巡检点
        List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>().eq(ItemEnableConf::getIsEnable, 1).eq(ItemEnableConf::getBusinessType, businessType));
        // When any item is enabled for this business type, both the patrols and the maintained
        // count are limited to enabled items; with no enable config, nothing is filtered.
        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
            Set<Long> itemId = itemEnableConfList.stream().map(e -> e.getItemId()).collect(Collectors.toSet());
            realList = realList.stream().filter(e -> itemId.contains(e.getItemId())).collect(Collectors.toList());
            itemIds.addAll(itemEnableConfList.stream().map(e -> e.getItemId()).collect(Collectors.toSet()));
        }

        final Map<Long, List<Patrol>> patrolMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(realList)) {
            // Patrols are grouped per org so that each row sees only its own org's patrols.
            patrolMap.putAll(realList.stream().collect(Collectors.groupingBy(Patrol::getOrgId)));
        }
        // All patrol events of today, matched to each org by patrol id below.
        Result<List<EventListDTO>> res = eventFeignApi.getPatrolEventByTime(LocalDateTime.of(LocalDate.now(), LocalTime.MIN).format(df2), now.format(df2));

        orgIds.forEach(k -> {
            PmmsSpecialResumptionDTO dto = new PmmsSpecialResumptionDTO();
            dto.setSign(AssessmentConfSpanEnum.DAY.getType());
            dto.setEventNum(0l);
            dto.setNum(0);
            dto.setRate(0d);
            dto.setDuration(0d);
            dto.setMileage(0d);
            dto.setRealNum(0);
            // Org and company names come from orgMap; an org missing from it keeps them unset.
            if (orgMap != null && orgMap.get(k) != null) {
                dto.setOrgName(orgMap.get(k).getName());
                dto.setCompanyName(orgMap.get(k).getCompanyName());
            }
            dto.setPatrolType(businessType);
            if (maintainMap == null || maintainMap.get(k) == null) {
                dto.setNum(0);
                dto.setRealNum(0);
                dto.setMileage(0d);
                dto.setDuration(0d);
            } else {
                Set<Long> maintainItemIds = maintainMap.get(k);
                if (itemIds.size() > 0) {
                    // Example: maintained {1, 2, 3} and enabled {2, 3, 9} give num 2.
                    dto.setNum((int) maintainItemIds.stream().filter(e -> itemIds.contains(e)).count());
                } else {
                    dto.setNum(maintainItemIds.size());
                }
                dto.setRealNum(0);
                dto.setMileage(0d);
                dto.setDuration(0d);

                if (patrolMap != null && patrolMap.get(k) != null) {
                    List<Patrol> v = patrolMap.get(k);
                    // realNum counts distinct maintained items with at least one patrol, so two
                    // patrols on item 2 count once. Mileage and duration add up every such patrol,
                    // and duration minutes are divided by 60.
                    dto.setRealNum((int) v.stream().filter(e -> maintainItemIds.contains(e.getItemId())).map(e -> e.getItemId()).distinct().count());
                    dto.setMileage(DoubleUtils.fixNumber(v.stream().filter(e -> e.getMileage() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToDouble(e -> e.getMileage()).sum(), 2));
                    dto.setDuration(DoubleUtils.fixNumber(v.stream().filter(e -> e.getDuration() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToLong(e -> e.getDuration()).sum() / 60.0, 2));
                    dto.setItemIds(v.stream().map(e -> e.getItemId()).filter(i -> maintainItemIds.contains(i)).collect(Collectors.toSet()));

                    if (!CollectionUtils.isEmpty(res.getRet())) {
                        List<Long> patrolIds = v.stream().map(e -> e.getId()).collect(Collectors.toList());
                        // Events count for any patrol of this org today, whether or not its item
                        // is maintained.
                        dto.setEventNum(res.getRet().stream()
                                .filter(e -> e.getPatrolId() != null)
                                .filter(p -> patrolIds.contains(p.getPatrolId()))
                                .count()
                        );
                    } else {
                        dto.setEventNum(0l);
                    }
                }
            }
            // The rate is realNum / num as a whole percent: 2 of 3 gives 66.67, which rounds to
            // 67.0. It is 0 when either count is 0.
            if (dto.getNum() != 0 && dto.getRealNum() != 0) {
                dto.setRate((double) Math.round(((double) dto.getRealNum() / dto.getNum()) * 100));
            } else {
                dto.setRate(0d);
            }
            resultMap.put(k, dto);
        });
        return resultMap;

    }

    /**
     * Builds the month-span row for each org from stored per-item daily totals in the
     * patrol_item_org_day collection (first of the month to yesterday, isEnable not 0) plus
     * today's row from getRealData. num is the maintained items that appear in any stored row or
     * were patrolled today. realNum is the maintained items with a stored patrolNum above zero or
     * a patrol today. Duration is summed in minutes and reported in hours.
     */
    private Map<Long, PmmsSpecialResumptionDTO> getOrgItemTotal(Integer businessType, Set<Long> orgIds, Map<Long, PmmsSpecialResumptionDTO> realTotalMap, Map<Long, Set<Long>> maintainMap, Map<Long, OrgSelDTO> orgMap) {
        Map<Long, PmmsSpecialResumptionDTO> resultMap = new HashMap<>();
        Query query = new Query();
        // dataTime is compared as yyyy-MM-dd strings. On the first day of a month the lower bound
        // lies after the upper bound, so no stored row matches and only today's figures count.
        query.addCriteria(Criteria.where("businessType").is(businessType))
                .addCriteria(Criteria.where("dataTime").gte(LocalDate.now().withDayOfMonth(1).format(df))
                        .lte(LocalDate.now().minusDays(1).format(df)))
                .addCriteria(Criteria.where("orgId").in(orgIds));
        query.addCriteria(Criteria.where("isEnable").ne(0));
        List<ItemPatrolOrgTotal> dayTotals = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        Map<Long, List<ItemPatrolOrgTotal>> dataMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(dayTotals)) {
            dataMap.putAll(dayTotals.stream().collect(Collectors.groupingBy(e -> e.getOrgId())));
        }
        // Every org in orgIds gets a row; orgs with no maintained items keep zeros.
        orgIds.forEach(k -> {
                    PmmsSpecialResumptionDTO dto = new PmmsSpecialResumptionDTO();
                    dto.setRealNum(0);
                    dto.setMileage(0d);
                    dto.setDuration(0d);
                    dto.setRate(0d);
                    dto.setNum(0);
                    dto.setSign(AssessmentConfSpanEnum.MONTH.getType());
                    dto.setPatrolType(businessType);
                    if(orgMap!=null && orgMap.get(k)!=null){
                        dto.setOrgName(orgMap.get(k).getName());
                        dto.setCompanyName(orgMap.get(k).getCompanyName());
                    }
                    if (maintainMap != null && maintainMap.get(k) != null) {
                        Set<Long> maintainItemIds = maintainMap.get(k);
                        Set<Long> filterMaintainItemIds = new HashSet<>();
                        long duration = 0;
                        double mileage = 0d;
                        int eventNum = 0;
                        Set<Long> patrolItemIds = new HashSet<>();
                        if (dataMap != null && dataMap.get(k) != null) {
                            // Rows without patrols are dropped from the sums, but the num set
                            // below still looks at all rows of the org.
                            List<ItemPatrolOrgTotal> v = dataMap.get(k).stream().filter(e -> e.getPatrolNum() > 0).collect(Collectors.toList());
                            duration = v.stream().filter(e -> e.getDuration() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToLong(e -> e.getDuration()).sum();
                            mileage = v.stream().filter(e -> e.getMileage() != null).filter(i -> maintainItemIds.contains(i.getItemId())).mapToDouble(e -> e.getMileage()).sum();
                            patrolItemIds.addAll(v.stream().filter(e -> maintainItemIds.contains(e.getItemId()) && e.getPatrolNum() != null && e.getPatrolNum() > 0).map(e -> e.getItemId()).collect(Collectors.toSet()));
                            // Events are summed over every patrolled row of the org, not only over
                            // maintained items.
                            eventNum = v.stream().filter(e -> e.getEventNum() != null).mapToInt(ItemPatrolTotal::getEventNum).sum();
                            // Example: maintained {1, 2, 3, 4}; stored rows for 1, 2 and 3, with
                            // patrols on 1 and 2; item 4 patrolled today. That gives num 4,
                            // realNum 3 and rate 75.0.
                            filterMaintainItemIds.addAll(maintainItemIds.stream().filter(e -> dataMap.get(k).stream().map(s -> s.getItemId()).collect(Collectors.toSet()).contains(e)).collect(Collectors.toSet()));
                        }
                        // Today's figures are merged only when the org patrolled today, because
                        // getItemIds is set only then.
                        if (realTotalMap != null && realTotalMap.get(k) != null && realTotalMap.get(k).getItemIds() != null) {
                            // Today's duration is in hours, so it is turned back into minutes
                            // before being added to the stored totals and divided by 60 below.
                            duration += Math.round(realTotalMap.get(k).getDuration() * 60);
                            mileage += realTotalMap.get(k).getMileage();
                            patrolItemIds.addAll(realTotalMap.get(k).getItemIds());
                            eventNum += realTotalMap.get(k).getEventNum();
                            filterMaintainItemIds.addAll(maintainItemIds.stream().filter(e -> realTotalMap.get(k).getItemIds().contains(e)).collect(Collectors.toSet()));
                        }
                        dto.setNum(filterMaintainItemIds.size());
                        // Example: 2 stored rows of 45 minutes plus 0.5 hours today gives 90 + 30
                        // = 120 minutes, reported as 2.0.
                        dto.setDuration(DoubleUtils.fixNumber((double)duration/60.0, 2));
                        dto.setMileage(DoubleUtils.fixNumber(mileage, 2));
                        dto.setRealNum(patrolItemIds.size());
                        dto.setEventNum(eventNum);
                    }
                    // The rate stays at the default 0 when either count is 0.
                    if (dto.getNum() != 0 && dto.getRealNum() != 0) {
                        dto.setRate((double) Math.round(((double) dto.getRealNum() / (double) dto.getNum()) * 100));
                    }
                    resultMap.put(k, dto);
                }
        );
        return resultMap;
    }

    /**
     * Returns the item's identity plus today's patrol records for a river, park, pump gate station
     * or gate station entity; any other entity type, or an unknown id, throws ID_NOT_EXIST.
     * Records cover duty patrols still running or ended since midnight. With no such patrols the
     * status is NOT_START and the record lists stay unset.
     */
    @Override
    public PmmsSpecialDetailDTO detail(long id) {
        PmmsSpecialDetailDTO dto = new PmmsSpecialDetailDTO();
        Result<EntityDTO> result = entityFeignApi.getById(id);
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        if (result.getRet() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        dto.setItemId(result.getRet().getId());
        dto.setItemName(result.getRet().getName());
        dto.setEntityType(result.getRet().getType());
        dto.setEntityTypeName(EntityTypeEnum.geEntityName(result.getRet().getType()));
        Integer et = result.getRet().getType();
        // Both station entity types map onto the pump gate patrol type.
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

        // Same today window as map(), limited to this one item and to non-deleted duty patrols.
        List<Patrol> datas = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getItemId, id)
                .eq(Patrol::getIsDuty, 1)
                .and(wap -> wap.isNull(Patrol::getEndTime) // 结束时间为 null
                        .le(Patrol::getStartTime, now) // 且开始时间不晚于当前时间
                        .or()
                        .between(Patrol::getEndTime, start, now)));


        // River and park patrols are split into maintenance, patrol and supervision lists by
        // business type and org; pump gate patrols are split by whether a post type is set.
        if (!datas.isEmpty()) {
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
            dto.setPatrolStatus(PatrolStatusTypeEnum.NOT_START.getType());
            return dto;
        }
        return dto;
    }

    /**
     * Turns patrols into record DTOs with event counts, live duration and mileage for running
     * patrols, and a trail of points, then puts each record into the maintenance, patrol or
     * supervision list. A record goes into a list only when its business type is the matching
     * cleaning, patrol or supervise type and its org passes orgfilter for that river or park
     * business type; records that match none are left out.
     */
    public PmmsSpecialDetailDTO getPatrolDetail(List<Patrol> datas, Integer type) {
        PmmsSpecialDetailDTO dto = new PmmsSpecialDetailDTO();
        // Running patrols (null end time) come first, followed by finished ones in order of end
        // time, and the lists keep this order.
        datas = datas.stream().sorted(Comparator.comparing(Patrol::getEndTime, Comparator.nullsFirst(LocalDateTime::compareTo))).collect(Collectors.toList());
        List<Long> patrolIds = datas.stream().map(Patrol::getId).collect(Collectors.toList());
        Result<List<EventListDTO>> ers = eventFeignApi.getEventByPatrolId(patrolIds);
        if (ers.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(ers.getErr());
        }
        List<Long> riverCleanSelList = new ArrayList<>();
        List<Long> riverPatrolSelList = new ArrayList<>();
        List<Long> riverSuperviseSelList = new ArrayList<>();
        List<Long> parkCleanSelList = new ArrayList<>();
        List<Long> parkPatrolSelList = new ArrayList<>();
        List<Long> parkSuperviseSelList = new ArrayList<>();

        // Only the river lists or the park lists are filled, depending on type, so each record is
        // added at most once per list.
        List<OrgSelDTO> orgSelList = pmmsStatisticsService.getOrgs();
        if (!CollectionUtils.isEmpty(orgSelList)) {
            if (type == PatrolTypeEnum.RIVER.getType()) {
                riverCleanSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_CLEAN.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                riverPatrolSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_PATROL.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                riverSuperviseSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.RIVER_SUPERVISE.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
            } else {
                parkCleanSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_CLEAN.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                parkPatrolSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_PATROL.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
                parkSuperviseSelList.addAll(pmmsStatisticsService.orgfilter(PatrolBusinessType.PARK_SUPERVISE.getType(), orgSelList).stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
            }
        }

        List<EventListDTO> events = ers.getRet();
        // Grouping events by patrolId gives the per-record event count.
        Map<Long, List<EventListDTO>> em = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));

        Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(null);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        // Trajectory documents of all these patrols, grouped by patrolId; only the first document
        // of each patrol is read below.
        Map<Long, List<PatrolTrajectoryData>> pds = mongoTemplate.find(new org.springframework.data.mongodb.core.query.Query().addCriteria(Criteria.where("patrolId").in(patrolIds)), PatrolTrajectoryData.class)
                .stream()
                .collect(Collectors.groupingBy(PatrolTrajectoryData::getPatrolId));
        List<PmmsSpecialRecordDTO> maintainL = new ArrayList<>();
        List<PmmsSpecialRecordDTO> patrolL = new ArrayList<>();
        List<PmmsSpecialRecordDTO> supervisionL = new ArrayList<>();
        datas.forEach(x -> {
            PmmsSpecialRecordDTO record = new PmmsSpecialRecordDTO();
            // copyProperties fills the matching properties from the patrol; org, user and event
            // count are then set explicitly.
            BeanUtils.copyProperties(x, record);
            record.setOrgName(x.getOrgName());
            record.setUserName(x.getUserName());
            record.setEventNum(0);
            record.setOrgId(x.getOrgId());
            if (em.containsKey(x.getId())) {
                record.setEventNum(em.get(x.getId()).size());
            }
            List<PatrolTrajectoryData> pd = pds.get(x.getId());
            // For a running patrol, duration is the whole minutes since its start, and mileage
            // comes from its trajectory document. Finished patrols keep the copied values.
            if (x.getEndTime() == null) {
                record.setDuration(Duration.between(x.getStartTime(), LocalDateTime.now()).toMinutes());
                if (pd != null && !pd.isEmpty()) {
                    record.setMileage(DoubleUtils.fixNumber(pd.get(0).getMileage(), 2));
                }
            }
            if (pd != null && !pd.isEmpty() && pd.get(0).getPoints() != null) {
                // Each trajectory point becomes a Point with x set to latitude and y set to
                // longitude.
                record.setTrail(pd.get(0).getPoints().stream().map(p -> {
                    Point point = new Point();
                    BeanUtils.copyProperties(p, point);
                    point.setX(p.getLatitude());
                    point.setY(p.getLongitude());
                    return point;
                }).collect(Collectors.toList()));
            }
            if (x.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || x.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()) {
                if (!CollectionUtils.isEmpty(riverCleanSelList) && riverCleanSelList.contains(record.getOrgId())) {
                    maintainL.add(record);
                }
                if (!CollectionUtils.isEmpty(parkCleanSelList) && parkCleanSelList.contains(record.getOrgId())) {
                    maintainL.add(record);
                }
            }
            if (x.getBusinessType() == PatrolBusinessType.RIVER_PATROL.getType() || x.getBusinessType() == PatrolBusinessType.PARK_PATROL.getType()) {
                if (!CollectionUtils.isEmpty(riverPatrolSelList) && riverPatrolSelList.contains(record.getOrgId())) {
                    patrolL.add(record);
                }
                if (!CollectionUtils.isEmpty(parkPatrolSelList) && parkPatrolSelList.contains(record.getOrgId())) {
                    patrolL.add(record);
                }
            }
            if (x.getBusinessType() == PatrolBusinessType.RIVER_SUPERVISE.getType() || x.getBusinessType() == PatrolBusinessType.PARK_SUPERVISE.getType()) {
                if (!CollectionUtils.isEmpty(riverSuperviseSelList) && riverSuperviseSelList.contains(record.getOrgId())) {
                    supervisionL.add(record);
                }
                if (!CollectionUtils.isEmpty(parkSuperviseSelList) && parkSuperviseSelList.contains(record.getOrgId())) {
                    supervisionL.add(record);
                }
            }
        });
        dto.setMaintainRecords(maintainL);
        dto.setPatrolRecords(patrolL);
        dto.setSupervisionRecords(supervisionL);
        return dto;
    }

    /**
     * Builds records for pump gate patrols the same way as getPatrolDetail, and also puts the
     * company name into code. Because the sort puts null end times first, the status is DOING when
     * any patrol is still running and COMPLETE otherwise. It reads datas.get(0), so the list must
     * not be empty; detail only calls it then.
     */
    public PmmsSpecialDetailDTO getPumpGatePatrolDetail(List<Patrol> datas) {
        PmmsSpecialDetailDTO dto = new PmmsSpecialDetailDTO();
        List<PmmsSpecialRecordDTO> patrolL = new ArrayList<>();
        List<PmmsSpecialRecordDTO> supervisionL = new ArrayList<>();

        datas = datas.stream().sorted(Comparator.comparing(Patrol::getEndTime, Comparator.nullsFirst(LocalDateTime::compareTo))).collect(Collectors.toList());
        List<Long> patrolIds = datas.stream().map(Patrol::getId).collect(Collectors.toList());

        Result<List<EventListDTO>> ers = eventFeignApi.getEventByPatrolId(patrolIds);
        if (ers.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(ers.getErr());
        }
        List<EventListDTO> events = ers.getRet();
        Map<Long, List<EventListDTO>> em = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        if (datas.get(0).getEndTime() == null) {
            dto.setPatrolStatus(PatrolStatusTypeEnum.DOING.getType());
        } else {
            dto.setPatrolStatus(PatrolStatusTypeEnum.COMPLETE.getType());
        }
        Map<Long, List<PatrolTrajectoryData>> pds = mongoTemplate.find(new org.springframework.data.mongodb.core.query.Query().addCriteria(Criteria.where("patrolId").in(patrolIds)), PatrolTrajectoryData.class)
                .stream()
                .collect(Collectors.groupingBy(PatrolTrajectoryData::getPatrolId));
        datas.forEach(x -> {
            PmmsSpecialRecordDTO record = new PmmsSpecialRecordDTO();
            BeanUtils.copyProperties(x, record);
            record.setOrgName(x.getOrgName());
            record.setUserName(x.getUserName());
            record.setCode(x.getCompanyName());
            record.setEventNum(0);
            if (em.containsKey(x.getId())) {
                record.setEventNum(em.get(x.getId()).size());
            }
            List<PatrolTrajectoryData> pd = pds.get(x.getId());
            if (x.getEndTime() == null) {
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

            // Patrols with a post type go to the patrol records and those without go to
            // supervision, so every record lands in exactly one list.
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
     * Sums deducted points per org for one assessment type within the month given as yyyy-MM,
     * returning the org name as time and the sum as value. Dates are bounded by day 01 and day 31
     * of that month. Orgs not found by getOrgName are skipped, and null points are ignored.
     */
    @Override
    public List<TimeValueDTO> patrolRecord(Integer type, String dataTime) {
        String startTime = dataTime + "-01";
        String endTime = dataTime + "-31";
        List<TimeValueDTO> timeList = new ArrayList<>();
        List<AssessmentRecord> list = assessmentRecordService.list(new LambdaQueryWrapper<AssessmentRecord>()
                .eq(AssessmentRecord::getType, type)
                .ge(AssessmentRecord::getAssessmentDate, startTime)
                .le(AssessmentRecord::getAssessmentDate, endTime)
        );
        if (CollectionUtils.isEmpty(list)) {
            return timeList;
        }
        Map<Long, String> orgMap = getOrgName();
        // One entry per org that has at least one record; orgs with no records in the month do not
        // appear.
        Map<Long, List<AssessmentRecord>> recordMap = list.stream().collect(Collectors.groupingBy(AssessmentRecord::getOrgId));
        recordMap.forEach((k, v) -> {
            if (orgMap != null && orgMap.get(k) != null) {
                TimeValueDTO dto = new TimeValueDTO();
                dto.setTime(orgMap.get(k));
                dto.setValue(String.valueOf(v.stream().filter(e -> e.getDeductedPoint() != null).mapToInt(AssessmentRecord::getDeductedPoint).sum()));
                timeList.add(dto);
            }
        });
        return timeList;
    }

    /**
     * Net score per org over all assessment types in the month: points of assessmentType 1 are
     * subtracted and points of type 2 are added. Example: type 1 points 3 and 2 with a type 2
     * point of 1 give -5 + 1 = -4. Records of any other assessment type do not count.
     */
    @Override
    public List<TimeValueDTO> patrolRecordTotal(String dataTime) {
        String startTime = dataTime + "-01";
        String endTime = dataTime + "-31";
        List<TimeValueDTO> timeList = new ArrayList<>();
        List<AssessmentRecord> list = assessmentRecordService.list(new LambdaQueryWrapper<AssessmentRecord>()
                .ge(AssessmentRecord::getAssessmentDate, startTime)
                .le(AssessmentRecord::getAssessmentDate, endTime)
        );
        if (CollectionUtils.isEmpty(list)) {
            return timeList;
        }
        Map<Long, String> orgMap = getOrgName();
        Map<Long, List<AssessmentRecord>> recordMap = list.stream().collect(Collectors.groupingBy(AssessmentRecord::getOrgId));
        recordMap.forEach((k, v) -> {
            if (orgMap != null && orgMap.get(k) != null) {
                TimeValueDTO dto = new TimeValueDTO();
                dto.setTime(orgMap.get(k));
                int mixPoints = v.stream().filter(e -> e.getDeductedPoint() != null && e.getAssessmentType() != null && e.getAssessmentType() == 1).mapToInt(AssessmentRecord::getDeductedPoint).sum();
                int addPoints = v.stream().filter(e -> e.getDeductedPoint() != null && e.getAssessmentType() != null && e.getAssessmentType() == 2).mapToInt(AssessmentRecord::getDeductedPoint).sum();
                dto.setValue(String.valueOf(-1 * mixPoints + addPoints));
                timeList.add(dto);
            }
        });
        return timeList;
    }

    /**
     * Keeps only patrols whose item is enabled under any business type. Unlike getRealData, an
     * empty enable config yields an empty list here rather than the input.
     */
    private List<Patrol> filterDisableItem(List<Patrol> realList) {
        List<Patrol> list = new ArrayList<>();
        List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>().eq(ItemEnableConf::getIsEnable, 1));
        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
            Set<Long> itemId = itemEnableConfList.stream().map(e -> e.getItemId()).collect(Collectors.toSet());
            list = realList.stream().filter(e -> itemId.contains(e.getItemId())).collect(Collectors.toList());
        }
        return list;
    }

    /**
     * Ids of the orgs returned by getFirstOrg; a null list gives an empty result, and a failed
     * Result throws.
     */
    private List<Long> mtOrg() {
        //获取维护单位
        Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(null);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        List<Long> res = new ArrayList<>();
        if (rs.getRet() != null) {
            res = rs.getRet().stream().map(OrgDTO::getId).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Org id to name map from getFirstOrgByTypes. Duplicate ids keep the first name, and an empty
     * or null list gives an empty map.
     */
    public Map<Long, String> getOrgName() {
        Result<List<com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO>> orgResult = orgFeignApi.getFirstOrgByTypes();
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(
                    Collectors.toMap(com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO::getOrgId,
                            com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO::getOrgName, (t1, t2) -> t1));
        }
        return orgMap;
    }

    /**
     * Builds at most one row, using only the first org id and the first config entry. A pipe
     * network counts toward num when it has at least one facility id, and toward realNum when
     * every one of its facilities had a duty patrol of this org in the period: today for day span,
     * otherwise from the first of the month. No config gives an empty list; a null span gives a
     * row holding only the org name.
     */
    private List<PmmsSpecialResumptionDTO> pipeNetworkResumption(List<Long> orgIds, Integer businessType, List<AssessmentConfPage> confList, Map<Long, OrgSelDTO> orgMap) {
        List<PmmsSpecialResumptionDTO> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(confList)) {
            PmmsSpecialResumptionDTO dto = new PmmsSpecialResumptionDTO();
            if (orgMap != null && !CollectionUtils.isEmpty(orgIds) && orgMap.containsKey(orgIds.get(0))) {
                dto.setOrgName(orgMap.get(orgIds.get(0)).getName());
            }
            if (confList.get(0).getSpan() != null) {
                //获取维护单位的养护信息
                Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(new ArrayList<>(orgIds), LocalDate.now().format(df), null);
                if (mr.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(mr.getErr());
                }
                if (!CollectionUtils.isEmpty(mr.getRet())) {
                    // Assignments are filtered by the maintenance patrol type derived from the
                    // business type, as in getMaintainItem.
                    List<MaintenanceInfoResponse> maintainItem = mr.getRet().stream().filter(e -> e.getPatrolType() == PatrolBusinessType.getMaintainPatrolTypeByType(businessType)).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(maintainItem)) {
                        Set<Long> itemIds = new HashSet<>();
                        List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>().eq(ItemEnableConf::getIsEnable, 1).eq(ItemEnableConf::getBusinessType, businessType));
                        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
                            itemIds.addAll(itemEnableConfList.stream().map(e -> e.getItemId()).collect(Collectors.toSet()));
                        }
                        // A network counts only when it is both maintained and enabled. With no
                        // enable config the set is empty, so no network id is sent.
                        List<Long> pipeNetworkIds = maintainItem.stream().filter(e -> itemIds.contains(e.getRelateId())).map(e -> e.getRelateId()).collect(Collectors.toList());


                        // Returns, per network id, the facility ids that belong to it; if nothing
                        // comes back, no row is added.
                        Result<List<BelongIntoNumDTO>> rc = pipeNetworkFeignApi.getSewageShiftByIds(pipeNetworkIds);
                        if (!CollectionUtils.isEmpty(rc.getRet())) {
                            LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<>();
                            LocalDateTime startTime = null;
                            // Any span other than DAY, including MONTH, uses the month window.
                            if (confList.get(0).getSpan() == AssessmentConfSpanEnum.DAY.getType()) {
                                startTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIN);
                                dto.setSign(AssessmentConfSpanEnum.DAY.getType());
                            } else {
                                startTime = LocalDateTime.of(LocalDate.now().withDayOfMonth(1), LocalTime.MIN);
                                dto.setSign(AssessmentConfSpanEnum.MONTH.getType());
                            }
                            lambdaQueryWrapper.ge(Patrol::getEndTime, startTime)
                                    .le(Patrol::getEndTime, LocalDateTime.now())
                                    .eq(Patrol::getBusinessType, businessType)
                                    .eq(Patrol::getIsDuty, 1)
                                    .eq(Patrol::getOrgId, orgIds.get(0));
                            List<Patrol> patrolList = patrolService.list(lambdaQueryWrapper);
                            Map<Long, List<Patrol>> patrolMap = new HashMap<>();
                            if (!CollectionUtils.isEmpty(patrolList)) {
                                patrolMap.putAll(patrolList.stream().collect(Collectors.groupingBy(Patrol::getItemId)));
                            }
                            Set<Long> allIds = new HashSet<>();
                            Set<Long> factIds = new HashSet<>();
                            Set<Long> patrolIds = new HashSet<>();
                            // Example: network A with facilities {a, b} and patrols on both is
                            // counted in num and realNum; network B with {c, d} and a patrol only
                            // on c is counted in num only. That gives num 2, realNum 1 and rate
                            // 50.0. Networks with no facilities are ignored.
                            for (BelongIntoNumDTO belongIntoNumDTO : rc.getRet()) {
                                if (belongIntoNumDTO.getFacilitiesIds().size() > 0) {
                                    int j = 0;
                                    for (Long facilitiesId : belongIntoNumDTO.getFacilitiesIds()) {
                                        if (patrolMap != null && patrolMap.containsKey(facilitiesId)) {
                                            patrolIds.addAll(patrolMap.get(facilitiesId).stream().map(e -> e.getId()).collect(Collectors.toList()));
                                            j += 1;
                                        }
                                    }
                                    if (j == belongIntoNumDTO.getFacilitiesIds().size()) {
                                        factIds.add(belongIntoNumDTO.getId());
                                    }
                                    allIds.add(belongIntoNumDTO.getId());
                                }
                            }
                            dto.setNum(allIds.size());
                            dto.setRealNum(factIds.size());
                            if (dto.getNum() == 0) {
                                dto.setRate(0d);
                            } else {
                                dto.setRate((double) Math.round(((double) dto.getRealNum() / (double) dto.getNum()) * 100));
                            }
                            // The event count is fetched only for patrols on matched facilities,
                            // and stays unset when there are none.
                            if (!CollectionUtils.isEmpty(patrolIds)) {
                                Result<Integer> r = eventFeignApi.getEventNumByIds(new ArrayList<>(patrolIds));
                                if (r.getRet() != null) {
                                    dto.setEventNum(r.getRet());
                                }
                            }
                            list.add(dto);
                        }
                    }
                }
            } else {
                list.add(dto);
            }
        }
        return list;
    }
}
