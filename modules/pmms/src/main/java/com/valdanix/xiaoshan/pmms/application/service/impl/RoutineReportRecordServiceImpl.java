/*
 * Saves, reads, audits, deletes, pages and exports routine maintenance report records of two
 * kinds, river and park. Both kinds live in one table and are told apart by reportType. Every
 * query filters on reportType and isDeleted = 0, so each method works inside one kind only. On
 * save, checklist entries are stored as a JSON array of id/value pairs. On read, detail, webPage
 * and exportList rebuild the checklist from the currently enabled content configs of that kind,
 * filling values by id, while item names come from remote basic-info services and permissions rest
 * on the caller's org id and colon-wrapped org type string.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ReportRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportAuditStatusTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintainContentConfig;
import com.valdanix.xiaoshan.pmms.application.dao.entity.RoutineReportRecord;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.RoutineReportRecordMapper;
import com.valdanix.xiaoshan.pmms.application.service.MaintainContentConfigService;
import com.valdanix.xiaoshan.pmms.application.service.OrgValidConfService;
import com.valdanix.xiaoshan.pmms.application.service.RoutineReportRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 上报记录表 服务实现类
 * </p>
 *
 */
@Service
public class RoutineReportRecordServiceImpl extends ServiceImpl<RoutineReportRecordMapper, RoutineReportRecord> implements RoutineReportRecordService {

    /**
     * Queried by add to check that the caller's org is registered as maintainer of the reported
     * item; a failed or empty reply blocks the save.
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Resolves item names: by id in detail, as a full id-to-name list in the page and export
     * methods (argument 1 for river, 2 for park), and by name search for river reports in appPage.
     */
    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Gives park names by id in detail and park ids by name in appPage.
     */
    @Resource
    private ParkFeignApi parkFeignApi;
    /**
     * Source of the enabled checklist items against which detail, webPage and exportList expand
     * each record's stored values.
     */
    @Resource
    private MaintainContentConfigService maintainContentConfigService;
    /**
     * Supplies the date-bounded org list that selList starts from.
     */
    @Resource
    private OrgValidConfService orgValidConfService;

    /**
     * Runs the checks and the save in one transaction; every refusal below throws before save is
     * reached, so nothing is written when the caller is refused.
     */
    @Transactional
    @Override
    public boolean add(ReportRecordSaveReq req, long currUserId, long currOrgId, String currOrgType, int reportType
            , String currOrgName, String currUserName) {
        RoutineReportRecord record = new RoutineReportRecord();
        // Status, reporter, report type and org are set after this copy, so they always come from
        // the method arguments, even if the request carried fields of the same name.
        BeanUtils.copyProperties(req, record);
        record.setReportType(reportType);
        // A new record always starts as waiting, the state audit accepts besides a null status.
        record.setAuditStatus(ReportAuditStatusTypeEnum.STATUS_WAIT.getType());
        record.setReportUserId(currUserId);
        record.setReportOrgName(currOrgName);
        record.setReportUserName(currUserName);

        //当前项目为后台录入，对应项目属于当前部门，管理部门是不用验证，养护部门需验证是否有养护权限（)
        if (!currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
            //验证养护权限
            if (!currOrgType.contains(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")) {
                // Reached when the type string lacks the manager token; a caller that also lacks
                // the maintenance token is refused outright. Tokens are matched as ':' + code +
                // ':', so a string like ':A:B:' matches codes A and B exactly, and a code that
                // merely starts with A does not match.
                throw new UnifiedException(UnifiedExceptionEnum.ORG_OTHER_NOT_ALLOW_DO_THIS);
            }
            // A maintenance caller must be a maintainer of the item: the lookup by item id and
            // current org id has to return at least one entry.
            Result<List<MaintenanceInfoResponse>> responseResult = maintenanceInfoFeignApi
                    .getByRelateId(req.getItemId(), currOrgId);
            // A failed remote call aborts with the remote error text instead of being read as
            // missing permission.
            if (responseResult.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(responseResult.getErr());
            }
            if (responseResult.getRet() == null || responseResult.getRet().isEmpty()) {
                throw new UnifiedException("报送对象所属养护单位不匹配");
            }
        }
        // Set after the permission branch, so the stored org is always the caller's org, for
        // managers and maintainers alike.
        record.setReportOrgId(currOrgId);

        // Null or empty contents leave reportContent unset, which the readers treat as no stored
        // values, giving null values for every config.
        if (req.getContents() != null && !req.getContents().isEmpty()) {
            //过滤不保存项目名称
            req.getContents().forEach(x -> x.setName(null));
            // Names are cleared before serializing because readers take names from the current
            // configs by id, so only id and value matter in the stored JSON. This changes the
            // request's own content objects.
            record.setReportContent(JSON.toJSONString(req.getContents()));
        }

        // Returns the insert result of the base service.
        return save(record);
    }

    /**
     * A non-manager may delete only rows reported by its own org. The rows are loaded and checked
     * first, and the first foreign row throws before any removal, so a mixed batch removes
     * nothing.
     */
    @Transactional
    @Override
    public boolean del(List<Long> ids, int reportType, long currOrgId, String currOrgType) {
        if (!currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
            // Ids that match no live row of this kind are absent from this list and so pass the
            // check.
            List<RoutineReportRecord> records = list(new LambdaQueryWrapper<RoutineReportRecord>()
                    .eq(RoutineReportRecord::getIsDeleted, 0)
                    .eq(RoutineReportRecord::getReportType, reportType)
                    .in(RoutineReportRecord::getId, ids)
            );
            for (RoutineReportRecord record : records) {
                if (!record.getReportOrgId().equals(currOrgId)) {
                    throw new UnifiedException("非本单位上报数据不能删除！");
                }
            }
        }
        // The removal uses the same three filters, so ids of the other kind and rows already
        // marked deleted are left untouched.
        return remove(new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .in(RoutineReportRecord::getId, ids));
    }

    @Override
    public ReportRecordDTO detail(long id, int reportType) {
        // Finds only a live row of the requested kind; an id that belongs to the other kind is
        // reported as missing.
        RoutineReportRecord record = getOne(new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .eq(RoutineReportRecord::getId, id)
        );
        if (record == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // The DTO starts as a property copy of the row; itemName and contents are then filled from
        // other sources.
        ReportRecordDTO dto = new ReportRecordDTO();
        BeanUtils.copyProperties(record, dto);

        // The item name comes from the river or the park service, depending on the kind. A null
        // reply leaves itemName null, while a failed call throws.
        if (dto.getItemId() != null) {
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                Result<RiverInfoDTO> riverRs = riverFeignApi.getRiverById(dto.getItemId());
                if (riverRs.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(riverRs.getErr());
                }
                if (riverRs.getRet() != null) {
                    dto.setItemName(riverRs.getRet().getName());
                }
            } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                Result<ParkDTO> parkRs = parkFeignApi.getParkById(dto.getItemId());
                if (parkRs.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(parkRs.getErr());
                }
                if (parkRs.getRet() != null) {
                    dto.setItemName(parkRs.getRet().getName());
                }
            }
        }

        //获取配置内容
        Map<Integer, List<MaintainContentConfig>> map = maintainContentConfigService.list(
                new LambdaQueryWrapper<MaintainContentConfig>()
                        .eq(MaintainContentConfig::getIsDeleted, 0)
                        .eq(MaintainContentConfig::getIsOpen, 1)
                        .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime)
        ).stream().collect(Collectors.groupingBy(MaintainContentConfig::getType));
        // The enabled configs are grouped by their type value, which is looked up with the
        // ReportTypeEnum codes. A kind with no configs keeps this empty list, so contents come out
        // empty.
        List<MaintainContentConfig> configs = new ArrayList<>();
        if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
            if (map.containsKey(ReportTypeEnum.RIVER_REPORT.getType())) {
                configs = map.get(ReportTypeEnum.RIVER_REPORT.getType());
            }
        } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
            if (map.containsKey(ReportTypeEnum.PARK_REPORT.getType())) {
                configs = map.get(ReportTypeEnum.PARK_REPORT.getType());
            }
        }

        List<MaintainContentDTO> contents = new ArrayList<>();
        // Maps each stored config id to its stored value. Entries with a null id or value are
        // skipped, and when an id repeats, the later entry wins.
        Map<Long, String> cm = new HashMap<>();
        if (!StringUtils.isEmpty(record.getReportContent())) {
            List<MaintainContentDTO> list = JSON.parseArray(record.getReportContent(), MaintainContentDTO.class);
            for (MaintainContentDTO cd : list) {
                if (cd.getId() != null && cd.getValue() != null) {
                    cm.put(cd.getId(), cd.getValue());
                }
            }
        }
        // Output follows config order, one entry per enabled config, not the stored order. For
        // stored [{5,'ok'},{9,'x'}] and enabled configs 5 then 7, contents become [5 with its name
        // and 'ok', 7 with its name and null]; 9 is dropped because it has no enabled config.
        for (MaintainContentConfig config : configs) {
            MaintainContentDTO d = new MaintainContentDTO();
            d.setId(config.getId());
            d.setName(config.getName());
            d.setValue(cm.get(d.getId()));
            contents.add(d);
        }
        dto.setContents(contents);
        return dto;
    }

    /**
     * Audits a batch as one unit: every id must resolve to a live row of this kind, belong to the
     * caller's org, and still be waiting or have no status.
     */
    @Transactional
    @Override
    public boolean audit(ReportAuditSaveReq req, long currUserId, long currOrgId, int reportType, String currUserName) {
        List<RoutineReportRecord> records = list(new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .in(RoutineReportRecord::getId, req.getIds())
        );
        // The row count must equal the id count, so an unknown id, an id of the other kind, or an
        // id repeated in the request fails the whole batch. A repeat fails because the query
        // returns each row once.
        if (records.isEmpty() || records.size() != req.getIds().size()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        for (RoutineReportRecord record : records) {
            if (!record.getReportOrgId().equals(currOrgId)) {
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_SAME_ERROR);
            }
            // A null status counts as auditable, like waiting; rows already passed or rejected
            // throw.
            if (record.getAuditStatus() != null
                    && record.getAuditStatus() != ReportAuditStatusTypeEnum.STATUS_WAIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.REPORT_AUDIT_STATUS_ERROR);
            }
            // Fields are set in memory only. Nothing is written until every row has passed both
            // checks and updateBatchById runs.
            record.setAuditTime(LocalDateTime.now());
            record.setAuditUserId(currUserId);
            record.setAuditDescription(req.getAuditDescription());
            record.setAuditUserName(currUserName);
            // A status of 1 means pass; any other value marks the row as rejected.
            record.setAuditStatus(req.getStatus() == 1 ? ReportAuditStatusTypeEnum.STATUS_PASS.getType()
                    : ReportAuditStatusTypeEnum.STATUS_REJECT.getType());
        }
        // Batch update by primary key of the rows loaded above, inside the method's transaction.
        return updateBatchById(records);
    }

    /**
     * Web list of one kind, newest reportDate first, then newest createTime. Each row gets its
     * item name, audit and delete flags and the expanded checklist.
     */
    @Override
    public Page<ReportRecordDTO> webPage(ReportRecordReq req, long currOrgId, String currOrgType, int reportType) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LambdaQueryWrapper<RoutineReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getReportType, reportType)
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .orderByDesc(RoutineReportRecord::getReportDate, RoutineReportRecord::getCreateTime);
        if (req.getItemId() != null) {
            lambdaQueryWrapper.eq(RoutineReportRecord::getItemId, req.getItemId());
        }
        if (StringUtils.isNotEmpty(req.getReportOrgName())) {
            // The org name filter is an exact match, not a partial one.
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportOrgName, req.getReportOrgName());
        }
        if (req.getAuditStatus() != null) {
            lambdaQueryWrapper.eq(RoutineReportRecord::getAuditStatus, req.getAuditStatus());
        }
        // timePeriod must be 'start~end' with both sides in yyyy-MM-dd, and between includes both
        // ends. A value without '~' throws when ts[1] is read, and a badly formatted date throws a
        // DateTimeParseException.
        if (!StringUtils.isEmpty(req.getTimePeriod())) {
            String[] ts = req.getTimePeriod().split("~");
            lambdaQueryWrapper.between(RoutineReportRecord::getReportDate,
                    LocalDate.parse(ts[0], df), LocalDate.parse(ts[1], df));
        }

        // The paged query fills total and records into this Page; current and size from the
        // request pass straight through.
        Page<RoutineReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        page(page, lambdaQueryWrapper);

        // The result copies size, current and total. When the page is empty, records keep the Page
        // default and the remote and config lookups below are skipped.
        Page<ReportRecordDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());
        if (!page.getRecords().isEmpty()) {
            // The whole item list of the kind is fetched once per page, not once per row. For any
            // other kind, names are only mapped if the default success result carries a list.
            Result<List<ItemInfoDTO>> rs;
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                rs = riverFeignApi.getItemList(1);
            } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                rs = riverFeignApi.getItemList(2);
            } else {
                rs = Result.newSuccess();
            }
            if (rs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rs.getErr());
            }
            // Id-to-name map. On a duplicate entity id the first name is kept, and a row whose
            // item is not in the list gets a null itemName.
            Map<Long, String> rns = new HashMap<>();
            if (rs.getRet() != null) {
                rns.putAll(rs.getRet().stream()
                        .collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1))
                );
            }

            //获取配置内容
            Map<Integer, List<MaintainContentConfig>> map = maintainContentConfigService.list(
                    new LambdaQueryWrapper<MaintainContentConfig>()
                            .eq(MaintainContentConfig::getIsDeleted, 0)
                            .eq(MaintainContentConfig::getIsOpen, 1)
                            .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime)
            ).stream().collect(Collectors.groupingBy(MaintainContentConfig::getType));
            // Configs are copied into a new list here, while detail uses the grouped list itself.
            List<MaintainContentConfig> configs = new ArrayList<>();
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                if (map.containsKey(ReportTypeEnum.RIVER_REPORT.getType())) {
                    configs.addAll(map.get(ReportTypeEnum.RIVER_REPORT.getType()));
                }
            } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                if (map.containsKey(ReportTypeEnum.PARK_REPORT.getType())) {
                    configs.addAll(map.get(ReportTypeEnum.PARK_REPORT.getType()));
                }
            }

            res.setRecords(
                    page.getRecords().stream().map(x -> {
                        ReportRecordDTO dto = new ReportRecordDTO();
                        BeanUtils.copyProperties(x, dto);
                        dto.setItemName(rns.get(dto.getItemId()));
                        //养护单位审核，本单位且为待审核
                        if (dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId)
                                && dto.getAuditStatus() == ReportAuditStatusTypeEnum.STATUS_WAIT.getType()) {
                            // Audit is offered only for rows of the caller's own org that are
                            // still waiting, in line with the org and status checks in audit.
                            dto.setCanAudit(1);
                        } else {
                            dto.setCanAudit(0);
                        }
                        //删除,本单位或者为管理单位
                        if (dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId)) {
                            // Delete is offered for own-org rows, or for any row when the caller
                            // is a manager, the same rule that del enforces.
                            dto.setCanDel(1);
                        } else if (currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
                            dto.setCanDel(1);
                        } else {
                            dto.setCanDel(0);
                        }


                        // The checklist is expanded as in detail: config order, stored values
                        // matched by id, missing values null.
                        List<MaintainContentDTO> contents = new ArrayList<>();
                        Map<Long, String> cm = new HashMap<>();
                        if (!StringUtils.isEmpty(x.getReportContent())) {
                            List<MaintainContentDTO> list = JSON.parseArray(x.getReportContent(), MaintainContentDTO.class);
                            for (MaintainContentDTO cd : list) {
                                if (cd.getId() != null && cd.getValue() != null) {
                                    cm.put(cd.getId(), cd.getValue());
                                }
                            }
                        }
                        for (MaintainContentConfig config : configs) {
                            MaintainContentDTO d = new MaintainContentDTO();
                            d.setId(config.getId());
                            d.setName(config.getName());
                            d.setValue(cm.get(d.getId()));
                            contents.add(d);
                        }
                        dto.setContents(contents);
                        return dto;
                    }).collect(Collectors.toList())
            );
        }
        return res;
    }

    /**
     * App list. Unlike webPage it can narrow to the caller's own reports, to a month or a day, and
     * to items matching a name. It returns no delete flag and no checklist.
     */
    @Override
    public Page<ReportRecordAppDTO> appPage(ReportRecordAppReq req, long currUserId,
                                            long currOrgId, int reportType) {
        LambdaQueryWrapper<RoutineReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .orderByDesc(RoutineReportRecord::getReportDate, RoutineReportRecord::getCreateTime);
        // type 1 keeps only reports made by the current user. type 2 narrows by exact org name,
        // and only when a name is given. Other values add neither filter.
        if (req.getType() == 1) {
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportUserId, currUserId);
        }
        if (req.getType() == 2 && StringUtils.isNotEmpty(req.getReportOrgName())) {
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportOrgName, req.getReportOrgName());
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        if (req.getTimeType() == 1 && !org.springframework.util.StringUtils.isEmpty(req.getTime())) {
            // Month mode: time is 'yyyy-MM'. '-01' is appended, and the range runs from that first
            // day up to, but not including, the first day of the next month. For month 11, that is
            // from 11-01 to before 12-01; plusMonths rolls month 12 into January of the following
            // year.
            LocalDate time = LocalDate.parse(req.getTime() + "-01", df);
            lambdaQueryWrapper.ge(RoutineReportRecord::getReportDate, time)
                    .lt(RoutineReportRecord::getReportDate, time.plusMonths(1));
        } else if (req.getTimeType() == 2 && !org.springframework.util.StringUtils.isEmpty(req.getTime())) {
            // Day mode: time is a full yyyy-MM-dd and must equal reportDate exactly.
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportDate, LocalDate.parse(req.getTime(), df));
        }
        if (req.getAuditStatus() != null) {
            lambdaQueryWrapper.eq(RoutineReportRecord::getAuditStatus, req.getAuditStatus());
        }
        if (!org.springframework.util.StringUtils.isEmpty(req.getName())) {
            // The name search turns the name into item ids through the river or the park service;
            // for any other kind the list stays empty.
            List<Long> itemIds = new ArrayList<>();
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getByName(req.getName());
                if (riverRs.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(riverRs.getErr());
                }
                if (riverRs.getRet() != null && !riverRs.getRet().isEmpty()) {
                    itemIds = riverRs.getRet().stream()
                            .map(ItemInfoDTO::getEntityId)
                            .collect(Collectors.toList());
                }
            }
            if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                Result<List<ParkDTO>> parkRs = parkFeignApi.getParkByName(req.getName());
                if (parkRs.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(parkRs.getErr());
                }
                if (parkRs.getRet() != null && !parkRs.getRet().isEmpty()) {
                    itemIds = parkRs.getRet().stream().map(ParkDTO::getEntityId)
                            .collect(Collectors.toList());
                }
            }
            // With no matching item no row can match, so an empty Page is returned at once,
            // without the requested current and size and without running the query.
            if (itemIds.isEmpty()) {
                return new Page<>();
            }
            // Otherwise rows are limited to the items found.
            lambdaQueryWrapper.in(RoutineReportRecord::getItemId, itemIds);
        }

        Page<RoutineReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        page(page, lambdaQueryWrapper);

        Page<ReportRecordAppDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());
        if (!page.getRecords().isEmpty()) {
            // Names are looked up as in webPage, and canAudit follows the same own-org and waiting
            // rule.
            Result<List<ItemInfoDTO>> rs;
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                rs = riverFeignApi.getItemList(1);
            } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                rs = riverFeignApi.getItemList(2);
            } else {
                rs = Result.newSuccess();
            }
            if (rs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if (rs.getRet() != null) {
                rns.putAll(rs.getRet().stream()
                        .collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1))
                );
            }

            res.setRecords(
                    page.getRecords().stream().map(x -> {
                        ReportRecordAppDTO dto = new ReportRecordAppDTO();
                        BeanUtils.copyProperties(x, dto);
                        dto.setItemName(rns.get(dto.getItemId()));
                        //养护单位审核，本单位且为待审核
                        if (dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId)
                                && dto.getAuditStatus() == ReportAuditStatusTypeEnum.STATUS_WAIT.getType()) {
                            dto.setCanAudit(1);
                        } else {
                            dto.setCanAudit(0);
                        }
                        return dto;
                    }).collect(Collectors.toList())
            );
        }
        return res;
    }


    /**
     * Unpaged export of one kind, expanded like webPage but without permission flags.
     */
    @Override
    public List<ReportRecordDTO> exportList(ReportRecordExportReq req, int reportType) {
        List<ReportRecordDTO> res = new ArrayList<>();
        LambdaQueryWrapper<RoutineReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType);
        // exportType 1 or 3 with ids exports exactly those ids, and 2 exports by filters. Any
        // other case, including 1 or 3 with no ids, returns an empty list without querying.
        if ((req.getExportType() == 1 || req.getExportType() == 3)
                && req.getExportIds() != null && !req.getExportIds().isEmpty()) {
            lambdaQueryWrapper.in(RoutineReportRecord::getId, req.getExportIds());
        } else if (req.getExportType() == 2) {
            if (req.getItemId() != null) {
                lambdaQueryWrapper.eq(RoutineReportRecord::getItemId, req.getItemId());
            }
            if (req.getReportOrgId() != null) {
                // Unlike webPage, the export filters by org id, not by org name.
                lambdaQueryWrapper.eq(RoutineReportRecord::getReportOrgId, req.getReportOrgId());
            }
            if (req.getAuditStatus() != null) {
                lambdaQueryWrapper.eq(RoutineReportRecord::getAuditStatus, req.getAuditStatus());
            }
            if (!StringUtils.isEmpty(req.getTimePeriod())) {
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String[] ts = req.getTimePeriod().split("~");
                lambdaQueryWrapper.between(RoutineReportRecord::getReportDate,
                        LocalDate.parse(ts[0], df), LocalDate.parse(ts[1], df));
            }
        } else {
            return res;
        }
        // The ordering is added here so it applies to both selection modes.
        List<RoutineReportRecord> records = list(lambdaQueryWrapper
                .orderByDesc(RoutineReportRecord::getReportDate, RoutineReportRecord::getCreateTime)
        );
        if (!records.isEmpty()) {
            Result<List<ItemInfoDTO>> rs;
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                rs = riverFeignApi.getItemList(1);
            } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                rs = riverFeignApi.getItemList(2);
            } else {
                rs = Result.newSuccess();
            }
            if (rs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if (rs.getRet() != null) {
                rns.putAll(rs.getRet().stream()
                        .collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1))
                );
            }

            //获取配置内容
            Map<Integer, List<MaintainContentConfig>> map = maintainContentConfigService.list(
                    new LambdaQueryWrapper<MaintainContentConfig>()
                            .eq(MaintainContentConfig::getIsDeleted, 0)
                            .eq(MaintainContentConfig::getIsOpen, 1)
                            .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime)
            ).stream().collect(Collectors.groupingBy(MaintainContentConfig::getType));
            List<MaintainContentConfig> configs = new ArrayList<>();
            if (reportType == ReportTypeEnum.RIVER_REPORT.getType()) {
                if (map.containsKey(ReportTypeEnum.RIVER_REPORT.getType())) {
                    configs.addAll(map.get(ReportTypeEnum.RIVER_REPORT.getType()));
                }
            } else if (reportType == ReportTypeEnum.PARK_REPORT.getType()) {
                if (map.containsKey(ReportTypeEnum.PARK_REPORT.getType())) {
                    configs.addAll(map.get(ReportTypeEnum.PARK_REPORT.getType()));
                }
            }

            // Each row is expanded into contents by the same id-matching rule as in detail, and
            // rows keep the query's order.
            records.forEach(x -> {
                ReportRecordDTO dto = new ReportRecordDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setItemName(rns.get(dto.getItemId()));

                List<MaintainContentDTO> contents = new ArrayList<>();
                Map<Long, String> cm = new HashMap<>();
                if (!StringUtils.isEmpty(x.getReportContent())) {
                    List<MaintainContentDTO> list = JSON.parseArray(x.getReportContent(), MaintainContentDTO.class);
                    for (MaintainContentDTO cd : list) {
                        if (cd.getId() != null && cd.getValue() != null) {
                            cm.put(cd.getId(), cd.getValue());
                        }
                    }
                }
                for (MaintainContentConfig config : configs) {
                    MaintainContentDTO d = new MaintainContentDTO();
                    d.setId(config.getId());
                    d.setName(config.getName());
                    d.setValue(cm.get(d.getId()));
                    contents.add(d);
                }
                dto.setContents(contents);
                res.add(dto);
            });
        }
        return res;

    }

    /**
     * Builds a selection list: the orgs valid between the given dates, minus one fixed org name,
     * followed by every org of basic-info type FIVE.
     */
    @Override
    public List<OrgValidInfo> selList(String startDate, String endDate) {
        List<OrgValidInfo> list = new ArrayList<>();
        List<OrgValidInfo> orgList = orgValidConfService.getOrgListByDate(startDate,endDate,null);
        if (!CollectionUtils.isEmpty(orgList)){
            // Removes entries whose orgName exactly equals the fixed name; the remaining entries
            // keep their order.
            orgList = orgList.stream().filter(e->!e.getOrgName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
            list.addAll(orgList);
        }
        // A null or empty ret adds nothing. Each added entry carries only its name, and names
        // already present from the first part are not removed.
        Result<List<OrgSelDTO>> rc = orgFeignApi.getOrgByType(null,
                com.valdanix.xiaoshan.basicinfo.api.enums.OrgTypeEnum.FIVE.getType());
        if (!CollectionUtils.isEmpty(rc.getRet())){
            rc.getRet().forEach(i->{
                OrgValidInfo org = new OrgValidInfo();
                org.setOrgName(i.getOrgName());
                list.add(org);
            });
        }
        // Order is the date-bounded orgs first, then the type FIVE orgs.
        return list;
    }
}
