/*
 * Service for section water-quality data. It adds two queries to the inherited CRUD methods: the
 * newest monitoring time as a Long, and an area ranking.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;

/**
 * 服务类
 *
 */
public interface FractureSurfaceDataService extends IService<FractureSurfaceData> {
    /**
     * 查询最新时间
     * @return 返回最新时间
     */
    Long selectLastestTime();

    /**
     * Returns a raw Result, so this signature does not fix the payload type callers receive.
     */
    Result getAreaRank();
}
