/*
 * Declares the service for project patrol standard configuration over the MyBatis-Plus IService,
 * offering a park configuration listing, a combined save-or-modify, and a lookup by id.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemAssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfPage;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;

import java.util.List;

/**
 * <p>
 * 项目巡查标准配置 服务类
 * </p>
 */
public interface ItemAssessmentConfService extends IService<ItemAssessmentConf> {

    List<ItemAssessmentConfPage> parkConfDataList(AssessmentConfPageRequest assessmentConfPageRequest);

    /**
     * Creating and modifying share one call; the Boolean reports the outcome.
     */
    Boolean parkSaveAndModify(ItemAssessmentConfSaveRequest itemAssessmentConfSaveRequest);

    ItemAssessmentConfInfoDTO getParkDataById(Long id);
}
