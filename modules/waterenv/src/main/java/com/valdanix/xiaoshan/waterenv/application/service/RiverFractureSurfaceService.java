/*
 * MyBatis-Plus service for RiverFractureSurface, exposing only the inherited generic CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;

public interface RiverFractureSurfaceService extends IService<RiverFractureSurface> {
}
