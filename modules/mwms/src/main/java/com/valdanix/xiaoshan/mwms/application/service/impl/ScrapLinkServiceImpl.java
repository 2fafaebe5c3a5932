/*
 * Runs the approval workflow for material scrap requests. Each Scrap row is one request, and each
 * ScrapLink row is one step in that request's history; a step with isHandled 0 is the step
 * currently waiting. A new request writes a handled apply step and a pending first-review step.
 * Each review then either rejects, which queues a step for the creator to edit and resubmit, or
 * approves, which queues the next step from ScrapLinkEnum until the final step deducts stock and
 * completes the request. Resubmission and review of the same request are serialized by a Redis
 * lock keyed "SCRAP-" plus the request id, and new request codes come from a Redis counter that
 * restarts each day.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkInspectRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapRevokeRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapApplyInfoResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkDetailResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkPageResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkResp;
import com.valdanix.xiaoshan.mwms.api.enums.MsgSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapBtnEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.enums.WmsTypeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Scrap;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ScrapLink;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.ScrapLinkMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockRecordService;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.ScrapLinkService;
import com.valdanix.xiaoshan.mwms.application.service.ScrapService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;
import com.valdanix.xiaoshan.mwms.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * MyBatis-Plus service over ScrapLinkMapper, so the inherited list, getById, save, updateById and
 * removeByIds calls in this class all act on ScrapLink step rows, while Scrap rows go through
 * scrapService.
 */
@Service
public class ScrapLinkServiceImpl extends ServiceImpl<ScrapLinkMapper, ScrapLink> implements ScrapLinkService {

    @Resource
    private ScrapService scrapService;

    /**
     * Holds the daily request-number counter under the "wzbf" key and a per-request value under
     * each "SCRAP-" key; both are written with an expiry at the end of the current day.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private InStockService inStockService;

    @Resource
    private WarehouseService warehouseService;

    @Resource
    private MaterialService materialService;

    @Resource
    private MaterialCategoryService materialCategoryService;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Prefix placed in front of each file's storage URL to build the preview link in getFile.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;

    /**
     * Sends workflow notifications, either to holders of a step's function code (sendByFunc) or to
     * one user (sendLinkMsg).
     */
    @Resource
    private MsgV2Helper msgV2Helper;

    /**
     * Receives the stock movement row written when the final approval step deducts stock.
     */
    @Resource
    private InStockRecordService inStockRecordService;

    /**
     * Lists the requests the current user can act on. The user's function permission codes are
     * matched against the step codes in ScrapLinkEnum, and the matching codes become step types.
     * The pending steps of those types select the Scrap ids, and the usual filters and paging are
     * then applied to the Scrap rows.
     */
    @Override
    public Page<ScrapLinkPageResp> page(ScrapLinkPageRequest request) {
        // The result page is built first so that every early return gives an empty page that still
        // carries the requested current page and size.
        Page<ScrapLinkPageResp> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<ScrapLinkPageResp> list = new ArrayList<>();
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        //全部申请单
        LambdaQueryWrapper<Scrap> lambdaQueryWrapper = new LambdaQueryWrapper<Scrap>().eq(Scrap::getIsDeleted, 0);
        // The start and end times are always applied as inclusive bounds on the create time,
        // whether or not the other filters are set.
        lambdaQueryWrapper.ge(Scrap::getCreateTime, request.getStartTime()).le(Scrap::getCreateTime, request.getEndTime());
        if (request.getOrgId() != null) {
            lambdaQueryWrapper.eq(Scrap::getOrgId, request.getOrgId());
        }
        if (request.getStatus() != null) {
            lambdaQueryWrapper.eq(Scrap::getStatus, request.getStatus());
        }
        // Keywords match either creator names or the request code. For example, if "abc" matches
        // staff 5 and 9, the condition becomes creator in (5, 9) or scrapCode like %abc%. If no
        // staff name matches, only the code condition is used.
        if (!StringUtils.isEmpty(request.getKeywords())) {
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(request.getKeywords(), null);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                lambdaQueryWrapper.and(la -> la.in(Scrap::getCreator, r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList()))
                        .or()
                        .like(Scrap::getScrapCode, request.getKeywords()));
            } else {
                lambdaQueryWrapper.like(Scrap::getScrapCode, request.getKeywords());
            }
        }
        // A user with no function permissions can act on no step, so the empty page is returned
        // before any step rows are read.
        if (dto.getPermissions() == null || org.apache.commons.collections.CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())) {
            //没有功能权限，返回空列表
            return page;
        }
        List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
        Set<String> codesSet = resourceList.stream().filter(c -> !StringUtils.isEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
        //报废各环节的功能code
        List<String> funList = ScrapLinkEnum.getAllFunCode();
        //该用户所拥有的权限code转化成当前审批环节
        List<String> userFunCodes = funList.stream().filter(t -> codesSet.contains(t)).collect(Collectors.toList());
        if (org.apache.commons.collections.CollectionUtils.isEmpty(userFunCodes)) {
            return page;
        }
        //过滤出来的权限的类型
        List<Integer> types = ScrapLinkEnum.getTypeByMenuCode(userFunCodes);
        //过滤出的权限资源和索要查询的状态 ，取到了 待处理的物资报废列表
        List<ScrapLink> l = list(new LambdaQueryWrapper<ScrapLink>()
                .eq(ScrapLink::getIsHandled, 0).in(ScrapLink::getLinkType, types));
        if (org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
            return page;
        }
        // Ids are collected from two sources. A return-for-edit step counts only when it is
        // assigned to this user, because it belongs to the request's creator. A pending step of
        // any other permitted type counts for every user who holds that permission.
        List<Long> scrapIds = new ArrayList<>();
        //退回给该用户修改的申请单列表
        scrapIds.addAll(l.stream().filter(e -> e.getLinkType() == ScrapLinkEnum.BACK_UPD.getType()
                && e.getCurrentLinkUser() != null
                && e.getCurrentLinkUser().longValue() == dto.getId().longValue()).map(e -> e.getScrapId()).collect(Collectors.toList()));
        //其余待审批环节的申请单
        scrapIds.addAll(l.stream().filter(e -> e.getLinkType() != ScrapLinkEnum.BACK_UPD.getType()).map(e -> e.getScrapId()).collect(Collectors.toList()));
        if (org.apache.commons.collections.CollectionUtils.isEmpty(scrapIds)) {
            return page;
        }
        //申请单当前所处环节
        Map<Long, Integer> linkTypeMap = l.stream().collect(Collectors.toMap(ScrapLink::getScrapId, ScrapLink::getLinkType, (t1, t2) -> t1));
        // Restricting Scrap by these ids makes paging and the total reflect the filtered Scrap
        // rows. linkTypeMap keeps the first step it sees when a request has several pending rows.
        lambdaQueryWrapper.in(Scrap::getId, scrapIds);
        Page<Scrap> scrapPage = new Page<>();
        scrapPage.setCurrent(request.getCurrent());
        scrapPage.setSize(request.getSize());
        IPage<Scrap> sPage = scrapService.page(scrapPage, lambdaQueryWrapper.orderByDesc(Scrap::getCreateTime));
        if (org.apache.commons.collections.CollectionUtils.isEmpty(sPage.getRecords())) {
            return page;
        }
        Map<Long, String> staffMap = new HashMap<>();
        // The staff and org lists feed id-to-name maps, and duplicate ids keep the first name. A
        // creator or org missing from a map leaves that name unset rather than failing.
        Result<List<OrgStaffDTO>> staffResult = staffFeignApi.detail(null);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(staffResult.getRet())) {
            staffMap.putAll(staffResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1)));
        }
        Map<Long, String> orgMap = new HashMap<>();
        Result<List<OrgDTO>> orgResult = orgFeignApi.getByIds(null);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap.putAll(orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1)));
        }
        // Each Scrap is copied into the response by matching property names. The names, the
        // current step type and its label, and the status label are then filled in from the maps
        // and enums.
        sPage.getRecords().forEach(item -> {
            ScrapLinkPageResp resp = new ScrapLinkPageResp();
            BeanUtils.copyProperties(item, resp);
            if (staffMap != null && staffMap.get(item.getCreator()) != null) {
                resp.setUserName(staffMap.get(item.getCreator()));
            }
            if (orgMap != null && orgMap.get(item.getOrgId()) != null) {
                resp.setOrgName(orgMap.get(item.getOrgId()));
            }
            if (linkTypeMap != null && linkTypeMap.get(item.getId()) != null) {
                resp.setLinkType(linkTypeMap.get(item.getId()));
                resp.setLinkTypeName(ScrapLinkEnum.getNameByType(linkTypeMap.get(item.getId())));
            }
            resp.setStatusName(ScrapStatusEnum.getNameByType(item.getStatus()));
            list.add(resp);
        });
        page.setRecords(list);
        // The total comes from the Scrap query, not from the pending-step list, so it counts
        // requests, not steps.
        page.setTotal(sPage.getTotal());
        return page;
    }

    /**
     * Stock is checked before branching, so both new requests and resubmissions fail early when
     * stock is short. ifSubmitAgain 0 creates a new request; any other value resubmits an existing
     * request through submitAgain, which checks stock again under its lock.
     */
    @Override
    public Boolean scrapApply(ScrapLinkSaveRequest request) {
        // 此物资库房剩余数量校验
        checkQuantity(request.getWarehouseId(), request.getMaterialId(), request.getQuantity());
        boolean r = false;
        if (request.getIfSubmitAgain() == 0) {
            //发起申请
            StaffInfoDTO dto = SecurityUtils.getUserDetails();
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
            }
            if (dto.getPermissions() == null || org.apache.commons.collections.CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())) {
                throw new UnifiedException(UnifiedExceptionEnum.NO_AUTH);
            }
            List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
            Set<String> codesSet = resourceList.stream().filter(c -> !StringUtils.isEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
            // Starting a request requires the ORG_APPLY menu code among the user's function
            // permission codes.
            if (!codesSet.contains(ScrapLinkEnum.ORG_APPLY.getMenuCode())) {
                throw new UnifiedException(UnifiedExceptionEnum.NO_AUTH);
            }
            Scrap scrap = new Scrap();
            BeanUtils.copyProperties(request, scrap);
            // Picture and file ids are stored as one comma-joined string; for example, ["a1","b2"]
            // becomes "a1,b2". getInfoById splits this string back into ids.
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(request.getPicIds())) {
                scrap.setPic(String.join(",", request.getPicIds()));
            }
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(request.getFileIds())) {
                scrap.setFile(String.join(",", request.getFileIds()));
            }
            // The code comes from the daily counter in getScrapCode and is set before save. A new
            // request starts in INSPECTING.
            scrap.setScrapCode(getScrapCode());
            scrap.setStatus(ScrapStatusEnum.INSPECTING.getType());
            scrap.setCreator(dto.getId());
            r = scrapService.save(scrap);
            // After the Scrap is saved, addLink writes the handled apply step, recording the
            // user's first org, and the pending first-review step.
            if (r) {
                //保存本次申批信息并且生成下条申请信息
                r = addLink(scrap.getId(), dto.getOrgs().get(0).getId(), dto.getId());
            }
            // Notifies holders of the JS_SP function code that a request is waiting for first
            // review.
            msgV2Helper.sendByFunc("物资报废审批", ScrapLinkEnum.JS_SP.getType(), ScrapLinkEnum.JS_SP.getMenuCode(), MsgSignEnum.SCRAP.getType());
        } else {
            //重新申请，更改本条申请库房、物资、数量、申批人
            r = submitAgain(request);
        }
        return r;
    }

    /**
     * Applies one reviewer's decision. The user must hold the menu code of the step type named in
     * the request. Only the four review types are routed to jsInspect; for any other type, r stays
     * true and nothing changes.
     */
    @Override
    @Transactional
    public Boolean scrapInspect(ScrapLinkInspectRequest request) {
        boolean r = true;
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        if (dto.getPermissions() != null && !org.apache.commons.collections.CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())) {
            List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
            Set<String> codesSet = resourceList.stream().filter(c -> !StringUtils.isEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
            if (!codesSet.contains(ScrapLinkEnum.getMenuCodeByType(request.getLinkType()))) {
                throw new UnifiedException(UnifiedExceptionEnum.NO_AUTH);
            }
            // All four review steps share jsInspect. The type is passed through so that jsInspect
            // can confirm that the stored step row really is of that type.
            if (request.getLinkType() == ScrapLinkEnum.JS_SP.getType()
                    || request.getLinkType() == ScrapLinkEnum.FG_SP.getType()
                    || request.getLinkType() == ScrapLinkEnum.ZX_SP.getType()
                    || request.getLinkType() == ScrapLinkEnum.JC_SP.getType()) {//驳回、同意
                r = jsInspect(request, request.getLinkType());
            }
        }
        return r;
    }

    /**
     * Combines the request information with its full step history, newest step first. A missing
     * request throws DATA_NOT_EXIST from getInfoById.
     */
    @Override
    public ScrapLinkDetailResp detailById(Long id) {
        ScrapLinkDetailResp dto = new ScrapLinkDetailResp();
        List<ScrapLinkResp> list = getLinkInfo(id);
        ScrapApplyInfoResp info = getInfoById(id);
        dto.setInfo(info);
        dto.setLinks(list);
        return dto;
    }

    /**
     * Withdraws a request on behalf of its creator. Requests that are completed or already revoked
     * are refused, and so is any request whose newest pending step is past the first review.
     */
    @Override
    @Transactional
    public Boolean scrapRevoke(ScrapRevokeRequest request) {
        Scrap scrap = scrapService.getById(request.getScrapId());
        if (scrap == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        // Only the creator may revoke.
        if (scrap.getCreator() != dto.getId().longValue()) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_REVOKE_AUTH);
        }
        //如果已完成不可再撤销
        if (scrap.getStatus() == ScrapStatusEnum.COMPLETED.getType()) {
            throw new UnifiedException(UnifiedExceptionEnum.PROC_HAD_FINISHED);
        }
        //如果已撤销不可再撤销
        if (scrap.getStatus() == ScrapStatusEnum.REVOKED.getType()) {
            throw new UnifiedException(UnifiedExceptionEnum.PROC_HHAD_REVOKED);
        }

        List<ScrapLink> linkList = list(new LambdaQueryWrapper<ScrapLink>().eq(ScrapLink::getScrapId, scrap.getId()));
        if (org.apache.commons.collections.CollectionUtils.isEmpty(linkList)) {
            throw new UnifiedException(UnifiedExceptionEnum.LINK_NOT_EXIST);
        }
        // Pending steps are sorted by id descending, so index 0 is the most recently created
        // pending step.
        List<ScrapLink> l = linkList.stream().filter(e -> e.getIsHandled() == 0).sorted(Comparator.comparing(ScrapLink::getId).reversed()).collect(Collectors.toList());
        if (org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
            throw new UnifiedException(UnifiedExceptionEnum.UNHANDLE_NOT_EXIST);
        }
        ScrapLink nextLink = l.get(0);
        // Revocation is allowed only while the newest pending step is the first review (JS_SP) or
        // the return-for-edit step (BACK_UPD). Any other pending step ends in NOT_REVOKE.
        if (nextLink.getLinkType() == ScrapLinkEnum.JS_SP.getType() || nextLink.getLinkType() == ScrapLinkEnum.BACK_UPD.getType()) {
            boolean r = false;
            scrap.setRevokedReason(request.getHandleExplain());
            scrap.setStatus(ScrapStatusEnum.REVOKED.getType());
            scrap.setUpdateTime(LocalDateTime.now());
            r = scrapService.updateById(scrap);
            // While the request waits for first review, its pending rows are deleted and replaced
            // by one handled REVOKED step, with result R, that records who revoked it and why.
            if (nextLink.getLinkType() == ScrapLinkEnum.JS_SP.getType()) {
                r = removeByIds(l.stream().map(e -> e.getId()).collect(Collectors.toList()));
                ScrapLink nL = new ScrapLink();
                nL.setHandleExplain(request.getHandleExplain());
                nL.setHandleResult(ScrapBtnEnum.R.getType());
                nL.setLinkType(ScrapLinkEnum.REVOKED.getType());
                nL.setIsHandled(1);
                nL.setCurrentLinkUser(dto.getId());
                nL.setCurrentLinkOrg(dto.getOrgs().get(0).getId());
                nL.setScrapId(scrap.getId());
                r = save(nL);
            }
            // While the request waits for the creator's edit, the existing step is closed in place
            // with result R and the revoking user's details.
            if (nextLink.getLinkType() == ScrapLinkEnum.BACK_UPD.getType()) {
                nextLink.setIsHandled(1);
                nextLink.setHandleResult(ScrapBtnEnum.R.getType());
                nextLink.setHandleExplain(request.getHandleExplain());
                nextLink.setCurrentLinkUser(dto.getId());
                nextLink.setCurrentLinkOrg(dto.getOrgs().get(0).getId());
                nextLink.setCurrentLinkUser(dto.getId());
                nextLink.setUpdateTime(LocalDateTime.now());
                r = updateById(nextLink);
            }
            // r carries the result of the last write in the branch that ran.
            return r;
        }
        throw new UnifiedException(UnifiedExceptionEnum.NOT_REVOKE);
    }

    /**
     * Returns the same request information as detailById, without the step history.
     */
    @Override
    public ScrapApplyInfoResp viewById(Long id) {
        return getInfoById(id);
    }

    /**
     * Builds the step history for one request, newest first. Handler and org names come from a
     * single staffOrg call keyed by user id. A step with no user, or with a user the call did not
     * return, keeps empty names. A handle-result label is added only when a result has been
     * recorded.
     */
    private List<ScrapLinkResp> getLinkInfo(Long id) {
        List<ScrapLinkResp> list = new ArrayList<>();
        List<ScrapLink> l = list(new LambdaQueryWrapper<ScrapLink>().eq(ScrapLink::getScrapId, id).orderByDesc(ScrapLink::getId));
        if (org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
            return list;
        }
        List<Long> userIds = l.stream().filter(e -> e.getCurrentLinkUser() != null).map(e -> e.getCurrentLinkUser()).collect(Collectors.toList());
        Result<List<StaffOrgDTO>> rc = staffFeignApi.staffOrg(userIds, 2);
        Map<Long, StaffOrgDTO> userMap = new HashMap<>();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(rc.getRet())) {
            userMap.putAll(rc.getRet().stream().collect(Collectors.toMap(StaffOrgDTO::getUserId, Function.identity())));
        }
        l.forEach(link -> {
            ScrapLinkResp resp = new ScrapLinkResp();
            BeanUtils.copyProperties(link, resp);
            resp.setLinkTypeName(ScrapLinkEnum.getNameByType(link.getLinkType()));
            if (userMap != null && link.getCurrentLinkUser() != null && userMap.get(link.getCurrentLinkUser()) != null) {
                resp.setCurrentLinkUserName(userMap.get(link.getCurrentLinkUser()).getName());
                resp.setCurrentLinkOrgName(userMap.get(link.getCurrentLinkUser()).getOrgName());
            }
            if (link.getHandleResult() != null) {
                resp.setHandleResultName(ScrapBtnEnum.getNameByType(link.getHandleResult()));
            }
            list.add(resp);
        });
        return list;
    }

    /**
     * Loads the request and adds names from the warehouse, material, minor category and org.
     * Stored picture and file id strings are split on commas and resolved to file details through
     * getFile. A missing warehouse, material or category leaves its fields unset; a missing
     * request throws DATA_NOT_EXIST.
     */
    private ScrapApplyInfoResp getInfoById(Long id) {
        Scrap scrap = scrapService.getById(id);
        ScrapApplyInfoResp resp = new ScrapApplyInfoResp();
        if (scrap == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        BeanUtils.copyProperties(scrap, resp);
        Warehouse w = warehouseService.getById(scrap.getWarehouseId());
        if (w != null) {
            resp.setWarehouseName(w.getName());
        }
        Material m = materialService.getById(scrap.getMaterialId());
        if (m != null) {
            resp.setMaterialName(m.getName());
            resp.setIsFixedAssets(m.getIsFixedAssets());
            resp.setMeasureUnit(m.getMeasureUnit());
            resp.setSpecifications(m.getSpecifications());
            resp.setBrand(m.getBrand());
            resp.setMaterialCode(m.getCode());
            MaterialCategory c = materialCategoryService.getById(m.getMinorCategoryId());
            if (c != null) {
                resp.setMinorCategoryName(c.getName());
            }
        }
        if (!StringUtils.isEmpty(scrap.getPic())) {
            resp.setPics(getFile(Arrays.asList(scrap.getPic().split(","))));
        }
        if (!StringUtils.isEmpty(scrap.getFile())) {
            resp.setFiles(getFile(Arrays.asList(scrap.getFile().split(","))));
        }
        Result<OrgDTO> r = orgFeignApi.getOrgById(scrap.getOrgId());
        if (r.getRet() != null) {
            resp.setOrgName(r.getRet().getName());
        }
        if (!StringUtils.isEmpty(scrap.getPic())) {
            resp.setPics(getFile(Arrays.asList(scrap.getPic().split(","))));
        }
        if (!StringUtils.isEmpty(scrap.getFile())) {
            resp.setFiles(getFile(Arrays.asList(scrap.getFile().split(","))));
        }
        resp.setStatusName(ScrapStatusEnum.getNameByType(scrap.getStatus()));
        return resp;
    }

    /**
     * Resubmits a request that was returned to its creator. It needs the request id, the BACK_UPD
     * menu code and creator ownership. Under the request lock it overwrites the editable fields,
     * closes the pending return-for-edit step and queues a new first review.
     */
    @Transactional
    public boolean submitAgain(ScrapLinkSaveRequest request) {
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_ALLOW_NULL);
        }
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        if (dto.getPermissions() == null || org.apache.commons.collections.CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_AUTH);
        }
        List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
        Set<String> codesSet = resourceList.stream().filter(c -> !StringUtils.isEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
        if (!codesSet.contains(ScrapLinkEnum.BACK_UPD.getMenuCode())) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_AUTH);
        }
        // This key is the same lock key jsInspect uses, so a resubmission and a review of the same
        // request cannot run at once. The loop polls every 100 ms until the lock is acquired, and
        // the finally block releases it.
        String key = "SCRAP-" + request.getId();
        boolean r = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl) {
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            LocalDateTime now = LocalDateTime.now();
            redisTemplate.opsForValue().set(key, request.getId(), Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            Scrap scrap = scrapService.getById(request.getId());
            if (scrap == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only the creator may resubmit.
            if (scrap.getCreator() != dto.getId().longValue()) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_UPD_AUTH);
            }
            //更新数据前本物资库房剩余数量校验
            checkQuantity(request.getWarehouseId(), request.getMaterialId(), request.getQuantity());
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(request.getPicIds())) {
                scrap.setPic(String.join(",", request.getPicIds()));
            }
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(request.getFileIds())) {
                scrap.setFile(String.join(",", request.getFileIds()));
            }
            // The resubmitted values replace the stored ones, and the status returns to
            // INSPECTING.
            scrap.setUpdateTime(LocalDateTime.now());
            scrap.setMaterialId(request.getMaterialId());
            scrap.setWarehouseId(request.getWarehouseId());
            scrap.setQuantity(request.getQuantity());
            scrap.setStatus(ScrapStatusEnum.INSPECTING.getType());
            scrap.setOrgId(request.getOrgId());
            scrap.setCreator(dto.getId());
            scrap.setScrapReason(request.getScrapReason());
            // Attachments are replaced wholesale. An empty id list stores "", so resubmitting
            // without attachments clears the earlier ones.
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(request.getFileIds())) {
                scrap.setFile(String.join(",", request.getFileIds()));
            } else {
                scrap.setFile("");
            }
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(request.getPicIds())) {
                scrap.setPic(String.join(",", request.getPicIds()));
            } else {
                scrap.setPic("");
            }
            r = scrapService.updateById(scrap);
            // The newest pending step, which is expected to be the return-for-edit step, is closed
            // with result S and pointed at JS_SP. A new pending JS_SP step is then added, the same
            // shape that addLink produces. If no pending step exists, get(0) throws, and the
            // generic catch reports EVENT_NULL.
            if (r) {
                //更新数据库完成后，本条批复数据更新，并且新增（部门基管）审批条目
                List<ScrapLink> l = list(new LambdaQueryWrapper<ScrapLink>().eq(ScrapLink::getScrapId, scrap.getId()).eq(ScrapLink::getIsHandled, 0).orderByDesc(ScrapLink::getId));
                ScrapLink link = l.get(0);
                link.setIsHandled(1);
                link.setHandleResult(ScrapBtnEnum.S.getType());
                link.setNextLink(ScrapLinkEnum.JS_SP.getType());
                link.setCurrentLinkUser(dto.getId());
                link.setCurrentLinkOrg(dto.getOrgs().get(0).getId());
                r = updateById(link);
                if (!r) {
                    throw new UnifiedException(UnifiedExceptionEnum.CURRENT_LINK_UPD_FAILED);
                }
                ScrapLink nextLink = new ScrapLink();
                nextLink.setIsHandled(0);
                nextLink.setLinkType(ScrapLinkEnum.JS_SP.getType());
                nextLink.setScrapId(scrap.getId());
                r = save(nextLink);
                if (!r) {
                    throw new UnifiedException(UnifiedExceptionEnum.NEXT_LINK_ADD_FAILED);
                }
                msgV2Helper.sendByFunc("物资报废审批", ScrapLinkEnum.JS_SP.getType(), ScrapLinkEnum.JS_SP.getMenuCode(), MsgSignEnum.SCRAP.getType());
            }
        } catch (UnifiedException e) {
            // A UnifiedException is rethrown with only its message. Any other failure, including
            // an interrupted sleep, becomes the event module's EVENT_NULL error.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return r;
    }

    /**
     * Records one review decision under the request lock. The decision is 2 to reject or 1 to
     * approve. The step is checked to belong to the request, to match the expected type and to
     * still be pending. The step row is then closed with the reviewer's details, and a next
     * pending step is queued unless this was the final approval.
     */
    @Transactional
    public boolean jsInspect(ScrapLinkInspectRequest request, int linkType) {
        String key = "SCRAP-" + request.getScrapId();
        boolean r = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl) {
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            LocalDateTime now = LocalDateTime.now();
            redisTemplate.opsForValue().set(key, request.getScrapId(), Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            Scrap scrap = scrapService.getById(request.getScrapId());
            if (scrap == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // A revoked request cannot be reviewed, even if a pending step row is still present.
            if (scrap.getStatus() == ScrapStatusEnum.REVOKED.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.REVOKED);
            }
            // The step id comes from the client, so it must belong to this request as well as
            // exist.
            ScrapLink link = getById(request.getLinkId());
            if (link == null || !scrap.getId().equals(link.getScrapId())) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // If the type does not match, or the step is already handled, the result is
            // APPLY_HANDLED. A repeated submission of the same decision therefore fails instead of
            // queuing a second step.
            if (link.getLinkType() != linkType || link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.APPLY_HANDLED);
            }
            StaffInfoDTO dto = SecurityUtils.getUserDetails();
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
            }
            // The next step is prepared here; the branch below sets its type, and for rejections
            // its assignee.
            ScrapLink nextLink = new ScrapLink();
            nextLink.setIsHandled(0);
            nextLink.setScrapId(scrap.getId());
            // The reviewer's first org is recorded on the closed step.
            OrgDTO firstOrg = dto.getOrgs().get(0);
            if (firstOrg == null) {
                throw new UnifiedException(com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            link.setLinkType(linkType);
            link.setIsHandled(1);
            link.setCurrentLinkOrg(firstOrg.getId());
            link.setCurrentLinkUser(dto.getId());
            link.setUpdateTime(LocalDateTime.now());
            link.setHandleResult(request.getHandleResult());
            if (!StringUtils.isEmpty(request.getHandleExplain())) {
                link.setHandleExplain(request.getHandleExplain());
            }
            //驳回
            if (request.getHandleResult() == 2) {
                // A rejection moves the request to WAIT_INSPECT and queues a BACK_UPD step
                // assigned to the creator. Because page shows return-for-edit steps only to their
                // assigned user, only the creator sees it. The creator is also messaged directly.
                scrap.setStatus(ScrapStatusEnum.WAIT_INSPECT.getType());
                scrap.setUpdateTime(LocalDateTime.now());
                boolean r1 = scrapService.updateById(scrap);
                if (!r1) {
                    throw new UnifiedException(UnifiedExceptionEnum.SCRAP_UPD_FAILED);
                }
                link.setNextLink(ScrapLinkEnum.BACK_UPD.getType());
                nextLink.setLinkType(ScrapLinkEnum.BACK_UPD.getType());
                nextLink.setCurrentLinkUser(scrap.getCreator());
                msgV2Helper.sendLinkMsg("物资报废审批", ScrapLinkEnum.BACK_UPD.getType(), scrap.getCreator(), MsgSignEnum.SCRAP.getType());
            } else if (request.getHandleResult() == 1) {
                //同意，往下走；走到终点改状态
                if (ScrapLinkEnum.getNextLinkByType(linkType) != null) {
                    // On approval, the next step type comes from the enum's chain for the current
                    // type.
                    link.setNextLink(ScrapLinkEnum.getNextLinkByType(linkType));
                    nextLink.setLinkType(ScrapLinkEnum.getNextLinkByType(linkType));
                }
                // Stock is checked again at the final JC_SP step because it may have changed since
                // the request was made. Only the first InStock row for the material and warehouse
                // is used.
                if (linkType == ScrapLinkEnum.JC_SP.getType()) {
                    //审核是否充足
                    List<InStock> inStockList = inStockService.list(new LambdaQueryWrapper<InStock>()
                            .eq(InStock::getMaterialId, scrap.getMaterialId()).eq(InStock::getWarehouseId, scrap.getWarehouseId()));
                    if (org.apache.commons.collections.CollectionUtils.isEmpty(inStockList)) {
                        throw new UnifiedException(UnifiedExceptionEnum.WAREHOUSE_MATERIAL_NOT_EXIST);
                    }
                    if (inStockList.get(0).getQuantity() < scrap.getQuantity()) {
                        throw new UnifiedException(UnifiedExceptionEnum.QUANTITY_NOT_ENOUGH);
                    }
                    //减少库存数量
                    InStock inStock = inStockList.get(0);
                    // 出入库记录
                    InStockRecord record = new InStockRecord();
                    // The movement row records the stock figure, the scrapped amount and the
                    // remainder. For example, with 10 on hand and 3 scrapped, surplusQuantity is
                    // 7.
                    record.setStockQuantity(inStock.getStockQuantity());
                    record.setQuantity(scrap.getQuantity());
                    record.setSurplusQuantity(inStock.getQuantity() - scrap.getQuantity());
                    record.setCreator(dto.getName());
                    record.setUserId(dto.getId());
                    record.setMaterialId(scrap.getMaterialId());
                    record.setWarehouseId(scrap.getWarehouseId());
                    record.setWms(WmsTypeEnum.SCRAP.getType());
                    boolean r1 = inStockRecordService.save(record);
                    // On-hand quantity falls by the scrapped amount (10 becomes 7). The scrapped
                    // total rises by the same amount, starting from the scrapped amount when no
                    // total is stored yet, so null becomes 3 and 4 becomes 7.
                    inStock.setQuantity(inStock.getQuantity() == null ? 0 : inStock.getQuantity() - scrap.getQuantity());
                    inStock.setScrapQuantity(inStock.getScrapQuantity() == null ? scrap.getQuantity() : inStock.getScrapQuantity() + scrap.getQuantity());     //报废库存
                    r1 = inStockService.updateById(inStock);
                    // The request is marked COMPLETED only when the stock update reports success.
                    if (r1) {
                        scrap.setStatus(ScrapStatusEnum.COMPLETED.getType());
                        scrap.setUpdateTime(LocalDateTime.now());
                        r1 = scrapService.updateById(scrap);
                    }
                } else {
                    // Approvals before the final step notify holders of the next step's menu code.
                    msgV2Helper.sendByFunc("物资报废审批", ScrapLinkEnum.getLinkEnumByType(linkType).getNextLink(),
                            ScrapLinkEnum.getLinkEnumByType(ScrapLinkEnum.getLinkEnumByType(linkType).getNextLink()).getMenuCode(),
                            MsgSignEnum.SCRAP.getType());
                }
            }
            r = updateById(link);
            if (!r) {
                throw new UnifiedException(UnifiedExceptionEnum.CURRENT_LINK_UPD_FAILED);
            }
            // A final approval queues no new step, so the request is left with no pending row and
            // no longer appears in page.
            if (!(linkType == ScrapLinkEnum.JC_SP.getType() && request.getHandleResult() == 1)) {
                //非终点环节，生成下一个环节审批
                r = save(nextLink);
                if (!r) {
                    throw new UnifiedException(UnifiedExceptionEnum.NEXT_LINK_ADD_FAILED);
                }
            }
        } catch (UnifiedException e1) {
            // A UnifiedException is rethrown with its message. Other failures are wrapped using
            // their own message.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(e.getMessage());
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return r;
    }

    /**
     * Opens a new request's history with two rows: a handled ORG_APPLY step, recorded under the
     * creator and org and pointing to JS_SP, and a pending JS_SP step. The second row is written
     * only if the first save succeeds.
     */
    @Transactional
    public boolean addLink(Long scrapId, Long orgId, Long creator) {
        ScrapLink link = new ScrapLink();
        link.setScrapId(scrapId);
        link.setCurrentLinkOrg(orgId);
        link.setCurrentLinkUser(creator);
        link.setIsHandled(1);
        link.setLinkType(ScrapLinkEnum.ORG_APPLY.getType());
        link.setNextLink(ScrapLinkEnum.JS_SP.getType());
        boolean r = save(link);
        if (r) {
            ScrapLink nextLink = new ScrapLink();
            nextLink.setIsHandled(0);
            nextLink.setScrapId(scrapId);
            nextLink.setLinkType(ScrapLinkEnum.JS_SP.getType());
            r = save(nextLink);
        }
        return r;
    }

    //校验物资库房剩余数量
    private void checkQuantity(Long warehouseId, Long materialId, Integer quantity) {
        // Only the first InStock row for the material and warehouse is compared, and an equal
        // amount passes. For example, with 5 on hand, a request for 5 passes and a request for 6
        // throws QUANTITY_NOT_ENOUGH.
        List<InStock> inStockList = inStockService.list(new LambdaQueryWrapper<InStock>()
                .eq(InStock::getMaterialId, materialId).eq(InStock::getWarehouseId, warehouseId));
        if (org.apache.commons.collections.CollectionUtils.isEmpty(inStockList)) {
            throw new UnifiedException(UnifiedExceptionEnum.WAREHOUSE_MATERIAL_NOT_EXIST);
        }
        if (inStockList.get(0).getQuantity() < quantity) {
            throw new UnifiedException(UnifiedExceptionEnum.QUANTITY_NOT_ENOUGH);
        }
    }

    //生成物资报废编号
    private String getScrapCode() {
        // Builds codes as "wzbf", then the yyyyMMdd date, then "-", then a daily sequence number.
        String code = "";
        Date date = new Date();//获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String key = "wzbf";
        try {
            // The "wzbf" lock serializes numbering, so two requests cannot read the same counter
            // value. The same key also holds the counter itself.
            boolean flag = DistributedLock.getLock(key, "1", 30);
            // 没获取到锁 100ms后再次尝试
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // With no cached counter, for example for the first code of the day, the counter is
            // seeded from today's Scrap rows. The number after "-" in the first returned code is
            // parsed and increased by one; if there are no rows today, the counter starts at 1.
            if (idObj == null) {
                List<Scrap> sList = scrapService.list(new LambdaQueryWrapper<Scrap>().ge(Scrap::getCreateTime, LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)).le(Scrap::getCreateTime, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)));
                if (org.apache.commons.collections.CollectionUtils.isEmpty(sList)) {
                    idNum = 1;
                } else {
                    idNum = Integer.parseInt(sList.get(0).getScrapCode().split("-")[1]) + 1;
                }
            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The counter expires at the end of today, so numbering restarts each day.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            // The lock is released as soon as the new counter is stored, before the code string is
            // built.
            DistributedLock.releaseLock(key, "1");
            code = key + sdf.format(date) + "-";
            // Numbers below 100 are padded to three digits by keeping the last three characters of
            // "00" plus the number: 7 gives "007" and 42 gives "0042", cut to "042". Numbers from
            // 100 upward are appended as they are.
            if (idNum < 100) {
                String str = "00" + idNum;
                code += str.substring(str.length() - 3);
            } else {
                code += idNum;
            }
            return code;
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Other failures, such as a stored code with no number after "-", become
            // SCRAP_CODE_FAIL.
            throw new UnifiedException(UnifiedExceptionEnum.SCRAP_CODE_FAIL);
        }
    }

    /**
     * Resolves file ids to display details with one details call. An empty id list, or an empty
     * reply, gives an empty list.
     */
    private List<FileDetailDTO> getFile(List<String> fids) {
        List<FileDetailDTO> files = new ArrayList<>();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(fids)) {
            com.valdanix.dto.Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(fids);

            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                fds.getRet().forEach(v -> {
                    FileDetailDTO dto = new FileDetailDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The download URL is the storage master URL followed by the fid. The preview
                    // URL puts the configured preview prefix in front of that same URL.
                    dto.setFileUrl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    dto.setPreviewUrl(onlinePreviewUrl + v.getSeaWeedfsMasterUrl() + v.getFid());
                    // The record's create time is converted to a LocalDateTime in the server's
                    // default time zone.
                    ZoneId zoneId = ZoneId.systemDefault();
                    Instant instant = v.getCreateTime().toInstant();
                    LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                    dto.setCreateTime(localDateTime);
                    files.add(dto);
                });
            }

        }
        return files;
    }

}
