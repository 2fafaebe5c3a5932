/*
 * Implements the service for outfall report records. It creates a report with its picture and
 * video attachments, deletes reports and their attachments, audits pending reports, and reads
 * reports back as a detail view, web and app pages, or an export list. Writes go through the
 * MyBatis-Plus base mapper and the attachment service. Reads fill in display names by calling
 * remote clients for organisations, staff, rivers and files whenever there are rows to show. A
 * colon-wrapped org-type string decides what the caller may add, delete or audit, and each remote
 * result with an rc of 1 is rethrown as a UnifiedException carrying its err text.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.OutfallReportRecordSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportAuditSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordAppReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordExportReq;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRecordReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.BusinessFileDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OutfallReportRecordAppDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OutfallReportRecordDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.vo.OutfallReportExportVo;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportAuditStatusTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OutfallReportFile;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OutfallReportRecord;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.OutfallReportRecordMapper;
import com.valdanix.xiaoshan.pmms.application.service.OutfallReportFileService;
import com.valdanix.xiaoshan.pmms.application.service.OutfallReportRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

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
 * <p>
 * 排口上报记录表 服务实现类
 * </p>
 *
 */
@Service
public class OutfallReportRecordServiceImpl extends ServiceImpl<OutfallReportRecordMapper, OutfallReportRecord> implements OutfallReportRecordService {

    /**
     * Resolves organisation names: one organisation by id in detail, and the first-level
     * organisation list in the paged and export reads.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Resolves staff names; detail passes the ids it needs, while the list reads pass null and map
     * whatever list comes back.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Supplies river names: by id in detail, as the item list of type 1 for the list reads, and by
     * name search in appPage.
     */
    @Resource
    private RiverFeignApi riverFeignApi;

    /**
     * Used only by add, to check that a maintenance organisation is linked to the reported river.
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;

    /**
     * Owns the attachment rows that tie a record id to a file id, typed 1 for pictures and 2 for
     * videos.
     */
    @Resource
    private OutfallReportFileService outfallReportFileService;

    /**
     * Turns stored file ids into file metadata, which detail uses to build download URLs.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Creates one pending report for the caller and attaches its pictures and videos. Managers may
     * report for any river, a maintenance organisation may only report a river it is linked to,
     * and any other org type is rejected before anything is written. Returns whether exactly one
     * record row was inserted.
     */
    @Override
    @Transactional
    public boolean add(OutfallReportRecordSaveReq req, long currUserId, long currOrgId, String currOrgType) {
        OutfallReportRecord record = new OutfallReportRecord();
        // Copies matching properties from the request; the status, reporting user and reporting
        // org set afterwards override whatever the request carried.
        BeanUtils.copyProperties(req, record);
        //设置默认状态
        record.setAuditStatus(ReportAuditStatusTypeEnum.STATUS_WAIT.getType());
        record.setReportUserId(currUserId);
        // The type codes are wrapped in colons so a code matches only as a whole colon-bounded
        // entry of currOrgType, not as part of a longer code. A manager match skips every check
        // below.
        if (!currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
            if (currOrgType.contains(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")) {
                //养护单位上报时，判断是否属于本单位
                Result<List<MaintenanceInfoResponse>> responseResult = maintenanceInfoFeignApi.getByRelateId(req.getRiverId(), currOrgId);
                if (responseResult.getRc() == 1) {
                    throw new UnifiedException(responseResult.getErr());
                }
                if (responseResult.getRet() == null || responseResult.getRet().isEmpty()) {
                    throw new UnifiedException("河道所属养护单位不匹配");
                }
            } else {
                //其他单位不能添加数据
                throw new UnifiedException(UnifiedExceptionEnum.ORG_OTHER_NOT_ALLOW_DO_THIS);
            }
        }
        // Set only after the permission checks have passed, so a rejected caller never reaches the
        // insert.
        record.setReportOrgId(currOrgId);
        // An insert count of 1 counts as success; the attachment rows below read record.getId(),
        // which relies on this insert having set the generated id.
        boolean b = baseMapper.insert(record) == 1;
        // Gathers pictures as type 1 and videos as type 2; null or empty id lists simply add
        // nothing.
        List<OutfallReportFile> reportFiles = new ArrayList<>();
        if (req.getPicIds() != null && !req.getPicIds().isEmpty()) {
            req.getPicIds().forEach(x -> {
                OutfallReportFile file = new OutfallReportFile();
                file.setFileType(1);
                file.setRecordId(record.getId());
                file.setFileId(x);
                reportFiles.add(file);
            });
        }
        if (req.getVideoIds() != null && !req.getVideoIds().isEmpty()) {
            req.getVideoIds().forEach(x -> {
                OutfallReportFile file = new OutfallReportFile();
                file.setFileType(2);
                file.setRecordId(record.getId());
                file.setFileId(x);
                reportFiles.add(file);
            });
        }
        // Attachments are saved only when the record insert succeeded; because the method is
        // transactional, a runtime exception from saveBatch also rolls back the record insert.
        if (b && !reportFiles.isEmpty()) {
            outfallReportFileService.saveBatch(reportFiles);
        }
        return b;
    }

    /**
     * Deletes the given reports and their attachment rows in one transaction. Non-managers may
     * delete only reports their own organisation submitted, and one foreign report in the list
     * rejects the whole call before anything is removed. Returns the outcome of the record removal
     * only.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids, long currOrgId, String currOrgType) {
        if (!currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
            //非管理单位只能删除本单位上报数据
            List<OutfallReportRecord> outfallReportRecords = list(new LambdaQueryWrapper<OutfallReportRecord>()
                    .eq(OutfallReportRecord::getIsDeleted, 0)
                    .in(OutfallReportRecord::getId, ids));
            // Only ids that match a live row are checked; ids with no matching row raise nothing
            // here and are passed on unchanged to the removals below.
            for (OutfallReportRecord record : outfallReportRecords) {
                if (!record.getReportOrgId().equals(currOrgId)) {
                    throw new UnifiedException("非本单位上报数据不能删除！");
                }
            }
        }
        // Attachment rows go first so no live attachment points at a removed record; since both
        // steps share the transaction, an exception in the second step also undoes the first.
        outfallReportFileService.remove(new LambdaQueryWrapper<OutfallReportFile>()
                .eq(OutfallReportFile::getIsDeleted, 0)
                .in(OutfallReportFile::getRecordId, ids));
        return remove(new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .in(OutfallReportRecord::getId, ids));
    }

    /**
     * Loads one live report and enriches it with names and file links. An unknown or deleted id
     * raises ID_NOT_EXIST. Each remote lookup is skipped when its id is null, and a null ret
     * leaves the matching name unset.
     */
    @Override
    public OutfallReportRecordDTO detail(long id) {
        OutfallReportRecord record = getOne(new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .eq(OutfallReportRecord::getId, id));
        if (record == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        OutfallReportRecordDTO dto = new OutfallReportRecordDTO();
        BeanUtils.copyProperties(record, dto);
        if (dto.getReportOrgId() != null) {
            Result<OrgDTO> orgRs = orgFeignApi.getOrgById(dto.getReportOrgId());
            if (orgRs.getRc() == 1) {
                throw new UnifiedException(orgRs.getErr());
            }
            if (orgRs.getRet() != null) {
                dto.setReportOrgName(orgRs.getRet().getName());
            }
        }

        if (dto.getRiverId() != null) {
            Result<RiverInfoDTO> riverRs = riverFeignApi.getRiverById(dto.getRiverId());
            if (riverRs.getRc() == 1) {
                throw new UnifiedException(riverRs.getErr());
            }
            if (riverRs.getRet() != null) {
                dto.setRiverName(riverRs.getRet().getName());
            }
        }
        // Both users are resolved in one staff call; the list holds zero to two ids, and an empty
        // list skips the call.
        List<Long> uids = new ArrayList<>();
        if (dto.getReportUserId() != null) uids.add(dto.getReportUserId());
        if (dto.getAuditUserId() != null) uids.add(dto.getAuditUserId());
        if (!uids.isEmpty()) {
            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(uids);
            if (staffRs.getRc() == 1) {
                throw new UnifiedException(staffRs.getErr());
            }
            if (staffRs.getRet() != null) {
                // When staff ids repeat, the first name seen is kept, so toMap cannot fail on
                // duplicates.
                Map<Long, String> uns = staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (x1, x2) -> x1));
                if (uns.containsKey(dto.getReportUserId())) {
                    dto.setReportUserName(uns.get(dto.getReportUserId()));
                }
                // The audit user's name is prefixed with the reporting organisation's name when
                // one was found: org name "A" and auditor "B" give "A-B", and with no org name
                // just "B" is shown.
                if (uns.containsKey(dto.getAuditUserId())) {
                    dto.setAuditUserName(StringUtils.isEmpty(dto.getReportOrgName()) ?
                            uns.get(dto.getAuditUserId()) : dto.getReportOrgName() + "-" + uns.get(dto.getAuditUserId()));
                }
            }
        }

        // Attachments are split by fileType, 1 into pics and 2 into videos, and each group is
        // resolved with one file-service call; rows of any other type are ignored.
        List<OutfallReportFile> files = outfallReportFileService.list(new LambdaQueryWrapper<OutfallReportFile>()
                .eq(OutfallReportFile::getIsDeleted, 0)
                .eq(OutfallReportFile::getRecordId, id));
        if (!files.isEmpty()) {
            List<String> picIds = files.stream().filter(x -> x.getFileType() == 1).map(OutfallReportFile::getFileId).collect(Collectors.toList());
            if (!picIds.isEmpty()) {
                // Only ret is checked on this result, and a null or empty ret leaves pics unset.
                // Each URL is the master URL with the fid appended directly, with no separator
                // added here.
                com.valdanix.dto.Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(picIds);
                if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                    dto.setPics(fds.getRet().stream().map(v -> {
                        BusinessFileDTO fileDTO = new BusinessFileDTO();
                        fileDTO.setFileId(v.getId());
                        fileDTO.setFileName(v.getFileName());
                        fileDTO.setFileSize(v.getFileSize());
                        fileDTO.setFileUrl(v.getSeaWeedfsMasterUrl() + v.getFid());
                        fileDTO.setSuffix(v.getSuffix());
                        return fileDTO;
                    }).collect(Collectors.toList()));
                }
            }
            List<String> videoIds = files.stream().filter(x -> x.getFileType() == 2).map(OutfallReportFile::getFileId).collect(Collectors.toList());
            if (!videoIds.isEmpty()) {
                // Same mapping as for pictures, filling videos instead.
                com.valdanix.dto.Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(videoIds);
                if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                    dto.setVideos(fds.getRet().stream().map(v -> {
                        BusinessFileDTO fileDTO = new BusinessFileDTO();
                        fileDTO.setFileId(v.getId());
                        fileDTO.setFileName(v.getFileName());
                        fileDTO.setFileSize(v.getFileSize());
                        fileDTO.setFileUrl(v.getSeaWeedfsMasterUrl() + v.getFid());
                        fileDTO.setSuffix(v.getSuffix());
                        return fileDTO;
                    }).collect(Collectors.toList()));
                }
            }
        }
        return dto;
    }

    /**
     * Applies one decision to a batch of pending reports. Every id must match a live row, and each
     * row must belong to the caller's organisation and be waiting or have no status yet; otherwise
     * the call throws before any row is updated. A status of 1 passes the reports, and any other
     * value rejects them.
     */
    @Override
    public boolean audit(ReportAuditSaveReq req, long currUserId, long currOrgId) {
        List<OutfallReportRecord> records = list(new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .in(OutfallReportRecord::getId, req.getIds()));
        if (records.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // The IN query returns each row once, so a repeated id also fails here: ids [5, 5] find
        // one row, 1 differs from 2, and ID_NOT_EXIST is thrown.
        if (records.size() != req.getIds().size()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Fields are only set in memory inside this loop; the batch update after it runs only if
        // every record passed its checks.
        for (OutfallReportRecord record : records) {
            if (!record.getReportOrgId().equals(currOrgId)) {
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_SAME_ERROR);
            }
            if (record.getAuditStatus() != null && (record.getAuditStatus() != ReportAuditStatusTypeEnum.STATUS_WAIT.getType())) {
                throw new UnifiedException(UnifiedExceptionEnum.REPORT_AUDIT_STATUS_ERROR);
            }
            // All records in one call get the same auditor, description and decision, while the
            // audit time is taken separately for each row.
            record.setAuditTime(LocalDateTime.now());
            record.setAuditUserId(currUserId);
            record.setAuditDescription(req.getAuditDescription());
            record.setAuditStatus(req.getStatus() == 1 ? ReportAuditStatusTypeEnum.STATUS_PASS.getType() : ReportAuditStatusTypeEnum.STATUS_REJECT.getType());
        }
        return updateBatchById(records);
    }

    /**
     * Returns one page of live reports for the web view, newest report time first with creation
     * time breaking ties. Rows are filtered by river, reporting org, audit status, outfall name
     * and a day range. Display names come from three full lookups made once per page, and each row
     * gets canAudit and canDel flags for the caller.
     */
    @Override
    public Page<OutfallReportRecordDTO> webPage(ReportRecordReq req, long currOrgId, String currOrgType) {
        LambdaQueryWrapper<OutfallReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .orderByDesc(OutfallReportRecord::getReportTime, OutfallReportRecord::getCreateTime);
        if (req.getItemId() != null) lambdaQueryWrapper.eq(OutfallReportRecord::getRiverId, req.getItemId());
        if (req.getReportOrgId() != null)
            lambdaQueryWrapper.eq(OutfallReportRecord::getReportOrgId, req.getReportOrgId());
        if (req.getAuditStatus() != null)
            lambdaQueryWrapper.eq(OutfallReportRecord::getAuditStatus, req.getAuditStatus());
        if (!StringUtils.isEmpty(req.getName())) lambdaQueryWrapper.like(OutfallReportRecord::getOutfallName, req.getName());
        // timePeriod must hold two yyyy-MM-dd days joined by "~"; the first becomes the start of
        // its day and the second the last second of its day, both inclusive. A value without "~"
        // has no second part, so reading ts[1] throws.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(req.getTimePeriod())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String[] ts = req.getTimePeriod().split("~");
            lambdaQueryWrapper.ge(OutfallReportRecord::getReportTime, LocalDateTime.parse(ts[0] + " 00:00:00", df))
                    .le(OutfallReportRecord::getReportTime, LocalDateTime.parse(ts[1] + " 23:59:59", df));
        }
        // page() fills the records and total of this Page; the DTO page copies size, current and
        // total so the paging numbers match even when no rows are mapped.
        Page<OutfallReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        this.page(page, lambdaQueryWrapper);
        Page<OutfallReportRecordDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());
        // Remote lookups run only when the page has rows; an empty page is returned with its
        // default records.
        if (!page.getRecords().isEmpty()) {

            // Loads the whole type 1 item list, all staff (via a null id list) and the first-level
            // organisations, then maps ids to names, keeping the first name on duplicate ids. An
            // id missing from a map leaves that name null.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getItemList(1);
            if (riverRs.getRc() == 1) {
                throw new UnifiedException(riverRs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if (riverRs.getRet() != null) {
                rns.putAll(riverRs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1)));
            }

            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(null);
            if (staffRs.getRc() == 1) {
                throw new UnifiedException(staffRs.getErr());
            }
            Map<Long, String> uns = new HashMap<>();
            if (staffRs.getRet() != null) {
                uns.putAll(staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (x1, x2) -> x1)));
            }

            Result<List<OrgDTO>> orgRs = orgFeignApi.getFirstOrg(null);
            if (orgRs.getRc() == 1) {
                throw new UnifiedException(orgRs.getErr());
            }
            Map<Long, String> ons = new HashMap<>();
            if (orgRs.getRet() != null) {
                ons.putAll(orgRs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (x1, x2) -> x1)));
            }

            res.setRecords(page.getRecords().stream().map(x -> {
                OutfallReportRecordDTO dto = new OutfallReportRecordDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setRiverName(rns.get(dto.getRiverId()));
                dto.setReportUserName(uns.get(dto.getReportUserId()));
                dto.setReportOrgName(ons.get(dto.getReportOrgId()));
                // canAudit is 1 only for rows the caller's own organisation reported that are
                // still waiting, which mirrors the organisation and waiting-status checks in
                // audit.
                if (dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId) && dto.getAuditStatus() == ReportAuditStatusTypeEnum.STATUS_WAIT.getType()) {
                    dto.setCanAudit(1);
                } else {
                    dto.setCanAudit(0);
                }
                // canDel follows the rule in del: 1 for rows the caller's own organisation
                // reported, or for any row when the caller is a manager.
                if (dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId)) {
                    //上报单位为自己单位时
                    dto.setCanDel(1);
                } else if (currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
                    //管理单位时
                    dto.setCanDel(1);
                } else {
                    dto.setCanDel(0);
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Returns one page of live reports for the app, in the same order as webPage. Type 1 limits
     * results to the caller's own reports and type 2 to an optional reporting org. A name matches
     * either the outfall name or any river found by that name. Rows get canAudit but no canDel
     * flag.
     */
    @Override
    public Page<OutfallReportRecordAppDTO> appPage(ReportRecordAppReq req, long currUserId, long currOrgId) {
        LambdaQueryWrapper<OutfallReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .orderByDesc(OutfallReportRecord::getReportTime, OutfallReportRecord::getCreateTime);
        if (req.getType() == 1) {
            lambdaQueryWrapper.eq(OutfallReportRecord::getReportUserId, currUserId);
        }
        // Any type other than 1 or 2 adds no user or org scope.
        if (req.getType() == 2) {
            if (req.getReportOrgId() != null) {
                lambdaQueryWrapper.eq(OutfallReportRecord::getReportOrgId, req.getReportOrgId());
            }
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // timeType 1 treats time as a yyyy-MM month: "-01" is appended to reach the first day, and
        // the range ends before the first day of the next month, so months of any length are
        // covered in full. timeType 2 treats time as one yyyy-MM-dd day, from its first second to
        // its last.
        if (req.getTimeType() == 1 && !StringUtils.isEmpty(req.getTime())) {
            LocalDateTime time = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            lambdaQueryWrapper.ge(OutfallReportRecord::getReportTime, time)
                    .lt(OutfallReportRecord::getReportTime, time.plusMonths(1));
        } else if (req.getTimeType() == 2 && !StringUtils.isEmpty(req.getTime())) {
            lambdaQueryWrapper.ge(OutfallReportRecord::getReportTime, LocalDateTime.parse(req.getTime() + " 00:00:00", df))
                    .le(OutfallReportRecord::getReportTime, LocalDateTime.parse(req.getTime() + " 23:59:59", df));
        }
        if (req.getAuditStatus() != null)
            lambdaQueryWrapper.eq(OutfallReportRecord::getAuditStatus, req.getAuditStatus());
        if (!StringUtils.isEmpty(req.getName())) {
            // Rivers whose name matches are looked up first; if none are found, only the outfall
            // name is searched.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getByName(req.getName());
            if (riverRs.getRc() == 1) {
                throw new UnifiedException(riverRs.getErr());
            }
            if (riverRs.getRet() == null || riverRs.getRet().isEmpty()) {
                lambdaQueryWrapper.like(OutfallReportRecord::getOutfallName, req.getName());
            } else {
                // The OR is nested inside and() so it stays grouped; without that, the river match
                // would bypass the deletion, user, time and status conditions added above.
                lambdaQueryWrapper.and(wap -> wap.like(OutfallReportRecord::getOutfallName, req.getName())
                        .or()
                        .in(OutfallReportRecord::getRiverId, riverRs.getRet().stream()
                                .map(ItemInfoDTO::getEntityId)
                                .collect(Collectors.toList())));
            }
        }
        Page<OutfallReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        this.page(page, lambdaQueryWrapper);
        Page<OutfallReportRecordAppDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());
        if (!page.getRecords().isEmpty()) {

            // Same name lookups as webPage, loaded once per page and only when rows exist.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getItemList(1);
            if (riverRs.getRc() == 1) {
                throw new UnifiedException(riverRs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if (riverRs.getRet() != null) {
                rns.putAll(riverRs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1)));
            }

            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(null);
            if (staffRs.getRc() == 1) {
                throw new UnifiedException(staffRs.getErr());
            }
            Map<Long, String> uns = new HashMap<>();
            if (staffRs.getRet() != null) {
                uns.putAll(staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (x1, x2) -> x1)));
            }

            Result<List<OrgDTO>> orgRs = orgFeignApi.getFirstOrg(null);
            if (orgRs.getRc() == 1) {
                throw new UnifiedException(orgRs.getErr());
            }
            Map<Long, String> ons = new HashMap<>();
            if (orgRs.getRet() != null) {
                ons.putAll(orgRs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (x1, x2) -> x1)));
            }

            res.setRecords(page.getRecords().stream().map(x -> {
                OutfallReportRecordAppDTO dto = new OutfallReportRecordAppDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setRiverName(rns.get(dto.getRiverId()));
                dto.setReportUserName(uns.get(dto.getReportUserId()));
                dto.setReportOrgName(ons.get(dto.getReportOrgId()));
                if (dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId) && dto.getAuditStatus() == ReportAuditStatusTypeEnum.STATUS_WAIT.getType()) {
                    dto.setCanAudit(1);
                } else {
                    dto.setCanAudit(0);
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Builds the rows of an export without paging. Export types 1 and 3 take an explicit id list
     * and type 2 applies the webPage filters; any other type, or an empty id list, returns an
     * empty list without querying. Rows keep the report-time order and get a 1-based sequence
     * number, readable names and a formatted report time.
     */
    @Override
    public List<OutfallReportExportVo> exportList(ReportRecordExportReq req) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LambdaQueryWrapper<OutfallReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .orderByDesc(OutfallReportRecord::getReportTime, OutfallReportRecord::getCreateTime);
        List<OutfallReportExportVo> res = new ArrayList<>();
        if (req.getExportType() == 1 || req.getExportType() == 3) {
            if (req.getExportIds() == null || req.getExportIds().isEmpty()) {
                return res;
            }
            // Only the ids restrict the query here; the river, org, status, name and time filters
            // in the request are ignored for these types.
            lambdaQueryWrapper.in(OutfallReportRecord::getId, req.getExportIds());
        } else if (req.getExportType() == 2) {
            if (req.getItemId() != null) lambdaQueryWrapper.eq(OutfallReportRecord::getRiverId, req.getItemId());
            if (req.getReportOrgId() != null)
                lambdaQueryWrapper.eq(OutfallReportRecord::getReportOrgId, req.getReportOrgId());
            if (req.getAuditStatus() != null)
                lambdaQueryWrapper.eq(OutfallReportRecord::getAuditStatus, req.getAuditStatus());
            if (!StringUtils.isEmpty(req.getName())) lambdaQueryWrapper.like(OutfallReportRecord::getOutfallName, req.getName());
            if (!org.apache.commons.lang3.StringUtils.isEmpty(req.getTimePeriod())) {
                String[] ts = req.getTimePeriod().split("~");
                // between is inclusive at both ends, giving the same day range as webPage;
                // timePeriod must again contain "~".
                lambdaQueryWrapper.between(OutfallReportRecord::getReportTime,
                        LocalDateTime.parse(ts[0] + " 00:00:00", df), LocalDateTime.parse(ts[1] + " 23:59:59", df));
            }
        } else {
            return res;
        }
        List<OutfallReportRecord> records = list(lambdaQueryWrapper);
        if (!records.isEmpty()) {
            // Name maps are built as in webPage and skipped when no record matched.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getItemList(1);
            if (riverRs.getRc() == 1) {
                throw new UnifiedException(riverRs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if (riverRs.getRet() != null) {
                rns.putAll(riverRs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1)));
            }

            Result<List<OrgStaffDTO>> staffRs = staffFeignApi.detail(null);
            if (staffRs.getRc() == 1) {
                throw new UnifiedException(staffRs.getErr());
            }
            Map<Long, String> uns = new HashMap<>();
            if (staffRs.getRet() != null) {
                uns.putAll(staffRs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (x1, x2) -> x1)));
            }

            Result<List<OrgDTO>> orgRs = orgFeignApi.getFirstOrg(null);
            if (orgRs.getRc() == 1) {
                throw new UnifiedException(orgRs.getErr());
            }
            Map<Long, String> ons = new HashMap<>();
            if (orgRs.getRet() != null) {
                ons.putAll(orgRs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (x1, x2) -> x1)));
            }

            for (int i = 0; i < records.size(); i++) {
                OutfallReportExportVo dto = new OutfallReportExportVo();
                OutfallReportRecord record = records.get(i);
                BeanUtils.copyProperties(record, dto);
                // Numbers follow list order: the newest report becomes 1, the next 2, and so on.
                dto.setNum(i + 1);
                dto.setRiverName(rns.get(record.getRiverId()));
                dto.setReportUserName(uns.get(record.getReportUserId()));
                dto.setReportOrgName(ons.get(record.getReportOrgId()));
                // The enum turns the audit status code into its display name, and the report time
                // is written as yyyy-MM-dd HH:mm:ss text; a null report time is left unset.
                dto.setAuditStatusName(ReportAuditStatusTypeEnum.getNameByType(record.getAuditStatus()));
                if (record.getReportTime() != null) dto.setReportTime(record.getReportTime().format(df));
                res.add(dto);
            }

        }
        return res;
    }

}
