/*
 * Creates, edits, deletes and reads patrol question configs through MyBatis-Plus service methods,
 * and rejects a name already used within the same type among rows whose isDeleted is 0. Reads
 * filter explicitly on isDeleted 0, so a row with any other value counts as absent for both
 * lookups and the name check.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolQuestionConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolQuestionConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolQuestionConfig;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolQuestionConfigMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolQuestionConfigService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class PatrolQuestionConfigServiceImpl extends ServiceImpl<PatrolQuestionConfigMapper, PatrolQuestionConfig>
        implements PatrolQuestionConfigService {
    /**
     * 新增巡查事件配置
     */
    @Override
    public boolean add(PatrolQuestionConfigSaveReq req) {
        PatrolQuestionConfig config = new PatrolQuestionConfig();
        BeanUtils.copyProperties(req, config);
        // The id is cleared so that save always inserts a new row, even when the request carried
        // an id.
        config.setId(null);
        // Rejects the add if any live row already has this name and type; the same name under a
        // different type is allowed.
        if (!list(new LambdaQueryWrapper<PatrolQuestionConfig>().eq(PatrolQuestionConfig::getIsDeleted, 0).eq(PatrolQuestionConfig::getName, req.getName()).eq(PatrolQuestionConfig::getType, req.getType())).isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.QUESTION_NAME_SAME_ERROR);
        }
        return save(config);
    }

    /**
     * 编辑事件配置
     */
    @Override
    public boolean update(PatrolQuestionConfigSaveReq req) {
        if (req.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_ALLOW_NULL);
        }
        // Checks that the target row exists and is live before any change is made.
        List<PatrolQuestionConfig> configs = list(new LambdaQueryWrapper<PatrolQuestionConfig>().eq(PatrolQuestionConfig::getIsDeleted, 0).eq(PatrolQuestionConfig::getId, req.getId()));
        if (configs.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Same uniqueness check as add, but the row's own id is excluded so that keeping its
        // current name passes.
        if (!list(new LambdaQueryWrapper<PatrolQuestionConfig>().eq(PatrolQuestionConfig::getIsDeleted, 0).ne(PatrolQuestionConfig::getId, req.getId()).eq(PatrolQuestionConfig::getName, req.getName()).eq(PatrolQuestionConfig::getType, req.getType())).isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.QUESTION_NAME_SAME_ERROR);
        }
        PatrolQuestionConfig config = new PatrolQuestionConfig();
        // All same-named request properties are copied, and updateById then writes them to the row
        // selected by id.
        BeanUtils.copyProperties(req, config);
        return updateById(config);
    }

    /**
     * 删除事件配置
     */
    @Override
    public boolean del(List<Long> ids) {
        // An empty list returns true without touching the database; a null list throws
        // NullPointerException here.
        if (ids.isEmpty()) {
            return true;
        }
        return removeByIds(ids);
    }

    /**
     * 详情事件配置
     */
    @Override
    public PatrolQuestionConfigDTO detail(long id) {
        List<PatrolQuestionConfig> configs = list(new LambdaQueryWrapper<PatrolQuestionConfig>().eq(PatrolQuestionConfig::getIsDeleted, 0).eq(PatrolQuestionConfig::getId, id));
        if (configs.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        PatrolQuestionConfigDTO dto = new PatrolQuestionConfigDTO();
        // At most one row can match the id, so the first element is the only one.
        BeanUtils.copyProperties(configs.get(0), dto);
        return dto;
    }
}
