/*
 * Saves a dictionary type together with its entries in one transaction, deletes a type along with
 * its entries, and pages types through the mapper. On save, the incoming entries are first checked
 * for duplicates among themselves and then against stored codes. The code then either updates or
 * inserts the type, sorts the entries into insert, update and delete lists, and applies them in
 * that order. Finally it rereads the entries by type code and returns them on the DTO.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeSearchDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DictionaryType;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryTypeMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryTypeService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 字典类型表 服务实现类
 * </p>
 */
@Service
public class DictionaryTypeServiceImpl extends ServiceImpl<DictionaryTypeMapper, DictionaryType> implements DictionaryTypeService {

    @Resource
    private DictionaryTypeMapper dictionaryTypeMapper;

    @Resource
    private DictionaryMapper dictionaryMapper;

    /**
     * Used only for the batch insert and batch update of entries; single-table reads and deletes
     * go through the two mappers.
     */
    @Resource
    private DictionaryService dictionaryService;

    @Override
    @Transactional
    public DictionaryTypeDTO save(DictionaryTypeDTO dictionaryTypeDTO) {
        // The row found by code drives the uniqueness check in both branches below.
        DictionaryType type = dictionaryTypeMapper.selectOne(new LambdaQueryWrapper<DictionaryType>().eq(DictionaryType::getCode, dictionaryTypeDTO.getCode()));
        List<Dictionary> insert = new ArrayList<>();
        List<Dictionary> update = new ArrayList<>();
        List<Long> deleteIds = new ArrayList<>();
        // Both checks run before any write, so a duplicate throws before the type or any entry is
        // touched.
        validateDictionary(dictionaryTypeDTO.getDictionarys());
        validateDictionaryCode(dictionaryTypeDTO.getDictionarys());
        //有id更新，无id新增
        if (dictionaryTypeDTO.getId() != null){
            // When updating, the code may belong to the type being edited but to no other.
            // Example: code "A" is stored with id 5; a DTO with id 7 and code "A" throws, while
            // one with id 5 passes.
            if (type != null && !type.getId().equals(dictionaryTypeDTO.getId())){
                throw new UnifiedException("字典类型编码重复");
            }
            DictionaryType dictionaryType = new DictionaryType();
            BeanUtils.copyProperties(dictionaryTypeDTO, dictionaryType);
            dictionaryTypeMapper.updateById(dictionaryType);
            //处理字典表
            List<Dictionary> dictionaries = dictionaryMapper.selectList(new LambdaQueryWrapper<Dictionary>().eq(Dictionary::getDicTypeId, dictionaryType.getId()));
            //模拟场景，先默认全删除。再重新插入。如果多的，也就都删除了
            if (!CollectionUtils.isEmpty(dictionaries)){
                // Every stored entry of this type starts out as a delete candidate; entries sent
                // back with an id are taken off this list below.
                deleteIds.addAll(dictionaries.stream().map(t -> t.getId()).collect(Collectors.toList()));
            }
            //传入字典有id更新，无id新增
            if (!CollectionUtils.isEmpty(dictionaryTypeDTO.getDictionarys())){
                dictionaryTypeDTO.getDictionarys().forEach(t -> {
                    if (t.getId() != null){
                        Dictionary d = new Dictionary();
                        BeanUtils.copyProperties(t, d);
                        d.setDicTypeId(dictionaryType.getId());
                        update.add(d);
                        // The Long argument calls remove(Object), so this removes by value, not by
                        // index. Example: stored ids 1, 2, 3 and incoming ids 1 and 3 plus one new
                        // entry give updates 1 and 3, one insert, and a delete of 2.
                        deleteIds.remove(t.getId());
                        return;
                    }
                    Dictionary d = new Dictionary();
                    BeanUtils.copyProperties(t, d);
                    d.setDicTypeId(dictionaryType.getId());
                    insert.add(d);
                });
            }
        }else {
            if (type != null){
                throw new UnifiedException("字典类型编码重复");
            }
            DictionaryType dictionaryType = new DictionaryType();
            BeanUtils.copyProperties(dictionaryTypeDTO, dictionaryType);
            dictionaryTypeMapper.insert(dictionaryType);
            //处理字典表
            if (!CollectionUtils.isEmpty(dictionaryTypeDTO.getDictionarys())){
                dictionaryTypeDTO.getDictionarys().forEach(t -> {
                    Dictionary d = new Dictionary();
                    BeanUtils.copyProperties(t, d);
                    d.setDicTypeId(dictionaryType.getId());
                    insert.add(d);
                });
            }
        }
        // Inserts run first, then updates, then deletes; each step is skipped when its list is
        // empty.
        if (!CollectionUtils.isEmpty(insert)){
            dictionaryService.saveBatch(insert);
        }
        if (!CollectionUtils.isEmpty(update)){
            dictionaryService.updateBatchById(update);
        }
        if (!CollectionUtils.isEmpty(deleteIds)){
            dictionaryMapper.deleteBatchIds(deleteIds);
        }
        // Entries are reread by type code after the writes, so the returned list holds database
        // ids and the state as stored.
        List<Dictionary> dl = dictionaryMapper.selectByDicTypeCode(dictionaryTypeDTO.getCode());
        List<DictionaryDTO> dtos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dl)){
            dl.forEach(t -> {
                DictionaryDTO d = new DictionaryDTO();
                BeanUtils.copyProperties(t, d);
                dtos.add(d);
            });
        }
        dictionaryTypeDTO.setDictionarys(dtos);
        return dictionaryTypeDTO;
    }



    /**
     * Checks the incoming list on its own: each value, name and code may appear only once. They
     * are checked in that order per entry, so the first repeat found decides the message. A null
     * or empty list passes.
     */
    private void validateDictionary(List<DictionaryDTO> dictionaries) {
        if (!CollectionUtils.isEmpty(dictionaries)){
            Set<Integer> values = new HashSet<>();
            Set<String> names = new HashSet<>();
            Set<String> codes = new HashSet<>();
            dictionaries.forEach(t -> {
                if (!values.contains(t.getValue())){
                    values.add(t.getValue());
                    if (!names.contains(t.getName())){
                        names.add(t.getName());
                        if (!codes.contains(t.getCode())) {
                            codes.add(t.getCode());
                            return;
                        }else {
                            throw new UnifiedException("字典存在重复的code");
                        }
                    }else {
                        throw new UnifiedException("字典存在重复的name");
                    }
                }else {
                    throw new UnifiedException("字典存在重复的value值");
                }
            });
        }
    }

    /**
     * Checks incoming codes against stored entries of every type. A code already stored under
     * another id, or any stored code sent on an entry without an id, throws. Example: "X" is
     * stored with id 9; an incoming "X" with id 9 passes, with id 4 or with no id it throws.
     */
    private void validateDictionaryCode(List<DictionaryDTO> dictionaries) {
        List<String> codes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dictionaries)) {
            dictionaries.forEach(t -> codes.add(t.getCode()));
            List<Dictionary> exist = dictionaryMapper.selectList(new LambdaQueryWrapper<Dictionary>().in(Dictionary::getCode, codes));
            Map<String, Long> existMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(exist)) {
                // Collectors.toMap throws IllegalStateException if two stored rows share a code.
                existMap.putAll(exist.stream().collect(Collectors.toMap(Dictionary::getCode, t -> t.getId())));
            }
            dictionaries.forEach(t -> {
                Long existId = existMap.get(t.getCode());
                if ((t.getId() != null && existId != null && !existId.equals(t.getId())) ||
                        (t.getId() == null && existId != null)) {
                    throw new UnifiedException("存在重复的字典code");
                }
            });
        }
    }

    /**
     * The type and all its entries are removed in the same transaction; true is returned whether
     * or not any row matched.
     */
    @Override
    @Transactional
    public Boolean delete(Long id) {
        dictionaryTypeMapper.deleteById(id);
        dictionaryMapper.delete(new LambdaQueryWrapper<Dictionary>().eq(Dictionary::getDicTypeId, id));
        return true;
    }

    @Override
    public Page<DictionaryTypeDTO> page(DictionaryTypeSearchDTO searchDTO) {
        // Only size and current are taken from the search DTO here; the whole DTO is also passed
        // to the mapper query.
        Page<DictionaryTypeDTO> page = new Page<>();
        return dictionaryTypeMapper.page(page.setSize(searchDTO.getSize()).setCurrent(searchDTO.getCurrent()), searchDTO);
    }
}
