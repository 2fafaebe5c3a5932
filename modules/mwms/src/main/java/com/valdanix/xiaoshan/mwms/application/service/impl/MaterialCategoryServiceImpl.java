/*
 * Manages a two-level material category tree through the MyBatis-Plus base mapper. Level-1 rows
 * sit under parent id 0, and level-2 rows sit under a level-1 parent. Saving checks that names are
 * unique within the level, and within the parent for level 2. New rows then get a sequential code
 * from getDLCode or getXLCode, which both take a distributed lock and use a Redis counter that
 * expires at the end of the day and is reseeded from the newest stored code. Deletion refuses to
 * drop a level-1 row that has children or a level-2 row that materials reference. Read paths
 * return pages, flat selection lists, a nested tree built by recursive queries, and an id-keyed
 * map.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryRequest;
import java.util.Map;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategorySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialMinorCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialTypeSelDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MinorMaterialTypeSelDTO;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialCategoryMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class MaterialCategoryServiceImpl extends ServiceImpl<MaterialCategoryMapper, MaterialCategory> implements MaterialCategoryService {

    /**
     * Holds the per-level code counters under the keys MATERIAL_DL and MATERIAL_XL; values are
     * written as ints and read back through toString.
     */
    @Resource
    private RedisTemplate redisTemplate;


    /**
     * Used only by deleteData, to find materials that still point at a level-2 category.
     */
    @Resource
    private MaterialService materialService;



    /**
     * Copies the request's current and size into a fresh page and returns whatever the mapper's
     * selectPageList query produces, passing it the whole request for its filters.
     */
    @Override
    public Page<MaterialCategoryPageDTO> selectPageList(MaterialCategoryPageRequest request) {
        Page<MaterialCategoryPageDTO> page=new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return this.baseMapper.selectPageList(page,request);
    }

    /**
     * Creates a row when the id is null and updates one otherwise; sign picks the level. The
     * caller gets its own request object back, and the shown code sets no generated id or code on
     * it.
     */
    @Override
    public MaterialCategorySaveRequest saveAndModify(MaterialCategorySaveRequest request) {
        MaterialCategory category = new MaterialCategory();
        boolean flag = false;
        if (request.getId() == null){
            // Request fields are copied first, so the level-specific setters below overwrite any
            // parentId, code, level or path the request carried. With a sign other than 1 or 2,
            // only these copied fields are saved.
            BeanUtils.copyProperties(request,category);
            if (request.getSign()==1){
                // Level-1 names must be unique across all level-1 rows.
                List<MaterialCategory> pL = list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 1).eq(MaterialCategory::getName, request.getName()));
                if (!CollectionUtils.isEmpty(pL)){
                    throw new UnifiedException(UnifiedExceptionEnum.PRIMARY_NAME_NOT_REPEAT);
                }
                category.setParentId(0L);
                // The code is drawn only after the duplicate check, so a rejected name consumes no
                // counter value.
                String code = getDLCode();
                category.setCode(code);
                category.setCategoryLevel(1);
                // Roots get the path "/0/", which matches their parent id of 0.
                category.setParentPath("/0/");
            }
            if (request.getSign()==2){
                if (request.getParentId() == null){
                    throw new UnifiedException(UnifiedExceptionEnum.PARENT_ID_NOT_NULL);
                }
                // Level-2 names only need to be unique among siblings under the same parent, so
                // the same name may exist under two different level-1 rows.
                List<MaterialCategory> pL = list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 2)
                        .eq(MaterialCategory::getParentId, request.getParentId()).eq(MaterialCategory::getName, request.getName()));
                if (!CollectionUtils.isEmpty(pL)){
                    throw new UnifiedException(UnifiedExceptionEnum.MINOR_NAME_NOT_REPEAT);
                }
                String code = getXLCode();
                category.setCode(code);
                category.setCategoryLevel(2);
                MaterialCategory mc = getById(request.getParentId());
                if (!StringUtils.isEmpty(mc.getParentPath())){
                    // The path extends the parent's path with the parent id: a parent path of
                    // "/0/" and a parentId of 7 give "/0/7/". If the parent's path is empty, the
                    // child is saved without a path.
                    category.setParentPath(mc.getParentPath()+request.getParentId()+"/");
                }
            }
            flag = save(category);
        }else {
            // Updates start from the stored row, so only the name and remark set below change.
            // Level, parent, code and path stay as stored, whatever sign or parentId the request
            // sends.
            category = getById(request.getId());
           if (category == null){
               throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
           }
           if (request.getSign() == 1){
               // Applies the same uniqueness rule as on create but excludes the row itself, so
               // resaving an unchanged name passes.
               List<MaterialCategory> pL = list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 1)
                       .ne(MaterialCategory::getId,request.getId()).eq(MaterialCategory::getName, request.getName()));
               if (!CollectionUtils.isEmpty(pL)){
                   throw new UnifiedException(UnifiedExceptionEnum.PRIMARY_NAME_NOT_REPEAT);
               }
           }
           if (request.getSign() == 2){
               // The sibling check uses the request's parentId, not the stored one.
               List<MaterialCategory> pL = list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getCategoryLevel, 2)
                       .eq(MaterialCategory::getParentId,request.getParentId()).ne(MaterialCategory::getId,request.getId()).eq(MaterialCategory::getName, request.getName()));
               if (!CollectionUtils.isEmpty(pL)){
                   throw new UnifiedException(UnifiedExceptionEnum.MINOR_NAME_NOT_REPEAT);
               }
           }
            category.setName(request.getName());
            category.setRemark(request.getRemark());
            flag = updateById(category);
        }
        // Both save and updateById return false when no row was written, and that becomes
        // DATA_SAVE_FAIL.
        if (!flag){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_SAVE_FAIL);
        }
        return request;
    }

    /**
     * Refuses deletion while dependants exist, and returns true only when the mapper reports at
     * least one affected row.
     */
    @Override
    public Boolean deleteData(Long id) {
        MaterialCategory dto = getById(id);
        if (dto == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        if (dto.getCategoryLevel() == 1){
            // Any row whose parentId equals this id counts as a child, whatever its level.
            List<MaterialCategory> minorList = list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getParentId, id));
            if (!CollectionUtils.isEmpty(minorList)){
                throw new UnifiedException(UnifiedExceptionEnum.MINOR_HAD_EXIST);
            }
        }
        if (dto.getCategoryLevel() == 2){
            // Checks the material's minor category column, so a level-2 row used by any material
            // cannot be removed.
            List<Material> materialList = materialService.list(new LambdaQueryWrapper<Material>().eq(Material::getMinorCategoryId, id));
            if (!CollectionUtils.isEmpty(materialList)){
                throw new UnifiedException(UnifiedExceptionEnum.MATERIAL_HAD_MATERIAL);
            }
        }
        int i = baseMapper.deleteById(id);
        return i > 0;
    }

    @Override
    public MaterialCategoryDetailDTO findOneById(Long id) {
        return null;
    }

    /**
     * sign is used directly as the category level, so 1 lists level-1 rows and 2 lists level-2
     * rows. No matches give an empty list, not null.
     */
    @Override
    public List<MaterialTypeSelDTO> categoryList(Integer sign) {
        List<MaterialTypeSelDTO> finalList = new ArrayList<>();
        LambdaQueryWrapper<MaterialCategory> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(MaterialCategory::getCategoryLevel,sign);
        List<MaterialCategory> list = list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)){
            for (MaterialCategory item : list) {
                MaterialTypeSelDTO dto = new MaterialTypeSelDTO();
                dto.setId(item.getId());
                dto.setName(item.getName());
                dto.setCode(item.getCode());
                finalList.add(dto);
            }
        }
        return finalList;
    }

    /**
     * Follows the same paging steps as selectPageList but delegates to the mapper's minorPage
     * query.
     */
    @Override
    public Page<MaterialCategoryPageDTO> minorPage(MaterialMinorCategoryPageRequest request) {
        Page<MaterialCategoryPageDTO> page=new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return this.baseMapper.minorPage(page,request);
    }

    /**
     * Loads every category once to pick out the roots. getTree then runs one more query per node,
     * so the number of queries grows with the number of categories.
     */
    @Override
    public List<MinorMaterialTypeSelDTO> minorCategoryList() {
        List<MinorMaterialTypeSelDTO> fL = new ArrayList<>();
        List<MaterialCategory> list = list();
      if (!CollectionUtils.isEmpty(list)){
          list.stream().collect(Collectors.groupingBy(MaterialCategory::getParentId));
      }
        List<MinorMaterialTypeSelDTO> resultList = new ArrayList<>();
      // Only level-1 categories become root entries, and each root gets its own subtree. A
      // level-2 row therefore appears only under its parent.
      list.forEach(i->{
            if (!Integer.valueOf(1).equals(i.getCategoryLevel())){
                return;
            }
            MinorMaterialTypeSelDTO dto = new MinorMaterialTypeSelDTO();
            BeanUtils.copyProperties(i,dto);
            resultList.add(dto);
        });
        for (MinorMaterialTypeSelDTO dt : resultList) {
          MinorMaterialTypeSelDTO child = getTree(dt);
            if (child != null){
                fL.add(child);
            }
        }
        return fL;
    }

    /**
     * Recursively attaches children by querying rows whose parentId is the DTO's id. Each level's
     * rows are copied into DTOs with BeanUtils and set as the child list before the method
     * descends into them. A leaf ends with an empty child list, not null, and the same DTO passed
     * in is returned.
     */
    public MinorMaterialTypeSelDTO getTree(MinorMaterialTypeSelDTO selDTO){
        List<MaterialCategory> resp = list(new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getParentId,selDTO.getId()));
        if(resp != null){
            List<MinorMaterialTypeSelDTO> resultList = new ArrayList<>();
            resp.forEach(i->{
                MinorMaterialTypeSelDTO dto = new MinorMaterialTypeSelDTO();
                BeanUtils.copyProperties(i,dto);
                resultList.add(dto);
            });
            selDTO.setChildList(resultList);
            for (MinorMaterialTypeSelDTO olp : resultList) {
                if(olp.getId() != null){
                    getTree(olp);
                }
            }
        }
        return selDTO;
    }

    /**
     * Returns the next level-1 code, "DL" followed by a number. Callers are serialized by a lock
     * requested with the same key string that names the counter.
     */
    public String getDLCode(){
        String code = "DL";
        String key = "MATERIAL_DL";
        try {
            boolean flag = DistributedLock.getLock(key,"1",30);
            //忙轮询
            while(!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(key,"1",30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            //设置失效时间时使用
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // A missing counter, for example after the end-of-day expiry, is reseeded from stored
            // codes.
            if(idObj == null){
                //根据最新一条大类记录的编码生成
                List<Integer> deleted = new ArrayList<>();
                deleted.add(0);
                deleted.add(1);
                List<MaterialCategory> pList = list(new LambdaQueryWrapper<MaterialCategory>()
                        .in(MaterialCategory::getIsDeleted,deleted)
                        .eq(MaterialCategory::getCategoryLevel,1).orderByDesc(MaterialCategory::getId));
                if(CollectionUtils.isEmpty(pList)){
                    idNum = 1;
                }else{
                    // Parses the digits after the first "L": "DL00042" gives "00042", so the next
                    // number is 43.
                    idNum = Integer.parseInt(pList.get(0).getCode().substring(pList.get(0).getCode().indexOf("L")+1,pList.get(0).getCode().length()))+1;
                }
            }else{
                idNum = Integer.parseInt(idObj.toString())+1;
            }
            // The counter expires at the end of the current day; at 22:00 the TTL is 7,199,999 ms.
            // The lock is released only after this write, so the next caller reads the updated
            // value.
            redisTemplate.opsForValue().set(key,idNum,Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key,"1");
            // Numbers up to 99999 are zero-padded to five digits, so 43 becomes "DL00043". From
            // 100000 on, the digits are appended as they are, giving "DL100000".
            if(idNum>99999){
                code = code + idNum;
            }else{
                code = code + String.format("%05d",idNum);
            }
        }catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        }catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.DL_CODE_FAIL);
        }
        return code;
    }
    /**
     * Follows the same lock, counter and reseed steps as getDLCode, but for level-2 rows, with the
     * prefix "XL", the key MATERIAL_XL and the failure XL_CODE_FAIL.
     */
    public String getXLCode(){
        String code = "XL";
        String key = "MATERIAL_XL";
        try {
            boolean flag = DistributedLock.getLock(key,"1",30);
            //忙轮询
            while(!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(key,"1",30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            //设置失效时间时使用
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            if(idObj == null){
                //根据最新一条小类记录的编码生成
                List<Integer> deleted = new ArrayList<>();
                deleted.add(0);
                deleted.add(1);
                List<MaterialCategory> pList = list(new LambdaQueryWrapper<MaterialCategory>()
                        .in(MaterialCategory::getIsDeleted,deleted)
                        .eq(MaterialCategory::getCategoryLevel,2).orderByDesc(MaterialCategory::getId));
                if(CollectionUtils.isEmpty(pList)){
                    idNum = 1;
                }else{
                    // "XL00008" yields 8, so the reseeded counter becomes 9 and the code
                    // "XL00009".
                    idNum = Integer.parseInt(pList.get(0).getCode().substring(pList.get(0).getCode().indexOf("L")+1,pList.get(0).getCode().length()))+1;
                }
            }else{
                idNum = Integer.parseInt(idObj.toString())+1;
            }
            redisTemplate.opsForValue().set(key,idNum,Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key,"1");
            if(idNum>99999){
                code = code + idNum;
            }else{
                code = code + String.format("%05d",idNum);
            }
        }catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        }catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.XL_CODE_FAIL);
        }
        return code;
    }

    /**
     * With a null request or empty ids, the in-condition is switched off and every category is
     * returned. The ternary avoids calling getIds on null, because the arguments are evaluated
     * before the condition takes effect. If an id appears twice, the first row is kept.
     */
    @Override
    public Map<Long, MaterialCategory> queryCategoryMap(MaterialCategoryRequest request) {
        List<MaterialCategory> list = list(new LambdaQueryWrapper<MaterialCategory>()
                .in(request != null && !CollectionUtils.isEmpty(request.getIds()), MaterialCategory::getId, request == null ? null : request.getIds()));
        return list.stream().collect(Collectors.toMap(MaterialCategory::getId, c -> c, (a, b) -> a));
    }
}
