/*
 * Declares the patrol configuration service over the MyBatis-Plus IService, with a filtered
 * listing and a save taking a dedicated request.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolConfigRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolConfigSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolConfigDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolConfig;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface PatrolConfigService extends IService<PatrolConfig> {

    List<PatrolConfigDTO> listAll(PatrolConfigRequest patrolConfigRequest);

    /**
     * This overload takes a save request instead of an entity, so it sits beside the inherited
     * IService save.
     */
    Boolean save(PatrolConfigSaveRequest patrolConfigSaveRequest);
}
