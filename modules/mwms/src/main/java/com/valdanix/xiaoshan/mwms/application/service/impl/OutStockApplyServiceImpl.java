/*
 * Runs the outbound-stock application workflow of the material warehouse. A user creates a draft
 * application with a daily code, attaches material lines and their usage directions, and submits
 * it. A warehouse keeper then confirms or refuses it; confirming deducts stock, writes movement
 * records and sets line statuses. Borrowed items are later returned to stock. Data lives in
 * database tables reached through the injected services and mappers, and Redis holds the daily
 * code counter. DistributedLock serializes code generation and the submit and confirm steps of one
 * application. The list and detail methods decorate mapper results from in-memory maps of
 * warehouses, materials, categories, staff and orgs.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection.MaterialDirectionRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialDirectionReturnRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialRelateRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.OutStockConfirmRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.ReturnMaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.SubmitRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.TypeMaterialSelDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.MaterialDirectionResponse;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockMaterialPage;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockPreviewDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockUsePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.RelateMaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ApplyConfirmPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.LinkDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;
import com.valdanix.xiaoshan.mwms.api.enums.MaterialTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.MsgSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ReturnStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.enums.WmsTypeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialDirection;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockLink;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.OutStockApplyMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.OutStockMaterialMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockRecordService;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialDirectionService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockLinkService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockMaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;
import com.valdanix.xiaoshan.mwms.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 物资出库申请 服务实现类
 * </p>
 *
 */
@Service
public class OutStockApplyServiceImpl extends ServiceImpl<OutStockApplyMapper, OutStockApply> implements OutStockApplyService {

    /**
     * Holds the per-day code sequence counter that getCKCode reads and writes while it holds the
     * lock of the same key.
     */
    @Resource
    private RedisTemplate redisTemplate;
    /**
     * Reads and writes the material lines of an application, the rows that tie a material,
     * warehouse, quantity and outbound type to one application.
     */
    @Resource
    private OutStockMaterialMapper outStockMaterialMapper;
    @Resource
    private MaterialService materialService;
    @Resource
    private MaterialCategoryService materialCategoryService;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private WarehouseService warehouseService;
    @Resource
    private OutStockLinkService outStockLinkService;
    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Current stock per material and warehouse: the available quantity plus per-type buckets such
     * as using, maintenance, lose, scrap and other.
     */
    @Resource
    private InStockService inStockService;
    @Resource
    private OutStockMaterialService outStockMaterialService;
    /**
     * Usage directions of a material line, each with a use quantity and an accumulated return
     * quantity; written when lines are saved and when USE lines are returned.
     */
    @Resource
    private MaterialDirectionService materialDirectionService;
    /**
     * Sends the approval notice to a warehouse's keepers when an application is submitted.
     */
    @Resource
    private MsgV2Helper msgV2Helper;
    /**
     * Stock movement ledger; confirmation writes one record per material line and each return
     * writes one RETURN record.
     */
    @Resource
    private InStockRecordService inStockRecordService;


    /**
     * Pages applications for the confirmation view and fills in each record's warehouse name and
     * status name, plus the session user's name and phone.
     */
    @Override
    public Page<ApplyConfirmPageDTO> applyConfirmPage(UseApplyRequest request) {
        Page<ApplyConfirmPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        // The session user's id is written into the request for the mapper query, so any userId
        // the client sent is replaced.
        request.setUserId(dto.getId());
        // Day strings are widened to whole-day bounds: a day D becomes start "D 00:00:00" and end
        // "D 23:59:59", so the range includes all of both end days.
        if (!StringUtils.isEmpty(request.getStartTime())) {
            request.setStartTime(request.getStartTime() + " 00:00:00");
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            request.setEndTime(request.getEndTime() + " 23:59:59");
        }
        // The id-to-name map covers every warehouse and stays empty when there are none, in which
        // case warehouse names are simply left unset.
        Map<Long, String> warehouseMap = new HashMap<>();
        List<Warehouse> warehouseList = warehouseService.list();
        if (!CollectionUtils.isEmpty(warehouseList)) {
            warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName));
        }
        // The mapper fills the records of the page object passed in, and the records are then
        // decorated in place.
        Page<ApplyConfirmPageDTO> recordPage = baseMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            for (ApplyConfirmPageDTO record : recordPage.getRecords()) {
                if (warehouseMap != null && record.getWarehouseId() != null && warehouseMap.get(record.getWarehouseId()) != null) {
                    record.setWarehouseName(warehouseMap.get(record.getWarehouseId()));
                }
                // Creator name and phone come from the session user, not from the record, so every
                // row shows the caller's details.
                record.setCreatorName(dto.getName());
                record.setPhone(dto.getPhone());
                record.setStatusName(OutStockStatusEnum.getNameByType(record.getStatus()));
            }
        }
        return page;
    }

    /**
     * Creates a draft application when no id is given, or else updates the attachments and org
     * name of an existing one; returns the save or update result.
     */
    @Override
    public Boolean saveUseApply(UseApplySaveRequest request) {
        OutStockApply apply = new OutStockApply();
        // The session user's id becomes the creator of a new application; a null id is rejected as
        // not logged in.
        Long userId = SecurityUtils.getUserDetails().getId();
        if (userId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        // Attachment ids are stored as one comma-joined string, e.g. ["a","b"] becomes "a,b"; an
        // empty or absent list yields "", which clears the attachments on update.
        String fileIds = "";
        if (!CollectionUtils.isEmpty(request.getFile())) {
            fileIds = String.join(",", request.getFile());
        }
        Boolean result;
        if (request.getId() == null) {
            // A new application takes the next daily code from getCKCode and starts in
            // WAIT_SUBMIT; its warehouse is fixed here and never changed by this method
            // afterwards.
            String code = getCKCode();
            apply.setStatus(OutStockStatusEnum.WAIT_SUBMIT.getType());
            apply.setFileId(fileIds);
            apply.setOrgName(request.getOrgName());
            apply.setCode(code);
            apply.setCreator(userId);
            apply.setWarehouseId(request.getWarehouseId());
            result = this.save(apply);
        } else {
            // On update only the file ids and org name change, so the code, status, creator and
            // warehouse stay as stored.
            apply = this.getById(request.getId());
            if (apply == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            apply.setFileId(fileIds);
            apply.setOrgName(request.getOrgName());
            result = this.updateById(apply);
        }
        return result;
    }

    /**
     * Pages material lines across applications and decorates each row with the material's name,
     * code and unit, the fixed-asset flag and label, the minor category, the material status name,
     * the warehouse name and the outbound type name.
     */
    @Override
    public Page<OutStockMaterialPage> materialPage(MaterialPageRequest request) {
        Page<OutStockMaterialPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<Long> materialIds = new ArrayList<>();
        Map<Long, Material> materialMap = new HashMap<>();
        // With a name filter, the ids of materials whose name contains the text go into the
        // request so the mapper narrows its rows, and the lookup map covers only those materials.
        if (!StringUtils.isEmpty(request.getMaterialName())) {
            List<Material> materialList = materialService.list(new LambdaQueryWrapper<Material>().like(Material::getName, request.getMaterialName()));
            if (!CollectionUtils.isEmpty(materialList)) {
                materialIds = materialList.stream().map(e -> e.getId()).collect(Collectors.toList());
                materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
                request.setMaterialIds(materialIds);
            }
        } else {
            //get物资名称
            List<Material> materialList = materialService.list();
            // Without a filter the map holds every material so any returned row can be named, and
            // the request's materialIds is left untouched.
            materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
        }
        // A name filter that matched nothing returns the empty page without querying, because
        // materialIds was never set and the query would not be narrowed by the name.
        if (!StringUtils.isEmpty(request.getMaterialName()) && CollectionUtils.isEmpty(materialIds)) {
            return page;
        }
        Page<OutStockMaterialPage> recordPage = outStockMaterialMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            //get物资小类
            Map<Long, String> categoryMap = new HashMap<>();
            // Only level-2 categories are loaded, and material minor category ids are looked up in
            // them; a material whose minor category is not among them gets no type or type name.
            List<MaterialCategory> categories = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 2));
            if (!CollectionUtils.isEmpty(categories)) {
                categoryMap = categories.stream().collect(Collectors.toMap(MaterialCategory::getId, MaterialCategory::getName));
            }
            List<Warehouse> warehouseList = warehouseService.list();
            Map<Long, String> warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName));
            for (OutStockMaterialPage record : recordPage.getRecords()) {
                if (materialMap != null && materialMap.get(record.getMaterialId()) != null) {
                    record.setMaterialName(materialMap.get(record.getMaterialId()).getName());
                    record.setMaterialCode(materialMap.get(record.getMaterialId()).getCode());
                    record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                    if (materialMap.get(record.getMaterialId()).getIsFixedAssets() != null) {
                        record.setIsFixedAssets(materialMap.get(record.getMaterialId()).getIsFixedAssets());
                        // The fixed-asset flag 1 is shown as "是" (yes) and any other non-null
                        // value as "否" (no); a null flag leaves both fields unset.
                        record.setIsFixedAssetsName(materialMap.get(record.getMaterialId()).getIsFixedAssets().intValue() == 1 ? "是" : "否");
                    }
                    if (categoryMap != null && categoryMap.get(materialMap.get(record.getMaterialId()).getMinorCategoryId()) != null) {
                        record.setMaterialType(materialMap.get(record.getMaterialId()).getMinorCategoryId());
                        record.setMaterialTypeName(categoryMap.get(materialMap.get(record.getMaterialId()).getMinorCategoryId()));
                    }
                    if (record.getMaterialStatus() != null) {
                        record.setMaterialStatusName(MaterialTypeEnum.getDescByType(record.getMaterialStatus()));
                    }
                }
                // The warehouse name stays null when the id is not in the map, because the lookup
                // result is set unchecked.
                if (warehouseMap != null && record.getWarehouseId() != null) {
                    record.setWarehouseName(warehouseMap.get(record.getWarehouseId()));
                }
                if (record.getOutStockType() != null) {
                    record.setOutStockTypeName(OutStockTypeEnum.getNameByType(record.getOutStockType()));
                }
            }
        }
        return page;
    }

    /**
     * Adds or updates one material line on an application after checking stock and quantities, and
     * replaces the line's usage directions when any are given. Returns true only when the line
     * write changed a row and the direction batch save, if run, succeeded.
     */
    @Override
    public Boolean saveMaterialRelate(MaterialRelateRequest request) {
        boolean result = true;
        // Stock is found by the request's warehouse and material, and only the first matching
        // row's available quantity is compared.
        List<InStock> instock = inStockService.list(new LambdaQueryWrapper<InStock>()
                .eq(InStock::getWarehouseId, request.getWarehouseId()).eq(InStock::getMaterialId, request.getMaterialId()));
        if (CollectionUtils.isEmpty(instock)) {
            throw new UnifiedException(UnifiedExceptionEnum.MATERIAL_NOT_EXIST);
        }
        // Example: a request for 5 against an available 3 fails with STOCK_QUANTITY. This reflects
        // stock at save time only; confirmation checks again in checkSurPlus.
        if (request.getQuantity() > instock.get(0).getQuantity()) {
            throw new UnifiedException(UnifiedExceptionEnum.STOCK_QUANTITY);
        }
        // A USE line must name at least one usage direction.
        if (request.getOutStockType() == OutStockTypeEnum.USE.getType() && CollectionUtils.isEmpty(request.getMaterialDirectionList())) {
            throw new UnifiedException(UnifiedExceptionEnum.DIRECTION_NOT_NULL);
        }
        if (!CollectionUtils.isEmpty(request.getMaterialDirectionList())) {
            // Direction use quantities must add up exactly to the line quantity: 2+3 for a
            // quantity of 5 passes, and 2+2 fails with QUANTITY_NOT_EQUAL.
            int useQuantity = request.getMaterialDirectionList().stream().mapToInt(MaterialDirectionRequest::getUseQuantity).sum();
            if (request.getQuantity() != useQuantity) {
                throw new UnifiedException(UnifiedExceptionEnum.QUANTITY_NOT_EQUAL);
            }
        }
        OutStockApply outStockApply = this.getById(request.getOutStockApplyId());
        if (outStockApply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.OUT_STOCK_NOT_EXIST);
        }
        int i = 0;
        OutStockMaterial m = new OutStockMaterial();
        // New lines start in the STOCK material status; updMaterialStatus moves them to CONSUME or
        // USING when the application is confirmed.
        m.setStatus(MaterialTypeEnum.STOCK.getType());
        Long userId = SecurityUtils.getUserDetails().getId();
        if (userId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        if (request.getId() == null) {
            // On insert the request's fields are copied and the warehouse is then set from the
            // parent application, so the line carries the application's warehouse.
            BeanUtils.copyProperties(request, m);
            m.setWarehouseId(outStockApply.getWarehouseId());
            i = outStockMaterialMapper.insert(m);
        } else {
            m = outStockMaterialMapper.selectById(request.getId());
            if (m == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            BeanUtils.copyProperties(request, m);
            // MyBatis-Plus updateById skips null fields under its default strategy, so an empty
            // org name is set to "" to make the update clear the stored value.
            if (StringUtils.isEmpty(request.getOrgName())) {
                m.setOrgName("");
            }
            i = outStockMaterialMapper.updateById(m);
        }
        if (!CollectionUtils.isEmpty(request.getMaterialDirectionList())) {
            List<MaterialDirection> list = new ArrayList<>();
            // a new relation has no directions to remove yet, so they are saved whatever the removal returns
            materialDirectionService.remove(new LambdaQueryWrapper<MaterialDirection>().eq(MaterialDirection::getOutStockMaterialId, m.getId()));
            // Each direction is tied to the line's id; after an insert that id is the one
            // MyBatis-Plus wrote back into the entity.
            for (MaterialDirectionRequest item : request.getMaterialDirectionList()) {
                MaterialDirection dto = new MaterialDirection();
                BeanUtils.copyProperties(item, dto);
                dto.setOutStockMaterialId(m.getId());
                list.add(dto);
            }
            result = materialDirectionService.saveBatch(list);
        }
        // A direction failure alone makes the result false even though the line was written.
        return i > 0 && result;
    }

    /**
     * Builds the detail of one material line: its own fields, the outbound type name, the
     * material's attributes, the minor category and warehouse names and, for USE lines, the usage
     * directions with returned and outstanding quantities.
     */
    @Override
    public RelateMaterialDetailDTO getMaterialDetail(Long id) {
        RelateMaterialDetailDTO dto = new RelateMaterialDetailDTO();
        OutStockMaterial m = outStockMaterialMapper.selectById(id);
        if (m == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        BeanUtils.copyProperties(m, dto);
        dto.setOutStockTypeName(OutStockTypeEnum.getNameByType(m.getOutStockType()));
        Material material = materialService.getById(m.getMaterialId());
        // All enrichment below, including the directions, happens only when the referenced
        // material still exists; otherwise only the copied line fields and the type name are
        // returned.
        if (material != null) {
            dto.setMaterialName(material.getName());
            dto.setBrand(material.getBrand());
            dto.setIsFixedAssets(material.getIsFixedAssets());
            dto.setCode(material.getCode());
            dto.setMeasureUnit(material.getMeasureUnit());
            dto.setMinorCategoryId(material.getMinorCategoryId());
            dto.setSpecifications(material.getSpecifications());
            dto.setIsConsumables(material.getIsConsumables());
            MaterialCategory c = materialCategoryService.getById(material.getMinorCategoryId());
            if (c != null) {
                dto.setMinorCategoryName(c.getName());
            }
            if (m.getWarehouseId() != null) {
                Warehouse wh = warehouseService.getById(m.getWarehouseId());
                if (wh != null) {
                    dto.setWarehouseName(wh.getName());
                }
            }
            //查询关联物资和去向信息
            if (dto.getOutStockType() == OutStockTypeEnum.USE.getType()) {
                // Directions are read by the line id, and each response also carries the org name
                // and code of the parent application, which must exist.
                List<MaterialDirection> directionList = materialDirectionService.list(new LambdaQueryWrapper<MaterialDirection>().eq(MaterialDirection::getOutStockMaterialId, id));
                if (!CollectionUtils.isEmpty(directionList)) {
                    List<MaterialDirectionResponse> materialDirectionList = new ArrayList<>();
                    OutStockApply apply = this.getById(m.getOutStockApplyId());
                    if (apply == null) {
                        throw new UnifiedException(UnifiedExceptionEnum.OUT_STOCK_NOT_EXIST);
                    }
                    directionList.forEach(item -> {
                        MaterialDirectionResponse res = new MaterialDirectionResponse();
                        res.setId(item.getId());
                        res.setOrgName(apply.getOrgName());
                        res.setOutStockApplyCode(apply.getCode());
                        // A null return quantity counts as 0, and the outstanding amount is use
                        // minus returned: used 5 and returned 2 gives 3.
                        res.setReturnQuantity(item.getReturnQuantity() == null ? 0 : item.getReturnQuantity());
                        res.setUseDirection(item.getUseDirection());
                        res.setUseQuantity(item.getUseQuantity());
                        res.setUnReturnQuantity(res.getUseQuantity() - res.getReturnQuantity());
                        materialDirectionList.add(res);
                    });
                    dto.setMaterialDirectionList(materialDirectionList);
                }
            }
        }
        return dto;
    }

    /**
     * Moves an application to APPROVING under a per-application lock. It requires at least one
     * material line, records a SUBMIT_APPLY link whose next step is CONFIRM_OUT_STOCK, and
     * notifies the warehouse's keepers.
     */
    @Override
    @Transactional
    public Boolean submitApply(SubmitRequest request) {
        // confirmOutStock builds its key the same way, so submitting and confirming the same
        // application exclude each other.
        String key = "OUT_STOCK-" + request.getId();
        Boolean fl;
        Boolean result;
        try {
            // Retries every 100 ms until the lock is taken, passing the same lease argument each
            // time; there is no upper bound on waiting.
            fl = DistributedLock.getLock(key, "1", 30);
            if (!fl) {
                while (!fl) {
                    Thread.sleep(100);
                    fl = DistributedLock.getLock(key, "1", 30);
                }
            }
            OutStockApply apply = this.getById(request.getId());
            if (apply == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // An application with no material lines cannot be submitted ("please bind outbound
            // materials first").
            List<OutStockMaterial> materialList = outStockMaterialService.list(new LambdaQueryWrapper<OutStockMaterial>().eq(OutStockMaterial::getOutStockApplyId, request.getId()));
            if (CollectionUtils.isEmpty(materialList)) {
                throw new UnifiedException("请先绑定出库物资!");
            }
            StaffInfoDTO dto = SecurityUtils.getUserDetails();
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
            }
            OutStockLink link = new OutStockLink();
            link.setLinkType(OutStockLinkEnum.SUBMIT_APPLY.getType());
            link.setNextLink(OutStockLinkEnum.CONFIRM_OUT_STOCK.getType());
            link.setCurrentLinkUser(dto.getId());
            // The link is attributed to the user's first org; a user with an empty org list fails
            // here, and the generic catch reports that as DATA_NOT_EXIST.
            link.setCurrentLinkOrg(dto.getOrgs().get(0).getId());
            link.setOutStockApplyId(request.getId());
            result = outStockLinkService.save(link);
            //更改状态
            apply.setStatus(OutStockStatusEnum.APPROVING.getType());
            // The status update's result replaces the link save's result, so the returned value
            // reflects the update only.
            result = this.updateById(apply);
            //发送信息给下一节点审核人
            Warehouse warehouse = warehouseService.getById(apply.getWarehouseId());
            if (warehouse != null && !StringUtils.isEmpty(warehouse.getUserId())) {
                Set<Long> userIds = new HashSet<>();
                Arrays.asList(warehouse.getUserId().split(",")).forEach(u -> userIds.add(Long.parseLong(u)));
                msgV2Helper.sendLinkMsg("物资出库审批", OutStockLinkEnum.CONFIRM_OUT_STOCK.getType(), new ArrayList<>(userIds), MsgSignEnum.OUT_STOCK.getType());
            }
        } catch (UnifiedException e1) {
            // A UnifiedException is rethrown with its message only, and any other failure,
            // including an interrupted wait, becomes DATA_NOT_EXIST. Both are unchecked, so the
            // transaction rolls back.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        } finally {
            // 释放锁
            DistributedLock.releaseLock(key, "1");
        }
        // The finally block has already released the lock by the time this returns, which is
        // before the transactional proxy commits.
        return result;
    }

    /**
     * Deletes the application after checking that it exists; only the application row is deleted
     * here, while its material lines and links are left as they are.
     */
    @Override
    public Boolean remove(Long id) {
        OutStockApply apply = this.getById(id);
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        return baseMapper.deleteById(id) > 0;
    }

    /**
     * Deletes one material line after checking that it exists; the line's usage directions are not
     * touched here.
     */
    @Override
    public Boolean removeMaterial(Long id) {
        OutStockMaterial material = outStockMaterialMapper.selectById(id);
        if (material == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        return outStockMaterialMapper.deleteById(id) > 0;
    }

    /**
     * Pages the applications of warehouses the session user keeps, filled with status names and
     * creator phones from the staff list.
     */
    @Override
    public Page<OutStockUsePageDTO> outStockPage(UseApplyRequest request) {
        Page<OutStockUsePageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        //get用户信息
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        // Staff are fetched with detail(null) and indexed by id for the phone lookups; an empty or
        // null result leaves the map empty, and phones stay unset.
        Result<List<OrgStaffDTO>> r = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(r.getRet())) {
            userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
        }
        // Day strings are widened to whole-day bounds in the same way as in applyConfirmPage.
        if (!StringUtils.isEmpty(request.getStartTime())) {
            request.setStartTime(request.getStartTime() + " 00:00:00");
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            request.setEndTime(request.getEndTime() + " 23:59:59");
        }
        List<Warehouse> warehouseList = warehouseService.list();
        List<Long> warehouseIds = new ArrayList<>();
        for (Warehouse warehouse : warehouseList) {
            // Keeper membership matches whole tokens of the comma list: user 12 matches "3,12" but
            // not "123".
            if (!StringUtils.isEmpty(warehouse.getUserId()) && Arrays.asList(warehouse.getUserId().split(",")).contains(userDto.getId().toString())) {
                warehouseIds.add(warehouse.getId());
            }
        }
        // A user who keeps no warehouse gets an empty page and no query is run.
        if (CollectionUtils.isEmpty(warehouseIds)) {
            return page;
        }
        request.setWarehouseIds(warehouseIds);
        Page<OutStockUsePageDTO> recordPage = baseMapper.selectOutStockPage(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            for (OutStockUsePageDTO record : recordPage.getRecords()) {
                record.setStatusName(OutStockStatusEnum.getNameByType(record.getStatus()));
                if (userMap != null && userMap.get(record.getCreator()) != null) {
                    record.setPhone(userMap.get(record.getCreator()).getPhone());
                }
            }
        }
        return page;
    }

    /**
     * Assembles an application's detail. Its material lines come with warehouse and material
     * fields, and its approval links come newest first with approver and org names. Links are
     * loaded only when the application has at least one material line, otherwise both lists stay
     * unset.
     */
    @Override
    public OutStockDetailDTO getOutStockDetail(Long outStockApplyId) {
        OutStockDetailDTO dto = new OutStockDetailDTO();
        List<WarehouseMaterialPage> materialList = new ArrayList<>();
        List<LinkDetailDTO> linkList = new ArrayList<>();
        List<OutStockMaterial> m = outStockMaterialMapper.selectList(new LambdaQueryWrapper<OutStockMaterial>().eq(OutStockMaterial::getOutStockApplyId, outStockApplyId));
        if (!CollectionUtils.isEmpty(m)) {
            //组装关联物资列表
            List<Material> materials = materialService.list(new LambdaQueryWrapper<Material>()
                    .in(Material::getId, m.stream().map(e -> e.getMaterialId()).collect(Collectors.toList())));
            if (!CollectionUtils.isEmpty(materials)) {
                Map<Long, Material> materialMap = materials.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
                // Warehouses are loaded only for the ids on the lines, and an unknown id leaves
                // that line's warehouse name unset.
                List<Warehouse> warehouseList = warehouseService.list(new LambdaQueryWrapper<Warehouse>().in(Warehouse::getId, m.stream().map(e -> e.getWarehouseId()).collect(Collectors.toList())));
                Map<Long, String> warehouseMap = new HashMap<>();
                if (!CollectionUtils.isEmpty(warehouseList)) {
                    warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName));
                }
                for (OutStockMaterial item : m) {
                    WarehouseMaterialPage w = new WarehouseMaterialPage();
                    w.setId(item.getId());
                    w.setQuantity(item.getQuantity());
                    w.setWarehouseId(item.getWarehouseId());
                    if (warehouseMap != null && warehouseMap.get(item.getWarehouseId()) != null) {
                        w.setWarehouseName(warehouseMap.get(item.getWarehouseId()));
                    }
                    if (materialMap != null && materialMap.get(item.getMaterialId()) != null) {
                        Material ma = materialMap.get(item.getMaterialId());
                        BeanUtils.copyProperties(ma, w);
                        // The fixed-asset label is "是" only for flag 1; a null or any other value
                        // shows "否".
                        w.setIsFixedAssetsName(w.getIsFixedAssets() != null && w.getIsFixedAssets() == 1 ? "是" : "否");
                    }
                    materialList.add(w);
                }
                dto.setMaterialList(materialList);
            }
            // Links are ordered by id descending, so the latest approval step comes first.
            List<OutStockLink> links = outStockLinkService.list(new LambdaQueryWrapper<OutStockLink>().eq(OutStockLink::getOutStockApplyId, outStockApplyId).orderByDesc(OutStockLink::getId));
            if (!CollectionUtils.isEmpty(links)) {
                Map<Long, String> userMap = new HashMap<>();
                // Approver names come from the full staff list and org names from getByIds(null);
                // an id not found in either list leaves that field empty.
                Result<List<OrgStaffDTO>> st = staffFeignApi.detail(null);
                if (!CollectionUtils.isEmpty(st.getRet())) {
                    userMap = st.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));
                }
                Map<Long, String> orgMap = new HashMap<>();
                Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
                if (!CollectionUtils.isEmpty(rc.getRet())) {
                    orgMap = rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
                }
                for (OutStockLink link : links) {
                    LinkDetailDTO detailDTO = new LinkDetailDTO();
                    detailDTO.setLinkId(link.getId());
                    detailDTO.setLinkName(OutStockLinkEnum.getNameByType(link.getLinkType()));
                    detailDTO.setApprovalTime(link.getCreateTime());
                    if (userMap != null && userMap.get(link.getCurrentLinkUser()) != null) {
                        detailDTO.setApprovalName(userMap.get(link.getCurrentLinkUser()));
                    }
                    if (orgMap != null && orgMap.get(link.getCurrentLinkOrg()) != null) {
                        detailDTO.setOrgName(orgMap.get(link.getCurrentLinkOrg()));
                    }
                    linkList.add(detailDTO);
                }
                dto.setLinkList(linkList);
            }
        }
        return dto;
    }

    /**
     * Records a keeper's decision on an APPROVING application under the per-application lock.
     * Result 1 sets USING and deducts stock through reduceStock; result 2 sets REFUSED and saves.
     * The lock is released only after the transaction completes.
     */
    @Override
    @Transactional
    public Boolean confirmOutStock(OutStockConfirmRequest request) {
        String key = "OUT_STOCK-" + request.getOutStockApplyId();
        // A per-call UUID serves as the lock value, unlike the fixed value in submitApply, and the
        // same value is passed on release.
        String lockValue = UUID.randomUUID().toString();
        Boolean fl;
        Boolean result;
        try {
            // The login check comes before taking the lock, so a caller who is not logged in never
            // waits on it.
            StaffInfoDTO dto = SecurityUtils.getUserDetails();
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
            }
            fl = DistributedLock.getLock(key, lockValue, 30);
            if (!fl) {
                while (!fl) {
                    Thread.sleep(100);
                    fl = DistributedLock.getLock(key, lockValue, 30);
                }
            }
            OutStockApply apply = this.getById(request.getOutStockApplyId());
            if (apply == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only an application still in APPROVING can be decided; a second confirmation that
            // waited on the lock reads the committed new status and fails with "this application
            // has already been processed".
            if (apply.getStatus() == null || apply.getStatus().intValue() != OutStockStatusEnum.APPROVING.getType()) {
                throw new UnifiedException("该申请单已处理！");
            }
            OutStockLink link = new OutStockLink();
            link.setOutStockApplyId(request.getOutStockApplyId());
            link.setCurrentLinkUser(dto.getId());
            // As in submitApply, the link records the approver's first org.
            link.setCurrentLinkOrg(dto.getOrgs().get(0).getId());
            link.setApproveResult(request.getApproveResult());
            link.setLinkType(OutStockLinkEnum.CONFIRM_OUT_STOCK.getType());
            if (!StringUtils.isEmpty(request.getApproveOpinion())) {
                link.setApproveOpinion(request.getApproveOpinion());
            }
            result = outStockLinkService.save(link);
            //更改出库申请单状态
            if (request.getApproveResult() == 1) {
                apply.setStatus(OutStockStatusEnum.USING.getType());
            } else {
                apply.setStatus(OutStockStatusEnum.REFUSED.getType());
            }
            // For a value other than 1 or 2 the link is saved and the application stays in memory
            // as REFUSED without being written, and the result is the link save's.
            if (request.getApproveResult() == 1) {
                // reduceStock is called on this object, so its own @Transactional is not applied
                // through the proxy; it runs inside this method's transaction, as Spring
                // self-invocation does.
                result = reduceStock(apply, dto);
            } else if (request.getApproveResult() == 2) {
                result = this.updateById(apply);
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        } finally {
            // 释放锁（事务结束后）
            if (TransactionSynchronizationManager.isSynchronizationActive()) {
                // Releasing in afterCompletion keeps the lock until commit or rollback, so the
                // next holder reads the committed status; with no synchronization active the lock
                // is released at once.
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCompletion(int status) {
                        DistributedLock.releaseLock(key, lockValue);
                    }
                });
            } else {
                DistributedLock.releaseLock(key, lockValue);
            }
        }
        return result;
    }

    /**
     * Lists an application's material lines for preview with the material name, unit and
     * consumable flag and label, the outbound type name, org, quantity, return time, warehouse and
     * type.
     */
    @Override
    public List<OutStockPreviewDTO> outStockPreview(Long outStockApplyId) {
        List<OutStockPreviewDTO> list = new ArrayList<>();
        List<OutStockMaterial> outStockMaterialList = outStockMaterialMapper.selectList(new LambdaQueryWrapper<OutStockMaterial>()
                .eq(OutStockMaterial::getOutStockApplyId, outStockApplyId));
        if (!CollectionUtils.isEmpty(outStockMaterialList)) {
            // 获取物资名称，是否消耗品
            List<Material> materialList = materialService.list();
            Map<Long, Material> materialMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(materialList)) {
                materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
            }
            //获取组织
            Map<Long, String> orgMap = new HashMap<>();
            Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                orgMap = rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
            }
            for (OutStockMaterial material : outStockMaterialList) {
                OutStockPreviewDTO d = new OutStockPreviewDTO();
                d.setMaterialId(material.getMaterialId());
                if (materialMap != null && materialMap.get(material.getMaterialId()) != null) {
                    d.setMaterialName(materialMap.get(material.getMaterialId()).getName());
                    d.setIsConsumables(materialMap.get(material.getMaterialId()).getIsConsumables());
                    d.setMeasureUnit(materialMap.get(material.getMaterialId()).getMeasureUnit());
                    if (materialMap.get(material.getMaterialId()) != null) {
                        // Consumable flag 1 is shown as "消耗品" (consumable) and any other value as
                        // "非消耗品" (non-consumable).
                        d.setIsConsumablesName(materialMap.get(material.getMaterialId()).getIsConsumables() == 1 ? "消耗品" : "非消耗品");
                    }
                }
                if (material.getOutStockType() != null) {
                    d.setOutStockTypeName(OutStockTypeEnum.getNameByType(material.getOutStockType()));
                }
                d.setOrgId(material.getOrgId());
                d.setOrgName(material.getOrgName());
                d.setQuantity(material.getQuantity());
                d.setReturnTime(material.getReturnTime());
                d.setWarehouseId(material.getWarehouseId());
                d.setOutStockType(material.getOutStockType());
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Pages return-side application records for warehouses the session user keeps, using the same
     * keeper token match and date widening as outStockPage but the mapper's return query.
     */
    @Override
    public Page<OutStockUsePageDTO> page(UseApplyRequest request) {
        Page<OutStockUsePageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        //get用户信息
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        // Staff are fetched before the login check, so the remote call is made even for a caller
        // who is not logged in.
        Result<List<OrgStaffDTO>> r = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(r.getRet())) {
            userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
        }
        if (!StringUtils.isEmpty(request.getStartTime())) {
            request.setStartTime(request.getStartTime() + " 00:00:00");
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            request.setEndTime(request.getEndTime() + " 23:59:59");
        }
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        List<Warehouse> warehouseList = warehouseService.list();
        List<Long> warehouseIds = new ArrayList<>();
        for (Warehouse warehouse : warehouseList) {
            if (!StringUtils.isEmpty(warehouse.getUserId()) && Arrays.asList(warehouse.getUserId().split(",")).contains(userDto.getId().toString())) {
                warehouseIds.add(warehouse.getId());
            }
        }
        if (CollectionUtils.isEmpty(warehouseIds)) {
            // A user who keeps no warehouse gets an empty page without a query.
            return page;
        }
        request.setWarehouseIds(warehouseIds);
        Page<OutStockUsePageDTO> recordPage = baseMapper.selectReturnPage(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            for (OutStockUsePageDTO record : recordPage.getRecords()) {
                record.setStatusName(OutStockStatusEnum.getNameByType(record.getStatus()));
                if (userMap != null && userMap.get(record.getCreator()) != null) {
                    record.setPhone(userMap.get(record.getCreator()).getPhone());
                    record.setStatusName(OutStockStatusEnum.getNameByType(record.getStatus()));
                }
            }
        }
        return page;
    }

    /**
     * Returns part of one material line to stock. It validates the amount, writes a RETURN
     * movement, adds it back to available stock and takes it off the bucket of the line's type,
     * and updates the line's returned count and status. It then recomputes the application status
     * and, for USE lines, adds the returns to each direction.
     */
    @Override
    @Transactional
    public Boolean returnMaterial(ReturnMaterialRequest request) {
        // flag stays true only on the USE path, and only that path later updates direction rows.
        boolean flag = true;
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        OutStockApply apply = this.getById(request.getOutStockApplyId());
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        //归还物资
        int returnQantity = 0;
        // USE returns arrive per direction, and the total is the sum of the non-null amounts: 2,
        // null and 1 give 3. An all-null or all-zero set is rejected as a zero return.
        if (request.getOutStockType() == OutStockTypeEnum.USE.getType()) {
            if (CollectionUtils.isEmpty(request.getDirectionList())) {
                throw new UnifiedException(UnifiedExceptionEnum.RETURN_DIRECTION_NOT_NULL);
            }
            // validateNum rejects a direction whose earlier returns plus this return would exceed
            // its use quantity.
            if (!validateNum(request.getDirectionList())) {
                throw new UnifiedException(UnifiedExceptionEnum.RETURN_NUM_NOT_RIGHT);
            }
            if (request.getDirectionList().stream().filter(e -> e.getReturnQuantity() != null).mapToInt(e -> e.getReturnQuantity()).sum() == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.RETURN_NUM_NOT_ZERO);
            }
            returnQantity = request.getDirectionList().stream().filter(e -> e.getReturnQuantity() != null).mapToInt(MaterialDirectionReturnRequest::getReturnQuantity).sum();
        } else {
            // Other types take a single returnNum, and zero is rejected.
            if (request.getReturnNum() == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.RETURN_NUM_NOT_ZERO);
            }
            returnQantity = request.getReturnNum();
            flag = false;
        }
        //获取库存
        List<InStock> instocks = inStockService.list(new LambdaQueryWrapper<InStock>().eq(InStock::getMaterialId, request.getMaterialId()).eq(InStock::getWarehouseId, request.getWarehouseId()));
        // The first stock row for the material and warehouse is the one adjusted.
        InStock stock = instocks.get(0);
        //添加入库明细
        InStockRecord inStockRecord = new InStockRecord();
        inStockRecord.setWms(WmsTypeEnum.RETURN.getType());
        inStockRecord.setWarehouseId(request.getWarehouseId());
        inStockRecord.setMaterialId(request.getMaterialId());
        inStockRecord.setUserId(dto.getId());
        inStockRecord.setCreator(dto.getName());
        // The record's surplus is available plus returned, e.g. 8 + 3 = 11, and the stock quantity
        // is copied unchanged. The record is saved before the over-return check, so that check's
        // exception rolls it back.
        inStockRecord.setSurplusQuantity(stock.getQuantity()+returnQantity);
        inStockRecord.setQuantity(returnQantity);
        inStockRecord.setStockQuantity(stock.getStockQuantity());
        Boolean result = inStockRecordService.save(inStockRecord);
        // The stock change is held in memory and written once, after the line's type bucket is
        // adjusted too.
        stock.setQuantity(stock.getQuantity() + returnQantity);
        List<OutStockMaterial> mList = outStockMaterialMapper.selectList(new LambdaQueryWrapper<OutStockMaterial>().eq(OutStockMaterial::getOutStockApplyId, request.getOutStockApplyId()));
        // The application's lines are loaded once: the target line is picked by request id, and
        // the same objects later decide the application status.
        List<OutStockMaterial> m = mList.stream().filter(e -> e.getId().longValue() == request.getId().longValue()).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(m)) {
            OutStockMaterial material = m.get(0);
            int returnNum = 0;
            if (material.getReturnNum() != null) {
                returnNum = material.getReturnNum();
            }
            // Example: lent 5, returned 2 before, returning 4 now; 4 > 3 fails with a message
            // stating the lent and returned counts.
            if (returnQantity > material.getQuantity() - returnNum) {
                throw new UnifiedException("借出数量为：" + material.getQuantity() + ",已归还:" + returnNum + ",归还不可超出借出数量！");
            }
            if (material.getReturnNum() == null) {
                material.setReturnNum(returnQantity);
            } else {
                material.setReturnNum(material.getReturnNum() + returnQantity);
            }
            // A line is ALL once its returned total equals its quantity, else PART: lent 5 with 2
            // then 3 returned becomes ALL.
            if (material.getQuantity().intValue() == material.getReturnNum().intValue()) {
                material.setStatus(ReturnStatusEnum.ALL.getType());
            } else {
                material.setStatus(ReturnStatusEnum.PART.getType());
            }
            //更新库存
            Integer outStockType = material.getOutStockType();
            // The bucket of the line's outbound type is reduced by the returned amount, reversing
            // the increase that reduceStock made; a null bucket counts as 0.
            if (outStockType == OutStockTypeEnum.USE.getType()) {
                stock.setUsingQuantity((stock.getUsingQuantity() == null ? 0 : stock.getUsingQuantity()) - returnQantity);
            } else if (outStockType == OutStockTypeEnum.MAINTENANCE.getType()) {
                stock.setMaintenanceQuantity((stock.getMaintenanceQuantity() == null ? 0 : stock.getMaintenanceQuantity()) - returnQantity);
            } else if (outStockType == OutStockTypeEnum.LOSE.getType()) {
                stock.setLoseQuantity((stock.getLoseQuantity() == null ? 0 : stock.getLoseQuantity()) - returnQantity);
            } else if (outStockType == OutStockTypeEnum.SCRAP.getType()) {
                stock.setScrapQuantity((stock.getScrapQuantity() == null ? 0 : stock.getScrapQuantity()) - returnQantity);
            } else if (outStockType == OutStockTypeEnum.OTHER.getType()) {
                stock.setOtherQuantity((stock.getOtherQuantity() == null ? 0 : stock.getOtherQuantity()) - returnQantity);
            } else if (outStockType == OutStockTypeEnum.STOCK.getType()) {
                stock.setStockQuantity((stock.getStockQuantity() == null ? 0 : stock.getStockQuantity()) - returnQantity);
            }
            // A line update that changes no row throws UPD_FAIL, which rolls back the movement
            // record; the stock row has not been written yet.
            int i = outStockMaterialMapper.updateById(material);
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_FAIL);
            }
        }
        result = inStockService.updateById(stock);
        // Only USE and MAINTENANCE lines decide the application status, and only for materials
        // that are not consumables, since those are the lines expected back.
        mList = mList.stream().filter(e -> e.getOutStockType() == OutStockTypeEnum.USE.getType() || e.getOutStockType() == OutStockTypeEnum.MAINTENANCE.getType()).collect(Collectors.toList());
        // Consumables are materials with isConsumables 1; when there are none, no line is dropped.
        List<Material> c = materialService.list(new LambdaQueryWrapper<Material>().eq(Material::getIsConsumables, 1));
        if (!CollectionUtils.isEmpty(c)) {
            List<Long> consumables = c.stream().map(e -> e.getId()).collect(Collectors.toList());
            mList = mList.stream().filter(e -> !consumables.contains(e.getMaterialId())).collect(Collectors.toList());
        }
        //全部归还，更新出库申请单
        Set<Integer> statusSet = mList.stream().map(e -> e.getStatus()).collect(Collectors.toSet());
        // The changed line is the same object held in mList, so its new status counts here.
        // Example: {ALL, USE} or any PART gives PART, and {ALL} alone gives RETURNED. {USE} alone,
        // or an empty set, leaves the status unchanged.
        if (statusSet.contains(ReturnStatusEnum.PART.getType()) || (statusSet.contains(ReturnStatusEnum.ALL.getType()) && statusSet.contains(ReturnStatusEnum.USE.getType()))) {
            apply.setStatus(OutStockStatusEnum.PART.getType());
        }
        if (statusSet.contains(ReturnStatusEnum.ALL.getType()) && statusSet.size() == 1) {
            apply.setStatus(OutStockStatusEnum.RETURNED.getType());
        }
        // The application row is written even when its status did not change.
        result = this.updateById(apply);
        // For USE returns, each known direction's return quantity grows by its requested amount
        // (returned 1 plus 2 gives 3). Ids not found are skipped, and null amounts add 0.
        if (flag) {
            List<MaterialDirection> directionList = new ArrayList<>();
            List<MaterialDirection> materialDirectionList = materialDirectionService.list(new LambdaQueryWrapper<MaterialDirection>()
                    .in(MaterialDirection::getId, request.getDirectionList().stream().map(e -> e.getId()).collect(Collectors.toList())));
            if (!CollectionUtils.isEmpty(materialDirectionList)) {
                Map<Long, MaterialDirection> materialDirectionMap = materialDirectionList.stream().collect(Collectors.toMap(MaterialDirection::getId, Function.identity()));
                request.getDirectionList().forEach(item -> {
                    MaterialDirection d = new MaterialDirection();
                    if (materialDirectionMap.get(item.getId()) != null) {
                        BeanUtils.copyProperties(materialDirectionMap.get(item.getId()), d);
                        d.setReturnQuantity((d.getReturnQuantity() == null ? 0 : d.getReturnQuantity()) + (item.getReturnQuantity() == null ? 0 : item.getReturnQuantity()));
                        directionList.add(d);
                    }
                });
                if (!CollectionUtils.isEmpty(directionList)) {
                    result = materialDirectionService.updateBatchById(directionList);
                }
            }
        }
        return result;
    }

    /**
     * Pages material lines on the return side like materialPage, through the mapper's return
     * query, without warehouse names, setting the outbound type name on every row.
     */
    @Override
    public Page<OutStockMaterialPage> returnMaterialPage(MaterialPageRequest request) {
        Page<OutStockMaterialPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<Long> materialIds = new ArrayList<>();
        Map<Long, Material> materialMap = new HashMap<>();
        if (!StringUtils.isEmpty(request.getMaterialName())) {
            List<Material> materialList = materialService.list(new LambdaQueryWrapper<Material>().like(Material::getName, request.getMaterialName()));
            if (!CollectionUtils.isEmpty(materialList)) {
                materialIds = materialList.stream().map(e -> e.getId()).collect(Collectors.toList());
                materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
                request.setMaterialIds(materialIds);
            }
        } else {
            //get物资名称
            List<Material> materialList = materialService.list();
            // Without a name filter the id list is built but not put into the request, so the
            // query is not narrowed by material.
            materialIds = materialList.stream().map(e -> e.getId()).collect(Collectors.toList());
            materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
        }
        if (!StringUtils.isEmpty(request.getMaterialName()) && CollectionUtils.isEmpty(materialIds)) {
            return page;
        }
        // With a name filter that matched nothing, the empty page was already returned before this
        // query.
        Page<OutStockMaterialPage> recordPage = outStockMaterialMapper.selectReturnPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            //get物资小类
            Map<Long, String> categoryMap = new HashMap<>();
            List<MaterialCategory> categories = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 2));
            if (!CollectionUtils.isEmpty(categories)) {
                categoryMap = categories.stream().collect(Collectors.toMap(MaterialCategory::getId, MaterialCategory::getName));
            }
            for (OutStockMaterialPage record : recordPage.getRecords()) {
                //物资出库类型
                record.setOutStockTypeName(OutStockTypeEnum.getNameByType(record.getOutStockType()));
                if (materialMap != null && materialMap.get(record.getMaterialId()) != null) {
                    record.setMaterialName(materialMap.get(record.getMaterialId()).getName());
                    record.setMaterialCode(materialMap.get(record.getMaterialId()).getCode());
                    record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                    if (materialMap.get(record.getMaterialId()).getIsFixedAssets() != null) {
                        record.setIsFixedAssets(materialMap.get(record.getMaterialId()).getIsFixedAssets());
                        // Fixed-asset flag 1 shows "是" and any other non-null value "否".
                        record.setIsFixedAssetsName(materialMap.get(record.getMaterialId()).getIsFixedAssets() == 1 ? "是" : "否");
                    }
                    if (categoryMap != null && categoryMap.get(materialMap.get(record.getMaterialId()).getMinorCategoryId()) != null) {
                        record.setMaterialType(materialMap.get(record.getMaterialId()).getMinorCategoryId());
                        record.setMaterialTypeName(categoryMap.get(materialMap.get(record.getMaterialId()).getMinorCategoryId()));
                    }
                    if (record.getMaterialStatus() != null) {
                        record.setMaterialStatusName(MaterialTypeEnum.getDescByType(record.getMaterialStatus()));
                    }
                }

            }
        }
        return page;
    }

    /**
     * Builds the material picker tree for one warehouse, limited to materials with positive
     * available stock. Every category becomes a candidate root, and its descendants are loaded
     * recursively. Only candidates with children are kept. The materials are then hung as leaves
     * under the direct children of each kept candidate.
     */
    @Override
    public List<TypeMaterialSelDTO> getMaterialByWarehouseId(Long warehouseId) {
        List<TypeMaterialSelDTO> list = new ArrayList<>();
        ///根据仓库Id查询库存信息
        List<InStock> stockList = inStockService.list(new LambdaQueryWrapper<InStock>().eq(InStock::getWarehouseId, warehouseId).gt(InStock::getQuantity, 0));
        if (!CollectionUtils.isEmpty(stockList)) {
            //查询所有物资类别
            List<MaterialCategory> list1 = materialCategoryService.list();
            // An id-to-name map over all categories supplies the minor category name shown on each
            // material leaf.
            Map<Long, String> typeMap = list1.stream().collect(Collectors.toMap(MaterialCategory::getId, MaterialCategory::getName));
            List<Material> materialList = materialService.list(new LambdaQueryWrapper<Material>().in(Material::getId, stockList.stream().map(e -> e.getMaterialId()).collect(Collectors.toSet())));
            Map<Long, List<Material>> materialMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(materialList)) {
                // Materials are grouped by minor category id so each category node can take its
                // materials in one lookup.
                materialMap = materialList.stream().collect(Collectors.groupingBy(Material::getMinorCategoryId));
            }
            // 获取所有类别
            if (!CollectionUtils.isEmpty(list1)) {
                list1.stream().collect(Collectors.groupingBy(MaterialCategory::getParentId));
            }
            //转化成TypeMaterialSelDTO
            List<TypeMaterialSelDTO> resultList = new ArrayList<>();
            // Every category, at any level, is converted; ifMaterial 0 marks a category node and 1
            // marks a material leaf.
            list1.forEach(i -> {
                TypeMaterialSelDTO dto = new TypeMaterialSelDTO();
                BeanUtils.copyProperties(i, dto);
                dto.setIfMaterial(0);
                resultList.add(dto);
            });
            //遍历每个节点，重组类别树
            for (TypeMaterialSelDTO dt : resultList) {
                // getTree runs one query per node it visits. Every category with children is kept,
                // so a mid-level category appears both as its own entry and inside its parent.
                TypeMaterialSelDTO child = getTree(dt);
                if (child.getChildren() != null && !CollectionUtils.isEmpty(child.getChildren())) {
                    list.add(child);
                }
            }
            // For each kept entry, a direct child that has in-stock materials gets its children
            // replaced by material leaves; e.g. for A→B where B is the minor category of two
            // stocked items, B ends up with those two leaves.
            for (TypeMaterialSelDTO item : list) {
                if (item.getChildren() != null && !CollectionUtils.isEmpty(item.getChildren())) {
                    for (TypeMaterialSelDTO d : item.getChildren()) {
                        if (materialMap != null && materialMap.get(d.getId()) != null) {
                            List<Material> ma = materialMap.get(d.getId());
                            List<TypeMaterialSelDTO> c = new ArrayList<>();
                            for (Material material : ma) {
                                TypeMaterialSelDTO dt = new TypeMaterialSelDTO();
                                dt.setId(material.getId());
                                dt.setCode(material.getCode());
                                dt.setName(material.getName());
                                dt.setIfMaterial(1);
                                dt.setBrand(material.getBrand());
                                dt.setIsFixedAssets(material.getIsFixedAssets());
                                dt.setMeasureUnit(material.getMeasureUnit());
                                dt.setIsConsumables(material.getIsConsumables());
                                if (typeMap != null && typeMap.get(material.getMinorCategoryId()) != null) {
                                    dt.setMinorCategoryName(typeMap.get(material.getMinorCategoryId()));
                                }
                                dt.setSpecifications(material.getSpecifications());
                                c.add(dt);
                            }
                            d.setChildren(c);
                        }
                    }
                }
            }

        }

        return list;
    }

    /**
     * 申请单审核通过，库存减少
     *
     * @param apply
     * @param dto
     * @return
     */
    @Transactional
    public boolean reduceStock(OutStockApply apply, StaffInfoDTO dto) {
        boolean result = true;
        List<OutStockMaterial> list = outStockMaterialMapper.selectList(new LambdaQueryWrapper<OutStockMaterial>().eq(OutStockMaterial::getOutStockApplyId, apply.getId()));
        if (!CollectionUtils.isEmpty(list)) {
            Map<Long, Material> materialMap = new HashMap<>();
            List<Material> materialList = materialService.list();
            if (!CollectionUtils.isEmpty(materialList)) {
                materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
            }
            // Quantities are summed under the key "materialId_warehouseId": lines (7,2,3) and
            // (7,2,4) give "7_2" → 7.
            Map<String, Integer> map = list.stream().collect(Collectors.groupingBy(e -> e.getMaterialId() + "_" + e.getWarehouseId(), Collectors.summingInt(OutStockMaterial::getQuantity)));
            // The same key groups the lines themselves, so each stock row can raise the bucket of
            // every line's type.
            Map<String, List<OutStockMaterial>> typeMap = list.stream().collect(Collectors.groupingBy(e -> e.getMaterialId() + "_" + e.getWarehouseId()));
            // Material and warehouse are filtered separately, so rows for other pairs can match;
            // the key lookups below skip those rows.
            List<InStock> stocks = inStockService.list(new LambdaQueryWrapper<InStock>()
                    .in(InStock::getMaterialId, list.stream().map(e -> e.getMaterialId()).collect(Collectors.toList()))
                    .in(InStock::getWarehouseId, list.stream().map(e -> e.getWarehouseId()).collect(Collectors.toList()))
            );
            if (!CollectionUtils.isEmpty(stocks)) {
                // checkSurPlus either returns true or throws with a message for every short item,
                // so the deduction runs only when all keys have enough stock.
                boolean f = checkSurPlus(stocks, map, materialMap);
                if (f) {
                    List<InStock> inStockList = new ArrayList<>();
                    List<InStockRecord> inStockRecordList = new ArrayList<>();
                    // stockMap and sumMap are keyed by material id alone, so the fetched rows must
                    // hold one stock row per material.
                    Map<Long, InStock> stockMap = stocks.stream().collect(Collectors.toMap(InStock::getMaterialId, Function.identity()));
                    Map<Long, Integer> sumMap = new HashMap<>();
                    // sumMap is a running remainder per material, so repeated lines show falling
                    // surplus: stock 10 with lines of 3 and 4 records 7 and then 3.
                    stocks.forEach(i -> sumMap.put(i.getMaterialId(), i.getQuantity()));
                    //记录明细
                    for (OutStockMaterial item : list){
                        if(sumMap.get(item.getMaterialId()) !=null){
                            InStockRecord inStockRecord  =  new InStockRecord();
                            if (item.getOutStockType().intValue()==OutStockTypeEnum.USE.getType().intValue()){
                                inStockRecord.setWms(WmsTypeEnum.USE.getType());
                            }else if (item.getOutStockType().intValue()==OutStockTypeEnum.MAINTENANCE.getType().intValue()){
                                inStockRecord.setWms(WmsTypeEnum.MAINTENANCE.getType());
                            }else if (item.getOutStockType().intValue()==OutStockTypeEnum.LOSE.getType().intValue()){
                                inStockRecord.setWms(WmsTypeEnum.LOSE.getType());
                            }else if (item.getOutStockType().intValue()==OutStockTypeEnum.OTHER.getType().intValue()){
                                inStockRecord.setWms(WmsTypeEnum.OTHER.getType());
                            }
                            inStockRecord.setStockQuantity(stockMap.get(item.getMaterialId()).getStockQuantity());
                            inStockRecord.setQuantity(item.getQuantity());
                            inStockRecord.setSurplusQuantity(sumMap.get(item.getMaterialId()) - item.getQuantity());
                            inStockRecord.setCreator(dto.getName());
                            inStockRecord.setUserId(dto.getId());
                            inStockRecord.setMaterialId(item.getMaterialId());
                            inStockRecord.setWarehouseId(item.getWarehouseId());
                            inStockRecord.setCreateTime(LocalDateTime.now());
                            inStockRecordList.add(inStockRecord);
                            sumMap.put(item.getMaterialId(),sumMap.get(item.getMaterialId()) - item.getQuantity());
                        }
                    }
                    for (InStock stock : stocks) {
                        if (map.get(stock.getMaterialId() + "_" + stock.getWarehouseId()) != null) {
                            // Available stock drops by the key's summed quantity: 10 − 7 leaves 3.
                            stock.setQuantity(stock.getQuantity() - map.get(stock.getMaterialId() + "_" + stock.getWarehouseId()));
                            //更新不同类型库存
                            typeMap.get(stock.getMaterialId() + "_" + stock.getWarehouseId()).forEach(item -> {
                                if (item.getOutStockType().intValue() == OutStockTypeEnum.USE.getType().intValue()) {
                                    stock.setUsingQuantity((stock.getUsingQuantity() == null ? 0 : stock.getUsingQuantity()) + item.getQuantity());
                                } else if (item.getOutStockType().intValue() == OutStockTypeEnum.MAINTENANCE.getType().intValue()) {
                                    stock.setMaintenanceQuantity((stock.getMaintenanceQuantity() == null ? 0 : stock.getMaintenanceQuantity()) + item.getQuantity());
                                } else if (item.getOutStockType().intValue() == OutStockTypeEnum.LOSE.getType().intValue()) {
                                    stock.setLoseQuantity((stock.getLoseQuantity() == null ? 0 : stock.getLoseQuantity()) + item.getQuantity());
                                } else if (item.getOutStockType().intValue() == OutStockTypeEnum.SCRAP.getType().intValue()) {
                                    stock.setScrapQuantity((stock.getScrapQuantity() == null ? 0 : stock.getScrapQuantity()) + item.getQuantity());
                                } else if (item.getOutStockType().intValue() == OutStockTypeEnum.OTHER.getType().intValue()) {
                                    stock.setOtherQuantity((stock.getOtherQuantity() == null ? 0 : stock.getOtherQuantity()) + item.getQuantity());
                                } else if (item.getOutStockType().intValue() == OutStockTypeEnum.STOCK.getType().intValue()) {
                                    stock.setStockQuantity((stock.getStockQuantity() == null ? 0 : stock.getStockQuantity()) + item.getQuantity());
                                }
                            });
                            inStockList.add(stock);
                        }
                    }
                    // 更新物资状态
                    result = updMaterialStatus(list, materialMap, apply);
                    // Stock rows carry their ids, so saveOrUpdateBatch updates them; each call
                    // overwrites result, and the last save's result is what gets returned.
                    result = inStockService.saveOrUpdateBatch(inStockList);
                    result = inStockRecordService.saveBatch(inStockRecordList);
                }
            }
        }
        return result;
    }

    /**
     * 更新物资状态
     *
     * @param list
     * @param materialMap
     * @param apply
     * @return
     */
    @Transactional
    public boolean updMaterialStatus(List<OutStockMaterial> list, Map<Long, Material> materialMap, OutStockApply apply) {
        boolean result = true;
        List<OutStockMaterial> outStockMaterialList = new ArrayList<>();
        if (materialMap != null) {
            for (OutStockMaterial m : list) {
                // The line objects passed in are changed in place, so the caller's list sees the
                // new statuses.
                OutStockMaterial material = m;
                if (materialMap.get(m.getMaterialId()) != null) {
                    //是否为消耗品
                    Integer consumer = materialMap.get(m.getMaterialId()).getIsConsumables();
                    Integer stockType = m.getOutStockType();
                    Integer status = null;
                    if (stockType == OutStockTypeEnum.LOSE.getType() ||
                            stockType == OutStockTypeEnum.SCRAP.getType() ||
                            (stockType == OutStockTypeEnum.USE.getType() && consumer == 1) ||
                            stockType == OutStockTypeEnum.OTHER.getType()) {
                        status = MaterialTypeEnum.CONSUME.getType();
                    } else if (stockType == OutStockTypeEnum.MAINTENANCE.getType()
                            || (stockType == OutStockTypeEnum.USE.getType() && consumer == 0)) {
                        status = MaterialTypeEnum.USING.getType();
                    }
                    if (status != null) {
                        material.setStatus(status);
                        outStockMaterialList.add(material);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(outStockMaterialList)) {
                result = outStockMaterialService.saveOrUpdateBatch(outStockMaterialList);
                //物资全部出库完成，申请单变为已出库
                if (apply.getStatus() != OutStockStatusEnum.REFUSED.getType()) {
                    //全部已出库，才能变为已出库状态
                    List<OutStockMaterial> outList = outStockMaterialList.stream().filter(e -> e.getStatus() == MaterialTypeEnum.CONSUME.getType()).collect(Collectors.toList());
                    // Example: three changed lines with two CONSUME gives PART, all three CONSUME
                    // gives RETURNED, and none CONSUME keeps the status confirmOutStock set.
                    if (outList.size() == outStockMaterialList.size()) {
                        apply.setStatus(OutStockStatusEnum.RETURNED.getType());
                    } else if (outList.size() > 0) {
                        apply.setStatus(OutStockStatusEnum.PART.getType());
                    }
                }
                // The application row is written only when at least one line changed status; this
                // write also persists the USING status set during confirmation.
                result = this.updateById(apply);
            }
        }
        return result;
    }

    /**
     * 是否库存超出
     *
     * @param stocks
     * @param map
     * @return
     */
    private boolean checkSurPlus(List<InStock> stocks, Map<String, Integer> map, Map<Long, Material> materialMap) {
        boolean result = true;
        StringBuilder sb = new StringBuilder();
        for (InStock stock : stocks) {
            if (map.get(stock.getMaterialId() + "_" + stock.getWarehouseId()) != null && map.get(stock.getMaterialId() + "_" + stock.getWarehouseId()) > stock.getQuantity()) {
                String mes = "";
                if (materialMap != null && materialMap.get(stock.getMaterialId()) != null) {
                    mes = "物资名称为【" + materialMap.get(stock.getMaterialId()).getName() + "】的出库量大于库存剩余量，目前库存剩余量为：" + stock.getQuantity() + "【" + materialMap.get(stock.getMaterialId()).getMeasureUnit() + "】;";
                } else {
                    mes = "物资ID为【" + stock.getMaterialId() + "】的出库量大于库存剩余量，目前库存剩余量为：" + stock.getQuantity() + ";";
                }
                sb.append(mes);
            }
        }
        // The builder's text is never null, so this reduces to returning true when no message was
        // collected.
        if (!(sb.length() != 0 && !"null".equals(sb.toString()) && !"".equals(sb.toString()))) {
            return result;
        }
        result = false;
        throw new UnifiedException(sb.toString());
    }

    /**
     * Builds codes of the form "CK" + yyyyMMdd + sequence, padded to three digits: 1 gives "001"
     * and 1000 stays "1000". It works under a global lock and reads the counter from Redis. With
     * no counter yet, it seeds from the highest-id application created today, or starts at 1.
     */
    public String getCKCode() {
        LocalDate day = LocalDate.now();
        // The prefix is always 10 characters ("CK" plus eight date digits), which is why the
        // sequence is parsed from index 10 of a stored code.
        String code = "CK" + day.getYear() + String.format("%02d", day.getMonthValue()) + String.format("%02d", day.getDayOfMonth());
        String key = "WZ_CK";
        try {
            boolean flag = DistributedLock.getLock(key, "1", 30);
            if (!flag) {
                while (!flag) {
                    Thread.sleep(100);
                    flag = DistributedLock.getLock(key, "1", 30);
                }
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            if (idObj == null) {
                // Today's applications are found by create time from 00:00:00 to 23:59:59 and
                // ordered by id descending, so the newest code seeds the counter.
                List<OutStockApply> pList = this.list(new LambdaQueryWrapper<OutStockApply>()
                        .ge(OutStockApply::getCreateTime, LocalDateTime.now().withHour(0).withMinute(0).withSecond(0))
                        .le(OutStockApply::getCreateTime, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59))
                        .orderByDesc(OutStockApply::getId)
                );
                if (CollectionUtils.isEmpty(pList)) {
                    idNum = 1;
                } else {
                    idNum = Integer.parseInt(pList.get(0).getCode().substring(10)) + 1;
                }
            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The counter expires at the end of today (LocalTime.MAX), e.g. about 3,600,000 ms
            // when set an hour before midnight, so the next day starts from the database again.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key, "1");
            if (idNum > 999) {
                code = code + idNum;
            } else {
                code = code + String.format("%03d", idNum);
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            // Any other failure, including an interrupted wait or a code that does not parse, is
            // reported as CK_CODE_FAIL.
            throw new UnifiedException(UnifiedExceptionEnum.CK_CODE_FAIL);
        }
        return code;
    }

    /**
     * Recursively fills a node's children with the categories whose parentId is the node's id,
     * each marked ifMaterial 0. A node without children keeps its children unset, and every node
     * visited costs one query.
     */
    public TypeMaterialSelDTO getTree(TypeMaterialSelDTO selDTO) {
        //1.查根据ParentId 查子级列表
        List<MaterialCategory> resp = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>()
                .eq(MaterialCategory::getParentId, selDTO.getId())
        );
        if (!CollectionUtils.isEmpty(resp)) {
            List<TypeMaterialSelDTO> resultList = new ArrayList<>();
            resp.forEach(i -> {
                TypeMaterialSelDTO dto = new TypeMaterialSelDTO();
                BeanUtils.copyProperties(i, dto);
                dto.setIfMaterial(0);
                resultList.add(dto);
            });

            //递归 设置相应的子目录
            selDTO.setChildren(resultList);
            //2.递归
            for (TypeMaterialSelDTO olp : resultList) {
                if (olp.getId() != null) {
                    getTree(olp);
                }
            }
        }
        return selDTO;
    }


    /**
     * 归还数量是否超过使用去向数量
     *
     * @param list
     * @return
     */
    private boolean validateNum(List<MaterialDirectionReturnRequest> list) {
        boolean[] flag = {true};
        Map<Long, Integer> qMap = list.stream().collect(Collectors.toMap(MaterialDirectionReturnRequest::getId, e -> e.getReturnQuantity() == null ? 0 : e.getReturnQuantity()));
        List<Long> ids = list.stream().map(e -> e.getId()).collect(Collectors.toList());
        // The stored directions are loaded in one query by the requested ids and indexed by id for
        // the checks.
        Map<Long, MaterialDirection> dataMap = materialDirectionService.list(new LambdaQueryWrapper<MaterialDirection>().in(MaterialDirection::getId, ids)).stream().collect(Collectors.toMap(MaterialDirection::getId, Function.identity()));
        qMap.forEach((k, v) -> {
            int useNum = dataMap.get(k).getUseQuantity();
            int returnNum = v + (dataMap.get(k).getReturnQuantity() == null ? 0 : dataMap.get(k).getReturnQuantity());
            if (returnNum > useNum) {
                flag[0] = false;
            }
        });
        return flag[0];

    }
}
