/*
 * Declares the patrol question type service over the MyBatis-Plus IService. Adding and updating
 * take the same save request, deletion works on an id list, and detail works on a single id.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolQuestionConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolQuestionConfigDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolQuestionConfig;

import java.util.List;

/**
 * <p>
 * 巡查问题类型 服务类
 * </p>
 */
public interface PatrolQuestionConfigService extends IService<PatrolQuestionConfig> {

    boolean add(PatrolQuestionConfigSaveReq patrolQuestionConfigSaveReq);

    boolean update(PatrolQuestionConfigSaveReq patrolQuestionConfigSaveReq);

    boolean del(List<Long> configIds);

    PatrolQuestionConfigDTO detail(long configId);
}
