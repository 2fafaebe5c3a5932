/*
 * Creates, deletes, audits and lists routine maintenance report records, with every operation
 * scoped to one report type integer (river or park). Records are stored through MyBatis-Plus, and
 * the filled-in content is kept as a JSON array of MaintainContentDTO items keyed by
 * content-config id. The read paths (detail, web page, app page, export) load the records and then
 * resolve item, staff and org names through Feign clients; any result whose rc is 1 becomes a
 * UnifiedException. Content is rebuilt by walking the open, non-deleted content configs for the
 * report type in their configured order and attaching the stored value for each config id.
 * Permissions are decided by finding a colon-wrapped org type code inside the caller's org type
 * string.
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
import com.valdanix.xiaoshan.pmms.application.service.RoutineReportRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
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

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * @desc 日常上报记录接口实现类
 */
@Service
public class RoutineReportRecordServiceImpl extends ServiceImpl<RoutineReportRecordMapper, RoutineReportRecord> implements RoutineReportRecordService {

    /**
     * Used only by add, to check that a maintenance org is linked to the item it reports on.
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    /**
     * Resolves org names: a single org in detail, and the getFirstOrg list in the paging and
     * export methods.
     */
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Serves river names in detail and river name search in appPage; its getItemList also supplies
     * the item-name maps for both report types (1 for river, 2 for park).
     */
    @Resource
    private RiverFeignApi riverFeignApi;
    /**
     * Turns staff ids into names for the reporter and the auditor.
     */
    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Serves the park name in detail and park name search in appPage.
     */
    @Resource
    private ParkFeignApi parkFeignApi;
    /**
     * Supplies the content configs that decide which fields a report shows and in what order.
     */
    @Resource
    private MaintainContentConfigService maintainContentConfigService;

    /**
     * Inserts a new record in waiting-audit status for the current user and org. Managers may
     * report on any item. Maintenance orgs must have at least one maintenance link between the
     * item and their org. Every other org type is rejected before anything is saved. Content names
     * are cleared before serializing, so only ids and values are stored, and detail or listing
     * takes names from the configs again. The caller's content objects are changed in place.
     */
    @Transactional
    @Override
    public boolean add(ReportRecordSaveReq req,long currUserId,long currOrgId,String currOrgType,int reportType) {

        RoutineReportRecord record = new RoutineReportRecord();
        // The fields set after this copy win over any same-named request properties, so the
        // request cannot choose the type, status or reporter.
        BeanUtils.copyProperties(req,record);
        record.setReportType(reportType);
        record.setAuditStatus(ReportAuditStatusTypeEnum.STATUS_WAIT.getType());
        record.setReportUserId(currUserId);
        // currOrgType is matched as a colon-delimited list. The type code is wrapped in colons
        // before the contains test, so a code is found only when colons stand on both sides of it
        // in the string.
        if(!currOrgType.contains(":"+OrgTypeEnum.ORG_MANAGER.getType()+":")){
            if(currOrgType.contains(":"+OrgTypeEnum.ORG_MAINTENANCE.getType()+":")){
                //养护单位
                Result<List<MaintenanceInfoResponse>> listResult = maintenanceInfoFeignApi.getByRelateId(req.getItemId(), currOrgId);
                // rc == 1 is treated as a failed remote call, and its error text is rethrown.
                if(listResult.getRc()==1){
                    throw new UnifiedException(listResult.getErr());
                }
                //判断是否是本单位的养护
                if(listResult.getRet()==null||listResult.getRet().isEmpty()){
                    throw new UnifiedException("报送对象所属养护单位不匹配");
                }
            }else{
                //无权限
                throw new UnifiedException(UnifiedExceptionEnum.ORG_OTHER_NOT_ALLOW_DO_THIS);
            }
        }
        // The org is set only after the permission checks pass; a rejected caller leaves nothing
        // written.
        record.setReportOrgId(currOrgId);
        // Null or empty contents leave reportContent unset, and the read methods then show every
        // config with a null value.
        if(req.getContents()!=null&&!req.getContents().isEmpty()) {
            //将填报内容的名称清除
            req.getContents().forEach(x -> x.setName(null));
            record.setReportContent(JSON.toJSONString(req.getContents()));
        }
        // Inserts the record and returns the boolean result of the insert.
        return save(record);
    }

    /**
     * Removes the records with the given ids that are non-deleted and of this report type.
     * Non-managers must own every matching record; a single foreign record aborts the whole call
     * before anything is removed. Ids that are missing or belong to another type are skipped by
     * both the ownership check and the removal, because both use the same filters.
     */
    @Transactional
    @Override
    public boolean del(List<Long> ids, int reportType,long currOrgId,String currOrgType) {

        if(!currOrgType.contains(":"+OrgTypeEnum.ORG_MANAGER.getType()+":")){
            //判断是否是本单位报送的
            List<RoutineReportRecord> records = list(new LambdaQueryWrapper<RoutineReportRecord>()
                    .eq(RoutineReportRecord::getIsDeleted, 0)
                    .eq(RoutineReportRecord::getReportType, reportType)
                    .in(RoutineReportRecord::getId, ids));
            for(RoutineReportRecord record: records){
                // Ownership means the record's reporting org equals the caller's org; the
                // reporting user is not checked.
                if(!record.getReportOrgId().equals(currOrgId)){
                    throw new UnifiedException("非本单位上报数据不能删除！");
                }
            }
        }

        // Uses the same conditions as the check above, so the rows that were checked are the rows
        // that are removed.
        return remove(new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .in(RoutineReportRecord::getId, ids));
    }

    /**
     * Builds the full view of one record: the org, item and people names, plus the content rebuilt
     * against the current configs. A missing, deleted or other-type id throws ID_NOT_EXIST.
     */
    @Override
    public ReportRecordDTO detail(long id,int reportType) {
        RoutineReportRecord record = getOne(new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .eq(RoutineReportRecord::getId, id));
        if(record==null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        ReportRecordDTO dto = new ReportRecordDTO();
        BeanUtils.copyProperties(record,dto);
        //设置填报单位
        if(dto.getReportOrgId()!=null){
            Result<OrgDTO> orgRs = orgFeignApi.getOrgById(dto.getReportOrgId());
            if(orgRs.getRc()==1){
                throw new UnifiedException(orgRs.getErr());
            }
            if(orgRs.getRet()!=null){
                dto.setReportOrgName(orgRs.getRet().getName());
            }
        }

        //设置填报对象
        if(dto.getItemId()!=null){
            // Only river and park types look up an item name; any other report type leaves
            // itemName null.
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()){
                Result<RiverInfoDTO> riverRs = riverFeignApi.getRiverById(dto.getItemId());
                if(riverRs.getRc()==1){
                    throw new UnifiedException(riverRs.getErr());
                }
                if(riverRs.getRet()!=null){
                    dto.setItemName(riverRs.getRet().getName());
                }
            }else if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                Result<ParkDTO> parkRs = parkFeignApi.getParkById(dto.getItemId());
                if(parkRs.getRc()==1){
                    throw new UnifiedException(parkRs.getErr());
                }
                if(parkRs.getRet()!=null){
                    dto.setItemName(parkRs.getRet().getName());
                }
            }
        }

        //设置填报人 审核人
        List<Long> uids = new ArrayList<>();
        // Reporter and auditor ids are gathered so one staff call resolves both. The auditor is
        // absent until the record is audited.
        if(dto.getReportUserId()!=null){
            uids.add(dto.getReportUserId());
        }
        if(dto.getAuditUserId()!=null){
            uids.add(dto.getAuditUserId());
        }
        if(!uids.isEmpty()){
            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(uids);
            if(staffRs.getRc()==1){
                throw new UnifiedException(staffRs.getErr());
            }
            if(staffRs.getRet()!=null){
                // If the same id appears twice, the first name is kept, so toMap does not throw on
                // duplicates.
                Map<Long,String> uns = staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName,(x1,x2)->x1));
                if(uns.containsKey(dto.getReportUserId())){
                    dto.setReportUserName(uns.get(dto.getReportUserId()));
                }
                if(uns.containsKey(dto.getAuditUserId())){
                    // The auditor name is prefixed with the reporting org's name when one was
                    // found. For example, org "Org A" and staff "User B" give "Org A-User B"; with
                    // no org name it is just "User B".
                    dto.setAuditUserName(StringUtils.isEmpty(dto.getReportOrgName())?uns.get(dto.getAuditUserId()):(dto.getReportOrgName()+"-"+uns.get(dto.getAuditUserId())));
                }
            }
        }

        //获取养护内容配置
        Map<Integer, List<MaintainContentConfig>> map = maintainContentConfigService.list(new LambdaQueryWrapper<MaintainContentConfig>()
                .eq(MaintainContentConfig::getIsDeleted, 0)
                .eq(MaintainContentConfig::getIsOpen, 1)
                .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime)
        ).stream().collect(Collectors.groupingBy(MaintainContentConfig::getType));
        // Configs are grouped by their type, which uses the same integers as the report type. An
        // unknown report type, or a type with no open configs, gives an empty list, and the
        // content list is then empty too.
        List<MaintainContentConfig> configs = new ArrayList<>();
        if(reportType==ReportTypeEnum.RIVER_REPORT.getType()){
            if(map.containsKey(ReportTypeEnum.RIVER_REPORT.getType())){
                configs = map.get(ReportTypeEnum.RIVER_REPORT.getType());
            }
        }else  if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
            if(map.containsKey(ReportTypeEnum.PARK_REPORT.getType())){
                configs = map.get(ReportTypeEnum.PARK_REPORT.getType());
            }
        }
        //填报内容包装
        List<MaintainContentDTO> contents = new ArrayList<>();

        // Maps config id to stored value. Entries with a null id or value are skipped, and a later
        // duplicate id overwrites an earlier one.
        Map<Long,String> cm = new HashMap<>();
        //获取填报内容
        if(!org.apache.commons.lang3.StringUtils.isEmpty(record.getReportContent())){
            List<MaintainContentDTO> list =JSON.parseArray(record.getReportContent(),MaintainContentDTO.class);

            for(MaintainContentDTO cd:list){
                if(cd.getId()!=null&&cd.getValue()!=null){
                    cm.put(cd.getId(),cd.getValue());
                }
            }
        }

        // The output follows the config order (orderIndex, then createTime), not the stored order.
        // Stored values whose config is closed or deleted are dropped, and configs without a
        // stored value get null. Example: configs [5, 7] with stored [{7,"done"}, {9,"x"}] give
        // [{5,null}, {7,"done"}].
        for(MaintainContentConfig config:configs){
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
     * Audits every id in one transaction. Each id must match a non-deleted record of this type,
     * belong to the caller's org and still be waiting. Any failure throws before updateBatchById,
     * so either all records are updated or none.
     */
    @Transactional
    @Override
    public boolean audit(ReportAuditSaveReq req,long currUserId, long currOrgId,int reportType) {
        List<RoutineReportRecord> records = list(new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .in(RoutineReportRecord::getId, req.getIds()));
        // The size test also rejects duplicate ids. For example, ids [3, 3] load one row, 1 != 2,
        // so ID_NOT_EXIST is thrown.
        if(records.isEmpty()||records.size()!=req.getIds().size()){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        for(RoutineReportRecord record:records){
            //判断本单位的填报记录
            if(!record.getReportOrgId().equals(currOrgId)){
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_SAME_ERROR);
            }
            //判断是否是待审核的记录
            if(record.getAuditStatus()!=null&&record.getAuditStatus()!=ReportAuditStatusTypeEnum.STATUS_WAIT.getType()){
                throw new UnifiedException(UnifiedExceptionEnum.REPORT_AUDIT_STATUS_ERROR);
            }
            record.setAuditTime(LocalDateTime.now());
            record.setAuditUserId(currUserId);
            record.setAuditDescription(req.getAuditDescription());
            // Only status 1 means pass; every other value, including 0 or 2, is stored as reject.
            record.setAuditStatus(req.getStatus()==1?ReportAuditStatusTypeEnum.STATUS_PASS.getType():ReportAuditStatusTypeEnum.STATUS_REJECT.getType());

        }

        // The same auditor, time and description are written to every record in the batch.
        return updateBatchById(records);
    }

    /**
     * Returns a page of records for the web list, filtered by item, org, audit status and an
     * optional date range. Each row gets names, canAudit and canDel flags, and its content rebuilt
     * against the configs. The name and config lookups run once per page, not once per row, and
     * are skipped when the page is empty.
     */
    @Override
    public Page<ReportRecordDTO> webPage(ReportRecordReq req,long currOrgId,String currOrgType, int reportType) {
        // timePeriod is expected as "yyyy-MM-dd~yyyy-MM-dd", and between includes both end dates.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LambdaQueryWrapper<RoutineReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getReportType, reportType)
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .orderByDesc(RoutineReportRecord::getReportDate,RoutineReportRecord::getCreateTime);
        if(req.getItemId()!=null){
            lambdaQueryWrapper.eq(RoutineReportRecord::getItemId,req.getItemId());
        }
        if(req.getReportOrgId()!=null){
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportOrgId, req.getReportOrgId());
        }
        if(req.getAuditStatus()!=null){
            lambdaQueryWrapper.eq(RoutineReportRecord::getAuditStatus, req.getAuditStatus());
        }
        if(!org.apache.commons.lang3.StringUtils.isEmpty(req.getTimePeriod())) {
            String[] ts = req.getTimePeriod().split("~");
            lambdaQueryWrapper.between(RoutineReportRecord::getReportDate, LocalDate.parse(ts[0], df), LocalDate.parse(ts[1], df));
        }
        // Paging comes from the request; page() fills in the records and the total of the query.
        Page<RoutineReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        page(page,lambdaQueryWrapper);
        // The paging metadata is copied to the DTO page. Its records are set only when the query
        // found any rows.
        Page<ReportRecordDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());

        if(!page.getRecords().isEmpty()){
            Result<List<ItemInfoDTO>> rs;
            // Both types are served by riverFeignApi.getItemList, 1 for rivers and 2 for parks.
            // Other types use an empty success result, so item names stay null.
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()) {
                //先获取河流名称
                rs = riverFeignApi.getItemList(1);
            }else if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                rs = riverFeignApi.getItemList(2);
            }else{
                rs = Result.newSuccess();
            }
            if(rs.getRc()==1){
                throw new UnifiedException(rs.getErr());
            }
            Map<Long,String> rns = new HashMap<>();
            if(rs.getRet()!=null){
                rns.putAll(rs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName,(x1, x2)->x1)));
            }
            //获取用户信息
            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(null);
            // detail(null) is used instead of the page's ids, and whatever it returns is turned
            // into an id-to-name map for all rows.
            if(staffRs.getRc()==1){
                throw new UnifiedException(staffRs.getErr());
            }
            Map<Long,String> uns = new HashMap<>();
            if(staffRs.getRet()!=null){
                uns.putAll(staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName,(x1, x2)->x1)));
            }
            //获取单位信息
            Result<List<OrgDTO>> orgRs = orgFeignApi.getFirstOrg(null);
            // getFirstOrg(null) supplies the org name map. An org missing from it gives a null
            // reportOrgName.
            if(orgRs.getRc()==1){
                throw new UnifiedException(orgRs.getErr());
            }
            Map<Long,String> ons = new HashMap<>();
            if(orgRs.getRet()!=null){
                ons.putAll(orgRs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName,(x1, x2)->x1)));
            }

            //获取养护内容配置
            Map<Integer, List<MaintainContentConfig>> map = maintainContentConfigService.list(new LambdaQueryWrapper<MaintainContentConfig>()
                    .eq(MaintainContentConfig::getIsDeleted, 0)
                    .eq(MaintainContentConfig::getIsOpen, 1)
                    .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime)
            ).stream().collect(Collectors.groupingBy(MaintainContentConfig::getType));
            // The configs are copied into a fresh list, so the grouped lists are not shared across
            // rows.
            List<MaintainContentConfig> configs = new ArrayList<>();
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()){
                if(map.containsKey(ReportTypeEnum.RIVER_REPORT.getType())){
                    configs.addAll(map.get(ReportTypeEnum.RIVER_REPORT.getType()));
                }
            }else  if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                if(map.containsKey(ReportTypeEnum.PARK_REPORT.getType())){
                    configs.addAll(map.get(ReportTypeEnum.PARK_REPORT.getType()));
                }
            }

            res.setRecords(page.getRecords().stream().map(x->{
                ReportRecordDTO dto = new ReportRecordDTO();
                BeanUtils.copyProperties(x,dto);
                dto.setItemName(rns.get(dto.getItemId()));
                dto.setReportUserName(uns.get(dto.getReportUserId()));
                dto.setReportOrgName(ons.get(dto.getReportOrgId()));

                //是否可以审核
                if(dto.getReportOrgId()!=null&&dto.getReportOrgId().equals(currOrgId)&&dto.getAuditStatus()==ReportAuditStatusTypeEnum.STATUS_WAIT.getType()){
                    dto.setCanAudit(1);
                }else{
                    dto.setCanAudit(0);
                }
                //是否可删除
                if(dto.getReportOrgId()!=null&&dto.getReportOrgId().equals(currOrgId)){
                    dto.setCanDel(1);
                }else if(currOrgType.contains(":"+OrgTypeEnum.ORG_MANAGER.getType()+":")){
                    dto.setCanDel(1);
                }else{
                    dto.setCanDel(0);
                }

                // The content is rebuilt per row exactly as in detail, against the configs loaded
                // once above.
                List<MaintainContentDTO> contents = new ArrayList<>();

                Map<Long,String> cm = new HashMap<>();
                //获取填报内容
                if(!org.apache.commons.lang3.StringUtils.isEmpty(x.getReportContent())){
                    List<MaintainContentDTO> list =JSON.parseArray(x.getReportContent(),MaintainContentDTO.class);

                    for(MaintainContentDTO cd:list){
                        if(cd.getId()!=null&&cd.getValue()!=null){
                            cm.put(cd.getId(),cd.getValue());
                        }
                    }
                }

                for(MaintainContentConfig config:configs){
                    MaintainContentDTO d = new MaintainContentDTO();
                    d.setId(config.getId());
                    d.setName(config.getName());
                    d.setValue(cm.get(d.getId()));
                    contents.add(d);
                }
                dto.setContents(contents);
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Returns a page of records for the app list. A type 1 request limits results to the caller's
     * own reports, and type 2 optionally filters by org. Month or day filters, audit status and an
     * item-name search narrow the results further. Rows carry names and canAudit but no content or
     * canDel.
     */
    @Override
    public Page<ReportRecordAppDTO> appPage(ReportRecordAppReq req, long currUserId,long currOrgId,int reportType) {

        LambdaQueryWrapper<RoutineReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType, reportType)
                .orderByDesc(RoutineReportRecord::getReportDate,RoutineReportRecord::getCreateTime);
        // Type 1 shows only records the current user reported; other type values add no user
        // filter.
        if(req.getType()==1){
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportUserId,currUserId);
        }
        if(req.getType()==2){
            // Type 2 filters by org only when reportOrgId is given; otherwise all orgs are shown.
            if(req.getReportOrgId()!=null) {
                lambdaQueryWrapper.eq(RoutineReportRecord::getReportOrgId, req.getReportOrgId());
            }
        }

        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // For a month query, time is "yyyy-MM". Appending "-01" gives the month's first day, and
        // the range runs from that day up to, but not including, the first day of the next month.
        if(req.getTimeType()==1&&!StringUtils.isEmpty(req.getTime())){
            //月份查询
            LocalDate time = LocalDate.parse(req.getTime()+"-01",df);
            lambdaQueryWrapper
                    .ge(RoutineReportRecord::getReportDate, time)
                    .lt(RoutineReportRecord::getReportDate, time.plusMonths(1));
        }else if(req.getTimeType()==2&&!StringUtils.isEmpty(req.getTime())){
            //日期查询
            lambdaQueryWrapper.eq(RoutineReportRecord::getReportDate, LocalDate.parse(req.getTime(),df));
        }

        //状态查询
        if(req.getAuditStatus()!=null){
            lambdaQueryWrapper.eq(RoutineReportRecord::getAuditStatus,req.getAuditStatus());
        }

        // A name search is turned into matching item ids for the report type. For other report
        // types no lookup runs, the id list stays empty, and an empty page is returned.
        if(!StringUtils.isEmpty(req.getName())){
            //通过对象名称获取对象idList
            List<Long> itemIds = new ArrayList<>();
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()) {
                Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getByName(req.getName());
                if(riverRs.getRc()==1){
                    throw new UnifiedException(riverRs.getErr());
                }
                if(riverRs.getRet()!=null&&!riverRs.getRet().isEmpty()) {
                    itemIds = riverRs.getRet().stream().map(ItemInfoDTO::getEntityId).collect(Collectors.toList());
                }
            }
            if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                Result<List<ParkDTO>> parkRs = parkFeignApi.getParkByName(req.getName());
                if(parkRs.getRc()==1){
                    throw new UnifiedException(parkRs.getErr());
                }
                if(parkRs.getRet()!=null&&!parkRs.getRet().isEmpty()) {
                    itemIds = parkRs.getRet().stream().map(ParkDTO::getEntityId).collect(Collectors.toList());
                }
            }
            // When no item matches, an empty default Page is returned before any record query, so
            // its total and paging are not taken from the request.
            if(itemIds.isEmpty()){
                return new Page<>();
            }
            lambdaQueryWrapper.in(RoutineReportRecord::getItemId,itemIds);
        }

        Page<RoutineReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        // Runs the query with all filters; the name lookups below then run only for a non-empty
        // page.
        page(page,lambdaQueryWrapper);
        Page<ReportRecordAppDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());

        // The name maps are built the same way as in webPage and resolved per row in the same way.
        if(!page.getRecords().isEmpty()){
            Result<List<ItemInfoDTO>> rs;
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()) {
                //先获取河流名称
                rs = riverFeignApi.getItemList(1);
            }else if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                rs = riverFeignApi.getItemList(2);
            }else{
                rs = Result.newSuccess();
            }
            if(rs.getRc()==1){
                throw new UnifiedException(rs.getErr());
            }
            Map<Long,String> rns = new HashMap<>();
            if(rs.getRet()!=null){
                rns.putAll(rs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName,(x1, x2)->x1)));
            }
            //获取用户信息
            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(null);
            if(staffRs.getRc()==1){
                throw new UnifiedException(staffRs.getErr());
            }
            Map<Long,String> uns = new HashMap<>();
            if(staffRs.getRet()!=null){
                uns.putAll(staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName,(x1, x2)->x1)));
            }
            //获取单位信息
            Result<List<OrgDTO>> orgRs = orgFeignApi.getFirstOrg(null);
            if(orgRs.getRc()==1){
                throw new UnifiedException(orgRs.getErr());
            }
            Map<Long,String> ons = new HashMap<>();
            if(orgRs.getRet()!=null){
                ons.putAll(orgRs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName,(x1, x2)->x1)));
            }

            res.setRecords(page.getRecords().stream().map(x->{
                ReportRecordAppDTO dto = new ReportRecordAppDTO();
                BeanUtils.copyProperties(x,dto);
                dto.setItemName(rns.get(dto.getItemId()));
                dto.setReportUserName(uns.get(dto.getReportUserId()));
                dto.setReportOrgName(ons.get(dto.getReportOrgId()));

                //是否可以审核
                if(dto.getReportOrgId()!=null&&dto.getReportOrgId().equals(currOrgId)&&dto.getAuditStatus()==ReportAuditStatusTypeEnum.STATUS_WAIT.getType()){
                    dto.setCanAudit(1);
                }else{
                    dto.setCanAudit(0);
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Returns every matching record, unpaged, for export. Types 1 and 3 export the given ids, and
     * type 2 exports by filter conditions. Any other combination returns an empty list without
     * querying. Each row gets names and rebuilt content, like webPage.
     */
    @Override
    public List<ReportRecordDTO> exportList(ReportRecordExportReq req, int reportType) {

        List<ReportRecordDTO> res = new ArrayList<>();
        LambdaQueryWrapper<RoutineReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<RoutineReportRecord>()
                .eq(RoutineReportRecord::getIsDeleted, 0)
                .eq(RoutineReportRecord::getReportType,reportType);
        // Types 1 and 3 need a non-empty id list. Type 1 with null ids is not type 2, so it falls
        // to the final branch and returns empty.
        if((req.getExportType()==1||req.getExportType()==3)&&(req.getExportIds()!=null&&!req.getExportIds().isEmpty())){
            //导出选中数据
            lambdaQueryWrapper.in(RoutineReportRecord::getId, req.getExportIds());
        }else if(req.getExportType()==2){
            //导出查询条件 数据
            if(req.getItemId()!=null){
                lambdaQueryWrapper.eq(RoutineReportRecord::getItemId,req.getItemId());
            }
            if(req.getReportOrgId()!=null){
                lambdaQueryWrapper.eq(RoutineReportRecord::getReportOrgId, req.getReportOrgId());
            }
            if(req.getAuditStatus()!=null){
                lambdaQueryWrapper.eq(RoutineReportRecord::getAuditStatus, req.getAuditStatus());
            }
            // The date range uses the same "yyyy-MM-dd~yyyy-MM-dd" format and inclusive bounds as
            // webPage.
            if(!org.apache.commons.lang3.StringUtils.isEmpty(req.getTimePeriod())) {
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String[] ts = req.getTimePeriod().split("~");
                lambdaQueryWrapper.between(RoutineReportRecord::getReportDate, LocalDate.parse(ts[0], df), LocalDate.parse(ts[1], df));
            }
        }else{
            return res;
        }

        // Sorted newest report date first, then newest creation time first, like the paged lists.
        List<RoutineReportRecord> records = list(lambdaQueryWrapper.orderByDesc(RoutineReportRecord::getReportDate,RoutineReportRecord::getCreateTime));

        if(!records.isEmpty()){
            Result<List<ItemInfoDTO>> rs;
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()) {
                //先获取河流名称
                rs = riverFeignApi.getItemList(1);
            }else if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                rs = riverFeignApi.getItemList(2);
            }else{
                rs = Result.newSuccess();
            }
            if(rs.getRc()==1){
                throw new UnifiedException(rs.getErr());
            }
            Map<Long,String> rns = new HashMap<>();
            if(rs.getRet()!=null){
                rns.putAll(rs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName,(x1, x2)->x1)));
            }
            //获取用户信息
            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(null);
            if(staffRs.getRc()==1){
                throw new UnifiedException(staffRs.getErr());
            }
            Map<Long,String> uns = new HashMap<>();
            if(staffRs.getRet()!=null){
                uns.putAll(staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName,(x1, x2)->x1)));
            }
            //获取单位信息
            Result<List<OrgDTO>> orgRs = orgFeignApi.getFirstOrg(null);
            if(orgRs.getRc()==1){
                throw new UnifiedException(orgRs.getErr());
            }
            Map<Long,String> ons = new HashMap<>();
            if(orgRs.getRet()!=null){
                ons.putAll(orgRs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName,(x1, x2)->x1)));
            }

            //获取养护内容配置
            Map<Integer, List<MaintainContentConfig>> map = maintainContentConfigService.list(new LambdaQueryWrapper<MaintainContentConfig>()
                    .eq(MaintainContentConfig::getIsDeleted, 0)
                    .eq(MaintainContentConfig::getIsOpen, 1)
                    .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime)
            ).stream().collect(Collectors.groupingBy(MaintainContentConfig::getType));
            // Config selection matches webPage; an unknown report type gives rows with empty
            // content lists.
            List<MaintainContentConfig> configs = new ArrayList<>();
            if(reportType==ReportTypeEnum.RIVER_REPORT.getType()){
                if(map.containsKey(ReportTypeEnum.RIVER_REPORT.getType())){
                    configs.addAll(map.get(ReportTypeEnum.RIVER_REPORT.getType()));
                }
            }else  if(reportType==ReportTypeEnum.PARK_REPORT.getType()){
                if(map.containsKey(ReportTypeEnum.PARK_REPORT.getType())){
                    configs.addAll(map.get(ReportTypeEnum.PARK_REPORT.getType()));
                }
            }

            // Rows are appended in query order, so the export keeps the sort applied above.
            records.forEach(x->{
                ReportRecordDTO dto = new ReportRecordDTO();
                BeanUtils.copyProperties(x,dto);
                dto.setItemName(rns.get(dto.getItemId()));
                dto.setReportUserName(uns.get(dto.getReportUserId()));
                dto.setReportOrgName(ons.get(dto.getReportOrgId()));

                List<MaintainContentDTO> contents = new ArrayList<>();

                Map<Long,String> cm = new HashMap<>();
                //获取填报内容
                if(!org.apache.commons.lang3.StringUtils.isEmpty(x.getReportContent())){
                    List<MaintainContentDTO> list =JSON.parseArray(x.getReportContent(),MaintainContentDTO.class);

                    for(MaintainContentDTO cd:list){
                        if(cd.getId()!=null&&cd.getValue()!=null){
                            cm.put(cd.getId(),cd.getValue());
                        }
                    }
                }

                for(MaintainContentConfig config:configs){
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
}
