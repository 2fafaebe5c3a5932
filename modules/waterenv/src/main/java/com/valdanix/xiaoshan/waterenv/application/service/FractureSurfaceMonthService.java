/*
 * MyBatis-Plus service for FractureSurfaceMonth, exposing only the inherited generic CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceMonth;

public interface FractureSurfaceMonthService extends IService<FractureSurfaceMonth> {
}
