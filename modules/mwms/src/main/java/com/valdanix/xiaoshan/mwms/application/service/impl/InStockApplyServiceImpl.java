/*
 * Serves the in-stock (warehouse entry) application screens: paged lists, material lists, detail
 * views, warehouse assignment and deletion of InStockApply rows. Each read follows the same path:
 * it queries InStockApply rows or their AcceptanceMaterial rows through the mappers. It then fills
 * in display fields in memory from lookups built on each call: Material and Warehouse maps, staff
 * and org maps from the user-center Feign clients, and file metadata from the file-record Feign
 * client. An InStockApply points to an AcceptanceApply through acceptanceApplyId, and its
 * materials hang off that acceptance apply rather than off the in-stock row. When isChild is 1 the
 * code treats the row as a parent and reads rows whose parentId equals its id. No state is kept
 * between calls apart from the injected collaborators.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApproveAppPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.MaterialListPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockSituationDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ExceptionListPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.LinkDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.MaterialDetail;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseEntryApplyPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;
import com.valdanix.xiaoshan.mwms.api.enums.ApproveResultEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ConfirmResultEnum;
import com.valdanix.xiaoshan.mwms.api.enums.FileSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.InStockLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.InStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApplyFile;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockLink;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.AcceptanceMaterialMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.ExceptionListMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockApplyMapper;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyFileService;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyService;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.InStockLinkService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 入库申请表 服务实现类
 * </p>
 */
@Service
public class InStockApplyServiceImpl extends ServiceImpl<InStockApplyMapper, InStockApply> implements InStockApplyService {
    /**
     * Same mapper type that ServiceImpl binds as baseMapper; methods below use either reference
     * for InStockApply queries.
     */
    @Resource
    private InStockApplyMapper inStockApplyMapper;
    @Resource
    private AcceptanceApplyService acceptanceApplyService;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private AcceptanceMaterialMapper acceptanceMaterialMapper;
    @Resource
    private MaterialService materialService;
    @Resource
    private WarehouseService warehouseService;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    @Resource
    private InStockLinkService inStockLinkService;
    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private AcceptanceApplyFileService acceptanceApplyFileService;

    @Resource
    private ExceptionListMapper exceptionListMapper;

    /**
     * Pages the current user's in-stock applies, then fills creator name and phone from the staff
     * service and the number of material rows per linked acceptance apply.
     */
    @Override
    public Page<WarehouseEntryApplyPageDTO> page(WarehouseEntryApplyPageRequest request) {
        // Current and size come straight from the request; this object is passed to the mapper and
        // is what the method returns.
        Page<WarehouseEntryApplyPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<Long> userIds = new ArrayList<>();
        // Listing needs a logged-in user; without one the call fails with NOT_LOG before any query
        // runs.
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        // Any creator value in the request is replaced by the current user's id before the request
        // reaches the mapper.
        request.setCreator(userDto.getId());
        Page<WarehouseEntryApplyPageDTO> recordPage = inStockApplyMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            // Staff are only fetched when the page has records, so an empty page costs no remote
            // call.
            Map<Long, OrgStaffDTO> staffMap = getUserName();
            // Collects the acceptance apply ids of this page so one IN query fetches every
            // material row for them.
            List<Long> ids = recordPage.getRecords().stream().map(e -> e.getAcceptanceApplyId()).collect(Collectors.toList());
            List<AcceptanceMaterial> materials = acceptanceMaterialMapper.selectList(new LambdaQueryWrapper<AcceptanceMaterial>()
                    .in(AcceptanceMaterial::getAcceptanceApplyId, ids));
            // Counts material rows per acceptance apply id; e.g. rows for ids 5, 5 and 9 give
            // {5=2, 9=1}, so a record with acceptanceApplyId 5 gets materialType 2.
            Map<Long, Long> m = materials.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getAcceptanceApplyId, Collectors.counting()));
            for (WarehouseEntryApplyPageDTO record : recordPage.getRecords()) {
                // Records whose creator is absent from the staff map keep name and phone as the
                // query returned them.
                if (staffMap != null && staffMap.get(record.getCreator()) != null) {
                    record.setCreatorName(staffMap.get(record.getCreator()).getName());
                    record.setPhone(staffMap.get(record.getCreator()).getPhone());
                }
                // An acceptance apply with no material rows has no entry in the count map, so
                // materialType is left unset rather than set to 0.
                if (m != null && m.get(record.getAcceptanceApplyId()) != null) {
                    record.setMaterialType(m.get(record.getAcceptanceApplyId()));
                }
            }
        }
        return page;
    }

    /**
     * Pages the material rows of one in-stock apply's acceptance apply, optionally filtered by a
     * fuzzy material name, and fills name, code, unit, fixed-asset flag and warehouse name from
     * in-memory maps.
     */
    @Override
    public Page<WarehouseMaterialPage> viewById(WarehouseEntryMaterialPageRequest request) {
        Page<WarehouseMaterialPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<Long> materialIds = new ArrayList<>();
        Map<Long, Material> materialMap = new HashMap<>();
        // With a name filter only the matching materials are loaded and their ids become the
        // filter; without one every material is loaded just for display, and materialIds stays an
        // empty list.
        if (!StringUtils.isEmpty(request.getMaterialName())) {
            List<Material> materialList = materialService.list(new LambdaQueryWrapper<Material>()
                    .like(Material::getName, request.getMaterialName()));
            if (!CollectionUtils.isEmpty(materialList)) {
                materialIds = materialList.stream().map(e -> e.getId()).collect(Collectors.toList());
                // toMap without a merge function throws IllegalStateException if two materials
                // share an id.
                materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
            }
        } else {
            List<Material> materialList = materialService.list();
            materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
        }
        // A name that matches no material returns the empty page at once, before the apply id is
        // even checked.
        if (!StringUtils.isEmpty(request.getMaterialName()) && CollectionUtils.isEmpty(materialIds)) {
            return page;
        }
        request.setMaterialIds(materialIds);
        // The in-stock apply must exist; its acceptanceApplyId is the key the material query uses.
        InStockApply apply = this.getById(request.getId());
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        List<Warehouse> warehouseList = warehouseService.list();
        // The merge function keeps the first name when warehouse ids repeat, so duplicates do not
        // throw here.
        Map<Long, String> warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName, (t1, t2) -> t1));
        request.setAcceptApplyId(apply.getAcceptanceApplyId());
        // Material rows belong to the acceptance apply, not the in-stock row, so the request
        // carries the acceptance apply id into the mapper.
        Page<WarehouseMaterialPage> recordPage = acceptanceMaterialMapper.selectMaterialList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            for (WarehouseMaterialPage record : recordPage.getRecords()) {
                if (materialMap != null && materialMap.get(record.getMaterialId()) != null) {
                    record.setName(materialMap.get(record.getMaterialId()).getName());
                    record.setCode(materialMap.get(record.getMaterialId()).getCode());
                    record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                    // The fixed-asset label is only set when the flag is present; 1 maps to the
                    // yes label and any other value to the no label.
                    if (materialMap.get(record.getMaterialId()).getIsFixedAssets() != null) {
                        record.setIsFixedAssets(materialMap.get(record.getMaterialId()).getIsFixedAssets());
                        record.setIsFixedAssetsName(materialMap.get(record.getMaterialId()).getIsFixedAssets().intValue() == 1 ? "是" : "否");
                    }
                    // The warehouse name is filled only inside the material branch, so a row whose
                    // material is unknown also gets no warehouse name.
                    if (record.getWarehouseId() != null && warehouseMap != null && warehouseMap.get(record.getWarehouseId()) != null) {
                        record.setWarehouseName(warehouseMap.get(record.getWarehouseId()));
                    }
                }
            }
        }
        return page;
    }

    /**
     * Builds the detail of one material within the in-stock apply found by its code, combining the
     * acceptance material row, its picture and attachment files, the Material master data and the
     * warehouse name.
     */
    @Override
    public MaterialDetail viewMaterialDetailById(String code, Long materialId) {
        MaterialDetail dto = new MaterialDetail();
        // Codes are looked up as a list and the first match is used; zero matches raise
        // RK_APPLY_NOT_EXIST.
        List<InStockApply> list = this.list(new LambdaQueryWrapper<InStockApply>()
                .eq(InStockApply::getCode, code));
        if (CollectionUtils.isEmpty(list)) {
            throw new UnifiedException(UnifiedExceptionEnum.RK_APPLY_NOT_EXIST);
        }
        Long acceptanceApplyId = list.get(0).getAcceptanceApplyId();
        // Material rows are keyed by the pair of acceptance apply id and material id; selectOne
        // expects at most one row for that pair.
        AcceptanceMaterial am = acceptanceMaterialMapper.selectOne(new LambdaQueryWrapper<AcceptanceMaterial>()
                .eq(AcceptanceMaterial::getAcceptanceApplyId, acceptanceApplyId)
                .eq(AcceptanceMaterial::getMaterialId, materialId));
        if (am == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        dto.setMaterialId(materialId);
        dto.setId(am.getId());
        dto.setOriginalValue(am.getOriginalValue());
        dto.setQuantity(am.getQuantity());
        dto.setRemark(am.getRemark());
        dto.setWarehouseId(am.getWarehouseId());
        // pic and fileId hold comma-separated file ids; both are merged into one request so the
        // file service is called once, e.g. pic "a,b" and fileId "c" send [a, b, c].
        List<String> fileIds = new ArrayList<>();
        if (!StringUtils.isEmpty(am.getPic())) {
            fileIds.addAll(Arrays.asList(am.getPic().split(",")));
        }
        if (!StringUtils.isEmpty(am.getFileId())) {
            fileIds.addAll(Arrays.asList(am.getFileId().split(",")));
        }
        if (!CollectionUtils.isEmpty(fileIds)) {
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileIds);
            // Only an rc of 0 is treated as success; any other rc leaves picIds and fileIds unset
            // without raising an error.
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                // File records are indexed by id so each comma-separated entry can be matched
                // back; toMap throws IllegalStateException if the response holds the same id
                // twice.
                Map<String, FileRecordDto> fileMap = fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));
                if (!StringUtils.isEmpty(am.getPic())) {
                    List<FileDetailDTO> picList = new ArrayList<>();
                    // The pic string is split again so picIds keeps its own order; ids the file
                    // service did not return are skipped.
                    for (String s : Arrays.asList(am.getPic().split(","))) {
                        if (fileMap != null && fileMap.get(s) != null) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(s).getId());
                            f.setFileName(fileMap.get(s).getFileName());
                            f.setSuffix(fileMap.get(s).getSuffix());
                            f.setFileSize(fileMap.get(s).getFileSize());
                            // The download URL is the master URL with the fid appended by plain
                            // string concatenation.
                            f.setFileUrl(fileMap.get(s).getSeaWeedfsMasterUrl() + fileMap.get(s).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            // The creation time goes through its Instant into a LocalDateTime in
                            // the JVM default zone, so the time shown depends on the server's zone
                            // setting.
                            Instant instant = fileMap.get(s).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            picList.add(f);
                        }
                    }
                    dto.setPicIds(picList);
                }

                // Same mapping as for pictures, applied to the attachment ids and stored in
                // fileIds.
                if (!StringUtils.isEmpty(am.getFileId())) {
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (String s : Arrays.asList(am.getFileId().split(","))) {
                        if (fileMap != null && fileMap.get(s) != null) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(s).getId());
                            f.setFileName(fileMap.get(s).getFileName());
                            f.setSuffix(fileMap.get(s).getSuffix());
                            f.setFileSize(fileMap.get(s).getFileSize());
                            f.setFileUrl(fileMap.get(s).getSeaWeedfsMasterUrl() + fileMap.get(s).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(s).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            fileList.add(f);
                        }
                    }
                    dto.setFileIds(fileList);
                }
            }
        }
        // Missing master data is tolerated: brand, code, unit, fixed-asset flag and specifications
        // then stay null.
        Material ma = materialService.getById(materialId);
        if (ma != null) {
            dto.setBrand(ma.getBrand());
            dto.setMaterialCode(ma.getCode());
            dto.setMeasureUnit(ma.getMeasureUnit());
            dto.setIsFixedAssets(ma.getIsFixedAssets());
            dto.setSpecifications(ma.getSpecifications());
        }
        // The warehouse name comes from the warehouse chosen for this material row; an unknown id
        // leaves it unset.
        Warehouse w = warehouseService.getById(am.getWarehouseId());
        if (w != null) {
            dto.setWarehouseName(w.getName());
        }
        return dto;
    }

    /**
     * Assigns a warehouse to a single acceptance material row by its id; returns true when the
     * update touched at least one row.
     */
    @Override
    public Boolean chooseWarehouse(WarehouseEntryMaterialRequest request) {
        // An unknown row id fails with DATA_NOT_EXIST rather than returning false.
        AcceptanceMaterial apply = acceptanceMaterialMapper.selectById(request.getId());
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // Only warehouseId is changed on the loaded entity before it is written back.
        apply.setWarehouseId(request.getWarehouseId());
        return acceptanceMaterialMapper.updateById(apply) > 0;
    }

    @Override
    @Transactional
    public Boolean remove(Long id) {
        Boolean result = true;
        InStockApply apply = this.getById(id);
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // Only status 0 may be deleted; any other status raises APPLY_NOT_DEL before anything is
        // removed.
        if (apply.getStatus().intValue() != 0) {
            throw new UnifiedException(UnifiedExceptionEnum.APPLY_NOT_DEL);
        }
        // The acceptance apply is removed first, matched by its id through a query wrapper.
        result = acceptanceApplyService.remove(new LambdaQueryWrapper<AcceptanceApply>()
                .eq(AcceptanceApply::getId, apply.getAcceptanceApplyId()));
        // The returned value is the outcome of this removeById alone; the result of the acceptance
        // removal is overwritten.
        result = this.removeById(id);
        return result;
    }

    /**
     * Pages in-stock applies for the situation view, optionally filtered by creator name, and adds
     * creator name, phone, status name and material count.
     */
    @Override
    public Page<InStockSituationDTO> situationPage(InStockApprovePageRequest request) {
        Page<InStockSituationDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<Long> userIds = new ArrayList<>();
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        // A creator name is resolved to staff ids by the user-center service; those ids go onto
        // the request, and the same result feeds the name and phone map.
        if (!StringUtils.isEmpty(request.getCreator())) {
            com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(request.getCreator(), null);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                userIds = r.getRet().stream().map(e -> e.getId()).collect(Collectors.toList());
                userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
                request.setUserIds(userIds);
            }
        } else {
            // Without a name filter getByName is called with nulls, and its result is used only
            // for the name and phone map.
            com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(null, null);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                userMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
            }
        }
        // A name that matches no staff returns an empty page rather than an unfiltered one.
        if (!StringUtils.isEmpty(request.getCreator()) && CollectionUtils.isEmpty(userIds)) {
            return page;
        }
        // The mapper receives the request with any userIds set above; the page passed in is the
        // one returned at the end.
        Page<InStockSituationDTO> recordPage = this.baseMapper.selectInStockSituationPage(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            Map<Long, Long> maMap = new HashMap<>();
            // A Set drops repeated acceptance apply ids before the IN query.
            Set<Long> ids = recordPage.getRecords().stream().map(e -> e.getAcceptanceApplyId()).collect(Collectors.toSet());
            List<AcceptanceMaterial> m = acceptanceMaterialMapper.selectList(new LambdaQueryWrapper<AcceptanceMaterial>()
                    .in(AcceptanceMaterial::getAcceptanceApplyId, ids));
            if (!CollectionUtils.isEmpty(m)) {
                maMap = m.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getAcceptanceApplyId, Collectors.counting()));
            }
            for (InStockSituationDTO record : recordPage.getRecords()) {
                if (userMap != null && userMap.get(record.getCreator()) != null) {
                    record.setCreatorName(userMap.get(record.getCreator()).getName());
                    record.setPhone(userMap.get(record.getCreator()).getPhone());
                }
                // Status names come from InStockStatusEnum; a null status leaves statusName unset.
                if (record.getStatus() != null) {
                    record.setStatusName(InStockStatusEnum.getNameByType(record.getStatus()));
                }

                // materialType is the count of material rows, e.g. an acceptance apply with 3 rows
                // gives 3.
                if (maMap != null && maMap.get(record.getAcceptanceApplyId()) != null) {
                    record.setMaterialType(maMap.get(record.getAcceptanceApplyId()));
                }

            }

        }
        return page;
    }

    /**
     * Assembles the full detail of an in-stock apply: its materials with warehouse names, the
     * acceptance apply and contract codes, the acceptance, contract and other files, and the
     * approval link history with its supporting files.
     */
    @Override
    public InStockDetailDTO inStockDetail(Long id, Long acceptanceApplyId) {
        InStockDetailDTO dto = new InStockDetailDTO();
        List<WarehouseMaterialPage> materialList = new ArrayList<>();
        List<Material> materialMap = new ArrayList<>();
        List<Warehouse> warehouseList = warehouseService.list();
        // No merge function here, so two warehouses with the same id make toMap throw
        // IllegalStateException.
        Map<Long, String> warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName));
        List<AcceptanceMaterial> materialsList = acceptanceMaterialMapper.selectList(new LambdaQueryWrapper<AcceptanceMaterial>()
                .eq(AcceptanceMaterial::getAcceptanceApplyId, acceptanceApplyId));
        if (!CollectionUtils.isEmpty(materialsList)) {
            // Material master rows are fetched in one IN query over the distinct material ids.
            List<Material> m = materialService.list(new LambdaQueryWrapper<Material>()
                    .in(Material::getId, materialsList.stream().map(e -> e.getMaterialId()).collect(Collectors.toSet())));
            Map<Long, Material> mMap = m.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
            for (AcceptanceMaterial item : materialsList) {
                WarehouseMaterialPage w = new WarehouseMaterialPage();
                // Material rows whose Material is not found are left out of materialList entirely
                // rather than shown with blank fields.
                if (mMap != null && mMap.get(item.getMaterialId()) != null) {
                    Material ma = mMap.get(item.getMaterialId());
                    w.setName(ma.getName());
                    w.setCode(ma.getCode());
                    w.setIsFixedAssets(ma.getIsFixedAssets());
                    w.setIsFixedAssetsName(ma.getIsFixedAssets().intValue() == 1 ? "是" : "否");
                    w.setMeasureUnit(ma.getMeasureUnit());
                    w.setQuantity(item.getQuantity());
                    if (warehouseMap != null && warehouseMap.get(item.getWarehouseId()) != null) {
                        w.setWarehouseName(warehouseMap.get(item.getWarehouseId()));
                    }
                    w.setMaterialId(item.getMaterialId());
                    w.setWarehouseId(item.getWarehouseId());
                    w.setId(item.getId());
                    materialList.add(w);
                }

            }
            // materialList is only set when the acceptance apply has material rows; otherwise it
            // stays unset on the DTO.
            dto.setMaterialList(materialList);
        }
        // The acceptance apply is checked only after the material lookup, so an unknown id still
        // runs those queries before DATA_NOT_EXIST is raised.
        AcceptanceApply acceptanceApply = acceptanceApplyService.getById(acceptanceApplyId);
        if (acceptanceApply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        dto.setAcceptanceApplyCode(acceptanceApply.getCode());
        dto.setContractCode(acceptanceApply.getContractCode());

        // Each acceptance file row links an acceptance apply to a file id, plus a sign that says
        // which group the file belongs to.
        List<AcceptanceApplyFile> fileList = acceptanceApplyFileService.list(new LambdaQueryWrapper<AcceptanceApplyFile>()
                .eq(AcceptanceApplyFile::getAcceptanceApplyId, acceptanceApplyId));
        if (!CollectionUtils.isEmpty(fileList)) {
            // One details call covers every file of the apply; an rc other than 0 leaves all three
            // file groups unset.
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileList.stream().map(e -> e.getFileId()).collect(Collectors.toList()));
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                Map<String, FileRecordDto> fileMap = fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));
                // Files are split by fileSign into acceptance, contract and other groups; a sign
                // matching none of the three appears in no group.
                List<AcceptanceApplyFile> a = fileList.stream().filter(e -> e.getFileSign().intValue() == FileSignEnum.ACCEPTANCE.getType()).collect(Collectors.toList());
                List<AcceptanceApplyFile> c = fileList.stream().filter(e -> e.getFileSign().intValue() == FileSignEnum.CONTRACT.getType()).collect(Collectors.toList());
                List<AcceptanceApplyFile> o = fileList.stream().filter(e -> e.getFileSign().intValue() == FileSignEnum.OTHER.getType()).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(a)) {
                    List<FileDetailDTO> afile = new ArrayList<>();
                    for (AcceptanceApplyFile i : a) {
                        // Files the service did not return are skipped, so a group may hold fewer
                        // entries than its file rows.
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
                            afile.add(f);
                        }
                    }
                    dto.setAcceptanceFile(afile);
                }
                // Contract group, built the same way as the acceptance group.
                if (!CollectionUtils.isEmpty(c)) {
                    List<FileDetailDTO> cfile = new ArrayList<>();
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
                            cfile.add(f);
                        }
                    }
                    dto.setContractFile(cfile);
                }
                // Other group, built the same way as the acceptance group.
                if (!CollectionUtils.isEmpty(o)) {
                    List<FileDetailDTO> ofile = new ArrayList<>();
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
                            ofile.add(f);
                        }
                    }
                    dto.setOtherFile(ofile);
                }
            }
        }

        // The in-stock apply is loaded last; RK_APPLY_NOT_EXIST is raised here even though the
        // earlier parts of the DTO are already filled.
        InStockApply apply = inStockApplyMapper.selectById(id);
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.RK_APPLY_NOT_EXIST);
        }
        dto.setCode(apply.getCode());
        // applyId selects whose links form the history; ids lists every apply whose supporting
        // files are collected.
        Long applyId = null;
        List<Long> ids = new ArrayList<>();
        // With isChild 1 the row acts as a parent: its rows with parentId equal to its id and the
        // same status are read newest update first, the first one's links are shown, and all their
        // ids are kept for supporting files.
        if (apply.getIsChild() != null && apply.getIsChild() == 1) {
            List<InStockApply> list = this.list(new LambdaQueryWrapper<InStockApply>()
                    .eq(InStockApply::getParentId, apply.getId())
                    .eq(InStockApply::getStatus, apply.getStatus()).orderByDesc(InStockApply::getUpdateTime));
            //最新的入库申请
            if (!CollectionUtils.isEmpty(list)) {
                applyId = list.get(0).getId();
                ids = list.stream().map(e -> e.getId()).collect(Collectors.toList());
            }
        }

        // With isChild 0 the apply itself supplies the links; a null or other isChild leaves
        // applyId null, and no link history is built.
        if (apply.getIsChild() != null && apply.getIsChild() == 0) {
            applyId = apply.getId();
            ids.add(applyId);
        }
        List<LinkDetailDTO> links = new ArrayList<>();
        if (applyId != null) {
            // Links are shown newest first by id.
            List<InStockLink> linkList = inStockLinkService.list(new LambdaQueryWrapper<InStockLink>()
                    .eq(InStockLink::getInStockApplyId, applyId).orderByDesc(InStockLink::getId));
            if (!CollectionUtils.isEmpty(linkList)) {
                Map<Long, String> orgMap = new HashMap<>();
                // getByIds and detail are called with null and their results mapped to org and
                // staff names; an empty result leaves a map empty and the matching names unset.
                com.valdanix.xiaoshan.common.api.Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
                if (!CollectionUtils.isEmpty(rc.getRet())) {
                    orgMap = rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
                }
                Map<Long, String> userMap = new HashMap<>();
                com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> st = staffFeignApi.detail(null);
                if (!CollectionUtils.isEmpty(st.getRet())) {
                    userMap = st.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));
                }
                List<String> files = new ArrayList<>();
                for (InStockLink link : linkList) {
                    LinkDetailDTO d = new LinkDetailDTO();
                    // Approval-step links describe their result with ApproveResultEnum and
                    // in-stock-step links with ConfirmResultEnum; other link types get no result
                    // name.
                    if (link.getLinkType() == InStockLinkEnum.APPROVING_APPLY.getType()) {
                        if (link.getApproveResult() != null) {
                            d.setApproveResultName(ApproveResultEnum.getDescByType(link.getApproveResult()));
                        }
                    }
                    if (link.getLinkType() == InStockLinkEnum.IN_STOCK_APPLY.getType()) {
                        if (link.getApproveResult() != null) {
                            d.setApproveResultName(ConfirmResultEnum.getDescByType(link.getApproveResult()));
                        }
                    }

                    if (orgMap != null && orgMap.get(link.getCurrentLinkOrg()) != null) {
                        d.setOrgName(orgMap.get(link.getCurrentLinkOrg()));
                    }
                    if (userMap != null && userMap.get(link.getCurrentLinkUser()) != null) {
                        d.setApprovalName(userMap.get(link.getCurrentLinkUser()));
                    }
                    // The raw result code is kept next to its name, and the link's creation time
                    // is used as the approval time.
                    d.setApprovalResult(link.getApproveResult());
                    d.setLinkName(InStockLinkEnum.getNameByType(link.getLinkType()));
                    d.setLinkId(link.getId());
                    d.setApprovalTime(link.getCreateTime());
                    links.add(d);
                    // Supporting materials are comma-separated file ids on each link, gathered
                    // here for a single lookup later.
                    if (!StringUtils.isEmpty(link.getSupportMaterials())) {
                        files.addAll(Arrays.asList(link.getSupportMaterials().split(",")));
                    }
                }
                dto.setLinkList(links);
                // For a parent, the gathered list is replaced by the supporting materials from
                // links of every child in ids, when any exist; otherwise the list from the newest
                // child's links is kept.
                if (apply.getIsChild() != null && apply.getIsChild() == 1) {
                    List<InStockLink> lList = inStockLinkService.list(new LambdaQueryWrapper<InStockLink>()
                            .in(InStockLink::getInStockApplyId, ids).isNotNull(InStockLink::getSupportMaterials));
                    if (!CollectionUtils.isEmpty(lList)) {
                        files = new ArrayList<>();
                        for (InStockLink s : lList) {
                            files.addAll(Arrays.asList(s.getSupportMaterials().split(",")));
                        }
                    }
                }
                // This block sits inside the non-empty linkList branch, so when applyId has no
                // links no supporting files are looked up, even for the children.
                if (!CollectionUtils.isEmpty(files)) {
                    Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(files);
                    if (0 == fileResult.getRc()) {
                        List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                        List<FileDetailDTO> sfile = new ArrayList<>();
                        // These entries follow the order of the service's response, not of the ids
                        // sent, and are not matched back by id.
                        for (FileRecordDto i : fileRecordDtos) {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(i.getId());
                            f.setFileName(i.getFileName());
                            f.setSuffix(i.getSuffix());
                            f.setFileSize(i.getFileSize());
                            f.setFileUrl(i.getSeaWeedfsMasterUrl() + i.getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = i.getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, zoneId);
                            f.setCreateTime(localDateTime);
                            sfile.add(f);
                        }
                        dto.setSupportMaterialsFile(sfile);
                    }
                }

            }
        }


        return dto;
    }

    /**
     * Pages the materials of an in-stock apply, limited to the warehouses it covers: the
     * warehouses of its child rows when isChild is 1, otherwise its own warehouse.
     */
    @Override
    public Page<WarehouseMaterialPage> getMaterialList(MaterialListPageRequest request) {
        Page<WarehouseMaterialPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        // All materials are loaded for display; toMap throws IllegalStateException on repeated
        // ids.
        List<Material> materialList = materialService.list();
        Map<Long, Material> materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
        InStockApply apply = this.getById(request.getId());
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        List<Warehouse> warehouseList = warehouseService.list();
        Map<Long, String> warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName, (t1, t2) -> t1));
        // For a parent the warehouse filter is every non-null warehouse id among rows whose
        // parentId is the request id, e.g. children in warehouses 2, null and 4 give [2, 4].
        if (apply.getIsChild() != null && apply.getIsChild().intValue() == 1) {
            List<InStockApply> applyList = inStockApplyMapper.selectList(new LambdaQueryWrapper<InStockApply>()
                    .eq(InStockApply::getParentId, request.getId()));
            if (!CollectionUtils.isEmpty(applyList)) {
                request.setWarehouseId(applyList.stream().filter(e -> e.getWarehouseId() != null).map(e -> e.getWarehouseId()).collect(Collectors.toList()));
            }
        } else {
            // A single apply with no warehouse sets no filter and leaves the request's warehouse
            // list as sent.
            List<Long> warehouseIds = new ArrayList<>();
            if (apply.getWarehouseId() != null) {
                warehouseIds.add(apply.getWarehouseId());
                request.setWarehouseId(warehouseIds);
            }

        }
        // The material query is keyed on the acceptance apply, as in viewById.
        request.setAcceptApplyId(apply.getAcceptanceApplyId());
        Page<WarehouseMaterialPage> recordPage = acceptanceMaterialMapper.selectMaterialPage(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            for (WarehouseMaterialPage record : recordPage.getRecords()) {
                // Enrichment matches viewById: name, code, unit and fixed-asset label come from
                // the material map, and the warehouse name is set only when the material is known.
                if (materialMap != null && materialMap.get(record.getMaterialId()) != null) {
                    record.setName(materialMap.get(record.getMaterialId()).getName());
                    record.setCode(materialMap.get(record.getMaterialId()).getCode());
                    record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                    if (materialMap.get(record.getMaterialId()).getIsFixedAssets() != null) {
                        record.setIsFixedAssets(materialMap.get(record.getMaterialId()).getIsFixedAssets());
                        record.setIsFixedAssetsName(materialMap.get(record.getMaterialId()).getIsFixedAssets().intValue() == 1 ? "是" : "否");
                    }
                    if (record.getWarehouseId() != null && warehouseMap != null && warehouseMap.get(record.getWarehouseId()) != null) {
                        record.setWarehouseName(warehouseMap.get(record.getWarehouseId()));
                    }
                }
            }
        }
        return page;
    }

    /**
     * Pages exception records for an in-stock apply, or for all its child rows when isChild is 1,
     * adding material name and unit.
     */
    @Override
    public Page<ExceptionListPageDTO> exceptionList(Long id, Long size, Long current) {
        Page<ExceptionListPageDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        List<Material> materialList = materialService.list();
        Map<Long, Material> materialMap = new HashMap<>();
        // An empty material table leaves an empty map, so records simply get no name.
        if(!CollectionUtils.isEmpty(materialList)){
            materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
        }
        InStockApply apply = this.getById(id);
        if (apply == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        List<Long> ids = new ArrayList<>();
        // For a parent the ids are its children's ids; a parent with no children passes an empty
        // list to the mapper.
        if (apply.getIsChild() != null && apply.getIsChild().intValue() == 1) {
            List<InStockApply> li = this.list(new LambdaQueryWrapper<InStockApply>().eq(InStockApply::getParentId,id));
            if(!CollectionUtils.isEmpty(li)){
                ids = li.stream().map(e->e.getId()).collect(Collectors.toList());
            }
        } else {
            ids.add(id);
        }
        Page<ExceptionListPageDTO> list = exceptionListMapper.selectListPage(page,ids);
        if(!CollectionUtils.isEmpty(list.getRecords())){
            for(ExceptionListPageDTO record : list.getRecords()){
                // Records whose material is unknown keep name and unit unset.
                if(materialMap != null && materialMap.get(record.getMaterialId()) != null){
                    record.setMaterialName(materialMap.get(record.getMaterialId()).getName());
                    record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                }
            }
        }
        return page;
    }

    /**
     * Pages in-stock applies for the app, building the query in code from a keyword, a status
     * filter and newest-created-first order, then converting each entity into an
     * InStockSituationDTO.
     */
    @Override
    public Page<InStockSituationDTO> situationAppPage(InStockApproveAppPageRequest request) {
        Page<InStockSituationDTO> page = new Page<>(request.getCurrent(), request.getSize());
        List<InStockSituationDTO> list = new ArrayList<>();
        LambdaQueryWrapper<InStockApply> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // res receives the entity page; page is the DTO page that is returned, and only its total
        // and records are copied from res.
        Page<InStockApply> res = new Page<>(request.getCurrent(), request.getSize());
        //用户
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        // One staff call serves both the keyword match on names and the creator name and phone
        // lookup.
        com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> rs = staffFeignApi.getByName(null, null);
        if (!CollectionUtils.isEmpty(rs.getRet())) {
            userMap.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity())));
        }
        // A keyword matches applies whose creator's name contains it or whose code is like it;
        // with no matching staff only the code condition is used, e.g. staff 7 whose name contains
        // the keyword gives creator in {7} or code like the keyword.
        if (!StringUtils.isEmpty(request.getKeywords())) {
            Set<Long> ids = new HashSet<>();
            if (!CollectionUtils.isEmpty(rs.getRet())) {
                ids.addAll(rs.getRet().stream().filter(s -> s.getName().contains(request.getKeywords())).map(e -> e.getId()).collect(Collectors.toSet()));
            }
            if (ids.size() > 0) {
                // The and wrapper puts the two conditions in parentheses so the OR does not reach
                // past the status conditions added below.
                lambdaQueryWrapper.and(la -> la.in(InStockApply::getCreator, ids).or().like(InStockApply::getCode, request.getKeywords()));
            } else {
                lambdaQueryWrapper.like(InStockApply::getCode, request.getKeywords());
            }
        }
        // Waiting-to-submit is matched on status alone; any other status also requires parentId 0,
        // so only top-level rows appear.
        if (request.getStatus() != null) {
            if (request.getStatus().intValue() == InStockStatusEnum.WAIT_SUBMIT.getType().intValue()) {
                lambdaQueryWrapper.eq(InStockApply::getStatus, InStockStatusEnum.WAIT_SUBMIT.getType());
            } else {
                lambdaQueryWrapper.eq(InStockApply::getParentId, 0);
                lambdaQueryWrapper.eq(InStockApply::getStatus, request.getStatus());
            }
        } else {
            // With no status the list shows top-level rows plus every waiting-to-submit row,
            // whatever its parent.
            lambdaQueryWrapper.and(a -> a.eq(InStockApply::getParentId, 0).or().eq(InStockApply::getStatus, InStockStatusEnum.WAIT_SUBMIT.getType()));
        }
        lambdaQueryWrapper.orderByDesc(InStockApply::getCreateTime);
        // ServiceImpl.page fills res with the records and total for the wrapper.
        this.page(res, lambdaQueryWrapper);
        // The total is copied so paging counts stay right even though the records are rebuilt as
        // DTOs.
        page.setTotal(res.getTotal());
        // With no records the DTO page carries the total but keeps its records unset.
        if (!CollectionUtils.isEmpty(res.getRecords())) {
            Map<Long, Long> maMap = new HashMap<>();
            Set<Long> ids = res.getRecords().stream().map(e -> e.getAcceptanceApplyId()).collect(Collectors.toSet());
            List<AcceptanceMaterial> m = acceptanceMaterialMapper.selectList(new LambdaQueryWrapper<AcceptanceMaterial>()
                    .in(AcceptanceMaterial::getAcceptanceApplyId, ids));
            if (!CollectionUtils.isEmpty(m)) {
                maMap = m.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getAcceptanceApplyId, Collectors.counting()));
            }

            // Fields are copied one by one; the entity's code becomes inStockApplyCode.
            for (InStockApply record : res.getRecords()) {
                InStockSituationDTO d = new InStockSituationDTO();
                d.setInStockApplyCode(record.getCode());
                d.setId(record.getId());
                d.setAcceptanceApplyId(record.getAcceptanceApplyId());
                d.setStatus(record.getStatus());
                d.setCreator(record.getCreator());
                if (userMap != null && userMap.get(record.getCreator()) != null) {
                    d.setCreatorName(userMap.get(record.getCreator()).getName());
                    d.setPhone(userMap.get(record.getCreator()).getPhone());
                }
                if (record.getStatus() != null) {
                    d.setStatusName(InStockStatusEnum.getNameByType(record.getStatus()));
                }
                // materialType is the number of material rows for the acceptance apply and stays
                // unset when there are none.
                if (maMap != null && maMap.get(record.getAcceptanceApplyId()) != null) {
                    d.setMaterialType(maMap.get(record.getAcceptanceApplyId()));
                }
                list.add(d);
            }
            page.setRecords(list);
        }

        return page;
    }

    /**
     * Calls staffFeignApi.detail with null and indexes the returned staff by id; a null or empty
     * result gives an empty map, and repeated ids make toMap throw IllegalStateException.
     */
    private Map<Long, OrgStaffDTO> getUserName() {
        com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
        }
        return userMap;
    }


}
