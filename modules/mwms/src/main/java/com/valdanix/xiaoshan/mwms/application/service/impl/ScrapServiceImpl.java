/*
 * Builds paged lists of scrap records for three views: every scrap, scraps the logged-in user
 * created, and scraps where the user is the current handler of a link. Each method needs a
 * logged-in user. It builds a MyBatis-Plus query from the request's time range, org, status and
 * keyword, then pages the scrap rows newest first. When the page has rows, it fetches staff names,
 * org names and the link type of each scrap's unhandled link into maps, and merges them into
 * response objects. ownHandledPage also first narrows the query to scrap ids taken from links
 * assigned to the user.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkPageResp;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Scrap;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ScrapLink;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.ScrapMapper;
import com.valdanix.xiaoshan.mwms.application.service.ScrapLinkService;
import com.valdanix.xiaoshan.mwms.application.service.ScrapService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Scrap queries run through page(...) inherited from MyBatis-Plus ServiceImpl over ScrapMapper.
 * The three paging methods share the same filter and enrichment steps and differ only in how they
 * narrow the query.
 */
@Service
public class ScrapServiceImpl extends ServiceImpl<ScrapMapper, Scrap> implements ScrapService {

    /**
     * Org lookups: getByIds(null) supplies the id-to-name map used to fill orgName on each row.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Staff lookups: getByName turns a keyword into staff ids, and detail(null) supplies the
     * id-to-name map for userName.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Used to read link rows, both for the link-type map and, in ownHandledPage, to find which
     * scraps the user handles.
     */
    @Resource
    private ScrapLinkService scrapLinkService;


    /**
     * Lists scraps of any creator. The login check only gates access, and the user's id never
     * enters this query.
     */
    @Override
    public Page<ScrapLinkPageResp> selectDataPage(ScrapLinkPageRequest scrapLinkPageRequest) {
        // The response page echoes the request's current and size. Its records and total keep
        // their defaults unless the scrap query returns rows for this page.
        Page<ScrapLinkPageResp> page = new Page<>();
        page.setCurrent(scrapLinkPageRequest.getCurrent());
        page.setSize(scrapLinkPageRequest.getSize());
        List<ScrapLinkPageResp> list = new ArrayList<>();
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        // A missing login aborts with NOT_LOG before any query or remote call runs.
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        // Only rows with is_deleted 0 are listed, and both create-time bounds are inclusive.
        LambdaQueryWrapper<Scrap> lambdaQueryWrapper = new LambdaQueryWrapper<Scrap>()
                .eq(Scrap::getIsDeleted, 0);
        lambdaQueryWrapper.ge(Scrap::getCreateTime, scrapLinkPageRequest.getStartTime());
        lambdaQueryWrapper.le(Scrap::getCreateTime, scrapLinkPageRequest.getEndTime());

        // A null org or status adds no condition, so that column is not filtered.
        if (scrapLinkPageRequest.getOrgId() != null) {
            lambdaQueryWrapper.eq(Scrap::getOrgId, scrapLinkPageRequest.getOrgId());
        }
        if (scrapLinkPageRequest.getStatus() != null) {
            lambdaQueryWrapper.eq(Scrap::getStatus, scrapLinkPageRequest.getStatus());
        }
        // Spring's isEmpty treats both null and "" as no keyword, so the keyword block is skipped
        // for either.
        if (!StringUtils.isEmpty(scrapLinkPageRequest.getKeywords())) {
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(scrapLinkPageRequest.getKeywords(), null);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                // and(...) brackets the OR so it cannot loosen the other conditions. For example,
                // keyword "Li" matching staff 7 and 9 adds AND (creator IN (7,9) OR scrap_code
                // LIKE '%Li%').
                lambdaQueryWrapper.and(la ->
                        la.in(Scrap::getCreator, r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList()))
                                .or()
                                .like(Scrap::getScrapCode, scrapLinkPageRequest.getKeywords())
                );
            } else {
                // When no staff name matches, only the scrap code is searched with the keyword.
                lambdaQueryWrapper.like(Scrap::getScrapCode, scrapLinkPageRequest.getKeywords());
            }
        }
        Page<Scrap> scrapPage = new Page<>();
        scrapPage.setCurrent(scrapLinkPageRequest.getCurrent());
        scrapPage.setSize(scrapLinkPageRequest.getSize());
        // Sorted newest first; page(...) returns one page of rows plus the total count of the
        // whole filtered set.
        IPage<Scrap> sPage = page(scrapPage, lambdaQueryWrapper.orderByDesc(Scrap::getCreateTime));
        // The lookups below run only when this page has rows, so an empty page makes no further
        // remote or link queries.
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(sPage.getRecords())) {
            Map<Long, String> staffMap = new HashMap<>();
            // The merge function keeps the first name if a staff id repeats, so toMap does not
            // fail on duplicates.
            Result<List<OrgStaffDTO>> staffResult = staffFeignApi.detail(null);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(staffResult.getRet())) {
                staffMap.putAll(staffResult
                        .getRet()
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        OrgStaffDTO::getId,
                                        OrgStaffDTO::getName,
                                        (t1, t2) -> t1)
                        ));
            }
            Map<Long, String> orgMap = new HashMap<>();
            // Same pattern as the staff map: the first name wins when an org id repeats.
            Result<List<OrgDTO>> orgResult = orgFeignApi.getByIds(null);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(orgResult.getRet())) {
                orgMap.putAll(orgResult
                        .getRet()
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        OrgDTO::getId,
                                        OrgDTO::getName,
                                        (t1, t2) -> t1)
                        ));
            }
            // Loads every unhandled link, not only those of this page's scraps, and maps scrap id
            // to link type.
            List<ScrapLink> l = scrapLinkService.list(
                    new LambdaQueryWrapper<ScrapLink>()
                            .eq(ScrapLink::getIsHandled, 0));
            Map<Long, Integer> linkTypeMap = new HashMap<>();
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
                // If one scrap id has two unhandled links, the first link type is kept.
                linkTypeMap.putAll(l
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        ScrapLink::getScrapId,
                                        ScrapLink::getLinkType,
                                        (t1, t2) -> t1)
                        ));
            }

            // Each scrap is copied into the response by matching property names. Names are then
            // filled only where a lookup found a match, and a missing match leaves the field
            // unset.
            sPage.getRecords().forEach(
                    item -> {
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
                        // The status name is set on every row, whether or not any lookup matched.
                        resp.setStatusName(ScrapStatusEnum.getNameByType(item.getStatus()));
                        list.add(resp);
                    }
            );
            page.setRecords(list);
            // The total comes from the scrap query, not from the size of this page, so callers can
            // page through all matches.
            page.setTotal(sPage.getTotal());
        }
        return page;
    }

    /**
     * Same flow as selectDataPage, but limited to scraps whose creator is the logged-in user.
     */
    @Override
    public Page<ScrapLinkPageResp> ownStartPage(ScrapLinkPageRequest scrapLinkPageRequest) {
        Page<ScrapLinkPageResp> page = new Page<>();
        page.setCurrent(scrapLinkPageRequest.getCurrent());
        page.setSize(scrapLinkPageRequest.getSize());
        List<ScrapLinkPageResp> list = new ArrayList<>();
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        LambdaQueryWrapper<Scrap> lambdaQueryWrapper = new LambdaQueryWrapper<Scrap>()
                .eq(Scrap::getIsDeleted, 0);
        lambdaQueryWrapper.ge(Scrap::getCreateTime, scrapLinkPageRequest.getStartTime());
        lambdaQueryWrapper.le(Scrap::getCreateTime, scrapLinkPageRequest.getEndTime());
        // The creator filter is ANDed with the keyword block. For example, if user 5 searches a
        // name matching staff 7, the query gives creator = 5 AND (creator IN (7) OR code LIKE
        // ...), so only this user's scraps whose code matches remain.
        lambdaQueryWrapper.eq(Scrap::getCreator, dto.getId());

        if (scrapLinkPageRequest.getOrgId() != null) {
            lambdaQueryWrapper.eq(Scrap::getOrgId, scrapLinkPageRequest.getOrgId());
        }
        if (scrapLinkPageRequest.getStatus() != null) {
            lambdaQueryWrapper.eq(Scrap::getStatus, scrapLinkPageRequest.getStatus());
        }
        if (!StringUtils.isEmpty(scrapLinkPageRequest.getKeywords())) {
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(scrapLinkPageRequest.getKeywords(), null);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                lambdaQueryWrapper.and(la ->
                        la.in(Scrap::getCreator, r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList()))
                                .or()
                                .like(Scrap::getScrapCode, scrapLinkPageRequest.getKeywords())
                );
            } else {
                lambdaQueryWrapper.like(Scrap::getScrapCode, scrapLinkPageRequest.getKeywords());
            }
        }
        Page<Scrap> scrapPage = new Page<>();
        scrapPage.setCurrent(scrapLinkPageRequest.getCurrent());
        scrapPage.setSize(scrapLinkPageRequest.getSize());
        // Paging and totals work as in selectDataPage, counted over this user's scraps only.
        IPage<Scrap> sPage = page(scrapPage, lambdaQueryWrapper.orderByDesc(Scrap::getCreateTime));
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(sPage.getRecords())) {
            Map<Long, String> staffMap = new HashMap<>();
            Result<List<OrgStaffDTO>> staffResult = staffFeignApi.detail(null);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(staffResult.getRet())) {
                staffMap.putAll(staffResult
                        .getRet()
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        OrgStaffDTO::getId,
                                        OrgStaffDTO::getName,
                                        (t1, t2) -> t1)
                        ));
            }
            Map<Long, String> orgMap = new HashMap<>();
            Result<List<OrgDTO>> orgResult = orgFeignApi.getByIds(null);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(orgResult.getRet())) {
                orgMap.putAll(orgResult
                        .getRet()
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        OrgDTO::getId,
                                        OrgDTO::getName,
                                        (t1, t2) -> t1)
                        ));
            }
            // Unhandled links for all scraps are loaded to look up each listed scrap's current
            // link type.
            List<ScrapLink> l = scrapLinkService.list(
                    new LambdaQueryWrapper<ScrapLink>()
                            .eq(ScrapLink::getIsHandled, 0));
            Map<Long, Integer> linkTypeMap = new HashMap<>();
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
                // This toMap has no merge function. If two unhandled links share a scrap id,
                // collect throws IllegalStateException and the whole request fails.
                linkTypeMap.putAll(l
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        ScrapLink::getScrapId,
                                        ScrapLink::getLinkType)
                        ));
            }

            sPage.getRecords().forEach(
                    item -> {
                        ScrapLinkPageResp resp = new ScrapLinkPageResp();
                        BeanUtils.copyProperties(item, resp);
                        // Name and type filling matches selectDataPage: fields stay unset when a
                        // lookup has no entry.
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
                    }
            );
            page.setRecords(list);
            page.setTotal(sPage.getTotal());
        }
        return page;
    }

    /**
     * Lists scraps where the logged-in user is the current link user on some link whose type is
     * not ORG_APPLY. It does not filter on creator.
     */
    @Override
    public Page<ScrapLinkPageResp> ownHandledPage(ScrapLinkPageRequest scrapLinkPageRequest) {
        Page<ScrapLinkPageResp> page = new Page<>();
        page.setCurrent(scrapLinkPageRequest.getCurrent());
        page.setSize(scrapLinkPageRequest.getSize());
        List<ScrapLinkPageResp> list = new ArrayList<>();
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        LambdaQueryWrapper<Scrap> lambdaQueryWrapper = new LambdaQueryWrapper<Scrap>()
                .eq(Scrap::getIsDeleted, 0);
        lambdaQueryWrapper.ge(Scrap::getCreateTime, scrapLinkPageRequest.getStartTime());
        lambdaQueryWrapper.le(Scrap::getCreateTime, scrapLinkPageRequest.getEndTime());

        if (scrapLinkPageRequest.getOrgId() != null) {
            lambdaQueryWrapper.eq(Scrap::getOrgId, scrapLinkPageRequest.getOrgId());
        }
        if (scrapLinkPageRequest.getStatus() != null) {
            lambdaQueryWrapper.eq(Scrap::getStatus, scrapLinkPageRequest.getStatus());
        }
        // The keyword conditions are built before the link narrowing below, and all of them are
        // ANDed together into the one query.
        if (!StringUtils.isEmpty(scrapLinkPageRequest.getKeywords())) {
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(scrapLinkPageRequest.getKeywords(), null);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                lambdaQueryWrapper.and(la ->
                        la.in(Scrap::getCreator, r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList()))
                                .or()
                                .like(Scrap::getScrapCode, scrapLinkPageRequest.getKeywords())
                );
            } else {
                lambdaQueryWrapper.like(Scrap::getScrapCode, scrapLinkPageRequest.getKeywords());
            }
        }
        // Reads this user's links of every non-ORG_APPLY type, whether handled or not.
        List<ScrapLink> oL = scrapLinkService.list(new LambdaQueryWrapper<ScrapLink>().eq(ScrapLink::getCurrentLinkUser, dto.getId())
                .ne(ScrapLink::getLinkType, ScrapLinkEnum.ORG_APPLY.getType()));
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(oL)) {
            // The ids are collected into a set, so a scrap with several such links appears once in
            // the IN list. The page then holds only scraps also passing the earlier filters.
            lambdaQueryWrapper.in(Scrap::getId, oL.stream().map(e -> e.getScrapId()).collect(Collectors.toSet()));
        } else {
            // the user has handled no scrap, so there is nothing to list
            return page;
        }
        Page<Scrap> scrapPage = new Page<>();
        scrapPage.setCurrent(scrapLinkPageRequest.getCurrent());
        scrapPage.setSize(scrapLinkPageRequest.getSize());
        // This query runs only when the user has at least one matching link, so the IN list is
        // never empty.
        IPage<Scrap> sPage = page(scrapPage, lambdaQueryWrapper.orderByDesc(Scrap::getCreateTime));
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(sPage.getRecords())) {
            Map<Long, String> staffMap = new HashMap<>();
            Result<List<OrgStaffDTO>> staffResult = staffFeignApi.detail(null);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(staffResult.getRet())) {
                staffMap.putAll(staffResult
                        .getRet()
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        OrgStaffDTO::getId,
                                        OrgStaffDTO::getName,
                                        (t1, t2) -> t1)
                        ));
            }
            Map<Long, String> orgMap = new HashMap<>();
            Result<List<OrgDTO>> orgResult = orgFeignApi.getByIds(null);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(orgResult.getRet())) {
                orgMap.putAll(orgResult
                        .getRet()
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        OrgDTO::getId,
                                        OrgDTO::getName,
                                        (t1, t2) -> t1)
                        ));
            }
            // Unhandled links are again loaded across all scraps to find each listed scrap's
            // current link type.
            List<ScrapLink> l = scrapLinkService.list(
                    new LambdaQueryWrapper<ScrapLink>()
                            .eq(ScrapLink::getIsHandled, 0));
            Map<Long, Integer> linkTypeMap = new HashMap<>();
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
                // As in ownStartPage, a second unhandled link for the same scrap id makes toMap
                // throw IllegalStateException.
                linkTypeMap.putAll(l
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        ScrapLink::getScrapId,
                                        ScrapLink::getLinkType)
                        ));
            }

            sPage.getRecords().forEach(
                    item -> {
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
                        // The status name is set on every row, from the scrap's own status.
                        resp.setStatusName(ScrapStatusEnum.getNameByType(item.getStatus()));
                        list.add(resp);
                    }
            );
            // The response holds this page's converted rows and the total from the filtered,
            // link-narrowed scrap query.
            page.setRecords(list);
            page.setTotal(sPage.getTotal());
        }
        return page;
    }
}
