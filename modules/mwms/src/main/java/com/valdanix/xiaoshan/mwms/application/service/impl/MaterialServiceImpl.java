/*
 * Maintains material master records: paged and single lookups enriched with level-2 category names
 * and picture file details, create and update with a name-uniqueness check and a generated code,
 * and deletion guarded against references. Pictures are stored on the material as one
 * comma-separated string of file ids. These are resolved through the file record client into a
 * name, suffix, size and a URL built from the master URL plus the fid. New material codes come
 * from getWLCode, which serializes access with a distributed lock and keeps a per-day sequence in
 * Redis. When the cached value is missing, it seeds the sequence from today's rows.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialSelDTO;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialMapper;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceMaterialService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockMaterialService;
import com.valdanix.xiaoshan.mwms.application.util.ChineseToFirstLetterUtil;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 物料
 */
@Service
public class MaterialServiceImpl extends ServiceImpl<MaterialMapper, Material> implements MaterialService {
    /**
     * Holds the daily material code counter that getWLCode reads and writes.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private MaterialCategoryService materialCategoryService;
    /**
     * Resolves comma-separated picture id strings into file records.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Used, together with outStockMaterialService, only by deleteBatches to find materials that
     * are still referenced.
     */
    @Resource
    private AcceptanceMaterialService acceptanceMaterialService;
    @Resource
    private OutStockMaterialService outStockMaterialService;

    @Override
    public Page<MaterialPageDTO> selectPageList(MaterialPageRequest request) {
        Page<MaterialPageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        // Paging and filtering are done by the mapper's own query; this method only decorates the
        // returned records.
        Page<MaterialPageDTO> recordPage = baseMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            // Only level-2 categories are loaded, because records carry a minor category id; when
            // ids repeat, the first name wins.
            List<MaterialCategory> materialCategories = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 2));
            Map<Long, String> categoryMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(materialCategories)) {
                categoryMap = materialCategories.stream().collect(Collectors.toMap(MaterialCategory::getId, MaterialCategory::getName, (t1, t2) -> t1));
            }
            // Duplicates are not removed, so two records with the same pic string query the file
            // client twice, and the later result replaces the earlier one in the map.
            List<String> files = recordPage.getRecords().stream().filter(t -> !StringUtils.isEmpty(t.getPic())).map(t -> t.getPic()).collect(Collectors.toList());
            Map<String, List<FileDetailDTO>> fileRecordMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(files)) {
                files.forEach(id -> {
                    // The pic string is split on commas for the call but kept whole as the map
                    // key. A value such as "a,b" is therefore stored under "a,b" and found again
                    // by the record's unchanged pic value.
                    Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(id.split(",")));
                    // Only a result code of 0 is used; any other code leaves that record without a
                    // file list instead of failing the page.
                    if (0 == fileResult.getRc()) {
                        List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                        List<FileDetailDTO> businessFileList = new ArrayList<>();
                        fileRecordDtos.forEach(tmpFile -> {
                            FileDetailDTO f = new FileDetailDTO();
                            f.setFileId(tmpFile.getId());
                            f.setFileName(tmpFile.getFileName());
                            f.setSuffix(tmpFile.getSuffix());
                            f.setFileSize(tmpFile.getFileSize());
                            // The download URL is the master URL joined directly to the fid, with
                            // no separator added.
                            f.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                            businessFileList.add(f);
                        });
                        fileRecordMap.put(id, businessFileList);
                    }
                });
            }

            for (MaterialPageDTO item : recordPage.getRecords()) {
                // The name is set only when the category id resolves; otherwise minorCategoryName
                // stays as the mapper returned it.
                if (categoryMap != null && item.getMinorCategoryId() != null && categoryMap.get(item.getMinorCategoryId()) != null) {
                    item.setMinorCategoryName(categoryMap.get(item.getMinorCategoryId()));
                }
                if (!StringUtils.isEmpty(item.getPic())) {
                    List<FileDetailDTO> tmpFile = fileRecordMap.get(item.getPic());
                    if (tmpFile != null && tmpFile.size() > 0) {
                        item.setFile(tmpFile);
                    }
                }
                if (item.getIsFixedAssets() != null) {
                    // A value of 1 becomes the yes label and any other non-null value the no
                    // label; null leaves fixedAssets untouched.
                    item.setFixedAssets(item.getIsFixedAssets() == 1 ? "是" : "否");
                }
            }
        }

        return recordPage;
    }

    @Override
    public MaterialSaveRequest saveAndModify(MaterialSaveRequest request) {
        Material material = new Material();
        // Stays empty when no picture ids are sent, so a save without pictures stores an empty pic
        // string, on update as well.
        String pics = "";
        // Acronym and full phonetic form are recomputed from the name on every save, so they
        // follow renames.
        String sl = ChineseToFirstLetterUtil.ChineseToFirstLetter(request.getName());
        String fullP = ChineseToFirstLetterUtil.converterToFirstSpell(request.getName());

        if (request.getPicIds() != null && !CollectionUtils.isEmpty(request.getPicIds())) {
            pics = String.join(",", request.getPicIds());
        }
        boolean flag;
        if (request.getId() == null) {
            BeanUtils.copyProperties(request, material);
            // On insert, any existing row with the same name blocks creation; the update branch
            // excludes the row's own id, so keeping the current name is allowed.
            List<Material> nL = this.list(new LambdaQueryWrapper<Material>().eq(Material::getName, request.getName()));
            if (!CollectionUtils.isEmpty(nL)) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_NOT_REPEAT);
            }
            // A code is assigned only on insert; the update branch copies request fields and never
            // sets a code.
            String code = getWLCode();
            material.setPic(pics);
            material.setCode(code);
            material.setAcronym(sl);
            material.setChinesePhonetic(fullP);
            flag = this.save(material);
        } else {
            // Existence is checked before the name test, so a missing id reports DATA_NOT_EXIST
            // rather than a name clash.
            Material dto = this.getById(request.getId());
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            List<Material> nL = this.list(new LambdaQueryWrapper<Material>().ne(Material::getId, request.getId()).eq(Material::getName, request.getName()));
            if (!CollectionUtils.isEmpty(nL)) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_NOT_REPEAT);
            }
            BeanUtils.copyProperties(request, material);
            material.setPic(pics);
            material.setAcronym(sl);
            material.setChinesePhonetic(fullP);
            flag = this.updateById(material);
        }
        // A false result from either save or update ends in DATA_SAVE_FAIL.
        if (!flag) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_SAVE_FAIL);
        }
        // Returns the incoming request object, not the stored entity.
        return request;
    }

    @Override
    public Boolean deleteBatches(List<Long> ids) {
        Set<Long> eId = new HashSet<>();
        // Both reference lookups run over all requested ids before anything is deleted.
        List<AcceptanceMaterial> materialList = acceptanceMaterialService.list(new LambdaQueryWrapper<AcceptanceMaterial>().in(AcceptanceMaterial::getMaterialId, ids));
        List<OutStockMaterial> outStockMaterials = outStockMaterialService.list(new LambdaQueryWrapper<OutStockMaterial>().in(OutStockMaterial::getMaterialId, ids));
        if (!CollectionUtils.isEmpty(materialList)) {
            eId.addAll(materialList.stream().map(e -> e.getMaterialId()).collect(Collectors.toSet()));
        }
        if (!CollectionUtils.isEmpty(outStockMaterials)) {
            eId.addAll(outStockMaterials.stream().map(e -> e.getMaterialId()).collect(Collectors.toSet()));
        }
        if (eId.size() > 0) {
            List<Material> materials = this.list(new LambdaQueryWrapper<Material>().in(Material::getId, eId));
            Map<Long, String> materialMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            if (!CollectionUtils.isEmpty(materials)) {
                materialMap = materials.stream().collect(Collectors.toMap(Material::getId, Material::getName));
            }
            // The error is raised when acceptance or out-stock references exist.
            if (!CollectionUtils.isEmpty(materialList) || !CollectionUtils.isEmpty(outStockMaterials)) {
                // Each referenced material gets one bracketed entry, and one whose name cannot be
                // found is shown by its id instead. Example: if ids 7 and 9 are both referenced
                // and only 7 has a name, the text holds the name of 7 and an entry carrying id 9,
                // each followed by a comma.
                for (Long aLong : eId) {
                    if (materialMap != null && materialMap.get(aLong) != null) {
                        sb.append("【").append(materialMap.get(aLong)).append("】").append(",");
                    } else {
                        sb.append("【未查询到物料名称，id为：" + aLong).append("】").append(",");
                    }
                }
                if (sb != null && !sb.equals("") && sb.length() > 0) {
                    // The last comma is cut before the fixed suffix is added, and the whole batch
                    // is rejected, so no id is deleted when any one of them is referenced.
                    throw new UnifiedException(sb.substring(0, sb.length() - 1) + "已经在入库出库申请中关联使用，不可删除！");
                }
            }
        }
        // Returns true when at least one row was deleted, so the result is false only when none of
        // the batch existed.
        return baseMapper.deleteBatchIds(ids) > 0;
    }

    @Override
    public MaterialDetailDTO findOneById(Long id) {
        MaterialDetailDTO d = new MaterialDetailDTO();
        Material dto = this.getById(id);
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        BeanUtils.copyProperties(dto, d);
        // Builds the same level-2 category map as the page query, here for a single record.
        List<MaterialCategory> materialCategories = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 2));
        Map<Long, String> categoryMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(materialCategories)) {
            categoryMap = materialCategories.stream().collect(Collectors.toMap(MaterialCategory::getId, MaterialCategory::getName, (t1, t2) -> t1));
        }
        if (categoryMap != null && dto.getMinorCategoryId() != null && categoryMap.get(dto.getMinorCategoryId()) != null) {
            d.setMinorCategoryName(categoryMap.get(dto.getMinorCategoryId()));
        }
        if (!StringUtils.isEmpty(dto.getPic())) {
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(dto.getPic().split(",")));
            // A non-zero result code leaves file unset while the other details are still returned.
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                List<FileDetailDTO> businessFileList = new ArrayList<>();
                fileRecordDtos.forEach(tmpFile -> {
                    FileDetailDTO f = new FileDetailDTO();
                    f.setFileId(tmpFile.getId());
                    f.setFileName(tmpFile.getFileName());
                    f.setSuffix(tmpFile.getSuffix());
                    f.setFileSize(tmpFile.getFileSize());
                    f.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                    businessFileList.add(f);
                });
                d.setFile(businessFileList);
            }
        }
        return d;
    }

    @Override
    public List<MaterialSelDTO> materialList(Long minorCategoryId) {
        List<MaterialSelDTO> finalList = new ArrayList<>();
        List<Material> list;
        // A null category id returns every material.
        if (minorCategoryId != null) {
            list = this.list(new LambdaQueryWrapper<Material>().eq(Material::getMinorCategoryId, minorCategoryId));
        } else {
            list = this.list();
        }
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> {
                MaterialSelDTO d = new MaterialSelDTO();
                BeanUtils.copyProperties(item, d);
                finalList.add(d);
            });
        }
        return finalList;
    }

    /**
     * Returns codes of the form "WLBM" + today as yyyyMMdd + "-" + sequence. The sequence is
     * zero-padded to five digits up to 99999 and written in full above that, so the third code of
     * the day ends in "-00003" and the 100000th in "-100000".
     */
    public String getWLCode() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String code = "WLBM" + sdf.format(date) + "-";
        String key = "MATERIAL";
        int idNum;
        try {
//      加接口的锁
            boolean flag = DistributedLock.getLock(key, "1", 30);
            // Retries in 100 ms steps until the lock is obtained, with no limit on the number of
            // retries.
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            idNum = 0;
            // Without a cached counter, today's materials, including those with isDeleted 1, are
            // read newest id first, and the number after "-" in the top row's code is incremented.
            // A code ending "-00012" gives 13, and deleted rows' numbers still count.
            if (idObj == null) {
                List<Integer> deleted = new ArrayList<>();
                deleted.add(0);
                deleted.add(1);
                List<Material> pList = this.list(new LambdaQueryWrapper<Material>().ge(Material::getCreateTime, LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)).in(Material::getIsDeleted, deleted).le(Material::getCreateTime, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)).orderByDesc(Material::getId));
                if (CollectionUtils.isEmpty(pList)) {
                    idNum = 1;
                } else {
                    idNum = Integer.parseInt(pList.get(0).getCode().split("-")[1]) + 1;
                }
            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The counter expires at the end of the current day, so the next day starts from the
            // database seed, which finds no rows and begins at 1.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            // The lock is released before the code string is formatted, since formatting uses only
            // local values.
            DistributedLock.releaseLock(key, "1");
            if (idNum > 99999) {
                code += idNum;
            } else {
                code += String.format("%05d", idNum);
            }
        } catch (UnifiedException e1) {
            // A UnifiedException is rethrown with its message. Every other failure, including an
            // interrupted sleep or a stored code that cannot be parsed, becomes DL_CODE_FAIL.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.DL_CODE_FAIL);
        }
        return code;
    }
}
