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
 *  服务类
 * </p>
 *
 */
public interface ItemAssessmentConfService extends IService<ItemAssessmentConf> {

    /**
     * 公园考核基础数据列表
     * @param confPageRequest
     * @return
     */
    List<ItemAssessmentConfPage> parkConfDataList(AssessmentConfPageRequest confPageRequest);

    /**
     * 公园考核基础数据新增和修改
     * @param confSaveRequest
     * @return 是否成功
     */
    Boolean parkSaveAndModify(ItemAssessmentConfSaveRequest confSaveRequest);

    /**
     * 通过Id获取公园基础数据
     * @param id
     * @return 基础数据
     */
    ItemAssessmentConfInfoDTO getParkDataById(Long id);

    /**
     * 生成巡查考核基础数据
     */
    void generateItemAssessmentConfig();
}
