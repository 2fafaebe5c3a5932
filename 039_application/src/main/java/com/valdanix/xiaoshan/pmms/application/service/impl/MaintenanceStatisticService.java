/*
 * Builds a daily headcount snapshot per maintenance team and reads it back. dayStatistic takes the
 * top-level org list and the patrols that ended on the given day, counts distinct users per team
 * and inserts one document per team into the Mongo collection maintenance_statistic_day. list
 * reads the documents for one date and adds org names, order and staff names. Both methods use
 * that collection and the yyyy-MM-dd dataTime text, so list must be given a date in that format to
 * find what dayStatistic wrote.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceStatisticDayDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintenanceStatisticDayData;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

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

    /**
     * Format of the dataTime key; list matches it as an exact string.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final static DateTimeFormatter sf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public boolean dayStatistic(LocalDateTime time) {
        List<MaintenanceStatisticDayData> datas = new ArrayList<>();
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        // Keyed by org name, keeping the first on duplicate names, because teams are looked up by
        // the names from OrgName.getList().
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (i1, i2) -> i1));
        // LocalTime.MIN to MAX covers the whole day, 00:00 through 23:59:59.999999999, and between
        // is inclusive at both ends.
        LocalDateTime start = LocalDateTime.of(time.toLocalDate(), LocalTime.MIN);
        LocalDateTime end = LocalDateTime.of(time.toLocalDate(), LocalTime.MAX);
        Map<Long, List<Patrol>> patrolMap = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0)
                .between(Patrol::getEndTime, start, end)).stream().collect(Collectors.groupingBy(Patrol::getOrgId));
        // A document is produced only for a name in the OrgName list that also matches a returned
        // org.
        for (String on : OrgName.getList()) {
            if (om.containsKey(on)) {
                OrgDTO org = om.get(on);
                // The org type is a colon-delimited string. An org whose type holds the manager
                // marker between colons is skipped.
                if (org.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
                    continue;
                }
                MaintenanceStatisticDayData data = new MaintenanceStatisticDayData();
                data.setOrgId(org.getId());
                data.setWorkerNum(0);
                // these teams have no worker count
                if (on.equals("\u51c0\u6c34\u8bbe\u65bd\u5de1\u67e5\u73ed\u7ec4") || on.equals("\u6cf5\u7ad9\u7ba1\u7406\u73ed\u7ec4") || on.equals("\u53e4\u5efa\u5de1\u68c0\u73ed\u7ec4")
                        || on.equals("\u6865\u6881\u68c0\u6d4b\u73ed\u7ec4") || on.equals("\u4fdd\u5b89\u73ed\u7ec4") || on.equals("\u8def\u706f\u6c34\u7535\u73ed\u7ec4")) {
                    // For these six names, null rather than 0 marks that no worker count applies;
                    // list turns it into click 2 so they sort last.
                    data.setWorkerNum(null);
                }
                data.setInspectorsNum(0);
                data.setCreateTime(LocalDateTime.now().format(sf));
                data.setDataTime(time.format(df));
                // A team with no patrols that day is still stored, with zero inspectors and no id
                // lists.
                if (patrolMap.containsKey(org.getId())) {
                    List<Patrol> patrols = patrolMap.get(org.getId());
                    if (on.equals("\u51c0\u6c34\u8bbe\u65bd\u5de1\u67e5\u73ed\u7ec4") || on.equals("\u6cf5\u7ad9\u7ba1\u7406\u73ed\u7ec4") || on.equals("\u53e4\u5efa\u5de1\u68c0\u73ed\u7ec4")
                            || on.equals("\u6865\u6881\u68c0\u6d4b\u73ed\u7ec4") || on.equals("\u4fdd\u5b89\u73ed\u7ec4") || on.equals("\u8def\u706f\u6c34\u7535\u73ed\u7ec4")) {
                        // For these six teams every distinct patrol user counts as an inspector,
                        // whatever the post type.
                        List<Long> inspectorsIds = patrols.stream().map(Patrol::getUserId).distinct().collect(Collectors.toList());
                        data.setInspectorsNum(inspectorsIds.size());
                        data.setInspectorsIds(inspectorsIds);
                    } else {
                        // Other teams split users by post type: cleaning goes to workers and any
                        // other non-null type to inspectors. A null post type is counted in
                        // neither list, and a user with both kinds of patrol appears in both.
                        List<Long> workerIds = patrols.stream().filter(x -> x.getPostType() != null && x.getPostType() == PostTypeEnum.CLEANING.getType())
                                .map(Patrol::getUserId).distinct().collect(Collectors.toList());
                        List<Long> inspectorsIds = patrols.stream().filter(x -> x.getPostType() != null && x.getPostType() != PostTypeEnum.CLEANING.getType())
                                .map(Patrol::getUserId).distinct().collect(Collectors.toList());
                        data.setWorkerNum(workerIds.size());
                        data.setWorkerIds(workerIds);
                        data.setInspectorsIds(inspectorsIds);
                        data.setInspectorsNum(inspectorsIds.size());
                    }
                }
                datas.add(data);
            }
        }
        if (!datas.isEmpty()) {
            // Each run inserts new documents and replaces nothing, so two runs for the same day
            // leave two sets that list returns together.
            mongoTemplate.insert(datas, "maintenance_statistic_day");
        }
        return true;
    }

    public List<MaintenanceStatisticDayDTO> list(Long orgId, String dataTime) {
        // dataTime must equal the stored yyyy-MM-dd text exactly; orgId narrows the result only
        // when given.
        Query query = new Query().addCriteria(Criteria.where("dataTime").is(dataTime));
        if (orgId != null) {
            query.addCriteria(Criteria.where("orgId").is(orgId));
        }
        List<MaintenanceStatisticDayData> datas = mongoTemplate.find(query, MaintenanceStatisticDayData.class, "maintenance_statistic_day");
        if (datas.isEmpty()) {
            // Returns before any remote call when nothing is stored for that date.
            return new ArrayList<>();
        }
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        // An rc of 1 is treated as failure and its error text is rethrown.
        if (or.getRc() == 1) {
            throw new UnifiedException(or.getErr());
        }
        Map<Long, OrgDTO> orgNames = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, o -> o, (i1, i2) -> i1));

        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
        if (ur.getRc() == 1) {
            throw new UnifiedException(ur.getErr());
        }
        // Staff id to name, first entry kept on duplicate ids; ids with no staff entry become null
        // names below.
        Map<Long, String> userNames = ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (i1, i2) -> i1));
        return datas.stream().map(x -> {
            MaintenanceStatisticDayDTO dto = new MaintenanceStatisticDayDTO();
            BeanUtils.copyProperties(x, dto);
            if (orgNames.containsKey(dto.getOrgId())) {
                dto.setOrgName(orgNames.get(dto.getOrgId()).getName());
                dto.setOrderIndex(orgNames.get(dto.getOrgId()).getOrderIndex());
            } else {
                // An org missing from the org list gets no name and order 999, which places it
                // after teams whose order index is lower.
                dto.setOrderIndex(999L);
            }
            // Click 1 marks teams with a worker count and click 2 those stored with null
            // workerNum, so the sort puts the second group last.
            dto.setClick(1);
            if (dto.getWorkerNum() == null) {
                dto.setClick(2);
            }
            if (x.getWorkerIds() != null) {
                dto.setWorkerNames(x.getWorkerIds().stream().map(s -> userNames.get(s)).collect(Collectors.toList()));
            }
            if (x.getInspectorsIds() != null) {
                dto.setInspectorsNames(x.getInspectorsIds().stream().map(s -> userNames.get(s)).collect(Collectors.toList()));
            }
            return dto;
        }).sorted(Comparator.nullsLast(Comparator.comparing(MaintenanceStatisticDayDTO::getClick).thenComparing(MaintenanceStatisticDayDTO::getOrderIndex)))
                .collect(Collectors.toList());
    }
}
