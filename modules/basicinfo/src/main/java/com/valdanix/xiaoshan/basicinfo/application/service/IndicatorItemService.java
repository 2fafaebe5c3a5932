package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.IndicatorItemSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.DrainageWaterDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.FloodPreventionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.GraspWaterSaveDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.TreatSewageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.IndicatorItem;

/**
 * <p>
 * 指标项表 服务类
 * </p>
 *
 */
public interface IndicatorItemService extends IService<IndicatorItem> {

    /**
     * 编辑
     *
     * @param indicatorItemSaveRequest
     * @return
     */
    IndicatorItem update(IndicatorItemSaveRequest indicatorItemSaveRequest);

    /**
     * 设置治水指标
     *
     * @return
     */
    GraspWaterSaveDTO graspWaterSave();

    /**
     * 防洪
     *
     * @return
     */
    FloodPreventionDTO floodPrevention();

    /**
     * 排涝
     *
     * @return
     */
    DrainageWaterDTO drainageWater();

    /**
     * 污
     *
     * @return
     */
    TreatSewageDTO treatSewage(Integer administrativeAreaCode);
}
