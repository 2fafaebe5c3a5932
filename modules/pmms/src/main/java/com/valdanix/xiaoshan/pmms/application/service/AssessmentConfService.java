/*
 * Declares the event assessment standard configuration service over the MyBatis-Plus IService. It
 * offers a listing, a combined save-or-modify, a lookup by id, and a listing filtered by type.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfPage;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;

import java.util.List;

/**
 * <p>
 * 事件考核标准配置表 服务类
 * </p>
 */
public interface AssessmentConfService extends IService<AssessmentConf> {

    List<AssessmentConfPage> confDataList(AssessmentConfPageRequest assessmentConfPageRequest);

    Boolean saveAndModify(AssessmentConfSaveRequest assessmentConfSaveRequest);

    AssessmentConfInfoDTO getDataById(Long id);

    /**
     * Returns the same page rows as confDataList, but selected by an integer type.
     */
    List<AssessmentConfPage> confListByType(Integer type);
}
