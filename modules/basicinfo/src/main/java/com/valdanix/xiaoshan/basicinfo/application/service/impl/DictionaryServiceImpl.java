/*
 * Looks up dictionary entries by their type code through a custom mapper query and copies each one
 * into a DictionaryDTO.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DictionaryServiceImpl extends ServiceImpl<DictionaryMapper, Dictionary> implements DictionaryService {

    /**
     * Same mapper type as baseMapper, injected here for the custom selectByDicTypeCode query.
     */
    @Resource
    private DictionaryMapper dictionaryMapper;

    @Override
    public List<DictionaryDTO> listByDicTypeCode(String code) {
        List<DictionaryDTO> rs = new ArrayList<>();
        // A null or empty query result returns an empty list, never null. Each entry is copied by
        // matching property names.
        List<Dictionary> dl = dictionaryMapper.selectByDicTypeCode(code);
        if(!CollectionUtils.isEmpty(dl)){
            dl.forEach(t->{
                DictionaryDTO d = new DictionaryDTO();
                BeanUtils.copyProperties(t , d);
                rs.add(d);
            });
        }
        return rs;
    }
}
