/*
 * MyBatis-Plus service for FractureSurfaceData. Besides the inherited CRUD methods, it adds a
 * lookup of the latest update time of surface data, returned as a Long.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;

public interface FractureSurfaceDataService extends IService<FractureSurfaceData> {

    /**
     * selectLastestTime : 查询断面数据最后更新时间
     */
    Long selectLastestTime();
}
