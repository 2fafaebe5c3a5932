/*
 * MyBatis-Plus service for River, exposing only the inherited CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.River;

public interface RiverService extends IService<River> {
}
