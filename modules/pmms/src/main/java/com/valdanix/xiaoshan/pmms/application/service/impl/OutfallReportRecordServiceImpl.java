/*
 * Stores, checks, audits and lists outfall report records on a MyBatis-Plus base service. Each
 * record can link to picture and video file rows. `add` creates a record in waiting status after
 * checking the caller's organisation. `audit` then moves waiting records to pass or reject, and
 * `del` removes records with their file rows. `detail`, `webPage`, `appPage` and `exportList` read
 * only rows with isDeleted = 0 and add river names from the river service. `detail` also resolves
 * file metadata through the file-record client. Organisation type strings are tested by looking
 * for a colon-wrapped type code, so a code matches only as a whole entry.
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
 * Spring service bean whose query helpers (list, page, remove, getOne, updateBatchById) come from
 * ServiceImpl over OutfallReportRecordMapper.
 */
@Service
public class OutfallReportRecordServiceImpl extends ServiceImpl<OutfallReportRecordMapper, OutfallReportRecord> implements OutfallReportRecordService {

    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Remote river lookups: by id in detail, the full item list (argument 1) for name maps in the
     * list methods, and by name in appPage.
     */
    @Resource
    private RiverFeignApi riverFeignApi;
    /**
     * Remote check used only by add, to confirm that a maintenance organisation is linked to the
     * reported river.
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    /**
     * Rows linking a record id to a file id, with fileType 1 for pictures and 2 for videos; add
     * writes them, del removes them, detail reads them.
     */
    @Resource
    private OutfallReportFileService outfallReportFileService;
    /**
     * Turns stored file ids into file metadata, so detail can build download URLs.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Returns true only when exactly one record row is inserted. File rows are written after that
     * insert in the same transaction, so a runtime failure while saving them also rolls back the
     * record.
     */
    @Override
    @Transactional
    public boolean add(OutfallReportRecordSaveReq req, long currUserId, long currOrgId, String currOrgType, String currOrgName, String currUserName) {
        OutfallReportRecord record = new OutfallReportRecord();
        // Copies same-named properties from the request; the status and reporter fields are set
        // after the copy, so client values for them are always overwritten.
        BeanUtils.copyProperties(req, record);
        record.setAuditStatus(ReportAuditStatusTypeEnum.STATUS_WAIT.getType());
        record.setReportUserId(currUserId);
        record.setReportOrgName(currOrgName);
        record.setReportUserName(currUserName);

        //组织为管理单位则直接允许上报，否则校验所属养护单位
        if (!currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")) {
            if (currOrgType.contains(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")) {
                Result<List<MaintenanceInfoResponse>> responseResult = maintenanceInfoFeignApi.getByRelateId(req.getRiverId(), currOrgId);
                // A failed remote call is rethrown with its own error text instead of being
                // treated as "no match".
                if (responseResult.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(responseResult.getErr());
                }
                if (responseResult.getRet() == null || responseResult.getRet().isEmpty()) {
                    throw new UnifiedException("河道所属养护单位不匹配");
                }
            } else {
                throw new UnifiedException(UnifiedExceptionEnum.ORG_OTHER_NOT_ALLOW_DO_THIS);
            }
        }

        // reportOrgId is set only after the organisation checks pass, and always comes from the
        // caller, never from the request.
        record.setReportOrgId(currOrgId);
        // The file rows below read record.getId(), which MyBatis-Plus fills in on insert, so they
        // must be built after this line.
        boolean b = baseMapper.insert(record) == 1;

        //图片及视频入库
        List<OutfallReportFile> reportFiles = new ArrayList<>();
        if (req.getPicIds() != null && !req.getPicIds().isEmpty()) {
            req.getPicIds().forEach(x -> {
                OutfallReportFile file = new OutfallReportFile();
                // Code 1 marks a picture; detail splits file rows by this same code.
                file.setFileType(1);
                file.setRecordId(record.getId());
                file.setFileId(x);
                reportFiles.add(file);
            });
        }
        if (req.getVideoIds() != null && !req.getVideoIds().isEmpty()) {
            req.getVideoIds().forEach(x -> {
                OutfallReportFile file = new OutfallReportFile();
                // Code 2 marks a video, matching the filter in detail.
                file.setFileType(2);
                file.setRecordId(record.getId());
                file.setFileId(x);
                reportFiles.add(file);
            });
        }

        // The batch save is skipped when there are no ids or when the insert did not succeed.
        if (b && !reportFiles.isEmpty()) outfallReportFileService.saveBatch(reportFiles);
        return b;
    }

    /**
     * Managers may delete any ids. Any other organisation must own every live record in the list,
     * or the whole call throws before anything is removed. Ids that match no live record pass the
     * check and are just not found by the removals.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids, long currOrgId, String currOrgType) {
        if(!currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")){
            List<OutfallReportRecord> outfallReportRecords = list(new LambdaQueryWrapper<OutfallReportRecord>().eq(OutfallReportRecord::getIsDeleted, 0).in(OutfallReportRecord::getId, ids));
            for (OutfallReportRecord record : outfallReportRecords) {
                if(!record.getReportOrgId().equals(currOrgId)){
                    throw new UnifiedException("非本单位上报数据不能删除！");
                }
            }
        }

        //删除图片/视频记录
        outfallReportFileService.remove(new LambdaQueryWrapper<OutfallReportFile>()
                .eq(OutfallReportFile::getIsDeleted, 0)
                .in(OutfallReportFile::getRecordId, ids));
        return remove(new LambdaQueryWrapper<OutfallReportRecord>().eq(OutfallReportRecord::getIsDeleted, 0).in(OutfallReportRecord::getId, ids));
    }

    /**
     * Builds a detail view from one live record, adding the river name, a combined auditor label
     * and resolved picture and video files. A missing or deleted id throws ID_NOT_EXIST.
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

        if(dto.getRiverId() != null){
            Result<RiverInfoDTO> riverRs = riverFeignApi.getRiverById(dto.getRiverId());
            // A failed river lookup aborts the detail; a successful call with a null body just
            // leaves riverName unset.
            if (riverRs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(riverRs.getErr());
            }
            if(riverRs.getRet() != null){
                dto.setRiverName(riverRs.getRet().getName());
            }
        }

        //拼接上报单位与审核人名称
        dto.setAuditUserName(StringUtils.isEmpty(dto.getReportOrgName()) || StringUtils.isEmpty(dto.getAuditUserName()) ? dto.getAuditUserName() : dto.getReportOrgName()+"-"+dto.getAuditUserName());

        //图片视频数据丰富
        List<OutfallReportFile> files = outfallReportFileService.list(new LambdaQueryWrapper<OutfallReportFile>().eq(OutfallReportFile::getIsDeleted, 0).eq(OutfallReportFile::getRecordId, id));
        // With no file rows, pics and videos stay unset instead of being set to empty lists.
        if (!files.isEmpty()) {
            List<String> picIds = files.stream().filter(x -> x.getFileType() == 1).map(OutfallReportFile::getFileId).collect(Collectors.toList());
            if (!picIds.isEmpty()) {
                // Pictures and videos are resolved in two separate remote calls. The result lists
                // follow the order the file service returns, not the stored row order.
                com.valdanix.dto.Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(picIds);
                if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                    dto.setPics(fds.getRet().stream().map(fileRecord -> {
                        BusinessFileDTO fileDTO = new BusinessFileDTO();
                        fileDTO.setFileId(fileRecord.getId());
                        fileDTO.setFileName(fileRecord.getFileName());
                        fileDTO.setFileSize(fileRecord.getFileSize());
                        // The URL is the master URL joined directly to the fid; no separator is
                        // inserted, so the master URL must carry any trailing slash.
                        fileDTO.setFileUrl(fileRecord.getSeaWeedfsMasterUrl() + fileRecord.getFid());
                        fileDTO.setSuffix(fileRecord.getSuffix());
                        return fileDTO;
                    }).collect(Collectors.toList()));
                }
            }
            List<String> videoIds = files.stream().filter(x -> x.getFileType() == 2).map(OutfallReportFile::getFileId).collect(Collectors.toList());
            if (!videoIds.isEmpty()) {
                com.valdanix.dto.Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(videoIds);
                if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                    dto.setVideos(fds.getRet().stream().map(fileRecord -> {
                        BusinessFileDTO fileDTO = new BusinessFileDTO();
                        fileDTO.setFileId(fileRecord.getId());
                        fileDTO.setFileName(fileRecord.getFileName());
                        fileDTO.setFileSize(fileRecord.getFileSize());
                        fileDTO.setFileUrl(fileRecord.getSeaWeedfsMasterUrl() + fileRecord.getFid());
                        fileDTO.setSuffix(fileRecord.getSuffix());
                        return fileDTO;
                    }).collect(Collectors.toList()));
                }
            }
        }

        return dto;
    }

    /**
     * Audits a batch of records by the caller's organisation. Every id must be live and distinct,
     * each record must belong to the caller's organisation, and each must still be waiting. Any
     * violation throws before the batch update, so either all records are updated or none.
     */
    @Override
    public boolean audit(ReportAuditSaveReq req, long currUserId, long currOrgId, String currUserName) {
        List<OutfallReportRecord> records = list(new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .in(OutfallReportRecord::getId, req.getIds()));

        // Duplicate ids also fail here: ids [5, 5] find one record, and 1 ≠ 2 raises ID_NOT_EXIST.
        if (records.isEmpty() || records.size() != req.getIds().size()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        for (OutfallReportRecord record : records) {
            if(!record.getReportOrgId().equals(currOrgId)){
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_SAME_ERROR);
            }
            // A null status is accepted like waiting, so only records already passed or rejected
            // are refused.
            if (record.getAuditStatus() != null && (record.getAuditStatus() != ReportAuditStatusTypeEnum.STATUS_WAIT.getType())) {
                throw new UnifiedException(UnifiedExceptionEnum.REPORT_AUDIT_STATUS_ERROR);
            }

            record.setAuditTime(LocalDateTime.now());
            record.setAuditUserId(currUserId);
            record.setAuditDescription(req.getAuditDescription());
            // Request status 1 means pass; every other value, including 0, is recorded as reject.
            record.setAuditStatus(req.getStatus() == 1 ? ReportAuditStatusTypeEnum.STATUS_PASS.getType() : ReportAuditStatusTypeEnum.STATUS_REJECT.getType());
            record.setAuditUserName(currUserName);
        }
        return updateBatchById(records);
    }

    /**
     * Web paging. Each supplied filter narrows the query, and rows are sorted by report time, then
     * creation time, newest first. Each row gets a river name plus canAudit and canDel flags.
     */
    @Override
    public Page<OutfallReportRecordDTO> webPage(ReportRecordReq req, long currOrgId, String currOrgType) {
        LambdaQueryWrapper<OutfallReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .orderByDesc(OutfallReportRecord::getReportTime, OutfallReportRecord::getCreateTime);

        if(req.getItemId() != null){
            // The request's itemId is matched against the record's riverId.
            lambdaQueryWrapper.eq(OutfallReportRecord::getRiverId, req.getItemId());
        }
        if(!StringUtils.isEmpty(req.getReportOrgName())){
            // The organisation name must match exactly, unlike the partial match on outfall name
            // below.
            lambdaQueryWrapper.eq(OutfallReportRecord::getReportOrgName, req.getReportOrgName());
        }
        if(req.getAuditStatus() != null){
            lambdaQueryWrapper.eq(OutfallReportRecord::getAuditStatus, req.getAuditStatus());
        }
        if(!StringUtils.isEmpty(req.getName())){
            lambdaQueryWrapper.like(OutfallReportRecord::getOutfallName, req.getName());
        }
        if(!org.apache.commons.lang3.StringUtils.isEmpty(req.getTimePeriod())){
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Expects "D1~D2" with both sides in yyyy-MM-dd form; the range runs inclusively from
            // D1 00:00:00 to D2 23:59:59.
            String[] ts = req.getTimePeriod().split("~");
            lambdaQueryWrapper.ge(OutfallReportRecord::getReportTime, LocalDateTime.parse(ts[0]+" 00:00:00", df))
                    .le(OutfallReportRecord::getReportTime, LocalDateTime.parse(ts[1]+" 23:59:59", df));
        }

        // page() fills this object with rows and a total; the result page copies its paging fields
        // but holds DTOs.
        Page<OutfallReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        page(page, lambdaQueryWrapper);

        Page<OutfallReportRecordDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());

        // On an empty page the river service is not called and the result keeps its default record
        // list.
        if(!page.getRecords().isEmpty()){
            // Loads all river items once per page and builds an id-to-name map, instead of making
            // a remote call per row. If ids repeat, the first name wins, and rivers not found give
            // a null riverName.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getItemList(1);
            if (riverRs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(riverRs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if(riverRs.getRet() != null){
                rns.putAll(riverRs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1)));
            }

            res.setRecords(page.getRecords().stream().map(x -> {
                OutfallReportRecordDTO dto = new OutfallReportRecordDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setRiverName(rns.get(dto.getRiverId()));

                //审核权限控制
                if(dto.getReportOrgId() != null
                        && dto.getReportOrgId().equals(currOrgId)
                        && dto.getAuditStatus() == ReportAuditStatusTypeEnum.STATUS_WAIT.getType()){
                    dto.setCanAudit(1);
                }else{
                    dto.setCanAudit(0);
                }

                //删除权限控制
                if(dto.getReportOrgId() != null && dto.getReportOrgId().equals(currOrgId)){
                    dto.setCanDel(1);
                }else if(currOrgType.contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")){
                    dto.setCanDel(1);
                }else{
                    dto.setCanDel(0);
                }

                return dto;
            }).collect(Collectors.toList()));
        }

        return res;
    }

    /**
     * App paging with the same sort order. Filters depend on type and timeType codes, and the name
     * search also matches by river. Rows get riverName and canAudit but no delete flag.
     */
    @Override
    public Page<OutfallReportRecordAppDTO> appPage(ReportRecordAppReq req, long currUserId, long currOrgId) {
        LambdaQueryWrapper<OutfallReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .orderByDesc(OutfallReportRecord::getReportTime, OutfallReportRecord::getCreateTime);
        // Type 1 lists only the caller's own reports. Type 2 narrows by organisation name only
        // when one is given; otherwise it is unfiltered by reporter.
        if(req.getType() == 1){
            lambdaQueryWrapper.eq(OutfallReportRecord::getReportUserId, currUserId);
        }
        if(req.getType() == 2 && !StringUtils.isEmpty(req.getReportOrgName())){
            lambdaQueryWrapper.eq(OutfallReportRecord::getReportOrgName, req.getReportOrgName());
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // TimeType 1 takes a month "YYYY-MM", parsed as day 01 at midnight. The range is
        // half-open, so month M covers M-01 00:00:00 up to, but not including, the first of the
        // next month.
        if(req.getTimeType() == 1 && !StringUtils.isEmpty(req.getTime())){
            LocalDateTime time = LocalDateTime.parse(req.getTime()+"-01 00:00:00", df);
            lambdaQueryWrapper.ge(OutfallReportRecord::getReportTime, time)
                    .lt(OutfallReportRecord::getReportTime, time.plusMonths(1L));
        }else if(req.getTimeType() == 2 && !StringUtils.isEmpty(req.getTime())){
            lambdaQueryWrapper.ge(OutfallReportRecord::getReportTime, LocalDateTime.parse(req.getTime()+" 00:00:00", df))
                    .le(OutfallReportRecord::getReportTime, LocalDateTime.parse(req.getTime()+" 23:59:59", df));
        }

        if(req.getAuditStatus() != null){
            lambdaQueryWrapper.eq(OutfallReportRecord::getAuditStatus, req.getAuditStatus());
        }
        if(!StringUtils.isEmpty(req.getName())){
            // The name is also looked up as a river, so a search can find outfalls on rivers with
            // that name even when the outfall name does not contain it.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getByName(req.getName());
            if (riverRs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(riverRs.getErr());
            }

            if(riverRs.getRet() != null && !riverRs.getRet().isEmpty()){
                // The OR is wrapped in and(...), so it stays in parentheses and does not bypass
                // the deletion, user, time and status filters.
                lambdaQueryWrapper.and(query -> query.like(OutfallReportRecord::getOutfallName, req.getName())
                        .or()
                        .in(OutfallReportRecord::getRiverId, riverRs.getRet().stream().map(ItemInfoDTO::getEntityId).collect(Collectors.toList())));
            }else{
                // When no river matches, the search falls back to outfall name alone.
                lambdaQueryWrapper.like(OutfallReportRecord::getOutfallName, req.getName());
            }
        }

        Page<OutfallReportRecord> page = new Page<>();
        page.setCurrent(req.getCurrent());
        page.setSize(req.getSize());
        page(page, lambdaQueryWrapper);

        Page<OutfallReportRecordAppDTO> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());
        if(!page.getRecords().isEmpty()) {

            // Uses the same river-name map technique as webPage, loaded only when the page has
            // rows.
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getItemList(1);
            if (riverRs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(riverRs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if(riverRs.getRet() != null){
                rns.putAll(riverRs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1)));
            }

            res.setRecords(page.getRecords().stream().map(x -> {
                OutfallReportRecordAppDTO dto = new OutfallReportRecordAppDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setRiverName(rns.get(dto.getRiverId()));
                // Same audit rule as webPage; there is no delete flag in the app view.
                if(dto.getReportOrgId() != null
                        && dto.getReportOrgId().equals(currOrgId)
                        && dto.getAuditStatus() == ReportAuditStatusTypeEnum.STATUS_WAIT.getType()){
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
     * Builds unpaged export rows. Types 1 and 3 with ids export exactly those ids and ignore the
     * other filters. Type 2 applies the filters. Every other case, including type 1 or 3 without
     * ids, returns an empty list without querying.
     */
    @Override
    public List<OutfallReportExportVo> exportList(ReportRecordExportReq req) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LambdaQueryWrapper<OutfallReportRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OutfallReportRecord>()
                .eq(OutfallReportRecord::getIsDeleted, 0)
                .orderByDesc(OutfallReportRecord::getReportTime, OutfallReportRecord::getCreateTime);

        List<OutfallReportExportVo> res = new ArrayList<>();
        if((req.getExportType() == 1 || req.getExportType() == 3) && (req.getExportIds() != null && !req.getExportIds().isEmpty())){
            lambdaQueryWrapper.in(OutfallReportRecord::getId, req.getExportIds());
        }else if(req.getExportType() != 2){
            return res;
        }else{
            if(req.getItemId() != null){
                lambdaQueryWrapper.eq(OutfallReportRecord::getRiverId, req.getItemId());
            }
            if(req.getReportOrgId() != null){
                // Export filters by organisation id, while webPage filters by organisation name.
                lambdaQueryWrapper.eq(OutfallReportRecord::getReportOrgId, req.getReportOrgId());
            }
            if(req.getAuditStatus() != null){
                lambdaQueryWrapper.eq(OutfallReportRecord::getAuditStatus, req.getAuditStatus());
            }
            if(!StringUtils.isEmpty(req.getName())){
                lambdaQueryWrapper.like(OutfallReportRecord::getOutfallName, req.getName());
            }
            if(!org.apache.commons.lang3.StringUtils.isEmpty(req.getTimePeriod())){
                String[] ts = req.getTimePeriod().split("~");
                // between is inclusive at both ends, so this gives the same whole-day range as
                // webPage.
                lambdaQueryWrapper.between(OutfallReportRecord::getReportTime, LocalDateTime.parse(ts[0]+" 00:00:00", df), LocalDateTime.parse(ts[1]+" 23:59:59", df));
            }
        }

        // Every matching row is loaded at once; there is no page limit here.
        List<OutfallReportRecord> records = list(lambdaQueryWrapper);

        if(!records.isEmpty()){
            Result<List<ItemInfoDTO>> riverRs = riverFeignApi.getItemList(1);
            if (riverRs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(riverRs.getErr());
            }
            Map<Long, String> rns = new HashMap<>();
            if(riverRs.getRet() != null){
                rns.putAll(riverRs.getRet().stream().collect(Collectors.toMap(ItemInfoDTO::getEntityId, ItemInfoDTO::getName, (x1, x2) -> x1)));
            }
            // Num is a 1-based position in the sorted result, so the newest report gets 1.
            for (int i = 0; i < records.size(); i++) {
                OutfallReportExportVo dto = new OutfallReportExportVo();
                OutfallReportRecord record = records.get(i);
                BeanUtils.copyProperties(record, dto);
                dto.setNum(i+1);
                dto.setRiverName(rns.get(record.getRiverId()));
                // The numeric status is turned into its display name through the status enum; the
                // report time becomes a yyyy-MM-dd HH:mm:ss string, and stays unset when null.
                dto.setAuditStatusName(ReportAuditStatusTypeEnum.getNameByType(record.getAuditStatus()));
                if(record.getReportTime() != null){
                    dto.setReportTime(record.getReportTime().format(df));
                }
                res.add(dto);
            }
        }

        return res;
    }

}
