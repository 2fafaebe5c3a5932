/*
 * Exposes manual GET triggers under /test that run the scheduled report, config and patrol jobs on
 * demand, and rebuilds derived data by hand. The daily and monthly patrol statistics are rebuilt
 * into MongoDB: for each date key the old documents are removed and the freshly computed ones
 * inserted, and a month rebuild first reruns every finished day before it replaces the month
 * documents. It can also create synthetic patrol rows with random staff, times, coordinates and
 * Redis-sequenced codes. Other endpoints recompute one user's daily area-patrol total, load a
 * trajectory JSON file into MongoDB, and seed the assessment and analysis configuration tables.
 * The helpers getOrgs and orgfilter turn a fixed list of team names into org ids, and the shared
 * formatters df and df2 parse the date strings that the handlers build.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsStatistic;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsStatisticMonth;
import com.valdanix.xiaoshan.pmms.application.job.AssessmentConfQuartz;
import com.valdanix.xiaoshan.pmms.application.job.AutoStartPatrolQuartz;
import com.valdanix.xiaoshan.pmms.application.job.ClockInReportQuartz;
import com.valdanix.xiaoshan.pmms.application.job.DailyPatrolRealTotalQuartz;
import com.valdanix.xiaoshan.pmms.application.job.ItemEnableConfQuartz;
import com.valdanix.xiaoshan.pmms.application.job.PatrolReportQuartz;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolTotalService;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PmmsMsgRecordService;
import com.valdanix.xiaoshan.pmms.application.service.TestService;
import com.valdanix.xiaoshan.pmms.application.service.impl.MaintenanceStatisticService;
import com.valdanix.xiaoshan.pmms.application.service.impl.PmmsStatisticsService;
import com.valdanix.xiaoshan.pmms.application.util.DateUtil;
import com.valdanix.xiaoshan.pmms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.FindAndReplaceOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler is a GET under /test. Many of them only delegate to a job or service, so their
 * behaviour lives in those beans.
 */
@RestController
@RequestMapping("/test")
@Api(tags = "测试")
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);
    @Resource
    private TestService testService;

    @Resource
    private PmmsStatisticsService pmmsStatisticsService;

    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private AreaPatrolService areaPatrolService;

    @Resource
    private PatrolReportQuartz patrolReportQuartz;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private AssessmentConfService assessmentConfService;
    @Resource
    private MaintenanceStatisticService maintenanceStatisticService;
    @Resource
    private ClockInReportQuartz clockInReportQuartz;

    @Resource
    private AssessmentConfQuartz assessmentConfQuartz;

    @Resource
    private PatrolService patrolService;

    /**
     * Raw template used only by getEventCode, which keeps the day's patrol-code counter under the
     * key "XC".
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private AnalysisOrgConfService analysisOrgConfService;

    @Resource
    private PmmsMsgRecordService pmmsMsgRecordService;

    @Resource
    private ParkFeignApi parkFeignApi;

    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;

    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private ItemEnableConfQuartz itemEnableConfQuartz;

    @Resource
    private DailyPatrolRealTotalQuartz dailyPatrolRealTotalQuartz;

    @Resource
    private AutoStartPatrolQuartz autoStartPatrolQuartz;

    @Resource
    private AreaPatrolTotalService areaPatrolTotalService;

    /**
     * Parses the strings the handlers build by appending " 00:00:00" to a yyyy-MM-dd day, so every
     * such day string must be zero-padded.
     */
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Shared by test9 and by the static week helpers, which reparse their own yyyy-MM-dd output
     * with it. pmmsDayImpl declares a local formatter with the same pattern.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @GetMapping("/test1")
    @ApiOperation("测试")
    public Result test1() {
        return testService.test1();
    }

    @GetMapping("/test2")
    @ApiOperation("测试全部日报定时器")
    public void test2(@RequestParam("time") LocalDateTime time) {
    }

    @GetMapping("/test3")
    @ApiOperation("测试部门日报定时器")
    public void test3() {
    }

    @GetMapping("/test8")
    @ApiOperation("测试部门日报定时器")
    public void test8() {
        areaPatrolService.updData();
    }


    /**
     * 日统计
     */
    @GetMapping("/test9")
    @ApiOperation("打卡日统计逻辑生成数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startDate", value = "单天开始时间 yyyy-MM-dd格式 比如 2021-11-01"),
            @ApiImplicitParam(name = "endDate", value = "单天结束时间 yyyy-MM-dd格式 比如 2021-11-01"),
            @ApiImplicitParam(name = "time", value = "整月的计算 yyyy-MM-dd格式 比如2021-11-01 计算某月数据该参数不可为空"),
    })
    public boolean test9(@RequestParam(value = "startDate", required = false) LocalDate startDate,
                      @RequestParam(value = "endDate", required = false) LocalDate endDate,
                      @RequestParam(value = "time", required = false) LocalDate time) {
        // The flag becomes true only after every day has run. Exceptions from day() are not
        // caught, so they reach the caller instead of producing false.
        boolean flag = false;
        long startTime = System.currentTimeMillis();
        log.info("开始日报统计===");
        // A month value overrides startDate and endDate. For example, time 2021-11-15 gives
        // firstDay 2021-11-01 and lastDay 2021-11-30, and day() then runs for each of those 30
        // midnights.
        if(time != null){
            LocalDate firstDay = time.with(TemporalAdjusters.firstDayOfMonth());
            LocalDate lastDay = time.with(TemporalAdjusters.lastDayOfMonth());
            // Each returned element is suffixed and parsed with df2, so it must be a yyyy-MM-dd
            // string or the parse throws.
            List<String> days = DateUtils.getBetweenDays(df.format(firstDay), df.format(lastDay));
            days.forEach(item -> {
                String d = item + " 00:00:00";
                patrolReportQuartz.day(LocalDateTime.parse(d, df2));
            });
            flag = true;
        }else {
            // Both bounds are needed when no month is given; one missing bound fails the request
            // with UnifiedException.
            if (startDate != null && endDate != null) {
                List<String> days = DateUtils.getBetweenDays(df.format(startDate), df.format(endDate));
                days.forEach(item -> {
                    String d = item + " 00:00:00";
                    patrolReportQuartz.day(LocalDateTime.parse(d, df2));
                });
                flag = true;
            }else {
                throw new UnifiedException("开始和结束时间不可为空");
            }
        }
        // Logs the elapsed wall-clock time in milliseconds for the whole range.
        log.info("执行日报总耗时:" + (System.currentTimeMillis() - startTime));
        return flag;
    }

    /**
     * 月统计
     */
    @GetMapping("/test10")
    @ApiOperation("测试打卡月统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "月份最后一天 yyyy-MM-dd格式 比如 2021-11-30")
    })
    public boolean test10(@RequestParam("time") LocalDate time) {
        // Any exception is printed and turns the result into false. If month() throws, monthReport
        // is never reached.
        boolean flag = false;
        try {
            // A LocalDate's toString is yyyy-MM-dd, so appending " 00:00:00" gives midnight of the
            // given day in df2 form.
            patrolReportQuartz.month(LocalDateTime.parse(time + " 00:00:00", df2));
            //打卡月统计
            clockInReportQuartz.monthReport(time);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

      /**
     * 周统计
     */
    @GetMapping("/test11")
    @ApiOperation("测试打卡周统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "每个月 该参数统计一个月的周报 格式 yyyy-MM 比如 2021-11"),
            @ApiImplicitParam(name = "weekLastDay", value = "该参数统计单个周 时间为每个周的周日 格式为2021-11-01")
    })
    public boolean test11(@RequestParam(value = "time",required = false) String time,
                        @RequestParam(value = "weekLastDay",required = false)LocalDate weekLastDay) {
        // Either a whole month (time) or a single week (weekLastDay) is processed. Failures are
        // logged and return false.
        boolean flag = false;
        try {
            if(StringUtils.isNotEmpty(time)){
                // The month string is completed to its first day to find the month's length. For
                // example, "2021-11" gives 30, and getWeeks then yields the Sundays 7, 14, 21 and
                // 28, each sent to weekReport.
                int lastDay = LocalDate.parse(time + "-01", df).with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
                List<LocalDate> weekList = getWeeks(time, lastDay);
                weekList.forEach(i -> {
                    //打卡周统计
                    clockInReportQuartz.weekReport(i);
                });
            }else {
                // Reached only when time is null or empty, so weekLastDay is the only input in
                // that case.
                clockInReportQuartz.weekReport(weekLastDay);
            }
            flag = true;
        } catch (Exception e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }
        return flag;
    }

    @GetMapping("/test12")
    @ApiOperation("测试打卡日配饰对应的月统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "日期（每月的最后一天） 格式 yyyy-MM-dd 比如 2021-11-30")
    })
    @Deprecated
    public boolean test12(@RequestParam("time") LocalDate time) {
        // Runs only the clock-in monthly report that test10 also runs, without the patrol month
        // step.
        boolean flag = false;
        try {
            //打卡月统计
            clockInReportQuartz.monthReport(time);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @GetMapping("/test13")
    @ApiOperation("测试打卡年统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "日期（每年的最后一天） 格式 yyyy-MM-dd 比如 2021-12-31")
    })
    public boolean test13(@RequestParam("time") LocalDate time) {
        // True is returned only when yearReport completes; exceptions propagate to the caller.
        clockInReportQuartz.yearReport(time);
        return true;
    }
    @GetMapping("/testOrgConf")
    @ApiOperation("测试班组配置生效")
    public void testOrgConf() {
        assessmentConfQuartz.updConf();
    }

    @GetMapping("/testParkConf")
    @ApiOperation("测试公园配置生效")
    public void testParkConf() {
        assessmentConfQuartz.updParkConf();
    }

    @GetMapping("/test14")
    @ApiOperation("测试")
    public void test14() {
        // Fixed arguments; the return value of getValidTime is ignored, so the endpoint only
        // exercises the call.
        clockInReportQuartz.getValidTime("2021-01-06","2021-10-24",1);
    }

    @GetMapping("/test15")
    @ApiOperation("测试")
    public void test15() {
        clockInReportQuartz.getValidTime("2021-01-06","2021-10-24",1);
    }

    @GetMapping("/pmmsDay")
    @ApiOperation("测试新日统计")
    public Result pmmsDay(String time) {
        // time must be yyyy-MM-dd. A missing parameter becomes the string "null 00:00:00" and the
        // parse throws.
        pmmsDayImpl(LocalDateTime.parse(time +" 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return Result.newSuccess();
    }

    @GetMapping("/pmmsDayByRangeTime")
    @ApiOperation("时间范围内的日统计")
    public Result pmmsDayByRangeTime(@RequestParam LocalDateTime startTime, @RequestParam LocalDateTime endTime) {
        // Both ends are inclusive, and each step adds one day while keeping startTime's time of
        // day. For example, 11-01T08:00 to 11-03T00:00 runs 11-01T08:00 and 11-02T08:00 only,
        // because 11-03T08:00 is after endTime.
        LocalDateTime time = startTime;
        while (!time.isAfter(endTime)){
            pmmsDayImpl(time);
            time = time.plusDays(1);
        }
        return Result.newSuccess();
    }

    @GetMapping("/pmmsMonth")
    @ApiOperation("测试新月统计")
    public Result pmmsMonth(String time) {
        // time is yyyy-MM. For example, "2021-11" gives start 2021-11-01T00:00 and end
        // 2021-11-30T00:00, the last day at midnight.
        LocalDateTime start = LocalDateTime.parse(time +"-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        LocalDateTime end = start.plusMonths(1).minusDays(1);
        LocalDateTime now = LocalDateTime.now();
        // A month that starts now or later has nothing to compute and returns success immediately.
        if(!start.isBefore(now)){
            return Result.newSuccess();
        }
        // For the current month, the range is cut off at the present moment.
        if (end.getYear() ==now.getYear() && end.getMonthValue() == now.getMonthValue()){
            end=now;
        }
        LocalDateTime s = start;

        // For a past month, days 1 to 29 pass the day-of-month test and day 30 matches end
        // exactly, so all 30 days run. In the current month with end at day 15 10:00, days 1 to 14
        // run. Day 15 at midnight is neither less than 15 nor equal to end, so today is skipped.
        while ((s.isBefore(end) && s.getDayOfMonth()<end.getDayOfMonth()) || s.equals(end)){
            pmmsDayImpl(s);
            s = s.plusDays(1);
        }
        // Month documents are rebuilt only when end lies in an earlier year or an earlier month
        // number than now. In the current month end equals now, so only the days above are
        // refreshed.
        if (end.getYear()<now.getYear() || end.getMonthValue() <now.getMonthValue()){
            // Removing by the raw month string before inserting keeps a rerun from leaving two
            // sets of documents for the same month.
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time)),"patrol_month");
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time)),"patrol_org_month");
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time)),"patrol_item_org_month");
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time)),"patrol_item_month");

            // The service result carries four lists, each stored in its matching *_month
            // collection. Null or empty lists are skipped.
            PmmsStatisticMonth month = pmmsStatisticsService.month(start);
            if (month.getTotalData() !=null &&! month.getTotalData().isEmpty()) {
                mongoTemplate.insert(month.getTotalData(), "patrol_month");
            }
            if (month.getOrgData() !=null &&! month.getOrgData().isEmpty()) {
                mongoTemplate.insert(month.getOrgData(), "patrol_org_month");
            }
            if (month.getItemOrgData() !=null &&! month.getItemOrgData().isEmpty()) {
                mongoTemplate.insert(month.getItemOrgData(), "patrol_item_org_month");
            }
            if (month.getItemTotalData() !=null &&! month.getItemTotalData().isEmpty()) {
                mongoTemplate.insert(month.getItemTotalData(), "patrol_item_month");
            }
        }
        return Result.newSuccess();
    }

    private void pmmsDayImpl(LocalDateTime time) {
        // Shadows the static df with the same pattern. Only the date part of time becomes the
        // dataTime key.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Statistics are computed before anything is removed, so if day() throws, the stored
        // documents for that date stay untouched.
        PmmsStatistic ps = pmmsStatisticsService.day(time);

        // Clears all four day collections for this date so the inserts below replace them rather
        // than add to them.
        mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time.format(df))),"patrol_day");
        mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time.format(df))),"patrol_org_day");
        mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time.format(df))),"patrol_item_org_day");
        mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(time.format(df))),"patrol_item_day");

        if (ps.getTotalData() !=null && !ps.getTotalData().isEmpty()) {
            mongoTemplate.insert(ps.getTotalData(), "patrol_day");
        }
        if (ps.getOrgData() !=null && !ps.getOrgData().isEmpty()) {
            mongoTemplate.insert(ps.getOrgData(), "patrol_org_day");
        }
        if (ps.getItemOrgData() !=null && !ps.getItemOrgData().isEmpty()) {
            mongoTemplate.insert(ps.getItemOrgData(), "patrol_item_org_day");
        }
        if (ps.getItemTotalData() !=null && !ps.getItemTotalData().isEmpty()) {
            mongoTemplate.insert(ps.getItemTotalData(), "patrol_item_day");
        }
    }

    @GetMapping("/createPatrolData")
    @ApiOperation("生成历史单条巡查数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startTime", value = "开始时间 yyyy-MM-dd格式 比如 2021-11-01", required = true),
            @ApiImplicitParam(name = "endTime", value = "解释时间 yyyy-MM-dd格式 比如 2021-11-01", required = true),
            @ApiImplicitParam(name = "businessType", value = "业务ID 1~18", required = true),
            @ApiImplicitParam(name = "orgId", value = "部门ID", required = true),
            @ApiImplicitParam(name = "itemIds", value = "巡查对象id 若该值不为空 则从列表中随机生成 " +
                    "与下面的itemId参数必传一个"),
            @ApiImplicitParam(name = "itemId", value = "巡查ID 若itemId不为空 则生成该巡查对象的巡查数据"),
            @ApiImplicitParam(name = "isDuty", value = "是否职责 1：是 0：否")
    })
    public Result<Boolean> createRiverPatrolData(@RequestParam String startTime,
                                         @RequestParam String endTime,
                                         @RequestParam Integer businessType,
                                         @RequestParam Long orgId,
                                         @RequestParam(value = "itemIds", required = false) List<Long> itemIds,
                                         @RequestParam(value = "itemId", required = false) Long itemId,
                                         @RequestParam Integer isDuty) {
        // Each day string is later parsed by getTime with ISO LocalDate.parse, so the helper's
        // output must be yyyy-MM-dd.
        List<String> days = DateUtil.getTwoDaysDayAsc(startTime, endTime);
        List<Patrol> patrolList = new ArrayList<>();
        List<Integer> postTypeList = new ArrayList<>();
        Integer postType = 1;
        Map<Long, RiverInfoDTO> riverMap = new HashMap<>();
        // Lists the teams that serve this business type, without the river centre. Teams with no
        // org match carry a null orgId.
        List<OrgSelDTO> orgs = orgfilter(businessType).stream().filter(e -> !e.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        // The requested org must be one of those teams. Types that orgfilter does not map give an
        // empty list and are always rejected here.
        if(!orgs.stream().map(e -> e.getOrgId()).collect(Collectors.toList()).contains(orgId)){
            throw new UnifiedException("该班组不养护该类型!");
        }
        // 按业务类型确定可选的岗位类型
        if(businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.PARK_CLEAN.getType() ||
                businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()){
            postTypeList.add(PostTypeEnum.CLEANING.getType());
        }else if(businessType == PatrolBusinessType.RIVER_PATROL.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType() ||
                businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()){
            postTypeList.add(PostTypeEnum.MAINTENANCE.getType());
            postTypeList.add(PostTypeEnum.PROFESSIONAL.getType());
        }else {
            // Any business type not named above accepts staff of all three post types.
            postTypeList.add(PostTypeEnum.CLEANING.getType());
            postTypeList.add(PostTypeEnum.MAINTENANCE.getType());
            postTypeList.add(PostTypeEnum.PROFESSIONAL.getType());
        }
        // River data is fetched only for types whose maintain patrol type is the river type, so
        // river widths are copied only for those.
        if(PatrolBusinessType.getMaintainPatrolTypeByType(businessType).equals(PatrolTypeEnum.RIVER.getType())){
            Result<List<RiverInfoDTO>> re = riverFeignApi.getRiverList();
            if(!CollectionUtils.isEmpty(re.getRet())){
                // toMap throws IllegalStateException if two rivers share an entityId.
                riverMap.putAll(re.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, Function.identity())));
            }
        }
        Result<List<OrgStaffDTO>> re = staffFeignApi.getByOrgId(orgId);
        if(CollectionUtils.isEmpty(re.getRet())){
            throw new UnifiedException("该部门下没有巡查或养护人员！");
        }
        // Keeps only staff whose post type is allowed for this business type.
        List<OrgStaffDTO> or = re.getRet().stream().filter(e -> postTypeList.contains(e.getPostType())).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(or)){
            throw new UnifiedException("该部门下没有巡查或养护该类型的人员！");
        }

        Random rand = new Random();
        // 获取随机下标
        int index = rand.nextInt(or.stream().map(e ->e.getId()).collect(Collectors.toList()).size());
        Long userId = or.stream().map(e ->e.getId()).collect(Collectors.toList()).get(index);
        // Reads the same list position as userId, so the post type belongs to the chosen person.
        postType = or.stream().collect(Collectors.toList()).get(index).getPostType();
        for (String day : days) {
            Patrol patrol = new Patrol();
            patrol.setOrgId(orgId);
            patrol.setUserId(userId);
            // The org type is stored wrapped in colons, for example ":" + type + ":".
            patrol.setOrgType(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":");
            patrol.setPostType(postType);
            patrol.setType(PatrolBusinessType.getMaintainPatrolTypeByType(businessType));
            patrol.setCreateTime(LocalDateTime.now());
            // Each patrol takes its own code from getEventCode, which acquires the Redis lock and
            // advances the day's counter once per row.
            patrol.setCode(getEventCode());
            // Returns two same-day timestamps in df2 form, with the end later than the start.
            List<String> l = getTime(day);
            patrol.setStartTime(LocalDateTime.parse(l.get(0), df2));
            patrol.setEndTime(LocalDateTime.parse(l.get(1), df2));
            // Worked example: 10:15:30 to 12:05:10 is 6580 seconds. 6580 / 60 = 109.67, which ceil
            // rounds up to 110 minutes of duration.
            Duration duration = Duration.between(patrol.getStartTime(), patrol.getEndTime());
            patrol.setPatrolSecond(duration.getSeconds());
            double random = Math.ceil(Double.valueOf(duration.getSeconds()) / 60.0);
            long minute = new Double(random).longValue();
            patrol.setDuration(minute);
            patrol.setPatrolSecond(duration.getSeconds());
            // Each call draws both values and returns one of them. Latitude comes from the
            // 30.000001–30.999999 band and longitude from 120.000001–120.999999, in separate
            // draws.
            patrol.setLatitude(randomLonLat(120.000001, 120.999999, 30.000001, 30.999999, "Lat"));
            patrol.setLongitude(randomLonLat(120.000001, 120.999999, 30.000001, 30.999999, "Lon"));
            patrol.setBusinessType(businessType);
            // Mileage falls in [1, 101).
            patrol.setMileage(Math.random() * 100.0 + 1);
            patrol.setIsDuty(isDuty);
            Random rand1 = new Random();
            // A single itemId takes precedence over the itemIds list. Without it, the list is
            // checked on every day, and an empty list fails on the first day before anything is
            // saved.
            if (itemId != null) {
                patrol.setItemId(itemId);
            } else {
                if (CollectionUtils.isEmpty(itemIds)) {
                    throw new UnifiedException("巡查对象Id不可为空！");
                }
                int index1 = rand1.nextInt(itemIds.size());
                patrol.setItemId(itemIds.get(index1));
            }
            // River width is set only when the chosen item is a river loaded above.
            if(riverMap!=null && riverMap.get(patrol.getItemId())!=null){
                patrol.setRiverWidth(riverMap.get(patrol.getItemId()).getRiverWidth());
            }
            patrolList.add(patrol);
        }
        // All rows are saved in one batch after the loop, so an exception in any iteration saves
        // none of them. The Redis counter has already advanced for each code issued.
        boolean res = patrolService.saveBatch(patrolList);
        return Result.newSuccess(res);
    }

    @GetMapping("insParkData")
    @ApiOperation("初始换公园数据")
    @Deprecated
    public void insParkData() {
        // A set of four park business types; one effective item conf is built per park per type.
        Set<Integer> businessSets = new HashSet<>();
        businessSets.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessSets.add(PatrolBusinessType.PARK_PATROL.getType());
        businessSets.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessSets.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        Result<List<ParkDTO>> rc = parkFeignApi.getParkList();
        // Parks × 4 rows are inserted with no lookup of existing confs, so every call adds a full
        // new set.
        if(!CollectionUtils.isEmpty(rc.getRet())){
            List<ItemAssessmentConf> assessmentConfList = new ArrayList<>();
            rc.getRet().forEach(item -> {
                businessSets.forEach(b -> {
                    ItemAssessmentConf conf = new ItemAssessmentConf();
                    conf.setIfEffective(IfEffectiveEnum.EFFECTIVE.getType());
                    conf.setBusinessType(b);
                    conf.setItemId(item.getEntityId());
                    assessmentConfList.add(conf);
                });
            });
            itemAssessmentConfService.saveBatch(assessmentConfList);
        }
    }

    @GetMapping("autoStartPatrolOne")
    @ApiOperation("触发自动结束接口1")
    public boolean autoStartEndData() {
        // true is returned only when the job call completes. A thrown exception propagates instead
        // of yielding false. The next three endpoints follow the same pattern.
        boolean result = false;
        autoStartPatrolQuartz.autoStartPatrolOne();
        result = true;
        return result;
    }

    @GetMapping("autoStartPatrolTwo")
    @ApiOperation("触发自动结束接口2")
    public boolean autoStartPatrolTwo() {
        boolean result = false;
        autoStartPatrolQuartz.autoStartPatrolTwo();
        result = true;
        return result;
    }

    @GetMapping("autoStartPatrolThree")
    @ApiOperation("触发自动结束接口3")
    public boolean autoStartPatrolThree() {
        boolean result = false;
        autoStartPatrolQuartz.autoStartPatrolThree();
        result = true;
        return result;
    }

    @GetMapping("autoStartPatrolFour")
    @ApiOperation("触发自动结束接口4")
    public boolean autoStartPatrolFour() {
        boolean result = false;
        autoStartPatrolQuartz.autoStartPatrolFour();
        result = true;
        return result;
    }

    @GetMapping("doPatrolTotal")
    @ApiOperation("触发巡查统计")
    public boolean doPatrolTotal(
            @RequestParam("patrolDate") String patrolDate,
            @RequestParam("userId") Long userId,
            @RequestParam("orgId") Long orgId,
            @RequestParam("businessType") Integer businessType
    ) {
        boolean result = false;
        try {
            // Inclusive bounds of the given yyyy-MM-dd day, from 00:00:00 to 23:59:59.
            LocalDateTime st = LocalDateTime.parse(patrolDate + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            LocalDateTime et = LocalDateTime.parse(patrolDate + " 23:59:59", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            AreaPatrolTotal total = new AreaPatrolTotal();
            double mileage = 0;
            long duration = 0;
            int eventNum = 0;
            String itemIds = "";
            StringBuilder sb = new StringBuilder();
            StringBuilder areaPatrolIds = new StringBuilder();
            Map<Long, List<Patrol>> patrolMap = new HashMap<>();
            // Selects the user's finished duty patrols (isDuty = 1) for this org and business type
            // that ended within the day, ordered by id.
            List<Patrol> patrolList = patrolService.list(new LambdaQueryWrapper<Patrol>()
                   .eq(Patrol::getOrgId, orgId).eq(Patrol::getBusinessType, businessType)
                   .isNotNull(Patrol::getEndTime).eq(Patrol::getUserId, userId).ge(Patrol::getEndTime , st)
                   .le(Patrol::getEndTime, et).eq(Patrol::getIsDuty, 1)
                   .orderByAsc(Patrol::getId)
            );
            if(!CollectionUtils.isEmpty(patrolList)){
                // Groups the patrols by their area patrol. A patrol whose areaPatrolId is null
                // makes groupingBy throw, and the catch below then logs it and returns false.
                patrolMap.putAll(patrolList.stream().collect(Collectors.groupingBy(Patrol::getAreaPatrolId)));
            }
            // Selects the area patrols created by the user that ended within the day, in id order.
            // Their sums form the total.
            List<AreaPatrol> areaPatrolList = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>()
                    .eq(AreaPatrol::getOrgId, orgId).eq(AreaPatrol::getBusinessType, businessType)
                    .isNotNull(AreaPatrol::getEndTime).eq(AreaPatrol::getCreator, userId).ge(AreaPatrol::getEndTime, st)
                    .le(AreaPatrol::getEndTime, et).orderByAsc(AreaPatrol::getId)
            );
            // Existing total rows are matched on the raw patrolDate string together with org,
            // business type and creator.
            List<AreaPatrolTotal> list = areaPatrolTotalService.list(new LambdaQueryWrapper<AreaPatrolTotal>()
                    .eq(AreaPatrolTotal::getOrgId, orgId).eq(AreaPatrolTotal::getBusinessType, businessType)
                    .eq(AreaPatrolTotal::getCreator, userId).eq(AreaPatrolTotal::getPatrolDate, patrolDate)
            );
            // Null mileage, duration and event counts are skipped, so a day of nulls sums to 0.
            if(!CollectionUtils.isEmpty(areaPatrolList)){
                for(AreaPatrol i :areaPatrolList){
                    if(i.getMileage() != null){
                        mileage += i.getMileage();
                    }
                    if(i.getDuration() != null){
                        duration += i.getDuration();
                    }
                    if(i.getEventNum() != null){
                        eventNum += i.getEventNum();
                    }
                    // Ids are joined with a trailing comma, which the substring calls below drop.
                    areaPatrolIds.append(i.getId()).append(",");
                    if(patrolMap != null && patrolMap.containsKey(i.getId())){
                        // sb is shared across all area patrols, and itemIds is rebuilt from it
                        // each time. For example, area 5 with items 11,12 and area 7 with item 13
                        // gives "11,12,13".
                        patrolMap.get(i.getId()).stream().sorted(Comparator.comparing(Patrol::getId)).collect(Collectors.toList())
                        .forEach(s -> sb.append(s.getItemId()).append(","));
                        itemIds = sb.substring(0, sb.length() - 1);
                    }
                }
                if(!CollectionUtils.isEmpty(list)){
                    // Starts from the first existing row, including its id, and overwrites only
                    // the summed fields. Other rows with the same key are left as they are.
                    BeanUtils.copyProperties(list.get(0), total);
                    total.setMileage(DoubleUtils.fixNumber(mileage, 2));
                    total.setDuration(duration);
                    total.setEventNum(eventNum);
                    total.setItemIds(itemIds);
                    total.setAreaPatrolIds(areaPatrolIds.substring(0, areaPatrolIds.length() - 1));
                    // 再先删除
                    areaPatrolTotalService.removeById(total.getId());
                }else {
                    // A new row takes its create time and its org, user and company names from the
                    // area patrol with the lowest id.
                    total.setPatrolDate(patrolDate);
                    total.setCreator(userId);
                    total.setOrgId(orgId);
                    total.setMileage(mileage);
                    total.setDuration(duration);
                    total.setEventNum(eventNum);
                    total.setBusinessType(businessType);
                    total.setItemIds(itemIds);
                    total.setAreaPatrolIds(areaPatrolIds.substring(0, areaPatrolIds.length() - 1));
                    total.setCreateTime(areaPatrolList.get(0).getEndTime());
                    total.setOrgName(areaPatrolList.get(0).getOrgName());
                    total.setUserName(areaPatrolList.get(0).getUserName());
                    total.setCompanyName(areaPatrolList.get(0).getCompanyName());
                }
                result = areaPatrolTotalService.saveOrUpdate(total);
                log.info("执行结果==" + result);
            }else if(!CollectionUtils.isEmpty(list)){
                areaPatrolTotalService.removeById(list.get(0).getId());
            }
        }catch (Exception e){
            log.error(e.getMessage());
        }
        return result;
    }

    public static String randomLonLat(double MinLon, double MaxLon, double MinLat, double MaxLat, String type){
        // Both coordinates are drawn on every call and rounded half-up to 6 decimals. Only the one
        // named by type is returned; any type other than "Lon" returns the latitude.
        BigDecimal db = new BigDecimal(Math.random() * (MaxLon - MinLon) + MinLon);
        String lon = db.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        db = new BigDecimal(Math.random() * (MaxLat - MinLat) + MinLat);
        String lat = db.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        if(type.equals("Lon")){
            return lon;
        }else {
            return lat;
        }
    }

    public List<String> getTime(String startTime){
        List<String> timeList = new ArrayList<>();
        int hour = 0;
        // i = 0 builds the start and i = 1 the end. The end hour is the start hour + 2, while
        // minutes and seconds are drawn anew.
        for(int i=0; i<2; i++){
            Random random = new Random();
            int senc = random.nextInt(60);
            int min = random.nextInt(60);
            if(i==1){
                if(hour == 22){
                    hour ++;
                }else {
                    hour += 2;
                }
            }else {
                // The start hour is 0–21, so the end hour is at most 23. The gap ranges from
                // 1h00m01s (xx:59:59 to xx+2:00:00) to 2h59m59s.
                hour = random.nextInt(22);
            }
            String year1 = String.format("%02d", LocalDate.parse(startTime).getYear());
            String mon1 = String.format("%02d", LocalDate.parse(startTime).getMonthValue());
            String data1 = String.format("%02d", LocalDate.parse(startTime).getDayOfMonth());
            String hour1 = String.format("%02d", hour);
            String min1 = String.format("%02d", min);
            String senc1 = String.format("%02d", senc);
            // Produces the yyyy-MM-dd HH:mm:ss form that the caller parses with df2.
            String dataInfo = year1 + "-" + mon1 + "-" + data1 + " " + hour1 + ":" + min1 + ":" + senc1;
            timeList.add(dataInfo);
        }
        System.out.println(timeList);
        return timeList;
    }

    public String getEventCode(){
        String code = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String key = "XC";
        try{
            // Busy-waits in 100 ms steps until the lock on "XC" is acquired, so concurrent callers
            // take counter values one at a time.
            boolean flag = DistributedLock.getLock(key,"1",30);
            while(!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(key,"1",30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // With no counter in Redis, the counter is seeded from today's patrols. The suffix
            // after "-" of the first listed code is taken plus one, for example "XC20211101-007"
            // gives 8. With no patrols today it starts at 1.
            if(idObj == null){
                List<Patrol> pList = patrolService.list(new LambdaQueryWrapper<Patrol>().ge(Patrol::getCreateTime, LocalDateTime.now().withHour(0).withMinute(0).withSecond(0))
                        .le(Patrol::getCreateTime, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)));
                if(CollectionUtils.isEmpty(pList)){
                    idNum = 1;
                }else {
                    idNum = Integer.parseInt(pList.get(0).getCode().split("-")[1]) + 1;
                }
            }else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The counter expires at the end of the current day, so numbering restarts each day.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now,LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(),TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key, "1");
            code = key + sdf.format(date) + "-";
            // Values under 100 are padded to three digits: 7 becomes "007" and 42 becomes "042".
            // 100 and above are used as is, such as "1234".
            if(idNum < 100){
                String str = "00" + idNum;
                code += str.substring(str.length() - 3);
            }else {
                code += idNum;
            }
            return code;
        } catch (UnifiedException e1){
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e){
            throw new UnifiedException("获取事件编号序列失败");
        }
    }

    @GetMapping("/makeMaintenanceStaticstic")
    @ApiOperation("昨日统计")
    public Result makeMaintenanceStaticstic() {
        // Runs the daily statistic for the same clock time one day back.
        maintenanceStatisticService.dayStatistic(LocalDateTime.now().minusDays(1));
        return Result.newSuccess();
    }

    @GetMapping("/pointSave")
    @ApiOperation("存入点位")
    public Result pointSave(@RequestParam("filePath") String filePath,  @RequestParam("patrolId")Long patrolId) throws IOException {
        // The file is taken from the service's working folder, where a relative path resolves,
        // and must stay inside it.
        Path dir = Paths.get("").toAbsolutePath().normalize();
        // normalize collapses "..", so a path like "../x" resolves outside dir and fails the check
        // below. An absolute filePath replaces dir in resolve and passes only if it lies under
        // dir.
        Path file = dir.resolve(filePath).normalize();
        if (!file.startsWith(dir)) {
            throw new UnifiedException("文件路径不合法");
        }
        // FileReader uses the platform default charset. The finally block closes it even when
        // parsing fails.
        FileReader fr = new FileReader(file.toFile());
        try {
            BufferedReader br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            // Lines are concatenated without separators; the JSON parse tolerates this.
            while (br.ready()) {
                sb.append(br.readLine());
            }
            String jsonStr = sb.toString();
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            PatrolTrajectoryData data = new PatrolTrajectoryData();
            List<PointsData> pointsDataList = new ArrayList<>();
            // The file must hold a top-level "RECORDS" array, and only its first element is read.
            JSONArray jsonArray = (JSONArray) jsonObject.get("RECORDS");
            JSONObject ob = jsonArray.getJSONObject(0);
            // The casts expect fastjson's parsed number types: Integer for whole numbers and
            // BigDecimal for decimals. A whole-number mileage would arrive as Integer and fail the
            // BigDecimal cast, and the catch below then swallows it.
            Integer type = ob.get("type") != null ? (Integer) ob.get("type") : null;
            Integer patrolIds = ob.get("patrolId") != null ? (Integer) ob.get("patrolId") : null;
            Double mileage = ob.get("mileage") != null ? ((BigDecimal)ob.get("mileage")).doubleValue() : null;
            // The timestamp is cut at the first ".", so "2021-11-01 08:00:00.123" becomes
            // "2021-11-01 08:00:00". A value without "." makes substring throw.
            LocalDateTime createTime = ob.get("createTime") != null ? LocalDateTime.parse(ob.get("createTime").toString().substring(0, ob.get("createTime").toString().indexOf(".")), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : null;
            data.setType(type);
            // The stored patrolId comes from the file, while the upsert below matches on the
            // request's patrolId.
            data.setPatrolId(patrolIds.longValue());
            data.setMileage(mileage);
            data.setCreateTime(createTime);

            // The points field is turned back into text and reparsed as an array of point objects.
            String pointStr = ob.get("points").toString();
            JSONArray array = JSONArray.parseArray(pointStr);
            array.forEach(a -> {
                JSONObject jo = (JSONObject) a;
                PointsData pointsData = new PointsData();
                pointsData.setCreateTime(jo.get("createTime") != null ? LocalDateTime.parse(jo.get("createTime").toString().substring(0, jo.get("createTime").toString().indexOf(".")), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : null);
                pointsData.setLocationType(jo.get("locationType") != null ? (Integer) jo.get("locationType") : null);
                // angle and speed must be whole numbers in the file; they are widened to double.
                pointsData.setAngle(jo.get("angle") != null ? ((Integer)jo.get("angle")).doubleValue() : null);
                pointsData.setSpeed(jo.get("speed") != null ? ((Integer)jo.get("speed")).doubleValue() : null);
                pointsData.setDataTime(jo.get("dataTime") != null ? (String) jo.get("dataTime") : null);
                pointsData.setLatitude(jo.get("latitude") != null ? ((BigDecimal)jo.get("latitude")).doubleValue() : null);
                pointsData.setLongitude(jo.get("longitude") != null ? ((BigDecimal)jo.get("longitude")).doubleValue() : null);
                pointsDataList.add(pointsData);
            });
            data.setPoints(pointsDataList);
            // Replaces the document whose patrolId equals the request parameter, or inserts one if
            // none exists.
            mongoTemplate.findAndReplace(Query.query(new Criteria("patrolId").is(patrolId)), data, FindAndReplaceOptions.options().upsert(), "patrol_trajectory_data");

        }catch (Exception e){
            // Parse and storage failures are only printed, and the endpoint still answers success.
            e.printStackTrace();
        }finally {
            fr.close();
        }
        return Result.newSuccess();
    }

    @GetMapping("clickTask")
    public Result clickTask(){
        // Runs the manager check first and then the maintenance check.
        pmmsMsgRecordService.managerCheck();
        pmmsMsgRecordService.maintenanceCheck();
        return Result.newSuccess();
    }

    @GetMapping("/createDayReportHis")
    public boolean createDayReportHis(){
        return true;
    }
    @GetMapping("/initAnalysisOrgConf")
    @ApiOperation("初始化分析配置数据")
    @Deprecated
    public boolean initAnalysisOrgConf(@RequestParam("month") String month){
        Set<Integer> businessTypes = new HashSet<>();
        businessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessTypes.add(PatrolBusinessType.RIVER_FACILITY.getType());
        businessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessTypes.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessTypes.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessTypes.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessTypes.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        businessTypes.add(PatrolBusinessType.PARK_BUILDINGS.getType());
        businessTypes.add(PatrolBusinessType.PARK_BRIDGE.getType());
        businessTypes.add(PatrolBusinessType.PUMP_GATE.getType());
        businessTypes.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessTypes.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        businessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        businessTypes.add(PatrolBusinessType.PARK_PATROL.getType());
        List<AnalysisOrgConf> analysisOrgConfList = new ArrayList<>();
        // Month documents are matched on the exact yyyy-MM string.
        final List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(month)), ItemPatrolOrgTotal.class, "patrol_item_org_month");
        // The day documents are selected as a string range from month-01 to month-31. This works
        // because yyyy-MM-dd strings sort in date order.
        final List<ItemPatrolOrgTotal>  dayDataList = mongoTemplate.find(new Query().addCriteria(Criteria.where("dataTime").gte(month + "-01").lte(month + "-31")), ItemPatrolOrgTotal.class, "patrol_item_org_day");
        // 班组考核配置，按更新时间升序取第一条
        List<AssessmentConf> assessmentConfList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().isNotNull(AssessmentConf::getSpan).ne(AssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType()));
        Map<String, AssessmentConf> assessmentConfMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(assessmentConfList)){
            // Confs are keyed as orgId_businessType, one conf kept per key.
            Map<String, List<AssessmentConf>> collect = assessmentConfList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));
            collect.forEach((k, v) -> {
                v.sort(Comparator.comparing(AssessmentConf::getUpdateTime));
                assessmentConfMap.put(k,v.get(0));
            });
        }
        // 对象考核配置
        List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>().isNotNull(ItemAssessmentConf::getDayDuration).ne(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType()));
        Map<String, ItemAssessmentConf> itemAssessmentConfMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(itemAssessmentConfList)){
            // Item confs are keyed as itemId_businessType and reduced to one entry per key the
            // same way as above.
            Map<String, List<ItemAssessmentConf>> itemCollect = itemAssessmentConfList.stream().collect(Collectors.groupingBy(e -> e.getItemId() + "_" + e.getBusinessType()));
            itemCollect.forEach((k, v) -> {
                v.sort(Comparator.comparing(ItemAssessmentConf::getUpdateTime));
                itemAssessmentConfMap.put(k, v.get(0));
            });
        }
        // 日统计数据
        Map<String, List<ItemPatrolOrgTotal>> dayDataMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(dayDataList)){
            // Day documents are grouped as orgId_itemId_businessType to match each month document
            // below.
            dayDataMap.putAll(dayDataList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getItemId() + "_" + e.getBusinessType())));
        }
        if(!CollectionUtils.isEmpty(dataList)){
            dataList.forEach(data -> {
                AnalysisOrgConf conf = new AnalysisOrgConf();
                conf.setDataMonth(data.getDataTime());
                conf.setOrgId(data.getOrgId());
                conf.setItemId(data.getItemId());
                conf.setBusinessType(data.getBusinessType());
                // Every row starts as not configured; the branches below may upgrade it.
                conf.setIsConf(0);
                conf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                // A month document that already carries a compliance result is treated as
                // month-span configured.
                if (data.getIsCompliance() != null) {
                    conf.setSpan(AssessmentConfSpanEnum.MONTH.getType());
                    conf.setIsConf(1);
                }else {
                    if(assessmentConfMap != null && assessmentConfMap.get(data.getOrgId() + "_" + data.getBusinessType()) != null){
                        LocalDateTime updateTime = assessmentConfMap.get(data.getOrgId() + "_" + data.getBusinessType()).getUpdateTime();
                        // The org conf counts from the first day of its update month. For example,
                        // an update on 2021-11-18 gives 2021-11-01: month 2021-10 is before it and
                        // stays not configured, while 2021-11 qualifies.
                        String time = updateTime.getYear() + "-" + String.format("%02d", updateTime.getMonthValue()) + "-01";
                        if(LocalDate.parse(month + "-01", DateTimeFormatter.ofPattern("yyyy-MM-dd")).isBefore(LocalDate.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd")))){
                            conf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                            conf.setIsConf(0);
                        }else {
                            // Business types outside the four park types need only the org conf to
                            // become day-span configured.
                            if(!(data.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType() || data.getBusinessType() == PatrolBusinessType.PARK_ENSURE.getType() ||
                                    data.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType() || data.getBusinessType() == PatrolBusinessType.PARK_PATROL.getType())){
                                conf.setIsConf(1);
                                conf.setSpan(AssessmentConfSpanEnum.DAY.getType());
                            }else {
                                //针对公园、保安、路灯的特殊处理
                                if(itemAssessmentConfMap != null && itemAssessmentConfMap.get(data.getItemId() + "_" + data.getBusinessType()) != null){
                                    // 是否配置生效
                                    LocalDateTime updTime = itemAssessmentConfMap.get(data.getItemId() + "_" + data.getBusinessType()).getUpdateTime();
                                    String t = updTime.getYear() + "-" + String.format("%02d", updTime.getMonthValue()) + "-01";
                                    if(LocalDate.parse(month+"-01", DateTimeFormatter.ofPattern("yyyy-MM-dd")).isBefore(LocalDate.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd")))){
                                        conf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                                        conf.setIsConf(0);
                                    }else {
                                        conf.setSpan(AssessmentConfSpanEnum.DAY.getType());
                                        conf.setIsConf(1);
                                    }
                                }else {
                                    // Park types without an item conf stay not configured even
                                    // when the org conf exists.
                                    conf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                                    conf.setIsConf(0);
                                }
                            }
                        }
                    }else {
                        conf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                        conf.setIsConf(0);
                    }
                }
                // Totals and completion are filled only when day documents exist for this org,
                // item and type; otherwise those fields stay unset.
                if(dayDataMap != null && dayDataMap.get(data.getOrgId() + "_" + data.getItemId() + "_" + data.getBusinessType()) != null){
                    int patrolNum = 0;
                    double mileage = 0;
                    long duration = 0;
                    int unfinishDayNum = 0;
                    // These types are judged by patrol count against dailyNum; the other types are
                    // judged by duration, mileage or river length.
                    Set<Integer> typeSet = new HashSet<>();
                    typeSet.add(PatrolBusinessType.RIVER_PATROL.getType());
                    typeSet.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
                    typeSet.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
                    typeSet.add(PatrolBusinessType.RIVER_FACILITY.getType());
                    typeSet.add(PatrolBusinessType.PARK_BRIDGE.getType());
                    typeSet.add(PatrolBusinessType.PARK_BUILDINGS.getType());
                    typeSet.add(PatrolBusinessType.PUMP_GATE.getType());
                     for(ItemPatrolOrgTotal i : dayDataMap.get(data.getOrgId() + "_" + data.getItemId() + "_" + data.getBusinessType())){
                         if(i.getPatrolNum() != null){
                             patrolNum += i.getPatrolNum();
                         }
                         if(i.getMileage() != null){
                             mileage += i.getMileage();
                         }
                         if(i.getDuration() != null){
                             duration += i.getDuration();
                         }
                         //按日统计未完成天数
                         if(conf.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                             if(typeSet.contains(i.getBusinessType())){
                                 // For count types, a day is unfinished when patrolNum < dailyNum
                                 // and both values are present.
                                 if(i.getDailyNum() != null && i.getPatrolNum() != null && i.getPatrolNum() < i.getDailyNum()){
                                     unfinishDayNum ++;
                                 }
                             }else {
                                 if(i.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())){
                                     // For park cleaning, a day is unfinished when its duration is
                                     // below the daily duration target.
                                     if(i.getDuration() != null && i.getDailyDuration() != null && i.getDuration() < i.getDailyDuration()){
                                         unfinishDayNum ++;
                                     }
                                 }else if(i.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                                         i.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                                     // Missing the duration target or the mileage target counts
                                     // the day once, not twice.
                                     boolean r = true;
                                     if(i.getDuration() != null && i.getDailyDuration() != null && i.getDuration() < i.getDailyDuration()){r = false;}
                                     if((i.getMileage() != null && (i.getDailyMileage() != null ) ) && (i.getMileage() < i.getDailyMileage())){r = false;}
                                     if(!r){unfinishDayNum ++;}

                                 }else if(i.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                         || i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())){
                                     // The mileage target is river length × daily count. For
                                     // example, 1.5 × 2 = 3.0, so 2.4 that day counts as
                                     // unfinished.
                                     if(i.getRiverLength() != null && i.getDailyNum() != null){
                                         double m = i.getRiverLength() * i.getDailyNum();
                                         if(i.getMileage() != null && i.getMileage() < m){
                                             unfinishDayNum ++;
                                         }
                                     }
                                 }
                             }
                         }
                     }
                     conf.setPatrolNum(patrolNum);
                     conf.setPatrolMileage(mileage);
                     conf.setPatrolDuration(duration);
                     // With a day span, the item is finished only when no day was unfinished.
                     if(conf.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                         conf.setUnfinishedDay(unfinishDayNum);
                         if(unfinishDayNum > 0){
                             conf.setIsFinished(0);
                         }else {
                             conf.setIsFinished(1);
                         }
                     }else if(conf.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                         // 判断月统计是否完成
                         if(typeSet.contains(data.getBusinessType())){
                             if(data.getDailyNum() != null){
                                 if(patrolNum < data.getDailyNum()){
                                     conf.setIsFinished(0);
                                 }else {
                                     conf.setIsFinished(1);
                                 }
                             }
                         }else {
                             if(data.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())){
                                 if(data.getDailyDuration() != null){
                                     if(duration < data.getDailyDuration()){
                                         conf.setIsFinished(0);
                                     }else {
                                         conf.setIsFinished(1);
                                     }
                                 }
                             }else if(data.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) || data.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                                     data.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                                 boolean r = true;
                                 if(data.getDailyDuration() != null && duration < data.getDailyDuration()){r = false;}
                                 if(data.getDailyMileage() != null && mileage < data.getDailyMileage()){r = false;}
                                 if(!r){
                                     conf.setIsFinished(0);
                                 }else {
                                     conf.setIsFinished(1);
                                 }
                             }else if(data.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || data.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                     || data.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())){
                                 if(data.getRiverLength() != null && data.getDailyNum() != null){
                                     double m = data.getRiverLength() * data.getDailyNum();
                                     if(mileage < m){
                                         conf.setIsFinished(0);
                                     }else {
                                         conf.setIsFinished(1);
                                     }
                                 }
                             }
                         }
                         // updateTime is set only for month-span rows.
                         conf.setUpdateTime(LocalDateTime.now());
                     }
                 }
                analysisOrgConfList.add(conf);
            });
        }
        if(!CollectionUtils.isEmpty(analysisOrgConfList)){
            // Old rows for the month are deleted only when new ones exist, so a month with no
            // month documents keeps its earlier rows.
            analysisOrgConfService.remove(new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getDataMonth, month));
            analysisOrgConfService.saveBatch(analysisOrgConfList);
        }
        return true;
    }

    @GetMapping("initConfData")
    @ApiOperation("初始化配置数据")
    public void initConfData(){
        List<AssessmentConf> confList = new ArrayList<>();
        // Matches the team by its name in the fixed list from getOrgs; only the first match is
        // used.
        List<OrgSelDTO> o = getOrgs().stream().filter(e -> e.getName().equals("污水管网维护")).collect(Collectors.toList());
        if(!CollectionUtils.isEmpty(o)){
            AssessmentConf conf = new AssessmentConf();
            conf.setBusinessType(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType());
            conf.setOrgId(o.get(0).getOrgId());
            conf.setIfEffective(IfEffectiveEnum.EFFECTIVE.getType());
            AssessmentConf conf2 = new AssessmentConf();
            conf2.setBusinessType(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());
            conf2.setOrgId(o.get(0).getOrgId());
            conf2.setIfEffective(IfEffectiveEnum.EFFECTIVE.getType());
            confList.add(conf);
            confList.add(conf2);
            // Inserts two effective confs for that team, one per sewage-related business type,
            // with no check for existing rows.
            assessmentConfService.saveBatch(confList);
        }else {
            throw new UnifiedException("未查询到「污水管网维护」班组！");
        }
    }

    @GetMapping("initItemEnableData")
    @ApiOperation("初始化对象打开开启数据")
    public void initItemEnableData(){
        itemEnableConfQuartz.updConf();
    }

    @GetMapping("testGetWeek")
    @ApiOperation("测试获取周末数据")
    public void testGetWeek(@RequestParam("month") String month){
        LocalDate now = LocalDate.now();
        String year = now.getYear() + "-";
        String m = String.format("%02d", now.getMonthValue());
        // Number of days in the requested yyyy-MM month.
        int lastDays = LocalDate.parse(month + "-01", DateTimeFormatter.ofPattern("yyyy-MM-dd")).with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
        Map<String, Object> resultMap = getWeekss(month, lastDays);
        System.out.println("====" + resultMap + "====");
    }

    public static Map<String, Object> getWeekss(String month, int lastDay) {
        List<LocalDate> list = new ArrayList<>();
        Map<String,Object> resultMap = new HashMap<>();
        LocalDate startDate = null;
        LocalDate endDate = null;
        // A LinkedHashMap keeps the week sections in date order, mapping each week's Monday to its
        // Sunday.
        Map<LocalDate, LocalDate> map = new LinkedHashMap<>();
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // Strict parsing still accepts unpadded days such as "2021-11-1". Reformatting the
            // date gives "2021-11-01", which df can then parse.
            sdf1.setLenient(false);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE");
            int j =1;
            for (int i = 1; i < (lastDay + 1); i++) {
                try {
                    Date date = sdf1.parse(month + "-" + i);
                    // EEE follows the default locale, so Sundays are recognised only under Chinese
                    // or English day names. Otherwise list stays empty, the get below throws, and
                    // the catch leaves the map empty.
                    if (sdf2.format(date).equals("周日") || sdf2.format(date).equals("Sun")) {
                        list.add(LocalDate.parse(sdf1.format(date), df));
                        // A month beginning midweek starts its first section in the previous
                        // month. For 2021-12 the first Sunday is the 5th, giving 11-29 → 12-05.
                        map.put(LocalDate.parse(sdf1.format(date), df).minusDays(6), LocalDate.parse(sdf1.format(date), df));
                        if(j==1){
                            startDate = LocalDate.parse(sdf1.format(date), df).minusDays(6);
                        }
                        j++;
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            // If the month does not end on a Sunday, one more section is appended. For 2021-11,
            // the last Sunday is the 28th, so 11-29 → 12-05 is added after 11-22 → 11-28.
            if(list.get(list.size() -1).getDayOfMonth() != lastDay){
                map.put(list.get(list.size() -1).plusDays(1), list.get(list.size() -1).plusDays(1 + 6));
                endDate = list.get(list.size() -1).plusDays(1 + 6);
                list.add(list.get(list.size() -1).plusDays(1 + 6));
            }else {
                endDate = list.get(list.size() -1);
            }
            System.out.println("===" + map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultMap.put("sectionDate", map);
        return resultMap;
    }

    /**
     * Returns only the Sundays that fall inside the month, with no trailing partial week. test11
     * uses it to choose the weekly report dates.
     */
    private static List<LocalDate> getWeeks(String month, int lastDay) {
        List<LocalDate> list = new ArrayList<>();
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            sdf1.setLenient(false);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE");
            for (int i = 1; i < (lastDay+1); i++) {
                try {
                    Date date = sdf1.parse(month+"-" + i);
                    if (sdf2.format(date).equals("周日") || sdf2.format(date).equals("Sun")) {
                        list.add(LocalDate.parse(sdf1.format(date), df));
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private List<OrgSelDTO> getOrgs(){
        // A failed remote call is turned into a UnifiedException that carries the remote error
        // text.
        Result<List<OrgDTO>> or =  orgFeignApi.getFirstOrg(null);
        if (or.getRc() == Result.RC_FAILED){
            throw  new UnifiedException(or.getErr());
        }
        // On duplicate org names the first org is kept.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (i1, i2) -> i1)) ;
        // Builds one entry per fixed team name in list order, with orgId and type left null when
        // no org has that name.
        return OrgName.getList().stream().map(x->{
            OrgSelDTO dto = new OrgSelDTO();
            dto.setName(x);
            if(om.containsKey(x)){
                dto.setOrgId(om.get(x).getId());
                dto.setType(om.get(x).getType());
            }
            return dto;
        }).collect(Collectors.toList());

    }

    /**
     * Selects the teams serving each business type by fixed names. Types not listed below return
     * an empty list.
     */
    private List<OrgSelDTO> orgfilter(Integer businessType){
        List<OrgSelDTO> orgs = getOrgs();
        List<OrgSelDTO> res = new ArrayList<>();
        if(businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_PATROL.getType()){
               res = orgs.stream().filter(x->x.getName().equals("东片河道养护班组")
                       ||x.getName().equals("西片河道养护班组")
                       ||x.getName().equals("南片河道养护班组")
                       ||x.getName().equals("北片河道养护班组")
               ).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.RIVER_SUPERVISE.getType() || businessType == PatrolBusinessType.PARK_SUPERVISE.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType()){
            res = orgs.stream().filter(x->x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.RIVER_FACILITY.getType()){
            res = orgs.stream().filter(x->x.getName().equals("泵站管理班组")||x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType() || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() ){
            // 不匹配任何班组，返回空列表
        }else if(businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()){
                res = orgs.stream().filter(x->x.getName().equals("东片夜间清障班组")
                        ||x.getName().equals("西片夜间清障班组")
                        ||x.getName().equals("南片夜间清障班组")
                        ||x.getName().equals("北片夜间清障班组")
                ).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PARK_CLEAN.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType()){
            res = orgs.stream().filter(x->x.getName().equals("公园养护一标段班组")||x.getName().equals("公园养护二标段班组") ||x.getName().equals("公园养护三标段班组") ||
                    x.getName().equals("公园养护四标段班组") ||x.getName().equals("公园养护五标段班组")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PARK_ENSURE.getType()){
            res = orgs.stream().filter(x->x.getName().equals("保安班组")||x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PARK_BUILDINGS.getType()){
            res = orgs.stream().filter(x->x.getName().equals("古建巡检班组")||x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PARK_BRIDGE.getType()){
            res = orgs.stream().filter(x->x.getName().equals("桥梁检测班组")||x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()){
            res = orgs.stream().filter(x->x.getName().equals("保安班组")||x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PUMP_GATE.getType()){
            res = orgs.stream().filter(x->x.getName().equals("泵站管理班组")||x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()){
            res = orgs.stream().filter(x->x.getName().equals("污水管网维护")).collect(Collectors.toList());
        }else if(businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()){
            res = orgs.stream().filter(x->x.getName().equals("污水管网维护")).collect(Collectors.toList());
        }
        return res;
    }

    @GetMapping("testDailyMsgSend")
    @ApiOperation("测试消息发送")
    public boolean maintenanceStatisticService(@RequestParam("time") LocalDateTime time) {
        boolean flag = false;
            // Delegates the daily statistic for the given time and always reports true unless it
            // throws.
            maintenanceStatisticService.dailyStatistic(time);
        return true;
    }

    @GetMapping("testDailyPatrolTotal")
    @ApiOperation("测试每日巡查实时统计")
    public boolean maintenanceStatisticService(@RequestParam("startTime") LocalDateTime startTime,
                                               @RequestParam("endTime") LocalDateTime endTime) {
        boolean flag = false;
        dailyPatrolRealTotalQuartz.dailyPatrolRealTotal(startTime, endTime);
        return true;
    }


    @GetMapping("autoStartPatrol")
    @ApiOperation("测试定点执行新开一条巡查")
    public boolean autoStartPatrol(@RequestParam("endTime") LocalDateTime endTime,
                                   @RequestParam("businessType")List<Integer> businessType) {
        boolean flag = false;
        // Starts patrols for the listed business types at the given end time; true means only that
        // the call returned.
        autoStartPatrolQuartz.autoStartPatrol(endTime, businessType);
        return true;
    }

    @GetMapping("generateItemAssessmentConfig")
    @ApiOperation("生成对象考核配置")
    public boolean generateItemAssessmentConfig() {
        boolean flag = false;
        // Delegates generation of item assessment confs and returns true once it completes.
        itemAssessmentConfService.generateItemAssessmentConfig();
        return true;
    }
}
