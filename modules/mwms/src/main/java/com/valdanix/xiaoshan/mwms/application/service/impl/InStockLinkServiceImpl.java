/*
 * Runs the in-stock workflow for warehouse entry applications: submit, approval, warehouse
 * confirmation and the stock updates that follow, plus the page and detail queries behind them.
 * Each step writes an InStockLink row with the handler, the handler's first org and the next link,
 * and moves the application's status and nextLink forward. The actions must run in order:
 * submitApply, then approveApply, then confirmReceive. submitApply splits an application whose
 * materials span several warehouses into one child per warehouse. Children are approved through
 * their parent but confirmed one by one, and the parent reaches INSTOCK only when every child has.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.ApplyConfirmPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.ExceptionListRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApplyApproveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.SubmitApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialUserPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.InStockApprovePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ProDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ProLinkDTO;
import com.valdanix.xiaoshan.mwms.api.enums.ApproveResultEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ConfirmResultEnum;
import com.valdanix.xiaoshan.mwms.api.enums.FileSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.InStockLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.InStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.MenuFuncEnum;
import com.valdanix.xiaoshan.mwms.api.enums.MsgSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.enums.WmsTypeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApplyFile;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ExceptionList;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockLink;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.PurchaseRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockApplyMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockLinkMapper;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyFileService;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyService;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceMaterialService;
import com.valdanix.xiaoshan.mwms.application.service.ExceptionListService;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.InStockLinkService;
import com.valdanix.xiaoshan.mwms.application.service.InStockRecordService;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.PurchaseRecordService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;
import com.valdanix.xiaoshan.mwms.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Inherits save, saveBatch, list, remove and baseMapper for InStockLink rows from ServiceImpl.
 * Methods that call these without a prefix act on the link table; calls through
 * inStockApplyService act on the application table.
 */
@Service
public class InStockLinkServiceImpl extends ServiceImpl<InStockLinkMapper, InStockLink>
        implements InStockLinkService {

    @Resource
    private InStockApplyService inStockApplyService;
    @Resource
    private AcceptanceApplyService acceptanceApplyService;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private AcceptanceMaterialService acceptanceMaterialService;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private AcceptanceApplyFileService acceptanceApplyFileService;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Used directly only for the custom warehouse-confirmation page query; other application reads
     * go through inStockApplyService.
     */
    @Resource
    private InStockApplyMapper inStockApplyMapper;
    @Resource
    private WarehouseService warehouseService;
    @Resource
    private InStockService inStockService;
    @Resource
    private MaterialService materialService;
    @Resource
    private ExceptionListService exceptionListService;
    @Resource
    private PurchaseRecordService purchaseRecordService;
    /**
     * Sends notifications after submit and approval. Submit sends by menu function; approval sends
     * to an explicit list of user ids.
     */
    @Resource
    private MsgV2Helper msgV2Helper;

    /**
     * Receives one history row per material stocked in confirmReceive.
     */
    @Resource
    private InStockRecordService inStockRecordService;

    /**
     * Submits an application that is in WAIT_SUBMIT or EDIT status and moves it to approval. Every
     * acceptance material must already have a warehouse. If the materials use more than one
     * warehouse, the application becomes a parent with one child per warehouse, and each child
     * gets its own submit link. Otherwise the single warehouse goes on the application itself.
     * Either way the application row ends up APPROVING with nextLink APPROVING_APPLY. Returns the
     * result of that final update.
     */
    @Override
    @Transactional
    public Boolean submitApply(SubmitApplyRequest request) {

        // The id comes from the request, and the same id is reused for the link in the
        // single-warehouse branch.
        InStockApply apply = inStockApplyService.getById(request.getInStockApplyId());

        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }

        // EDIT is the status that a rejection in approveApply sets, so a rejected application can
        // be submitted again through this same path.
        if (!InStockStatusEnum.WAIT_SUBMIT.getType().equals(apply.getStatus()) && !InStockStatusEnum.EDIT.getType().equals(apply.getStatus())) {
            throw new UnifiedException(UnifiedExceptionEnum.HAD_HANDLE);
        }

        StaffInfoDTO userDto = SecurityUtils.getUserDetails();

        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }

        // Materials belong to the acceptance application, not to the in-stock application, so they
        // are looked up through apply.getAcceptanceApplyId().
        List<AcceptanceMaterial> m = acceptanceMaterialService.list(new LambdaQueryWrapper<AcceptanceMaterial>()
                .eq(AcceptanceMaterial::getAcceptanceApplyId, apply.getAcceptanceApplyId()));
        if (m.size() == 0) {
            throw new UnifiedException(UnifiedExceptionEnum.MATERIAL_NULL);
        }

        // Collects the ids of materials that still have no warehouse. One such material is enough
        // to stop the submit.
        Set<Long> sets = m.stream().filter(e -> e.getWarehouseId() == null).map(e -> e.getMaterialId()).collect(Collectors.toSet());

        if (sets.size() > 0) {
            throw new UnifiedException(UnifiedExceptionEnum.WAREHOUSE_NOT_CHOOSE);
        }

        // The set of distinct warehouses decides the branch. Because of the checks above, it is
        // never empty at this point. For example, materials in warehouses 3, 3 and 7 give {3, 7},
        // which is two warehouses, so the application splits.
        Set<Long> h = m.stream().map(e -> e.getWarehouseId()).collect(Collectors.toSet());

        boolean result;

        // Split path. Each child copies the acceptance application id from the parent and starts
        // directly in APPROVING.
        if (h.size() > 1) {
            int i = 1;
            // Marks this row as a parent. approveApply and approveView branch on this flag to find
            // and act on the children.
            apply.setIsChild(1);

            List<InStockApply> list = new ArrayList<>();
            for (Long aLong : h) {
                InStockApply a = new InStockApply();
                a.setCreator(userDto.getId());
                a.setParentId(apply.getId());
                a.setStatus(InStockStatusEnum.APPROVING.getType());
                a.setAcceptanceApplyId(apply.getAcceptanceApplyId());
                // Child codes are the parent code plus a two-digit counter. Parent code "RK1" with
                // two warehouses gives "RK101" and "RK102". From the tenth child on, the counter
                // still prints at least two digits ("10"). The counter follows HashSet iteration,
                // so it need not match warehouse id order.
                a.setCode(apply.getCode() + String.format("%02d", i));
                a.setIsChild(0);
                a.setWarehouseId(aLong);
                a.setSubmitTime(LocalDateTime.now());

                list.add(a);
                i++;
            }
            boolean result1 = inStockApplyService.saveBatch(list);

            // Children are read back by parentId so that each link below can use the
            // database-assigned child id.
            List<InStockApply> applyList = inStockApplyService.list(new LambdaQueryWrapper<InStockApply>()
                    .eq(InStockApply::getParentId, apply.getId()));

            List<InStockLink> inStockApplyList = new ArrayList<>();

            // Each child, not the parent, gets the SUBMIT_APPLY link. The handler's org is the
            // first org in the user's list, so the user must belong to at least one org.
            for (InStockApply a : applyList) {
                InStockLink link = new InStockLink();
                link.setInStockApplyId(a.getId());
                link.setCurrentLinkUser(userDto.getId());
                link.setCurrentLinkOrg(userDto.getOrgs().get(0).getId());
                link.setLinkType(InStockLinkEnum.SUBMIT_APPLY.getType());
                link.setNextLink(InStockLinkEnum.APPROVING_APPLY.getType());
                inStockApplyList.add(link);

            }

            result1 = this.saveBatch(inStockApplyList);

        } else {
            // Single-warehouse path. The application keeps its own row and takes the one warehouse
            // id.
            apply.setIsChild(0);
            apply.setWarehouseId(h.iterator().next());
            apply.setSubmitTime(LocalDateTime.now());
            InStockLink link = new InStockLink();
            link.setInStockApplyId(request.getInStockApplyId());
            link.setCurrentLinkUser(userDto.getId());
            link.setCurrentLinkOrg(userDto.getOrgs().get(0).getId());
            link.setLinkType(InStockLinkEnum.SUBMIT_APPLY.getType());
            link.setNextLink(InStockLinkEnum.APPROVING_APPLY.getType());
            result = this.save(link);

        }
        // A parentId of 0 marks a top-level application. confirmReceive and appApproveApplyPage
        // rely on this value to tell parents from children.
        apply.setParentId(0L);
        apply.setStatus(InStockStatusEnum.APPROVING.getType());
        apply.setNextLink(InStockLinkEnum.APPROVING_APPLY.getType());
        // Runs after the branch for both paths, so the parent or single application is stored as
        // APPROVING with its flags and warehouse set above.
        result = inStockApplyService.updateById(apply);

        // Notifies users by menu function with the fixed title, telling them an approval is
        // waiting.
        msgV2Helper.sendByFunc("物资入库审批", InStockLinkEnum.APPROVING_APPLY.getType(), MenuFuncEnum.INSTOCK.getType(), MsgSignEnum.IN_STOCK.getType());

        return result;
    }

    /**
     * Builds the approval list page. It first resolves the optional acceptance-code and
     * creator-name filters to id lists and stops with an empty page when a filter matches nothing.
     * It then runs the mapper page query, and fills in acceptance code, creator name, phone and
     * material row count on each record from maps built in advance.
     */
    @Override
    public Page<InStockApprovePageDTO> approveApplyPage(InStockApprovePageRequest request) {

        Page<InStockApprovePageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        List<Long> acceptanceApplyIds = new ArrayList<>();

        Map<Long, String> acceptancceApplyMap = new HashMap<>();

        List<Long> userIds = new ArrayList<>();

        Map<Long, OrgStaffDTO> userMap = new HashMap<>();

        // A code filter narrows the acceptance applications with a LIKE match. Without a filter,
        // all acceptance applications are loaded, only to map ids to codes.
        if (!StringUtils.isEmpty(request.getAcceptanceApplyCode())) {

            List<AcceptanceApply> l = acceptanceApplyService.list(new LambdaQueryWrapper<AcceptanceApply>().like(AcceptanceApply::getCode, request.getAcceptanceApplyCode()));

            if (!CollectionUtils.isEmpty(l)) {
                acceptanceApplyIds = l.stream().map(e -> e.getId()).collect(Collectors.toList());
                acceptancceApplyMap = l.stream().collect(Collectors.toMap(AcceptanceApply::getId, AcceptanceApply::getCode));
            }
        } else {
            // Collectors.toMap throws IllegalStateException on duplicate ids, so this relies on
            // acceptance ids being unique.
            List<AcceptanceApply> l = acceptanceApplyService.list();
            acceptancceApplyMap = l.stream().collect(Collectors.toMap(AcceptanceApply::getId, AcceptanceApply::getCode));

        }

        // Creator names are resolved through the staff service. The matching ids become a filter,
        // and the same results become the lookup for name and phone.
        if (!StringUtils.isEmpty(request.getCreator())) {

            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(request.getCreator(), null);

            if (!CollectionUtils.isEmpty(r.getRet())) {
                userIds = r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList());
                userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
            }
        } else {
            // With no creator filter, the staff list for a null name is fetched only to fill in
            // names. userIds stays empty.
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(null, null);

            if (!CollectionUtils.isEmpty(r.getRet())) {
                userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
            }
        }

        // A filter that was given but matched nothing ends the query with an empty page, without
        // calling the mapper.
        if ((!StringUtils.isEmpty(request.getAcceptanceApplyCode()) && CollectionUtils.isEmpty(acceptanceApplyIds)) ||
                (!StringUtils.isEmpty(request.getCreator()) && CollectionUtils.isEmpty(userIds))) {
            return page;
        }

        // The request object carries the resolved ids into the mapper query. Each list is empty
        // when its filter text was not given.
        request.setUserIds(userIds);
        request.setAcceptanceApplyIds(acceptanceApplyIds);

        // The mapper fills the page object passed to it. The method returns that same page object
        // after the records below are enriched.
        Page<InStockApprovePageDTO> recordPage = baseMapper.selectPageList(page, request);

        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            // Material counts are loaded in one query for all acceptance applications on this
            // page, not one query per record.
            List<Long> acceptanceApplyList = recordPage.getRecords().stream().map(e -> e.getAcceptanceApplyId()).collect(Collectors.toList());

            List<AcceptanceMaterial> mList = acceptanceMaterialService.list(new LambdaQueryWrapper<AcceptanceMaterial>().in(AcceptanceMaterial::getAcceptanceApplyId, acceptanceApplyList));

            Map<Long, Long> m = new HashMap<>();

            if (!CollectionUtils.isEmpty(mList)) {
                // materialType counts acceptance material rows, not units. Three rows for
                // acceptance application 7 give 7 -> 3, whatever their quantities.
                m = mList.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getAcceptanceApplyId, Collectors.counting()));
            }

            // Each field is set only when a lookup hit exists. Records with unknown ids keep
            // whatever the mapper returned.
            for (InStockApprovePageDTO record : recordPage.getRecords()) {
                if (acceptancceApplyMap != null && acceptancceApplyMap.get(record.getAcceptanceApplyId()) != null) {
                    record.setAcceptanceApplyCode(acceptancceApplyMap.get(record.getAcceptanceApplyId()));
                }

                if (userMap != null && userMap.get(record.getCreator()) != null) {
                    record.setCreatorName(userMap.get(record.getCreator()).getName());
                    record.setPhone(userMap.get(record.getCreator()).getPhone());
                }
                if (m != null && m.get(record.getAcceptanceApplyId()) != null) {
                    record.setMaterialType(m.get(record.getAcceptanceApplyId()));
                }
            }
        }
        return page;
    }

    /**
     * Approves or rejects an application under a distributed lock keyed by its id, so concurrent
     * approvals of the same application run one at a time. Result 1 passes the application to
     * warehouse confirmation: for a parent, every child moves to CONFIRM and gets its own approval
     * link. Result 2 sends the application back to EDIT; for a parent, its children are deleted so
     * a resubmit can split again. After a pass, managers of the affected warehouses who have the
     * CONFIRM function are notified.
     */
    @Override
    @Transactional
    public Boolean approveApply(InStockApplyApproveRequest request) {
        boolean result = true;
        // Application id 42 gives the key "IN_STOCK-42". Each application therefore has its own
        // lock, and different applications do not block each other.
        String key = "IN_STOCK" + '-' + request.getInStockApplyId();
        try {
            StaffInfoDTO userDto = SecurityUtils.getUserDetails();

            if (userDto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
            }

            // Attempts the lock with value "1" and an expiry argument of 30. releaseLock below is
            // called with the same key and value.
            boolean fl = DistributedLock.getLock(key, "1", 30);

            // Retries every 100 ms with no upper limit on attempts. An interrupt during sleep goes
            // to the generic catch and surfaces as DATA_NOT_EXIST.
            while (!fl) {
                // 取不到锁时等待后重试
                Thread.sleep(100L);
                // 继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);
            }

            InStockLink link = new InStockLink();

            // The application is read only after the lock is held, so the nextLink check below
            // sees the state left by any approval that ran earlier.
            InStockApply apply = inStockApplyService.getById(request.getInStockApplyId());

            if (apply == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }

            // Only an application whose next step is approval can be handled. A second call after
            // a pass or a rejection fails with HAD_HANDLE.
            if (apply.getNextLink() != InStockLinkEnum.APPROVING_APPLY.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.HAD_HANDLE);
            }

            boolean msgFlag = false;

            Set<Long> warehouseIds = new HashSet<>();

            //含子单
            if (apply.getIsChild() == 1) {
                // Children are read by parentId before the result is checked, because only the
                // pass branch uses them.
                List<InStockApply> applyList = inStockApplyService.list(new LambdaQueryWrapper<InStockApply>().eq(InStockApply::getParentId, request.getInStockApplyId()));

                // On a pass, the parent moves to CONFIRM with nextLink IN_STOCK_APPLY. Its row is
                // saved after the branches together with updateTime.
                if (request.getApproveResult() == 1) {//通过

                    apply.setNextLink(InStockLinkEnum.IN_STOCK_APPLY.getType());
                    apply.setStatus(InStockStatusEnum.CONFIRM.getType());

                    List<InStockLink> linkList = new ArrayList<>();

                    List<InStockApply> applyL = new ArrayList<>();

                    // Each child gets an approval link carrying the opinion, the result and the
                    // handler. Each child's warehouse is collected for the notification step.
                    applyList.forEach(i -> {

                        InStockLink currentLink = new InStockLink();
                        currentLink.setLinkType(InStockLinkEnum.APPROVING_APPLY.getType());
                        currentLink.setNextLink(InStockLinkEnum.IN_STOCK_APPLY.getType());
                        currentLink.setInStockApplyId(i.getId());
                        currentLink.setApproveOpinion(request.getApproveOpinion());
                        currentLink.setApproveResult(request.getApproveResult());
                        currentLink.setCurrentLinkUser(userDto.getId());
                        currentLink.setCurrentLinkOrg(userDto.getOrgs().get(0).getId());
                        linkList.add(currentLink);

                        InStockApply stockApply = new InStockApply();

                        // The child is copied into a fresh object before its status and nextLink
                        // change, and the whole list is then written with one batch update.
                        BeanUtils.copyProperties(i, stockApply);
                        stockApply.setNextLink(InStockLinkEnum.IN_STOCK_APPLY.getType());
                        stockApply.setStatus(InStockStatusEnum.CONFIRM.getType());

                        applyL.add(stockApply);

                        warehouseIds.add(i.getWarehouseId());
                    });
                    // Only the result of the last write is kept in result. The final updateById
                    // below overwrites it in any case.
                    result = inStockApplyService.updateBatchById(applyL);
                    result = this.saveBatch(linkList);

                    msgFlag = true;

                }   //审核不通过
                // A rejection resets isChild to 0, so submitApply will treat the application as
                // new and split it again on resubmit.
                if (request.getApproveResult() == 2) {
                    apply.setStatus(InStockStatusEnum.EDIT.getType());
                    apply.setNextLink(InStockLinkEnum.SUBMIT_APPLY.getType());
                    apply.setIsChild(0);
                    // Deletes the link rows stored under the parent's own id, then deletes every
                    // child application row by parentId.
                    result = remove(new LambdaQueryWrapper<InStockLink>().eq(InStockLink::getInStockApplyId, request.getInStockApplyId()));
                    result = inStockApplyService.remove(new LambdaQueryWrapper<InStockApply>().eq(InStockApply::getParentId, request.getInStockApplyId()));
                }
            } else {

                // Single application: one approval link is written under the application's own id.
                // Its nextLink depends on the result below.
                link.setInStockApplyId(request.getInStockApplyId());
                link.setCurrentLinkUser(userDto.getId());
                link.setCurrentLinkOrg(userDto.getOrgs().get(0).getId());
                link.setLinkType(InStockLinkEnum.APPROVING_APPLY.getType());

                // A pass routes the application to warehouse confirmation and marks its warehouse
                // for notification.
                if (request.getApproveResult() == 1) {//通过
                    apply.setNextLink(InStockLinkEnum.IN_STOCK_APPLY.getType());
                    apply.setStatus(InStockStatusEnum.CONFIRM.getType());
                    link.setNextLink(InStockLinkEnum.IN_STOCK_APPLY.getType());
                    warehouseIds.add(apply.getWarehouseId());
                    msgFlag = true;

                }
                // A rejection points both the application and the link back to SUBMIT_APPLY.
                // submitApply accepts the resulting EDIT status.
                if (request.getApproveResult() == 2) {
                    //审核不通过
                    apply.setStatus(InStockStatusEnum.EDIT.getType());
                    apply.setNextLink(InStockLinkEnum.SUBMIT_APPLY.getType());
                    link.setNextLink(InStockLinkEnum.SUBMIT_APPLY.getType());

                }
                // The link is saved whatever the result. A value other than 1 or 2 stores a link
                // with no nextLink and leaves the status unchanged.
                link.setApproveOpinion(request.getApproveOpinion());
                link.setApproveResult(request.getApproveResult());
                result = this.save(link);

            }

            // The application row is written on every path, including a rejected parent, with the
            // fields set above.
            apply.setUpdateTime(LocalDateTime.now());
            result = inStockApplyService.updateById(apply);

            // Notifies only after a pass that found at least one warehouse.
            if (msgFlag && warehouseIds.size() > 0) {
                Set<Long> userIds = new HashSet<>();

                Set<Long> finalUserIds = new HashSet<>();

                List<Warehouse> warehouseList = warehouseService.list(new LambdaQueryWrapper<Warehouse>().in(Warehouse::getId, warehouseIds));

                if (!CollectionUtils.isEmpty(warehouseList)) {
                    // Warehouse userId holds comma-separated staff ids. Warehouses with "3,5" and
                    // "5,9" give {3, 5, 9}. A non-numeric entry throws NumberFormatException,
                    // which the generic catch turns into DATA_NOT_EXIST.
                    warehouseList.stream().map(e2 -> e2.getUserId()).filter(e2 -> !StringUtils.isEmpty(e2)).collect(Collectors.toList()).forEach(i -> {
                        Arrays.asList(i.split(",")).forEach(u -> {
                            userIds.add(Long.parseLong(u));
                        });
                    });

                    //消息只推送给仓库负责人中有验收功能的人员
                    Result<List<OrgStaffDTO>> res = staffFeignApi.getByFuncCode(MenuFuncEnum.CONFIRM.getType());

                    // A failed staff lookup aborts with that service's error text, which the catch
                    // below rethrows as a new UnifiedException.
                    if (res.getRc() == Result.RC_FAILED) {
                        throw new UnifiedException(res.getErr());
                    }
                    if (!CollectionUtils.isEmpty(res.getRet())) {
                        Set<Long> funcUserId = res.getRet().stream().map(e2 -> e2.getId()).collect(Collectors.toSet());

                        // Keeps only the managers who also hold the function. Managers {3, 5, 9}
                        // and function holders {5, 9, 11} leave {5, 9}.
                        finalUserIds.addAll(userIds.stream().filter(e2 -> funcUserId.contains(e2)).collect(Collectors.toSet()));
                    }

                    // An empty intersection sends nothing. The approval is still stored.
                    if (finalUserIds.size() > 0) {
                        msgV2Helper.sendLinkMsg("物资入库审批", InStockLinkEnum.IN_STOCK_APPLY.getType(), new ArrayList<>(finalUserIds), MsgSignEnum.IN_STOCK.getType());
                    }
                }
            }
        } catch (UnifiedException e) {
            // Business errors are rethrown as a new exception that keeps only the message text.
            throw new UnifiedException(e.getMessage());
        } catch (Exception ex) {
            // Every other failure, including a lock wait interrupt or a parse error, is reported
            // as DATA_NOT_EXIST.
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        } finally {

            // Releases the lock on every exit path, success or exception, so a later call for the
            // same application can acquire it.
            DistributedLock.releaseLock(key, "1");
        }

        return result;
    }

    /**
     * Builds the detail view for one application: contract and acceptance codes, attachments split
     * into acceptance, contract and other groups, and the link history with handler and org names.
     * The history is sorted newest first. For a parent, the history is taken from one child.
     */
    @Override
    public ProDetailDTO approveView(Long id) {
        ProDetailDTO dto = new ProDetailDTO();

        InStockApply apply = inStockApplyService.getById(id);

        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }

        // The codes and attachments all come from the linked acceptance application, not from the
        // in-stock application itself.
        AcceptanceApply acceptanceApply = acceptanceApplyService.getById(apply.getAcceptanceApplyId());

        if (acceptanceApply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ACCEPTANCE_APPLY_NOT_EXIST);
        }

        dto.setContractCode(acceptanceApply.getContractCode());
        dto.setAcceptanceApplyCode(acceptanceApply.getCode());

        // Attachment rows only store file ids. Names, sizes and locations come from the file
        // service in one batch call.
        List<AcceptanceApplyFile> fileList = acceptanceApplyFileService.list(
                new LambdaQueryWrapper<AcceptanceApplyFile>().eq(AcceptanceApplyFile::getAcceptanceApplyId, acceptanceApply.getId()));

        if (!org.apache.commons.collections.CollectionUtils.isEmpty(fileList)) {
            // Uses the file service's own Result type and commons-collections CollectionUtils,
            // which differ from the Result and CollectionUtils used elsewhere in this class.
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileList.stream().map(e -> e.getFileId()).collect(Collectors.toList()));
            // An rc of 0 means the call succeeded. On any other rc, no attachment list is set at
            // all.
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                // Maps file-service records by their string id, so each attachment's fileId can be
                // resolved. Attachments the service did not return are skipped below.
                Map<String, FileRecordDto> fileMap = fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));

                //区分验收申请表、合同附件和其他附件
                List<AcceptanceApplyFile> a = fileList.stream().filter(e -> e.getFileSign().intValue() == FileSignEnum.ACCEPTANCE.getType().intValue()).collect(Collectors.toList());

                // fileSign decides the group. Each comparison unboxes fileSign, so a row whose
                // fileSign is null throws NullPointerException here.
                List<AcceptanceApplyFile> c = fileList.stream().filter(e -> e.getFileSign().intValue() == FileSignEnum.CONTRACT.getType().intValue()).collect(Collectors.toList());

                List<AcceptanceApplyFile> o = fileList.stream().filter(e -> e.getFileSign().intValue() == FileSignEnum.OTHER.getType().intValue()).collect(Collectors.toList());

                // The three group loops are identical except for the target list and the setter
                // they fill.
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(a)) {
                    List<FileDetailDTO> aList = new ArrayList<>();
                    for (AcceptanceApplyFile i : a) {
                        if (fileMap.get(i.getFileId()) != null) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i.getFileId()).getId());
                            f.setFileName(fileMap.get(i.getFileId()).getFileName());
                            f.setSuffix(fileMap.get(i.getFileId()).getSuffix());
                            f.setFileSize(fileMap.get(i.getFileId()).getFileSize());
                            // The file URL is the master URL and the fid joined as plain strings,
                            // with nothing inserted between them.
                            f.setFileUrl(fileMap.get(i.getFileId()).getSeaWeedfsMasterUrl() + fileMap.get(i.getFileId()).getFid());
                            // The file service's creation time converts to LocalDateTime in the
                            // server's default zone.
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i.getFileId()).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            aList.add(f);
                        }
                    }
                    dto.setAcceptanceFile(aList);
                }

                if (!org.apache.commons.collections.CollectionUtils.isEmpty(c)) {
                    List<FileDetailDTO> cList = new ArrayList<>();
                    for (AcceptanceApplyFile i : c) {
                        if (fileMap.get(i.getFileId()) != null) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i.getFileId()).getId());
                            f.setFileName(fileMap.get(i.getFileId()).getFileName());
                            f.setSuffix(fileMap.get(i.getFileId()).getSuffix());
                            f.setFileSize(fileMap.get(i.getFileId()).getFileSize());
                            f.setFileUrl(fileMap.get(i.getFileId()).getSeaWeedfsMasterUrl() + fileMap.get(i.getFileId()).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i.getFileId()).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            cList.add(f);
                        }
                    }
                    dto.setContractFile(cList);
                }

                if (!org.apache.commons.collections.CollectionUtils.isEmpty(o)) {
                    List<FileDetailDTO> oList = new ArrayList<>();
                    for (AcceptanceApplyFile i : o) {
                        if (fileMap.get(i.getFileId()) != null) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i.getFileId()).getId());
                            f.setFileName(fileMap.get(i.getFileId()).getFileName());
                            f.setSuffix(fileMap.get(i.getFileId()).getSuffix());
                            f.setFileSize(fileMap.get(i.getFileId()).getFileSize());
                            f.setFileUrl(fileMap.get(i.getFileId()).getSeaWeedfsMasterUrl() + fileMap.get(i.getFileId()).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i.getFileId()).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            oList.add(f);
                        }
                    }
                    dto.setOtherFile(oList);
                }
            }
        }


        //审批记录
        Map<Long, String> userMap = new HashMap<>();
        // Loads the staff list for a null argument once and maps id to name, so each history row
        // can show a handler name.
        Result<List<OrgStaffDTO>> st = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(st.getRet())) {
            //key: id  value:staffName
            userMap = st.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));
        }

        Map<Long, String> orgMap = new HashMap<>();
        // Builds the org id-to-name lookup in the same way, for the handler's org on each link.
        Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            orgMap = rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
        }

        List<InStockLink> linkData = new ArrayList<>();

        // Parents have isChild 1. Their own rows carry no approval history, because submitApply
        // and approveApply write links under the child ids.
        if (apply.getIsChild() != null && apply.getIsChild() == 1) {

            List<InStockApply> applyList = inStockApplyService.list(new LambdaQueryWrapper<InStockApply>().eq(InStockApply::getParentId, id));

            // Loads links for all children at once, then groups them by child id below.
            List<InStockLink> linkList = this.list(new LambdaQueryWrapper<InStockLink>().in(InStockLink::getInStockApplyId,
                    applyList.stream().map(e -> e.getId()).collect(Collectors.toList())));

            if (!CollectionUtils.isEmpty(linkList)) {

                // groupingBy never produces an empty group, so the loop below keeps the first
                // entry in HashMap iteration order, not necessarily the lowest child id.
                Map<Long, List<InStockLink>> ins = linkList.stream().collect(Collectors.groupingBy(InStockLink::getInStockApplyId));

                // Child approval links share the same opinion and result, so one child's history
                // stands for the approval stage. The later confirmation links differ per child.
                for (Map.Entry<Long, List<InStockLink>> entry : ins.entrySet()) {

                    // 只取第一个子单的环节记录
                    if (!CollectionUtils.isEmpty(linkData)) {
                        break;
                    }
                    linkData = entry.getValue();
                }
            }
        } else {

            // For an application that is not a parent, the history is simply its own links.
            linkData = this.list(new LambdaQueryWrapper<InStockLink>().eq(InStockLink::getInStockApplyId, id));
        }

        if (!CollectionUtils.isEmpty(linkData)) {
            List<ProLinkDTO> linkLists = new ArrayList<>();
            for (InStockLink inStockLink : linkData) {
                ProLinkDTO link = new ProLinkDTO();
                link.setLinkId(inStockLink.getId());
                // The link type supplies the stage name. Submit, approval and confirmation links
                // all appear in the history.
                link.setLinkName(InStockLinkEnum.getNameByType(inStockLink.getLinkType()));
                link.setApproveOpinion(inStockLink.getApproveOpinion());
                // The result text depends on the stage: approval links use the approval result
                // names, confirmation links use the confirmation result names, and submit links
                // get no result name.
                if (inStockLink.getLinkType() == InStockLinkEnum.APPROVING_APPLY.getType()) {
                    link.setApproveResultName(ApproveResultEnum.getDescByType(inStockLink.getApproveResult()));
                } else if (inStockLink.getLinkType() == InStockLinkEnum.IN_STOCK_APPLY.getType()) {

                    link.setApproveResultName(ConfirmResultEnum.getDescByType(inStockLink.getApproveResult()));
                }

                link.setApproveResult(inStockLink.getApproveResult());
                link.setHandleTime(inStockLink.getCreateTime());
                // The handler and org fields switch from numeric ids to display names. If no name
                // is found, they stay unset.
                if (userMap != null && userMap.get(inStockLink.getCurrentLinkUser()) != null) {
                    link.setCurrentLinkUser(userMap.get(inStockLink.getCurrentLinkUser()));
                }
                if (orgMap != null && orgMap.get(inStockLink.getCurrentLinkOrg()) != null) {
                    link.setCurrentLinkOrg(orgMap.get(inStockLink.getCurrentLinkOrg()));
                }
                linkLists.add(link);
            }
            // Sorts by the link's creation time, newest first.
            linkLists.sort(Comparator.comparing(ProLinkDTO::getHandleTime).reversed());
            dto.setLinkList(linkLists);
        }

        return dto;
    }

    /**
     * Lists applications waiting for warehouse confirmation, limited to warehouses whose manager
     * list includes the current user. The optional acceptance-code filter works as in
     * approveApplyPage. Each record gets the acceptance code and a count of material rows for its
     * acceptance application and warehouse.
     */
    @Override
    public Page<MaterialUserPageDTO> applyConfirmPage(ApplyConfirmPageRequest request) {
        Page<MaterialUserPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        StaffInfoDTO userDto = SecurityUtils.getUserDetails();

        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }

        //当前员工管理的仓库
        List<Warehouse> warehouseList = warehouseService.list();

        List<Long> warehouseIds = new ArrayList<>();

        // Scans every warehouse in memory, because the manager ids are stored as a comma-separated
        // string and are not queried directly.
        for (Warehouse warehouse : warehouseList) {
            // Matches exact elements after splitting on commas. For user 34, "12,34" matches but
            // "134" does not, and an entry with a space, such as " 34", does not match either.
            if (!StringUtils.isEmpty(warehouse.getUserId()) && Arrays.asList(warehouse.getUserId().split(",")).contains(userDto.getId().toString())) {
                warehouseIds.add(warehouse.getId());
            }
        }

        // A user who manages no warehouse gets an empty page, and no further queries run.
        if (CollectionUtils.isEmpty(warehouseIds)) {
            return page;
        }

        //查询验收申请

        List<Long> acceptanceApplyIds = new ArrayList<>();
        Map<Long, AcceptanceApply> acceptanceApplyMap = new HashMap<>();

        // The code filter uses a LIKE match. The unfiltered branch loads all acceptance
        // applications only to map ids to codes.
        if (!StringUtils.isEmpty(request.getAcceptanceApplyCode())) {

            List<AcceptanceApply> a = acceptanceApplyService.list(new LambdaQueryWrapper<AcceptanceApply>().like(AcceptanceApply::getCode, request.getAcceptanceApplyCode()));

            if (!CollectionUtils.isEmpty(a)) {

                acceptanceApplyIds = a.stream().map(e -> e.getId()).collect(Collectors.toList());

                acceptanceApplyMap = a.stream().collect(Collectors.toMap(AcceptanceApply::getId, Function.identity()));
            }
        } else {
            List<AcceptanceApply> acceptanceApplyList = acceptanceApplyService.list();
            acceptanceApplyMap = acceptanceApplyList.stream().collect(Collectors.toMap(AcceptanceApply::getId, Function.identity()));
        }

        // A code filter that matched nothing ends the query early with an empty page.
        if (!StringUtils.isEmpty(request.getAcceptanceApplyCode()) && CollectionUtils.isEmpty(acceptanceApplyIds)) {
            return page;
        }

        // Warehouse and acceptance ids are handed to the custom mapper query through the request
        // object.
        request.setWarehouseIds(warehouseIds);
        request.setAcceptanceApplyIds(acceptanceApplyIds);

        // The mapper fills the page passed in, and that same page object is returned after
        // enrichment.
        Page<MaterialUserPageDTO> recordPage = inStockApplyMapper.selectApplyConfirmPage(page, request);

        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {

            //按验收申请和仓库统计货品数
            List<AcceptanceMaterial> materialList = acceptanceMaterialService.list(new LambdaQueryWrapper<AcceptanceMaterial>().in(AcceptanceMaterial::getWarehouseId, warehouseIds));

            Map<String, Long> map = new HashMap<>();

            if (!CollectionUtils.isEmpty(materialList)) {

                // Counts material rows per acceptance application and warehouse pair under a key
                // such as "7_3". Each record is a single-warehouse application, so only its own
                // warehouse's rows are counted.
                map = materialList.stream().collect(Collectors.groupingBy(item -> item.getAcceptanceApplyId() + "_" + item.getWarehouseId(), Collectors.counting()));
            }

            // Records without a matching acceptance application or material count keep the values
            // from the mapper.
            for (MaterialUserPageDTO record : recordPage.getRecords()) {
                if (acceptanceApplyMap != null && acceptanceApplyMap.get(record.getAcceptanceApplyId()) != null) {
                    record.setAcceptanceApplyCode(acceptanceApplyMap.get(record.getAcceptanceApplyId()).getCode());
                }
                if (map != null && map.get(record.getAcceptanceApplyId() + "_" + record.getWarehouseId()) != null) {
                    record.setMaterialType(map.get(record.getAcceptanceApplyId() + "_" + record.getWarehouseId()));
                }
            }
        }

        return page;
    }

    /**
     * Confirms receipt of an application waiting at IN_STOCK_APPLY and stocks its warehouse.
     * Quantities are summed per material from the acceptance rows for this warehouse. With result
     * 2, each exception line's quantity is subtracted and stored as an exception row. The
     * remaining quantity of each material is added to existing stock or creates a new stock row,
     * and purchase and stock history rows are written. The link and application are then saved,
     * and for a child the parent becomes INSTOCK once every child has.
     */
    @Override
    @Transactional
    public Boolean confirmReceive(WarehouseEntryApplySubmit request) {

        InStockApply apply = inStockApplyService.getById(request.getInStockApplyId());

        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }

        // Only applications whose approval has passed can be confirmed. Confirming twice fails
        // with HAD_HANDLE.
        if (apply.getNextLink() != InStockLinkEnum.IN_STOCK_APPLY.getType()) {
            throw new UnifiedException(UnifiedExceptionEnum.HAD_HANDLE);
        }

        StaffInfoDTO userDto = SecurityUtils.getUserDetails();

        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }

        // Material names are needed only for the error messages in the exception checks below.
        List<Material> materialList = materialService.list();
        Map<Long, String> materialMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(materialList)) {
            materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Material::getName));
        }

        // The link is built up first and saved near the end, after the stock changes. Support
        // material names are added to it when exceptions are reported.
        InStockLink link = new InStockLink();
        link.setInStockApplyId(request.getInStockApplyId());
        link.setLinkType(InStockLinkEnum.IN_STOCK_APPLY.getType());
        link.setCurrentLinkOrg(userDto.getOrgs().get(0).getId());
        link.setCurrentLinkUser(userDto.getId());
        link.setApproveResult(request.getApproveResult());
        // Finishes the workflow for this application. The parent's status is handled separately at
        // the end.
        apply.setNextLink(InStockLinkEnum.FINISHED.getType());
        apply.setStatus(InStockStatusEnum.INSTOCK.getType());
        apply.setUpdateTime(LocalDateTime.now());

        // queryMaterial narrows the acceptance rows to this application's warehouse, so a child
        // stocks only its own share.
        List<AcceptanceMaterial> materials = this.queryMaterial(request.getInStockApplyId(), apply.getWarehouseId());

        if (CollectionUtils.isEmpty(materials)) {
            throw new UnifiedException(UnifiedExceptionEnum.MATERIAL_NOT_BAND);
        }

        // Sums quantity per material. Rows (5, 10), (5, 4) and (8, 2) give {5: 14, 8: 2}.
        // summingInt treats each quantity as an int, so a null quantity throws
        // NullPointerException.
        Map<Long, Integer> stockMaterialMap = materials.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getMaterialId, Collectors.summingInt(AcceptanceMaterial::getQuantity)));

        // Result 2 means the receipt has exceptions. This requires at least one exception line and
        // at least one support material.
        if (request.getApproveResult() == 2) {

            if (CollectionUtils.isEmpty(request.getList())) {
                throw new UnifiedException(UnifiedExceptionEnum.EXCEPTION_LIST_NOT_NULL);
            }

            if (CollectionUtils.isEmpty(request.getSupportMaterials())) {
                throw new UnifiedException(UnifiedExceptionEnum.SUPPORT_NOT_NULL);
            }

            List<ExceptionList> exceptionLists = new ArrayList<>();

            // Each exception line reduces the quantity to stock. Every line must name a material
            // in this application's list, or the whole call fails.
            for (ExceptionListRequest e : request.getList()) {

                ExceptionList exceptionList = new ExceptionList();
                exceptionList.setInStockApplyId(request.getInStockApplyId());

                if (stockMaterialMap.get(e.getMaterialId()) != null) {
                    // With {5: 14}, an exception for 15 units fails. Lines for the same material
                    // add up: 10 and then 10 fails on the second line, because only 4 remain.
                    if (stockMaterialMap.get(e.getMaterialId()) < e.getQuantity()) {
                        throw new UnifiedException("货品名称为「" + materialMap.get(e.getMaterialId()) + "」的数量大于入库申请清单中的数量！");
                    }
                    // An exception of 6 against 14 leaves 8 to stock. An exception of 14 leaves 0,
                    // and the material is still stocked below with quantity 0.
                    stockMaterialMap.put(e.getMaterialId(), stockMaterialMap.get(e.getMaterialId()) - e.getQuantity());
                    exceptionList.setMaterialId(e.getMaterialId());
                    exceptionList.setQuantity(e.getQuantity());
                    exceptionList.setReason(e.getReason());
                    exceptionLists.add(exceptionList);

                    // Support material names are stored comma-joined on the confirmation link.
                    link.setSupportMaterials(String.join(",", request.getSupportMaterials()));
                } else {

                    throw new UnifiedException("货品名称为「" + materialMap.get(e.getMaterialId()) + "」的货品不在入库清单内！");
                }
            }
            //新增验收异常单
            if (!CollectionUtils.isEmpty(exceptionLists)) {

                exceptionListService.saveBatch(exceptionLists);
            }

        }

        // After the earlier checks the map is never empty, so the stocking block always runs.
        if (stockMaterialMap.size() > 0) {
            Set<Long> keyList = stockMaterialMap.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toSet());

            // 取出本来就有的货物

            List<InStock> existList = inStockService.list(new LambdaQueryWrapper<InStock>().eq(InStock::getWarehouseId, apply.getWarehouseId()).in(InStock::getMaterialId, keyList));

            // Assumes at most one stock row per material in this warehouse. A duplicate makes
            // Collectors.toMap throw IllegalStateException.
            Map<Long, InStock> instockMap = existList.stream().collect(Collectors.toMap(InStock::getMaterialId, Function.identity()));

            Set<Long> mixedSet = new HashSet<>();

            List<InStock> inStockAddList = new ArrayList<>();

            List<InStock> inStockUpdList = new ArrayList<>();

            // mixedSet holds the materials that already have stock in this warehouse. Membership
            // in it decides whether a material updates an existing row or gets a new one.
            if (!CollectionUtils.isEmpty(existList)) {

                Set<Long> existId = existList.stream().map(e1 -> e1.getMaterialId()).collect(Collectors.toSet());
                mixedSet = existId.stream().collect(Collectors.toSet());

            }

            List<PurchaseRecord> purchaseRecords = new ArrayList<>();

            List<InStockRecord> inStockRecordList = new ArrayList<>();

            // Each material produces one stock change, one stock history row and one purchase row.
            for (Map.Entry<Long, Integer> m : stockMaterialMap.entrySet()) {


                InStockRecord inStockRecord = new InStockRecord();
                inStockRecord.setUserId(userDto.getId());
                inStockRecord.setCreator(userDto.getName());
                inStockRecord.setWms(WmsTypeEnum.STOCK.getType());
                inStockRecord.setMaterialId(m.getKey());
                inStockRecord.setWarehouseId(apply.getWarehouseId());

                // Existing stock: both counters grow by q.
                if (mixedSet.contains(m.getKey())) {

                    Integer q = m.getValue();

                    InStock ins = instockMap.get(m.getKey());

                    inStockRecord.setQuantity(q);
                    // Stock at quantity 20 and stockQuantity 50 with q = 8 becomes 28 and 58. The
                    // history row records quantity 8, stockQuantity 58 and surplusQuantity 28.
                    inStockRecord.setStockQuantity(ins.getStockQuantity() + q);
                    inStockRecord.setSurplusQuantity(ins.getQuantity() + q);

                    ins.setQuantity(ins.getQuantity() + q);

                    ins.setStockQuantity(ins.getStockQuantity() + q);

                    inStockUpdList.add(ins);

                } else {

                    // New stock starts with quantity and stockQuantity both equal to the received
                    // amount, and the history row shows that amount in all three fields.
                    InStock ins = new InStock();
                    ins.setMaterialId(m.getKey());
                    inStockRecord.setQuantity(m.getValue());
                    inStockRecord.setStockQuantity(m.getValue());
                    inStockRecord.setSurplusQuantity(m.getValue());
                    ins.setStockQuantity(m.getValue());
                    ins.setQuantity(m.getValue());

                    ins.setWarehouseId(apply.getWarehouseId());

                    inStockAddList.add(ins);
                }

                inStockRecordList.add(inStockRecord);

                // The purchase time is the application's submit time, not the time of
                // confirmation.
                PurchaseRecord record = new PurchaseRecord();
                record.setQuantity(m.getValue());
                record.setMaterialId(m.getKey());
                record.setWarehouseId(apply.getWarehouseId());
                // For a child, submitTime is the time submitApply created it. For a single
                // application, it is the time of its last submit.
                record.setPurchaseTime(apply.getSubmitTime());
                purchaseRecords.add(record);
            }

            // Updates and inserts are written in separate batches, and each empty batch is
            // skipped.
            if (!CollectionUtils.isEmpty(inStockUpdList)) {
                inStockService.saveOrUpdateBatch(inStockUpdList);
            }

            if (!CollectionUtils.isEmpty(inStockAddList)) {
                inStockService.saveBatch(inStockAddList);
            }

            if (!CollectionUtils.isEmpty(purchaseRecords)) {
                purchaseRecordService.saveBatch(purchaseRecords);
            }

            if (!CollectionUtils.isEmpty(inStockRecordList)) {
                inStockRecordService.saveBatch(inStockRecordList);
            }
        }

        // The link and the application are written after the stock. Only the result of the later
        // writes is returned.
        boolean result = this.save(link);

        result = inStockApplyService.updateById(apply);

        // A parentId other than 0 marks a child. submitApply sets 0 on top-level rows, so parentId
        // is never null here.
        if (apply.getParentId() != 0) {

            InStockApply parentApply = inStockApplyService.getById(apply.getParentId());

            // The siblings are read after this child's update, so its new INSTOCK status is
            // already counted.
            List<InStockApply> s = inStockApplyService.list(new LambdaQueryWrapper<InStockApply>().eq(InStockApply::getParentId, apply.getParentId()));

            if (!CollectionUtils.isEmpty(s)) {
                Set<Integer> statusSet = s.stream().map(e1 -> e1.getStatus()).collect(Collectors.toSet());

                // The parent becomes INSTOCK only when the set of sibling statuses is exactly
                // {INSTOCK}. Two INSTOCK children and one CONFIRM child give a set of size two, so
                // the parent is left unchanged.
                if (statusSet.size() == 1 && statusSet.iterator().next().intValue() == InStockStatusEnum.INSTOCK.getType().intValue()) {
                    parentApply.setStatus(InStockStatusEnum.INSTOCK.getType());

                    parentApply.setUpdateTime(LocalDateTime.now());

                    result = inStockApplyService.updateById(parentApply);
                }
            }
        }


        return result;
    }

    /**
     * Mobile approval list. It pages over top-level applications directly through the service,
     * with an optional keyword that matches creator names or codes. Rows with STATUS 1 sort first,
     * newest first within each group. The results are mapped to DTOs with creator name, phone and
     * material row count.
     */
    @Override
    public Page<InStockApprovePageDTO> appApproveApplyPage(InStockApprovePageRequest request) {
        Page<InStockApprovePageDTO> page = new Page<>(request.getCurrent(), request.getSize());
        Page<InStockApply> res = new Page<>(request.getCurrent(), request.getSize());
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        List<InStockApprovePageDTO> list = new ArrayList<>();
        LambdaQueryWrapper<InStockApply> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Children carry their parent's id, so this condition lists only parents and single
        // applications.
        lambdaQueryWrapper.eq(InStockApply::getParentId, 0);

        // The staff list for a null name serves both the keyword match on names and the name and
        // phone lookup.
        Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(null, null);

        if (!CollectionUtils.isEmpty(r.getRet())) {
            userMap.putAll(r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity())));
        }

        // Staff names are matched in memory with contains. A hit widens the condition to "creator
        // in those ids OR code LIKE keyword"; otherwise only the code is matched.
        if (!StringUtils.isEmpty(request.getKeywords())) {
            if (!CollectionUtils.isEmpty(r.getRet())) {
                List<OrgStaffDTO> staffDTOList = r.getRet().stream().filter(e -> e.getName().contains(request.getKeywords())).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(staffDTOList)) {
                    // The and() wrapper puts brackets around the OR, so the parentId condition
                    // still applies to both alternatives.
                    lambdaQueryWrapper.and(l -> l.in(InStockApply::getCreator, staffDTOList.stream()
                                    .map(e -> e.getId()).collect(Collectors.toList())).or()
                            .like(InStockApply::getCode, request.getKeywords()));
                } else {

                    lambdaQueryWrapper.like(InStockApply::getCode, request.getKeywords());
                }

            } else {

                lambdaQueryWrapper.like(InStockApply::getCode, request.getKeywords());
            }
        }

        // last() appends raw SQL to the end of the query. The CASE gives rows with STATUS 1 the
        // key 0 and all others 2, so STATUS 1 rows come first.
        lambdaQueryWrapper.last(" order by (CASE WHEN STATUS = 1 THEN 0 ELSE 2 END) asc,CREATE_TIME desc");

        // The service fills res. The total is copied to the returned page, and res's records are
        // mapped below.
        inStockApplyService.page(res, lambdaQueryWrapper);

        // The total is set even when this page has no records, so the client can still see the
        // overall count.
        page.setTotal(res.getTotal());
        if (!CollectionUtils.isEmpty(res.getRecords())) {

            // Material row counts for all records on the page come from one query, as in
            // approveApplyPage.
            List<Long> acceptanceApplyList = res.getRecords().stream().map(e -> e.getAcceptanceApplyId()).collect(Collectors.toList());

            List<AcceptanceMaterial> mList = acceptanceMaterialService.list(new LambdaQueryWrapper<AcceptanceMaterial>().in(AcceptanceMaterial::getAcceptanceApplyId, acceptanceApplyList));

            Map<Long, Long> m = new HashMap<>();

            if (!CollectionUtils.isEmpty(mList)) {
                m.putAll(mList.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getAcceptanceApplyId, Collectors.counting())));
            }

            // The DTOs are built field by field. The acceptance code is not filled in on this
            // page.
            res.getRecords().forEach(item -> {
                InStockApprovePageDTO d = new InStockApprovePageDTO();
                if (userMap != null && userMap.get(item.getCreator()) != null) {
                    d.setCreatorName(userMap.get(item.getCreator()).getName());
                    d.setPhone(userMap.get(item.getCreator()).getPhone());
                }
                if (m != null && m.get(item.getAcceptanceApplyId()) != null) {
                    d.setMaterialType(m.get(item.getAcceptanceApplyId()));
                }

                d.setCode(item.getCode());
                d.setId(item.getId());
                d.setCreateTime(item.getCreateTime());
                d.setStatus(item.getStatus());
                d.setCreator(item.getCreator());
                list.add(d);
            });
            page.setRecords(list);
        }

        return page;
    }

    /**
     * Returns the acceptance material rows for an application's acceptance application that are
     * assigned to the given warehouse. The application is reloaded by id, and a missing one throws
     * IN_STOCK_APPLY_NOT_NULL.
     */
    private List<AcceptanceMaterial> queryMaterial(Long inStockApplyId, Long warehouseId) {

        InStockApply apply = inStockApplyService.getById(inStockApplyId);

        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.IN_STOCK_APPLY_NOT_NULL);
        }

        // A child shares its parent's acceptance application id, so the warehouse condition is
        // what narrows the rows to that child's share.
        return acceptanceMaterialService.list(new LambdaQueryWrapper<AcceptanceMaterial>().eq(AcceptanceMaterial::getAcceptanceApplyId, apply.getAcceptanceApplyId()).eq(AcceptanceMaterial::getWarehouseId, warehouseId));
    }
}
