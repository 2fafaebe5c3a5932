/*
 * Runs the acceptance-application workflow of the warehouse module: saving an application with its
 * contract code and linked files, attaching materials to it, listing and detailing both, deleting
 * them, and submitting an application. Saving a new application, or submitting one, also creates
 * an in-stock application row. Both flows take daily sequential codes from getYSCode and
 * getRKCode, which take turns through DistributedLock and keep the day's last number in Redis.
 * Detail and page views join local rows with staff data from StaffFeignApi and file metadata from
 * IFileRecordFeignClient. getMaterialType and getTree together build a category-to-material
 * selection tree.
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
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.SubmitAcceptanceApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceMaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.ApplyMaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.TypeMaterialSelDTO;
import com.valdanix.xiaoshan.mwms.api.enums.FileSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.InStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApplyFile;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.AcceptanceApplyMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.AcceptanceMaterialMapper;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyFileService;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyService;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class AcceptanceApplyServiceImpl extends ServiceImpl<AcceptanceApplyMapper, AcceptanceApply> implements AcceptanceApplyService {

    @Resource
    private MaterialCategoryService materialCategoryService;

    @Resource
    private MaterialService materialService;

    @Resource
    private AcceptanceApplyFileService acceptanceApplyFileService;

    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Holds the per-day sequence counters under the keys WZ_RK and WZ_YSD, read and written only
     * by getRKCode and getYSCode.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private InStockApplyService inStockApplyService;

    @Resource
    private AcceptanceMaterialMapper acceptanceMaterialMapper;

    /**
     * Remote file service; its details call turns stored file id strings into names, sizes, URLs
     * and creation times for the detail views.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private WarehouseService warehouseService;

    /**
     * Builds the selection tree from the top-level categories, those whose parentId is 0, and
     * hands each one to getTree to attach subcategories and materials. An empty category table
     * yields an empty list.
     */
    @Override
    public List<TypeMaterialSelDTO> getMaterialType() {
        //查询大小类
        List<MaterialCategory> list = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getParentId,0));
        if (!CollectionUtils.isEmpty(list)){
            list.stream().collect(Collectors.groupingBy(MaterialCategory::getParentId));
        }
        List<TypeMaterialSelDTO> resultList = new ArrayList<>();
        // Each root is marked ifMaterial 0 so the client can tell category nodes from the material
        // leaves added by getTree.
        for (MaterialCategory i:list){
            TypeMaterialSelDTO dto = new TypeMaterialSelDTO();
            BeanUtils.copyProperties(i,dto);
            dto.setIfMaterial(0);
            TypeMaterialSelDTO child = getTree(dto);
            resultList.add(child);
        }

        return resultList;
    }

    /**
     * Inserts a material line when request.id is null, otherwise updates the existing one; returns
     * true when the mapper reports at least one affected row.
     */
    @Override
    public Boolean saveAndModifyMaterial(AcceptanceMaterialSaveRequest request) {
        int i = 0;
        String picIds = "";
        String fileIds = "";
        AcceptanceMaterial dto = new AcceptanceMaterial();
        // Id lists are stored as one comma-separated string, e.g. ["a","b"] becomes "a,b"; an
        // absent or empty list stores "". detailMaterialById splits the same strings back apart.
        if (!CollectionUtils.isEmpty(request.getPicIds())) {
            picIds = String.join(",", request.getPicIds());
        }
        if (!CollectionUtils.isEmpty(request.getFileIds())) {
            fileIds = String.join(",", request.getFileIds());
        }
        // The current user is recorded as creator on both insert and update, so an edit also
        // replaces the creator.
        Long userId = SecurityUtils.getUserDetails().getId();
        if (userId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        if (request.getId() == null) {
            dto.setFileId(fileIds);
            dto.setPic(picIds);
            dto.setCreator(userId);
            // On insert, every property whose name and type match between the request and the
            // entity is copied, including the acceptance application id that submitAcceptanceApply
            // later queries by.
            BeanUtils.copyProperties(request, dto);
            i = acceptanceMaterialMapper.insert(dto);
        }else {
            // On update, only the listed fields are overwritten. A null warehouseId in the request
            // keeps the stored warehouse rather than clearing it.
            dto = acceptanceMaterialMapper.selectById(request.getId());
            if (dto==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            dto.setMaterialId(request.getMaterialId());
            dto.setFileId(fileIds);
            dto.setPic(picIds);
            dto.setCreator(userId);
            dto.setOriginalValue(request.getOriginalValue());
            dto.setQuantity(request.getQuantity());
            if (request.getWarehouseId()!=null){
                dto.setWarehouseId(request.getWarehouseId());
            }
            dto.setRemark(request.getRemark());
            i = acceptanceMaterialMapper.updateById(dto);
        }
        return i>0;
    }

    /**
     * Pages material lines, filling in name, code, unit and fixed-asset label from the Material
     * table rather than from the paged rows.
     */
    @Override
    public Page<AcceptanceMaterialPageDTO> materialPage(AcceptanceMaterialPageRequest request) {
        Page<AcceptanceMaterialPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<Long> materialIds = new ArrayList<>();
        Map<Long, Material> materialMap = new HashMap<>();
        // With a name filter, only materials whose name contains the text are loaded, and their
        // ids are passed to the mapper through the request. Without one, every material is loaded
        // just to build the lookup map, and materialIds stays empty.
        if (!StringUtils.isEmpty(request.getMaterialName())) {
            List<Material> materialList = materialService.list(new LambdaQueryWrapper<Material>().like(Material::getName,request.getMaterialName()));
            if (!CollectionUtils.isEmpty(materialList)){
                materialIds = materialList.stream().map(e->e.getId()).collect(Collectors.toList());
                materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
            }
        }else {
            List<Material> materialList = materialService.list();
            materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));

        }
        // A name filter that matches no material returns the empty page at once, with current and
        // size set and no records, so the mapper is never called.
        if (!StringUtils.isEmpty(request.getMaterialName()) && CollectionUtils.isEmpty(materialIds)) {
            return page;
        }
        request.setMaterialIds(materialIds);
        Page<AcceptanceMaterialPageDTO> recordPage = acceptanceMaterialMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            for (AcceptanceMaterialPageDTO record : recordPage.getRecords()) {
                if (materialMap!=null && materialMap.get(record.getMaterialId())!=null){
                    record.setName(materialMap.get(record.getMaterialId()).getName());
                    record.setCode(materialMap.get(record.getMaterialId()).getCode());
                    record.setMeasureUnit(materialMap.get(record.getMaterialId()).getMeasureUnit());
                    if (materialMap.get(record.getMaterialId()).getIsFixedAssets()!=null){
                        // isFixedAssets 1 shows as "是" and any other non-null value as "否". A null
                        // flag leaves the label unset.
                        record.setIsFixedAssetsName(materialMap.get(record.getMaterialId()).getIsFixedAssets()==1?"是":"否");
                    }

                }
            }
        }
        return  page;
    }

    /**
     * Deletes an application by id; only applications whose isSubmit flag is not 1 may be removed,
     * and submitted ones raise NOT_DEL.
     */
    @Override
    public Boolean remove(Long id) {
        AcceptanceApply dto = getById(id);
        if (dto==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        if (dto.getIsSubmit()==1){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_DEL);
        }
        return  removeById(id);
    }

    /**
     * Deletes a single material line after checking it exists; unlike remove, there is no
     * submission check.
     */
    @Override
    public Boolean removeMaterial(Long id) {
        AcceptanceMaterial dto = acceptanceMaterialMapper.selectById(id);
        if (dto==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        return  acceptanceMaterialMapper.deleteById(id)>0;
    }

    /**
     * Marks an application as submitted and creates its in-stock application in one transaction,
     * so a failure in either step rolls back both writes.
     */
    @Override
    @Transactional
    public Boolean submitAcceptanceApply(SubmitAcceptanceApplyRequest request) {
        Long userId = SecurityUtils.getUserDetails().getId();
        if (userId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        AcceptanceApply dto = getById(request.getId());
        if (dto==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // A second submit is refused either when the flag is already 1 or when an in-stock
        // application already points at this application. saveAndModify creates such a row at
        // creation time, so its applications fail here as well.
        if (Integer.valueOf(1).equals(dto.getIsSubmit()) || inStockApplyService.count(new LambdaQueryWrapper<InStockApply>().eq(InStockApply::getAcceptanceApplyId,dto.getId())) > 0){
            throw new UnifiedException("该验收申请已提交");
        }
        List<AcceptanceMaterial> m = acceptanceMaterialMapper.selectList(new LambdaQueryWrapper<AcceptanceMaterial>().eq(AcceptanceMaterial::getAcceptanceApplyId,request.getId()));
        // Submission needs at least one material line bound to the application; otherwise
        // MATERIAL_NOT_BAND is thrown.
        if (CollectionUtils.isEmpty(m)){
            throw new UnifiedException(UnifiedExceptionEnum.MATERIAL_NOT_BAND);
        }

        dto.setIsSubmit(1);
        Boolean result = updateById(dto);
        //生成入库申请数据
        String code = getRKCode();
        // The new in-stock application starts in WAIT_SUBMIT status with a fresh RK code. The
        // returned value reflects only this save, because it replaces the result of the update
        // above.
        InStockApply apply = new InStockApply();
        apply.setCode(code);
        apply.setAcceptanceApplyId(dto.getId());
        apply.setStatus(InStockStatusEnum.WAIT_SUBMIT.getType());
        apply.setCreator(userId);
        result = inStockApplyService.save(apply);
        return  result;
    }

    /**
     * Loads an application and groups its linked files into acceptance, contract and other lists
     * by fileSign. All file metadata comes from one batched call to the file service.
     */
    @Override
    public AcceptanceApplyDetailDTO detailById(Long id) {
        AcceptanceApplyDetailDTO dto = new AcceptanceApplyDetailDTO();
        AcceptanceApply acceptanceApply = getById(id);
        if (acceptanceApply==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        BeanUtils.copyProperties(acceptanceApply,dto);
        //查询文件
        List<AcceptanceApplyFile> fileList = acceptanceApplyFileService.list(new LambdaQueryWrapper<AcceptanceApplyFile>().eq(AcceptanceApplyFile::getAcceptanceApplyId,id));
        if (!CollectionUtils.isEmpty(fileList)){
            //查询文件
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileList.stream().map(e->e.getFileId()).collect(Collectors.toList()));
            // An rc of 0 means the file service answered successfully. Any other rc leaves all
            // three file lists unset, while the application fields are still returned.
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                // Keyed by file id string so each link row can find its metadata; a link whose id
                // the service did not return is skipped below.
                Map<String, FileRecordDto> fileMap = fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));
                //验收文件
                List<AcceptanceApplyFile> a = fileList.stream().filter(e->e.getFileSign().intValue() == FileSignEnum.ACCEPTANCE.getType().intValue()).collect(Collectors.toList());
                //合同文件
                List<AcceptanceApplyFile> c = fileList.stream().filter(e->e.getFileSign().intValue() == FileSignEnum.CONTRACT.getType().intValue()).collect(Collectors.toList());
                //其它文件
                List<AcceptanceApplyFile> o = fileList.stream().filter(e->e.getFileSign().intValue() == FileSignEnum.OTHER.getType().intValue()).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(a)){
                    List<FileDetailDTO> aList = new ArrayList<>();
                    for (AcceptanceApplyFile i:a){
                        if (fileMap.get(i.getFileId())!=null){
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i.getFileId()).getId());
                            f.setFileName(fileMap.get(i.getFileId()).getFileName());
                            f.setSuffix(fileMap.get(i.getFileId()).getSuffix());
                            f.setFileSize(fileMap.get(i.getFileId()).getFileSize());
                            // The download URL is the storage master URL followed by the file's
                            // fid, joined with no separator.
                            f.setFileUrl(fileMap.get(i.getFileId()).getSeaWeedfsMasterUrl()+fileMap.get(i.getFileId()).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            // The service's creation time is an instant-based date and is
                            // converted to LocalDateTime in the server's default zone.
                            Instant instant = fileMap.get(i.getFileId()).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
                            f.setCreateTime(localDateTime);
                            aList.add(f);
                        }
                    }
                    dto.setAcceptanceFile(aList);
                }
                if (!CollectionUtils.isEmpty(c)){
                    List<FileDetailDTO> cList = new ArrayList<>();
                    for (AcceptanceApplyFile i:c){
                        if (fileMap.get(i.getFileId())!=null){
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i.getFileId()).getId());
                            f.setFileName(fileMap.get(i.getFileId()).getFileName());
                            f.setSuffix(fileMap.get(i.getFileId()).getSuffix());
                            f.setFileSize(fileMap.get(i.getFileId()).getFileSize());
                            f.setFileUrl(fileMap.get(i.getFileId()).getSeaWeedfsMasterUrl()+fileMap.get(i.getFileId()).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i.getFileId()).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
                            f.setCreateTime(localDateTime);
                            cList.add(f);
                        }
                    }
                    dto.setContractFile(cList);
                }
                if (!CollectionUtils.isEmpty(o)){
                    List<FileDetailDTO> oList = new ArrayList<>();
                    for (AcceptanceApplyFile i:o){
                        if (fileMap.get(i.getFileId())!=null){
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i.getFileId()).getId());
                            f.setFileName(fileMap.get(i.getFileId()).getFileName());
                            f.setSuffix(fileMap.get(i.getFileId()).getSuffix());
                            f.setFileSize(fileMap.get(i.getFileId()).getFileSize());
                            f.setFileUrl(fileMap.get(i.getFileId()).getSeaWeedfsMasterUrl()+fileMap.get(i.getFileId()).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i.getFileId()).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
                            f.setCreateTime(localDateTime);
                            oList.add(f);
                        }
                    }
                    dto.setOtherFile(oList);
                }
            }
        }

        return  dto;
    }

    /**
     * Builds one material line's detail: warehouse name, attached documents and pictures, and
     * material and minor-category data. It needs up to four lookups besides the line itself.
     */
    @Override
    public ApplyMaterialDetailDTO detailMaterialById(Long id) {
        ApplyMaterialDetailDTO dto = new ApplyMaterialDetailDTO();
        AcceptanceMaterial m = acceptanceMaterialMapper.selectById(id);
        if (m==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        Map<Long, String> warehouseMap = new HashMap<>();
        // All warehouses are loaded to build an id-to-name map. A warehouseId missing from that
        // map leaves warehouseName unset but keeps the id.
        List<Warehouse> warehouseList  = warehouseService.list();
        if (!CollectionUtils.isEmpty(warehouseList)){
            warehouseMap = warehouseList.stream().collect(Collectors.toMap(Warehouse::getId,Warehouse::getName));
        }
        dto.setAcceptanceApplyId(m.getAcceptanceApplyId());
        dto.setMaterialId(m.getMaterialId());
        dto.setId(id);
        dto.setQuantity(m.getQuantity());
        dto.setOriginalValue(m.getOriginalValue());
        dto.setRemark(m.getRemark());
        if (m.getWarehouseId()!=null){
            dto.setWarehouseId(m.getWarehouseId());
            if (warehouseMap!=null && warehouseMap.get(m.getWarehouseId())!=null){
                dto.setWarehouseName(warehouseMap.get(m.getWarehouseId()));
            }
        }
        // Document ids and picture ids are split from their comma strings and sent together in one
        // details request. The result is then split back by walking each string again, so each
        // list keeps the order of its stored string.
        List<String> fileIds = new ArrayList<>();
        if (!StringUtils.isEmpty(m.getFileId())){
            fileIds.addAll(Arrays.asList(m.getFileId().split(",")));
        }
        if (!StringUtils.isEmpty(m.getPic())){
            fileIds.addAll(Arrays.asList(m.getPic().split(",")));
        }
        if (!CollectionUtils.isEmpty(fileIds)){
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileIds);
            // As in detailById, a non-zero rc leaves both the file and the picture lists unset.
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                Map<String, FileRecordDto> fileMap = fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, Function.identity()));
                if (!StringUtils.isEmpty(m.getFileId())){
                    List<FileDetailDTO> aList = new ArrayList<>();
                    Arrays.asList(m.getFileId().split(",")).forEach(i->{
                        if (fileMap.get(i)!=null){
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i).getId());
                            f.setFileName(fileMap.get(i).getFileName());
                            f.setSuffix(fileMap.get(i).getSuffix());
                            f.setFileSize(fileMap.get(i).getFileSize());
                            f.setFileUrl(fileMap.get(i).getSeaWeedfsMasterUrl()+fileMap.get(i).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
                            f.setCreateTime(localDateTime);
                            aList.add(f);
                        }
                    });
                    dto.setFile(aList);
                }
                if (!StringUtils.isEmpty(m.getPic())){
                    List<FileDetailDTO> aList = new ArrayList<>();
                    Arrays.asList(m.getPic().split(",")).forEach(i->{
                        if (fileMap.get(i)!=null){
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(fileMap.get(i).getId());
                            f.setFileName(fileMap.get(i).getFileName());
                            f.setSuffix(fileMap.get(i).getSuffix());
                            f.setFileSize(fileMap.get(i).getFileSize());
                            f.setFileUrl(fileMap.get(i).getSeaWeedfsMasterUrl()+fileMap.get(i).getFid());
                            ZoneId zoneId = ZoneId.systemDefault();
                            Instant instant = fileMap.get(i).getCreateTime().toInstant();
                            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant,zoneId);
                            f.setCreateTime(localDateTime);
                            aList.add(f);
                        }
                    });
                    dto.setPic(aList);
                }
            }
        }

        //查询材料数据
        Material ma = materialService.getById(m.getMaterialId());
        if (ma!=null){
            dto.setCode(ma.getCode());
            dto.setName(ma.getName());
            dto.setIsFixedAssets(ma.getIsFixedAssets());
            dto.setMeasureUnit(ma.getMeasureUnit());
            dto.setSpecifications(ma.getSpecifications());
            dto.setBrand(ma.getBrand());
            // The category shown is the material's minor category. A missing category leaves
            // minorCategoryName unset.
            MaterialCategory category = materialCategoryService.getById(ma.getMinorCategoryId());
            if (category!=null){
                dto.setMinorCategoryName(category.getName());
            }
        }
        return dto;
    }

    /**
     * Pages applications for the current user, whose id is placed on the request before the mapper
     * query runs. Each row is then enriched with the creator's name and phone and with a
     * material-line count.
     */
    @Override
    public Page<AcceptanceApplyPageDTO> page(AcceptanceApplyPageRequest request) {
        Page<AcceptanceApplyPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        request.setUserId(userDto.getId());
        Page<AcceptanceApplyPageDTO> recordPage = baseMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())){
            //获取人员
            Map<Long, OrgStaffDTO> userMap = getUserName();
            List<Long> ids = recordPage.getRecords().stream().map(e->e.getId()).collect(Collectors.toList());
            // The material lines of every application on the page are fetched in one IN query.
            // They are counted per application, e.g. three lines for an application give a
            // materialType of 3.
            List<AcceptanceMaterial> materials = acceptanceMaterialMapper.selectList(new LambdaQueryWrapper<AcceptanceMaterial>().in(AcceptanceMaterial::getAcceptanceApplyId,ids));
            Map<Long, Long> m = materials.stream().collect(Collectors.groupingBy(AcceptanceMaterial::getAcceptanceApplyId, Collectors.counting()));
            for (AcceptanceApplyPageDTO item : recordPage.getRecords()) {
                if (userMap!=null && userMap.get(item.getCreator())!=null){
                    item.setCreatorName(userMap.get(item.getCreator()).getName());
                    item.setPhone(userMap.get(item.getCreator()).getPhone());
                }
                if (m!=null && m.get(item.getId())!=null){
                    item.setMaterialType(m.get(item.getId()));
                }else {
                    item.setMaterialType(0L);
                }
            }
        }
        return page;
    }

    /**
     * Creates or edits an application and then rebuilds its file links. It runs in one
     * transaction, so a uniqueness failure, code failure or file-link failure rolls back
     * everything written before it.
     */
    @Override
    @Transactional
    public Boolean saveAndModify(AcceptanceApplySaveRequest request) {
        AcceptanceApply dto = new AcceptanceApply();
        LambdaQueryWrapper<AcceptanceApply> a = new LambdaQueryWrapper<>();
        // Contract codes must be unique among applications whose isDeleted flag is 0. The same
        // wrapper is reused for the edit check, with the application's own id excluded.
        a.eq(AcceptanceApply::getIsDeleted,0).eq(AcceptanceApply::getContractCode,request.getContractCode());
        Long userId = SecurityUtils.getUserDetails().getId();
        if (userId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        Boolean result;
        if (request.getId() == null) {
            List<AcceptanceApply> li = list(a);
            if (!CollectionUtils.isEmpty(li)){
                throw new UnifiedException(UnifiedExceptionEnum.CONTRACT_CODE_NOT_REPEAT);
            }
            // A new application is saved already flagged as submitted, with a fresh YSD code. An
            // in-stock application with parentId 0 is created alongside it, so
            // submitAcceptanceApply will later refuse it.
            dto.setIsSubmit(1);
            dto.setCreator(userId);
            BeanUtils.copyProperties(request, dto);
            String acceptanceCode = getYSCode();
            dto.setCode(acceptanceCode);
            result = save(dto);
            //生成入库申请数据
            String code = getRKCode();
            InStockApply apply = new InStockApply();
            apply.setCode(code);
            apply.setAcceptanceApplyId(dto.getId());
            apply.setStatus(InStockStatusEnum.WAIT_SUBMIT.getType());
            apply.setCreator(userId);
            apply.setParentId(0L);
            result = inStockApplyService.save(apply);
        }else {
             // An edit changes only the contract code and the creator; other request fields are
             // not copied onto the stored row.
             dto = getById(request.getId());
            if (dto==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            a.ne(AcceptanceApply::getId,request.getId());
            List<AcceptanceApply> li = list(a);
            if (!CollectionUtils.isEmpty(li)){
                throw new UnifiedException(UnifiedExceptionEnum.CONTRACT_CODE_NOT_REPEAT);
            }
            dto.setContractCode(request.getContractCode());
            dto.setCreator(userId);
            result = updateById(dto);
        }
        // The id is held in a one-element array because dto is reassigned in the branches above,
        // and the lambdas below may capture only effectively final locals.
        Long[] id = new Long[]{dto.getId()};
        List<AcceptanceApplyFile> fileList = new ArrayList<>();
        // Acceptance and contract file id lists are iterated without a null check, so the request
        // must carry both, even if empty. Other file ids are optional.
        request.getAcceptanceFileIds().forEach(i->{
            AcceptanceApplyFile f = new AcceptanceApplyFile();
            f.setFileSign(FileSignEnum.ACCEPTANCE.getType());
            f.setAcceptanceApplyId(id[0]);
            f.setCreateTime(LocalDateTime.now());
            f.setFileId(i);
            fileList.add(f);
        });
        request.getContractFileIds().forEach(i->{
            AcceptanceApplyFile f = new AcceptanceApplyFile();
            f.setFileSign(FileSignEnum.CONTRACT.getType());
            f.setAcceptanceApplyId(id[0]);
            f.setCreateTime(LocalDateTime.now());
            f.setFileId(i);
            fileList.add(f);
        });
        if (!CollectionUtils.isEmpty(request.getOtherFileIds())){
            request.getOtherFileIds().forEach(i->{
                AcceptanceApplyFile f = new AcceptanceApplyFile();
                f.setFileSign(FileSignEnum.OTHER.getType());
                f.setAcceptanceApplyId(id[0]);
                f.setCreateTime(LocalDateTime.now());
                f.setFileId(i);
                fileList.add(f);
            });
        }

        // All earlier file links of the application are deleted before the new list is saved, so
        // the saved set always matches the request exactly. An edit that had links but deletes
        // nothing throws DEL_FILE_FAIL; a new application has no links yet.
        boolean hadFiles = acceptanceApplyFileService.count(new LambdaQueryWrapper<AcceptanceApplyFile>().eq(AcceptanceApplyFile::getAcceptanceApplyId,id[0])) > 0;
        boolean i = acceptanceApplyFileService.remove(new LambdaQueryWrapper<AcceptanceApplyFile>().eq(AcceptanceApplyFile::getAcceptanceApplyId,id[0]));
        if (!i && hadFiles){
            throw new UnifiedException(UnifiedExceptionEnum.DEL_FILE_FAIL);
        }
        // Saves the rebuilt links; with no file ids at all, an empty batch is passed.
        result = acceptanceApplyFileService.saveBatch(fileList);
        return result;
    }

    /**
     * 获取分类树
     */
    public TypeMaterialSelDTO getTree(TypeMaterialSelDTO selDTO){
        //查询所有材料数据
        List<Material> materialList = materialService.list();
        Map<Long, List<Material>> materialMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(materialList)){
            materialMap = materialList.stream().collect(Collectors.groupingBy(Material::getMinorCategoryId));
        }
        List<MaterialCategory> resp = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getParentId,selDTO.getId()));
        if (resp!=null){
            List<TypeMaterialSelDTO> resultList = new ArrayList<>();
            for (MaterialCategory i:resp){
                TypeMaterialSelDTO dto = new TypeMaterialSelDTO();
                BeanUtils.copyProperties(i,dto);
                dto.setIfMaterial(0);
                // A subcategory with no materials keeps children unset rather than getting an
                // empty list.
                if (materialMap!=null && materialMap.get(i.getId())!=null){
                    List<Material> ma = materialMap.get(i.getId());
                    List<TypeMaterialSelDTO> c = new ArrayList<>();
                    for (Material material : ma) {
                        TypeMaterialSelDTO dt = new TypeMaterialSelDTO();
                        dt.setId(material.getId());
                        dt.setCode(material.getCode());
                        dt.setName(material.getName());
                        // Leaves are marked ifMaterial 1 and carry their category's name as
                        // minorCategoryName, so a client can tell them from category nodes.
                        dt.setIfMaterial(1);
                        dt.setBrand(material.getBrand());
                        dt.setIsFixedAssets(material.getIsFixedAssets());
                        dt.setMeasureUnit(material.getMeasureUnit());
                        dt.setMinorCategoryName(dto.getName());
                        dt.setSpecifications(material.getSpecifications());
                        c.add(dt);
                    }

                    dto.setChildren(c);
                }
                resultList.add(dto);
            }
            selDTO.setChildren(resultList);
        }
        return selDTO;
    }

    /**
     * Fetches all staff through StaffFeignApi with a null argument and indexes them by id. An
     * empty or null result yields an empty map, so callers simply find no names.
     */
    private Map<Long, OrgStaffDTO> getUserName() {
        com.valdanix.xiaoshan.common.api.Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity()));
        }
        return userMap;
    }

    /**
     * Returns the next in-stock code: "RK" plus the 8-digit date plus a sequence zero-padded to
     * three digits. For example, the 7th code of the day ends in "007" and the 1000th ends in
     * "1000".
     */
    public String getRKCode(){
        LocalDate day = LocalDate.now();
        String code = "RK"+day.getYear()+String.format("%02d",day.getMonthValue())+String.format("%02d",day.getDayOfMonth());
        String key = "WZ_RK";
        try{
            // Polls every 100 ms until DistributedLock grants the lock for the key with value "1"
            // and a 30 of its time units, so concurrent callers read and bump the counter one at a
            // time.
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);

            }
            Object idObj = redisTemplate.opsForValue().get(key) ;
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // No Redis counter means a new day or a lost key. The sequence then resumes from the
            // code of the highest-id in-stock application created today, or starts at 1.
            if (idObj == null){
                List<InStockApply> pList = inStockApplyService.list(new LambdaQueryWrapper<InStockApply>().ge(InStockApply::getCreateTime,LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)).le(InStockApply::getCreateTime,LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)).orderByDesc(InStockApply::getId));
                if (CollectionUtils.isEmpty(pList)){
                    idNum = 1;
                }
                else{
                    // "RK" plus 8 date digits is 10 characters, so substring(10) is the sequence
                    // part, e.g. a stored suffix of 041 gives 42.
                    idNum = Integer.parseInt(pList.get(0).getCode().substring(10)) + 1;
                }
            }else{
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The counter expires at the end of the current day (LocalTime.MAX), so the next day
            // starts again from the database or from 1.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key, "1");
            // Numbers above 999 are appended unpadded, so codes grow to 14 characters and later
            // parses still read the whole suffix.
            if (idNum>999){
                code += idNum;
            }else {
                code +=String.format("%03d",idNum);
            }

        }catch (UnifiedException e1){
            throw new UnifiedException(e1.getMessage());

        }catch (Exception e){
            throw new UnifiedException(UnifiedExceptionEnum.RK_CODE_FAIL);
        }

        return code;
    }

    /**
     * Same scheme as getRKCode for acceptance codes: "YSD" plus the 8-digit date plus a
     * three-digit or longer sequence, counted in Redis under WZ_YSD.
     */
    public String getYSCode(){
        LocalDate day = LocalDate.now();
        String code = "YSD"+day.getYear()+String.format("%02d",day.getMonthValue())+String.format("%02d",day.getDayOfMonth());
        String key = "WZ_YSD";
        try{
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);

            }
            Object idObj = redisTemplate.opsForValue().get(key) ;
            LocalDateTime now = LocalDateTime.now();
            int idNum;
            if (idObj == null){
                // Fallback reads today's acceptance applications by descending id. "YSD" plus 8
                // date digits is 11 characters, hence substring(11).
                List<AcceptanceApply> pList = list(new LambdaQueryWrapper<AcceptanceApply>().ge(AcceptanceApply::getCreateTime,LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)).le(AcceptanceApply::getCreateTime,LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)).orderByDesc(AcceptanceApply::getId));
                if (CollectionUtils.isEmpty(pList)){
                    idNum = 1;
                }
                else{
                    idNum = Integer.parseInt(pList.get(0).getCode().substring(11)) + 1;
                }
            }else{
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key, "1");
            if (idNum>999){
                code += idNum;
            }else {
                code +=String.format("%03d",idNum);
            }

        }catch (UnifiedException e1){
            throw new UnifiedException(e1.getMessage());

        }catch (Exception e){
            throw new UnifiedException(UnifiedExceptionEnum.ACCEPTANCE_CODE_NOT_REPEAT);
        }

        return code;
    }
}
