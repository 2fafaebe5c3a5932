/*
 * Builds patrol and clock-in reports for one business type over a period. It reads pre-aggregated
 * MongoDB collections through mongoTemplate and the week, month and year clock-in tables through
 * their MyBatis-Plus services, then adds item and org names from the entity, org and maintenance
 * Feign clients. The span argument picks the period: 1 takes a comma-separated start and end date,
 * 2 a yyyy-MM month and 3 a yyyy year, and getPatrolReportList also accepts 4 as a date range.
 * getData is the shared time-series step: reportList appends a summed row to its rows, and the
 * five export methods turn them into text columns plus a 合计 total row. getPatrolReportList feeds
 * the per-org and per-item patrol reports, while getClockReportData, clockInReportTotalList and
 * clockInReportDetailList give compliance figures per org, per item and per day or month.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportExcelRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ClockInDetailReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ClockInTotalReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceUnitDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolParkReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPumpGateReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPumpYearReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRiverReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolYearReportList;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportWeek;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportYear;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportMonthService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportWeekService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportYearService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.pmms.application.util.DateUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Inherits MyBatis-Plus CRUD on Patrol through PatrolMapper. The report methods below read their
 * data through mongoTemplate and the three clock-in services, and keep no per-call state in
 * fields.
 */
@Service
public class PatrolReportServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolReportService {


    /**
     * Reads the pre-aggregated collections. Each query names its collection: patrol_day,
     * patrol_org_day, patrol_month, patrol_org_month, patrol_item_org_day or
     * patrol_item_org_month.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Turns item ids into names, either by entity type (getByType, getAllByType) or by a single id
     * (getById).
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Supplies maintenance assignments for a date range. Only getMaintenanceOrg uses it.
     */
    @Resource
    MaintenanceInfoFeignApi maintenanceInfoFeignApi;

    /**
     * Turns org ids into names for reportOrgList and lists first-level orgs for getOrgs.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Read only by getPatrolConf, which loads the effective assessment settings.
     */
    @Resource
    private AssessmentConfService assessmentConfService;

    /**
     * Week clock-in table. Rows are matched by start date, business type and org.
     */
    @Resource
    private ClockInReportWeekService clockInReportWeekService;

    /**
     * Month clock-in table. Its startTime is compared with the yyyy-MM month text as is, both by
     * equality and as a yyyy-01 to yyyy-12 text range.
     */
    @Resource
    private ClockInReportMonthService clockInReportMonthService;

    /**
     * Year clock-in table. Its startTime is matched against the year text.
     */
    @Resource
    private ClockInReportYearService clockInReportYearService;


    /**
     * DateTimeFormatter is immutable, so one static instance serves every call. getMaintenanceOrg
     * uses it to write the parsed range bounds back out.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Returns getData's rows plus one extra row holding their totals. The total row is appended
     * last and has no dataTime. Counts, duration and mileage are summed, skipping null fields, and
     * the finished rate is the mean of the non-null rates, rounded half up.
     */
    @Override
    public List<PatrolReportList> reportList(ReportRequest request) {
        // getData takes time before span. The request's orgIds switch it to the per-org
        // collections and narrow the query to those orgs.
        List<PatrolReportList> list = getData(request.getBusinessType(), request.getTime(),request.getSpan(), request.getOrgIds());
        PatrolReportList sumDto = new PatrolReportList();
        int sumFinish = list.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).sum();
        long finishCount = list.stream().filter(e -> e.getFinishedRate() != null).count();
        // Mean rate example: rates 80 and 91 give 171 / 2 = 85.5, which rounds to 86. With no
        // rates at all the division is 0.0 / 0, which is NaN, and Math.round(NaN) returns 0, so
        // the total shows 0 and no exception is thrown.
        double rate = Math.round((double) sumFinish / finishCount);
        sumDto.setFinishedRate(new Double(rate).intValue());
        sumDto.setPatrolNum(list.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum());
        sumDto.setDuration(list.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum());
        double sumMileage = list.stream().filter(e -> e.getMileage() != null).mapToDouble(PatrolReportList::getMileage).sum();
        // Rounds the summed mileage to two decimals by formatting and parsing back, so 12.3456
        // becomes 12.35.
        sumDto.setMileage(Double.parseDouble(String.format("%.2f",sumMileage )));
        sumDto.setEventNum(list.stream().filter(e -> e.getEventNum() != null).mapToInt(PatrolReportList::getEventNum).sum());
        // getData returns a new ArrayList, so the total row can be added in place. It is added
        // even when getData found nothing, giving a list holding only zero totals.
        list.add(sumDto);
        return list;
    }

    /**
     * Compliance per org from the clock-in data. getClockReportData takes span before time, the
     * reverse of getData's parameter order, so the arguments must stay in this order.
     */
    @Override
    public List<PatrolReportList> itemReportList(ReportRequest request) {
        return getClockReportData(request.getBusinessType(), request.getSpan(), request.getTime(), request.getWeek(), request.getOrgIds());
    }

    /**
     * Turns getData's rows into the river export. Each row gets a 1-based row number and every
     * numeric field becomes text, with null written as an empty string. A 合计 total row follows
     * when there is more than one row.
     */
    @Override
    public List<PatrolRiverReportList> riverExport(ReportExcelRequest request) {
        List<PatrolRiverReportList> resultList = new ArrayList<>();
        // request.getOrgId() is passed where getData expects the org id list, so a non-empty value
        // selects the per-org collections.
        List<PatrolReportList> list = getData(request.getType(), request.getTime(),request.getSpan(), request.getOrgId());
        for (int i = 0; i < list.size(); i++) {
            PatrolReportList report = list.get(i);
            PatrolRiverReportList dayExportVo = new PatrolRiverReportList();
            // Row numbers start at 1 and follow getData's date order, because getData has already
            // sorted by dataTime.
            dayExportVo.setRow((i + 1) + "");
            dayExportVo.setDataTime(report.getDataTime());
            dayExportVo.setTotalNum(report.getTotalNum() != null ? report.getTotalNum().toString() : "");
            dayExportVo.setRealNum(report.getRealNum() != null ? report.getRealNum().toString() : "");
            dayExportVo.setUnPatrolNum(report.getUnPatrolNum() != null ? report.getUnPatrolNum().toString() : "");
            dayExportVo.setUnPatrolItemName(report.getUnPatrolItemName());
            dayExportVo.setFinishedRate(report.getFinishedRate() != null ? report.getFinishedRate().toString() : "");
            dayExportVo.setPatrolNum(report.getPatrolNum() != null ? report.getPatrolNum().toString() : "");
            dayExportVo.setDuration(report.getDuration() != null ? report.getDuration().toString() : "");
            dayExportVo.setMileage(report.getMileage()!= null?report.getMileage().toString() : "");
            resultList.add(dayExportVo);
        }
        // The total row is added only for two or more rows. With one row it would only repeat that
        // row, and with none there is nothing to total.
        if (list.size() > 1) {
            PatrolRiverReportList dayExportVo = new PatrolRiverReportList();
            // Text-only columns such as the unpatrolled item names cannot be summed, so they carry
            // the 合计 label in the total row.
            dayExportVo.setRow("合计");
            dayExportVo.setDataTime("合计");
            dayExportVo.setTotalNum("合计");
            dayExportVo.setRealNum("合计");
            dayExportVo.setUnPatrolNum("合计");
            dayExportVo.setUnPatrolItemName("合计");
            Integer sumFinish = list.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).sum();
            Long finishCount = list.stream().filter(e -> e.getFinishedRate() != null).count();
            // When no row has a rate, the rate column of the total row stays unset instead of
            // being averaged over nothing.
            if (finishCount != 0) {
                double rate = Math.round((double) sumFinish / finishCount);
                // The rate is written through Double.toString, so the averaged rate keeps a
                // decimal part. For example, 85.5 rounds to 86 and is written as 86.0, while the
                // per-row rates are integers written without one.
                dayExportVo.setFinishedRate(new Double(rate) != null ? new Double(rate).toString() : "");
            }
            Integer a = list.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum();
            dayExportVo.setPatrolNum(a != null ? a.toString() : "");
            Long b= list.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum();
            Double c  =  list.stream().filter(e -> e.getMileage() != null).mapToDouble(PatrolReportList::getMileage).sum();
            dayExportVo.setDuration(b != null ? b.toString() : "");
            // Total mileage is written with two decimals, so 7.5 becomes 7.50. Per-row mileage
            // uses Double.toString and would show 7.5.
            dayExportVo.setMileage(c != null ? String.format("%.2f",c) : "");
            resultList.add(dayExportVo);
        }
        return resultList;
    }

    /**
     * Year export with fewer columns: date, finished rate, patrol count, duration and mileage. It
     * follows the same total-row rule as riverExport, added only when there are at least two rows.
     */
    @Override
    public List<PatrolYearReportList> riverYearExport(ReportExcelRequest request) {
        List<PatrolYearReportList> resultList = new ArrayList<>();
        List<PatrolReportList> list = getData(request.getType(), request.getTime(),request.getSpan(), request.getOrgId());
        // Copies only the five year columns from each getData row; item counts and unpatrolled
        // names are not carried over.
        for (int i = 0; i < list.size(); i++) {
            PatrolReportList report = list.get(i);
            PatrolYearReportList dayExportVo = new PatrolYearReportList();
            dayExportVo.setRow((i + 1) + "");
            dayExportVo.setDataTime(report.getDataTime());
            dayExportVo.setFinishedRate(report.getFinishedRate() != null ? report.getFinishedRate().toString() : "");
            dayExportVo.setPatrolNum(report.getPatrolNum() != null ? report.getPatrolNum().toString() : "");
            dayExportVo.setDuration(report.getDuration() != null ? report.getDuration().toString() : "");
            dayExportVo.setMileage(report.getMileage() != null ? report.getMileage().toString() : "");
            resultList.add(dayExportVo);
        }
        if (list.size() > 1) {
            PatrolYearReportList dayExportVo = new PatrolYearReportList();
            dayExportVo.setRow("合计");
            dayExportVo.setDataTime("合计");
            Integer sumFinish = list.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).sum();
            Long finishCount = list.stream().filter(e -> e.getFinishedRate() != null).count();
            // Same mean as riverExport: for example, 70 and 81 give 75.5, which is written as
            // 76.0. The rate is left unset when no row has one.
            if (finishCount != 0) {
                double rate = Math.round((double) sumFinish / finishCount);
                dayExportVo.setFinishedRate(new Double(rate) != null ? new Double(rate).toString() : "");
            }
            Integer a = list.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum();
            dayExportVo.setPatrolNum(a != null ? a.toString() : "");

            Long b= list.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum();
            Double c=  list.stream().filter(e -> e.getMileage() != null).mapToDouble(PatrolReportList::getMileage).sum();
            dayExportVo.setDuration(b != null ? b.toString() : "");
            // Mileage total is written with two decimals, as in riverExport.
            dayExportVo.setMileage(c != null ? String.format("%.2f",c) : "");
            resultList.add(dayExportVo);
        }
        return resultList;
    }

    /**
     * Pump and gate year export. Only date, finished rate, patrol count and duration are carried
     * over, so mileage is neither copied nor totalled.
     */
    @Override
    public List<PatrolPumpYearReportList> pumpGateYearExport(ReportExcelRequest request) {
        List<PatrolPumpYearReportList> resultList = new ArrayList<>();
        List<PatrolReportList> list = getData(request.getType(), request.getTime(),request.getSpan(), request.getOrgId());
        // Each getData row becomes one text row numbered from 1, with nulls written as empty
        // strings.
        for (int i = 0; i < list.size(); i++) {
            PatrolReportList report = list.get(i);
            PatrolPumpYearReportList dayExportVo = new PatrolPumpYearReportList();
            dayExportVo.setRow((i + 1) + "");
            dayExportVo.setDataTime(report.getDataTime());
            dayExportVo.setFinishedRate(report.getFinishedRate()!= null ? report.getFinishedRate().toString() : "");
            dayExportVo.setPatrolNum(report.getPatrolNum() != null ? report.getPatrolNum().toString() : "");
            dayExportVo.setDuration(report.getDuration() != null ? report.getDuration().toString() : "");
            resultList.add(dayExportVo);
        }
        if (list.size() > 1) {
            PatrolPumpYearReportList dayExportVo = new PatrolPumpYearReportList();
            dayExportVo.setRow("合计");
            dayExportVo.setDataTime("合计");
            Integer sumFinish = list.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).sum();
            Long finishCount = list.stream().filter(e -> e.getFinishedRate() != null).count();
            // Average of the non-null rates: 90, 95 and 100 give 95, which is written as 95.0.
            if (finishCount != 0) {
                double rate = Math.round((double) sumFinish / finishCount);
                dayExportVo.setFinishedRate(new Double(rate) != null ? new Double(rate).toString() : "");
            }
            Integer a = list.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum();
            dayExportVo.setPatrolNum(a != null ? a.toString() : "");
            Long b = list.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum();
            dayExportVo.setDuration(b != null ? b.toString() : "");
            resultList.add(dayExportVo);
        }
        return resultList;
    }

    /**
     * Lists the units holding maintenance assignments for a period and one group of relate types.
     * The span turns time into a yyyy-MM-dd start and end, the maintenance service returns every
     * assignment for that range, and each matching unit id and name becomes one
     * MaintenanceUnitDTO.
     */
    @Override
    public  List<MaintenanceUnitDTO> getMaintenanceOrg(String time,Integer span,Integer type){
        String  startTime = "";
        String  endTime = "";
        List<MaintenanceUnitDTO> resultList = new ArrayList<>();
        Set<MaintenanceUnitDTO> sets= new HashSet<>();
        // Span 1 expects time as start,end. A value without a comma makes arr[1] throw
        // ArrayIndexOutOfBoundsException.
        if (span ==1){
            String[] arr = time.split(",");
            startTime = arr[0];
            endTime =  arr[1];
        }
        // Span 2 takes a yyyy-MM month and runs from day 01 to day 31. Span 3 takes a year and
        // runs from 01-01 to 12-30.
        if (span ==2){
            startTime = time+"-01";
            endTime = time+"-31";
        }
        if (span ==3){
            startTime = time+"-01"+"-01";
            endTime = time+"-12"+"-30";
        }
        // Each bound is parsed as a yyyy-MM-dd date and formatted back with df, so a malformed
        // bound fails here with DateTimeParseException before any remote call. The first argument
        // is null, and relate types are filtered locally below.
        Result<List<MaintenanceInfoResponse>> result = maintenanceInfoFeignApi.getByTypeDate(null,df.format(LocalDate.parse(startTime,DateTimeFormatter.ofPattern("yyyy-MM-dd"))),df.format(LocalDate.parse(endTime,DateTimeFormatter.ofPattern("yyyy-MM-dd"))));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            List<MaintenanceInfoResponse> list;
            // Type 1 keeps relate type 1, type 2 keeps relate type 3, and any other type keeps
            // relate types 2 and 4.
            if (type == 1) {
                list = result.getRet().stream().filter(e -> e.getRelateType() == 1).collect(Collectors.toList());
            }else if (type ==2){
                list = result.getRet().stream().filter(e -> e.getRelateType() == 3).collect(Collectors.toList());
            }else {
                list = result.getRet().stream().filter(e -> e.getRelateType() == 2||e.getRelateType() == 4).collect(Collectors.toList());
            }
            if (!CollectionUtils.isEmpty(list)){
                list.forEach(item->{
                    MaintenanceUnitDTO dto = new MaintenanceUnitDTO();
                    dto.setOrgId(item.getUnitId());
                    dto.setOrgName(item.getUnitName());
                    // Units are collected in a HashSet. Repeats collapse only as far as
                    // MaintenanceUnitDTO's equals and hashCode treat them as equal, and the result
                    // order follows the set's iteration order, not the reply.
                    sets.add(dto);
                });
                resultList = new ArrayList(sets);
            }
        }
        // Empty when the reply has no assignments or none match the type.
        return resultList;
    }
    /**
     * Park export with the same columns, null handling and 合计 row rule as riverExport.
     */
    @Override
    public List<PatrolParkReportList> parkExport(ReportExcelRequest request) {
        List<PatrolParkReportList> resultList = new ArrayList<>();
        List<PatrolReportList> list = getData(request.getType(), request.getTime(),request.getSpan(), request.getOrgId());
        // Each getData row becomes one numbered text row. Unpatrolled item names are copied as the
        // comma-joined text getData built.
        for (int i = 0; i < list.size(); i++) {
            PatrolReportList report = list.get(i);
            PatrolParkReportList dayExportVo = new PatrolParkReportList();
            dayExportVo.setRow((i + 1) + "");
            dayExportVo.setDataTime(report.getDataTime());
            dayExportVo.setTotalNum(report.getTotalNum() != null ? report.getTotalNum().toString() : "");
            dayExportVo.setRealNum(report.getRealNum() != null ? report.getRealNum().toString() : "");
            dayExportVo.setUnPatrolNum(report.getUnPatrolNum() != null ? report.getUnPatrolNum().toString() : "");
            dayExportVo.setUnPatrolItemName(report.getUnPatrolItemName());
            dayExportVo.setFinishedRate(report.getFinishedRate() != null ? report.getFinishedRate().toString() : "");
            dayExportVo.setPatrolNum(report.getPatrolNum() != null ? report.getPatrolNum().toString() : "");
            dayExportVo.setDuration(report.getDuration() != null ? report.getDuration().toString() : "");
            dayExportVo.setMileage(report.getMileage() != null ? report.getMileage().toString() : "");
            resultList.add(dayExportVo);
        }
        if (list.size() > 1) {
            PatrolParkReportList dayExportVo = new PatrolParkReportList();
            dayExportVo.setRow("合计");
            dayExportVo.setDataTime("合计");
            dayExportVo.setTotalNum("合计");
            dayExportVo.setRealNum("合计");
            dayExportVo.setUnPatrolNum("合计");
            dayExportVo.setUnPatrolItemName("合计");
            Integer sumFinish = list.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).sum();
            Long finishCount = list.stream().filter(e -> e.getFinishedRate() != null).count();
            if (finishCount != 0) {
                double rate = Math.round((double) sumFinish / finishCount);
                dayExportVo.setFinishedRate(new Double(rate) != null ? new Double(rate).toString() : "");
            }
            Integer a = list.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum();
            dayExportVo.setPatrolNum(a != null ? a.toString() : "");

            Long b= list.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum();
            Double c = list.stream().filter(e -> e.getMileage() != null).mapToDouble(PatrolReportList::getMileage).sum();
            dayExportVo.setDuration(b != null ? b.toString() : "");
            dayExportVo.setMileage(c != null ? String.format("%.2f",c) : "");
            resultList.add(dayExportVo);
        }
        return resultList;
    }

    /**
     * Pump and gate export. It is like parkExport but has no mileage, neither per row nor in the
     * total.
     */
    @Override
    public List<PatrolPumpGateReportList> pumpGateExport(ReportExcelRequest request) {
        List<PatrolPumpGateReportList> resultList = new ArrayList<>();
        List<PatrolReportList> list = getData(request.getType(), request.getTime(),request.getSpan(), request.getOrgId());
        for (int i = 0; i < list.size(); i++) {
            PatrolReportList report = list.get(i);
            PatrolPumpGateReportList dayExportVo = new PatrolPumpGateReportList();
            dayExportVo.setRow((i + 1) + "");
            dayExportVo.setDataTime(report.getDataTime());
            dayExportVo.setTotalNum(report.getTotalNum() != null ? report.getTotalNum().toString() : "");
            dayExportVo.setRealNum(report.getRealNum() != null ? report.getRealNum().toString() : "");
            dayExportVo.setUnPatrolNum(report.getUnPatrolNum() != null ? report.getUnPatrolNum().toString() : "");
            dayExportVo.setUnPatrolItemName(report.getUnPatrolItemName());
            dayExportVo.setFinishedRate(report.getFinishedRate() != null ? report.getFinishedRate().toString() : "");
            dayExportVo.setPatrolNum(report.getPatrolNum() != null ? report.getPatrolNum().toString() : "");
            dayExportVo.setDuration(report.getDuration() != null ? report.getDuration().toString() : "");
            resultList.add(dayExportVo);
        }
        // The total row needs at least two rows. Its text columns show 合计, and its rate is the
        // averaged rate written with a trailing decimal.
        if (list.size() > 1) {
            PatrolPumpGateReportList dayExportVo = new PatrolPumpGateReportList();
            dayExportVo.setRow("合计");
            dayExportVo.setDataTime("合计");
            dayExportVo.setTotalNum("合计");
            dayExportVo.setRealNum("合计");
            dayExportVo.setUnPatrolNum("合计");
            dayExportVo.setUnPatrolItemName("合计");
            Integer sumFinish = list.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).sum();
            Long finishCount = list.stream().filter(e -> e.getFinishedRate() != null).count();
            if (finishCount != 0) {
                double rate = Math.round((double) sumFinish / finishCount);
                dayExportVo.setFinishedRate(new Double(rate) != null ? new Double(rate).toString() : "");
            }
            Integer a = list.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum();
            dayExportVo.setPatrolNum(a != null ? a.toString() : "");
            Long b= list.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum();
            dayExportVo.setDuration(b != null ? b.toString() : "");
            resultList.add(dayExportVo);
        }
        return resultList;
    }

    /**
     * Builds one report row per day (spans 1 and 2) or per month (span 3) for a business type. A
     * placeholder exists for every period in the range, and Mongo rows replace them after rows
     * from several orgs for the same period are combined, item ids are turned into names and
     * mileage is rounded. When the query finds nothing, the result is empty and holds no
     * placeholders.
     */
    public List<PatrolReportList> getData(Integer type, String time, Integer span, List<Long> orgIds) {
        List<PatrolReportList> list = new ArrayList<>();
        Query query = new  Query();
        List<PatrolReportList> t = null;
        String collectName = "";
        String startTime = "";
        String endTime = "";
        // Maps each period key to its placeholder row. Its keys decide which periods the result
        // can contain.
        Map<String, PatrolReportList> allMap = new HashMap<>();

        // Span 1: time is start,end, and every day between them from DateUtils.getBetweenDays
        // becomes a placeholder.
        if (span == 1) {
            collectName = "patrol_org_day";
            String[] timeArr = time.split(",");
            startTime = timeArr[0];
            endTime = timeArr[1];
            List<String> days = DateUtils.getBetweenDays(startTime, endTime);
            days.forEach(day -> {
                PatrolReportList p = new PatrolReportList();
                p.setDataTime(day);
                allMap.put(day, p);
            });
            // The orgId filter is added only for the per-org collection. Without orgIds the
            // area-wide collection is read with no org filter.
            if (!CollectionUtils.isEmpty(orgIds)) {
                collectName = "patrol_org_day";
                query.addCriteria(new Criteria("orgId").in(orgIds));
            } else {
                collectName = "patrol_day";
            }
        }
        // Span 2: time is a month, and DateUtils.getDay supplies its days as the placeholders.
        if (span == 2) {
            List<String> days = DateUtils.getDay(time);
            days.forEach(day -> {
                PatrolReportList p = new PatrolReportList();
                p.setDataTime(day);
                allMap.put(day, p);
            });
            // dataTime is compared as text, so day 31 as the upper bound takes in every day of any
            // month, including months with fewer days.
            startTime = time + "-01";
            endTime = time + "-31";
            if (!CollectionUtils.isEmpty(orgIds)) {
                collectName = "patrol_org_day";
                query.addCriteria(new Criteria("orgId").in(orgIds));
            } else {
                collectName = "patrol_day";
            }
        }
        // Span 3: time is a year. The bounds yyyy-01 and yyyy-12 match the yyyy-MM keys of the
        // month collections, and DateUtils.getAllMonth supplies the placeholders.
        if (span == 3) {
            startTime = time + "-01";
            endTime = time + "-12";
            List<String> months = DateUtils.getAllMonth(time);
            months.forEach(month -> {
                PatrolReportList p = new PatrolReportList();
                p.setDataTime(month);
                allMap.put(month, p);
            });
            if (!CollectionUtils.isEmpty(orgIds)) {
                collectName = "patrol_org_month";
                query.addCriteria(new Criteria("orgId").in(orgIds));
            } else {
                collectName = "patrol_month";
            }
        }
        // The same range and business-type filter applies whichever collection was chosen.
        // Grouping and the placeholder map below do not keep this sort order, so the final order
        // comes from the sort at the end.
        query.addCriteria(new Criteria("dataTime").gte(startTime).lte(endTime));
        query.addCriteria(new Criteria("businessType").is(type));
        query.with(Sort.by(Sort.Order.asc("dataTime")));
        // Documents are mapped straight onto PatrolReportList, so its field names must match those
        // stored in the chosen collection.
        t = mongoTemplate.find(query, PatrolReportList.class, collectName);
        if (!CollectionUtils.isEmpty(t)) {
            Map<Long, String> itemMap = new HashMap<>();
            // Names are looked up for the entity type that PatrolBusinessType maps the business
            // type to, and only when rows were found.
            Result<List<EntityDTO>> item = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(type)));
            if (!CollectionUtils.isEmpty(item.getRet())) {
                // Keeps the first name when the reply lists an id twice, instead of failing on the
                // duplicate key.
                itemMap = item.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
            }
            // With the org collections and several orgIds, each day or month has one row per org;
            // those rows are combined into one, so the report shows the figures of all the orgs.
            Map<String, PatrolReportList> map = t.stream().collect(Collectors.groupingBy(PatrolReportList::getDataTime,
                    Collectors.collectingAndThen(Collectors.toList(), this::sumOrgRows)));

            //针对进行中的数据 进行重新聚合算出数据
            if (span == 3 && time.equals(String.valueOf(LocalDate.now().getYear()))) {
                // In the current year the current month's row is rebuilt from the daily
                // collection, from day 01 of this month up to today's day of month. This is
                // skipped for past years and for spans 1 and 2.
                Query q = new Query();
                String cN = null;
                if (!CollectionUtils.isEmpty(orgIds)) {
                    cN = "patrol_org_day";
                    q.addCriteria(new Criteria("orgId").in(orgIds));
                } else {
                    cN = "patrol_day";
                }
                // Month and day are zero-padded, so month 3 becomes 03 and the bounds compare
                // correctly as text against the stored yyyy-MM-dd values.
                q.addCriteria(new Criteria("dataTime").gte(time + "-" + String.format("%02d", LocalDate.now().getMonthValue()) + "-01").
                        lte(time + "-" + String.format("%02d", LocalDate.now().getMonthValue()) +
                                "-" + String.format("%02d", LocalDate.now().getDayOfMonth())));
                q.addCriteria(new Criteria("businessType").is(type));
                q.with(Sort.by(Sort.Order.asc("dataTime")));
                // The daily collection is chosen the same way as for the main query, per-org with
                // the orgId filter when orgIds are given.
                List<PatrolReportList> pL = mongoTemplate.find(q, PatrolReportList.class, cN);
                if (!CollectionUtils.isEmpty(pL)) {
                    // Sums over every daily row in range, skipping null fields.
                    double mSum = pL.stream().filter(e->e.getMileage()!= null).mapToDouble(PatrolReportList::getMileage).sum();
                    int eventSum = pL.stream().filter(e->e.getEventNum()!= null).mapToInt(PatrolReportList::getEventNum).sum();
                    int patrolSum = pL.stream().filter(e->e.getPatrolNum()!= null).mapToInt(PatrolReportList::getPatrolNum).sum();
                    long durationSum = pL.stream().filter(e->e.getDuration()!= null).mapToLong(PatrolReportList::getDuration).sum();
                    // The rebuilt row carries only mileage, event count, duration and patrol
                    // count. Its finished rate and item counts stay null.
                    PatrolReportList prL = new PatrolReportList();
                    prL.setDataTime(time + "-" + String.format("%02d", LocalDate.now().getMonthValue()));
                    prL.setMileage(mSum);
                    prL.setEventNum(eventSum);
                    prL.setDuration(durationSum);
                    prL.setPatrolNum(patrolSum);
                    // Overwrites any month-collection row for this month, but only when at least
                    // one daily row exists. Otherwise the month collection's row stays.
                    map.put(time + "-" + String.format("%02d", LocalDate.now().getMonthValue()), prL);
                }

            }

            // allMap is a HashMap, so this walk has no particular order. The sort below restores
            // date order.
            Set<Map.Entry<String, PatrolReportList>> entrySet = allMap.entrySet();
            for (Map.Entry<String, PatrolReportList> entry : entrySet) {
                String k = entry.getKey();
                PatrolReportList v = entry.getValue();
                // Only periods present in allMap can appear. A Mongo row whose dataTime is not
                // among the placeholder keys is dropped.
                if (map.get(k) != null) {
                    PatrolReportList pa = map.get(k);
                    // Ids with no known name are skipped and the trailing comma is removed. For
                    // example, ids 5 and 9 with only 5 named A give A; if no id is named, the name
                    // stays null.
                    if (!CollectionUtils.isEmpty(pa.getUnPatrolItem())) {
                        StringBuilder sb = new StringBuilder();
                        for (Long aLong : pa.getUnPatrolItem()) {
                            if (itemMap != null && itemMap.get(aLong) != null) {
                                sb.append(itemMap.get(aLong)).append(",");
                            }
                        }
                        if (sb.length() > 0) {
                            pa.setUnPatrolItemName(sb.substring(0, sb.length() - 1));
                        }
                    }
                    if (pa.getMileage() != null) {
                        // Rounds to two decimals by formatting and parsing back, so 3.14159
                        // becomes 3.14.
                        pa.setMileage(Double.parseDouble((String.format("%.2f", pa.getMileage()))));
                    }
                    list.add(pa);
                } else {
                    // Placeholder for a period without data. Only its dataTime is set, so its
                    // other columns stay null.
                    if (!CollectionUtils.isEmpty(v.getUnPatrolItem())) {
                        StringBuilder sb = new StringBuilder();
                        for (Long aLong : v.getUnPatrolItem()) {
                            if (itemMap != null && itemMap.get(aLong) != null) {
                                sb.append(itemMap.get(aLong)).append(",");
                            }
                        }
                        if (sb.length() > 0) {
                            v.setUnPatrolItemName(sb.substring(0, sb.length() - 1));
                        }
                    }
                    if (v.getMileage() != null) {
                        v.setMileage(Double.parseDouble((String.format("%.2f", v.getMileage()))));
                    }
                    list.add(v);
                }
            }
        }

        if (!CollectionUtils.isEmpty(list)) {
            // dataTime is yyyy-MM-dd or yyyy-MM text, so text order is date order.
            list.sort(Comparator.comparing(PatrolReportList::getDataTime));
        }
        return list;
    }

    /**
     * Combines the rows of several orgs for one day or month: counts, duration and mileage are
     * summed and the un-patrolled items joined. The finished rate is worked out again from the
     * summed item counts, as for one org; rows without item counts (the month rows) take the mean
     * of their rates, truncated.
     */
    private PatrolReportList sumOrgRows(List<PatrolReportList> rows) {
        // A single row is returned as stored, its stored finished rate included.
        if (rows.size() == 1) {
            return rows.get(0);
        }
        PatrolReportList sum = new PatrolReportList();
        sum.setDataTime(rows.get(0).getDataTime());
        sum.setEventNum(rows.stream().filter(e -> e.getEventNum() != null).mapToInt(PatrolReportList::getEventNum).sum());
        sum.setPatrolNum(rows.stream().filter(e -> e.getPatrolNum() != null).mapToInt(PatrolReportList::getPatrolNum).sum());
        sum.setDuration(rows.stream().filter(e -> e.getDuration() != null).mapToLong(PatrolReportList::getDuration).sum());
        sum.setMileage(rows.stream().filter(e -> e.getMileage() != null).mapToDouble(PatrolReportList::getMileage).sum());
        // Item counts are summed only when some row has them. Otherwise totalNum and the related
        // counts stay null, and the rate falls to the averaged branch.
        if (rows.stream().anyMatch(e -> e.getTotalNum() != null)) {
            sum.setTotalNum(rows.stream().filter(e -> e.getTotalNum() != null).mapToInt(PatrolReportList::getTotalNum).sum());
            sum.setRealNum(rows.stream().filter(e -> e.getRealNum() != null).mapToInt(PatrolReportList::getRealNum).sum());
            sum.setUnPatrolNum(rows.stream().filter(e -> e.getUnPatrolNum() != null).mapToInt(PatrolReportList::getUnPatrolNum).sum());
            // distinct keeps an item missed by two orgs from being named twice.
            sum.setUnPatrolItem(rows.stream().filter(e -> e.getUnPatrolItem() != null).flatMap(e -> e.getUnPatrolItem().stream()).distinct().collect(Collectors.toList()));
        }
        if (sum.getTotalNum() != null && sum.getTotalNum() != 0) {
            // For example, realNum 7 of totalNum 9 is 77.7, which becomes 77. A zero totalNum goes
            // to the averaged branch instead, so no division by zero occurs.
            sum.setFinishedRate((int) ((sum.getRealNum() * 1.0 / sum.getTotalNum()) * 100));
        } else {
            // For example, 80 and 85 give 82.5, which becomes 82. With no rates the field stays
            // null.
            rows.stream().filter(e -> e.getFinishedRate() != null).mapToInt(PatrolReportList::getFinishedRate).average()
                    .ifPresent(rate -> sum.setFinishedRate((int) rate));
        }
        return sum;
    }

    /**
     * Summarises getPatrolReportList rows per org: duration, mileage, the summed dailyNum as the
     * count to maintain, and compliance as the share of rows flagged compliant. Orgs appear in the
     * HashMap order of the grouping. Names come from orgFeignApi, falling back to the fixed label
     * 未知单位.
     */
    @Override
    public List<PatrolReportList> reportOrgList(ReportRequest request) {
        List<PatrolReportList> rs = new ArrayList<>();
        List<ItemPatrolOrgTotal> patrolReportLists = getPatrolReportList(request);
        if (!CollectionUtils.isEmpty(patrolReportLists)) {
            Map<Long, List<ItemPatrolOrgTotal>> itemPatralOrgMap = patrolReportLists.stream().collect(Collectors.groupingBy(ItemPatrolOrgTotal::getOrgId));
            Set<Long> orgIdSet = itemPatralOrgMap.keySet();
            List<Long> orgIdList = new ArrayList<>(orgIdSet);
            // One call fetches every org seen in the rows. A failed call leaves the name map
            // empty, and every org then gets the fallback label.
            Result<List<OrgDTO>> orgMapR = orgFeignApi.getByIds(orgIdList);
            Map<Long, OrgDTO> orgDTOMap = new HashMap<>();
            if (Result.isSuccess(orgMapR) && !CollectionUtils.isEmpty(orgMapR.getRet())) {
                // toMap has no merge function here, so a duplicate org id in the reply throws
                // IllegalStateException.
                orgDTOMap.putAll(orgMapR.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, t -> t)));
            }
            itemPatralOrgMap.forEach((orgId, items) -> {
                PatrolReportList orgReport = new PatrolReportList();
                orgReport.setOrgId(orgId);
                // The row is added before it is filled. Later setters still change it, as the list
                // holds the same object.
                rs.add(orgReport);
                OrgDTO orgDTO = orgDTOMap.get(orgId);
                if (orgDTO != null) {
                    orgReport.setOrgName(orgDTO.getName());
                } else {
                    orgReport.setOrgName("未知单位");
                }
                Long durationMinute = items.stream().filter(t -> t.getDuration() != null).collect(Collectors.summingLong(t -> t.getDuration()));
                orgReport.setDuration(durationMinute);
                // Each row's duration is divided by 60 and rounded up to one decimal before
                // summing, then the sum is cut to one decimal. For example, durations 61 and 30
                // give 1.1 + 0.5 = 1.6.
                orgReport.setDurationReal(BigDecimal.valueOf(items.stream().filter(t -> t.getDuration() != null)
                        .collect(Collectors.summingDouble(t -> BigDecimal.valueOf(t.getDuration())
                                .divide(BigDecimal.valueOf(60), 1, RoundingMode.CEILING).doubleValue())))
                        .setScale(1, RoundingMode.DOWN).doubleValue());
                // Mileage is summed over rows that have it and fixed to two decimals by
                // DoubleUtils.fixNumber.
                orgReport.setMileage(DoubleUtils.fixNumber(items.stream().filter(t -> t.getMileage() != null).collect(Collectors.summingDouble(t -> t.getMileage())), 2));
                // The count due is the sum of dailyNum over the org's rows, while complianceNum
                // counts rows with isCompliance 1, so the two are counted on different bases.
                orgReport.setToBeMaintainNum(items.stream().filter(t -> t.getDailyNum() != null).collect(Collectors.summingInt(t -> t.getDailyNum())));
                orgReport.setComplianceNum((int) items.stream().filter(t -> t.getIsCompliance() != null && t.getIsCompliance().equals(1)).count());
                // Stays 100 when nothing was due.
                Double complianceRate = 100.0;
                if (orgReport.getToBeMaintainNum() != 0) {
                    // The ratio is rounded up to two decimals, then multiplied by 100. For
                    // example, 3 of 7 is 0.4286, which rounds up to 0.43 and gives 43.0. A result
                    // above 100, such as 5 compliant rows against a dailyNum sum of 4, is held at
                    // 100.
                    double complianceRateTemp = BigDecimal.valueOf(orgReport.getComplianceNum())
                            .divide(BigDecimal.valueOf(orgReport.getToBeMaintainNum()), 2, RoundingMode.CEILING)
                            .multiply(BigDecimal.valueOf(100)).doubleValue();
                    if (complianceRateTemp < complianceRate) {
                        complianceRate = complianceRateTemp;
                    }
                }
                orgReport.setComplianceRate(complianceRate);
            });
        }
        return rs;
    }

    @Deprecated
    @Override
    public List<PatrolReportList> itemReportListByOrg(ReportRequest request) {
        List<PatrolReportList> rs = new ArrayList<>();
        List<ItemPatrolOrgTotal> patrolReportLists = getPatrolReportList(request);

        if (!CollectionUtils.isEmpty(patrolReportLists)) {
            ItemPatrolOrgTotal itemPatrolOrgTotal = patrolReportLists.get(0);
            Result<EntityDTO> entityR = entityFeignApi.getById(itemPatrolOrgTotal.getItemId());
            // A failed or incomplete entity lookup aborts the whole report with
            // PATROL_REPORT_ENTITY_DATA_ERROR.
            if (!Result.isSuccess(entityR) || entityR.getRet() == null || entityR.getRet().getType() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.PATROL_REPORT_ENTITY_DATA_ERROR);
            }
            Integer entityType = entityR.getRet().getType();

            // Groups by item. An item's group holds its daily rows across all requested orgs.
            Map<Long, List<ItemPatrolOrgTotal>> itemPatrolMap = patrolReportLists.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));

            List<Integer> entityTypeList = new ArrayList<>();
            entityTypeList.add(entityType);
            Result<List<EntityDTO>> entityListR = entityFeignApi.getByType(entityTypeList);
            Map<Long, EntityDTO> entityDTOMap = new HashMap<>();
            if (Result.isSuccess(entityListR) && !CollectionUtils.isEmpty(entityListR.getRet())) {
                // toMap has no merge function, so a duplicate entity id in the reply throws
                // IllegalStateException.
                entityDTOMap.putAll(entityListR.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, t -> t)));
            }

            itemPatrolMap.forEach((itemId, items) -> {
                PatrolReportList patrolReportList = new PatrolReportList();
                patrolReportList.setItemId(itemId);
                rs.add(patrolReportList);
                EntityDTO entityDTO = entityDTOMap.get(itemId);
                if (entityDTO != null) {
                    patrolReportList.setItemName(entityDTO.getName());
                } else {
                    patrolReportList.setItemName("未知对象");
                }

                patrolReportList.setMileage(DoubleUtils.fixNumber(items.stream().filter(t -> t.getMileage() != null).collect(Collectors.summingDouble(t -> t.getMileage())), 2));

                // Required mileage per row is riverLength divided by 1000, rounded up to two
                // decimals, times dailyNum. For example, 1234 and 2 give 1.24 × 2 = 2.48, and rows
                // missing either value add nothing.
                patrolReportList.setMileageNeeds(DoubleUtils.fixNumber(items.stream().filter(t -> t.getRiverLength() != null && t.getDailyNum() != null).
                        collect(Collectors.summingDouble(t -> BigDecimal.valueOf(t.getRiverLength())
                                .divide(BigDecimal.valueOf(1000), 2, RoundingMode.CEILING)
                                .multiply(BigDecimal.valueOf(t.getDailyNum()))
                                .doubleValue())), 2));

                // The number of the item's rows is reported as the number of required days.
                patrolReportList.setDayNumNeeds(items.size());
                patrolReportList.setDayNumCompliance((int) items.stream().filter(t -> t.getIsCompliance() != null && t.getIsCompliance().equals(1)).count());

                Long durationMinute = items.stream().filter(t -> t.getDuration() != null).collect(Collectors.summingLong(t -> t.getDuration()));
                patrolReportList.setDuration(durationMinute);
                // Uses the same per-row rounding as reportOrgList, but the sum is rounded
                // HALF_DOWN to one decimal instead of being cut.
                patrolReportList.setDurationReal(BigDecimal.valueOf(items.stream().filter(t -> t.getDuration() != null)
                        .collect(Collectors.summingDouble(t -> BigDecimal.valueOf(t.getDuration())
                                .divide(BigDecimal.valueOf(60), 1, RoundingMode.CEILING).doubleValue())))
                        .setScale(1, RoundingMode.HALF_DOWN).doubleValue());
            });
        }
        return rs;
    }

    @Deprecated
    private List<ItemPatrolOrgTotal> getPatrolReportList(ReportRequest request) {
        Query query = new Query();
        String collectName = "patrol_item_org_day";
        String startTime = "";
        String endTime = "";
        // Spans 1 and 4 take start,end. A missing comma or a null time is turned into
        // PATROL_REPORT_MONTH_TIME_ERROR instead of escaping as a raw exception.
        if (request.getSpan() == 1 || request.getSpan() == 4) {
            try {
                String[] timeArr = request.getTime().split(",");
                startTime = timeArr[0];
                endTime = timeArr[1];
            } catch (Exception e) {
                throw new UnifiedException(UnifiedExceptionEnum.PATROL_REPORT_MONTH_TIME_ERROR);
            }
        } else if (request.getSpan() == 2) {
            // A month span ends at day 31 as text, which covers every day of the month in the
            // string comparison.
            startTime = request.getTime() + "-01";
            endTime = request.getTime() + "-31";
        } else if (request.getSpan() == 3) {
            startTime = request.getTime() + "-01";
            endTime = request.getTime() + "-12";
        }
        query.addCriteria(new Criteria("dataTime").gte(startTime).lte(endTime));
        query.addCriteria(new Criteria("businessType").is(request.getBusinessType()));
        query.with(Sort.by(Sort.Order.asc("dataTime")));
        // Without orgIds, rows of every org are returned.
        if (!CollectionUtils.isEmpty(request.getOrgIds())) {
            query.addCriteria(new Criteria("orgId").in(request.getOrgIds()));
        }
        if (request.getItemId() != null) {
            query.addCriteria(new Criteria("itemId").is(request.getItemId()));
        }
        return mongoTemplate.find(query, ItemPatrolOrgTotal.class, collectName);
    }

    @Override
    public List<PatrolReportList> timeReportListByOrgAndItem(ReportRequest request) {
        List<PatrolReportList> rs = new ArrayList<>();
        List<ItemPatrolOrgTotal> patrolReportLists = getPatrolReportList(request);
        if (!CollectionUtils.isEmpty(patrolReportLists)) {
            // No grouping here: the result has exactly one row per loaded row.
            patrolReportLists.forEach(t -> {
                PatrolReportList item = new PatrolReportList();
                rs.add(item);
                item.setDataTime(t.getDataTime());
                if (t.getRiverLength() != null && t.getDailyNum() != null) {
                    // Same required-mileage rule as itemReportListByOrg. A row without riverLength
                    // or dailyNum shows 0.0.
                    item.setMileageNeeds(BigDecimal.valueOf(t.getRiverLength()).divide(BigDecimal.valueOf(1000), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(t.getDailyNum())).doubleValue());
                } else {
                    item.setMileageNeeds(0.0);
                }
                item.setMileage(t.getMileage() == null ? 0.0 : t.getMileage());
                item.setIsCompliance(t.getIsCompliance());
                // A null or zero duration gives 0.0. Otherwise 90 gives 1.5, and 100 gives 1.7
                // because 1.666 is rounded up.
                item.setDurationReal(
                        t.getDuration() == null || t.getDuration() == 0 ? 0.0 :
                                BigDecimal.valueOf(t.getDuration()).divide(BigDecimal.valueOf(60), 1, RoundingMode.CEILING).doubleValue());
                item.setDuration(t.getDuration() == null ? 0L : t.getDuration());

            });

        }
        // dataTime is yyyy-MM-dd text, so the reversed comparator puts the latest day first. A row
        // with a null dataTime would make the comparator throw NullPointerException.
        rs.sort(Comparator.comparing(PatrolReportList::getDataTime).reversed());
        return rs;
    }

    @Override
    public List<ClockInTotalReportList> clockInReportTotalList(Integer businessType, Integer span, String time, Long orgId, String week, Integer sign) {
        List<ClockInTotalReportList> list = new ArrayList<>();
        Map<Long, String> entityMap = getEntityName(businessType);
        if (span == 1) {
            // Only the start date of start,end is used, because week rows are matched on their
            // start time.
            List<String> timeL = Arrays.asList(time.split(","));
            LambdaQueryWrapper<ClockInReportWeek> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(ClockInReportWeek::getBusinessType, businessType)
                    .eq(ClockInReportWeek::getOrgId, orgId)
                    .eq(ClockInReportWeek::getStartTime, timeL.get(0));
            // Rows with a zero span count are left out.
            lambdaQueryWrapper.gt(ClockInReportWeek::getSpanNum, 0);
            List<ClockInReportWeek> weekList = clockInReportWeekService.list(lambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(weekList)) {
                weekList.forEach(item -> {
                    ClockInTotalReportList dto = new ClockInTotalReportList();
                    // dataTime shows the caller's week label, not a value from the table.
                    dto.setDataTime(week);
                    if (entityMap != null && entityMap.get(item.getItemId()) != null) {
                        dto.setItemName(entityMap.get(item.getItemId()));
                    }
                    dto.setDayNumNeeds(item.getSpanNum());
                    // durationReal carries the table's reachStandardNum count.
                    dto.setDurationReal(item.getReachStandardNum());
                    dto.setComplianceRate(item.getComplianceRate());
                    dto.setIsCompliance(item.getIsCompliance());
                    dto.setOrgId(item.getOrgId());
                    dto.setItemId(item.getItemId());
                    list.add(dto);
                });
            }
        }
        else if(span ==2){
            // Sign 1 reads month-table rows for the org and month with a span count above zero,
            // filled the same way as the week rows.
            if(sign ==1){
                LambdaQueryWrapper<ClockInReportMonth> monthLambdaQueryWrapper = new LambdaQueryWrapper<>();
                monthLambdaQueryWrapper.eq(ClockInReportMonth::getBusinessType, businessType)
                        .eq(ClockInReportMonth::getOrgId, orgId)
                        .eq(ClockInReportMonth::getStartTime, time);
                monthLambdaQueryWrapper.gt(ClockInReportMonth::getSpanNum,0);
                List<ClockInReportMonth> monthList = clockInReportMonthService.list(monthLambdaQueryWrapper);
                if(!CollectionUtils.isEmpty(monthList)){
                    monthList.forEach(item -> {
                        ClockInTotalReportList dto = new ClockInTotalReportList();
                        dto.setDataTime(time);
                        if (entityMap != null && entityMap.get(item.getItemId()) != null) {
                            dto.setItemName(entityMap.get(item.getItemId()));
                        }
                        dto.setDayNumNeeds(item.getSpanNum());
                        dto.setDurationReal(item.getReachStandardNum());
                        dto.setComplianceRate(item.getComplianceRate());
                        dto.setIsCompliance(item.getIsCompliance());
                        dto.setOrgId(item.getOrgId());
                        dto.setItemId(item.getItemId());
                        list.add(dto);
                    });
                }
            }
            if(sign == 2){
                Query query = new Query();
                query.addCriteria(Criteria.where("dataTime").is(time));
                query.addCriteria(Criteria.where("businessType").is(businessType));
                query.addCriteria(Criteria.where("orgId").is(orgId));
                // Only rows with a compliance verdict and a set daily target are listed. The
                // target field is dailyDuration for the four park business types and dailyNum for
                // the rest, and rows whose isEnable is not 1 are left out.
                query.addCriteria(Criteria.where("isCompliance").ne(null));
                if(businessType.equals(PatrolBusinessType.PARK_CLEAN.getType()) ||
                businessType.equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                businessType.equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) ||
                        businessType.equals(PatrolBusinessType.PARK_PATROL.getType())
                ){
                    query.addCriteria(Criteria.where("dailyDuration").ne(null));
                }else{
                    query.addCriteria(Criteria.where("dailyNum").ne(null));
                }
                query.addCriteria(Criteria.where("isEnable").is(1));
                // Read from the month collection, so these figures come from the Mongo aggregate
                // and not from the month table.
                List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(query,ItemPatrolOrgTotal.class,"patrol_item_org_month");
                if(!CollectionUtils.isEmpty(totalList)){
                    totalList.forEach(item->{
                        ClockInTotalReportList dto  = new ClockInTotalReportList();
                        dto.setDataTime(time);
                        if(entityMap!= null && entityMap.get(item.getItemId()) != null){
                            dto.setItemName(entityMap.get(item.getItemId()));
                        }
                        dto.setTotalNum(item.getDailyNum());
                        dto.setRealNum(item.getPatrolNum());
                        // The rate is truncated to an integer, so 87.6 becomes 87.
                        dto.setComplianceRate(item.getComplianceRate() != null ? item.getComplianceRate().intValue() :null);
                        dto.setIsCompliance(item.getIsCompliance());
                        dto.setOrgId(item.getOrgId());
                        dto.setItemId(item.getItemId());
                        dto.setIsEnable(item.getIsEnable());
                        if(item.getRiverLength()!= null){
                            dto.setRiverLength(Double.parseDouble(String.format("%.2f",item.getRiverLength())));
                        }
                        // Expected mileage is riverLength × dailyNum when no dailyMileage is
                        // stored; for example, 2.5 and 3 give 7.50. A stored dailyMileage is used
                        // as it is instead.
                        if(item.getRiverLength()!= null &&  item.getDailyNum() != null && item.getDailyMileage() == null){
                            dto.setShouldMileage(Double.parseDouble(String.format("%.2f",item.getRiverLength() * item.getDailyNum())));
                        }
                        if(item.getDailyMileage()!= null){
                            dto.setShouldMileage(Double.parseDouble(String.format("%.2f",item.getDailyMileage())));
                        }
                        if(item.getMileage()!= null){
                            dto.setMileage(Double.parseDouble(String.format("%.2f",item.getMileage())));
                        }
                        if(item.getDailyDuration()!= null){
                            dto.setShouldDuration(item.getDailyDuration());
                        }
                        if(item.getDuration()!= null){
                            dto.setDuration(item.getDuration());
                        }
                        list.add(dto);
                    });
                }
            }
        }
        else if (span == 3) {
            // Reads year-table rows for the org and year. Each row's sign is passed on as
            // yearSign, the value that clockInReportDetailList uses to choose its year branch.
            LambdaQueryWrapper<ClockInReportYear> yearLambdaQueryWrapper = new LambdaQueryWrapper<>();
            yearLambdaQueryWrapper.eq(ClockInReportYear::getBusinessType, businessType)
                    .eq(ClockInReportYear::getOrgId, orgId)
                    .eq(ClockInReportYear::getStartTime, time);
            yearLambdaQueryWrapper.gt(ClockInReportYear::getSpanNum, 0);
            List<ClockInReportYear> yearList = clockInReportYearService.list(yearLambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(yearList)) {
                yearList.forEach(item -> {
                    ClockInTotalReportList dto = new ClockInTotalReportList();
                    // dataTime takes the week argument here, as in span 1.
                    dto.setDataTime(week);
                    if (entityMap != null && entityMap.get(item.getItemId()) != null) {
                        dto.setItemName(entityMap.get(item.getItemId()));
                    }
                    dto.setDayNumNeeds(item.getSpanNum());
                    dto.setDurationReal(item.getReachStandardNum());
                    dto.setComplianceRate(item.getComplianceRate());
                    dto.setIsCompliance(item.getIsCompliance());
                    dto.setYearSign(item.getSign());
                    dto.setOrgId(item.getOrgId());
                    dto.setItemId(item.getItemId());
                    list.add(dto);
                });
            }
        }
        return list;
    }

    @Override
    public List<ClockInDetailReportList> clockInReportDetailList(Integer businessType, Long itemId, Integer span, String time, Long orgId, Integer yearSign) {
        List<ClockInDetailReportList> list = new ArrayList<>();
        if (span == 2 || span == 1 || (span == 3 && yearSign == 1)) {
            List<String> timeL = Arrays.asList(time.split(","));
            String startDate = "";
            String endDate = "";
            // Span 1 takes start,end. Span 2 runs from day 01 to the month's real last day from
            // DateUtil.getLastDay, and span 3 covers 01-01 to 12-31.
            if (span == 1) {
                startDate = timeL.get(0);
                endDate = timeL.get(1);
            } else if (span == 2) {
                startDate = time + "-01";
                // Splits the yyyy-MM text at its hyphen into year and month numbers, so a month
                // text of 07 parses to 7.
                endDate = DateUtil.getLastDay(Integer.valueOf(time.substring(0, time.indexOf("-"))), Integer.valueOf(time.substring(time.indexOf("-") + 1)));
            } else if (span == 3) {
                startDate = time + "-01-01";
                endDate = time + "-12-31";
            }

            Query query = new Query();
            query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
            query.addCriteria(Criteria.where("businessType").is(businessType));
            query.addCriteria(Criteria.where("orgId").is(orgId));
            query.addCriteria(Criteria.where("itemId").is(itemId));
            // Rows are grouped by day; if an item has more than one record for a day, only the
            // first one read is shown.
            List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
            Map<String, List<ItemPatrolOrgTotal>> dayMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(totalList)) {
                dayMap.putAll(totalList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime)));
            }

            // Every day in the range gets a row, so days without records appear with only dataTime
            // set.
            List<String> days = DateUtil.getTwoDaysDayAsc(startDate, endDate);

            days.forEach(day -> {
                ClockInDetailReportList dto = new ClockInDetailReportList();
                dto.setDataTime(day);
                if (dayMap != null && dayMap.get(day) != null) {
                    ItemPatrolOrgTotal o = dayMap.get(day).get(0);
                    dto.setTotalNum(o.getDailyNum());
                    dto.setRealNum(o.getPatrolNum());
                    dto.setComplianceRate(o.getComplianceRate());
                    dto.setIsCompliance(o.getIsCompliance());
                    if (o.getRiverLength() != null) {
                        dto.setRiverLength(Double.parseDouble(String.format("%.2f", o.getRiverLength())));
                    }
                    if (o.getRiverLength() != null && o.getDailyNum() != null && o.getDailyMileage() == null) {
                        dto.setShouldMileage(Double.parseDouble(String.format("%.2f", o.getRiverLength() * o.getDailyNum())));
                    }
                    if (o.getMileage() != null) {
                        dto.setMileage(Double.parseDouble(String.format("%.2f", o.getMileage())));
                    }
                    if (o.getDailyMileage() != null) {
                        dto.setShouldMileage(Double.parseDouble(String.format("%.2f", o.getDailyMileage())));
                    }
                    if (o.getDailyDuration() != null) {
                        dto.setShouldDuration(o.getDailyDuration());
                    }
                    if (o.getDuration() != null) {
                        dto.setDuration(o.getDuration());
                    }
                    // isEnable is copied only when it is 0. Enabled days leave the field null.
                    if (o.getIsEnable() != null && o.getIsEnable() == 0) {
                        dto.setIsEnable(0);
                    }
                }
                list.add(dto);
            });
        } else {
            // Month-table rows for the year, compared as text between yyyy-01 and yyyy-12.
            LambdaQueryWrapper<ClockInReportMonth> monthLambdaQueryWrapper = new LambdaQueryWrapper<>();
            monthLambdaQueryWrapper.ge(ClockInReportMonth::getStartTime, time + "-01")
                    .le(ClockInReportMonth::getStartTime, time + "-12")
                    .eq(ClockInReportMonth::getOrgId, orgId)
                    .eq(ClockInReportMonth::getBusinessType, businessType)
                    .eq(ClockInReportMonth::getItemId, itemId);
            List<ClockInReportMonth> months = clockInReportMonthService.list(monthLambdaQueryWrapper);
            Query query = new Query();
            query.addCriteria(Criteria.where("dataTime").gte(time + "-01").lte(time + "-12"));
            query.addCriteria(Criteria.where("businessType").is(businessType));
            query.addCriteria(Criteria.where("orgId").is(orgId));
            query.addCriteria(Criteria.where("itemId").is(itemId));
            List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_month");
            // When month-table rows exist, all twelve months get a row. A month-table row takes
            // priority and is marked yearSign 1; otherwise a Mongo month row is used and marked
            // yearSign 2; otherwise the row holds only dataTime.
            if (!CollectionUtils.isEmpty(months)) {
                Map<String, List<ClockInReportMonth>> mL = months.stream().collect(Collectors.groupingBy(ClockInReportMonth::getStartTime));
                Map<String, List<ItemPatrolOrgTotal>> iL = new HashMap<>();
                if (!CollectionUtils.isEmpty(totalList)) {
                    iL.putAll(totalList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime)));
                }
                // getMonth supplies the twelve yyyy-MM keys, so rows come out in calendar order.
                List<String> months1 = getMonth(time);
                months1.forEach(item -> {
                    ClockInDetailReportList dto = new ClockInDetailReportList();
                    dto.setDataTime(item);
                    if (mL.get(item) != null) {
                        dto.setYearSign(1);
                        dto.setDayNumNeeds(mL.get(item).get(0).getSpanNum());
                        dto.setDurationReal(mL.get(item).get(0).getReachStandardNum());
                        dto.setComplianceRate(mL.get(item).get(0).getComplianceRate().doubleValue());
                        dto.setIsCompliance(mL.get(item).get(0).getIsCompliance());
                        // Duration is taken from the Mongo month row even when the month table
                        // supplies the other figures.
                        if (iL.get(item) != null && iL.get(item).get(0).getDuration() != null) {
                            dto.setDuration(iL.get(item).get(0).getDuration());
                        }
                    } else if (iL.get(item) != null) {
                        dto.setYearSign(2);
                        dto.setTotalNum(iL.get(item).get(0).getDailyNum());
                        dto.setRealNum(iL.get(item).get(0).getPatrolNum());
                        dto.setComplianceRate(iL.get(item).get(0).getComplianceRate());
                        dto.setIsCompliance(iL.get(item).get(0).getIsCompliance());
                        if (iL.get(item).get(0).getRiverLength() != null) {
                            dto.setRiverLength(Double.parseDouble(String.format("%.2f", iL.get(item).get(0).getRiverLength())));
                        }
                        if (iL.get(item).get(0).getRiverLength() != null && iL.get(item).get(0).getDailyNum() != null && iL.get(item).get(0).getDailyMileage() == null) {
                            dto.setShouldMileage(Double.parseDouble(String.format("%.2f", iL.get(item).get(0).getRiverLength() * iL.get(item).get(0).getDailyNum())));
                        }
                        if (iL.get(item).get(0).getMileage() != null) {
                            dto.setMileage(Double.parseDouble(String.format("%.2f", iL.get(item).get(0).getMileage())));
                        }
                        if (iL.get(item).get(0).getDailyMileage() != null) {
                            dto.setShouldMileage(Double.parseDouble(String.format("%.2f", iL.get(item).get(0).getDailyMileage())));
                        }
                        if (iL.get(item).get(0).getDailyDuration() != null) {
                            dto.setShouldDuration(iL.get(item).get(0).getDailyDuration());
                        }
                        if (iL.get(item).get(0).getDuration() != null) {
                            dto.setDuration(iL.get(item).get(0).getDuration());
                        }
                        if (iL.get(item).get(0).getIsEnable() != null && iL.get(item).get(0).getIsEnable() == 0) {
                            dto.setIsEnable(0);
                        }
                    }
                    list.add(dto);
                });

            } else {
                // Without month-table rows, only months that have a Mongo row are listed, so the
                // result can have fewer than twelve rows.
                if (!CollectionUtils.isEmpty(totalList)) {
                    Map<String, List<ItemPatrolOrgTotal>> map = totalList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime));
                    List<String> months1 = getMonth(time);
                    months1.forEach(item -> {
                        ClockInDetailReportList detail = new ClockInDetailReportList();
                        detail.setDataTime(item);
                        if (map.get(item) != null) {
                            ItemPatrolOrgTotal o = map.get(item).get(0);
                            detail.setTotalNum(o.getDailyNum());
                            detail.setRealNum(o.getPatrolNum());
                            detail.setComplianceRate(o.getComplianceRate());
                            detail.setIsCompliance(o.getIsCompliance());
                            detail.setYearSign(2);
                            if (o.getRiverLength() != null) {
                                detail.setRiverLength(Double.parseDouble(String.format("%.2f", o.getRiverLength())));
                            }
                            if (o.getRiverLength() != null && o.getDailyNum() != null && o.getDailyMileage() == null) {
                                detail.setShouldMileage(Double.parseDouble(String.format("%.2f", o.getRiverLength() * o.getDailyNum())));
                            }
                            if (o.getMileage() != null) {
                                detail.setMileage(Double.parseDouble(String.format("%.2f", o.getMileage())));
                            }
                            if (o.getDailyMileage() != null) {
                                detail.setShouldMileage(Double.parseDouble(String.format("%.2f", o.getDailyMileage())));
                            }
                            if (o.getDailyDuration() != null) {
                                detail.setShouldDuration(o.getDailyDuration());
                            }
                            if (o.getDuration() != null) {
                                detail.setDuration(o.getDuration());
                            }
                            if (o.getIsEnable() != null && o.getIsEnable() == 0) {
                                detail.setIsEnable(0);
                            }
                            list.add(detail);
                        }
                    });
                }
            }
        }
        return list;
    }

    @Override
    public Map<Long, String> getEntityName(Integer businessType) {
        Map<Long, String> map = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            list.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            list.add(EntityTypeEnum.GATE_STATION.getType());
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
            list.add(EntityTypeEnum.BRIDGE.getType());
        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            list.add(EntityTypeEnum.BUILDINGS.getType());
        } else if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            list.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
        } else if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() ||
                businessType == PatrolBusinessType.RIVER_PATROL.getType() ||
                businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() ||
                businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType() ||
                businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType() ||
                businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()
        ) {
            list.add(EntityTypeEnum.RIVER.getType());
        }else if(businessType == PatrolBusinessType.PARK_CLEAN.getType()||
                businessType == PatrolBusinessType.PARK_ENSURE.getType()||
                businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()||
                businessType == PatrolBusinessType.PARK_PATROL.getType())
        {
            list.add(EntityTypeEnum.PARK.getType());
        }
        Result<List<EntityDTO>> re = entityFeignApi.getAllByType(list);
        if (!CollectionUtils.isEmpty(re.getRet())) {
            // toMap has no merge function, so a duplicate id throws IllegalStateException. An
            // empty reply leaves the map empty.
            map.putAll(re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName)));
        }
        return map;
    }

    /**
     * Returns one entry per name in OrgName.getListWithHistory, in that order. Names that match a
     * first-level org get its id and type, and other names keep only the name. A failed org call
     * throws UnifiedException with the reply's error.
     */
    public  List<OrgSelDTO> getOrgs(){
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if(or.getRc() == Result.RC_FAILED){
            throw new UnifiedException(or.getErr());
        }
        // When two orgs share a name, the first one is kept.
        Map<String,OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(o->o.getName(),o->o,(i1,i2)->i1));
        List<String> l = OrgName.getListWithHistory();
        return l.stream().map(x->{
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
     * Compliance per org from the clock-in data, with names from getOrgs for entries that have an
     * org id. The rate is the share of compliant items, rounded up to two decimals, multiplied by
     * 100 and truncated; for example, 2 of 3 gives 0.67 and then 67.0. It stays null when no items
     * are due.
     */
    public List<PatrolReportList> getClockReportData(Integer businessType,Integer span,String time,String week,List<Long> orgIds) {
        List<PatrolReportList> reportList = new ArrayList<>();
        List<OrgSelDTO> sel = getOrgs();
        // getOrgs returns one entry per name in OrgName's list, so this list is empty only when
        // that list is.
        if (CollectionUtils.isEmpty(sel)) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DATA_NULL);
        }
        // Entries without an org id are skipped. A repeated org id makes toMap throw
        // IllegalStateException.
        Map<Long, String> orgMap = sel.stream().filter(o -> o.getOrgId() != null).collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName));
        if (span == 1) {
            LambdaQueryWrapper<ClockInReportWeek> weekLambdaQueryWrapper = new LambdaQueryWrapper<>();
            if (!CollectionUtils.isEmpty(orgIds)) {
                weekLambdaQueryWrapper.in(ClockInReportWeek::getOrgId, orgIds);
            }
            // Only the start date of start,end matters, because week rows are matched on their
            // start time.
            List<String> times = Arrays.asList(time.split(","));
            weekLambdaQueryWrapper.eq(ClockInReportWeek::getStartTime, times.get(0))
                    .eq(ClockInReportWeek::getBusinessType, businessType);
            weekLambdaQueryWrapper.gt(ClockInReportWeek::getSpanNum, 0);
            List<ClockInReportWeek> weekList = clockInReportWeekService.list(weekLambdaQueryWrapper);
            Map<Long, List<ClockInReportWeek>> weekMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(weekList)) {
                weekMap.putAll(weekList.stream().collect(Collectors.groupingBy(e -> e.getOrgId())));
            }
            weekMap.forEach((k, v) -> {
                PatrolReportList report = new PatrolReportList();
                report.setDataTime(week);
                report.setOrgId(k);
                // Week rows always carry alertSign 0.
                report.setAlertSign(0);
                if (orgMap.get(k) != null) {
                    report.setOrgName(orgMap.get(k));
                }
                // The filter repeats the query's spanNum > 0 condition, so every matched row of
                // the org counts once.
                report.setToBeMaintainNum((int) weekMap.get(k).stream().filter(e -> e.getSpanNum() > 0).map(e -> e.getItemId()).count());
                report.setComplianceNum((int) weekMap.get(k).stream().filter(e -> e.getIsCompliance() != null && e.getIsCompliance() == 1).count());
                if (report.getToBeMaintainNum() != 0) {
                    Integer realComplianceRate = BigDecimal.valueOf(report.getComplianceNum()).divide(BigDecimal.valueOf(report.getToBeMaintainNum()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100)).intValue();
                    report.setComplianceRate(realComplianceRate.doubleValue());
                }
                reportList.add(report);
            });
        } else if (span == 2) {
            // Span 2 reads two sources for the month: the patrol_item_org_month collection, with
            // the same filters as clockInReportTotalList's sign 2, and the month table. Each
            // source makes its own row per org, so an org found in both appears twice, with sign 2
            // and sign 1.
            LambdaQueryWrapper<ClockInReportMonth> monthLambdaQueryWrapper = new LambdaQueryWrapper<>();
            Query query = new Query();
            query.addCriteria(Criteria.where("dataTime").is(time));
            query.addCriteria(Criteria.where("businessType").is(businessType));
            query.addCriteria(Criteria.where("isCompliance").ne(null));
            monthLambdaQueryWrapper.eq(ClockInReportMonth::getBusinessType, businessType)
                    .eq(ClockInReportMonth::getStartTime, time);

            if (!CollectionUtils.isEmpty(orgIds)) {
                query.addCriteria(Criteria.where("orgId").in(orgIds));
                monthLambdaQueryWrapper.in(ClockInReportMonth::getOrgId, orgIds);
            }

            if(businessType.equals(PatrolBusinessType.PARK_CLEAN.getType()) ||
                    businessType.equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                    businessType.equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) ||
                    businessType.equals(PatrolBusinessType.PARK_PATROL.getType())
                    ){
                query.addCriteria(Criteria.where("dailyDuration").ne(null));
            }else{
                query.addCriteria(Criteria.where("dailyNum").ne(null));
            }
            query.addCriteria(Criteria.where("isEnable").is(1));
            monthLambdaQueryWrapper.gt(ClockInReportMonth::getSpanNum, 0);
            List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_month");
            List<ClockInReportMonth> monthData = clockInReportMonthService.list(monthLambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(totalList)) {
                // The count due is the number of the org's Mongo rows, since the query already
                // keeps only rows with a daily target.
                totalList.stream().collect(Collectors.groupingBy(ItemPatrolOrgTotal::getOrgId))
                        .forEach((k, v) -> {
                            PatrolReportList report = new PatrolReportList();
                            report.setDataTime(time);
                            if (orgMap.get(k) != null) {
                                report.setOrgName(orgMap.get(k));
                            }
                            report.setSign(3);
                            report.setOrgId(k);
                            report.setToBeMaintainNum((int) v.stream().map(e -> e.getItemId()).count());
                            report.setComplianceNum((int) v.stream().filter(e -> e.getIsCompliance() != null
                                    && e.getIsCompliance() == 1).count());
                            // Rows built from the Mongo collection end with sign 2, whatever was
                            // set above.
                            report.setSign(2);
                            if (report.getToBeMaintainNum() != 0) {
                                Integer realComplianceRate = BigDecimal.valueOf(report.getComplianceNum()).divide(BigDecimal.valueOf(report.getToBeMaintainNum()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100)).intValue();
                                report.setComplianceRate(realComplianceRate.doubleValue());
                            }
                            reportList.add(report);
                        });
            }
            if (!CollectionUtils.isEmpty(monthData)) {
                // Month-table rows are grouped per org and marked sign 1.
                monthData.stream().collect(Collectors.groupingBy(e -> e.getOrgId())).forEach((k, v) -> {
                    PatrolReportList report = new PatrolReportList();
                    report.setDataTime(time);
                    report.setOrgId(k);
                    if (orgMap.get(k) != null) {
                        report.setOrgName(orgMap.get(k));
                    }
                    // Counting rows with spanNum > 0 counts every row, as the query already
                    // requires that condition.
                    report.setToBeMaintainNum((int) v.stream().filter(e -> e.getSpanNum() > 0).map(e -> e.getItemId()).count());
                    report.setComplianceNum((int) v.stream().filter(e -> e.getIsCompliance() != null && e.getIsCompliance() == 1).count());
                    report.setSign(1);
                    if (report.getToBeMaintainNum() != 0) {
                        Integer realComplianceRate = BigDecimal.valueOf(report.getComplianceNum()).divide(BigDecimal.valueOf(report.getToBeMaintainNum()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100)).intValue();
                        report.setComplianceRate(realComplianceRate.doubleValue());
                    }
                    reportList.add(report);
                });
            }
        } else if (span == 3) {
            // Span 3 reads the year table.
            LambdaQueryWrapper<ClockInReportYear> yearLambdaQueryWrapper = new LambdaQueryWrapper<>();
            yearLambdaQueryWrapper.eq(ClockInReportYear::getStartTime, time)
                    .eq(ClockInReportYear::getBusinessType, businessType);
            if (!CollectionUtils.isEmpty(orgIds)) {
                yearLambdaQueryWrapper.in(ClockInReportYear::getOrgId, orgIds);
            }
            yearLambdaQueryWrapper.gt(ClockInReportYear::getSpanNum, 0);
            List<ClockInReportYear> yearList = clockInReportYearService.list(yearLambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(yearList)) {
                yearList.stream().collect(Collectors.groupingBy(e -> e.getOrgId())).forEach((k, v) -> {
                    PatrolReportList report = new PatrolReportList();
                    report.setDataTime(time);
                    if (orgMap.get(k) != null) {
                        report.setOrgName(orgMap.get(k));
                    }
                    report.setOrgId(k);
                    report.setToBeMaintainNum((int) v.stream().map(e -> e.getItemId()).count());
                    report.setComplianceNum((int) v.stream().filter(e -> e.getIsCompliance() != null && e.getIsCompliance() == 1).count());
                    // An org's row takes sign 1 when its first table row has sign 1, and sign 2
                    // otherwise.
                    report.setSign(v.get(0).getSign() == 1 ? 1 : 2);
                    if (report.getToBeMaintainNum() != 0) {
                        Integer realComplianceRate = BigDecimal.valueOf(report.getComplianceNum()).divide(BigDecimal.valueOf(report.getToBeMaintainNum()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100)).intValue();
                        report.setComplianceRate(realComplianceRate.doubleValue());
                    }
                    reportList.add(report);
                });
            }
        }
        return reportList;
    }

    /**
     * 获取考核标准
     */
    public Map<Long, List<AssessmentConf>> getPatrolConf(Integer businessType) {
        List<AssessmentConf> confList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .eq(AssessmentConf::getBusinessType, businessType));
        Map<Long, List<AssessmentConf>> confMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(confList)) {
            confMap = confList.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
            return confMap;
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.CONF_NOT_EXIST);
        }
    }

    /**
     * Lists the twelve months of a year as keys: for year text Y it gives Y-01 through Y-12,
     * zero-padded by the 00 pattern.
     */
    public List<String> getMonth(String year) {
        List<String> monthList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (int i = 1; i <= 12; i++) {
            String numFormat = decimalFormat.format(i);
            monthList.add(year + "-" + numFormat);
        }
        return monthList;
    }
}
