/*
 * Stores maintenance content config entries through MyBatis-Plus and keeps names unique per type
 * among undeleted rows. add and update each run a duplicate-name query before writing. del removes
 * rows by id, and detail reads one undeleted row into a DTO.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.MaintainContentConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintainContentConfig;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.MaintainContentConfigMapper;
import com.valdanix.xiaoshan.pmms.application.service.MaintainContentConfigService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MaintainContentConfigServiceImpl extends ServiceImpl<MaintainContentConfigMapper, MaintainContentConfig> implements MaintainContentConfigService {

    @Override
    @Transactional
    public boolean add(MaintainContentConfigSaveReq req) {
        MaintainContentConfig config=new MaintainContentConfig();
        BeanUtils.copyProperties(req,config);
        // Clearing the id means any id sent with the request is ignored, and the insert gets a new
        // one.
        config.setId(null);
        // A duplicate is an undeleted row of the same type with the same name; one found throws
        // CONTENT_NAME_SAME_ERROR.
        List<MaintainContentConfig> contentConfigs=this.list(new LambdaQueryWrapper<MaintainContentConfig>().eq(MaintainContentConfig::getIsDeleted,0).eq(MaintainContentConfig::getType,req.getType()).eq(MaintainContentConfig::getName,req.getName()));
        if(!contentConfigs.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.CONTENT_NAME_SAME_ERROR);
        }
        return this.save(config);
    }

    @Override
    @Transactional
    public boolean update(MaintainContentConfigSaveReq req) {
        if(req.getId()==null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_ALLOW_NULL);
        }
        // The target must exist and not be deleted, otherwise ID_NOT_EXIST is thrown.
        List<MaintainContentConfig> dbContentConfigs=this.list(new LambdaQueryWrapper<MaintainContentConfig>().eq(MaintainContentConfig::getIsDeleted,0).eq(MaintainContentConfig::getId,req.getId()));
        if(dbContentConfigs.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Excluding the row's own id lets an entry be saved again under its current name while
        // still blocking another entry's name.
        List<MaintainContentConfig> contentConfigs=this.list(new LambdaQueryWrapper<MaintainContentConfig>().eq(MaintainContentConfig::getIsDeleted,0).ne(MaintainContentConfig::getId,req.getId()).eq(MaintainContentConfig::getType,req.getType()).eq(MaintainContentConfig::getName,req.getName()));
        if(!contentConfigs.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.CONTENT_NAME_SAME_ERROR);
        }
        MaintainContentConfig config=new MaintainContentConfig();
        // Every matching request property, id included, is copied onto a fresh entity, and
        // updateById writes it to the row with that id.
        BeanUtils.copyProperties(req,config);
        return this.updateById(config);
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // An empty id list returns true without touching the database.
        if(ids.isEmpty()){
            return true;
        }
        return this.removeByIds(ids);
    }

    @Override
    public MaintainContentConfigDTO detail(long id) {
        // A filtered list is used instead of getById so that deleted rows count as missing; the
        // first match is returned.
        List<MaintainContentConfig> config=this.list(new LambdaQueryWrapper<MaintainContentConfig>()
                .eq(MaintainContentConfig::getIsDeleted,0)
                .eq(MaintainContentConfig::getId,id));
        if(config.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        MaintainContentConfigDTO dto=new MaintainContentConfigDTO();
        BeanUtils.copyProperties(config.get(0),dto);
        return dto;
    }
}
