package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemEnableConfRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemEnableConfPage;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface ItemEnableConfService extends IService<ItemEnableConf> {

    /**
     * 可进行巡查的巡查事项数据列表
     * @param itemConfRequest
     * @return
     */
    Page<ItemEnableConfPage> confDataList(ItemEnableConfRequest itemConfRequest);

    /**
     * 更新可巡查考核事项配置
     * @param id
     * @param enable
     * @return
     */
    Boolean updConf(Long id, Integer enable);
}
