/*
 * Serves the warehouse stock screens and the receipt-confirmation step of a warehouse entry
 * application. Stock queries go through the InStock mapper, and material, warehouse and category
 * names are joined in from maps held in memory. Picture records come from the file service and
 * keeper names and phones from the staff service, each in one batch call. Confirmation takes one
 * distributed lock, rechecks the application's next link, and hands the write to
 * InStockLinkService. The warehouse list is built in full and then cut into pages in memory by
 * getPageData.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialResourcePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialWarehouseReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialSource.MaterialWarehousePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialSourcePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.MaterialDetail;
import com.valdanix.xiaoshan.mwms.api.enums.InStockLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.InStockLinkService;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Extends MyBatis-Plus ServiceImpl, so this.list and baseMapper work on the InStock table through
 * InStockMapper.
 */
@Service
public class InStockServiceImpl extends ServiceImpl<InStockMapper, InStock> implements InStockService {

    @Resource
    private MaterialService materialService;

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private WarehouseService warehouseService;

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private InStockLinkService inStockLinkService;

    @Resource
    private InStockApplyService inStockApplyService;

    @Resource
    private MaterialCategoryService materialCategoryService;

    /**
     * Pages stock rows by material, filtered by material name, code or keyword. The matching
     * material ids are passed to the mapper query, and each returned row is then filled with
     * material and warehouse fields.
     */
    @Override
    public Page<MaterialSourcePageDTO> materialResourcePage(MaterialResourcePageRequest request) {
        //构建分页信息
        Page<MaterialSourcePageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        LambdaQueryWrapper<Material> lambdaQueryWrapper = new LambdaQueryWrapper();
        lambdaQueryWrapper.eq(Material::getIsDeleted,0);

        if(!StringUtils.isEmpty(request.getName())){
            lambdaQueryWrapper.like(Material::getName,request.getName());
        }
        //按名称或编码模糊查询
        if(!StringUtils.isEmpty(request.getCode())){
            lambdaQueryWrapper.like(Material::getCode,request.getCode());
        }
        if(!StringUtils.isEmpty(request.getKeywords())){
            // The keyword test is grouped in and(...) so its OR stays in brackets: name LIKE n AND
            // code LIKE c AND (name LIKE k OR code LIKE k), and the earlier conditions still
            // apply.
            lambdaQueryWrapper.and(la->la.like(Material::getName,request.getKeywords()).or()
                    .like(Material::getCode,request.getKeywords()));
        }

        // Every warehouse is loaded once so that each record's name is a map lookup, not a query
        // per row.
        Map<Long, String> warehouseMap = new HashMap<>();
        List<Warehouse> warehouseList = warehouseService.list();
        if (!CollectionUtils.isEmpty(warehouseList)) {
            warehouseMap = warehouseList.stream().collect(
                    Collectors.toMap(Warehouse::getId,
                            Warehouse::getName));
        }
        List<Long> materialIds = new ArrayList<>();
        Map<Long,Material> materialMap = new HashMap<>();
        List<Material> materialList;
        // With no name, code or keyword, every material is loaded, so materialIds holds all
        // material ids.
        if(StringUtils.isEmpty(request.getName()) && StringUtils.isEmpty(request.getCode()) && StringUtils.isEmpty(request.getKeywords())) {
            materialList = materialService.list();
        }else{
            materialList = materialService.list(lambdaQueryWrapper);
        }
        if (!CollectionUtils.isEmpty(materialList)) {
            materialIds = materialList.stream().map(e -> e.getId()).collect(Collectors.toList());
            materialMap = materialList.stream().collect(
                    Collectors.toMap(Material::getId,
                            Function.identity()));
        }
        // The mapper query runs when no name or code was given, or when the filter matched at
        // least one material. If code "ABC" matches nothing, the empty page is returned with no
        // stock query.
        if ((StringUtils.isEmpty(request.getName()) && StringUtils.isEmpty(request.getCode()))
               || (!CollectionUtils.isEmpty(materialIds))) {
            // The matching ids travel to the mapper inside the request object.
            request.setMaterialIds(materialIds);
            Page<MaterialSourcePageDTO> recordPage = baseMapper.materialResourcePage(page, request);
            if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
                for (MaterialSourcePageDTO record : recordPage.getRecords()) {
                    // Fields come from the maps built above. A record whose material or warehouse
                    // id is not in a map keeps the values the mapper returned.
                    if (materialMap != null && materialMap.get(record.getMaterialId()) != null) {
                        record.setName(materialMap.get(record.getMaterialId()).getName());
                        record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                        record.setCode(materialMap.get(record.getMaterialId()).getCode());
                    }
                    if (warehouseMap != null && warehouseMap.get(record.getWarehouseId()) != null) {
                        record.setWarehouseName(warehouseMap.get(record.getWarehouseId()));
                    }
                    // Null counts from the query are set to 0, so callers always get numbers.
                    if (record.getInventoryQuantity() == null) {
                        record.setInventoryQuantity(0);
                    }
                    if (record.getInventorySurplus() == null) {
                        record.setInventorySurplus(0);
                    }
                    if (record.getMaintenanceQuantity() == null) {
                        record.setMaintenanceQuantity(0);
                    }
                    if (record.getLoseQuantity() == null) {
                        record.setLoseQuantity(0);
                    }
                    if (record.getScrapQuantity() == null) {
                        record.setScrapQuantity(0);
                    }
                    if (record.getOtherQuantity() == null) {
                        record.setOtherQuantity(0);
                    }
                    if (record.getUsingQuantity() == null) {
                        record.setUsingQuantity(0);
                    }
                }
            }
            return page;
        }
        return page;
    }

    /**
     * Builds one material's detail in one warehouse from three sources: the warehouse name, the
     * counts from the stock row, and the material with its category and pictures. Any part that is
     * not found is left unset rather than raising an error.
     */
    @Override
    public MaterialDetail materialDetail(Long warehouseId, Long materialId) {
        MaterialDetail dto = new MaterialDetail();
        Warehouse warehouse = warehouseService.getById(warehouseId);
        if(warehouse != null){
            dto.setWarehouseName(warehouse.getName());
        }
        //物料基本信息获取
        List<InStock> inStockList = this.list(new LambdaQueryWrapper<InStock>().eq(
                InStock::getMaterialId, materialId).eq(InStock::getWarehouseId,warehouseId));
        // Only the first stock row for this material and warehouse is used. With no row, every
        // count stays null.
        if(!CollectionUtils.isEmpty(inStockList)){
            dto.setQuantity(inStockList.get(0).getQuantity());
            dto.setInventoryQuantity(inStockList.get(0).getStockQuantity() == null ? 0 :
                    inStockList.get(0).getStockQuantity().intValue());
            // Surplus is read from the same quantity field as setQuantity, not from a separate
            // column.
            dto.setInventorySurplus(inStockList.get(0).getQuantity() == null ? 0 : inStockList.get(0).getQuantity().intValue());
            dto.setMaintenanceQuantity(inStockList.get(0).getMaintenanceQuantity() == null ? 0 :
                    inStockList.get(0).getMaintenanceQuantity().intValue());
            dto.setLoseQuantity(inStockList.get(0).getLoseQuantity() == null ? 0 :
                    inStockList.get(0).getLoseQuantity().intValue());
            dto.setScrapQuantity(inStockList.get(0).getScrapQuantity() == null ? 0 :
                    inStockList.get(0).getScrapQuantity().intValue());
            dto.setOtherQuantity(inStockList.get(0).getOtherQuantity() == null ? 0 :
                    inStockList.get(0).getOtherQuantity().intValue());
            dto.setUsingQuantity(inStockList.get(0).getUsingQuantity() == null ? 0 :
                    inStockList.get(0).getUsingQuantity().intValue());
        }
        Material ma = materialService.getById(materialId);
        if(ma != null){
            dto.setMaterialCode(ma.getCode());
            dto.setMaterialName(ma.getName());
            dto.setBrand(ma.getBrand());
            dto.setMaterialCode(ma.getCode());
            dto.setMeasureUnit(ma.getMeasureUnit());
            dto.setIsFixedAssets(ma.getIsFixedAssets());
            dto.setSpecifications(ma.getSpecifications());
            dto.setMinorCategoryId(ma.getMinorCategoryId());
            dto.setIsConsumables(ma.getIsConsumables());
            // The category name is looked up by the material's minor category id. A missing
            // category leaves the name unset.
            MaterialCategory categories = materialCategoryService.getById(ma.getMinorCategoryId());
            if(categories != null){
                dto.setMinorCategoryName(categories.getName());
            }
            if(!StringUtils.isEmpty(ma.getPic())){
                // pic holds comma-separated file ids. All of them go to the file service in one
                // call.
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(ma.getPic().split(",")));
                // An rc of 0 is treated as success. Any other code leaves picIds unset.
                if(0 == fileResult.getRc()){
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    // Records are keyed by id for lookup. If the response holds the same id twice,
                    // toMap throws IllegalStateException.
                    Map<String, FileRecordDto> fileMap =
                            fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));
                    List<FileDetailDTO> picList = new ArrayList<>();
                    // The loop follows the order stored in pic, so pictures keep that order. Ids
                    // the service did not return are skipped.
                    for (String s : Arrays.asList(ma.getPic().split(","))) {
                        if(fileMap != null && fileMap.get(s) != null){
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(s).getId());
                            f.setFileName(fileMap.get(s).getFileName());
                            f.setSuffix(fileMap.get(s).getSuffix());
                            f.setFileSize(fileMap.get(s).getFileSize());
                            // The URL is the master URL joined directly with the file's fid, with
                            // nothing added between them.
                            f.setFileUrl(fileMap.get(s).getSeaWeedfsMasterUrl() + fileMap.get(s).getFid());
                            // 时间戳转时间
                            ZoneId zoneId = ZoneId.systemDefault();
                            // The record's creation time is turned into a LocalDateTime in the
                            // JVM's default time zone.
                            Instant instant = fileMap.get(s).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
                            f.setCreateTime(localDateTime);
                            picList.add(f);
                        }
                    }
                    dto.setPicIds(picList);
                }
            }
        }
        return dto;
    }

    /**
     * Lists each warehouse that holds stock, with its keepers' names and phones. All stock rows
     * are read, so paging is done afterwards in memory.
     */
    @Override
    public Page<MaterialWarehousePageDTO> materialResourcePage(MaterialWarehouseReq request) {
        Page<MaterialWarehousePageDTO> res = new Page<>(request.getCurrent(),request.getSize());
        List<MaterialWarehousePageDTO> recordList = new ArrayList<>();
        LambdaQueryWrapper<InStock> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(InStock::getIsDeleted,0);
        lambdaQueryWrapper.orderByAsc(InStock::getId);
        List<InStock> list = this.list(lambdaQueryWrapper);
        if(!CollectionUtils.isEmpty(list)){
            // Warehouses are fetched by the distinct warehouse ids of the stock rows. If none
            // exist, an empty page is returned.
            List<Warehouse> warehouseList = warehouseService.list(new LambdaQueryWrapper<Warehouse>().in(
                    Warehouse::getId, list.stream().map(e -> e.getWarehouseId()).collect(Collectors.toSet())));
            if(CollectionUtils.isEmpty(warehouseList)){
                return res;
            }
            Map<Long, Warehouse> warehouseMap = warehouseList.stream().collect(
                    Collectors.toMap(Warehouse::getId,
                            Function.identity()));
            // A warehouse's userId is a comma-separated list of staff ids. Lists are joined and
            // split into one flat list: "3,7" and "7,9" give "3,7,7,9" and then [3, 7, 7, 9], with
            // the repeat sent as is.
            List<String> userIdList = warehouseList.stream().map(Warehouse::getUserId)
                    .filter(e -> !StringUtils.isEmpty(e)).collect(Collectors.toList());
            String userIds = String.join(",", userIdList);
            List<Long> userId = new ArrayList<>();
            for (String s : Arrays.asList(userIds.split(","))) {
                // Blank segments are skipped; parseLong throws on any non-numeric id segment.
                if (!StringUtils.isEmpty(s)) {
                    userId.add(Long.parseLong(s));
                }
            }

            Map<Long, OrgStaffDTO> staffMap = new HashMap<>();
            // All keepers are fetched in one staff call. An empty result leaves staffMap empty, so
            // names and phones stay unset.
            com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> r = staffFeignApi.detail(userId);
            if(!CollectionUtils.isEmpty(r.getRet())){
                staffMap.putAll(r.getRet().stream().collect(
                        Collectors.toMap(OrgStaffDTO::getId,
                                Function.identity())));
            }
            // One row is built per warehouse. Because the map is built by toMap, row order follows
            // map iteration, not the id order of the stock query.
            warehouseMap.forEach((k,v) -> {
                MaterialWarehousePageDTO d = new MaterialWarehousePageDTO();
                d.setName(v.getName());
                d.setAddress(v.getAddress());
                d.setId(k);
                if(!StringUtils.isEmpty(v.getUserId()) && staffMap != null){
                    List<String> uIds = Arrays.asList(v.getUserId().split(","));
                    StringBuilder names = new StringBuilder();
                    StringBuilder phones = new StringBuilder();
                    // Staff ids missing from the staff response are skipped, so names and phones
                    // stay aligned pair by pair.
                    uIds.forEach(u ->{
                        if(staffMap.get(Long.parseLong(u)) != null){
                            names.append(staffMap.get(Long.parseLong(u)).getName()).append(",");
                            phones.append(staffMap.get(Long.parseLong(u)).getPhone()).append(",");
                        }
                    });

                    // The trailing comma is removed only if at least one keeper was found:
                    // "Li,Wang," becomes "Li,Wang".
                    if (names.length() > 0) {
                        d.setUserNames(names.substring(0,names.length()-1));
                        d.setPhones(phones.substring(0,phones.length()-1));
                    }
                }
                recordList.add(d);
            });
            if(CollectionUtils.isNotEmpty(recordList)){
                // The page is cut in memory from the full list of rows.
                res.setRecords(getPageData(recordList,(int) request.getSize(),(int) request.getCurrent()));
                res.setTotal(recordList.size());
                res.setPages(new Double(Math.ceil((double) list.size() / request.getSize())).longValue());
            }
        }
        return res;
    }

    /**
     * Confirms receipt for one entry application under a global lock. The application is checked
     * only after the lock is taken.
     */
    @Override
    public Boolean confirmReceives(WarehouseEntryApplySubmit request) {
        // One lock key for all confirmations: two applications may add to the same stock row or
        // finish the same parent, so confirmations run one after the other. The lock is held
        // around the whole transaction of confirmReceive, from before its first read to its commit.
        String key="IN_STOCK_CONFIRM";
        String lockValue = UUID.randomUUID().toString();
        try{
            //加锁
            boolean  fl = DistributedLock.getLock(key, lockValue,30);
            while(fl==false){
                Thread.sleep(100L);
                fl = DistributedLock.getLock(key, lockValue, 30);
            }
            // Reading the application after the lock is taken means a confirmation that finished
            // first is seen here.
            InStockApply apply = inStockApplyService.getById(request.getInStockApplyId());
            if(apply == null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only an application whose next link is the apply step goes on. Anything else is
            // reported as already handled.
            if(apply.getNextLink() != InStockLinkEnum.IN_STOCK_APPLY.getType()){
                throw new UnifiedException(UnifiedExceptionEnum.HAD_HANDLE);
            }
            return inStockLinkService.confirmReceive(request);
        } catch (UnifiedException e1){
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        } finally {
            //解锁
            DistributedLock.releaseLock(key, lockValue);
        }
    }

    /**
     *
     * @param dataList 分页数据
     * @param pageSize   每页大小
     * @param currentPage  当前第几页
     */
    public List<MaterialWarehousePageDTO> getPageData(List<MaterialWarehousePageDTO> dataList,int pageSize,int currentPage){
        List<MaterialWarehousePageDTO> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0 ) {
            // The start index is (page − 1) × size, and page 0 or 1 starts at 0: size 10 on page 3
            // starts at index 20.
            int currIdx = (currentPage > 1 ? (currentPage -1 )*pageSize:0);
            // The loop stops at pageSize items or at the end of the list. With 25 rows, page 3
            // returns rows 20–24. A start beyond the list makes the bound negative, so the result
            // is empty.
            for (int i=0;i<pageSize && i<dataList.size()-currIdx;i++) {
                MaterialWarehousePageDTO data = dataList.get(currIdx+i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }
}
