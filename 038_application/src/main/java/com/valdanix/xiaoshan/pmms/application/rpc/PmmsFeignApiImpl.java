/*
 * Serves the patrol remote-call interface as a REST controller. Monthly patrol totals come from
 * MongoDB through MongoTemplate. Patrol records, item enable settings and organisation-user
 * settings come through MyBatis-Plus services with lambda query wrappers. Each method builds its
 * own query, reduces the rows to a number or a list, and wraps it with Result.newSuccess, so data
 * that matches nothing yields zero or an empty list rather than an error.
 */
package com.valdanix.xiaoshan.pmms.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgUserConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.OrgUserConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "巡查rpc")
public class PmmsFeignApiImpl implements PmmsFeignApi {

    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private PatrolReportService patrolReportService;
    @Resource
    private PatrolService patrolService;
    @Resource
    private ItemEnableConfService itemEnableConfService;
    @Resource
    private OrgUserConfService orgUserConfService;

    /**
     * Only patrolMileage uses this, to parse its start and end times; text not in this exact
     * pattern makes LocalDateTime.parse throw DateTimeParseException.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Result<PmmsPatrolDTO> patrol(String month) {
        // Only these four business types feed the monthly rate and mileage; totals of other types
        // for the same month are left out by the query.
        List<Integer> businessType = new ArrayList<>();
        businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());

        // dataTime must equal the month string exactly, so the caller has to pass it in the same
        // form the totals were stored with.
        List<PatrolMonthTotal> data = mongoTemplate.find(
                new Query().addCriteria(Criteria.where("dataTime").is(month))
                        .addCriteria(Criteria.where("businessType").in(businessType)),
                PatrolMonthTotal.class);

        PmmsPatrolDTO dto = new PmmsPatrolDTO();
        dto.setMileage(0);
        dto.setRate(0);
        // With no documents both values stay at zero; the guard also keeps average().getAsDouble()
        // from throwing on an empty stream.
        if (!data.isEmpty()) {
            // A plain average over documents, not weighted by mileage: finished rates 90, 80 and
            // 75 give 81.67, rounded to 82.
            dto.setRate((int) Math.round(data.stream().mapToInt(PatrolMonthTotal::getFinishedRate).average().getAsDouble()));
            // Documents without mileage are skipped; the rest are summed and rounded, so 12.4 +
            // 3.3 = 15.7 gives 16.
            dto.setMileage((int) Math.round(data.stream().filter(x -> x.getMileage() != null).mapToDouble(PatrolMonthTotal::getMileage).sum()));
        }

        return Result.newSuccess(dto);
    }

    @Override
    public Result<Integer> maintainPatrolRate(String month) {

        int rate = 0;
        // Requests the river-clean item report for the given month; span 2 is passed through
        // unchanged to itemReportList.
        final ReportRequest request = new ReportRequest();
        request.setBusinessType(PatrolBusinessType.RIVER_CLEAN.getType());
        request.setSpan(2);
        request.setTime(month);
        final List<PatrolReportList> list = patrolReportService.itemReportList(request);
        if (!CollectionUtils.isEmpty(list)) {
            // Entries without a compliance rate are left out of both sum and count, so 80.0, 90.0
            // and null average to 85, not 56.67.
            final double sumRate = list.stream().filter(e -> e.getComplianceRate() != null).mapToDouble(e -> e.getComplianceRate()).sum();
            final double orgNum = list.stream().filter(e -> e.getComplianceRate() != null).count();
            double r = 0;
            // The count check avoids dividing by zero when every entry lacks a rate; a zero sum
            // leaves r at zero, the same value division would give.
            if (orgNum != 0 && sumRate != 0) {
                r = sumRate / orgNum;
            }
            rate = (int)Math.round(r);
        }
        return Result.newSuccess(rate);
    }

    @Override
    public Result<Integer> patrolMileage(String startTime, String endTime) {
        Integer re = 0;

        double mileage = 0;
        final LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Mileage covers every river and park type listed here, a wider set than the four used by
        // patrol.
        final List<Integer> businessTypeList = new ArrayList<>();
        businessTypeList.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.PARK_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessTypeList.add(PatrolBusinessType.PARK_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessTypeList.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        lambdaQueryWrapper.in(Patrol::getBusinessType, businessTypeList);
        // Only patrols with an end time count toward mileage.
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime);
        // The window applies only when both bounds are given, and both are inclusive; if either is
        // empty, every finished patrol of these types is summed.
        if(!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)){
            lambdaQueryWrapper.ge(Patrol::getEndTime, LocalDateTime.parse(startTime, df))
                    .le(Patrol::getEndTime, LocalDateTime.parse(endTime, df));
        }
        final List<Patrol> patrolList = patrolService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(patrolList)) {
            // A one-element array holds the running total because the forEach lambda below cannot
            // assign to a local variable.
            double[] d = new double[1];
            final Map<Integer, List<Patrol>> patrolMap = patrolList.stream()
                    .collect(Collectors.groupingBy(Patrol::getBusinessType));
            patrolMap.forEach((k, v) -> {
                // Patrols whose organisation is absent from the list for their type are dropped,
                // and a type with no organisations adds nothing.
                final List<OrgSelDTO> orgList = patrolService.getOrg(k, false);
                if (!CollectionUtils.isEmpty(orgList)) {
                    final List<Long> orgIds = orgList.stream().map(e -> e.getOrgId()).collect(Collectors.toList());
                    d[0] += v.stream().filter(e -> orgIds.contains(e.getOrgId()) && e.getMileage() != null)
                            .mapToDouble(m -> m.getMileage()).sum();
                }
            });
            mileage = d[0];
            // Rounded once after all types are added, so 2.4 and 2.4 total 4.8 and return 5, not
            // 4.
            re = (int)Math.round(mileage);
        }
        return Result.newSuccess(re);
    }

    @Override
    public Result<List<Long>> getEnableItem() {

        final List<Long> ids = new ArrayList<>();

        // Collects the item ids of rows whose isEnable equals 1.
        final List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>()
                .eq(ItemEnableConf::getIsEnable, 1));

        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
            ids.addAll(itemEnableConfList.stream().map(e -> e.getItemId()).collect(Collectors.toList()));
        }

        return Result.newSuccess(ids);
    }

    @Override
    public Result<List<OrgUserConfListDTO>> getCenterManageUser(Long orgId) {

        List<OrgUserConfListDTO> resultList = new ArrayList<>();

        // Keeps rows of the given organisation whose sign equals 2 and that have a user assigned.
        final List<OrgUserConf> list = orgUserConfService.list(new LambdaQueryWrapper<OrgUserConf>()
                .eq(OrgUserConf::getOrgId, orgId)
                .eq(OrgUserConf::getSign, 2)
                .isNotNull(OrgUserConf::getUserId));

        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(i -> {
                OrgUserConfListDTO dto = new OrgUserConfListDTO();
                // Copies same-named, compatible properties from entity to DTO; DTO fields without
                // a match keep their defaults.
                BeanUtils.copyProperties(i, dto);
                resultList.add(dto);
            });
        }

        return Result.newSuccess(resultList);
    }
}
